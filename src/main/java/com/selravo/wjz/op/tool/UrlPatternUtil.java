/*
 * Sorts out and takes apart link strings by plain string scanning, not by a URI parser. isUrl is
 * the base check that the http and app-scheme tests build on. getUrlWithoutQuery feeds
 * getPathWithoutSlash, and getQueryParameter decodes what getQueryParameter2 finds. Null input
 * gives false or null throughout.
 */
package com.selravo.wjz.op.tool;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Pattern;

/**
 * Reads the links the server and pages hand to the app: web links (http, https) and the app's
 * own routes (nt://app-wjz/&lt;page&gt;?params).
 */
public class UrlPatternUtil {

    /**
     * Needs a scheme that starts with a letter, then "://", then at least one non-space character;
     * any whitespace after the scheme fails the match.
     */
    private static final Pattern URL = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://\\S+$");
    private static final String APP_SCHEME = "nt://app-wjz/";

    public static boolean isUrl(String url) {
        return url != null && URL.matcher(url.trim()).matches();
    }

    public static boolean isValidUrl(String url) {
        return isHttpUrl(url) || isAppSchemeUrl(url);
    }

    public static boolean isHttpUrl(String url) {
        if (!isUrl(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static boolean isAppSchemeUrl(String url) {
        // Unlike isHttpUrl, this test is case-sensitive: only the exact lower-case prefix counts.
        return isUrl(url) && url.trim().startsWith(APP_SCHEME);
    }

    /**
     * The link without its query and fragment.
     */
    public static String getUrlWithoutQuery(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int q = url.indexOf('?');
        int f = url.indexOf('#');
        if (q >= 0) {
            end = q;
        }
        // A '#' before the '?' starts the fragment, so the cut goes there: "a#b?c" gives "a".
        if (f >= 0 && f < end) {
            end = f;
        }
        return url.substring(0, end);
    }

    /**
     * The path after the host, without slashes at either end: "budgetSetting" for
     * nt://app-wjz/budgetSetting?x=1.
     */
    public static String getPathWithoutSlash(String url) {
        String base = getUrlWithoutQuery(url);
        if (base == null) {
            return null;
        }
        int scheme = base.indexOf("://");
        // The search starts after "://", which skips the scheme's own slashes. With no scheme, the
        // first slash anywhere in the string starts the path.
        int start = base.indexOf('/', scheme < 0 ? 0 : scheme + 3);
        if (start < 0) {
            return "";
        }
        String path = base.substring(start);
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    public static boolean hasQueryParameters(String url) {
        if (url == null) {
            return false;
        }
        int q = url.indexOf('?');
        // A trailing '?' with nothing after it counts as having no parameters.
        return q >= 0 && q < url.length() - 1;
    }

    /**
     * The decoded value of the first parameter of that name, or null.
     */
    public static String getQueryParameter(String url, String name) {
        String value = getQueryParameter2(url, name);
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // Malformed escapes, such as a lone '%', make decode throw; the raw value is returned
            // instead.
            return value;
        }
    }

    /**
     * The value of the first parameter of that name as written in the link, or null.
     */
    public static String getQueryParameter2(String url, String name) {
        if (!hasQueryParameters(url) || name == null) {
            return null;
        }
        // The query starts after the first '?', and a fragment is cut off before the text is split
        // on '&'.
        String query = url.substring(url.indexOf('?') + 1);
        int f = query.indexOf('#');
        if (f >= 0) {
            query = query.substring(0, f);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) {
                // A bare key with no '=' matches with an empty value: for "?a&b=1", a gives "" and
                // c gives null.
                return eq < 0 ? "" : pair.substring(eq + 1);
            }
        }
        return null;
    }
}
