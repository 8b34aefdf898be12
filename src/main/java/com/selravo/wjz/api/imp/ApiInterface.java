package com.selravo.wjz.api.imp;

import com.selravo.wjz.utils.Security;

public class ApiInterface {
    public static String cdnHost = "https://cdn.ledger.example/";
    private static int pendingCount;
    public static String host = "https://app.ledger.example";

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
        String beat = Security.md5(key + "YOUR_SIGN_SALT");
        return Security.sha1(beat);
    }
}
