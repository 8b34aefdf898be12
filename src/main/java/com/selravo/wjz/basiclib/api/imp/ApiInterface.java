/*
 * Holds the photo, API and web domains read from build config with fixed fallbacks, and signs a
 * URL by appending a constant suffix, digesting it and encoding the digest; ApiTask prefixes
 * relative keys with apiDomain and signs GET queries with signUrl.
 */
package com.selravo.wjz.basiclib.api.imp;

import com.selravo.wjz.basiclib.api.util.Security;
import com.lanrovan.wjz.tool.dataprovider.BuildConfigProvider;

public class ApiInterface {


    public static String photoUrl = com.selravo.wjz.api.imp.ApiInterface.debugHost(BuildConfigProvider.getBuildConfigValue("URL_PHOTO", "https://files.cdn.example/"));

    //跟上BuildConfig.DOMAIN_API
    public static String apiDomain = BuildConfigProvider.getBuildConfigValue("DOMAIN_API", "https://api.company.example");
    //跟上BuildConfig.DOMAIN_WEB
    public static final String webDomain = BuildConfigProvider.getBuildConfigValue("DOMAIN_WEB", ".company.example");
    public static String signUrl(String url) {
        String sign = url + "<SIGN_SALT>";
        String result = Security.encode(Security.digest(sign));
        return result;
    }
}
