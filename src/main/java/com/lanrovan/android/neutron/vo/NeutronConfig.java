/*
 * Holds the route lookup table and the URL rewrite rules in final fields set once at construction,
 * with no null checks.
 */
package com.lanrovan.android.neutron.vo;

public class NeutronConfig {

    private final RouterConfig router;
    private final RewriteConfig rewrite;

    public NeutronConfig(RouterConfig router, RewriteConfig rewrite) {
        this.router = router;
        this.rewrite = rewrite;
    }

    public RewriteConfig getRewrite() {
        return rewrite;
    }

    public RouterConfig getRouter() {
        return router;
    }
}
