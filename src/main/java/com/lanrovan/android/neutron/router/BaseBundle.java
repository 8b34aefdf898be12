/*
 * Parses an nt-scheme URL into a routing bundle: each query parameter becomes a Params entry, and
 * the content parsed from the URL is stored as the bundle content. The activity, request code and
 * callback are filled in afterwards through setters. The constructor never throws; any failure is
 * recorded as URL_ERROR in the parse status. The deprecated build methods are chaining forms of
 * the setters.
 */
package com.lanrovan.android.neutron.router;

import android.app.Activity;
import android.net.Uri;

import com.lanrovan.android.neutron.NeutronManage;
import com.lanrovan.android.neutron.utils.StringUtils;
import com.lanrovan.lib.common.assist.Log;

public class BaseBundle implements IBundle {
    /**
     * Starts as Uri.EMPTY, so getURL never returns null when the input string is empty.
     */
    private Uri url = Uri.EMPTY;
    private Params params = new Params();
    /**
     * Stays PARSE_OK unless the constructor meets an empty string, a scheme other than nt, or an
     * exception while reading the query.
     */
    private ParseStatus parseStatus = ParseStatus.PARSE_OK;
    private INeutronCallBack callBack;
    private Activity activity;

    public BaseBundle(String url) {
        if (StringUtils.isEmpty(url)) {
            Log.d("BaseBundle", "传入空URL");
            parseStatus = BaseBundle.ParseStatus.URL_ERROR;
        } else {
            this.url = Uri.parse(url);
            if (!"nt".equals(this.url.getScheme())) {
                Log.d("BaseBundle", "传入非统跳URL:" + url);
                parseStatus = BaseBundle.ParseStatus.URL_ERROR;
            } else {
                try {
                    parseQuery(this.url);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("BaseBundle", "url:" + url + "参数错误");
                    parseStatus = ParseStatus.URL_ERROR;
                }
            }
        }
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setRequestCode(int requestCode) {
        // The request code is stored as a string under "requestCode", the same key RewriteConfig
        // reads back when it copies a bundle.
        params.put("requestCode", String.valueOf(requestCode));
    }

    @Override
    public void setContent(String content) {
        params.putContent(content);
    }

    @Override
    public void setCallBack(INeutronCallBack callBack) {
        // Wraps only once: a callback that is already a ProxyNeutronCallBack is stored as is, so
        // copying a callback between bundles does not nest proxies.
        if (callBack instanceof ProxyNeutronCallBack) {
            this.callBack = callBack;
        } else {
            this.callBack = new ProxyNeutronCallBack<>(callBack);
        }
    }

    /**
     * @deprecated 废弃,不要再使用
     */
    @Override
    @Deprecated
    public void start() {
        NeutronManage.getInstance().routeBundle(this);
    }

    @Override
    public ParseStatus getParseStatus() {
        return parseStatus;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Params getParams() {
        return params;
    }

    @Override
    public INeutronCallBack getCallBack() {
        return callBack;
    }

    @Override
    public Uri getURL() {
        return url;
    }

    @Override
    public String getSource() {
        return url.getScheme() + "://" + url.getHost() + url.getPath();
    }

    /**
     * @deprecated 废弃
     */
    @Override
    @Deprecated
    public IBundle buildContent(String content) {
        setContent(content);
        return this;
    }

    /**
     * @deprecated 废弃
     */
    @Override
    @Deprecated
    public IBundle buildActivity(Activity activity) {
        setActivity(activity);
        return this;
    }

    /**
     * @deprecated 废弃
     */
    @Override
    @Deprecated
    public IBundle buildRequestCode(int requestCode) {
        setRequestCode(requestCode);
        return this;
    }

    /**
     * @deprecated 废弃
     */
    @Override
    @Deprecated
    public IBundle buildCallBack(INeutronCallBack callBack) {
        setCallBack(callBack);
        return this;
    }

    /**
     * getQueryParameter yields the first value when a name repeats. Any exception thrown here is
     * caught by the constructor, which marks the URL as erroneous.
     */
    private void parseQuery(Uri uri) {
        for (String key : uri.getQueryParameterNames()) {
            params.put(key, uri.getQueryParameter(key));
        }
        params.putContent(StringUtils.parseContent(uri));
    }

}
