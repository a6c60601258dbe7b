// Stand-in for this package's string decoder. The code's own strings are hidden and their
// literals were blanked to "", so by the project's rule nothing is decoded here: I hands its
// argument back unchanged, and a part that needs a hidden string stops where it uses it.
package es.zensavia.transport.updater.util;

public final class b$c {

	/**
	 * The result is the same String object as the argument, null included, with no lookup or
	 * conversion of any kind.
	 */
	public static String I(final String s) {
		return s;
	}
}
