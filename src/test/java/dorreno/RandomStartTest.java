/*
 * Drives the main window with Random Test selected and checks the files a run writes. It checks
 * that full coverage of the sample gives optimized cases running from root to end, and that bad
 * percentages only produce messages. It also checks that FPGA decoding keeps letters that have no
 * mapping, and that a forty-node chain gives one full-length case.
 */
package dorreno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class RandomStartTest extends UiDriver {

	/**
	 * UiDriver's constructor deletes every file whose name starts with Forward, so this file only
	 * exists if the current test wrote it.
	 */
	private static final String RESULT = "Forward Random Right Random Test Case Result.txt";

	/** The lines of the "All Optimized Test Cases" section. */
	private static String[] optimized() throws Exception {
		// Takes the text between the section heading and the next blank line and splits it into
		// one case per line.
		String out = read(RESULT), head = "All Optimized Test Cases:**********\n\n";
		int from = out.indexOf(head) + head.length();
		return out.substring(from, out.indexOf("\n\n", from)).split("\n");
	}

	@Test(timeout = 10000)
	public void fullCoverageEndsWithRootToEndCases() throws Exception {
		start(resource("pq-sample.txt"), "100", true);
		for (String line : optimized())
			assertTrue(line, line.startsWith("1'[") && line.endsWith("5']"));
	}

	@Test(timeout = 10000)
	public void percentageMessages() throws Exception {
		fill(resource("pq-sample.txt"), "", true);
		assertEquals("Percentage field is empty!", message(button(ui.getContentPane(), "play.png")));
		for (String percentage : new String[] { "101", "abc" }) {
			fill(resource("pq-sample.txt"), percentage, true);
			assertEquals("Please enter a value between 1-100 !", message(button(ui.getContentPane(), "play.png")));
		}
		// The missing result file shows that each of these percentage checks stops the run before
		// anything is written.
		assertFalse(new File(RESULT).exists());
	}

	@Test(timeout = 10000)
	public void missingFpgaKeysKeepTheirLetters() throws Exception {
		run(button(editor(SYMBOLS, new String[][] { { "r", "$1" }, { "g", "G1" } }).getContentPane(), "OK")::doClick);
		start(resource("pq-sample.txt"), "100", true);
		String fpga = read("Forward Random Right Decoded (FPGA) Test Cases.txt");
		// Only r and g have FPGA codes here, so y and x are copied through unchanged into the
		// decoded lines.
		assertTrue(fpga, fpga.contains("CNT 2\n$1yG1 1\nxx$1 3\n") && fpga.contains("CNT 2\nG1xy 2\nxx$1 3\n"));
	}

	@Test(timeout = 10000)
	public void longChainKeepsItsCase() throws Exception {
		start(resource("pq-chain.txt"), "100", true);
		String[] lines = optimized();
		// The single optimized case must walk the whole chain, from 1'[ through 40'].
		assertTrue(lines[0].startsWith("1'[2'b3'c") && lines[0].endsWith("39'm40']"));
	}
}
