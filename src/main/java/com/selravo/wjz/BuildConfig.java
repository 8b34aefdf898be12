package com.selravo.wjz;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.selravo.wjz";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "wjz";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final boolean PRODUCTION_ENVIRONMENT = false;
    public static final String MARKET_CODE = "0";
    public static final String PLATFORM = "141";
    public static final String URL_PHOTO = "https://files.cdn.example/";
    public static final String DOMAIN_API = "https://api.company.example";
    public static final String DOMAIN_WEB = ".company.example";
}
