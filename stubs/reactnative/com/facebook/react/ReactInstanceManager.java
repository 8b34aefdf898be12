// Stand-in for React Native (com.facebook.react): the RN instance; it only remembers which JS bundle file it runs.
package com.facebook.react;

import android.content.Context;

public class ReactInstanceManager {
    private final Context context;
    private String jsBundleFile;

    ReactInstanceManager(Context context) {
        this.context = context;
    }

    public void setJSBundleFile(String jsBundleFile) {
        this.jsBundleFile = jsBundleFile;
    }

    /**
     * Empty; React Native rebuilds the JS context here.
     */
    public void recreateReactContextInBackground() {
    }
}
