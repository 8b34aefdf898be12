/*
 * Handles a server response that describes a React Native bundle. It checks the network policy,
 * parses the bundle metadata, and skips the download when the bundle matches the one shipped with
 * the app or the last one installed. Otherwise it downloads the zip to one fixed path, keeps it
 * only if its shasum matches the metadata, and passes it to SingleBundleManager.installBundle.
 * Download, check and install run as one Rx chain, and the outcome is only logged. The zip path is
 * static, so every instance writes to the same file.
 */
package com.lanrovan.android.rn.bridge.bundle.single;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanrovan.android.rn.bridge.BundleUpdatePolicy;
import com.lanrovan.android.rn.bridge.ReactBridgeSDK;
import com.lanrovan.android.rn.bridge.SimpleSubscriber;
import com.lanrovan.android.rn.bridge.config.WaxConfig;
import com.lanrovan.android.rn.bridge.util.FileUtils;
import com.lanrovan.android.rn.bridge.util.NetUtils;
import com.lanrovan.android.rn.bridge.util.RNDownLoader;
import com.lanrovan.android.rn.bridge.vo.BundleMeta;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.functions.Func1;

public class SingleBundleCallBack implements Action1<String>{
    /**
     * Built when the class loads from ReactBridgeSDK.getApplication(), so the SDK application must
     * already be set before this class is first touched.
     */
    private static final String bundlePath = ReactBridgeSDK.getApplication().getFilesDir()+"/rnbundle.zip";
    private static final String TAG = "SingleBundleCallBack";
    private RNDownLoader downloader = new RNDownLoader();
    private SingleBundleManager bundleManager;
    private Context context;


    public SingleBundleCallBack(Context context, SingleBundleManager bundleManager){
        this.context = context;
        this.bundleManager = bundleManager;
    }


    @Override
    public void call(String s) {
        loadBundle(s);
    }


    public void loadBundle(String s) {
        // Under the WIFI policy, a response that arrives off Wi-Fi is dropped, not deferred; a
        // later response has to trigger the download again.
        if ((ReactBridgeSDK.getConfiguration().getUpdatePolicy() == BundleUpdatePolicy.WIFI) && !NetUtils.isWifi()) {
            return;
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(s);
        } catch (JSONException e) {
            Log.e(TAG, "invalid resp: " + s);
            return;
        }

        final BundleMeta meta = BundleMeta.from(jsonObject);
        final String url = meta.url;
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "invalid bundle url:" + s);
            return;
        }

        final BundleMeta latestMeta = this.bundleManager.getLatestMeta();

        // The shipped-bundle check applies only while nothing has been installed yet. Once a
        // latest meta exists, only the equality test below decides.
        if (latestMeta == null && isSameShasum(jsonObject.optString("shasum"))) {
            Log.d(TAG, "shasum is same");
            return;
        }
        // This relies on BundleMeta.equals. With no installed meta, equals(null) is false, so a
        // response that passed the check above is always downloaded.
        boolean shouldUpdate = !meta.equals(latestMeta);
        if (!shouldUpdate) {
            Log.d(TAG, "this bundle had downloaded,ignore it!");
            return;
        }

        downloader.download(url, bundlePath)
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        return FileUtils.computeShasum(bundlePath).equals(meta.shasum);
                    }
                })
                .first()
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        return bundleManager.installBundle(bundlePath, meta);
                    }
                })
                .subscribe(new SimpleSubscriber<Boolean>() {
                    @Override
                    public void onStart() {
                        Log.d(TAG, "loadBundle download bundle ");
                    }

                    @Override
                    public void onNext(Boolean result) {
                        if(!result){
                            Log.d(TAG, "unzip bundle failed");
                        }else{
                            Log.d(TAG, "download bundle success");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Reached on download failure or shasum mismatch, so a bad or partial zip
                        // is not left at the shared path.
                        FileUtils.deleteFile(bundlePath);
                        Log.e(TAG, "download bundle failed", throwable);

                    }
                });
    }

    /**
     * JSONObject.optString gives "" for a missing "shasum", and "" never equals a null config
     * value. Any exception from WaxConfig counts as "not same".
     */
    private boolean isSameShasum(String shasum){
        boolean result = false;
        try{
            result = TextUtils.equals(shasum, WaxConfig.getShasums());
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }

}
