/*
 * Sends one image file as a multipart POST and reports the outcome through an IUploadListener.
 * upload builds the request with the SDK access token as a header, a "token" part and the file as
 * an "image/jpeg" part, calls onStart, and then adds the request to the heavy-traffic Volley
 * queue. The raw response bytes go to onSuccess and errors go to onFailed. TakePicParameter
 * carries the options parsed from a JS call.
 */
package com.lanrovan.android.middleware.ex;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lanrovan.lib.common.sdk.SDKManager;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.builder.MultiPartRequestBuilder;
import com.lanrovan.lib.wacvolley.toolbox.ResponseParser;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

class WVImageUploader {

    private String uploadTag = "upload";
    /**
     * May stay null; every callback checks it, so an upload without a listener still runs but
     * reports nothing.
     */
    private IUploadListener listener;

    public WVImageUploader(){
    }

    public void setUploadListener(IUploadListener listener) {
        this.listener = listener;
    }

    public void upload(TakePicParameter parameter, String filepath) {
        MultiPartRequestBuilder<byte[]> builder = new MultiPartRequestBuilder<byte[]>();

        Map<String, String> headers = new HashMap<>();
        // The header value is read fresh from the SDK extractor on every upload.
        headers.put("X-Access-Token", SDKManager.getInstance().getExtractor().getToken());

        builder.setResponseListener(new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] responseArray) {
                if (listener != null) {
                    listener.onSuccess(responseArray);
                }
            }

        }).setMethod(Request.Method.POST) //设置请求方法为POST
                .setUrl(parameter.getUploadUrl()) //设置请求地址
                .setErrorListener(new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError wacError) {
                        if (listener != null) {
                            listener.onFailed(wacError);
                        }
                    }
                })
                .addPart("token", parameter.getToken2()) //添加给服务器的参数
                .setHeaders(headers)//配置请求头的值
                .addPart("image", new File(filepath),null, "image/jpeg")
                .setParser(new ResponseParser<byte[]>() {
                    @Override
                    public Response<byte[]> parse(NetworkResponse response) {
                        // Keeps the body as raw bytes with no decoding; the cache headers are
                        // parsed from the response.
                        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
                    }
                });

        Request<byte[]> request = builder.build();
        // onStart runs synchronously here, after build and before queuing, so any work it does on
        // the file, such as compression, is finished before the request can be sent.
        if (listener != null) {
            listener.onStart();
        }
        // The tag "upload" marks every request from this class, so the queue can address them as a
        // group, for instance with Volley's cancelAll.
        request.setTag(uploadTag);
        VolleyTools.getHeavyTrafficQueue().add(request);
    }

    /**
     * GalleryJsBridge opens the gallery for mode 1, the camera for mode 2 and a chooser for any
     * other value. size is a kilobyte limit that GalleryJsBridge multiplies by 1024. The field
     * defaults are overwritten by the only constructor.
     */
    public static class TakePicParameter implements Serializable {
        public static final int TYPE_TAKE_PHOTO = 1;
        public static final int TYPE_CAMERA = 2;
        public static final int TYPE_BOTH = 3;

        private String token;
        private int size = 200;
        private int mode = TYPE_CAMERA;
        private int tipSeconds = 8;
        private String tips;
        private String uploadUrl;

        public TakePicParameter(String token,int size, int mode, int tipSeconds, String tips, String useUrl) {
            this.token = token;
            this.size = size;
            this.mode = mode;
            this.tipSeconds = tipSeconds;
            this.tips = tips;
            this.uploadUrl = useUrl;
        }

        /**
         * Returns the token field, which is sent as the "token" form part and used in the
         * refreshImage script.
         */
        public String getToken2() {
            return token;
        }

        public int getSize() {
            return size;
        }

        public int getMode() {
            return mode;
        }

        public String getTips() {
            return tips;
        }

        public String getUploadUrl() {
            return uploadUrl;
        }
    }

    public interface IUploadListener{
        void onStart();

        void onSuccess(byte[] responseArray);

        void onFailed(Exception e);
    }

}
