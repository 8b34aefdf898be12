/*
 * Runs the account settings screen. It shows the cached nickname, avatar and bindings, and lets
 * the user replace the avatar from the gallery or camera, rename, bind or unbind the "weixin" and
 * "qq" platforms, and log out. An avatar change goes through onActivityResult and
 * onPermissionResult. A picked or captured image is copied, measured, sent to the system cropper
 * when either side reaches 300 pixels, then saved under the picture folder and uploaded. The
 * fields photoUri, pendingPath, pickMode and avatarPath carry state between these separate
 * callbacks, and SaveAvatarThread rewrites avatarPath off the main thread before posting the
 * upload back through handler. Dialog results are routed by the type number passed to showDialog.
 */
package com.selravo.wjz.mvp.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.ViewManager;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.common.task.TaskSynEvent;
import com.selravo.wjz.componentservice.usercenter.UserCenterReverseService;
import com.selravo.wjz.http.ImageOptionUtil;
import com.selravo.wjz.model.api.AuthModel;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespHeadBack;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.model.ViewModel;
import com.selravo.wjz.mvp.view.AccountSettingView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.utils.FileUtil;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.NetworkUtil;
import com.selravo.wjz.utils.PathUtil;
import com.selravo.wjz.utils.RPermissionUril;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.luojilab.component.componentlib.router.Router;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class AccountSettingPresenter extends BaseAuthPresenter<AccountSettingView, ViewModel> implements PresenterController.SynStateListener {

    /**
     * Distinct request codes so onActivityResult can tell the camera, gallery and cropper results
     * apart.
     */
    private final int cameraRequestCode = 1010;
    private final int pickRequestCode = 1011;
    private final int cropRequestCode = 1012;
    /**
     * Values stored in pickMode; onPermissionResult checks for galleryMode to decide whether a
     * storage grant resumes a gallery pick or a crop.
     */
    private final int galleryMode = 1;
    private final int cameraMode = 2;
    /**
     * Gallery path held while the storage permission request is pending; onPermissionResult hands
     * it to prepareOutputUri and then empties it.
     */
    private String pendingPath = "";
    private int pickMode;

    /**
     * Platform and account id chosen in requestUnbind, kept until the confirmation dialog result
     * sends the unbind request.
     */
    private String bindPlatform = "";
    private String bindId = "";
    /**
     * Uri of the current camera capture or copy target; set by startCamera, prepareOutputUri and
     * cropImage and read by the later steps of the avatar flow.
     */
    private Uri photoUri;

    /**
     * Package-visible because SaveAvatarThread reads and replaces it; onDestory deletes whatever
     * file it still names.
     */
    String avatarPath;//保存头像时向云端发送的头像文件路径

    /**
     * Created on the constructing thread, so posts from SaveAvatarThread run back on that thread;
     * onDestory removes any still queued.
     */
    Handler handler = new Handler();

    public AccountSettingPresenter(AccountSettingView matchAccountManagerView) {
        super(matchAccountManagerView);
    }

    public void refreshView() {
        refreshUserInfo();

    }

    /**
     * Drops queued handler posts so no upload starts after the screen is gone.
     */
    @Override
    public void onDestory() {
        super.onDestory();
        if (StringUtil.isNotEmpty(avatarPath)) {
            FileUtil.getInstance().deleteFile(avatarPath);
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        // Event code 30 closes the screen and 31 redraws the binding rows from the stored
        // passport; any other code goes to the base presenter.
        switch (eventCenter.getEventCode()) {
            case 30: {
                getView().finishActivity();
                break;
            }
            case 31: {
                getView().refreshBindInfo(UserInfoUtil.getInstance().getUserPassport());
                break;
            }
            default: {
                super.onEventMainThread(eventCenter);
                break;
            }
        }


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        getActivity();
        // Cancelled or failed results are ignored for every request code, leaving photoUri and
        // pendingPath as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case cropRequestCode:
                // A crop result needs both an intent and a usable photoUri, since handleCropResult
                // falls back to photoUri's path when the cropper returns neither a bitmap nor a
                // data uri.
                if (data == null) {
                    return;
                }

                if (photoUri == null || StringUtil.isEmpty(photoUri.getPath())) {
                    getActivity().showToast("照片异常!!!");
                    return;
                }

                handleCropResult(data);
                break;
            // The camera result carries no data; the image is found through photoUri, set when the
            // camera was started.
            case cameraRequestCode:
                handleCameraResult();
                break;
            case pickRequestCode:
                handlePickResult(data);
                break;
        }
    }

    /**
     * Resumes the step that was waiting on a permission. Code 9 starts the camera after a camera
     * grant. Code 73 follows a storage grant and either finishes a pending gallery pick or, as
     * after a camera capture, sends photoUri to the cropper.
     */
    public void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 9: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    photoUri = ImageUtil.startCamera(getActivity(), cameraRequestCode);
                }else{
                    getActivity().showToast("未授予相机权限！！！");
                }
                break;
            }
            case 73: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // pendingPath is emptied after use so a later grant does not reprocess the
                    // same pick.
                    if (pickMode == galleryMode && StringUtil.isNotEmpty(pendingPath)) {
                        prepareOutputUri(pendingPath);
                        pendingPath = "";
                    } else {
                        photoUri = cropImage(photoUri);
                    }
                }else{
                    getActivity().showToast("未授予sd卡读写权限！！！");
                }
                break;
            }
        }
    }

    /**
     * A pickMode of 0 opens the gallery picker. Any other value uses the camera, first asking for
     * camera permission under code 9 when it is missing. The parameter shadows the field, which is
     * set separately to galleryMode or cameraMode.
     */
    public void chooseImageSource(int pickMode) {
        if (pickMode == 0) {
            try {
                MyApplication.getInstance().isPhotoView = true;//设置拍摄默认值
                Uri selectedImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                if (selectedImageUri != null) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, selectedImageUri);
                    getActivity().startActivityForResult(photoPickerIntent, pickRequestCode);
                    // Set only after the picker launches, so a thrown exception leaves pickMode
                    // unchanged.
                    this.pickMode = galleryMode;
                }
            } catch (Throwable e) {
                // Reached when no app can handle ACTION_PICK for images or the launch otherwise
                // throws.
                getActivity().showToast("很抱歉，当前您的手机不支持相册选择功能，请安装相册软件");
            }
        } else {
            this.pickMode = cameraMode;
            if (RPermissionUril.hasCameraPermission(getActivity())) {
                photoUri = ImageUtil.startCamera(getActivity(), cameraRequestCode);
            } else {
                RPermissionUril.requestCameraPermission(getActivity(), 9);
            }
        }

    }

    public void requestUnbind(String platform) {
        //判断绑定的账号数量，如果只有一个，则不可以解绑
        if (!hasEnoughBindings()) {
            return;
        }
        // Remembered for onDialogResult, which reads bindPlatform and bindId when the user
        // confirms.
        bindPlatform = platform;
        int tittleId = 0;
        int msgId = 0;
        switch (bindPlatform) {
            case "weixin": {
                bindId = UserInfoUtil.getInstance().getUnionid();
                tittleId = R.string.cancel_wechat_bind;
                msgId = R.string.cancel_wechat_bind_tips;
                break;
            }
            case "qq": {
                bindId = UserInfoUtil.getInstance().getQqOpenid();
                tittleId = R.string.cancel_qq_bind;
                msgId = R.string.cancel_qq_bind_tips;
                break;
            }
        }
        // Dialog type 1 routes the confirmation to the unbind branch of onDialogResult.
        getView().showDialog(tittleId, msgId, R.string.cancel, R.string.sure, 1);

    }

    /**
     * Acts only on the positive button; type is the number given to showDialog: 1 unbinds, 2 logs
     * out after a sync, 4 returns to the login screen.
     */
    public void onDialogResult(int code, int type) {
        if (code == Dialog.BUTTON_POSITIVE) {
            if (type == 1) {
                ApiInterfaceMethods.unbindOauth(bindPlatform, bindId, new HttpListener<RespBase>() {
                    @Override
                    public void finish(RespBase respBase) {
                        handleUnbindResponse(respBase);
                    }

                    public void handleUnbindResponse(RespBase respBase) {
                        // Status "0000", compared ignoring case, counts as success; bindPlatform
                        // is read when the response arrives, so it is the value from the latest
                        // requestUnbind call.
                        if ("0000".equalsIgnoreCase(respBase.getStatus())) {
                            switch (bindPlatform) {
                                case "weixin": {
                                    UserInfoUtil.getInstance().clearWeixinLogin();
                                    getView().showWeiXinView();
                                    break;
                                }
                                case "qq": {
                                    UserInfoUtil.getInstance().clearQqLogin();
                                    getView().showQQView();
                                    break;
                                }
                            }
                        } else {
                            getActivity().showToast(respBase.getMessage());
                        }
                    }
                }, getActivity().hashCode());
            } else if (type == 2) {
                // When the network type is not -1, logout waits for a sync task: syncPending makes
                // synCompleted perform it; with -1 the logout runs at once.
                getActivity().showLoadingView(false, getActivity().getString(R.string.refreshing));
                if (NetworkUtil.getNetworkType(getActivity()) != -1) {
                    syncPending = true;
                    IntentUtil.startTask(getActivity(), new TaskSynEvent(1));
                } else {
                    logoutAndExit();
                }
            } else if (type == 4) {
                ViewManager.getInstance().finishAll();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Logs out through UserInfoUtil; its exit callback hides the loading view, finishes the
     * activities and opens LoginActivity with "have_a_look_visible" and "is_can_back" both false.
     */
    private void logoutAndExit() {
        UserInfoUtil.getInstance().logout(new UserInfoUtil.OnExitListener() {
            @Override
            public void exit() {
                getActivity().hideLoadingView(true);

                ViewManager.getInstance().finishAll();
                HashMap<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("have_a_look_visible", false);
                paramMap.put("is_can_back", false);
                IntentUtil.startActivity(getActivity(), LoginActivity.class, paramMap);
            }
        });
    }

    /**
     * Type 2 sends the confirmation to the sync-then-logout branch of onDialogResult.
     */
    public void showLogoutDialog() {
        getView().showDialog(R.string.login_out, R.string.login_out_prompt, R.string.cancel, R.string.exit, 2);
    }

    /**
     * Overrides the base hook so an authorized third-party account is bound to the current user
     * instead of registered.
     */
    @Override
    protected void register(AuthModel authModel, String platform) {
        bindThirdParty(authModel, platform);
    }


    /**
     * Fills avatar and nickname from the cached UserInfo, skipping empty fields, and redraws the
     * binding rows even when no UserInfo is stored.
     */
    private void refreshUserInfo() {
        UserInfo userInfo = UserInfoUtil.getInstance().getUserInfo();
        if (userInfo != null) {
            if (StringUtil.isNotEmpty(userInfo.getHead())) {
                String imageUrl = ImageOptionUtil.buildImageUrl("https://files.example/", userInfo.getHead(), 200, 200);
                ImageLoader.getInstance().displayImage(imageUrl, (CircleImageView) getView().getView(R.id.profile_image), ImageUtil.getDisplayOptions());
            }

            if (StringUtil.isNotEmpty(userInfo.getNick())) {
                getView().setText(R.id.nick_text, userInfo.getNick());
            }
        }
        getView().refreshBindInfo(UserInfoUtil.getInstance().getUserPassport());
    }

    /**
     * Sends the authorized ids to the bind API; on status "0000" the matching login is stored
     * locally and its row shown, otherwise the server message is toasted.
     */
    private void bindThirdParty(AuthModel authModel, final String platform) {

        HttpListener<RespBase> respBaseHttpListener = new HttpListener<RespBase>() {
            @Override
            public void finish(RespBase respBase) {
                handleBindResponse(respBase);
            }

            public void handleBindResponse(RespBase respBase) {
                getActivity().hideLoadingView(true);

                if ("0000".equalsIgnoreCase(respBase.getStatus())) {
                    // mode stays -1 for any platform other than "weixin" or "qq", so a success
                    // response then changes nothing locally.
                    int mode = -1;
                    switch (platform) {
                        case "weixin": {
                            mode = 0;
                            break;
                        }
                        case "qq": {
                            mode = 1;
                            break;
                        }
                    }

                    switch (mode) {
                        case 0: {
                            UserInfoUtil.getInstance().saveWeixinLogin(authModel.getOpenId(), authModel.getUnionId(), authModel.getName());
                            getView().showWeiXinView();
                            break;
                        }
                        case 1: {
                            UserInfoUtil.getInstance().saveQqLogin(authModel.getOpenId(), authModel.getName());
                            getView().showQQView();
                            break;
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), respBase.getMessage() + "", Toast.LENGTH_SHORT).show();
                }
            }
        };
        respBaseHttpListener.setCount(1);
        ApiInterfaceMethods.bindOauth(platform, authModel.getOpenId(), authModel.getUnionId(), authModel.getName(), respBaseHttpListener, this.hashCode());

    }


    /**
     * Counts sign-in methods: non-empty passport phone and email, plus non-empty getOpenid and
     * getQqOpenid. For example, phone plus one linked account gives 2, which lets that account be
     * unbound.
     */
    private boolean hasEnoughBindings() {
        int bindCount = 0;
        UserPassport userPassport = UserInfoUtil.getInstance().getUserPassport();
        if (userPassport != null) {
            if (StringUtil.isNotEmpty(userPassport.getPhone())) {
                bindCount++;
            }

            if (StringUtil.isNotEmpty(userPassport.getEmail())) {
                bindCount++;
            }

        }

        if (StringUtil.isNotEmpty(UserInfoUtil.getInstance().getOpenid())) {
            bindCount++;
        }

        if (StringUtil.isNotEmpty(UserInfoUtil.getInstance().getQqOpenid())) {
            bindCount++;
        }
        return bindCount >= 2;
    }


    /**
     * A null intent leaves pickPath empty and continues, so processPickedImage skips the copy; a
     * non-null intent whose path cannot be resolved ends the flow.
     */
    private void handlePickResult(Intent data) {
        String pickPath = "";
        if (data != null) {
            pickPath = ImageUtil.resolveImagePath(getActivity(), "", data);
            if (StringUtil.isEmpty(pickPath)) {
                return;
            }
        }

        // Without storage permission the path waits in pendingPath until onPermissionResult
        // receives code 73.
        if (RPermissionUril.hasStoragePermission(getActivity())) {
            prepareOutputUri(pickPath);
        } else {
            pendingPath = pickPath;
            RPermissionUril.requestStoragePermissions(getActivity(), 73);
        }
    }


    /**
     * Creates the file that will hold a copy of the picked image. From Android N a FileProvider
     * content uri is needed to share it with the cropper; earlier versions use a plain file uri,
     * whose path is passed on.
     */
    private void prepareOutputUri(String path) {
        String photoUriStr;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File photo = PathUtil.getInstance().createPictureFile(1);
            photoUri = FileProvider.getUriForFile(getActivity(), "com.lanrovan.wjz.business.fileprovider", photo);
            photoUriStr = photoUri.toString();
        } else {
            photoUri = PathUtil.getInstance().getPictureUri(1);
            photoUriStr = photoUri.getPath();
        }
        processPickedImage(photoUriStr, path);
    }

    private void processPickedImage(String photoUriStr, String pickPath) {
        // A content uri is not a file path, so it is mapped to the picture folder under app files
        // by its last segment; e.g. ".../picture/a.jpg" becomes getFilesDir("picture/") +
        // "/a.jpg".
        if (photoUriStr.contains("content://com.lanrovan.wjz.business.fileprovider/")) {
            String cropImfoStr = photoUriStr.substring(photoUriStr.lastIndexOf("/"), photoUriStr.length());
            photoUriStr = PathUtil.getInstance().getFilesDir("picture/") + cropImfoStr;
        }

        // localPath keeps the copy's location for the small-image upload, while photoUriStr
        // switches to the source path for measuring.
        String localPath = photoUriStr;
        int res = 0;
        if (StringUtil.isEmpty(pickPath)) {
            res = 0;
        } else {
            res = FileUtil.getInstance().copyFiles(pickPath, photoUriStr);
            photoUriStr = pickPath;
        }

        // A non-zero copyFiles result is treated as failure and stops the flow without a message.
        if (res != 0) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only bounds are decoded, so width and height are read without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoUriStr, options);
        int width = options.outWidth;
        int height = options.outHeight;

        // Images 300 pixels or more on either side go to the cropper; e.g. 640x200 is cropped,
        // while 250x250 is uploaded as it is.
        if (width >= 300 || height >= 300) {
            photoUri = cropImage(photoUri);
        } else {
            avatarPath = localPath;
            uploadAvatarAsync();
        }
    }


    /**
     * Asks the system cropper for a 300x300 square of the picture at uri; the result returns as "data".
     */
    private Uri cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        getActivity().startActivityForResult(intent, cropRequestCode);
        // Returns the same uri so callers can assign it back to photoUri.
        return uri;
    }

    /**
     * Prefers the bitmap in the "data" extra, saving it and uploading directly. Failing that, it
     * uploads from the result's data uri or from photoUri through SaveAvatarThread.
     */
    private void handleCropResult(Intent data) {

        // The loading view shown here is hidden by the upload response handler.
        getActivity().showLoadingView(false);
        Bundle extras = data.getExtras();
        if (extras != null) {
            if (photoUri != null) {
                avatarPath = photoUri.getPath();
                try {
                    // Replaces the earlier path with a bare timestamped file name, which
                    // saveBitmap expands to a full path.
                    avatarPath = System.currentTimeMillis() + ".jpg";
                    Bitmap photo = extras.getParcelable("data");
                    if (photo != null) {
                        avatarPath = saveBitmap(photo, avatarPath);
                        uploadAvatar(avatarPath);
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Uri dataUri = data.getData();
        if (dataUri != null) {
            avatarPath = dataUri.getPath();
            uploadAvatarAsync();
            return;
        } else {
            avatarPath = photoUri.getPath();
            uploadAvatarAsync();
        }
    }

    /**
     * SaveAvatarThread rewrites the image to a new file off the main thread, then posts
     * uploadAvatar back through handler.
     */
    private void uploadAvatarAsync() {
        SaveAvatarThread thread = new SaveAvatarThread(this);
        thread.start();
    }

    /**
     * Called from handleCropResult and, through handler, from SaveAvatarThread. On status "0000"
     * with a non-empty head it stores the head, redraws the avatar, posts event 11 and notifies
     * the user-center service. The server message is toasted in every case.
     */
    final void uploadAvatar(String path) {
        ApiInterfaceMethods.uploadHead(path, new HttpListener<RespHeadBack>() {
            @Override
            public void finish(RespHeadBack respHeadBack) {
                handleHeadResponse(respHeadBack);
            }

            public void handleHeadResponse(RespHeadBack respHeadBack) {
                getActivity().hideLoadingView(true);
                if ("0000".equals(respHeadBack.getStatus())) {
                    String newHead = respHeadBack.getHead();
                    if (StringUtil.isNotEmpty(newHead)) {
                        UserInfoUtil.getInstance().getUserInfo().setHead(newHead);
                        UserInfoUtil.getInstance().saveUserData();
                        String url = ImageOptionUtil.buildImageUrl("https://files.example/", newHead, 200, 200);
                        try {
                            FileInputStream fis = new FileInputStream(avatarPath);
                            // The cache entry is keyed by the same URL passed to displayImage
                            // below, and the local file is deleted once saved.
                            ImageLoader.getInstance().getDiskCache().save(url, fis, null);
                            FileUtil.getInstance().deleteFile(avatarPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ImageLoader.getInstance().displayImage(url, (CircleImageView) getView().getView(R.id.profile_image), ImageUtil.getDisplayOptions());
                        EventBus.getDefault().post(new EventCenter(11, newHead));
                        notifyUserInfoChanged2();
                    }
                }
                getActivity().showToast(respHeadBack.getMessage());
            }
        }, getActivity().hashCode());
    }

    /**
     * Once the response arrives, shows the server message, then sets the nick text, stores it,
     * posts event 10 and notifies the user-center service.
     */
    public void updateNick(String newNick) {
        final String nick = newNick;
        ApiInterfaceMethods.editUserInfo("nick", newNick, new HttpListener<RespBase>() {
            @Override
            public void finish(RespBase respBase) {
                handleNickResponse(respBase);
            }

            public void handleNickResponse(RespBase respBase) {
                getActivity().showToast(respBase.getMessage());
                getView().setText(R.id.nick_text, nick);
                UserInfoUtil.getInstance().updateNick(nick);
                EventBus.getDefault().post(new EventCenter(10, nick));
                notifyUserInfoChanged2();
            }
        }, this.hashCode());
    }

    /**
     * Looks up UserCenterReverseService in the Router by simple class name; does nothing when none
     * is registered.
     */
    private void notifyUserInfoChanged2() {
        if (Router.getInstance().getService(UserCenterReverseService.class.getSimpleName()) != null) {
            ((UserCenterReverseService) Router.getInstance().getService(UserCenterReverseService.class.getSimpleName())).notifyUserInfoChanged();
        }
    }

    /**
     * Writes the bitmap into the app's picture folder under filename and returns the full path,
     * creating the folder and an empty file first when absent.
     */
    public String saveBitmap(Bitmap bitmap, String filename) throws IOException {
        String path = PathUtil.getInstance().getFilesDir("picture/").toString();
        FileUtil.getInstance().ensureDirectory(path);
        filename = path + File.separator + filename;

        File file = new File(filename);
        if (!file.exists()) {
            file.createNewFile();
        }
        ImageUtil.saveBitmap(bitmap, filename);
        return filename;
    }

    /**
     * photoUri's string form is used from Android N, where processPickedImage maps the content uri
     * back to a file, and its path before that; with no pickPath nothing is copied. Without
     * storage permission, code 73 is requested, and its grant sends photoUri straight to the
     * cropper.
     */
    private void handleCameraResult() {
        if (RPermissionUril.hasStoragePermission(getActivity())) {
            String cameraPath = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cameraPath = photoUri.toString();
            } else {
                cameraPath = photoUri.getPath();
            }
            processPickedImage(cameraPath, "");
        } else {
            RPermissionUril.requestStoragePermissions(getActivity(), 73);
        }

    }

    /**
     * Set when logout starts a sync, so synCompleted logs out only for that sync and only once.
     */
    private boolean syncPending;

    @Override
    public void synCompleted(RespTBase<RespSyncData> result, int status, int category) {
        if (syncPending) {
            syncPending = false;
            logoutAndExit();
        }
    }
}
