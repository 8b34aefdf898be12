/*
 * Static helpers for number text: two-decimal rounding, stripping non-numeric characters, validity
 * checks, US-style grouped amounts without a currency sign, and hex color strings. formatAmount
 * builds on formatCurrency, which builds on formatTwoDecimals and filterNumeric, and
 * trimTrailingZeros cleans up the result.
 */
package com.lanrovan.wjz.tool;

import android.text.TextUtils;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtil {

    /**
     * 格式化double数据为小数点后两位的字符串
     *
     * @param value 待格式化的数值
     * @return 返回格式化后的字符串
     */
    public static String formatTwoDecimals(double value) {
        // Locale.US keeps the decimal separator a dot, which formatCurrency needs for
        // Double.parseDouble; 3.14159 gives "3.14".
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * 提取数字部分
     *
     * @param str 待提取的字符串
     * @return 提取数字后的字符串
     */
    public static String filterNumeric(String str) {
        // Keeps minus signs, dots and digits, so "$-1,234.50" becomes "-1234.50"; input rejected
        // by StringUtil.isNotEmpty returns "0.00".
        if (StringUtil.isNotEmpty(str)) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < str.length(); i++) {
                String temp = str.substring(i, i + 1);
                if (isNumericChar(temp)) {
                    sb.append(temp);
                }
            }
            str = sb.toString();
        } else
            str = "0.00";
        return str;
    }

    /**
     * 判断是否为数字
     *
     * @param dotStr 待判断的字符串
     * @return 对字符串进行判断的结果
     */
    public static boolean isNumericChar(String dotStr) {

        // 同时匹配数字
        String str = "-|[.]|^[0-9]";
        // matches() requires the whole input to fit, so only the single-character strings "-", "."
        // or one digit pass.
        Pattern pattern = Pattern.compile(str);
        Matcher matchermChar = pattern.matcher(dotStr);
        return matchermChar.matches();
    }

    /**
     * 判断是否为数字
     *
     * @param str 待判断的字符串
     * @return 对字符串进行判断的结果
     */
    public static boolean isValidNumber(String str) {

        // Accepts unsigned digits with an optional fraction: "12" and "12.5" pass, while "-1",
        // ".5" and "12." fail.
        String eL = "^[0-9]+([.]{1}[0-9]+){0,1}$";
        Pattern p = Pattern.compile(eL);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 将数字格式化为货币字符串
     *
     * @param v 待格式化的数字（若数值超过15位精度会转成科学计数法，因此允许的最大数值为999 999 999 999 999）
     * @return 本地货币格式
     */
    public static String formatCurrency(double v) {

        // Example: -1234.5 becomes 1234.5, rounds to "1234.50", parses back, formats as
        // "$1,234.50", loses the dollar sign and gets its minus back as "-1,234.50".
        boolean isMinus = v < 0;
        v = Math.abs(v);

        v = Double.parseDouble(filterNumeric(formatTwoDecimals(v)));
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        String currency = format.format(v).replace("$", "").replace("(", "").replace(")", "");
        if (isMinus)
            return "-" + currency;
        return currency;
    }

    /**
     * 转换到RGB色彩的Hex串
     *
     * @param r 红色
     * @param g 绿色
     * @param b 蓝色
     * @return Hex串描述
     */
    public static String toRgbHexString(int r, int g, int b) {
        StringBuilder builder = new StringBuilder("#");
        builder.append(toHexByte(r));
        builder.append(toHexByte(g));
        builder.append(toHexByte(b));
        return builder.toString();
    }

    /**
     * 转换到ARGB色彩的Hex串
     *
     * @param a 透明度
     * @param r 红色
     * @param g 绿色
     * @param b 蓝色
     * @return Hex串描述
     */
    public static String toArgbHexString(int a, int r, int g, int b) {
        StringBuilder builder = new StringBuilder("#");
        builder.append(toHexByte(a));
        builder.append(toHexByte(r));
        builder.append(toHexByte(g));
        builder.append(toHexByte(b));
        return builder.toString();
    }

    /**
     * 格式化金额数字
     *
     * @param v 待格式化的数字（若数值超过15位精度会转成科学计数法，因此允许的最大数值为999 999 999 999 999）
     * @return 本地货币格式
     */
    public static String formatAmount(double v) {
        // Magnitudes above 100000 are shown in units of 10000 with the suffix 万, and if the scaled
        // value still exceeds 1000 it also gets comma grouping through formatCurrency. Smaller
        // values are reformatted by StringUtil.formatDecimal, and a parse failure falls back to 0.
        if (Math.abs(v) > 100000) {
            v = Float.parseFloat((StringUtil.formatDecimal(v / 10000)));
            if (Math.abs(v) > 1000)
                return trimTrailingZeros(formatCurrency(v)) + "万";
            else
                return trimTrailingZeros(StringUtil.formatDecimal(v)) + "万";
        } else {
            try {
                v = Double.parseDouble(StringUtil.formatDecimal(v));
            } catch (Exception e) {
                e.printStackTrace();
                v = 0.00;
            }
        }

        return trimTrailingZeros(formatCurrency(v));
    }

    /**
     * 转换获得色值的Hex分量
     *
     * @param value 色值分量
     * @return Hex分量
     */
    private static String toHexByte(int value) {
        // Only the low eight bits are used, and the result is padded to two upper-case digits: 10
        // gives "0A" and 300 gives "2C", so toRgbHexString(255, 128, 0) returns "#FF8000".
        StringBuilder builder = new StringBuilder(Integer.toHexString(value & 0x00FF));
        while (builder.length() < 2)
            builder.insert(0, "0");
        return builder.toString().toUpperCase();
    }

    /**
     * 去除结尾无效的0。
     *
     * @param value 需要处理的字符串
     * @return 处理后的字符串。
     */
    public static String trimTrailingZeros(String value) {
        // Examples: "12.00", "12.0" and "12." become "12", and "12.50" becomes "12.5". "12.05" and
        // "12.350" stay as they are because the regex needs exactly one non-zero digit before the
        // final zero. Null or empty input is returned unchanged.
        if (!TextUtils.isEmpty(value)) {
            if (value.endsWith(".00"))
                value = value.substring(0, value.length() - 3);

            else if (value.endsWith(".0"))
                value = value.substring(0, value.length() - 2);

            else if (value.endsWith("."))
                value = value.substring(0, value.length() - 1);

            else if (matchesRegex(value, ".*\\.[1-9]0"))
                value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    /**
     * The pattern is compiled on every call and must match the whole input.
     */
    public static boolean matchesRegex(final String input, final String regex) {
        return Pattern.compile(regex).matcher(input).matches();
    }
}
