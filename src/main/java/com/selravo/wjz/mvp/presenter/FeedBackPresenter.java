/*
 * Runs the feedback screen: it gathers text typed or dictated through RecordManager, keeps up to
 * three attached photos as thumbnails, and hands a ReqFeedback to TaskService before finishing the
 * activity. The ordered photoEntities list is the shared state, and setPhotos rebuilds the
 * thumbnail views from it after every change from the picker, the preview screen or a failed
 * compression. The hosting activity must forward onActivityResult (codes 1001 and 1002) and
 * onPermissionResult (code 73) here. At submit, local photos not yet compressed are compressed on
 * a background thread first, and onDestory deletes compressed files only when nothing was
 * submitted.
 */
package com.selravo.wjz.mvp.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.menu.ActionMenuItemView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.setting.FeedbackActivity;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.TaskFeedBackEvent;
import com.selravo.wjz.logic.CirclePointManager;
import com.selravo.wjz.logic.RecordManager;
import com.selravo.wjz.model.api.request.ReqFeedback;
import com.selravo.wjz.model.view.CirclePointModel;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.model.FeedbackHistoryModel;
import com.selravo.wjz.mvp.view.FeedbackView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.picker.PhotoHelper;
import com.selravo.wjz.picker.PhotoPreviewActivity;
import com.selravo.wjz.picker.PhotoSelectActivity;
import com.selravo.wjz.picker.bean.PhotoEntity;
import com.selravo.wjz.picker.bean.PhotoMedia;
import com.selravo.wjz.ui.view.ToastWjz;
import com.selravo.wjz.ui.view.ViewPicSelect;
import com.selravo.wjz.ui.view.dialog.CustomActionSheetDialog;
import com.selravo.wjz.ui.view.dialog.CustomRecordDialog;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.NetworkUtil;
import com.selravo.wjz.utils.RPermissionUril;
import com.lanrovan.wjz.tool.StringUtil;
import com.lanrovan.wjz.common.logger.LogUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The view given to the constructor must be a FeedbackActivity, because getFeedbackActivity casts
 * getView() to that class and nearly every method depends on it.
 */
public class FeedBackPresenter extends BasePresenter<FeedbackView,FeedbackHistoryModel> {
    /**
     * Its current width and height size each thumbnail in addPhotoView, so it must already be laid
     * out when photos are added.
     */
    private ImageView addButton;
    /**
     * Thumbnails sit at child indexes 0..n-1 in the same order as photoEntities, which lets
     * indexOfPhoto serve as a child index; other children such as the add button are left alone by
     * clearPhotoViews.
     */
    private LinearLayout photoContainer;
    private TextView wordCountView;
    private EditText contentInput;
    RecordManager recordManager;
    private CustomRecordDialog recordDialog;
    /**
     * Stays null until showActionSheet builds it and returns to null on dismiss, so each later
     * showing builds a new dialog.
     */
    CustomActionSheetDialog actionSheetDialog = null;

    /**
     * Snapshot of the photo count taken in showActionSheet; openPhotoSelect uses it to limit how
     * many more photos the picker may return.
     */
    private int photoCount;
    /**
     * Kept equal to photoEntities.size() < 3 by updateAddButton.
     */
    private boolean canAddPhoto = true;
    /**
     * Entities are compared by reference, not equals, so the same URL added twice gives two
     * separate entries.
     */
    private ArrayList<PhotoEntity> photoEntities = new ArrayList<>();
    /**
     * Set just before the service starts, so onDestory keeps the compressed files that the request
     * refers to.
     */
    private boolean submitted = false;
    CustomActionSheetDialog.OnItemClick actionSheetListener = new CustomActionSheetDialog.OnItemClick(){

        @Override
        public void onItemClick(int position) {
            // Any position except -1 opens the picker; without storage permission it asks first,
            // and the result comes back through onPermissionResult with code 73.
            if(position != -1){
                if (RPermissionUril.hasStoragePermission(getFeedbackActivity())) {
                    openPhotoSelect();
                }else {
                    RPermissionUril.requestStoragePermissions(getFeedbackActivity(),73);
                }
            }
        }

        @Override
        public void onDismiss() {
            actionSheetDialog = null;
        }
    };

    @Override
    protected Base getActivity() {
        return getFeedbackActivity();
    }

    public FeedBackPresenter(FeedbackView base1) {
        super(base1);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initViews();
    }
    private void initViews(){
        photoContainer = (LinearLayout)getView().getView( R.id.ll_add);
        addButton = (ImageView) getView().getView(R.id.bt_add);

        contentInput = (EditText) getView().getView(R.id.et_inputText);
        // Caps typed input at 200 characters, the same limit updateWordCount and collectAndSubmit
        // check.
        contentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        wordCountView = (TextView) getView().getView(R.id.tv_wordNumber);
        // Shows the badged history icon at start-up when point flag 2 is set, before any event
        // arrives.
        if(CirclePointManager.hasPointFlag(2L)){
            setHistoryIcon(R.drawable.ic_msg_white_point);
        }
    }

    @Override
    public void onEventMainThread(EventCenter event) {
        // Event 59 carries a CirclePointModel; only type 2 switches the history icon between the
        // badged and plain drawables. Event 7 is matched but takes no action.
        if(event.getEventCode() == 59){
            CirclePointModel model = (CirclePointModel)event.getData();
            if(model.type == 2L){
                if(model.isShow){
                    setHistoryIcon(R.drawable.ic_msg_white_point);
                }else{
                    setHistoryIcon(R.drawable.ic_msg_white);
                }
            }
        }else if(event.getEventCode() == 7){
        }
    }

    /**
     * ActionMenuItemView is a support-library class restricted to library use, so the
     * RestrictedApi lint warning is suppressed here.
     */
    @SuppressLint("RestrictedApi")
    private void setHistoryIcon(int id){
        ActionMenuItemView itemView = (ActionMenuItemView)getView().getView(R.id.action_feedback_history);
        itemView.setIcon(ContextCompat.getDrawable(getFeedbackActivity(),id));
    }

    public void updateWordCount()
    {
        int length = contentInput.getText().length();
        // Shows the characters left, e.g. 35 typed gives 200 - 35 = 165 and "165字以内"; past 200 it
        // shows the too-long message instead.
        if (length <= 200) {
            length = 200 - length;
            String message = length + "字以内";
            wordCountView.setText(message);
        } else {
            wordCountView.setText(getFeedbackActivity().getString(R.string.feedback_longSize));
        }
    }

    private void initRecorder() {

        // A new RecordManager is made for every recording, and toggleRecording runs before the
        // listener is attached. Each callback that ends the session dismisses recordDialog, so
        // showRecordDialog must run first, as onRecordClick does.
        recordManager = new RecordManager();
        recordManager.toggleRecording();
        recordManager.setListener(new RecordManager.AnalysisTextListener() {
            @Override
            public void prepareSuccess() {

            }

            @Override
            public void prepareFail() {
                ToastWjz.getInstance().showBottomToast(getFeedbackActivity().getString(R.string.prepareFail));
                recordDialog.dismiss();
            }

            @Override
            public void startAnalysis() {
                recordDialog.setVolume(0);
            }

            @Override
            public void analysisText(String text) {

                // The existing text is trimmed before the recognized text is appended, so any
                // trailing spaces are lost; the cursor is then moved to the end.
                String sourceStr = contentInput.getText().toString().trim();
                StringBuilder addStr = new StringBuilder();
                addStr.append(sourceStr);
                addStr.append(text);
                contentInput.setText(addStr.toString());
                contentInput.setSelection(contentInput.getText().length());
                recordDialog.dismiss();
            }

            @Override
            public void analysisFail() {
                ToastWjz.getInstance().showBottomToast(getFeedbackActivity().getString(R.string.feedback_analysisFail));
                recordDialog.dismiss();
            }

            @Override
            public void recordTooShort() {

            }

            @Override
            public void unSpeech() {

            }

            @Override
            public void recordFail() {
                ToastWjz.getInstance().showBottomToast(getFeedbackActivity().getString(R.string.feedback_record_fail_wait));
                recordDialog.dismiss();
            }

            @Override
            public void soundValue(int sound) {
                // Maps the sound level to a volume step using integer math, e.g. 20 gives 120/30 =
                // 4 and 27 gives 162/30 = 5. Anything above that, e.g. 40 giving 8, is clamped to
                // 5.
                int value=sound*6/30;
                if (value>5) value=5;
                recordDialog.setVolume(value);
            }

            @Override
            public void initMacFail() {

            }
        });

    }
    /**
     * The buttons read the recordManager field only when tapped, and by then initRecorder has
     * assigned it. Each dismissal, including those from confirm, cancel and the recorder
     * callbacks, also runs stopRecording through the dismiss listener, so cancel is followed by a
     * stop as well.
     */
    private void showRecordDialog() {

        recordDialog = new CustomRecordDialog(getFeedbackActivity(), getFeedbackActivity().getString(R.string.cancel), getFeedbackActivity().getString(R.string.feedback_dialog_success));
        recordDialog.setClickListener(new CustomRecordDialog.ClickListenerInterface() {
            public void doConfirm() {
                recordManager.stopRecording();
                recordDialog.dismiss();
            }
            public void doCancel() {
                recordManager.cancelRecording();
                recordDialog.dismiss();
            }
        });
        recordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                recordManager.stopRecording();
            }
        });
        recordDialog.show();
    }

    public void addPhotoPath(String path,int compressWidth,int compressHeight) {
        if (PhotoHelper.isFileExistsByPath(path)) {
            String imagePath = path;
            if (!imagePath.startsWith("file://")) {
                imagePath = "file://" + imagePath;
            }
            List<String> photos = new ArrayList<>();
            photos.add(imagePath);
            setPhotos(photos,true);
        }
    }


    /**
     * Uses reference equality and returns -1 when the entity is not present; callers use the
     * result both as a child index in photoContainer and as the preview start position.
     */
    private int indexOfPhoto(PhotoEntity entity){
        if (photoEntities != null && photoEntities.size() > 0) {
            int index = 0;
            for (PhotoEntity e : photoEntities) {
                if (e == entity) {
                   return index;
                }
                index++;
            }
        }
        return -1;
    }
    /**
     * Removes every entry that is the same object, which in practice is the single matching entry.
     */
    private void removePhoto(PhotoEntity entity){
        Iterator<PhotoEntity> it = photoEntities.iterator();
        while (it.hasNext()){
            PhotoEntity e = it.next();
            if(e == entity){
                it.remove();
            }
        }
    }
    private void previewPhoto(int index){
        if (index != -1 && photoEntities != null && photoEntities.size() > 0) {
            List<PhotoMedia> photoMedias = new ArrayList<>();
            for (PhotoEntity e : photoEntities) {
                PhotoMedia m = new PhotoMedia();
                String imageUrl = e.getImageUrl();
                m.setImageUrl(imageUrl);
                if (imageUrl.startsWith("file://")) {
                    m.setPath(imageUrl.replace("file://", ""));
                }
                photoMedias.add(m);
            }
            HashMap<String,Object> params = new HashMap<>();
            params.put("photo_list",photoMedias);
            params.put("photo_is_edit",true);
            params.put("photo_position", index);
            IntentUtil.startActivityForResult(getFeedbackActivity(), PhotoPreviewActivity.class,1002,params);
        }
    }
    /***
     * 添加到图片容器中
     */
    private void addPhotoView(PhotoEntity entity) {

        // Each thumbnail is as large as the add button plus half the cancel icon's offsets, and it
        // is inserted at index 0; addPhotoViews walks the list backwards so the final order
        // matches photoEntities.
        final FeedbackActivity feedbackActivity = getFeedbackActivity();
        ViewPicSelect picSelect = new ViewPicSelect(feedbackActivity);
        picSelect.setPhotoEntity(entity);
        picSelect.setOnImageClickListener(new ViewPicSelect.onImageClickListener() {
            @Override
            public void onCancelClick(PhotoEntity entity) {
                // The view is removed before the entity, because its child index is looked up from
                // the entity's position in the list.
                photoContainer.removeViewAt(indexOfPhoto(entity));
                removePhoto(entity);
                updateAddButton();
            }

            @Override
            public void onPictureClick(PhotoEntity entity) {
                previewPhoto(indexOfPhoto(entity));
            }
        });
        int cancleValues[] =picSelect.getCancleValue();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(addButton.getWidth() + cancleValues[0] / 2 , addButton.getHeight() + cancleValues[1] / 2);
        params.setMargins(0, 0, 5, 0);
        picSelect.setLayoutParams(params);
        photoContainer.addView(picSelect, 0);
    }
    public void showActionSheet() {
        // An existing, undismissed dialog is reused as it is; either way the current photo count
        // is recorded for the picker limit.
        if (null == actionSheetDialog) {
            actionSheetDialog = new CustomActionSheetDialog(getFeedbackActivity());
            actionSheetDialog.addItem(R.string.select_from_map_depot);
            actionSheetDialog.setOnItemClickListener(actionSheetListener);
            actionSheetDialog.setPosition(1);
            actionSheetDialog.setCanceledOnTouchOutside(true);
        }
        actionSheetDialog.show();
        setPhotoCount(photoEntities.size());
    }

    /***
     * 点击录音事件
     */
    public void onRecordClick() {
        //检查网络
        int type = NetworkUtil.getNetworkType(getFeedbackActivity());
        // A network type of -1 stops the recording with a no-network toast.
        if (type == -1) {
            ToastWjz.getInstance().showBottomToast(getFeedbackActivity().getString(R.string.feedback_record_no_network));
            return;
        }
        //检查权限
        if (!RPermissionUril.hasRecordAudioPermission(getFeedbackActivity())) {
            // Asks for microphone permission under code 8. onPermissionResult handles only code
            // 73, so the user has to tap record again after granting.
            RPermissionUril.requestRecordAudioPermission(getFeedbackActivity(), 8);
            return;
        }
        //初始化采集参数
        showRecordDialog();
        // The dialog is shown before the recorder starts so that recorder callbacks always have a
        // dialog to update or dismiss.
        initRecorder();
    }
    /**
     * True as soon as one entity is a local file that has not yet been compressed; a null or empty
     * list gives false.
     */
    private boolean hasLocalPhotos(List<PhotoEntity> photoEntities){
        boolean hasLocalPhoto = false;
        if(photoEntities != null && photoEntities.size() != 0){
            for(PhotoEntity photoEntity : photoEntities){
                if(photoEntity.isLocalFile() && !photoEntity.isCompressFile()){
                    hasLocalPhoto = true;
                    break;
                }
            }
        }
        return hasLocalPhoto;
    }
    private void submitWithPhotos(final ReqFeedback req,final int type){
        // With no uncompressed local photo the request goes straight to the service; otherwise a
        // loading dialog covers the compression pass.
        if(photoEntities.size() > 0 && hasLocalPhotos(photoEntities)){
            getView().showLoadingDialog();
            // observeOn(newThread) moves the map step, and so the compression, off the main
            // thread; toList gathers the results, and the subscriber runs back on the main thread.
            Flowable.fromIterable(photoEntities)
                    .observeOn(Schedulers.newThread())
                    .map(new Function<PhotoEntity, PhotoEntity>() {
                        @Override
                        public PhotoEntity apply(PhotoEntity photoEntity) throws Exception {
                            String path = null;
                            // Only local, uncompressed photos without an existing compressed file
                            // are processed. When compression succeeds, the compressed path is
                            // stored and imageUrl is pointed at the new file. When it throws, the
                            // entity keeps its original URL, and removeInvalidPhotos later drops
                            // it.
                            if (photoEntity.isLocalFile() && !photoEntity.isCompressFile() && !photoEntity.isCompressFileExist()) {
                                photoEntity.setCompress_path(path);
                                try {
                                    File mFile = PhotoHelper.compressPhoto(getFeedbackActivity(), photoEntity.getFilePath());
                                    if (PhotoHelper.isFileExistsByPath(mFile.getAbsolutePath())) {
                                        photoEntity.setCompress_path(mFile.getAbsolutePath());
                                        LogUtil.tag(tag).i("==> " + "原图片路径:" + photoEntity.getFilePath() + ", 长度:" + PhotoHelper.getFileSizeByPath(photoEntity.getFilePath()) + ", 压缩图片路径:" + mFile.getAbsoluteFile() + ", 长度:" + PhotoHelper.getFileSizeByPath(mFile.getAbsolutePath()));
                                        photoEntity.setImageUrl("file://" + mFile.getAbsoluteFile());
                                    } else {
                                        photoEntity.setCompress_path(null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return photoEntity;
                        }
                    })
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<PhotoEntity>>() {
                                   @Override
                                   public void accept(List<PhotoEntity> photoEntities) throws Exception {
                                       // If any local photo is still outside the compression
                                       // cache, those photos are dropped, the rest are shown, and
                                       // nothing is sent, so the user can submit again. Otherwise
                                       // the list is rebuilt from the compressed URLs and the
                                       // request goes out.
                                       boolean isExitsNotLocalImage = removeInvalidPhotos(photoEntities);
                                       if (isExitsNotLocalImage) {
                                           getView().hideLoadingDialog();
                                           getView().showToast("图片保存失败，请重新选择");
                                           setPhotos(getImageUrls(photoEntities), false);
                                       } else {
                                           getView().hideLoadingDialog();
                                           setPhotos(getImageUrls(photoEntities), false);
                                           startFeedbackService(req, type);
                                       }
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                    getView().hideLoadingDialog();
                                    getView().showToast("图片保存失败，请重新选择");
                                }
                            });
        }else{
            startFeedbackService(req,type);
        }
    }
    private boolean removeInvalidPhotos(List<PhotoEntity> photoEntities) {
        boolean isExitsNotLocalImage = false;
        for (Iterator<PhotoEntity> iterator = photoEntities.iterator(); iterator.hasNext(); ) {
            PhotoEntity photoEntity = iterator.next();
            String photoPath = photoEntity.getImageUrl();
            if (photoPath.startsWith("file://")) {
                photoPath = photoPath.replace("file://", "");
                if (!PhotoHelper.isInLubanCacheDir(photoPath)) {
                    iterator.remove();
                    isExitsNotLocalImage = true;
                }
            }
        }
        return isExitsNotLocalImage;
    }
    private void collectAndSubmit() {
        // Contact and content are both trimmed, and the network type read here is carried through
        // to the service unchanged.
        EditText edt_userInfo = (EditText) getView().getView(R.id.et_userInfo);
        ReqFeedback req = new ReqFeedback();
        req.setContact(edt_userInfo.getText().toString().trim());
        req.setContent(contentInput.getText().toString().trim());
        int type = NetworkUtil.getNetworkType(getFeedbackActivity());
        String feedbackContent = req.getContent();
        // Passes only when the trimmed content is non-empty and at most 200 characters; otherwise
        // showContentError picks the message.
        if (!(StringUtil.isNotEmpty(feedbackContent) && feedbackContent.length() <= 200)) {
            showContentError(req.getContent());
        } else {
            submitWithPhotos(req,type);
        }
    }
    final void startFeedbackService(ReqFeedback req,int type){
        ArrayList<File> fileList = new ArrayList<>();
        List<String> photoList = new ArrayList<>();
        for (PhotoEntity photoEntity : photoEntities) {
            String mPicPath = photoEntity.getImageUrl();
            String imageUrl = mPicPath;
            if (imageUrl.startsWith("file://")) {
                imageUrl = imageUrl.replace("file://", "");
            }
            fileList.add(new File(imageUrl));
            photoList.add(mPicPath);
        }
        req.setPics(photoList);
        req.setPicfiles(fileList);

        submitted = true;
        TaskFeedBackEvent event  = new TaskFeedBackEvent(req,type,getImageUrls(photoEntities));
        Intent intent = new Intent(getFeedbackActivity(), TaskService.class);
        intent.putExtra("task_type",event);
        getFeedbackActivity().startService(intent);
        getFeedbackActivity().finish();
    }
    /**
     * Returns the image URLs in list order; an empty list gives an empty result.
     */
    private List<String> getImageUrls(List<PhotoEntity> photoEntities) {
        List<String> photoList = new ArrayList<String>();
        for (int i = 0; i < photoEntities.size(); i++) {
            final PhotoEntity photoEntity = photoEntities.get(i);
            photoList.add(photoEntity.getImageUrl());
        }
        return photoList;
    }

    /**
     * 点击提交事件
     */
    public void onSubmitClick() {
        collectAndSubmit();
    }
    private void showContentError(String content){
        // Reached only after the validation check fails, so anything not over 200 characters here
        // is empty content.
        if(content.length() > 200){
            ToastWjz.getInstance().showBottomToast(getFeedbackActivity().getString(R.string.feedback_longSize));
        }else{
            ToastWjz.getInstance().showBottomToast(getFeedbackActivity().getString(R.string.feedback_message));
        }
    }

    /**
     * Deletes the file path of every entity flagged as compressed; onDestory calls it only when no
     * submission happened.
     */
    private void deleteCompressedFiles() {
        for (PhotoEntity photoEntity : photoEntities) {
            if (photoEntity.isCompressFile()) {
                String filePath = photoEntity.getFilePath();
                PhotoHelper.deleteFile(filePath);
            }
        }
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // After a submit the compressed files are left in place for the request sent to the
        // service.
        if (!submitted) {
            deleteCompressedFiles();
        }
    }

    @Override
    protected boolean needsEventBus(){
        return true;
    }

    protected FeedbackActivity getFeedbackActivity(){
        return (FeedbackActivity)getView();
    }

    /**
     * The picker may return only the remaining slots, e.g. with 1 photo already attached, 3 - 1 =
     * 2 more.
     */
    private void openPhotoSelect(){
        int photoNum  = getPhotoCount();
        Intent intent = new Intent(getFeedbackActivity(), PhotoSelectActivity.class);
        intent.putExtra("photo_num_limit", 3 - photoNum);
        getFeedbackActivity().startActivityForResult(intent, 1001);
    }

    public void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 73:
                // Only code 73, storage for the picker, is handled; a denial or an empty result
                // shows a no-permission toast.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openPhotoSelect();
                } else {
                    getFeedbackActivity().showToast(getFeedbackActivity().getString(R.string.have_no_sd_card_premission));
                }
                break;
        }

    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    // 选择图片成功后
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored. Code 1001 adds picker photos, and code 1002
        // replaces the set with the edited preview list.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                handleSelectedPhotos(data);
            } else if(requestCode == 1002){
                handlePreviewResult(data);
            }
        }
    }
   private void handleSelectedPhotos(Intent data){
       List<PhotoMedia> photoMedias = (List<PhotoMedia>) data.getSerializableExtra("extra_result_media");
       if (photoMedias != null && photoMedias.size() > 0) {
           List<String> photos = new ArrayList<>();
           for (PhotoMedia m : photoMedias) {
               String compressPath = m.getCompressPath();
               if (!TextUtils.isEmpty(compressPath)) {
                   if (!compressPath.startsWith("file://")) {
                       compressPath = "file://" + compressPath;
                   }
                   photos.add(compressPath);
               } else {
                   photos.add("file://" + m.getPath());
               }
           }
           setPhotos(photos, true);
       }

   }
   /**
    * The preview can delete photos, so its list replaces the whole set, and an empty or null list
    * clears every photo. Remote entries keep their original URL.
    */
   private void handlePreviewResult(Intent data){
       List<PhotoMedia> photoMedias = (List<PhotoMedia>) data.getSerializableExtra("extra_result_media");
       if(photoMedias != null && photoMedias.size() > 0){
           List<String> photos = new ArrayList<>();
           for(PhotoMedia photoMedia : photoMedias){
               if(photoMedia.isLocalFile()){
                   String compressPath = photoMedia.getCompressPath();
                   if (!TextUtils.isEmpty(compressPath)) {
                       if(!compressPath.startsWith("file://")){
                           compressPath = "file://" + compressPath;
                       }
                       photos.add(compressPath);
                   }else{
                       photos.add("file://" + photoMedia.getPath());
                   }
               }else{
                   photos.add(photoMedia.getImageUrl());
               }
           }
           setPhotos(photos,false);
       }else{
           setPhotos(null,false);
       }
   }
    private void addPhotoViews(List<PhotoEntity> albumPhotos) {
        // Adding in reverse with insertion at index 0 keeps list order, e.g. [A,B,C] inserts C,
        // then B, then A, which leaves A,B,C.
        for (int i = albumPhotos.size() - 1; i >= 0; i--) {
            addPhotoView(albumPhotos.get(i));
        }
        updateAddButton();
    }
    public void updateAddButton(){
        // At three or more photos the add button is hidden, which also stops further selection
        // from the container.
        if(photoEntities.size() >= 3){
            getView().getView(R.id.bt_add).setVisibility(View.GONE);
            canAddPhoto = false;
        }else{
            getView().getView(R.id.bt_add).setVisibility(View.VISIBLE);
            canAddPhoto = true;
        }
    }
    private void clearPhotoViews(){
        // Matching children are collected first and removed afterwards, because removing them by
        // index during the scan would shift the later children.
        int count = photoContainer.getChildCount();
        List<ViewPicSelect> selectList = new ArrayList<>();
        for(int i = 0;i <= count -1; i++){
            if(photoContainer.getChildAt(i) instanceof ViewPicSelect){
                selectList.add((ViewPicSelect)photoContainer.getChildAt(i));
            }
        }
        if(selectList.size() > 0){
            for(ViewPicSelect picSelect : selectList){
                photoContainer.removeView(picSelect);
            }
        }
    }
    private void setPhotos(List<String> photos,boolean isAdd){
        // A null or empty list clears all photos whatever isAdd is. With isAdd, the new URLs are
        // appended; otherwise they replace the list. In both cases every thumbnail is rebuilt from
        // photoEntities.
        if (photos != null && photos.size() > 0) {
            if(isAdd) {
                for (String photo : photos) {
                    photoEntities.add(new PhotoEntity(photo));
                }
                clearPhotoViews();
                addPhotoViews(photoEntities);
            }else{
                clearPhotoViews();
                photoEntities.clear();
                for (String photo : photos) {
                    photoEntities.add(new PhotoEntity(photo));
                }
                addPhotoViews(photoEntities);
            }
        } else {
            clearPhotoViews();
            photoEntities.clear();
            updateAddButton();
        }
    }
}
