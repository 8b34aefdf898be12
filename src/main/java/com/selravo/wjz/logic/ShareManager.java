/*
 * Builds share requests for the WeChat open SDK, and launches SMS, email and QQ share intents,
 * from one singleton. Webpage shares enter through shareWithResource, which decodes a bundled
 * drawable, or through shareWithUrl, which loads a remote image through ImageLoader and falls back
 * to the app logo. Both end in shareWebpage. shareWebpage shrinks the icon to a thumbnail on an
 * AsyncTask, then buildWebpageRequest wraps the title, description, URL and PNG thumbnail bytes
 * into a request that is sent on the main thread. Every WeChat path first checks that the app is
 * installed and shows a toast instead of sending when it is not. Scene 0 maps to a chat session
 * and scene 1 to the timeline.
 */
package com.selravo.wjz.logic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.ui.view.ToastWjz;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class ShareManager {
    /**
     * Holds the application context when the object comes from getInstance, or any context when it
     * is built with the public constructor. The kind of context decides whether the startActivity
     * calls below add FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;
    private static ShareManager instance;
    /**
     * Optional callback, set through setShareListener, that receives the scene number each time
     * shareWebpage queues its background task.
     */
    private JSShareListener shareListener;

    public ShareManager(Context context){
        this.context = context;
    }

    /**
     * Double-checked lazy singleton. The first caller's context is reduced to its application
     * context, and the contexts passed by later callers are ignored.
     */
    public static ShareManager getInstance(Context context){
        if (instance == null){
            synchronized (ShareManager.class){
                if (instance == null){
                    instance = new ShareManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Shares a webpage with a bundled drawable as its icon. The share call sits in finally, so if
     * decoding throws, the page is still sent with a null bitmap rather than the share being
     * dropped.
     */
    @SuppressLint("StaticFieldLeak")
    public void shareWithResource(final int scene, final String title, final String content,
                                 final String url, final int resId, final String transaction){
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            shareWebpage(scene, title, content, url, bitmap, transaction);
        }
    }

    /**
     * Loads imgUrl asynchronously and shares only from the loader's callbacks: with the loaded
     * bitmap on success, or with the app logo on failure. A cancelled load shares nothing, and
     * this method returns before any share happens.
     */
    public void shareWithUrl(final int scene, final String title, final String content,
            final String url, final String imgUrl, final String transaction){
        ImageLoader.getInstance().loadImage(imgUrl, ImageUtil.getDefaultOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Fallback icon, so that a broken or unreachable image URL still produces a share
                // with a thumbnail.
                Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_logo);
                shareWebpage(scene, title, content, url, icon, transaction);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                shareWebpage(scene, title, content, url, loadedImage, transaction);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Central webpage share path. A null title is replaced by a fixed app title. The description,
     * url and transaction are copied into final locals so that the anonymous AsyncTask can capture
     * them.
     */
    @SuppressLint("StaticFieldLeak")
    public void shareWebpage(final int scene, String title, final String description,
                            final String url, Bitmap icon, String transaction){
        String shareTitle = title;
        if (shareTitle == null) shareTitle = "微记账";
        final String shareDesc = description;
        final String shareUrl = url;
        final String tranNum = transaction;

        // A new IWXAPI is created on each call from the held context. The install check below
        // gates both the send and the listener callback.
        final IWXAPI api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", true);
        if (!api.isWXAppInstalled()){
            ToastWjz.getInstance().show("亲，还没装微信哦！");
        }else {
            final String shareTitle2 = shareTitle;
            // Thumbnail scaling runs in doInBackground, off the main thread. onPostExecute then
            // builds and sends the request on the main thread using the scaled bitmap.
            new AsyncTask<Bitmap, Integer, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Bitmap ... param) {
                    return resizeBitmap(param);
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    sendToWeixin(bitmap);
                }

                protected Bitmap resizeBitmap(Bitmap ... param){
                    // execute(icon) always passes exactly one element, but that element can be
                    // null, and a null element is still handed to createThumbnail.
                    if (param != null && param.length > 0){
                        return ImageUtil.createThumbnail(param[0]);
                    }
                    return null;
                }

                protected void sendToWeixin(Bitmap thumb){
                    SendMessageToWX.Req req = buildWebpageRequest(shareTitle2, shareDesc, shareUrl, thumb);
                    // The caller's transaction string is passed through unchanged, and a null
                    // stays null.
                    req.transaction = tranNum;
                    // Scene 0 selects a chat session and scene 1 the timeline. Any other value
                    // leaves req.scene at the Req default.
                    switch (scene){
                        case 0:
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            break;
                        case 1:
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            break;
                    }
                    api.sendReq(req);
                }
            }.execute(icon);

            // Fires right after the task is queued, before the thumbnail is built or the request
            // is sent. It therefore signals a tap, not a completed share.
            if (this.shareListener != null){
                this.shareListener.onShareTouched(scene);
            }
        }
    }

    /**
     * Thumbnail bytes are attached only when an icon exists. With a null icon, the message goes
     * out without thumbData.
     */
    private SendMessageToWX.Req buildWebpageRequest(String title, String description, String url, Bitmap icon){
        WXMediaMessage msg = buildWebpageMessage(title, description, url);
        if (icon != null){
            msg.thumbData = bitmapToBytes(icon);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        return req;
    }

    private WXMediaMessage buildWebpageMessage(String title, String description, String webpageUrl){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        return msg;
    }

    /**
     * Encodes losslessly as PNG, so the quality argument of 100 has no effect. A null bitmap
     * throws NullPointerException here.
     */
    public byte[] bitmapToBytes(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Builds a text message in which the same string serves as both the text object and the
     * message description.
     */
    private SendMessageToWX.Req buildTextRequest(String text){
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;

        return req;
    }

    /**
     * Wraps the bitmap in an image object. The request's transaction comes from createTransaction
     * with the prefix "img".
     */
    private SendMessageToWX.Req buildImageRequest(String description, Bitmap imageData){
        WXImageObject imageObject = new WXImageObject(imageData);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("img");
        req.message = msg;

        return req;
    }

    /**
     * Prefixes the current time in milliseconds with type. For example, type "img" at clock 12345
     * gives img12345, and a null type gives just 12345. Two calls within the same millisecond
     * return the same string.
     */
    private String createTransaction(String type){
        String transaction = null;
        if (type == null){
            transaction = String.valueOf(System.currentTimeMillis());
        }else{
            transaction = type + System.currentTimeMillis();
        }
        return transaction;
    }

    /**
     * Uses the same install check and scene mapping as the webpage path, but sends synchronously
     * on the calling thread and does not scale the bitmap.
     */
    public void shareImage(int scene, String description, Bitmap imageData){
        IWXAPI api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", true);
        if (!api.isWXAppInstalled()){
            ToastWjz.getInstance().show("亲，还没装微信哦！");
        }else{
            SendMessageToWX.Req req = buildImageRequest(description, imageData);
            switch (scene){
                case 0:
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    break;
                case 1:
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    break;
            }
            api.sendReq(req);
        }
    }

    public void shareText(int scene, String text){
        IWXAPI api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", true);
        if (!api.isWXAppInstalled()){
            ToastWjz.getInstance().show("亲，还没装微信哦！");
        }else{
            // Here the transaction tag depends on the scene: one fixed tag for a session and
            // another for the timeline. Any other scene leaves both the tag and the scene unset.
            SendMessageToWX.Req req = buildTextRequest(text);
            switch (scene){
                case 0:
                    req.transaction = "weixin";
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    break;
                case 1:
                    req.transaction = "weixin_circle";
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    break;
            }
            api.sendReq(req);
        }
    }

    /**
     * Opens the SMS composer with no recipient. FLAG_ACTIVITY_NEW_TASK is required when an
     * activity is started from a non-Activity context, such as the singleton's application
     * context.
     */
    public void sendSms(String text){
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        sendIntent.putExtra("sms_body", text);
        if (!(context instanceof Activity)) sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(sendIntent);
    }

    /**
     * The mailto: data limits the handlers to email apps. The subject and body are prefilled, and
     * no recipient is set.
     */
    public void sendEmail(String title, String text){
        Intent emailInt = new Intent(Intent.ACTION_SENDTO);
        emailInt.setData(Uri.parse("mailto:"));
        emailInt.putExtra(Intent.EXTRA_SUBJECT, title);
        emailInt.putExtra(Intent.EXTRA_TEXT, text);
        if (!(context instanceof Activity)) emailInt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(emailInt);
    }

    /**
     * Sends a plain-text SEND intent to an explicit component in the QQ package. Any failure to
     * start it, such as the app being absent, is caught and shown as a toast.
     */
    public void shareToQq(String text){
        try {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mobileqq",
                    "com.tencent.mobileqq.activity.JumpActivity");
            intent.setComponent(comp);
            intent.setAction("android.intent.action.SEND");
            intent.setType("text/*");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch (Exception e){
            ToastWjz.getInstance().show("无法打开QQ客户端");
        }
    }

    public void setShareListener(JSShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Callback for share taps. shareType receives the raw scene number that was passed to
     * shareWebpage.
     */
    public static interface JSShareListener{
        public void onShareTouched(int shareType);
    }
}
