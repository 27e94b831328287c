/*
 * Collects test symbols for the main window. Two tabs each hold a 100-row table of symbol and
 * value pairs. The OK button copies those pairs into the shared Settings object and sets its edit
 * flags whenever a map is non-empty. Once the import button has picked a file through openAction,
 * OK parses the first tab's pairs from that file instead of its table, while the FPGA tab is read
 * from its table in both cases. A successful OK disposes the window; a failed import shows a
 * message and leaves the window open for another try.
 */
package dorreno;

import java.awt.FileDialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

public class SymbolEditor_withTab extends JFrame{

	private JPanel contentPane;
	private JTable table;
	private JTable table_FPGA;
	/**
	 * Symbol-to-value maps handed to Settings; a repeated symbol keeps the value of its last row
	 * or line. They live as long as the window, so a second OK after a failed import adds to the
	 * entries already gathered.
	 */
	private HashMap<String,String> Testsymbol  = new HashMap<>();
	private HashMap<String,String> Testsymbol_FPGA  = new HashMap<>();
	/**
	 * Absolute path of the chosen import file; it stays empty until the dialog returns a file.
	 */
	private String FILEPATH = ""; 
	private boolean file_selected = false;
	
	public SymbolEditor_withTab(Settings settings)
	{
		
		// Kept so the anonymous listeners can parent the error dialog on this window and dispose
		// it.
		JFrame frame = this;
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setLocation(5, 5);
		tabbedPane.setBounds(10, 11, 414, 188);
		contentPane.add(tabbedPane);
		
		table = new JTable();
		table.setCellSelectionEnabled(true);
	
		DefaultTableModel dm = new DefaultTableModel(0, 0);
	    String header[] = new String[] { "Symbol", "Test Inputs" };
	    
	    dm.setColumnIdentifiers(header);
	    
	    // Both tables start with 100 rows of empty strings, so the row count caps how many pairs
	    // can be typed in each tab.
	    for(int count = 1 ; count<=100 ; count++)
	    {
	    	Vector<Object> data = new Vector<Object>();
	    	data.add("");
	    	data.add("");
	    	dm.addRow(data);
	    }
	    table.setModel(dm);
	    
		ListSelectionModel cellSelectionModel = table.getSelectionModel();
		cellSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		JScrollPane scrollPane_symbol = new JScrollPane();
		scrollPane_symbol.setBounds(10, 10, 396, 173);
		tabbedPane.addTab("Test Symbols", null, scrollPane_symbol, null);
		scrollPane_symbol.setViewportView(table);
		
		JScrollPane scrollPane_FPGA = new JScrollPane();
		
		table_FPGA = new JTable();
		table_FPGA.setCellSelectionEnabled(true);
	
		DefaultTableModel dm2 = new DefaultTableModel(0, 0);
	    String header2[] = new String[] { "Symbol", "FPGA Test Inputs" };
	    
	    dm2.setColumnIdentifiers(header2);
	    
	    for(int count = 1 ; count<=100 ; count++)
	    {
	    	Vector<Object> data = new Vector<Object>();
	    	data.add("");
	    	data.add("");
	    	dm2.addRow(data);
	    }
	    table_FPGA.setModel(dm2);
	    
		ListSelectionModel cellSelectionModel2 = table_FPGA.getSelectionModel();
		cellSelectionModel2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		scrollPane_FPGA.setViewportView(table_FPGA);
		tabbedPane.addTab("FPGA Inputs", null, scrollPane_FPGA, null);
		
		JLabel importLabel = new JLabel("Import From File");
		importLabel.setFont(new Font("Arial", Font.PLAIN, 11));
		importLabel.setBounds(20, 210, 180, 23);
		contentPane.add(importLabel);
		JButton importButton = new JButton("");
		importButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openAction();
				// Set once a file has been picked; a cancelled dialog keeps the earlier pick. From
				// then on, OK reads FILEPATH and ignores the Test Symbols table.
				file_selected = !FILEPATH.isEmpty();
			}
		});
		importButton.setIcon(new ImageIcon(UiBuilder.class.getResource("/dorreno/file.png")));
		importButton.setBounds(100, 210, 32, 32);
		getContentPane().add(importButton);
		
		JButton btnSymbolEdit = new JButton("OK");
		btnSymbolEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(!file_selected)
				{
					System.out.println("Row Count:" + table.getRowCount());
					int i;
					// Reads rows from the top and stops at the first row whose symbol or value is
					// null or empty, so pairs below a gap are ignored. For example, filled rows 0,
					// 1 and 3 yield only rows 0 and 1. The casts rely on the cells holding
					// strings.
					for( i = 0 ; i < table.getRowCount() && ( table.getValueAt(i, 1)!=null && !((String) table.getValueAt(i, 1)).isEmpty()  ) && ( table.getValueAt(i, 0)!=null && !((String) table.getValueAt(i, 0)).isEmpty()) ; i++)
					{
						System.out.println(table.getValueAt(i, 0).toString() + " " + table.getValueAt(i, 1).toString());
						Testsymbol.put(table.getValueAt(i, 0).toString(),table.getValueAt(i, 1).toString());
					}
					// Settings is only updated when at least one pair was read, so an empty table
					// leaves the symbols already in Settings as they were.
					if(Testsymbol.size() > 0)
					{
						settings.setTestSymbols(Testsymbol);
						settings.isSymbolsEdit = true;
					}
					
					for( i = 0 ; i < table_FPGA.getRowCount() && ( table_FPGA.getValueAt(i, 1)!=null && !((String) table_FPGA.getValueAt(i, 1)).isEmpty()  ) && ( table_FPGA.getValueAt(i, 0)!=null && !((String) table_FPGA.getValueAt(i, 0)).isEmpty()) ; i++)
					{
						System.out.println(table_FPGA.getValueAt(i, 0).toString() + " " + table_FPGA.getValueAt(i, 1).toString());
						Testsymbol_FPGA.put(table_FPGA.getValueAt(i, 0).toString(),table_FPGA.getValueAt(i, 1).toString());
					}
					if(Testsymbol_FPGA.size() > 0)
					{
						settings.setTestFPGASymbols(Testsymbol_FPGA);
						settings.isFPGASymbolsEdit = true;
					}

				} 
				else
				{
					char c=0;
					FileReader fileReader = null;
					String line;
					try
					{
						File file = new File(FILEPATH);
						fileReader = new FileReader(file);
						BufferedReader bufferedReader = new BufferedReader(fileReader);
						// Each line becomes one entry: the leading run of letters and digits is
						// the symbol, and everything from the next letter or digit onward is the
						// value.
						while((line = bufferedReader.readLine()) != null)
						{
							StringBuilder firstsb = new StringBuilder();
							String first = "";
							String second = "";
							int i;
							for( i = 0 ; i < line.length() ; i++)
							{
								c = line.charAt(i);
								if(Character.isDigit(c) || Character.isLetter(c))
								{
									firstsb.append(c);
								}
								else
									break;
							}
							first = firstsb.toString();
							// Continues from where the symbol stopped and skips separators. If no
							// letter or digit follows, the value stays empty, and a line with none
							// at all stores an empty symbol with an empty value.
							for (; i < line.length() ; i++) {
								c = line.charAt(i);
								if(Character.isDigit(c) || Character.isLetter(c))
								{
									second = line.substring(i);
									
									break;
								}
							}
							if(second.contains("-"))
							{	
								// Drops everything up to the dash plus one more character, then
								// keeps the first token with r, y and g rotated, followed by the
								// next three tokens. Example: the value "rg - ryg 1 2 3" becomes
								// "ryg 1 2 3", the token turns into "ygr", and the result is "ygr
								// 1 2 3"; a fifth token would be dropped.
								second = second.substring(second.indexOf('-')+2);
								// Splits on single spaces, so two spaces in a row give an empty
								// token that counts as one of the four.
								String[] secondParts = second.split(" ");
								StringBuilder sb = new StringBuilder(secondParts[0]);
								
								for(int k = 0 ; k<sb.length() ; k++)
								{
									char ch = sb.charAt(k);
									switch(ch)
									{
									case 'r' : sb.setCharAt(k, 'y');break;
									case 'y' : sb.setCharAt(k, 'g');break;
									case 'g' : sb.setCharAt(k, 'r');break;
									}
								}
								// Fewer than four space-separated tokens after the dash throws
								// here. The catch below then reports the file and keeps the
								// window open.
								second = sb.toString() + " " + secondParts[1] + " " + secondParts[2] + " " + secondParts[3];
							}
							Testsymbol.put(first, second);
							// Settings is handed the map after every line, so lines parsed before
							// a failing line have already been passed to it when the error message
							// appears.
							if(Testsymbol.size() > 0)
							{
								settings.setTestSymbols(Testsymbol);
								settings.isSymbolsEdit = true;
							}
							
						}
						fileReader.close();
						int i;
						// The FPGA tab is read from its table even when the first tab came from a
						// file, with the same stop-at-first-gap rule.
						for( i = 0 ; i < table_FPGA.getRowCount() && ( table_FPGA.getValueAt(i, 1)!=null && !((String) table_FPGA.getValueAt(i, 1)).isEmpty()  ) && ( table_FPGA.getValueAt(i, 0)!=null && !((String) table_FPGA.getValueAt(i, 0)).isEmpty()) ; i++)
						{
							System.out.println(table_FPGA.getValueAt(i, 0).toString() + " " + table_FPGA.getValueAt(i, 1).toString());
							Testsymbol_FPGA.put(table_FPGA.getValueAt(i, 0).toString(),table_FPGA.getValueAt(i, 1).toString());
						}
						if(Testsymbol_FPGA.size() > 0)
						{
							settings.setTestFPGASymbols(Testsymbol_FPGA);
							settings.isFPGASymbolsEdit = true;
						}
							
						
					}
					catch(Exception ie)
					{
						// Any exception, from a missing file to a malformed line, lands here.
						// Returning skips the dispose, so the user can pick another file or edit
						// the tables.
						JOptionPane.showMessageDialog(frame, "Symbols could not be imported from " + FILEPATH);
						return;
					}
					finally
					{
						try
						{
							// Also runs when an exception skipped the close inside the try.
							if(fileReader != null)
								fileReader.close();
						}
						catch(IOException ce) {}
					}
				}
				// Runs on every path except a failed import.
				frame.dispose();
			}
		});
		btnSymbolEdit.setBounds(344, 210, 80, 40);
		contentPane.add(btnSymbolEdit);
		
	}
	/**
	 * Shows a modal load dialog and stores the absolute path of the chosen file in FILEPATH; a
	 * cancelled dialog or any exception leaves FILEPATH unchanged.
	 */
	protected void openAction()  {


		try
		{
			FileDialog fd = new FileDialog(this);
			fd.setMode(FileDialog.LOAD);
			fd.setTitle("Open");
			fd.setDirectory("C:\\");
			fd.setVisible(true);
			if(fd.getFile() != null)
			{
				
				String mHomeDir = fd.getDirectory();
				File FileName = new File(mHomeDir + fd.getFile());
				FILEPATH = FileName.getAbsolutePath();
				

			}
		}
		catch(Exception e)
		{	
			return;
		}

	}

}
