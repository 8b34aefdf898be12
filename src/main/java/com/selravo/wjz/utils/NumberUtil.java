/*
 * Static helpers that round numbers and turn amounts into display text, plus colour-hex and
 * text-width helpers. Amount formatting funnels into formatCurrency, which rounds to two decimals,
 * groups thousands the US way and drops the currency symbol. formatWanAmount and
 * stripTrailingZeros build shorter forms on top of it, switching to units of 万 (ten thousand)
 * above 100000. Rounding goes through BigDecimal in half-up mode, and the colour helpers share
 * toHexByte to emit two uppercase hex digits per channel. The methods from toFriendlyText down
 * only forward to these.
 */
package com.selravo.wjz.utils;

import com.lanrovan.wjz.tool.StringUtil;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Pattern;

public class NumberUtil {
    public static double round(double value, int places) {
        // The BigDecimal is built from the double's decimal text, so a value like 2.675 rounds to
        // 2.68.
        BigDecimal b = BigDecimal.valueOf(value);
        b = b.setScale(places, BigDecimal.ROUND_HALF_UP);
        return b.doubleValue();
    }

    /**
     * Float.toString gives the shortest decimal text for the float, so 1.005f is scaled from
     * "1.005" and rounds half-up to 1.01. The result is narrowed back to float, which may not hold
     * the rounded decimal exactly.
     */
    public static float round(float value, int places) {
        BigDecimal b1 = new BigDecimal(Float.toString(value));
        b1 = b1.setScale(places, BigDecimal.ROUND_HALF_UP);
        return b1.floatValue();
    }

    /**
     * Java's Formatter rounds half-up here, so 2.5 gives "3". Locale.US keeps '.' as the decimal
     * point whatever the device locale is.
     */
    public static String toIntegerString(double value) {
        return String.format(Locale.US, "%.0f", value);
    }

    public static String toTwoDecimalString(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * Copies only the characters isNumeric accepts (digits, '.' and '-'), so "1,234.5元" becomes
     * "1234.5". Input that StringUtil.isNotEmpty rejects yields "0.00".
     */
    public static String filterNumeric(String s) {
        if (StringUtil.isNotEmpty(s)) {
            StringBuffer t = new StringBuffer();

            for (int i = 0; i < s.length(); ++i) {
                String tmp = s.substring(i, i + 1);
                if (isNumeric(tmp)) {
                    t.append(tmp);
                }
            }
            s = t.toString();
        } else {
            s = "0.00";
        }
        return s;
    }

    /**
     * matches() must cover the whole input, so only a one-character string that is '-', '.' or an
     * ASCII digit passes; "12" returns false.
     */
    public static boolean isNumeric(String tmp) {
        return Pattern.compile("-|[.]|^[0-9]").matcher(tmp).matches();
    }

    /**
     * Double.parseDouble throws NumberFormatException on text such as "1,234", which is why
     * formatAmount(String) removes commas before calling this.
     */
    public static String formatCurrencyFromString(String value) {
        double doubValue;
        if (StringUtil.isNotBlank(value)) {
            doubValue = Double.parseDouble(value);
            return formatCurrency(doubValue);
        }
        return "0.00";
    }

    /**
     * Empty input comes back as null rather than as an empty string.
     */
    public static String removeCommas(String value) {
        if (!TextUtils.isEmpty(value)) {
            value = value.replace(",", "");
        } else {
            value = null;
        }
        return value;
    }

    /**
     * Example: -1234.567 has absolute value "1234.57" after two-decimal formatting, which
     * NumberFormat prints as "$1,234.57"; with the symbol stripped and the sign restored, the
     * result is "-1,234.57".
     */
    public static String formatCurrency(double value) {
        boolean isNeg = value < 0;

        // Rounds to two decimals through text first. filterNumeric keeps the digits and the point,
        // so parseDouble gets a plain number.
        value = Double.parseDouble(filterNumeric(NumberUtil.toTwoDecimalString(Math.abs(value))));

        NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.US);

        String fmt = nf.format(value);
        // The US currency format adds "$" and may wrap negatives in parentheses. The value is
        // already non-negative, so the sign comes back only from isNeg.
        fmt = fmt.replace("$", "").replace("(", "").replace(")", "");
        if (isNeg) {
            fmt = "-" + fmt;
        }

        return fmt;
    }

    /**
     * Each channel is masked to its low byte and padded, so (255, 0, 10) gives "#FF000A".
     */
    public static String toHexColor(int r, int g, int b) {
        StringBuilder color = new StringBuilder("#");

        color.append(toHexByte(r));
        color.append(toHexByte(g));
        color.append(toHexByte(b));

        return color.toString();
    }

    /**
     * Alpha is written last, giving "#RRGGBBAA", whereas toArgbHex writes it first.
     */
    public static String toHexColorWithAlpha(int r, int g, int b, int alpha) {
        StringBuilder color = new StringBuilder("#");

        color.append(toHexByte(r));
        color.append(toHexByte(g));
        color.append(toHexByte(b));
        color.append(toHexByte(alpha));

        return color.toString();
    }

    /**
     * Values whose magnitude is above 100000 are divided by 10000 and suffixed with 万. Above 1000万
     * they go through formatCurrency to gain thousands separators. Smaller values, including
     * exactly 100000, use formatCurrency directly, so 100000 gives "100,000.00" and then "100,000"
     * after stripTrailingZeros.
     */
    public static String formatWanAmount(double value) {
        String res;

        if (Math.abs(value) > 100000f) {
            // The two-decimal text is parsed as a float, so the quotient carries float precision
            // before it is formatted again.
            double wan = Float.parseFloat(StringUtil.formatTwoDecimals(value / 10000));
            if (Math.abs(wan) > 1000f) {
                res = stripTrailingZeros(formatCurrency(wan)) + "万";
            } else {
                res = stripTrailingZeros(StringUtil.formatTwoDecimals(wan)) + "万";
            }
        } else {
            double tmp = 0;
            try {
                tmp = Double.parseDouble(StringUtil.formatTwoDecimals(value));
            } catch (Exception e) {
                e.printStackTrace();
            }
            res = stripTrailingZeros(formatCurrency(tmp));
        }

        return res;
    }

    public static int getDisplayLength(String text) {
        char[] ctmp = text.toCharArray();

        int qnHalfCounts = 0;

        for (int i = 0; i < ctmp.length; i++) {
            char ntmpcode = ctmp[i];
            if (ntmpcode >= '\u0391' && ntmpcode <= '\uffe5') // full-width characters count as two
            {
                qnHalfCounts += 2;
            } else if (ntmpcode >= 0 && ntmpcode <= 255)
            {
                ++qnHalfCounts;
            } else
            {
                ++qnHalfCounts;
            }
        }

        return qnHalfCounts;
    }

    public static String formatMoney(double money) {
        return formatCurrency(money);
    }

    /**
     * Masking with 0xFF keeps only the low byte, so 300 becomes 0x2C and prints as "2C". Single
     * digits are left-padded, so 10 becomes "0A".
     */
    private static String toHexByte(int b) {
        StringBuilder hex = new StringBuilder(Integer.toHexString(b & 0xFF));
        while (hex.length() < 2) {
            hex.insert(0, "0");
        }

        return hex.toString().toUpperCase();
    }

    /**
     * Drops a trailing ".00", ".0" or "." entirely and trims one zero after a non-zero tenths
     * digit. For example "1,200.00" becomes "1,200" and "12.50" becomes "12.5", while "12.05" is
     * unchanged.
     */
    public static String stripTrailingZeros(String value) {
        if (!TextUtils.isEmpty(value)) {
            if (value.endsWith(".00")) {
                value = value.substring(0, value.length() - 3);
            } else if (value.endsWith(".0")) {
                value = value.substring(0, value.length() - 2);
            } else if (value.endsWith(".")) {
                value = value.substring(0, value.length() - 1);
            } else if (matchesRegex(value, ".*\\.[1-9]0")) {
                value = value.substring(0, value.length() - 1);
            }
        }
        return value;
    }

    public static boolean matchesRegex(String value, String pattern) {
        return Pattern.compile(pattern).matcher(value).matches();
    }

    /**
     * Accepts an optional sign, then digits with an optional fraction or a leading-dot fraction,
     * then an exponent bounded by the alternation, then an optional d/D suffix. The whole string
     * must match.
     */
    public static boolean isFloatLiteral(String value) {
        String pattern = "^[-+]?(\\d+(\\.\\d*)?|\\.\\d+)([eE]([-+]?([012]?\\d{1,2}|30[0-7])|-3([01]?[4-9]|[012]?[0-3])))?[dD]?$";
        return matchesPattern(pattern, value);
    }

    private static boolean matchesPattern(String pattern, String value) {
        return Pattern.compile(pattern).matcher(value).matches();
    }

    // The names the app's screens call.
    public static String toFriendlyText(Double value) {
        // A null amount is shown as 0.
        return formatWanAmount(value == null ? 0 : value);
    }

    public static String formatAmount(double value) {
        return formatCurrency(value);
    }

    public static String formatAmount(Double value) {
        return formatCurrency(value == null ? 0 : value);
    }

    public static String formatAmount(String value) {
        return formatCurrencyFromString(removeCommas(value));
    }

    public static String formatDouble(double value) {
        return formatCurrency(value);
    }

    public static String format(double value) {
        return formatCurrency(value);
    }

    public static String toAmountText(Double value) {
        return formatCurrency(value == null ? 0 : value);
    }

    /**
     * All four of these round to two places half-up through round(double, int).
     */
    public static double toAmount(double value) {
        return round(value, 2);
    }

    public static double roundDecimal(double value) {
        return round(value, 2);
    }

    public static double toDecimal(double value) {
        return round(value, 2);
    }

    public static double roundMoney(double value) {
        return round(value, 2);
    }

    /** "#AARRGGBB" */
    public static String toArgbHex(int alpha, int r, int g, int b) {
        return "#" + toHexByte(alpha) + toHexByte(r) + toHexByte(g) + toHexByte(b);
    }

    /**
     * Only trims trailing zeros; it neither rounds nor adds grouping.
     */
    public static String formatAmountString(String amount) {
        return stripTrailingZeros(amount);
    }
}
