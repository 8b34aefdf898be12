package com.lanrovan.android.middleware.ex;

import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.middleware.BridgeMiddleWare;

/**
 * Bridge action compatTakePicture: the page has a photo taken or picked and uploaded to its url.
 */
public class GalleryBridgeMiddleWare extends BridgeMiddleWare {

    @Override
    public JsCallHandler getJsCallHandler() {
        return new GalleryJsBridge();
    }

    @Override
    public String getBridgeName() {
        return "compatTakePicture";
    }

    @Override
    public boolean allowDestroyCallback() {
        return false;
    }
}
