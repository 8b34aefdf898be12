/*
 * Holds shared constants: a -1 value and string keys for passing the goods search text and hint.
 */
package com.selravo.buyadvice.data.cons;

/**
 * 系统参数常量
 * */
public class Cons {
    public final static int NEGATIVE = -1;

    public static class BundleKey{
        public static final String GOODS_SEARCH_TEXT = "goods_search_text";

        public static final String GOODS_SEARCH_HINT = "goods_search_hint";
    }
}
