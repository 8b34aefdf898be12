/*
 * Shows a four-item chooser when a web page asks for a file, then requests storage permissions,
 * launches the matching capture or picker intent, and hands the resulting Uri, or null, to the
 * WebView's upload callback. onFileChooser builds the dialog and stops the middleware chain.
 * onChooserItemSelected and onDialogDismissed share a one-element boolean array so that a
 * dismissal after a pick does not also answer the callback. launchSelector starts the intent
 * through RxActivityResult and turns the activity result or error into a callback value, so every
 * path the code takes ends by answering the pending request.
 */
package com.android.wacai.webview.middleware.internal;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.wacai.webview.R;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.helper.SimpleSubscriber;
import com.android.wacai.webview.middleware.LifeCycleMiddleWareEx;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;
import com.android.wacai.webview.middleware.internal.selector.CameraImageSelector;
import com.android.wacai.webview.middleware.internal.selector.GalleryPicSelector;
import com.android.wacai.webview.middleware.internal.selector.GalleryVideoSelector;
import com.android.wacai.webview.middleware.internal.selector.IRepoSelector;
import com.android.wacai.webview.middleware.internal.selector.VideoSelector;
import com.android.wacai.webview.utils.WvSysUtils;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.lanrovan.lib.common.sdk.SDKManager;
import com.lanrovan.sdk.ui.dialog.UIOSStyleListDialog;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class OpenFileChooseMiddleWare extends LifeCycleMiddleWareEx {

    @Override
    public void onFileChooser(final WacWebViewContext context, final ValueCallback<Uri> uploadFile, Stop stop, Next next) {
        //todo 在Activity关闭后，记得关闭dialog

        final UIOSStyleListDialog dialog = new UIOSStyleListDialog(context.getWebView().getContext());
        // The application context from SDKManager is used only for strings and toasts, while the
        // dialog itself is built on the WebView's own context, which can host a window.
        final Context appContext = SDKManager.getInstance().getContext();
        // The order of these items is the contract with handlePermissionResult: positions 0 to 3
        // mean video recording, camera photo, gallery video and gallery picture, so reordering
        // here means changing the position checks too.
        List<String> textList = new ArrayList<>();
        textList.add(appContext.getString(R.string.webv_item_video));
        textList.add(appContext.getString(R.string.webv_item_camera));
        textList.add(appContext.getString(R.string.webv_item_gallery_video));
        textList.add(appContext.getString(R.string.webv_item_gallery_pic));

        dialog.setItems(textList);

        // A one-element array gives the click lambda and the dismiss listener one mutable flag to
        // share; it stays false only when the dialog closes without any item being chosen.
        final boolean[] selected = {false};
        dialog.setOnItemClickListener((parent, view, position, id) ->
                onChooserItemSelected(selected, context, uploadFile, appContext, parent, view, position, id));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogDismissed(selected, uploadFile, dialog);
            }
        });
        dialog.show();

        // Stopping the chain means no later middleware handles this chooser request; the callback
        // is answered later from the dialog listeners.
        stop.stop();
    }

    /**
     * Runs on an item click: it marks the dialog as used, asks for read and write storage
     * permission, and on a grant picks a selector by position, each with its own error toast.
     */
    final void onChooserItemSelected(boolean[] selected, WacWebViewContext context, ValueCallback<Uri> uploadFile,
            Context appContext, AdapterView parent, View view, int position, long id) {
        // Set before the permission request so a dismissal that follows the click never sends a
        // second null; the denial branch answers the callback itself.
        selected[0] = true;
        new RxPermissions(context.getHost().getAndroidContext())
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        handlePermissionResult(granted);
                    }

                    private void handlePermissionResult(Boolean granted) {
                        // Any position other than 0, 1 or 2 falls through to the gallery picture
                        // selector.
                        if (granted) {
                            //todo 这里是否需要添加thread调度能力
                            //录像
                            if (position == 0) {
                                launchSelector(context, uploadFile, new VideoSelector(),
                                        throwable -> showCameraOpenError(appContext, throwable));
                            }
                            //拍照
                            else if (position == 1) {
                                launchSelector(context, uploadFile, new CameraImageSelector(),
                                        throwable -> showCameraOpenFailure(appContext, throwable));
                            }
                            //选取视频
                            else if (position == 2) {
                                launchSelector(context, uploadFile, new GalleryVideoSelector(),
                                        throwable -> showGalleryVideoError(appContext, throwable));
                            }
                            //选择相册图片
                            else {
                                launchSelector(context, uploadFile, new GalleryPicSelector(),
                                        throwable -> showGalleryError(appContext, throwable));
                            }
                        } else {
                            // On denial the user sees a toast and the page still gets null, so its
                            // pending file request is released.
                            Toast.makeText(appContext, R.string.webv_request_permission, Toast.LENGTH_SHORT).show();
                            uploadFile.onReceiveValue(null);
                        }
                    }
                });

    }

    /**
     * The error handlers ignore the throwable and only show a toast; video recording and camera
     * photo share the same message.
     */
    static void showCameraOpenError(Context context, Throwable throwable) {
        Toast.makeText(context, R.string.webv_open_camera_failed, Toast.LENGTH_SHORT).show();
    }

    static void showCameraOpenFailure(Context context, Throwable throwable) {
        Toast.makeText(context, R.string.webv_open_camera_failed, Toast.LENGTH_SHORT).show();
    }

    static void showGalleryVideoError(Context context, Throwable throwable) {
        Toast.makeText(context, R.string.webv_open_gallery_video_failed, Toast.LENGTH_SHORT).show();
    }

    static void showGalleryError(Context context, Throwable throwable) {
        Toast.makeText(context, R.string.webv_open_gallery_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Answers with null only when no item was chosen, for example when the user closes the chooser
     * without tapping anything.
     */
    static void onDialogDismissed(boolean[] selected, ValueCallback<Uri> uploadFile, DialogInterface dialog) {
        if (!selected[0]) {
            uploadFile.onReceiveValue(null);
        }
    }

    /**
     * Starts the selector's intent and reports back through the callback: null when
     * WvSysUtils.isAvailable reports false, when the activity does not return RESULT_OK, or on an
     * error, and otherwise the Uri the selector parses.
     */
    private void launchSelector(WacWebViewContext context, final ValueCallback<Uri> callback, final IRepoSelector
            selector, final Action1<Throwable> errorAction) {
        // When this check fails no intent is started and the callback gets null at once.
        if (!WvSysUtils.isAvailable(SDKManager.getInstance().getContext())) {
            callback.onReceiveValue(null);
            return;
        }
        RxActivityResult.on(context.getHost().getAndroidContext()).startIntent(selector.createIntent()).subscribe(new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((Result<Activity>) o);
            }

            public void handleResult(Result<Activity> result) {
                // Any code other than RESULT_OK, such as RESULT_CANCELED when the user backs out
                // of the camera, yields null.
                if (result.resultCode() != Activity.RESULT_OK) {
                    callback.onReceiveValue(null);
                } else {
                    // Each selector decides how to read the Uri out of the returned Intent.
                    Uri uri = selector.parseResult(result.data());
                    callback.onReceiveValue(uri);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The page is answered first, then the selector-specific toast is shown.
                callback.onReceiveValue(null);
                errorAction.call(e);
            }
        });
    }
}
