package dorreno;

public class Main {

	private static PQParser PQ;

	/**
	 * Creates a single parser and hands it to the UI builder.
	 */
	public static void main(String[] args) {

		PQ= new PQParser();
		new UiBuilder(PQ);

	}
}
