/*
 * Static text helpers: JSON through one shared Gson, quote stripping, null and blank tests, regex
 * shape checks for e-mail and numbers, DecimalFormat money and percent output, a styled chart
 * label, and bank-card grouping and masking. Several build on siblings: formatThousands strips
 * commas before parsing, buildChartLabel formats its amount through formatThousands, and
 * isNullOrEmpty, isNotBlank, formatCardNumber and the float formatPercent forward to or negate
 * another member.
 */
package com.lanrovan.wjz.tool;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    private static Gson gson = new Gson();

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * 获取字符串内的引用数据
     */
    public static String unquote(final String s){
        String out = s;

        // The match is non-greedy, so only the first quoted run counts: a "b" "c" gives b. Text
        // without a quote pair comes back unchanged.
        Pattern p = Pattern.compile("\"(.*?)\"");

        Matcher m = p.matcher(s);
        if (m.find()) {
            String in = m.group();

            out = in.substring(1, in.length()-1);
        }

        return out;
    }

    public static boolean contentEquals(final CharSequence cs1, final CharSequence cs2) {
        boolean result = false;

        // The same reference, including two nulls, is equal; exactly one null is not.
        if (cs1 == cs2) {
            result = true;
        } else if (cs1 != null && cs2 != null) {
            final int length1 = cs1.length();
            if (length1 == cs2.length()) {
                // Non-String sequences are compared char by char, so a StringBuilder equals a
                // String holding the same chars.
                if (cs1 instanceof String && cs2 instanceof String) {
                    result = cs1.equals(cs2);
                }else{
                    result = true;
                    for (int i = 0; i < length1; i++) {
                        if (cs1.charAt(i) != cs2.charAt(i)) {
                            result = false;
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }


    /**
     * 格式化double，保留2位小数
     */
    public static String formatDecimal(final double value){
        // DecimalFormat rounds half-even: 0.125 gives "0.12", and 3 gives "3.00".
        return new DecimalFormat("#0.00").format(value);
    }

    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }

    public static boolean isNotEmpty(String string){
        return string != null && !isEmpty(string);
    }

    // The app's checks and formats (callers in com.selravo.wjz).
    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static boolean isEmail(String s) {
        return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    public static boolean isNumeric(String s) {
        // Only unsigned digits with an optional fraction pass: "12.50" passes, while "-1", "1e5"
        // and "1,000" fail.
        return s != null && s.matches("\\d+(\\.\\d+)?");
    }

    /** ".5" */
    public static boolean isDecimalFraction(String s) {
        return s != null && s.matches("\\.\\d+");
    }

    /** "3." */
    public static boolean isTrailingDot(String s) {
        return s != null && s.matches("\\d+\\.");
    }

    /** "05", but not "0" or "0.5" */
    public static boolean isLeadingZeroNumber(String s) {
        // Only the first two chars are checked, so "0a" also passes.
        return s != null && s.length() > 1 && s.charAt(0) == '0' && s.charAt(1) != '.';
    }

    public static String removeCommas(String s) {
        return s == null ? null : s.replace(",", "");
    }

    public static String formatTwoDecimals(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    /** "1234567.5" gives "1,234,567.50"; text that is no number stays as it is. */
    public static String formatThousands(String s) {
        try {
            // Commas are dropped before parsing, so "1,234" works; a null input lands in the catch
            // and null comes back.
            return new DecimalFormat("#,##0.00").format(Double.parseDouble(removeCommas(s)));
        } catch (Exception e) {
            return s;
        }
    }

    /** A fraction as a percent: 0.1234 gives "12.34%". */
    public static String formatPercent(double fraction) {
        return new DecimalFormat("0.00%").format(fraction);
    }

    /** A chart's centre text: the label, and below it the amount in the given style. */
    public static SpannableString buildChartLabel(Context context, String label, double amount, int amountStyle) {
        // With a null label the amount stands alone. The span starts after the newline, so only
        // the amount takes amountStyle: label "Total" and 1500 give "Total\n1,500.00", styled from
        // index 6.
        String head = label == null ? "" : label + "\n";
        SpannableString text = new SpannableString(head + formatThousands(String.valueOf(amount)));
        text.setSpan(new TextAppearanceSpan(context, amountStyle), head.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public static String formatPercent(float fraction) {
        return formatPercent((double) fraction);
    }

    /** The expense figure shown with its minus sign. */
    public static String toCostText(String text) {
        // Zero amounts keep no sign, with any non-digit prefix: "$0.00" and "0" stay as they are,
        // while "12" becomes "-12". Null or empty text is returned as is.
        return isEmpty(text) || text.matches("\\D*0(\\.0+)?") ? text : "-" + text;
    }

    /** Keeps a currency symbol and its figure left to right in any layout direction. */
    public static String wrapLeftToRight(String s) {
        // U+202A opens a left-to-right embedding and U+202C closes it.
        return "\u202A" + s + "\u202C";
    }

    /** The text as it would read with key inserted at index. */
    public static String replaceCharAt(String s, String key, int index) {
        // Nothing is removed: "abc", "X", 1 gives "aXbc". An index outside 0..length throws
        // StringIndexOutOfBoundsException.
        return s.substring(0, index) + key + s.substring(index);
    }

    /** A CJK (wide) character counts 2, any other 1. */
    public static int getDisplayLength(String s) {
        int length = 0;
        for (int i = 0; i < s.length(); i++) {
            // Any char above 0xFF counts 2, so "ab中" gives 4, and a surrogate pair counts 4.
            length += s.charAt(i) > 0xFF ? 2 : 1;
        }
        return length;
    }

    /** "6222000011112222" gives "6222 0000 1111 2222". */
    public static String groupDigitsBySpace(String number) {
        if (number == null) {
            return null;
        }
        // Existing spaces are removed first, so already formatted input is regrouped. The
        // lookahead leaves no trailing space: "123456789" gives "1234 5678 9".
        return number.replace(" ", "").replaceAll("(.{4})(?=.)", "$1 ");
    }

    public static String formatCardNumber(String number) {
        return groupDigitsBySpace(number);
    }

    /** Only the last four digits show. */
    public static String maskBankCard(String number) {
        // Null, or four chars or fewer, comes back as is. Longer input always gets the fixed
        // three-group mask, so "1234567890" gives "**** **** **** 7890".
        if (number == null || number.length() <= 4) {
            return number;
        }
        return "**** **** **** " + number.substring(number.length() - 4);
    }
}
