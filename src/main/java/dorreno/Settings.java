/*
 * Holds the symbol-to-text maps and the switches that the editor window sets and the graph writer
 * reads. The setters keep the given map itself rather than a copy, so later changes to it show
 * through the getters.
 */
package dorreno;

import java.util.HashMap;

public class Settings {

	private HashMap<String, String> Testsymbol = new HashMap<String, String>();
	private HashMap<String, String> TestFPGAsymbol = new HashMap<String, String>();
		
	/**
	 * Set to true by the editor's OK button.
	 */
	public boolean isSymbolsEdit = false;
	public boolean isFPGASymbolsEdit = false;
	
	
	public void setTestSymbols(HashMap<String, String> Testsymbol)
	{
		this.Testsymbol = Testsymbol;
	}
	
	public HashMap<String, String> getTestSymbols()
	{
		
		return Testsymbol;
	}
	
	public void setTestFPGASymbols(HashMap<String, String> Testsymbol)
	{
		this.TestFPGAsymbol = Testsymbol;
	}
	
	public HashMap<String, String> getTestFPGASymbols()
	{
		return TestFPGAsymbol;
	}
	
}
