/*
 * Shares to the WeChat timeline. A non-empty URL becomes a webpage link with a thumbnail from the
 * first prepared path; otherwise that path is shared as a local image. Unlike the chat variant, it
 * does not look at mini program data.
 */
package com.soltabex.share.auth;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.soltabex.share.IAuthInfo;

import java.util.List;

/**
 * 分享朋友圈用的微信SDK的认证管理类
 */
public class WeiXinCircle extends BaseWeiXinShare {

    public WeiXinCircle(Activity activity, IAuthInfo data) {
        super(activity, data);
    }

    @Override
    public int getScene() {
        return SendMessageToWX.Req.WXSceneTimeline;
    }

    @Override
    protected void setMediaObject(WXMediaMessage msg, List<String> realFilePaths) {
        String url = getShareData().getUrl();
        // realFilePaths must be non-empty; the first path serves either as the thumbnail source or
        // as the image itself.
        String filePath = realFilePaths.get(0);
        if (!TextUtils.isEmpty(url)) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            msg.mediaObject = webpage;

            msg.thumbData = fetchThumbData(filePath, false);
        } else {
            WXImageObject imgObj = new WXImageObject();
            imgObj.imagePath = filePath;
            msg.mediaObject = imgObj;

        }
    }



}
