/*
 * Builds the main window. It collects a PQ-analysis result path, output options and an optional
 * random coverage percentage, and runs test-case generation when Start is pressed. One Settings
 * object is created here; the same instance is passed to every symbol editor window the editor
 * button opens and to each graph that Start builds. Start validates its inputs and has the
 * PQParser analyse the file. It then wraps the parser's node labels in Node arrays, marks root and
 * end indices by the brackets in those labels, and feeds nodes and adjacency matrices to three
 * graph objects. The searches and result writers then run in an order fixed by the random and save
 * options.
 */
package dorreno;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class UiBuilder extends JFrame {

	private JTextField tfPQResult;
	private JTextField percentageTextField;
	private String FILEPATH = "";
	private PQParser PQ;
	/**
	 * Rebuilt on each Start from the parser's node lists; both arrays are sized by PQ.row_f.
	 */
	private Node [] nodes_forward_Right;
	private Node [] nodes_forward_Left;
	private Settings settings;
	
	/**
	 * Returns the last path chosen in the dialog; a path typed into the field by hand is not
	 * reflected here.
	 */
	public String getFILEPATH() {
		return this.FILEPATH;
		
	}
	/**
	 * The parser is stored before initUI, and initUI ends by showing the window, so constructing a
	 * UiBuilder displays it.
	 */
	public UiBuilder(PQParser pq) {
		setResizable(false);
		this.PQ = pq;
		initUI();
	}
	/**
	 * The dialog puts the chosen path into the text field, which Start analyses, so a path typed
	 * by hand is read the same way.
	 */
	protected void openAction()  {


		try
		{
			FileDialog fd = new FileDialog(this);
			fd.setMode(FileDialog.LOAD);
			fd.setTitle("Open");
			fd.setDirectory("C:\\");
			fd.setVisible(true);
			// getFile is null when the dialog is cancelled, which leaves both the field and
			// FILEPATH as they were.
			if(fd.getFile() != null)
			{
				
				String mHomeDir = fd.getDirectory();
				File FileName = new File(mHomeDir + fd.getFile());
				FILEPATH = FileName.getAbsolutePath();
				tfPQResult.setText(FILEPATH);
				

			}
		}
		catch(Exception e)
		{	
			return;
		}

	}
	private void initUI() {      
		// The only place this class assigns settings, so every editor and every Start click work
		// on this one instance.
		settings = new Settings();              
		setTitle("Compact & Random Test Case Generator");
		setSize(650, 175);
		setLocationRelativeTo(null);
		// Closing this window ends the program, including any open symbol editor windows.
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		getContentPane().setLayout(null);
		
		setPreferredSize(new Dimension(400, 175));
		setMaximumSize(new Dimension(400, 175));
		setMinimumSize(new Dimension(400, 175));
		
		JLabel pqResultLabel = new JLabel("PQ-Analysis Result Path: ");
		pqResultLabel.setFont(new Font("Arial", Font.PLAIN, 11));
		pqResultLabel.setBounds(10, 11, 135, 14);
		getContentPane().add(pqResultLabel);
		
		JLabel percentageLabel = new JLabel("Random test symbol coverage percentage:");
		percentageLabel.setFont(new Font("Arial", Font.PLAIN, 11));
		percentageLabel.setBounds(10, 38, 250, 14);
		getContentPane().add(percentageLabel);
		
		tfPQResult = new JTextField();
		tfPQResult.setBounds(139, 8, 291, 20);
		getContentPane().add(tfPQResult);
		tfPQResult.setColumns(10);
		
		percentageTextField = new JTextField();
		percentageTextField.setBounds(230, 35, 50, 20);
		getContentPane().add(percentageTextField);
		percentageTextField.setColumns(10);
		
		JButton openFileButton = new JButton("Open File");
		// Reacts through a mouse listener rather than an action listener, so only a mouse click
		// opens the dialog.
		openFileButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				openAction();
			}
		});
		
		openFileButton.setBounds(440, 7, 99, 23);
		getContentPane().add(openFileButton);
		
		JCheckBox saveTextFileCheckBox = new JCheckBox("Save Test Cases in Textfile");
		saveTextFileCheckBox.setFont(new Font("Arial", Font.PLAIN, 11));
		saveTextFileCheckBox.setBounds(10, 56, 157, 23);
		saveTextFileCheckBox.setSelected(true);
		getContentPane().add(saveTextFileCheckBox);
		
		JCheckBox compactTestCheckBox = new JCheckBox("Include Compact Test Cases");
		compactTestCheckBox.setFont(new Font("Arial", Font.PLAIN, 11));
		compactTestCheckBox.setBounds(170, 56, 170, 23);
		compactTestCheckBox.setSelected(true);
		getContentPane().add(compactTestCheckBox);
		
		JCheckBox randomTestCheckBox = new JCheckBox("Random Test");
		randomTestCheckBox.setFont(new Font("Arial", Font.PLAIN, 11));
		randomTestCheckBox.setBounds(340, 56, 90, 23);
		getContentPane().add(randomTestCheckBox);
		
		
		
		JButton helpButton = new JButton("");
		helpButton.setIcon(new ImageIcon(UiBuilder.class.getResource("/dorreno/help.png")));
		helpButton.setBounds(510, 51, 60, 60);
		helpButton.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		    	try {
		            String workingDir = System.getProperty("user.dir");
		            
		    		// the user manual is expected in the working directory
		    		File pdfFile = new File(workingDir, "Test Case Generate User Manual.pdf");
		    		// A missing manual or an unsupported desktop only prints to the console;
		    		// nothing is shown to the user.
		    		if (pdfFile.exists()) {
		    			if (Desktop.isDesktopSupported()) {
		    				Desktop.getDesktop().open(pdfFile);
		    			} else {
		    				System.out.println("Awt Desktop is not supported!");
		    			}
		    		} else {
		    			System.out.println("File is not exists!");
		    		}
		            System.out.println("Done");
		            
		        } catch (Exception ex) {
		            ex.printStackTrace();
		        }
		    }
		});  
		getContentPane().add(helpButton);
		
		JButton startButton = new JButton("");
		startButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
        		// The maps are only printed to the console here; generation below receives
        		// Settings itself through setSettings.
        		HashMap<String,String> Testsymbol = settings.getTestSymbols();
        		HashMap<String,String> TestFPGAsymbol = settings.getTestFPGASymbols();
        		
        		Set<String> syms = Testsymbol.keySet();
        		Set<String> syms2 = TestFPGAsymbol.keySet();
        		
        		for(String sym : syms)
        		{
        			System.out.println(Testsymbol.get(sym));
        		}
        		for(String sym : syms2)
        		{
        			System.out.println(TestFPGAsymbol.get(sym));
        		}
        		// Stays 0 when random testing is off, and in that case it is never passed on.
        		float percentageValue = 0.0f;
        		if(randomTestCheckBox.isSelected()) //If random test be chosen
        		{
        			if(!percentageTextField.getText().isEmpty())
        			{	
        				// Text that is not a number leaves 0, which the check below refuses.
        				try
        				{
        					percentageValue = Float.parseFloat(percentageTextField.getText());
        				}
        				catch(NumberFormatException nfe) {}
        			}
    				else
    				{
    					JOptionPane.showMessageDialog(null, "Percentage field is empty!");
    					return;
    				}
    				// Accepts any value above 0 up to 100, so 0.5 passes while 0 and 100.5 are
    				// refused.
    				if(percentageValue <= 0.0f || percentageValue > 100.0f)
    				{
    					JOptionPane.showMessageDialog(null, "Please enter a value between 1-100 !");
    					return;
    				}
        		}
        		
        		// An empty path shows a message and skips generation; percentage errors have
        		// already returned before this check.
        		if(!tfPQResult.getText().isEmpty())
        		{
        			// AnalyzingPQ keeps the last tables when it cannot read the file, so a path that
        			// names no file stops here.
        			if(!new File(tfPQResult.getText()).isFile())
        			{
        				JOptionPane.showMessageDialog(null, "PQ-Analysis Result File is not found!");
        				return;
        			}
        			// The parser's matrices, node lists and row_f are read right after this call,
        			// so they must describe the file just analysed.
        			PQ.AnalyzingPQ(tfPQResult.getText());
        			PQ.show_matrix(PQ.adjMatrix_Forward_Right);
        			System.out.println();
        			PQ.show_matrix(PQ.adjMatrix_Forward_Left);
        			nodes_forward_Right = new Node[PQ.row_f];
        			nodes_forward_Left = new Node[PQ.row_f];
        			int i;
        			for(i = 0 ; i<PQ.row_f ; i++)
        			{
        				nodes_forward_Left[i] = new Node(PQ.Nodes_Forward_Left.get(i),i);
        				// On the left side, a label with ']' after its first character marks the
        				// root and one with '[' marks the end; the right side below uses the
        				// opposite brackets. indexOf > 0 ignores a bracket at position 0, the last
        				// matching label wins, and if no label matches the index keeps whatever
        				// value it already held.
        				if(nodes_forward_Left[i].label.indexOf(']') > 0)
        					PQ.fL_rootIndex = i;
        				if(nodes_forward_Left[i].label.indexOf('[') > 0)
        					PQ.fL_endIndex = i;
        			}
        			
        			
        			for(i = 0 ; i<PQ.row_f ; i++)
        			{
        				nodes_forward_Right[i] = new Node(PQ.Nodes_Forward_Right.get(i),i);
        				if(nodes_forward_Right[i].label.indexOf('[') > 0)
        					PQ.fR_rootIndex = i;
        				if(nodes_forward_Right[i].label.indexOf(']') > 0)
        					PQ.fR_endIndex = i;
        			}
        			
        			
        			// Three graphs are built: left and right from their own nodes and matrices,
        			// and a random right graph that is given the same right-side Node objects as
        			// gf_Right.
        			BFSGraph gf_Left = new BFSGraph("Forward Left");
        			BFSGraph gf_Right = new BFSGraph("Forward Right");
        			
        			RandomBFSGraph gf_RandomRight = new RandomBFSGraph("Forward Random Right");
        			
        			gf_Left.setSettings(settings);
        			gf_Right.setSettings(settings);
        			gf_RandomRight.setSettings(settings);
        			
        			// Root and end are set before nodes and matrices are added, and all three
        			// graphs follow this order.
        			gf_Left.setRootNode(nodes_forward_Left[PQ.fL_rootIndex]);
        			gf_Left.setEndNode(nodes_forward_Left[PQ.fL_endIndex]);
        			
        			gf_Right.setRootNode(nodes_forward_Right[PQ.fR_rootIndex]);
        			gf_Right.setEndNode(nodes_forward_Right[PQ.fR_endIndex]);
        			
        			gf_RandomRight.setRootNode(nodes_forward_Right[PQ.fR_rootIndex]);
        			gf_RandomRight.setEndNode(nodes_forward_Right[PQ.fR_endIndex]);
        			
                                for(i=0 ; i<PQ.row_f ;i++)
                                        gf_Right.addNode(nodes_forward_Right[i]);

                                for(i=0 ; i<PQ.row_f ;i++)
                                        gf_RandomRight.addNode(nodes_forward_Right[i]);

                                for(i=0 ; i<PQ.row_f ;i++)
                                        gf_Left.addNode(nodes_forward_Left[i]);

                                gf_Right.createMatris(PQ.adjMatrix_Forward_Right);
                                gf_RandomRight.createMatris(PQ.adjMatrix_Forward_Right);
                                gf_Left.createMatris(PQ.adjMatrix_Forward_Left);
                                
                                // Only one search runs for the right side: RandomBFS on the random
                                // graph with the percentage, or BFS on gf_Right.
                                if(randomTestCheckBox.isSelected()) //If random test be chosen
				{
                                    gf_RandomRight.RandomBFS(percentageValue);
				}
        			else
                                    gf_Right.BFS();
        			
                                // Both right graphs go through createOptSymbol, createOptSymbol2
                                // and createOptTestCases in that order, including the graph whose
                                // search did not run.
                                gf_Right.createOptSymbol();
                                gf_Right.createOptSymbol2();
                                gf_Right.createOptTestCases();
                                
                                gf_RandomRight.createOptSymbol();
                                gf_RandomRight.createOptSymbol2();
                                gf_RandomRight.createOptTestCases();
                                
                                // The left search runs only in non-random mode, yet its three
                                // create steps run in both modes.
                                if(!randomTestCheckBox.isSelected())
                                    gf_Left.BFS();
				gf_Left.createOptSymbol();
                                gf_Left.createOptSymbol2();
                                gf_Left.createOptTestCases();
        			if(saveTextFileCheckBox.isSelected())
                                {
                                    if(!randomTestCheckBox.isSelected())
                                    {
                                        // Both directions write to the same file name, right first
                                        // with 0 and then left with 1; the compact option is
                                        // passed to each.
                                        gf_Right.ResultWriter("Test Case Result.txt",0,compactTestCheckBox.isSelected());
                                        gf_Left.ResultWriter("Test Case Result.txt",1,compactTestCheckBox.isSelected());
                                    }
                                    else
                                    {
                                        // In random mode only the random right graph is written,
                                        // to its own file name.
                                        gf_RandomRight.ResultWriter("Random Test Case Result.txt",0,compactTestCheckBox.isSelected());
                                    }
                                }
        		}
        		else
        		{
        			JOptionPane.showMessageDialog(null, "PQ-Analysis Result Path is Empty!");
        		}
			}
		});
		startButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				
				
			}
		});
		startButton.setIcon(new ImageIcon(UiBuilder.class.getResource("/dorreno/play.png")));
		startButton.setBounds(445, 51, 60, 60);
		getContentPane().add(startButton);
		
		JLabel symbolEditorLabel = new JLabel("Test Case Symbol Editor");
		symbolEditorLabel.setFont(new Font("Arial", Font.PLAIN, 11));
		symbolEditorLabel.setBounds(10, 86, 157, 14);
		getContentPane().add(symbolEditorLabel);
		
		JButton symbolEditorButton = new JButton("");
		symbolEditorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each click opens a new editor with empty tables. Its OK calls the Settings
				// setters only for non-empty maps, so an OK on empty tables leaves earlier symbols
				// as they were.
				SymbolEditor_withTab SE = new SymbolEditor_withTab(settings);
				SE.setVisible(true);
			}
		});
		symbolEditorButton.setIcon(new ImageIcon(UiBuilder.class.getResource("/dorreno/symboltable.png")));
		symbolEditorButton.setBounds(139, 86, 32, 32);
		getContentPane().add(symbolEditorButton);
	    setVisible(true);
	}
	
	

}
