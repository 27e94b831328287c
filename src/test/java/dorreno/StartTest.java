/*
 * Drives the main window with Random Test off and checks the result and decoded files that Start
 * writes. It covers the messages for an empty or missing path and checks that a second run writes
 * the newer labels. It also covers how the symbol editor's typed, cancelled, imported or
 * failed-import tables feed decoding. The last test checks the help button by capturing standard
 * output.
 */
package dorreno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.FileDialog;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class StartTest extends UiDriver {

	@Test(timeout = 10000)
	public void typedPathWritesBothResultFiles() throws Exception {
		// An empty percentage with Random Test off still runs and writes both the right and the
		// left result files.
		start(resource("pq-sample.txt"), "", false);
		for (String name : new String[] { "Forward Right", "Forward Left" }) {
			String out = read(name + " Test Case Result.txt");
			assertTrue(out.contains("All Optimized Formal Test Cases:**********\n\nac\nbc\n"));
			assertTrue(out.contains("All Compact Test Cases:**********\n\nbc\nac\n"));
		}
	}

	@Test(timeout = 10000)
	public void emptyOrMissingPathWritesNothing() throws Exception {
		// Pressing Start before any path is typed gives the empty-path message, and the next pair
		// of lines checks a typed path that does not exist.
		assertEquals("PQ-Analysis Result Path is Empty!", message(button(ui.getContentPane(), "play.png")));
		fill("no such file.txt", "", false);
		assertEquals("PQ-Analysis Result File is not found!", message(button(ui.getContentPane(), "play.png")));
		// Neither message leaves a result file behind.
		assertFalse(new File("Forward Right Test Case Result.txt").exists());
	}

	@Test(timeout = 10000)
	public void secondStartWritesTheNewLabels() throws Exception {
		start(resource("pq-sample.txt"), "", false);
		start(resource("pq-de.txt"), "", false);
		String out = read("Forward Right Test Case Result.txt");
		assertTrue(out.contains("All Optimized Test Cases:**********\n\n1'[2'd3'e4']\n"));
		// No name from the first file, such as a, survives in the rewritten result.
		assertFalse(out.contains("'a"));
	}

	@Test(timeout = 10000)
	public void typedSymbolsWriteDecodedFiles() throws Exception {
		SymbolEditor_withTab editor = editor(SYMBOLS, FPGA);
		run(button(editor.getContentPane(), "OK")::doClick);
		start(resource("pq-sample.txt"), "", false);
		for (String name : new String[] { "Forward Right", "Forward Left" }) {
			// Each case symbol is replaced by its table text, so a, b and c become ryg 1, gxy 2
			// and xxr 3 under a CNT header. The FPGA file then maps each letter further, for
			// example r to R1, and leaves spaces and digits as they are.
			assertEquals("CNT 2\nryg 1\nxxr 3\nCNT 2\ngxy 2\nxxr 3\n", read(name + " Decoded Test Cases.txt"));
			assertEquals("CNT 2\nR1Y1G1 1\nX1X1R1 3\nCNT 2\nG1X1Y1 2\nX1X1R1 3\n",
					read(name + " Decoded (FPGA) Test Cases.txt"));
		}
	}

	@Test(timeout = 10000)
	public void missingFpgaKeysKeepTheirLetters() throws Exception {
		run(button(editor(SYMBOLS, new String[][] { { "r", "$1" }, { "g", "G1" } }).getContentPane(), "OK")::doClick);
		start(resource("pq-sample.txt"), "", false);
		assertEquals("CNT 2\n$1yG1 1\nxx$1 3\nCNT 2\nG1xy 2\nxx$1 3\n", read("Forward Right Decoded (FPGA) Test Cases.txt"));
	}

	@Test(timeout = 10000)
	public void cancelledImportKeepsTypedSymbols() throws Exception {
		SymbolEditor_withTab editor = editor(SYMBOLS, FPGA);
		// The file dialog is modal and would block the event thread, so the click is queued;
		// hiding the dialog then closes it without a choice.
		SwingUtilities.invokeLater(button(editor.getContentPane(), "file.png")::doClick);
		showing(FileDialog.class).setVisible(false);
		run(button(editor.getContentPane(), "OK")::doClick);
		start(resource("pq-sample.txt"), "", false);
		// The cancelled import leaves the typed symbol table in effect.
		assertEquals("CNT 2\nryg 1\nxxr 3\nCNT 2\ngxy 2\nxxr 3\n", read("Forward Right Decoded Test Cases.txt"));
	}

	/** Opens the editor with the file that the Import From File dialog would have picked. */
	private SymbolEditor_withTab imported(String file) throws Exception {
		// Starts with an empty symbol table, so the import is the only source of symbols. It then
		// sets the private FILEPATH and file_selected fields by reflection, so that OK acts as if
		// that file had been picked.
		SymbolEditor_withTab editor = editor(new String[0][], FPGA);
		Field path = SymbolEditor_withTab.class.getDeclaredField("FILEPATH");
		Field selected = SymbolEditor_withTab.class.getDeclaredField("file_selected");
		path.setAccessible(true);
		selected.setAccessible(true);
		path.set(editor, resource(file));
		selected.set(editor, true);
		return editor;
	}

	@Test(timeout = 10000)
	public void failedImportIsReportedAndKeepsTheEditor() throws Exception {
		SymbolEditor_withTab editor = imported("symbols-short.txt");
		// A file the editor cannot import makes OK show this message and keep the editor open.
		assertEquals("Symbols could not be imported from " + resource("symbols-short.txt"),
				message(button(editor.getContentPane(), "OK")));
		assertTrue(editor.isShowing());
		run(editor::dispose);
	}

	@Test(timeout = 10000)
	public void importedSymbolsWriteDecodedFiles() throws Exception {
		SymbolEditor_withTab editor = imported("symbols.txt");
		run(button(editor.getContentPane(), "OK")::doClick);
		start(resource("pq-sample.txt"), "", false);
		// The decoded lines come from the imported file rather than from SYMBOLS, which is why the
		// symbols and numbers differ from the typed case.
		assertEquals("CNT 2\nygr 1 2 3\nxxr 7 8 9\nCNT 2\nrxg 4 5 6\nxxr 7 8 9\n",
				read("Forward Right Decoded Test Cases.txt"));
		assertTrue(read("Forward Right Decoded (FPGA) Test Cases.txt").startsWith("CNT 2\nY1G1R1 1 2 3\nX1X1R1 7 8 9\n"));
	}

	@Test(timeout = 10000)
	public void helpFindsTheManualInTheWorkingDirectory() throws Exception {
		String manual = "Test Case Generate User Manual.pdf";
		// Copies the manual from the parent directory into the working directory, which is where
		// help must find it.
		Files.copy(Paths.get("..", manual), Paths.get(manual), StandardCopyOption.REPLACE_EXISTING);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured so the help action's not-found text can be checked, and the finally
		// block restores System.out even if the click throws.
		System.setOut(new PrintStream(printed, true));
		try {
			run(button(ui.getContentPane(), "help.png")::doClick);
		} finally {
			System.setOut(out);
		}
		assertFalse(printed.toString().contains("File is not exists!"));
	}
}
