/*
 * Builds a WacWebViewFragment for a routed H5 target instead of starting an activity. It makes the
 * same three checks as the activity path, reports ErrorFactory errors to the callback and returns
 * null on failure. On success the namespace and the URL with params appended go into the
 * fragment's arguments.
 */
package com.android.wacai.webview.neutron;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.android.lanrovan.webview.app.WacWebViewFragment;
import com.android.wacai.webview.error.ErrorFactory;
import com.android.wacai.webview.helper.WebViewHelper;
import com.android.wacai.webview.utils.NeutronUtils;
import com.lanrovan.android.neutron.NeutronManage;
import com.lanrovan.android.neutron.RegisterFragmentCallback;
import com.lanrovan.android.neutron.router.IBundle;

public class H5NeutronRegisterFragmentCallback implements RegisterFragmentCallback {
    @Override
    public Fragment callback(IBundle bundle) {
        Fragment fragment = null;
        String source = bundle.getSource();
        String targetH5Url = NeutronManage.getInstance().getTargetCode2(source);
        if (TextUtils.isEmpty(targetH5Url)) {
            if (bundle.getCallBack() != null) {
                bundle.getCallBack().onError(ErrorFactory.create(ErrorFactory.Type.TARGET_IS_NULL));
            }
            return null;
        }

        if(!WebViewHelper.isHttpUrl(targetH5Url)){
            if (bundle.getCallBack() != null) {
                bundle.getCallBack().onError(ErrorFactory.create(ErrorFactory.Type.TARGET_IS_INVALID));
            }
            return null;
        }

        // A null activity is rejected here, as in the activity path.
        if(bundle.getActivity() == null){
            if(bundle.getCallBack() != null){
                bundle.getCallBack().onError(ErrorFactory.create(ErrorFactory.Type.CONTEXT_IS_NULL));
            }
            return null;
        }
        String realTarget = NeutronUtils.appendParamsToUrl(bundle, targetH5Url);

        // for fragment arguments
        Bundle arguments = new Bundle();
        // Same key as the activity path's intent extra; "from_url" carries the target with the
        // bundle's params already appended.
        arguments.putString("nuetron_name_space", bundle.getSource());
        arguments.putString("from_url", realTarget);

        fragment = new WacWebViewFragment();
        fragment.setArguments(arguments);

        return fragment;
    }
}
