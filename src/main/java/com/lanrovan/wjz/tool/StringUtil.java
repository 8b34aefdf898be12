package com.lanrovan.wjz.tool;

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

        // Non-greedy match, so only the first quoted section is taken; e.g. a"b"c"d" gives b.
        // Input with no quote pair is returned unchanged.
        Pattern p = Pattern.compile("\"(.*?)\"");

        Matcher m = p.matcher(s);
        if (m.find()) {
            String in = m.group();

            out = in.substring(1, in.length()-1);
        }

        return out;
    }

    /**
     * Null-safe: two nulls count as equal, one null never equals a non-null; other CharSequences
     * are compared char by char.
     */
    public static boolean contentEquals(final CharSequence cs1, final CharSequence cs2) {
        boolean result = false;

        if (cs1 == cs2) {
            result = true;
        } else if (cs1 != null && cs2 != null) {
            final int length1 = cs1.length();
            if (length1 == cs2.length()) {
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
        // Always two decimals and at least one integer digit, e.g. 3.456 gives 3.46 and 0.5 gives
        // 0.50.
        return new DecimalFormat("#0.00").format(value);
    }

    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }

    public static boolean isNotEmpty(String string){
        return string != null && !isEmpty(string);
    }
}
