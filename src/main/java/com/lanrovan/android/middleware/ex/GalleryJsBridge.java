/*
 * Handles a JS bridge call that gets a picture from the gallery or the camera and uploads it.
 * handle asks for storage permissions, parses the call's JSON into a TakePicParameter and
 * dispatches on its mode to openGallery, openCamera or a chooser dialog. Each path fills the
 * shared imageFile and, once the activity returns RESULT_OK, calls uploadImage, which compresses
 * the file and posts it through WVImageUploader. The JS caller is answered with an empty string
 * straight away, and the outcome reaches the page later through the refreshImage and
 * bbsrefreshImage scripts. imageFile and takePicParameter are instance fields read by asynchronous
 * callbacks, so a new call overwrites what an earlier pending one will use.
 */
package com.lanrovan.android.middleware.ex;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.wacai.webview.PlanckFileProvider;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.bridge.JsResponseCallback;
import com.android.wacai.webview.helper.SimpleSubscriber;
import com.android.wacai.webview.utils.WvFileUtils;
import com.android.wacai.webview.utils.WvNetUtil;
import com.android.wacai.webview.utils.WvSysUtils;
import com.jalvotra.multimediamanager.ImageUtil;
import com.jalvotra.multimediamanager.MultimediaRepository;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.lanrovan.android.middleware.ex.gallery.R;
import com.lanrovan.android.middleware.ex.widget.WacSingleChoicePopupDialog;
import com.lanrovan.lib.common.sdk.SDKManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;

import org.json.JSONObject;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class GalleryJsBridge implements JsCallHandler {
    /**
     * The local file that holds the picture to upload. openGallery and openCamera reassign it, it
     * is deleted when the picking activity is cancelled, and uploadImage reads it later.
     */
    private File imageFile;
    /**
     * Set by dispatchTakePic and read later in uploadImage for the size limit, the token and the
     * upload URL.
     */
    private WVImageUploader.TakePicParameter takePicParameter;



    @Override
    public void handle(final WacWebViewContext context, final JSONObject param, JsResponseCallback callback) {

        // Storage permissions are requested before anything else. Only a grant leads on to
        // dispatchTakePic; a refusal shows a toast and ends the flow.
        new RxPermissions(context.getHost().getAndroidContext()).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new SimpleSubscriber() {
                    public void handlePermission(Boolean result) {
                        if (result) {
                            dispatchTakePic(context,parseTakePicParameter(param));
                        } else {
                            Toast.makeText(context.getWebView().getContext(),
                                           R.string.webv_request_gallery_permission, Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onNext(Object o) {
                        handlePermission((Boolean)o);
                    }
                });
        // Runs right after subscribing, without waiting for the permission result, so the JS
        // caller always gets an empty reply and never the picture itself.
        callback.callback("");
    }

    /**
     * Missing keys give optString's empty string and optInt's 0, so a call with no "mode" ends up
     * with mode 0 and goes to the chooser branch of dispatchTakePic. The constructor overwrites
     * every default declared in TakePicParameter.
     */
    public WVImageUploader.TakePicParameter parseTakePicParameter(JSONObject param){
        String token = param.optString("token");
        int tail = param.optInt("size");
        int flag = param.optInt("mode");
        int mmax = param.optInt("tipSeconds");
        String tips = param.optString("tips");
        String useUrl = param.optString("uploadUrl");

        // tips and uploadUrl arrive URL-encoded; for example "a%20b" decodes to "a b".
        tips = URLDecoder.decode(tips);
        useUrl = URLDecoder.decode(useUrl);
        return new WVImageUploader.TakePicParameter(token,tail,flag,mmax,tips,useUrl);
    }

    /**
     * Mode 1 (TYPE_TAKE_PHOTO) opens the gallery and mode 2 (TYPE_CAMERA) opens the camera. Any
     * other value, including TYPE_BOTH and 0, shows the tips toast if there is one and lets the
     * user choose.
     */
    private void dispatchTakePic(final WacWebViewContext context, WVImageUploader.TakePicParameter takePicParameter) {
        // Stored before branching because the upload callbacks read this field, not the argument.
        this.takePicParameter = takePicParameter;
        if (takePicParameter.getMode() == WVImageUploader.TakePicParameter.TYPE_TAKE_PHOTO) {
            openGallery(context);
        } else if (takePicParameter.getMode() == WVImageUploader.TakePicParameter.TYPE_CAMERA) {
            openCamera(context);
        } else {
            if (!TextUtils.isEmpty(takePicParameter.getTips())) {
                Toast.makeText(SDKManager.getInstance().getContext(),
                               this.takePicParameter.getTips(), Toast.LENGTH_SHORT).show();
            }
            WacSingleChoicePopupDialog.create(context.getHost().getAndroidContext(), -1,
                                         R.array.webv_TakePicType, -1,
                                         new DialogInterface.OnClickListener() {
                                             @Override
                                             public void onClick(DialogInterface dialog, int which) {
                                             // Item 0 of the dialog goes to the camera; every
                                             // other choice opens the gallery.
                                             if (which == 0) {
                                                 openCamera(context);
                                             } else {
                                                 openGallery(context);
                                             }
                                             dialog.dismiss();
                                             }
                                         }).showDialog();
        }
    }

    /**
     * Without a network, a toast is shown and nothing is uploaded; the prepared file stays on
     * disk.
     */
    private void uploadImage(final WacWebViewContext context) {
        if (!WvNetUtil.isNetworkAvailable()) {
            Toast.makeText(SDKManager.getInstance().getContext(), R.string.webv_txtNoNetworkPrompt, Toast.LENGTH_SHORT).show();
            return;
        }

        WVImageUploader uploader = new WVImageUploader();
        uploader.setUploadListener(new WVImageUploader.IUploadListener() {
            @Override
            public void onStart() {
                context.getHost().showLoading(
                        SDKManager.getInstance().getContext().getResources().getString(R.string.webv_txtUpdatePicture));
                // onStart is called by WVImageUploader.upload after the request is built but
                // before it is queued, so this compression finishes on the calling thread before
                // the file is sent.
                ImageUtil.prepareImage(imageFile.getAbsolutePath());
                // The limit is size kilobytes turned into bytes: a size of 200 gives 200 * 1024 =
                // 204800.
                ImageUtil.compressImage(MultimediaRepository.getInstance().loadImage(imageFile.getAbsolutePath(), true),
                        imageFile.getAbsolutePath(), takePicParameter.getSize() * 1024);
            }

            @Override
            public void onSuccess(byte[] responseByte) {
                context.getHost().dismissLoadingDialog();
                // Tells the page to refresh the image keyed by the token passed in from JS, before
                // the response body is handled.
                context.getWebView().evalJavascript("javascript:refreshImage(\"" + takePicParameter.getToken2() + "\");", null);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                try {
                    // The response body is turned into text with the platform default charset and
                    // handed to bbsrefreshImage.
                    outputStream.write(responseByte);
                    context.getWebView().evalJavascript("javascript:bbsrefreshImage(\"" + outputStream.toString() + "\");", null);
                    Toast.makeText(SDKManager.getInstance().getContext(),
                                   R.string.webv_txtUpdatePictureSuccess, Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(SDKManager.getInstance().getContext(),
                                   R.string.webv_txtUpdatePictureError, Toast.LENGTH_SHORT).show();
                } finally {
                    // Runs on both the success path and the IOException path, after the dismiss at
                    // the top of onSuccess.
                    context.getHost().dismissLoadingDialog();
                }
            }

            @Override
            public void onFailed(Exception error) {
                Toast.makeText(SDKManager.getInstance().getContext(),
                               R.string.webv_txtUpdatePictureError, Toast.LENGTH_SHORT).show();
                context.getHost().dismissLoadingDialog();
            }
        });
        // Sends the file at imageFile's path; the listener above receives the start, success and
        // failure events.
        uploader.upload(this.takePicParameter, imageFile.getAbsolutePath());
    }

    /**
     * Returns silently when WvSysUtils reports the environment as not ready. Otherwise it prepares
     * a new file named after the current time in milliseconds and starts the system image picker.
     */
    private void openGallery(final WacWebViewContext context) {
        if (!WvSysUtils.isEnvironmentReady(SDKManager.getInstance().getContext())) {
            return;
        }

        // A fresh name per call keeps files from earlier picks apart; the picked image is copied
        // into this file rather than uploaded from where it lives.
        imageFile = WvFileUtils.createFile( System.currentTimeMillis() + ".jpg");
        try {
            Intent sIntent = new Intent(Intent.ACTION_PICK, null);
            sIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            sIntent.setType("image/*");

            RxActivityResult.on(context.getHost().getAndroidContext()).startIntent(sIntent).subscribe(
                    new SimpleSubscriber() {
                        public void handleGalleryResult(Result<Activity> result) {
                            // Any result other than RESULT_OK, such as the user backing out,
                            // deletes the prepared file and ends the flow without an upload.
                            if(result.resultCode()!=Activity.RESULT_OK) {
                                if (imageFile != null && imageFile.exists()) {
                                    imageFile.delete();
                                }
                                return;
                            }

                            // copy the picked image into the prepared file before uploading
                            if (WvFileUtils.copyUriToFile(SDKManager.getInstance().getContext(), result.data()
                                                                                               .getData(), imageFile)) {
                                // The upload happens only when copyUriToFile reports success; a
                                // failed copy ends the flow silently.
                                uploadImage(context);
                            }
                        }
                        @Override
                        public void onNext(Object o) {
                            handleGalleryResult((Result<Activity>)o);
                        }
                    }
                    );
        } catch(Exception e) {
            // Any exception while building or starting the picker intent shows a gallery failure
            // toast.
            Toast.makeText(SDKManager.getInstance().getContext(), R.string.webv_callGallaryFaild, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Turns a file path into a content Uri from PlanckFileProvider so the camera app can be given
     * a place to write the photo.
     */
    private Uri toFileUri(String filePath){
        return PlanckFileProvider.getUriForPath(filePath);
    }


    /**
     * The file is created before the environment check, and a null file or an unready environment
     * ends the flow silently. The camera permission is then requested separately from the storage
     * permissions asked for in handle.
     */
    private void openCamera(final WacWebViewContext context) {
        imageFile = WvFileUtils.createFile(System.currentTimeMillis() + ".jpg");
        if (imageFile == null || !WvSysUtils.isEnvironmentReady(SDKManager.getInstance().getContext())) {
            return;
        }

        new RxPermissions(context.getHost().getAndroidContext()).request(
                new String[]{ Manifest.permission.CAMERA})
                .subscribe(new SimpleSubscriber() {
                    public void handlePermission(Boolean result) {
                        if (result) {
                            try {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // Grants the receiving camera app read access to the Uri passed as
                                // EXTRA_OUTPUT.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // The camera writes the photo straight into imageFile, so on
                                // RESULT_OK uploadImage can read it with no copy step.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, toFileUri(imageFile.getAbsolutePath()));

                                RxActivityResult.on(context
                                                           .getHost().getAndroidContext()).startIntent(intent).subscribe(new SimpleSubscriber() {

                                    public void handleCameraResult(Result<Activity> result) {
                                        // A cancelled capture deletes the prepared file, so no
                                        // empty file is left behind.
                                        if (result.resultCode() != Activity.RESULT_OK) {
                                            if (imageFile != null && imageFile.exists()) {
                                                imageFile.delete();
                                            }
                                            return;
                                        }

                                        uploadImage(context);
                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        handleCameraResult((Result<Activity>)o);
                                    }
                                });
                            } catch (Exception e) {
                                Toast.makeText(SDKManager.getInstance().getContext(), R.string.webv_callCameraFaild, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A refused camera permission shows the same failure toast as an
                            // exception while starting the camera.
                            Toast.makeText(SDKManager.getInstance().getContext(), R.string.webv_callCameraFaild, Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onNext(Object o) {
                        handlePermission((Boolean)o);
                    }
                });
    }
}
