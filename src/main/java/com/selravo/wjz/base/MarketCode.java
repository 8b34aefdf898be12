/*
 * Lists app distribution markets, each pairing a channel code with a short name. fromContext reads
 * the running app's market code through AppUtil and passes it to fromCode, which scans the
 * constants for an exact code match. Both return null when no constant matches, so callers must
 * handle a missing market.
 */
package com.selravo.wjz.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lanrovan.lib.common.utils.AppUtil;

/**
 * 应用市场
 */

public enum  MarketCode {
    MARKET_OFFICIAL("00000001", "web"),
    MARKET_360("21000010", "360"),
    MARKET_XIAOMI("21000086", "xiaomi"),
    MARKET_HUAWEI("21000031", "huawei"),
    MARKET_VIVO("21000066", "vivo"),
    MARKET_MEIZU("21000044", "meizu"),
    MARKET_OPPO("21000026", "OPPO"),
    MARKET_BAIDU("2100000l", "baidu"),
    MARKET_WANDOUJIA("2100001e", "wandoujia"),
    MARKET_LENOVO("21000025", "lenovo"),
    MARKET_SOUGOU("21000007", "sougou"),
    MARKET_LETVSTORE("21a00006", "letvstore"),
    MARKET_CHUIZI("21a00061", "chuizi"),
    MARKET_SAMSUNG("21000009", "samsung"),
    MARKET_QQ("21000013", "qq"),
    MARKET_GOOGLE("21000034", "google"),

    MARKET_XIAOYUAN("28a00281" ,"xiaoyuan"),
    MARKET_HUANLIANG("28a00280" ,"huanliang"),
    MARKET_FENXIANG("30a00005" ,"fenxiang"),

    MARKET_DOUYIN_1("25a02277", "douyin1"),
    MARKET_DOUYIN_2("25a02278", "douyin2"),
    MARKET_DOUYIN_3("25a02279", "douyin3"),
    MARKET_HUOSHAN_1("25a02274", "huoshan1"),
    MARKET_HUOSHAN_2("25a02275", "huoshan2"),
    MARKET_HUOSHAN_3("25a02276", "huoshan3"),
    MARKET_TOUTIAO_1("25a02268", "toutiao1"),
    MARKET_TOUTIAO_2("25a02269", "toutiao2"),
    MARKET_TOUTIAO_3("25a02270", "toutiao3");

    /**
     * fromCode and fromContext match on code alone; name is only exposed through getName and
     * toString.
     */
    private String code;
    private String name;

    MarketCode(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * 从市场代码获取一个应用市场
     */
    public static MarketCode fromCode(String code) {
        // TextUtils.equals is exact and case-sensitive, and the first constant in declaration
        // order wins. Every constant has a non-null code, so a null argument matches nothing and
        // returns null.
        MarketCode market = null;

        MarketCode[] markets = MarketCode.values();
        if (null != markets && markets.length > 0) {
            for (MarketCode m : markets) {
                if (TextUtils.equals(m.code, code)) {
                    market = m;
                    break;
                }
            }
        }

        return market;
    }

    /**
     * 从所在context获取当前App的应用市场
     */
    public static MarketCode fromContext(Context context) {
        // Returns null if AppUtil throws NameNotFoundException, after printing the trace. It also
        // returns null when the reported code matches no constant.
        MarketCode market = null;
        try {
            String marketCode = AppUtil.getMarketCode( context);
            market = fromCode(marketCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return market;
    }

    /**
     * Produces "code:<code>, name:<name>", so this text, unlike FlavorCatelog's, would not be
     * matched by fromCode.
     */
    @Override
    public String toString() {
        return "code:" + code + ", name:" + name;
    }
}
