// Stand-in for this package's string decoder. The code's own strings are hidden and their
// literals were blanked to "", so by the project's rule nothing is decoded here: Y hands its
// argument back unchanged.
package es.zensavia.transport.updater.a;

public final class q {

    /**
     * Returns its argument unchanged, the same object, so null comes back as null and nothing is
     * transformed.
     */
    public static String Y(String string) {
        return string;
    }
}
