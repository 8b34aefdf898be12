/*
 * Holds the server base addresses and the page addresses built from them, plus hashing helpers for
 * request strings and file names. Each base goes through debugHost once, during class
 * initialisation, so an SDKManager debug override must exist before this class is first used. The
 * final page constants are joined from host and cdnHost at that same moment. They do not follow
 * later changes to the public host fields.
 */
package com.selravo.wjz.api.imp;

import com.selravo.wjz.utils.Security;
import com.lanrovan.lib.common.sdk.SDKManager;

public class ApiInterface {
    public static String cdnHost = debugHost("https://cdn.ledger.example/");
    private static int pendingCount;
    public static String host = debugHost("https://app.ledger.example");
    public static String weixinHost = debugHost("https://api.weixin.qq.com");

    public static final String sheetTransparentUrl = cdnHost + "/sheet/transparent/";

    public static final String jtzdV2Url = host + "/html/jtzd_2.0.html";
    public static final String grzdV2Url = host + "/html/grzd_2.0.html";

    public static final String jtzdUrl = host + "/html/jtzd.html";

    public static final String aboutLsjUrl = host + "/whatwjz/aboutlsj.html";

    public static final String privacyUrl = host + "/pc/yszc.html";
    public static final String serviceTermsUrl = host + "/pc/fwtk.html";
    public static final String illustrateUrl = host + "/html/illustrate.html";

    public static final String homeUrl = host + "/whatwjz/index.html";
    public static final String helpUrl = host + "/whatwjz/help.html";

    public static final String islabelUrl = host + "/html/islabel_2.0.html";

    public static final String bxDetailUrl = host + "/html/bx_detail_2.0.html";
    public static final String detailUrl = host + "/html/detail_2.0.html";
    public static final String monthDbUrl = host + "/html/monthdb_2.0.html";
    public static final String monthDbAltUrl = host + "/html/monthdb_2.0.html";
    public static final String jtzdV2AltUrl = host + "/html/jtzd_2.0.html";
    public static final String jieqianUrl = host + "/html/jieqian.html";

    public static final String financingUrl = host + "/huodong/paipainet/financing.html";
    public static final String registerUrl = host + "/huodong/paipainet/register.html";

    /**
     * 混淆前面的key
     */
    public static String buildApiHost(String key) {
        // md5-hashes the string with a fixed suffix appended, then sha1-hashes that digest.
        // ApiTask appends the result as the sign parameter of signed GET addresses.
        String beat = Security.md5(key + "YOUR_SIGN_SALT");
        return Security.sha1(beat);
    }

    /**
     * The file name a local file is stored under: the name's md5, so it does not show what it holds.
     */
    public static String encodeName(String name) {
        return Security.md5(name);
    }

    /**
     * The debug-URL setting (SDKManager.getDebugUrl(), keyed by host name as the SDKs read it)
     * replaces scheme://host of a default address, e.g. "app.ledger.example" -> "http://127.0.0.1:8080".
     */
    public static String debugHost(String url) {
        // origin keeps scheme and host up to the first slash after the scheme, and name drops the
        // scheme, so the lookup uses the bare host. The override loses a trailing slash before the
        // remaining path is appended, which keeps the slash from being doubled.
        String origin = url.replaceFirst("^(\\w+://[^/]+).*$", "$1");
        String name = origin.replaceFirst("^\\w+://", "");
        String base = SDKManager.getInstance() == null ? null : SDKManager.getInstance().getDebugUrl().get(name);
        if (base == null || base.isEmpty()) {
            return url;
        }
        return base.replaceFirst("/$", "") + url.substring(origin.length());
    }
}
