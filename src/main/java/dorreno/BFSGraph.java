package dorreno;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Builds test paths over a directed graph held as an adjacency matrix, walking from rootNode
 * towards endNode. Entry i of nodes and row i of adjMatrix must describe the same node, because
 * BFS moves between node indices and nodes.get(i).
 */
public class BFSGraph {

	private int NNodes;
	public String NAME;
	public Node rootNode;
	public Node endNode;
	public ArrayList<Node> nodes = new ArrayList<Node>();
	public int[][] adjMatrix;
	private ArrayList<Node> testCase = new ArrayList<Node>();
	private ArrayList<Node> optTestCase = new ArrayList<Node>();
	private ArrayList<ArrayList<Node>> testCases = new ArrayList<ArrayList<Node>>();
	private ArrayList<ArrayList<Node>> optSymbolList = new ArrayList<ArrayList<Node>>();
	private ArrayList<ArrayList<Node>> optTestCases = new ArrayList<ArrayList<Node>>();
	private ArrayList<String> compactLines = new ArrayList<String>();

	long startTime = System.nanoTime();
	ArrayList<Node> temps = new ArrayList<Node>();
	private int size;
	private boolean[] visited;
	private Settings settings;

	public BFSGraph(String NAME) {
		this.NAME = NAME;
	}

	public void setSettings(Settings settings) {
		this.settings = settings;
	}

	public Settings getSettings() {
		return settings;
	}

	/**
	 * Copies mat into a new square matrix sized by mat.length and resets visited to match. Every
	 * row must have at least mat.length entries. Call this before BFS, which needs visited.
	 */
	public void createMatris(int[][] mat) {
		NNodes = mat.length;
		size = NNodes;

		adjMatrix = new int[NNodes][NNodes];

		visited = new boolean[NNodes];

		for (int i = 0; i < NNodes; i++) {
			for (int j = 0; j < NNodes; j++)
				adjMatrix[i][j] = mat[i][j];
		}
	}

	public void setRootNode(Node n) {
		rootNode = n;
		rootNode.oldprevious = null; // make sure there is no wrong previous

	}

	public void setEndNode(Node n) {
		endNode = n;
		endNode.oldprevious = null; // make sure there is no wrong previous

	}

	public Node getRootNode() {
		return rootNode;
	}

	public Node getEndNode() {
		return endNode;
	}

	public void addNode(Node n) {
		nodes.add(n);
	}

	void clearVisited() {
		for (int i = 0; i < visited.length; i++)
			visited[i] = false;
	}

	/**
	 * Keeps only ASCII letters, so "A1-b" becomes "Ab".
	 */
	private static String getOnlyLetters(final String input) {
		return input.replaceAll("[^A-Za-z]+", "");
	}

	/**
	 * Returns the lowest-index child with a positive edge that is not yet visited, or -1 when
	 * there is none.
	 */
	int getUnvisitedChildNode(int nodeIndex) {
		for (int j = 0; j < NNodes; j++) {
			if (adjMatrix[nodeIndex][j] > 0 && !visited[j])
				return j; // this is the child
		}
		return -1; // == no childnode
	}

	public void printAllTests(int type) {

		for (ArrayList<Node> tc : testCases) {
			ArrayList<Node> tmp1 = (ArrayList<Node>) tc.clone();
			if (!tmp1.contains(rootNode))
				continue; // we don't want tc with incorect path to Root

			if (type == 1)
				Collections.reverse(tmp1); // reverse to simulate reverse
			// flowchart
			for (Node nod : tmp1) {
				System.out.print(nod.label);
			}
			System.out.println();
		} // end for loop
	}

	public void printAllOptSymbol(int type) {

		for (ArrayList<Node> tc : optSymbolList) {
			ArrayList<Node> tmp1 = (ArrayList<Node>) tc.clone();
			if (type == 1)
				Collections.reverse(tmp1); // reverse to simulate reverse
			// flowchart
			for (Node nod : tmp1) {
				System.out.print(nod.label);
			}
			System.out.println();
		} // end for loop
	}

	public void printAllOptTest(int type) {

		for (ArrayList<Node> tc : optTestCases) {
			ArrayList<Node> tmp1 = (ArrayList<Node>) tc.clone();
			if (!tmp1.contains(rootNode))
				continue; // we don't want tc with incorect path to Root

			if (type == 1)
				Collections.reverse(tmp1); // reverse to simulate reverse
			// flowchart
			for (Node nod : tmp1) {
				System.out.print(nod.label);
			}
			System.out.println();
		} // end for loop
	}

	public void printFormalTests(int type) {

		for (ArrayList<Node> tc : optTestCases) {
			String line = "";
			ArrayList<Node> tmp = (ArrayList<Node>) tc.clone();
			if (!tmp.contains(rootNode))
				continue; // we don't want tc with incorrect path to Root

			if (type == 1)
				Collections.reverse(tmp); // reverse to simulate
			// reverse flowchart
			for (Node nod : tmp) {

				line = line + nod.label;

			}
			System.out.println(getOnlyLetters(line)); // show only
			// letters
		} // end for loop
	}

	public void createOptSymbol() {

		for (ArrayList<Node> tc : testCases) {
			// check all test cases that are at endNode
			ArrayList<Node> temp = new ArrayList<Node>();
			// A stored path always has at least two nodes, because createTestCases adds both ends
			// of an edge, so size() - 2 is valid. The symbol is [node before endNode, endNode].
			if (endNode == tc.get(tc.size() - 1)) {
				temp.add(tc.get(tc.size() - 2)); // get node, be4 endNode
				// which is last node
				temp.add(endNode);
				if (optSymbolList.contains(temp) == false) { // dont need repeated
					// symbols
					optSymbolList.add(temp);
				}

			}
		}
	}

	private boolean containsArraylist(Node n) {
		for (int i = 0; i < optSymbolList.size(); i++) {
			if (optSymbolList.get(i).contains(n)) {
				return true; // exist
			}
		}
		return false;
	}

	/**
	 * Extends a symbol backwards by one node. This only happens when a path ends at the symbol's
	 * first node and that path's second-to-last node is not yet in any symbol. At most one queued
	 * candidate per path is kept. Run it after createOptSymbol, or optSymbolList is empty and
	 * nothing matches.
	 */
	public void createOptSymbol2() {

		for (ArrayList<Node> tc : testCases) {
			// check all test cases
			Queue<ArrayList<Node>> q = new LinkedList<ArrayList<Node>>();
			ArrayList<Node> temp = new ArrayList<Node>();
			for (ArrayList<Node> to : optSymbolList) {
				ArrayList<Node> tmp1 = (ArrayList<Node>) to.clone();
				if (tmp1.get(0) == tc.get(tc.size() - 1)
						&& !containsArraylist(tc.get(tc.size() - 2))) {

					temp.clear();
					temp.add(tc.get(tc.size() - 2)); // node before the last node
					temp.addAll(tmp1);
					q.add(temp);// queue only has valid tests
				}
			}
			if (!q.isEmpty()) { // Queue is not empty
				ArrayList<Node> qq = q.remove();
				if (optSymbolList.contains(qq) == false) { // dont need repeated symbols
					optSymbolList.add(qq);
				}
			}

			q.clear();
		} // main for loop
	}

	/**
	 * Paths that reach endNode are kept as they are. Every other path is joined to each symbol
	 * that starts at its last node. For example, [A,B,C] plus symbol [C,D,E] gives [A,B,C,D,E], so
	 * one path can yield several cases.
	 */
	public void createOptTestCases() {
		//////////////// write opt test cases
		Node node;
		for (ArrayList<Node> tc : testCases) {
			if (endNode == tc.get(tc.size() - 1)) {
				// check all test cases that are at endNode
				if (optTestCases.contains(tc) == false) { // dont need repeated
					// Tests
					optTestCases.add(tc);
				}
			} else { // extend test cases that end before endNode with a matching symbol
				node = tc.get(tc.size() - 1);
				for (ArrayList<Node> opt : optSymbolList) {
					if (node == opt.get(0)) {
						ArrayList<Node> optl = new ArrayList<Node>(opt.subList(1, opt.size())); // skip
						// the shared first node
						optTestCase = (ArrayList<Node>) tc.clone(); // storage
						optTestCase.addAll(optl);
						if (optTestCases.contains(optTestCase) == false) { // dont
							// need
							// repeated
							// Tests
							optTestCases.add(optTestCase);
						}
					}
				}
			}

		}
	}

	private void createTestCases(int nextNode, int childIndex) {

		Node from = this.nodes.get(nextNode);
		Node to = this.nodes.get(childIndex);
		// storePrevious returns the shared temps list itself, already holding the parents from
		// root onward. temp and temps are therefore the same list, so the clone below must happen
		// before the clears.
		ArrayList<Node> temp = storePrevious(from);
		temp.add(from);
		temp.add(to);

		this.testCase = (ArrayList<Node>) temp.clone();
		// Lists compare element by element, and Node does not override equals, so a path is a
		// duplicate only if it holds the same Node objects in the same order.
		if (this.testCases.contains(temp) == false) { // dont need repeated Tests

			this.testCases.add(this.testCase);
		}
		temp.clear();
		// temps must be empty before the next storePrevious, or the next path would start with
		// this one's parents.
		temps.clear();
	}

	private void createTestCases2(int nextNode, int childIndex) {

		Node from = this.nodes.get(nextNode);
		Node to = this.nodes.get(childIndex);
		ArrayList<Node> temp = storePrevious2(from);
		temp.add(from);
		temp.add(to);

		this.testCase = (ArrayList<Node>) temp.clone(); // storage
		this.testCases.add(this.testCase);
		temp.clear();
		temps.clear();
	}

	private void createTestCases(int nextNode) {
		for (int i = 0; i < NNodes; i++) {
			if (this.adjMatrix[nextNode][i] > 0) {
				// matris has len > o between i and this.nextNode
				createTestCases(nextNode, i);
			}
		}
	}

	private void createTestCases2(int nextNode) {
		for (int i = 0; i < NNodes; i++) {
			if (this.adjMatrix[nextNode][i] > 0) {
				// matris has len > o between i and this.nextNode
				createTestCases2(nextNode, i);
			}
		}
	}

	// BFS traversal from a given source vertex
	public void BFS() {
		// create a queue for doing BFS
		Queue<Integer> q = new LinkedList<>();
		// A node can be queued more than once, because it is marked visited when it is dequeued,
		// not when it is queued.
		clearVisited();
		// mark source vertex as visited and enqueue it
		q.add(this.rootNode.index);

		while (!q.isEmpty()) {
			int nextNode = q.remove();
			// This runs before the visited check, so a node dequeued twice records its edges
			// twice. The contains check in createTestCases drops the repeats.
			createTestCases(nextNode); // Write out test cases
			if (visited[nextNode] == false) { // get the next node
				visited[nextNode] = true; // mark as visited
			} else {
				continue;
			}

			for (int i = 0; i < NNodes; i++) {
				if (this.adjMatrix[nextNode][i] > 0 && !visited[i]) {
					// edge from nextNode->i
					// and vertex 'i' is not visited yet
					q.add(i);

					// The first parent to reach a node wins, giving a shortest-hop parent. The
					// root is visited first and never gets one, which ends the path walks. Parents
					// are never cleared here, so a second run keeps the old ones.
					if (nodes.get(i).oldprevious == null) // assigning path to
						nodes.get(i).oldprevious = nodes.get(nextNode);
				}
			}
		}
	}

	/**
	 * Walks up the parents recursively and appends them root first. For a chain A->B->C,
	 * storePrevious(C) gives [A,B].
	 */
	private ArrayList<Node> storePrevious(Node node) {
		if (node.oldprevious != null) {
			storePrevious(node.oldprevious);
			temps.add(node.oldprevious);// important for path din't miss
		}
		return temps;
	}

	private ArrayList<Node> storePrevious2(Node node) {
		if (node.oldprevious2 != null) {
			storePrevious(node.oldprevious2);
			temps.add(node.oldprevious2);// important for path din't miss
		}
		return temps;
	}

	ArrayList<String> optimizedLines = new ArrayList<String>();

	/**
	 * Drops the candidate if it is a substring of any kept line. The result therefore depends on
	 * the order of the calls: "AB" after "ABC" is dropped, but "ABC" after "AB" is kept.
	 */
	public void AddLineIfItsNotIncluded(String candidate) {
		ArrayList<String> tmp = (ArrayList<String>) compactLines.clone();

		for (int i = 0; i < tmp.size(); i++) {
			String line = tmp.get(i);
			if (line.contains(candidate)) {
				return;
			}
		}

		compactLines.add(candidate);
	}

	/**
	 * Writes to "NAME OUTPUT" in the working directory. optimizedLines and compactLines are fields
	 * and are not cleared, so a second call also includes the lines from the first.
	 */
	public void ResultWriter(String OUTPUT, int type, boolean isCompactSelected) {
		OutputStreamWriter osw = null;

		try {

			File fout = new File(NAME + " " + OUTPUT);
			FileOutputStream fos = new FileOutputStream(fout);
			osw = new OutputStreamWriter(fos);
			osw.write("**********" + NAME + "**********\n");
			osw.write("**********All Test Cases:**********\n\n");

			/////////// write tests cases

			for (ArrayList<Node> tc : testCases) {
				ArrayList<Node> tmp = (ArrayList<Node>) tc.clone();
				if (!tmp.contains(rootNode))
					continue; // we don't want tc with incorect path to Root
				if (type == 1)
					Collections.reverse(tmp); // reverse to simulate reverse
				// flowchart
				for (Node nod : tmp) {
					osw.write(nod.label);
				}
				osw.write("\n");
			} // end for loop
				////////////// write opt for printing

			osw.write("**********All Optimization Symbol:**********\n\n");

			for (ArrayList<Node> tc : optSymbolList) {
				ArrayList<Node> tmp1 = (ArrayList<Node>) tc.clone();
				if (type == 1)
					Collections.reverse(tmp1); // reverse to simulate reverse
				// flowchart
				for (Node nod : tmp1) {
					osw.write(nod.label);
				}
				osw.write("\n");
			} // end for loop

			//////////////// write opt test cases

			osw.write("\n\n**********All Optimized Test Cases:**********\n\n");

			for (ArrayList<Node> tc : optTestCases) {
				ArrayList<Node> tmp = (ArrayList<Node>) tc.clone();
				if (!tmp.contains(rootNode))
					continue; // we don't want tc with incorrect path to Root
				if (type == 1)
					Collections.reverse(tmp); // reverse to simulate reverse
				// flowchart
				for (Node nod : tmp) {
					osw.write(nod.label);
				}
				osw.write("\n");
			} // end for loop

			////////////// write Formal Text

			osw.write("\n\n**********All Optimized Formal Test Cases:**********\n\n");

			for (ArrayList<Node> tc : optTestCases) {
				String line = "";
				ArrayList<Node> tmp = (ArrayList<Node>) tc.clone();
				if (!tmp.contains(rootNode))
					continue; // we don't want tc with incorrect path to Root
				if (type == 1)
					Collections.reverse(tmp); // reverse to simulate reverse
				// flowchart
				for (Node nod : tmp) {

					line = line + nod.label;

				}
				String onlyLetters = getOnlyLetters(line);
				optimizedLines.add(onlyLetters);

				osw.write(onlyLetters);
				osw.write("\n");

			} // end for loop

			// / We need to save Comapted tests before writting them
			// Order of generating them matters here
			if (isCompactSelected) {

				// Reversing means lines generated later are kept first, and earlier lines
				// contained in them are skipped.
				Collections.reverse(optimizedLines);
				for (String line : optimizedLines) {
					if (line.length() != 0) { // check not empty lines
						AddLineIfItsNotIncluded(line);
					}
				}

				osw.write("\n\n**********All Compact Test Cases:**********\n\n");

				for (String line : compactLines) {
					osw.write(line);
					osw.write("\n");

				} // end for loop
			}

			// Decode the optimized tests into plain and FPGA symbol files
			if (settings.isSymbolsEdit) {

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
						int indexS = 0, indexF = 0;

						StringBuilder SystestCases = new StringBuilder("");
						StringBuilder SystestCasesFPGA = new StringBuilder("");
						ArrayList<Node> tmp = (ArrayList<Node>) tc.clone();
						if (!tmp.contains(rootNode))
							continue; // we don't want tc with incorrect path to
						// Root
						if (type == 1)
							Collections.reverse(tmp); // reverse to simulate
						// reverse flowchart

						for (Node nod : tmp) {

							// Symbols are looked up by the letters of the label only, so labels
							// that differ only in other characters decode the same way.
							String s = getOnlyLetters(nod.label);
							if (s.isEmpty()
								|| s == null)
								continue; // skip
							String decode = Testsymbol.get(s);

							if (decode != null && !s.isEmpty()) {
								if (settings.isFPGASymbolsEdit) {
									String newdecode = decode;
									// The map values are put in as they are. The replacements run
									// in order, so a value that contains a later letter is replaced
									// again. A missing key keeps its letter.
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

						} // out of current node in path
						if (indexS > 0) {
							// The count is written in hex: 12 decoded lines give "CNT c".
							fsw.write("CNT " + Integer.toHexString(indexS) + "\n");
							fsw.write(SystestCases.toString());
						}

						if (indexF > 0 && settings.isFPGASymbolsEdit) {
							fFPGAw.write("CNT " + Integer.toHexString(indexF) + "\n");

							fFPGAw.write(SystestCasesFPGA.toString());

						}
					} // end for loop

					fsw.close();
					fFPGAw.close();
				} catch (Exception e) {
					System.out.print(e.toString());
				} finally {
					// closes the decoded files when an exception skipped the closes above
					try {
						if (fsw != null)
							fsw.close();
						if (fFPGAw != null)
							fFPGAw.close();
					} catch (IOException ignore) {
					}
				}
			}

			long endTime = System.nanoTime();
			// startTime is set when the graph is constructed, so this measures everything since
			// construction, not just the writing.
			long timeElapsed = endTime - startTime;

			osw.write("Execution time in nanoseconds  : " + timeElapsed + "\n");
			osw.write("Execution time in milliseconds : " + timeElapsed / 1000000);

			osw.close();
		} catch (Exception ex) {
			System.out.print(ex.toString());
		} finally {
			if (osw != null) {
				try {
					osw.close();
				} catch (IOException ignore) {
				}
			}
		}
	}
}
