// Stand-in for mtopsdk (mtopsdk.common.util.StringUtils): string checks.
package mtopsdk.common.util;

public class StringUtils {

    /** isBlank: null, empty or only whitespace */
    public static boolean b(String s) {
        return s == null || s.trim().isEmpty();
    }
}
