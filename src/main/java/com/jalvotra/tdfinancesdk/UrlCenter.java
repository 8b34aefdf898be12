/*
 * Holds the base and welcome addresses for the chosen environment. useYunEnv and useLanrovanEnv
 * each set the base address and build the welcome URL from it plus getWelcomePath.
 */
package com.jalvotra.tdfinancesdk;

/**
 * @desc:url中心
 */
public class UrlCenter {
    /**
     * Both stay empty until useYunEnv or useLanrovanEnv is called, so getWelcomeUrl returns "" before
     * that.
     */
    private static String welcomeUrl = "";
    private static String baseUrl = "";

    public static String getBaseUrl(){
        return baseUrl;
    }

    /**
     * welcome界面路径
     * @return
     */
    public static String getWelcomePath(){
        return "/open-auth-node/welcome";
    }

    public static String getHost(){
        // Follows LanrovanFinanceSdkEnv's flag directly rather than baseUrl, which only the two
        // use methods set.
        return LanrovanFinanceSdkEnv.isProduction() ? "open.example-platform.example" : "open.example-finance.example";
    }

    public static String getWelcomeUrl(){
        return welcomeUrl;
    }

    /**
     * 使用生产环境
     */
    public static void useYunEnv(){
        baseUrl = "https://open.example-platform.example";
        welcomeUrl = getBaseUrl()+getWelcomePath();
    }

    /**
     * 使用非生产环境
     */
    public static void useLanrovanEnv(){
        baseUrl = "https://open.example-finance.example";
        welcomeUrl = getBaseUrl()+getWelcomePath();
    }
}
