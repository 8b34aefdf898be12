/*
 * Holds fixed lists of request paths, filled once by a static block, and answers path queries
 * through a lazily created singleton. Only the special-path list is ever consulted: isSpecialPath
 * checks it, while isSkipped and isIgnored return false for any path, null included.
 */
package com.selravo.wjz.api.imp;

import java.util.ArrayList;

public class UrlDevManager {

    private static ArrayList<String> apiPaths = new ArrayList<>();
    private static ArrayList<String> h5Paths = new ArrayList<>();
    /**
     * Checked with List.contains, so only an exact, case-sensitive match counts; a path passed
     * with a query string or a trailing slash is not special.
     */
    private static ArrayList<String> specialPaths = new ArrayList<>();
    private static UrlDevManager instance;

    static {
        apiPaths.add("/api/share/punchIn");
        apiPaths.add("/api/alertWay/save");
        apiPaths.add("/api/alertWay/list");
        apiPaths.add("/api/newmine/info");
        apiPaths.add("/api/misc/getRefreshInfo");


        apiPaths.add("/api/wishlist/save");
        apiPaths.add("/api/wishlist/delete");
        apiPaths.add("/api/wishlist/detail");
        apiPaths.add("/api/wishlist/have");
        apiPaths.add("/api/wishlist/record");
        apiPaths.add("/api/wishlist/list");
        apiPaths.add("/api/wishlist/detail");

        h5Paths.add("/h5/wishlist/buyadvice/get");
        h5Paths.add("/h5/wishlist/buyadvice/list");

        h5Paths.add("/h5/authWc");

        specialPaths.add("/api/wishlist/save");
        specialPaths.add("/h5/wishlist/buyadvice/get");
    }

    /**
     * Double-checked lazy creation; the instance has no state of its own, since all lists are
     * static.
     */
    public static UrlDevManager getInstance() {
        if (null == instance) {
            synchronized (UrlDevManager.class) {
                if (null == instance) {
                    instance = new UrlDevManager();
                }
            }
        }
        return instance;
    }

    /**
     * 是否跳过不执行
     */
    public boolean isSkipped(String path) {
        return false;
    }

    /**
     * 是否为指定的特殊路径
     */
    public boolean isSpecialPath(String path) {
        return specialPaths.contains(path);
    }

    /**
     * 是否忽略
     */
    public boolean isIgnored(String path) {
        return false;
    }
}
