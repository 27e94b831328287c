/*
 * Entry point: constructs a UiBuilder with a new PQParser and ignores command-line arguments.
 */
package dorreno;

public class Main {

	public static void main(String[] args) {

		new UiBuilder(new PQParser());

	}
}
