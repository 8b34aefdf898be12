/*
 * Classifies request paths by exact match against static lists: outside production builds,
 * matching paths are sent by ApiTask to test hosts instead of apiDomain, and paths in the JSON
 * list are posted as a JSON body in every build. All lists are filled in the static initializer
 * and matched with List.contains, so a path carrying a host or query string does not match.
 */
package com.selravo.wjz.basiclib.api.imp;

import com.lanrovan.wjz.tool.dataprovider.BuildConfigProvider;

import java.util.ArrayList;

public class UrlDevManager {

    private static UrlDevManager instance = null;
    private static ArrayList<String> webApiPaths = new ArrayList();
    private static ArrayList<String> h5HostPaths = new ArrayList();
    private static ArrayList<String> h5BuyadvicePaths =new ArrayList();
    private static ArrayList<String> jsonBodyPaths = new ArrayList();
    static {
        webApiPaths.add("/api/newmine/info");
        webApiPaths.add("/api/newmine/updateDeposit");
        webApiPaths.add("/api/share/punchIn");


        h5BuyadvicePaths.add("/h5/buyadvice/top");
        h5BuyadvicePaths.add("/h5/buyadvice/jwy/index");
        h5BuyadvicePaths.add("/h5/buyadvice/hhq/index");
        h5BuyadvicePaths.add("/h5/buyadvice/hy/getCatalog");
        h5BuyadvicePaths.add("/h5/buyadvice/hy/index");
        h5BuyadvicePaths.add("/h5/buyadvice/ss/index");

        jsonBodyPaths.add("/h5/buyadvice/hy/index");
        jsonBodyPaths.add("/h5/buyadvice/ss/index");


    }



    /**
     * All state is static, so the instance only gives callers a shared access point.
     */
    public static UrlDevManager getInstance() {
        if (instance == null) {
            synchronized (UrlDevManager.class) {
                if (instance == null) {
                    instance = new UrlDevManager();
                }
            }
        }
        return instance;
    }

    public boolean isWebApiUrl(String url) {
        // PRODUCTION_ENVIRONMENT defaults to false, so a build without that value treats listed
        // paths as test paths; /api/share/punchIn then maps to the web-api test host.
        if (!BuildConfigProvider.getBuildConfigValue("PRODUCTION_ENVIRONMENT", false) && webApiPaths.contains(url)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Not gated by the build flag; both entries also appear in the buy-advice list.
     */
    public boolean isJsonBodyUrl(String url){
        if(jsonBodyPaths.contains(url)){
            return true;
        }else {
            return false;
        }
    }

    public boolean isH5HostUrl(String url) {
        if (!BuildConfigProvider.getBuildConfigValue("PRODUCTION_ENVIRONMENT", false) && h5HostPaths.contains(url)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isH5BuyadviceUrl(String url){
        if (!BuildConfigProvider.getBuildConfigValue("PRODUCTION_ENVIRONMENT",false) && h5BuyadvicePaths.contains(url)){
            return true;
        }else{
            return false;
        }
    }
}
