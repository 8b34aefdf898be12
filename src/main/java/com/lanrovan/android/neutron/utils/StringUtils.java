/*
 * String helpers for the router; isEmpty also treats text made only of whitespace as empty.
 */
package com.lanrovan.android.neutron.utils;

import android.net.Uri;

import com.lanrovan.android.nativeqs.NativeQS;

public class StringUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    /**
     * The url's query as a JSON object text (nested keys such as a[b]=c become objects).
     */
    public static String parseContent(Uri uri) {
        // The encoded query is passed so that NativeQS decodes each part once; a url without a
        // query gives "{}".
        return NativeQS.parse(uri.getEncodedQuery()).toString();
    }
}
