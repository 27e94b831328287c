package dorreno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

import javax.swing.JTable;

import org.junit.Test;

public class StartTest extends UiDriver {

	@Test(timeout = 10000)
	public void typedPathWritesBothResultFiles() throws Exception {
		start(resource("pq-sample.txt"), "", false);
		for (String name : new String[] { "Forward Right", "Forward Left" }) {
			String out = read(name + " Test Case Result.txt");
			assertTrue(out.contains("All Optimized Formal Test Cases:**********\n\nac\nbc\n"));
			assertTrue(out.contains("All Compact Test Cases:**********\n\nbc\nac\n"));
		}
	}

	@Test(timeout = 10000)
	public void emptyPathWritesNothing() throws Exception {
		assertEquals("PQ-Analysis Result Path is Empty!", message(button(ui.getContentPane(), "play.png")));
		assertFalse(new File("Forward Right Test Case Result.txt").exists());
	}

	@Test(timeout = 10000)
	public void secondStartWritesTheNewLabels() throws Exception {
		start(resource("pq-sample.txt"), "", false);
		start(resource("pq-de.txt"), "", false);
		String out = read("Forward Right Test Case Result.txt");
		assertTrue(out.contains("All Optimized Test Cases:**********\n\n1'[2'd3'e4']\n"));
		assertFalse(out.contains("'a"));
	}

	/** Opens the symbol editor, fills its two tabs and returns it before OK. */
	private SymbolEditor_withTab editor(String[][] symbols) throws Exception {
		run(button(ui.getContentPane(), "symboltable.png")::doClick);
		SymbolEditor_withTab editor = null;
		for (Window w : Window.getWindows())
			if (w instanceof SymbolEditor_withTab && w.isShowing())
				editor = (SymbolEditor_withTab) w;
		List<JTable> tables = find(editor.getContentPane(), JTable.class);
		String[][] fpga = { { "r", "R1" }, { "g", "G1" }, { "y", "Y1" }, { "x", "X1" } };
		run(() -> {
			for (int i = 0; i < symbols.length; i++)
				for (int j = 0; j < 2; j++)
					tables.get(0).setValueAt(symbols[i][j], i, j);
			for (int i = 0; i < fpga.length; i++)
				for (int j = 0; j < 2; j++)
					tables.get(1).setValueAt(fpga[i][j], i, j);
		});
		return editor;
	}

	@Test(timeout = 10000)
	public void typedSymbolsWriteDecodedFiles() throws Exception {
		SymbolEditor_withTab editor = editor(new String[][] { { "a", "ryg 1" }, { "b", "gxy 2" }, { "c", "xxr 3" } });
		run(button(editor.getContentPane(), "OK")::doClick);
		start(resource("pq-sample.txt"), "", false);
		for (String name : new String[] { "Forward Right", "Forward Left" }) {
			assertEquals("CNT 2\nryg 1\nxxr 3\nCNT 2\ngxy 2\nxxr 3\n", read(name + " Decoded Test Cases.txt"));
			assertEquals("CNT 2\nR1Y1G1 1\nX1X1R1 3\nCNT 2\nG1X1Y1 2\nX1X1R1 3\n",
					read(name + " Decoded (FPGA) Test Cases.txt"));
		}
	}

	@Test(timeout = 10000)
	public void importedSymbolsWriteDecodedFiles() throws Exception {
		SymbolEditor_withTab editor = editor(new String[0][]);
		// what the Import From File dialog leaves behind
		Field path = SymbolEditor_withTab.class.getDeclaredField("FILEPATH");
		Field selected = SymbolEditor_withTab.class.getDeclaredField("file_selecet");
		path.setAccessible(true);
		selected.setAccessible(true);
		path.set(editor, resource("symbols.txt"));
		selected.set(editor, true);
		run(button(editor.getContentPane(), "OK")::doClick);
		start(resource("pq-sample.txt"), "", false);
		assertEquals("CNT 2\nygr 1 2 3\nxxr 7 8 9\nCNT 2\nrxg 4 5 6\nxxr 7 8 9\n",
				read("Forward Right Decoded Test Cases.txt"));
		assertTrue(read("Forward Right Decoded (FPGA) Test Cases.txt").startsWith("CNT 2\nY1G1R1 1 2 3\nX1X1R1 7 8 9\n"));
	}

	@Test(timeout = 10000)
	public void helpFindsTheManualInTheWorkingDirectory() throws Exception {
		String manual = "Test Case Generate User Manual.pdf";
		Files.copy(Paths.get("..", manual), Paths.get(manual), StandardCopyOption.REPLACE_EXISTING);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			run(button(ui.getContentPane(), "help.png")::doClick);
		} finally {
			System.setOut(out);
		}
		assertFalse(printed.toString().contains("File is not exists!"));
	}
}
