package dorreno;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;

/**
 * Builds a graph from an adjacency matrix and walks it at random to record root-to-child paths. It
 * then derives shortened "optimization symbols" and extended paths that reach the end node, and
 * prints or writes them. Node i in nodes must sit at row and column i of adjMatrix, and its index
 * field must match.
 */
public class RandomBFSGraph {

	public String NAME;
	public Node rootNode;
	public Node endNode;
	public ArrayList<Node> nodes = new ArrayList<Node>();
	public int[][] adjMatrix; // Edges will be represented as adjaceny Matrix
	private ArrayList<Node> testCase = new ArrayList<Node>();
	private ArrayList<Node> optTestCase = new ArrayList<Node>();
	private ArrayList<ArrayList<Node>> testCases = new ArrayList<ArrayList<Node>>();
	private ArrayList<ArrayList<Node>> optSymbolList = new ArrayList<ArrayList<Node>>();
	private ArrayList<ArrayList<Node>> optTestCases = new ArrayList<ArrayList<Node>>();
	private ArrayList<String> compactLines = new ArrayList<String>();
	long startTime = System.nanoTime();

	private int size; // number of vertices in the graph
	private int NNodes; // number of vertices in the graph
	private boolean visited[];// keep track of visited nodes
	private Settings settings;

	public RandomBFSGraph(String name) {
		this.NAME = name;
	}

	public void setSettings(Settings s) {
		settings = s;
	}

	public Settings getSettings() {
		return settings;
	}

	// create an array of given size of vertices
	public void createMatris(int[][] mat) {
		// Only the first mat.length entries of each row are read, so every row needs at least that
		// many. The values are copied, so later edits to mat do not reach the graph.
		this.NNodes = mat.length;
		this.size = NNodes;
		this.adjMatrix = new int[this.NNodes][this.NNodes];
		this.visited = new boolean[this.NNodes];
		for (int i = 0; i < this.NNodes; i++) {
			for (int j = 0; j < this.NNodes; j++) {
				this.adjMatrix[i][j] = mat[i][j];
			}
		}
	}

	/**
	 * Set the initial node of the graph
	 * 
	 * @param n
	 *            The node which is set as rootnode
	 */
	public void setRootNode(Node n) {
		rootNode = n;
		// A null oldprevious marks the top of the ancestor chain that storePrevious climbs.
		rootNode.oldprevious = null;
	}

	/**
	 * Set the end node of the graph
	 * 
	 * @param n
	 *            The node which is set as end node
	 */
	public void setEndNode(Node n) {
		endNode = n;
		endNode.oldprevious = null;
	}

	/**
	 * Get the initial node of the graph
	 * 
	 * @return rootNode the node
	 */
	public Node getRootNode() {
		return rootNode;
	}

	/**
	 * Get the end node of the graph
	 * 
	 * @return endNode the node
	 */
	public Node getEndNode() {
		return endNode;
	}

	/**
	 * Add a new node to the ArrayList
	 * 
	 * @param n
	 *            The new node
	 */
	public void addNode(Node n) {
		nodes.add(n);
	}

	// mark all nodes as not visited
	void clearVisited() {
		for (int i = 0; i < visited.length; i++) {
			visited[i] = false;
		}
	}

	// remove unwanted chars from symbol string
	private static String getOnlyLetters(final String input) {
		return input.replaceAll("[^A-Za-z]+", "");
	}

	// find a child adjacent to n that is not visited
	int getUnvisitedChildNode(int n) {

		// Returns the lowest-index unvisited neighbour, or -1 when there is none.
		for (int j = 0; j < NNodes; j++) {
			if (adjMatrix[n][j] > 0 && visited[j] == false) {
				return j;
			}
		}
		return -1;
	}

	// Print all Paths
	public void printAllTests(int type) {
		for (ArrayList<Node> tc : testCases) {
			// Paths are cloned so that reversing for type 1 leaves the stored order untouched.
			// Paths that never include the root are skipped.
			ArrayList<Node> tmp1 = (ArrayList<Node>) tc.clone();
			if (!tmp1.contains(rootNode)) {
				continue;
			}

			if (type == 1) {
				Collections.reverse(tmp1);
			}

			for (Node nod : tmp1) {
				System.out.print(nod.label);
			}
			System.out.println();
		}
	}

	// Print OptSymbol
	public void printAllOptSymbol(int type) {
		for (ArrayList<Node> tc : optSymbolList) {
			ArrayList<Node> tmp1 = (ArrayList<Node>) tc.clone();
			if (type == 1) {
				Collections.reverse(tmp1);
			}
			for (Node nod : tmp1) {
				System.out.print(nod.label);
			}
			System.out.println();
		}
	}

	// Print OptPaths
	public void printAllOptTest(int type) {
		for (ArrayList<Node> tc : optTestCases) {
			ArrayList<Node> tmp1 = (ArrayList<Node>) tc.clone();
			if (!tmp1.contains(rootNode)) {
				continue;
			}

			if (type == 1) {
				Collections.reverse(tmp1);
			}

			for (Node nod : tmp1) {
				System.out.print(nod.label);
			}
			System.out.println();
		}
	}

	// Print formalsearch
	public void printFormalTests(int type) {
		for (ArrayList<Node> tc : optTestCases) {
			String line = "";
			ArrayList<Node> tmp = (ArrayList<Node>) tc.clone();
			if (!tmp.contains(rootNode)) {
				continue;
			}

			if (type == 1) { // type 1 reverses the path order
				Collections.reverse(tmp);

			}

			for (Node nod : tmp) {
				line += nod.label;
			}
			System.out.println(getOnlyLetters(line));
		}
	}

	// create Optimizesymbol (Create Optimize Symbol)
	public void createOptSymbol() {
		for (ArrayList<Node> tc : testCases) {
			ArrayList<Node> temp = new ArrayList<Node>();
			// Every recorded path has at least two nodes, so size() - 2 is valid. Each path that
			// ends at endNode adds the pair (its second-to-last node, endNode) once.
			if (endNode == tc.get(tc.size() - 1)) {
				temp.add(tc.get(tc.size() - 2));
				temp.add(endNode);
				if (!optSymbolList.contains(temp)) {
					optSymbolList.add(temp);
				}
			}
		}
	}

	private boolean containsArraylist(Node n) {
		for (int i = 0; i < optSymbolList.size(); i++) {
			if (optSymbolList.get(i).contains(n)) {
				return true;
			}
		}

		return false;
	}

	// create Optimizesymbol (version 2)
	public void createOptSymbol2() {
		for (ArrayList<Node> tc : testCases) {
			Queue<ArrayList<Node>> q = new LinkedList<ArrayList<Node>>();
			ArrayList<Node> temp = new ArrayList<Node>();
			for (ArrayList<Node> to : optSymbolList) {
				ArrayList<Node> tmp1 = (ArrayList<Node>) to.clone();
				// A path qualifies when its last node starts an existing symbol and its
				// second-to-last node is in no symbol yet. It then extends that symbol by one node
				// at the front.
				if (tmp1.get(0) == tc.get(tc.size() - 1) && !containsArraylist(tc.get(tc.size() - 2))) {
					temp.clear();
					temp.add(tc.get(tc.size() - 2));
					// temp is one list that is cleared and refilled, so every queued entry is that
					// same object. What gets added holds the last matching symbol.
					temp.addAll(tmp1);
					q.add(temp);
				}
			}
			if (!q.isEmpty()) {
				ArrayList<Node> qq = q.remove();
				if (!optSymbolList.contains(qq)) {
					optSymbolList.add(qq);
				}
			}
			q.clear();
		}
	}

	// create optimize TestCases
	public void createOptTestCases() {
		for (ArrayList<Node> tc : testCases) {
			if (endNode == tc.get(tc.size() - 1)) {
				if (!optTestCases.contains(tc)) {
					// The list itself is stored, so it is shared with testCases.
					optTestCases.add(tc);
				}
			} else {
				// If the last element of the Testcase did not end in last Node it would enter
				// else mode
				Node node = tc.get(tc.size() - 1);

				for (ArrayList<Node> opt : optSymbolList) {
					if (node == opt.get(0)) {
						// The symbol's first node equals the path's last node, so it is dropped.
						// For example, path A,B,C with symbol C,D,E gives A,B,C,D,E.
						ArrayList<Node> optl = new ArrayList<Node>(opt.subList(1, opt.size()));
						optTestCase = (ArrayList<Node>) tc.clone();
						optTestCase.addAll(optl);
						if (!optTestCases.contains(optTestCase)) {
							optTestCases.add(optTestCase);
						}
					}
				}
			}
		} // for
	}

	private void createTestCases(int nextNode, int child) {

		Node n = nodes.get(nextNode);
		Node nn = nodes.get(child);

		// temp is the shared temps buffer. It holds n's ancestors, with the one nearest the root
		// first.
		ArrayList<Node> temp = storePrevious(n);
		temp.add(n);
		temp.add(nn);
		// The clone must be taken before the clears below, because they empty temp itself.
		testCase = (ArrayList<Node>) temp.clone();

		if (!testCases.contains(temp)) {
			testCases.add(testCase);
		}

		temp.clear();
		temps.clear();
		storePreviousCount = 0;

	}

	// create TestCases
	private void createTestCases(int nextNode) {
		ArrayList<Integer> possibleOptions = new ArrayList<Integer>();
		for (int i = 0; i < NNodes; i++) {
			if (adjMatrix[nextNode][i] > 0) {
				possibleOptions.add(i);
			}
		}

		int selectedOption;
		if (possibleOptions.size() > 0) {
			Random rand = new Random(); // Get a random number
			selectedOption = rand.nextInt(possibleOptions.size());
			// A node with no outgoing edges records no path.
			createTestCases(nextNode, possibleOptions.get(selectedOption));
		}
	}

	// Current coverage result of symbol coverage
	private boolean CheckSymbolCoverage(float percentageValue) {

		// percentageValue is in percent. 75 becomes 0.75, so with 8 nodes, 6 must be visited.
		// Values above 100 can never be met.
		float percentage = percentageValue / 100;
		boolean isFinished = false;

		float visitedCount = 0;
		for (int i = 0; i < visited.length; i++) {
			if (visited[i]) {
				visitedCount++;
			}
		}

		float coverage = visitedCount / visited.length;

		if (coverage >= percentage) {
			isFinished = true;
		}

		return isFinished;
	}

	// run randomBFS
	public void RandomBFS(float percentageValue) {

		boolean isRun = true;
		ArrayList<Integer> possibleOptions = new ArrayList<Integer>();
		// The root must have at least one outgoing edge. Otherwise the nextInt call below receives
		// 0 and throws.
		createTestCases(rootNode.index); // create a test case starting from the root node

		clearVisited(); // Reset already visited before we get out
		// The root is marked after the reset, so it counts toward coverage from the start.
		visited[rootNode.index] = true;
		for (int i = 0; i < NNodes; i++) {
			if (adjMatrix[rootNode.index][i] > 0) {
				possibleOptions.add(i);
				// The first parent seen is kept and never overwritten. These links form the tree
				// that storePrevious climbs.
				if (nodes.get(i).oldprevious == null) {
					nodes.get(i).oldprevious = nodes.get(rootNode.index);
				}
			}
		}

		// run until the requested coverage is reached
		while (isRun) {

			// Marking is finished and it will check all possible options again
			if (possibleOptions.size() == 0) {
				// At a dead end, the walk restarts from the root's neighbours.
				for (int i = 0; i < NNodes; i++) {
					if (adjMatrix[rootNode.index][i] > 0) {
						possibleOptions.add(i);
					}
				}
			}

			// Get a random number
			Random rand = new Random();
			int nextNumber = rand.nextInt(possibleOptions.size());
			int nextNode = possibleOptions.get(nextNumber);
			// The child recorded in this path is drawn separately from the node the walk moves to
			// next.
			createTestCases(nextNode);

			visited[nextNode] = true;
			possibleOptions.clear(); // Resetting the List containing Options

			for (int i = 0; i < NNodes; i++) {
				if (adjMatrix[nextNode][i] > 0) {
					possibleOptions.add(i);
					if (nodes.get(i).oldprevious == null) {
						nodes.get(i).oldprevious = nodes.get(nextNode);
					}
				}
			}

			// This ends only when enough nodes reachable from the root have been visited. An
			// unreachable share above the target keeps the loop running.
			if (CheckSymbolCoverage(percentageValue)) {
				isRun = false;
			}
		}
	}

	// store Previous Path
	ArrayList<Node> temps = new ArrayList<Node>();
	private int storePreviousCount = 0;

	private ArrayList<Node> storePrevious(Node n) {

		// The count starts again for each recorded path, so the 500 limit covers one path's
		// ancestors.
		if (storePreviousCount < 500 && n.oldprevious != null) { // 500 as a cutoff value to avoid endless recursion
			storePreviousCount++;
			storePrevious(n.oldprevious);
			// Adding after recursing puts the root-most ancestor first. For the chain R<-A<-B,
			// storePrevious(B) yields [R, A].
			temps.add(n.oldprevious);
		}
		return temps;
	}

	ArrayList<String> optimizedLines = new ArrayList<String>();

	public void AddLineIfItsNotIncluded(String str) {
		ArrayList<String> tmp = (ArrayList<String>) compactLines.clone();
		for (int i = 0; i < tmp.size(); i++) {
			String line = tmp.get(i);
			// A line is dropped when it is a substring of any kept line, not only when it is
			// equal. For example, with "ABC" kept, "BC" is skipped.
			if (line.contains(str)) {
				return;
			}
		}

		compactLines.add(str);
	}

	public void ResultWriter(String name, int type, boolean isCompactSelected) {

		OutputStreamWriter osw = null;

		try {

			// The file goes to the working directory and is named after the graph name, a space,
			// then name.
			File fout = new File(NAME + " " + name);
			FileOutputStream fos = new FileOutputStream(fout);
			osw = new OutputStreamWriter(fos);

			
			osw.write("**********"+NAME+"**********\n");
			osw.write("**********All Test Cases:**********\n\n");

			for (ArrayList<Node> tc : testCases) {

				ArrayList<Node> tmp = (ArrayList<Node>) tc.clone();

				if (!tmp.contains(rootNode)) {
					continue;
				}

				if (type == 1) { // type 1 reverses the path order
					Collections.reverse(tmp);

				}

				for (Node nod : tmp) {
					osw.write(nod.label);
				}
				osw.write("\n");
			}

			osw.write("**********All Optimization Symbol:**********\n\n");

			for (ArrayList<Node> tc : optSymbolList) {
				ArrayList<Node> tmp1 = (ArrayList<Node>) tc.clone();

				if (type == 1) {
					Collections.reverse(tmp1);
				}
				for (Node nod : tmp1) {
					osw.write(nod.label);
				}
				osw.write("\n");
			}

			osw.write("\n\n**********All Optimized Test Cases:**********\n\n");
			for (ArrayList<Node> tc : optTestCases) {

				ArrayList<Node> tmp = (ArrayList<Node>) tc.clone();

				if (!tmp.contains(rootNode)) {
					continue;
				}

				if (type == 1) { // type 1 reverses the path order
					Collections.reverse(tmp);

				}

				for (Node nod : tmp) {
					osw.write(nod.label);
				}
				osw.write("\n");
			}

			osw.write("\n\n**********All Optimized Formal Test Cases:**********\n\n");
			for (ArrayList<Node> tc : optTestCases) {
				String line = "";

				ArrayList<Node> tmp = (ArrayList<Node>) tc.clone();

				if (!tmp.contains(rootNode)) {
					continue;
				}

				if (type == 1) { // type 1 reverses the path order
					Collections.reverse(tmp);
				}

				for (Node nod : tmp) {
					line += nod.label;
				}
				String onlyLetters = getOnlyLetters(line);
				optimizedLines.add(onlyLetters);
				osw.write(onlyLetters);
				osw.write("\n");
			}

			if (isCompactSelected) {

				// optimizedLines and compactLines are fields, so later calls append to and
				// re-reverse earlier contents. Because of the substring check, order decides which
				// lines survive.
				Collections.reverse(optimizedLines);

				for (String line : optimizedLines) {
					if (line.length() != 0) {
						AddLineIfItsNotIncluded(line); // if the line was already included it will not be added
					}
				}

				osw.write("\n\n**********All Compact Test Cases:**********\n\n");
				for (String line : compactLines) {
					osw.write(line);
					osw.write("\n");
				}
			}

			// setSettings must have been called before this point.
			if (settings.isSymbolsEdit)
			{
				// Any failure in this block ends only the decoded files. The main file is still
				// finished.
				OutputStreamWriter fsw = null;
				OutputStreamWriter fFPGAw = null;
				try {

					File fdecodeTest = new File(NAME + " " + "Decoded Test Cases.txt");
					FileOutputStream fDecodeTest = new FileOutputStream(fdecodeTest);
					fsw = new OutputStreamWriter(fDecodeTest);

					File fdecodeTestFPGA = new File(NAME + " " + "Decoded (FPGA) Test Cases.txt");
					FileOutputStream fDecodeTestFPGA = new FileOutputStream(fdecodeTestFPGA);
					fFPGAw = new OutputStreamWriter(fDecodeTestFPGA);

					HashMap<String, String> Testsymbol = settings.getTestSymbols();
					HashMap<String, String> TestsymbolFPGA = settings.getTestFPGASymbols();

					for (ArrayList<Node> tc : optTestCases) {
						int indexS = 0;
						int indexF = 0;
						StringBuilder SystestCases = new StringBuilder("");

						StringBuilder SystestCasesFPGA = new StringBuilder("");

						ArrayList<Node> tmp = (ArrayList<Node>) tc.clone();

						if (!tmp.contains(rootNode)) {
							continue;
						}

						if (type == 1) { // type 1 reverses the path order
							Collections.reverse(tmp);

						}

						for (Node nod : tmp) {
							String s = getOnlyLetters(nod.label);
							// Labels are looked up by their letters only. Labels with no letters
							// or no mapping add nothing.
							if (!s.isEmpty() && s != null) {

								String decode = Testsymbol.get(s);

								if (decode != null && !s.isEmpty()) {
									if (settings.isFPGASymbolsEdit) {
										String newdecode = decode;
										// The FPGA map gives the keys r, g, y and x; a key it lacks
										// keeps its letter. Replacements run in order, so text
										// inserted for "r" that contains "g" is replaced again.
										newdecode = newdecode.replace("r", TestsymbolFPGA.getOrDefault("r", "r"));
										newdecode = newdecode.replace("g", TestsymbolFPGA.getOrDefault("g", "g"));
										newdecode = newdecode.replace("y", TestsymbolFPGA.getOrDefault("y", "y"));
										newdecode = newdecode.replace("x", TestsymbolFPGA.getOrDefault("x", "x"));
										SystestCasesFPGA.append(newdecode + "\n");
										indexF++;
									}

									SystestCases.append(decode + "\n");
									indexS++;
								}

							}

						}
						if (indexS > 0) {
							// The count is written in lowercase hex. For example, 12 lines gives
							// "CNT c". Paths with no decoded lines write no block.
							fsw.write("CNT " + Integer.toHexString(indexS) + "\n");
							fsw.write(SystestCases.toString());
						}

						if (indexF > 0 && settings.isFPGASymbolsEdit) {
							fFPGAw.write("CNT " + Integer.toHexString(indexF) + "\n");
							fFPGAw.write(SystestCasesFPGA.toString());
						}

					}

					fsw.close();
					fFPGAw.close();

				} catch (Exception ex) {
					System.out.print(ex.toString());
				} finally {
					// This closes the decoded files when an exception skipped the closes above.
					try {
						if (fsw != null)
							fsw.close();
						if (fFPGAw != null)
							fFPGAw.close();
					} catch (IOException ex) {
					}
				} // try

			} // if symbols edit

			// The time runs from when this object was constructed, not from when this method was
			// entered.
			long endTime = System.nanoTime();

			long timeElapsed = endTime - startTime;

			osw.write("Execution time in nanoseconds  : " + timeElapsed + "\n");
			osw.write("Execution time in milliseconds : " + (timeElapsed / 1000000));

			osw.close();

		} catch (Exception ex) {
			System.out.print(ex.toString());
		} finally {
			// This closes the writer when an exception skipped the close above.
			if (osw != null) {
				try {
					osw.close();
				} catch (IOException ex) {
				}
			}
		}
	}

} // class end
