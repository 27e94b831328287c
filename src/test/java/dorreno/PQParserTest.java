/*
 * Checks that PQParser.AnalyzingPQ fills its four node-name lists and four adjacency matrices from
 * a sample file. It also checks that a later call replaces them, while a path that cannot be found
 * leaves them as they were.
 */
package dorreno;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PQParserTest {

	@Test
	public void readsBothTables() throws Exception {
		PQParser pq = new PQParser();
		pq.AnalyzingPQ(UiDriver.resource("pq-sample.txt"));
		List<String> forward = Arrays.asList("1'[", "2'a", "3'b", "4'c", "5']");
		assertEquals(forward, pq.Nodes_Forward_Right);
		assertEquals(forward, pq.Nodes_Forward_Left);
		// A 1 marks an edge from the row node to the column node: [ leads to a and b, both lead to
		// c, and c leads to ].
		assertArrayEquals(new int[][] { { 0, 1, 1, 0, 0 }, { 0, 0, 0, 1, 0 }, { 0, 0, 0, 1, 0 }, { 0, 0, 0, 0, 1 }, { 0, 0, 0, 0, 0 } },
				pq.adjMatrix_Forward_Right);
		// The left matrix is the transpose of the right one, so each row lists the nodes that come
		// before that node.
		assertArrayEquals(new int[][] { { 0, 0, 0, 0, 0 }, { 1, 0, 0, 0, 0 }, { 1, 0, 0, 0, 0 }, { 0, 1, 1, 0, 0 }, { 0, 0, 0, 1, 0 } },
				pq.adjMatrix_Forward_Left);
		// the backward table is a chain ] i h ... b [ whose last column is 10
		List<String> backward = Arrays.asList("1']", "2'i", "3'h", "4'g", "5'f", "6'e", "7'd", "8'c", "9'b", "10'[");
		assertEquals(backward, pq.Nodes_Backward_Right);
		assertEquals(backward, pq.Nodes_Backward_Left);
		// In the backward chain each node links only to the next node on the right and to the
		// previous node on the left, so the expected 1 sits just beside the diagonal.
		for (int i = 0; i < 10; i++)
			for (int j = 0; j < 10; j++) {
				assertEquals(j == i + 1 ? 1 : 0, pq.adjMatrix_Backward_Right[i][j]);
				assertEquals(j == i - 1 ? 1 : 0, pq.adjMatrix_Backward_Left[i][j]);
			}
	}

	@Test
	public void aSecondFileReplacesTheNamesAndAMissingOneKeepsThem() throws Exception {
		PQParser pq = new PQParser();
		pq.AnalyzingPQ(UiDriver.resource("pq-sample.txt"));
		pq.AnalyzingPQ(UiDriver.resource("pq-de.txt"));
		List<String> de = Arrays.asList("1'[", "2'd", "3'e", "4']");
		assertEquals(de, pq.Nodes_Forward_Right);
		assertEquals(de, pq.Nodes_Forward_Left);
		// After the second file the backward names are empty rather than still holding the ten
		// names from the first file.
		assertEquals(0, pq.Nodes_Backward_Right.size());
		// A path that does not exist keeps the lists from the last successful read.
		pq.AnalyzingPQ("no such file.txt");
		assertEquals(de, pq.Nodes_Forward_Right);
	}
}
