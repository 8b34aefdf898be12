/*
 * Holds an ordered list of URL rewrite rules and uses them to rebuild a bundle. The rewrite method
 * chains the rules in insertion order, then creates a fresh bundle from the final URL and copies
 * the activity, content, callback and request code.
 */
package com.lanrovan.android.neutron.vo;

import com.lanrovan.android.neutron.Rewrite.RewriteRule;
import com.lanrovan.android.neutron.router.BundleFactory;
import com.lanrovan.android.neutron.router.IBundle;

import java.util.ArrayList;

public class RewriteConfig {

    private ArrayList<RewriteRule> rewrites = new ArrayList<>();

    public ArrayList<RewriteRule> getRewrites() {
        return rewrites;
    }

    public void putRewrite(RewriteRule rewriteRule) {
        rewrites.add(rewriteRule);
    }

    public IBundle rewrite(IBundle origin) {
        String url = origin.getURL().toString();
        for (RewriteRule rewrite : rewrites) {
            url = rewrite.rewrite(url);
        }
        IBundle newBundle = BundleFactory.getInstance().create(url);
        newBundle.setActivity(origin.getActivity());
        newBundle.setContent(origin.getParams().getContent());
        newBundle.setCallBack(origin.getCallBack());
        // The request code round-trips as a string; a bundle that was never given one yields the
        // default 0.
        newBundle.setRequestCode(Integer.valueOf(origin.getParams().get("requestCode", String.valueOf(0))));
        return newBundle;
    }
}
