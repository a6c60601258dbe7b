// Stand-in for this package's string decoder. The code's own strings are hidden and their
// literals were blanked to "", so by the project's rule nothing is decoded here: j hands its
// argument back unchanged, and a part that needs a hidden string stops where it uses it.
package es.zensavia.transport.updater.d;

public final class f {

    /**
     * Returns the very reference it is given, so callers get their literal back as is, and a null
     * argument yields null.
     */
    public static String j(String string) {
        return string;
    }
}
