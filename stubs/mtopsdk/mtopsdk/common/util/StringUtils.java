// Stand-in for mtopsdk (mtopsdk.common.util.StringUtils): string checks.
package mtopsdk.common.util;

public class StringUtils {

    /** null, empty or only whitespace */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
