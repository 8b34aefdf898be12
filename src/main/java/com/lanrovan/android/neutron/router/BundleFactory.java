/*
 * Singleton factory for route bundles; create and createBundle both make a new BaseBundle for the
 * url on each call.
 */
package com.lanrovan.android.neutron.router;

/**
 * Makes the route bundle of a neutron url ("nt://host/path?query").
 */
public class BundleFactory {
    private static final BundleFactory instance = new BundleFactory();

    public static BundleFactory getInstance() {
        return instance;
    }

    public IBundle create(String url) {
        return new BaseBundle(url);
    }

    public IBundle createBundle(String url) {
        return create(url);
    }
}
