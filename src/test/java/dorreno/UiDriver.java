package dorreno;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;

/**
 * Opens the main window as Main does and drives its own components. The result files land in the
 * working directory, which Surefire sets to target/.
 */
public abstract class UiDriver {

	final UiBuilder ui;

	protected UiDriver() {
		for (File f : new File(".").listFiles())
			if (f.getName().startsWith("Forward "))
				f.delete();
		// as Main does, so that a test never waits here on an event thread that a walk holds
		ui = new UiBuilder(new PQParser());
	}

	@After
	public void close() {
		SwingUtilities.invokeLater(ui::dispose);
	}

	static String resource(String name) throws Exception {
		return new File(UiDriver.class.getResource("/" + name).toURI()).getPath();
	}

	static String read(String file) throws Exception {
		return new String(Files.readAllBytes(Paths.get(file)));
	}

	static <T extends Component> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(find((Container) child, type));
		}
		return found;
	}

	/** The button with the given text, or whose icon is the given resource. */
	static AbstractButton button(Container c, String name) {
		for (AbstractButton b : find(c, AbstractButton.class))
			if (b.getText().equals(name) || b.getIcon() instanceof ImageIcon
					&& ((ImageIcon) b.getIcon()).getDescription().endsWith("/" + name))
				return b;
		throw new AssertionError("no button " + name);
	}

	static void run(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Types the path and the percentage and sets Random Test. */
	void fill(String path, String percentage, boolean random) throws Exception {
		run(() -> {
			List<JTextField> fields = find(ui.getContentPane(), JTextField.class);
			fields.get(0).setText(path);
			fields.get(1).setText(percentage);
			button(ui.getContentPane(), "Random Test").setSelected(random);
		});
	}

	/** Fills the window and presses Start. */
	void start(String path, String percentage, boolean random) throws Exception {
		fill(path, percentage, random);
		run(button(ui.getContentPane(), "play.png")::doClick);
	}

	static final String[][] SYMBOLS = { { "a", "ryg 1" }, { "b", "gxy 2" }, { "c", "xxr 3" } };
	static final String[][] FPGA = { { "r", "R1" }, { "g", "G1" }, { "y", "Y1" }, { "x", "X1" } };

	/** Opens the symbol editor, fills its two tabs and returns it before OK. */
	SymbolEditor_withTab editor(String[][] symbols, String[][] fpga) throws Exception {
		run(button(ui.getContentPane(), "symboltable.png")::doClick);
		SymbolEditor_withTab editor = showing(SymbolEditor_withTab.class);
		List<JTable> tables = find(editor.getContentPane(), JTable.class);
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

	/** Waits until a window of the type shows and returns the newest one. */
	static <T extends Window> T showing(Class<T> type) throws Exception {
		T found = null;
		while (found == null) {
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					found = type.cast(w);
		}
		return found;
	}

	/** Presses the button and returns the message of the dialog it opens, then closes it. */
	static String message(AbstractButton b) throws Exception {
		SwingUtilities.invokeLater(b::doClick);
		while (true) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					List<JOptionPane> panes = find(((JDialog) w).getContentPane(), JOptionPane.class);
					if (!panes.isEmpty()) {
						run(w::dispose);
						return (String) panes.get(0).getMessage();
					}
				}
			Thread.sleep(50);
		}
	}
}
