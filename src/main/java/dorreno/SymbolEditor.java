/*
 * Opens a fixed-size window with a two-column table of 100 blank rows, where each row pairs a
 * symbol with its test input text. Pressing OK reads the filled rows in order into a map, hands
 * that map to the shared Settings and turns on its isSymbolsEdit flag.
 */
package dorreno;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

public class SymbolEditor extends JFrame {
	
	private JPanel contentPane;
	private JTable table;
	private JButton btnSymbolEdit;
	/**
	 * Kept across clicks, so entries from an earlier OK stay in the map even if their rows are
	 * later cleared.
	 */
	private HashMap<String, String> Testsymbol = new HashMap<String, String>();

	public SymbolEditor(Settings settings) {
		setResizable(false);
		setTitle("Test Symbol Editor");
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		setPreferredSize(new Dimension(450, 300));
		setMaximumSize(new Dimension(450, 300));
		setMinimumSize(new Dimension(450, 300));
		setLocationRelativeTo(null);
		
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(28, 28, 396, 181);
		contentPane.add(scrollPane);
		
		table = new JTable();
		scrollPane.setViewportView(table);
		table.setCellSelectionEnabled(true);
		
		
		DefaultTableModel dm = new DefaultTableModel(0, 0);
	    String header[] = new String[] { "Symbol", "Test Inputs" };
	    dm.setColumnIdentifiers(header);
	    table.setModel(dm);

	    //add rows to model
	    for (int count = 1; count <= 100; count++){
	        Vector<Object> data = new Vector<Object>();
	        data.add("");
	        data.add("");
	        dm.addRow(data);
	    }
		
		ListSelectionModel  cellSelectionModel = table.getSelectionModel();
		cellSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		btnSymbolEdit = new JButton("OK");
		btnSymbolEdit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {

				//print the row count, then read rows until the first incomplete one
				System.out.println("Row Count:"+table.getRowCount());
				for(int i =0; i<table.getRowCount(); i++)
				{
					// A row with either cell null or empty ends the scan, so rows below a gap are
					// ignored. For example, rows 0 and 2 filled with row 1 blank gives one entry.
					if( (table.getValueAt(i, 1) == null || table.getValueAt(i, 1).toString().isEmpty()) 
							|| (table.getValueAt(i, 0) == null || table.getValueAt(i, 0).toString().isEmpty())
							)
					{
						break;
					}
					else
					{
						// A symbol repeated in a later row overwrites the earlier text, so the
						// last row read wins.
						Testsymbol.put(table.getValueAt(i, 0).toString(), table.getValueAt(i, 1).toString());
					}
					
				}
				
				// The same map object is passed on every click, and the flag is set even when the
				// first row is blank and nothing was read.
				settings.setTestSymbols(Testsymbol);
				settings.isSymbolsEdit = true;
				
			}
		});
		btnSymbolEdit.setBounds(344, 220, 80, 40);
		contentPane.add(btnSymbolEdit);
		
		
		
	}
	
	
}
