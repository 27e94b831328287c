/*
 * Reads a text file holding tables that each start with the line "Right-Left-Context - Table:" and
 * builds four square 0/1 matrices and four name lists from the first two tables. AnalyzingPQ sends
 * the rows of the first table to the forward fields and the rows of the second table to the
 * backward fields. It then passes each row and its index to fillMatrix_Right and fillMatrix_Left,
 * which split the row into whitespace tokens. Each pass marks the '+'-joined column references of
 * one context and records the row's rewritten name in the list chosen by sel. Callers read the
 * results from public fields after AnalyzingPQ returns.
 */
package dorreno;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class PQParser {
	/**
	 * Each matrix is square and sized by its table's row count. A 1 at [i][j] means row i lists
	 * column reference j+1, and every other cell keeps Java's default 0.
	 */
	public int adjMatrix_Forward_Right[][]; // Forward table - Right context
	public int adjMatrix_Forward_Left[][]; // Forward table - Left context
	public int adjMatrix_Backward_Right[][]; // Backward table - Right context
	public int adjMatrix_Backward_Left[][]; // Backward table - Left context
	/**
	 * Each name list holds every rewritten name once, in first-seen order, so it can be shorter
	 * than its table when names repeat or come out as "NULL".
	 */
	public ArrayList<String> Nodes_Forward_Right = new ArrayList<String>(); // Nodes
																			// of
																			// Forward
																			// -
																			// Right
																			// Context
																			// Table
	public ArrayList<String> Nodes_Forward_Left = new ArrayList<String>(); // Nodes
																			// of
																			// Forward
																			// -
																			// Left
																			// Context
																			// Table
	public ArrayList<String> Nodes_Backward_Right = new ArrayList<String>(); // Nodes
																				// of
																				// Backward
																				// -
																				// Right
																				// Context
																				// Table
	public ArrayList<String> Nodes_Backward_Left = new ArrayList<String>(); // Nodes
																			// of
																			// Backward
																			// -
																			// Left
																			// Context
																			// Table
	public int row_f; // Number of rows of Forward Table
	public int row_b; // Number of rows of Backward Table
	public int fL_rootIndex; // Index of root node - Forward Left
	public int fR_rootIndex; // Index of root node - Forward Right
	public int fL_endIndex; // Index of end node - Forward Left
	public int fR_endIndex; // Index of end node - Forward Right

	/**
	 * Prints one line per row and takes the column count from row 0, which holds for the square
	 * arrays built here. A matrix with no rows prints nothing.
	 */
	public void show_matrix(int matrix[][]) {
		for (int i = 0; i < matrix.length; i++) {
			for (int j = 0; j < matrix[0].length; j++) {
				System.out.print(matrix[i][j] + " ");
			}
			System.out.println();
		}

	}

	/**
	 * Joins every digit in S into one decimal number and subtracts 1 to turn a 1-based reference
	 * into an index. "c_12" gives 11, "x3y4" gives 33, and a string without digits gives -1.
	 */
	private int getCol(String S) {
		int res = 0;

		for (int i = 0; i < S.length(); i++) {
			char c = S.charAt(i);
			if ((c >= '0') && (c <= '9')) {
				res = (res * 10) + (c - '0');
			}
		}
		return res - 1;
	}

	/**
	 * Splits on underscores and skips empty pieces, so both "a_3" and "a__3" become "3'a". A name
	 * that splits into any count of parts other than two becomes the literal "NULL".
	 */
	private String reWriteColName(String colName) {
		StringTokenizer tok = new StringTokenizer(colName, "_");
		if (tok.countTokens() == 2) {
			String alphabet = tok.nextToken();
			String index = tok.nextToken();
			return (index + "'" + alphabet);// alphabet_index --> index'alphabet
		} else {
			return "NULL";
		}

	}

	/**
	 * sel 0 records names in the forward list and sel 1 in the backward list. Any other sel marks
	 * the matrix but records no name. Rows that fit none of the three cases change nothing.
	 */
	private void fillMatrix_Right(String S, int[][] matrix, int row, int sel) {
		StringTokenizer tok = new StringTokenizer(S);
		int n = tok.countTokens();

		// Row 0 is a name followed by its right list. The name is added only inside the loop, so a
		// list made only of '+' signs adds neither marks nor a name.
		if ((n == 2) && (row == 0)) { // element 1
			String second_col = tok.nextToken();
			String st_col = tok.nextToken();
			StringTokenizer tokCol = new StringTokenizer(st_col, "+");

			while (tokCol.hasMoreElements()) {
				String S_col = (String) tokCol.nextElement();
				// A reference beyond the row count, or one without digits, throws
				// ArrayIndexOutOfBoundsException, which AnalyzingPQ does not catch.
				matrix[row][getCol(S_col)] = 1;
				String nodeName = reWriteColName(second_col);
				if (sel == 0) {
					if (Nodes_Forward_Right.contains(nodeName) == false) {
						Nodes_Forward_Right.add(nodeName);
					}
				} else if (sel == 1) {
					if (Nodes_Backward_Right.contains(nodeName) == false) {
						Nodes_Backward_Right.add(nodeName);
					}
				}
			}
		}

		// A later two-token row has no right list, so only its name is recorded.
		if ((n == 2) && (row > 0)) { // element 2
			String first_col = tok.nextToken();
			String second_col = tok.nextToken();
			String nodeName = reWriteColName(second_col);
			if (sel == 0) {
				if (Nodes_Forward_Right.contains(nodeName) == false) {
					Nodes_Forward_Right.add(nodeName);
				}
			} else if (sel == 1) {
				if (Nodes_Backward_Right.contains(nodeName) == false) {
					Nodes_Backward_Right.add(nodeName);
				}
			}
		}

		// Three tokens are read as left list, name and right list, and the third token supplies
		// the marks.
		if ((n == 3) && (row > 0)) { // element 3
			String first_col = tok.nextToken();
			String second_col = tok.nextToken();
			String st_col = tok.nextToken();
			StringTokenizer tokCol = new StringTokenizer(st_col, "+");

			while (tokCol.hasMoreElements()) {
				String S_col = (String) tokCol.nextElement();
				matrix[row][getCol(S_col)] = 1;
				String nodeName = reWriteColName(second_col);
				if (sel == 0) {
					if (Nodes_Forward_Right.contains(nodeName) == false) {
						Nodes_Forward_Right.add(nodeName);
					}
				} else if (sel == 1) {
					if (Nodes_Backward_Right.contains(nodeName) == false) {
						Nodes_Backward_Right.add(nodeName);
					}
				}
			}
		}

	}

	/**
	 * Mirrors fillMatrix_Right but reads the first token as the '+'-joined left list, with the
	 * same meaning for sel.
	 */
	private void fillMatrix_Left(String S, int[][] matrix, int row, int sel) {
		StringTokenizer tok = new StringTokenizer(S);
		int n = tok.countTokens();

		// Row 0 has no left context, so its matrix row stays all zero and only its name is
		// recorded.
		if ((n == 2) && (row == 0)) { // element 1
			String second_col = tok.nextToken();
			String nodeName = reWriteColName(second_col);
			if (sel == 0) {
				if (Nodes_Forward_Left.contains(nodeName) == false) {
					Nodes_Forward_Left.add(nodeName);
				}
			} else if (sel == 1) {
				if (Nodes_Backward_Left.contains(nodeName) == false) {
					Nodes_Backward_Left.add(nodeName);
				}
			}
		}

		if ((n == 2) && (row > 0)) { // element 2
			String first_col = tok.nextToken();
			String second_col = tok.nextToken();
			StringTokenizer tokCol = new StringTokenizer(first_col, "+");

			while (tokCol.hasMoreElements()) {
				String S_col = (String) tokCol.nextElement();
				matrix[row][getCol(S_col)] = 1;
				String nodeName = reWriteColName(second_col);
				if (sel == 0) {
					if (Nodes_Forward_Left.contains(nodeName) == false) {
						Nodes_Forward_Left.add(nodeName);
					}
				} else if (sel == 1) {
					if (Nodes_Backward_Left.contains(nodeName) == false) {
						Nodes_Backward_Left.add(nodeName);
					}
				}
			}
		}

		// The trailing right list is ignored here, so this case and the two-token case produce the
		// same result.
		if ((n == 3) && (row > 0)) { // element 3
			String first_col = tok.nextToken();
			String second_col = tok.nextToken();
			StringTokenizer tokCol = new StringTokenizer(first_col, "+");

			while (tokCol.hasMoreElements()) {
				String S_col = (String) tokCol.nextElement();
				matrix[row][getCol(S_col)] = 1;
				String nodeName = reWriteColName(second_col);
				if (sel == 0) {
					if (Nodes_Forward_Left.contains(nodeName) == false) {
						Nodes_Forward_Left.add(nodeName);
					}
				} else if (sel == 1) {
					if (Nodes_Backward_Left.contains(nodeName) == false) {
						Nodes_Backward_Left.add(nodeName);
					}
				}
			}
		}
	}

	/**
	 * Clearing and rebuilding happen only after reading succeeds. If the file is missing or
	 * unreadable, the stack trace is printed and the earlier matrices and lists stay as they were.
	 */
	public void AnalyzingPQ(String filepath) {
		// 0 : forward
		// 1 : backward
		int matrix = -1;
		String line;
		ArrayList<String> rowlist_f = new ArrayList<String>();
		ArrayList<String> rowlist_b = new ArrayList<String>();// 0: forward, 1:
																// backward

		try {
			File file = new File(filepath);
			FileReader fileReader = new FileReader(file);
			BufferedReader bufferedReader = new BufferedReader(fileReader);
			while ((line = bufferedReader.readLine()) != null) {
				// The header must match exactly. Each match advances matrix, so rows of a third or
				// later table are read but dropped.
				if (line.equals("Right-Left-Context - Table:")) {
					// skip the line right after the table header
					line = bufferedReader.readLine();
					matrix++;
					// A table ends at the first empty line or at end of file. A line holding only
					// spaces counts as a row.
					while ((line = bufferedReader.readLine()) != null && !line.equals("")) {
						if (matrix == 0) {
							rowlist_f.add(line);
						} else if (matrix == 1) {
							rowlist_b.add(line);
						}
					}
				}
			}

			fileReader.close();
			// Clearing the lists keeps repeated calls from piling up names from earlier files.
			Nodes_Forward_Right.clear();
			Nodes_Forward_Left.clear();
			Nodes_Backward_Right.clear();
			Nodes_Backward_Left.clear();

			// set row and col
			row_f = rowlist_f.size();
			row_b = rowlist_b.size();


			// Columns use the row count because references point at rows of the same table. A file
			// with one table leaves the backward matrices 0 by 0.
			adjMatrix_Forward_Right = new int[row_f][row_f];
			adjMatrix_Forward_Left = new int[row_f][row_f];
			adjMatrix_Backward_Left = new int[row_b][row_b];
			adjMatrix_Backward_Right = new int[row_b][row_b];

			// fill matrix
			for (int i = 0; i < row_f; i++) {
				fillMatrix_Right(rowlist_f.get(i), adjMatrix_Forward_Right, i, 0);
			}

			for (int i = 0; i < row_f; i++) {
				fillMatrix_Left(rowlist_f.get(i), adjMatrix_Forward_Left, i, 0);
			}

			for (int i = 0; i < row_b; i++) {
				fillMatrix_Right(rowlist_b.get(i), adjMatrix_Backward_Right, i, 1);
			}

			for (int i = 0; i < row_b; i++) {
				fillMatrix_Left(rowlist_b.get(i), adjMatrix_Backward_Left, i, 1);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}


}
