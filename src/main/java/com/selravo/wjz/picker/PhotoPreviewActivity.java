/*
 * Shows a swipeable full-screen preview of photos handed in through the launching intent, with an
 * "n/total" title in a toolbar that slides in and out on tap. In edit mode the current photo can
 * be deleted, and the shortened list goes back to the caller as the activity result. A long press
 * opens a dialog to save the photo to the gallery or share it. Sharing first compresses the photo,
 * downloading it first if it is remote. That work runs on RxJava background threads and reports
 * back through mHandler for the loading view and toasts. Toolbar animations share the
 * is_animate_now and is_title_bar_display flags, so taps and page scrolls never start a second
 * animation while one is running.
 */
package com.selravo.wjz.picker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.budget.dialog.BaseBindingDialog;
import com.selravo.wjz.budget.vm.BaseViewModel;
import com.selravo.wjz.databinding.DialogPhotoPreviewBinding;
import com.selravo.wjz.http.ImageOptionUtil;
import com.selravo.wjz.logic.ShareManager;
import com.selravo.wjz.picker.adapter.PhotoPreviewAdapter;
import com.selravo.wjz.picker.bean.PhotoMedia;
import com.selravo.wjz.picker.widget.ScrolledViewPager;
import com.selravo.wjz.ui.view.ToastWjz;
import com.selravo.wjz.ui.view.dialog.CustomPositionDialog;
import com.lanrovan.wjz.common.logger.LogUtil;
import com.lanrovan.wjz.tool.DeviceUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoPreviewActivity extends BaseSwipeBackActivity implements View.OnClickListener, PhotoPreviewAdapter.OnPhotoGestureDetector{
    /**
     * What codes mHandler understands: show loading, hide loading, and show msg.obj as a toast.
     */
    public static final int MESSAGE_CODE_SHOW_LOADING = 0;
    public static final int MESSAGE_CODE_HIDE_LOADING = 1;
    public static final int MESSAGE_CODE_TOAST = 2;

    private static final long DURATION_TOOLBAR_ALPHA = 200;
    private static final long DURATION_TOOLBAR_TRANSLATE = 300;

    private TextView tv_title_bar;
    private ScrolledViewPager vp_photo_preview;
    private View ly_tool_bar;
    private View ly_back;
    private View ly_delete;
    private View view_status_bar;

    private PhotoPreviewAdapter mAdapter;

    /**
     * Index of the photo currently shown; the pager's page listener and handlePhotoDelete keep it
     * current, and updateTitle reads it.
     */
    private int photo_position;
    private List<PhotoMedia> photo_list = new ArrayList<>();
    private boolean is_edit = false;
    /**
     * Set once any photo has been deleted; with is_edit it decides whether closing returns the
     * reduced list as RESULT_OK.
     */
    private boolean is_delete = false;
    private boolean is_title_bar_display = true;
    /**
     * True while a toolbar or status-strip animation runs; handleTitleBarDisplay and
     * dismissTitleBarIfNeed return early while it is set.
     */
    private boolean is_animate_now = false;
    private boolean is_support_long_click = true;
    private boolean is_support_title_show = true;
    private Context mContext;
    private MaterialDialog mDeleteDialog;
    /**
     * Toolbar height measured in onCreate; used as the distance the toolbar slides up out of view
     * and back down.
     */
    private int toobar_height;
    /**
     * Photo that was long-pressed last; the save and share buttons of the multi-select dialog act
     * on it.
     */
    private PhotoMedia mCurrent_media;
    private BaseBindingDialog<DialogPhotoPreviewBinding, BaseViewModel> mMultiSelectDialog;
    /**
     * Mirrors whether FLAG_FULLSCREEN is on the activity window, so the multi-select dialog can
     * copy that state onto its own window.
     */
    private boolean isFullScreen;
    private boolean is_status_bar_immersive = false;
    private CustomPositionDialog mShareDialog;
    private ShareManager mShareManager;

    /**
     * True only when the Lollipop immersive path sized view_status_bar as a strip behind the
     * status bar; it picks which show/hide animation path runs, not the strip's current
     * visibility.
     */
    private boolean status_bar_visible;
    /**
     * Bitmap handed to showShareDialog; the two share buttons send it, or do nothing when it is
     * null.
     */
    private Bitmap compressed_bitmap;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected int getContentView() {
        return R.layout.activity_photo_preview;
    }

    @Override
    protected boolean needCreateNavigationBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mContext is set before super.onCreate, so that anything the base class runs during
        // creation that reads it sees a value.
        mContext = this;
        super.onCreate(savedInstanceState);
        // The intent must be parsed before initViews, because the adapter, the delete button and
        // the start page depend on those extras.
        parseIntent();
        initViews();
        updateTitle();

        // Must run after initViews, since it resizes view_status_bar and makes it visible, and
        // hideTitleBarImmediate then fades that strip.
        setImmersiveStatusBar();

        mShareManager = new ShareManager(mContext);
        // The preview starts with the toolbar hidden; the first single tap brings it back through
        // showTitleBar.
        hideTitleBarImmediate();
        {
            // An UNSPECIFIED spec lets the toolbar report its natural height even though
            // hideTitleBarImmediate has just made it GONE and it has never been laid out.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            ly_tool_bar.measure(w, h);
            toobar_height = ly_tool_bar.getMeasuredHeight();
        }
    }

    @SuppressLint("NewApi")
    public void hideTitleBarImmediate(){
        // Hides the toolbar at once with no slide. Only the status strip is animated, and only
        // when setImmersiveStatusBar left it visible.
        ly_tool_bar.setVisibility(View.GONE);
        is_title_bar_display = false;
        if(view_status_bar.getVisibility() == View.VISIBLE) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view_status_bar, "alpha", 1f, 0f);
            objectAnimator.setDuration(200);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    view_status_bar.setVisibility(View.GONE);
                    // Clearing the flag in the end callback makes taps made during the 200 ms fade
                    // get ignored by handleTitleBarDisplay.
                    is_animate_now = false;

                    // Going full screen after the fade lets the system status bar disappear
                    // together with the strip drawn behind it.
                    setFullScreen(true);
                }
            });
            objectAnimator.start();
            // Set after start() but on the same thread, so no tap can slip in before the flag is
            // raised.
            is_animate_now = true;
        }
    }

    @SuppressLint("NewApi")
    private void setImmersiveStatusBar() {
        Window window = getWindow();
        // On Lollipop and later the content is laid out under a transparent status bar.
        // view_status_bar is sized to the status bar height to act as a background strip that
        // fades with the toolbar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            final View decorView = window.getDecorView();
            final int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(flag | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

            view_status_bar.setVisibility(View.VISIBLE);
            status_bar_visible = true;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view_status_bar.getLayoutParams();
            if(lp != null){
                // Reuses the layout's params when present, and only changes the height, so rules
                // set in the layout XML are kept.
                lp.height = DeviceUtil.getStatusBarHeight(mContext);
            }else {
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DeviceUtil.getStatusBarHeight(mContext));
            }
            view_status_bar.setLayoutParams(lp);
            ViewGroup mContentView = (ViewGroup)findViewById(Window.ID_ANDROID_CONTENT);
            ViewGroup rootView = (ViewGroup) mContentView.getChildAt(0);
            // Turning off fitsSystemWindows on the root stops the system from adding top padding,
            // so the pager can draw under the status bar.
            rootView.setFitsSystemWindows(false);
            rootView.setClipToPadding(true);
            is_status_bar_immersive = true;
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // KitKat can only make the status bar translucent, not color it, so the strip stays
            // hidden and status_bar_visible stays false.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            view_status_bar.setVisibility(View.GONE);
            status_bar_visible = false;
            ViewGroup mContentView = (ViewGroup)findViewById(Window.ID_ANDROID_CONTENT);
            ViewGroup rootView = (ViewGroup) mContentView.getChildAt(0);
            rootView.setFitsSystemWindows(false);
            rootView.setClipToPadding(true);
        }else{
            // Below KitKat nothing is immersive; toolbar animations use the path without the
            // strip.
            view_status_bar.setVisibility(View.GONE);
            status_bar_visible = false;
        }
    }

    private void parseIntent() {
        if (getIntent() != null) {
            // Replaces the default empty list with whatever the "photo_list" extra holds;
            // updateTitle treats a null list as empty.
            photo_list = (List<PhotoMedia>) getIntent().getSerializableExtra("photo_list");
            is_edit = getIntent().getBooleanExtra("photo_is_edit", false);
            photo_position = getIntent().getIntExtra("photo_position", 0);
            // Long-click and title display default to on when the caller omits the extras.
            is_support_long_click = getIntent().getBooleanExtra("photo_long_clickable", true);
            is_support_title_show = getIntent().getBooleanExtra("photo_show_title", true);
        }
    }

    private void initViews() {
        view_status_bar = findViewById(R.id.view_status_bar);
        ly_tool_bar = findViewById(R.id.ly_tool_bar);
        ly_back = findViewById(R.id.ly_back);
        tv_title_bar = (TextView) findViewById(R.id.tv_title_bar);
        ly_delete = findViewById(R.id.ly_delete);

        ly_back.setOnClickListener(this);
        ly_delete.setOnClickListener(this);
        // The delete button only appears in edit mode, so handlePhotoDelete can only be reached
        // while is_edit is true.
        ly_delete.setVisibility(is_edit ? View.VISIBLE : View.GONE);

        vp_photo_preview = (ScrolledViewPager) findViewById(R.id.vp_photo_preview);
        mAdapter = new PhotoPreviewAdapter(mContext, photo_list);
        mAdapter.setOnPhotoGestureDetector(this);
        vp_photo_preview.setAdapter(mAdapter);
        // Keeps two pages on each side of the current one alive, so nearby photos are already
        // loaded when swiped to.
        vp_photo_preview.setOffscreenPageLimit(2);

        // 滑动分页的监听事件
        vp_photo_preview.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Pager index and list index are the same (getRealPosition returns its argument
                // unchanged), so the page index is stored straight as photo_position.
                photo_position = arg0;
                updateTitle();
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Any change of scroll state, including the start of a drag, hides a shown
                // toolbar; it never shows one.
                dismissTitleBarIfNeed();
            }
        });
        // Opens on the page the caller asked for; if that is the default page 0, no page-selected
        // callback fires, so the title is set explicitly next.
        vp_photo_preview.setCurrentItem(photo_position);
        updateTitle();
    }

    //获取相应position的 在photo_list中实际显示的position
    private int getRealPosition(int position) {
        // Identity mapping: each pager position is also the index in photo_list.
        return position;
    }

    //获取当前显示的position
    private int getRealCurrentItem() {
        return getRealPosition(vp_photo_preview.getCurrentItem());
    }

    private void showPhotoDeleteDialog(){
        // A dialog is built only when none exists. The dismiss listener drops the reference, so
        // each open after a dismissal builds a fresh one.
        if(mDeleteDialog == null) {
            //创建删除窗口
            MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
            builder.title("请选择").items(R.array.items_alter_and_delte).itemsCallback(new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                    switch (which) {
                        // Item 0 deletes the current photo. Item 1 needs no action, because
                        // picking an item already closes the dialog.
                        case 0://删除
                            handlePhotoDelete();
                            break;
                        case 1:
                            break;
                    }
                }
            });
            mDeleteDialog = builder.build();
            mDeleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDeleteDialog = null;
                }
            });
        }
        mDeleteDialog.show();
    }

    private void deleteCompressFile(PhotoMedia delete_photo) {
        if(delete_photo != null){
            PhotoHelper.deleteFile(delete_photo.getCompressPath());
        }
    }

    /**
     * 删除图片、从集合中删除、adapter 内容更新
     */
    private void handlePhotoDelete(){
        is_delete = true;
        int current_item = getRealCurrentItem();//获取当前照片的position
        // Removes by the pager's current index, which matches the list index because
        // getRealPosition is the identity.
        PhotoMedia delete_photo = photo_list.remove(current_item);
        // Also removes the compressed copy made for sharing, if the removed photo has one.
        deleteCompressFile(delete_photo);
        // The adapter must refresh before setCurrentItem below, or the pager would still count the
        // removed page.
        mAdapter.notifyDataSetChanged();

        //删除之后逻辑处理
        if(photo_list.size() > 0)
        {
            if(photo_list.size() == 1)//只剩一张照片时禁止ViewPager滑动
            {
                // With one photo left, paging is switched off; if the list grows past one again,
                // the next branch switches it back on.
                vp_photo_preview.setScrollble(false);
            }else if(vp_photo_preview.isScrollable() == false)
            {
                vp_photo_preview.setScrollble(true);
            }
            // Moves to the previous photo when possible. Example: 3 photos, index 2 deleted, 2
            // remain, the pager moves to 1 and the title reads "2/2". Deleting index 0 of 3 stays
            // on 0 with "1/2".
            if(current_item > 0)
            {
                vp_photo_preview.setCurrentItem(current_item - 1, true);//更新viewpager position
                photo_position = current_item - 1;
                updateTitle();
            }else {
                vp_photo_preview.setCurrentItem(0, true);
                photo_position = 0;
                updateTitle();
            }
        }else {
            // Deleting the last photo closes at once; is_edit and is_delete are both true here, so
            // the caller gets back an empty list.
            handleActivityClose();//没有照片了，在这直接关闭
        }
    }

    private void showMultiSelectDialog(PhotoMedia media) {
        // Stored before the dialog opens, because the dialog's buttons go to onClick, which reads
        // mCurrent_media rather than getting the photo passed in.
        mCurrent_media = media;
        if(mMultiSelectDialog == null){
            // Built once and reused. Its cancel, share and save views are wired to this activity's
            // onClick.
            mMultiSelectDialog = new BaseBindingDialog.Builder()
                    .setDimEnabled(true)
                    .setContext(mContext)
                    .setDimAmount(0.4F)
                    .setCanceledOnTouchOutside(true)
                    .setGravity(Gravity.TOP)
                    .setLayoutId(R.layout.dialog_photo_preview)
                    .setViewModel(null)
                    .setImmersive(false)
                    .build();
            mMultiSelectDialog.getBinding().tvCancel.setOnClickListener(this);
            mMultiSelectDialog.getBinding().tvShare.setOnClickListener(this);
            mMultiSelectDialog.getBinding().tvSave.setOnClickListener(this);
        }

        mMultiSelectDialog.show();

        // The window settings are applied after show(), and each time, so the dialog follows the
        // activity's current full-screen state rather than the state it had when built.
        Window window = mMultiSelectDialog.getWindow();
        window.setWindowAnimations(R.style.anim_dialog_bottom);
        if(isFullScreen){
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void dismissTitleBarIfNeed(){
        // Skips while an animation runs, so a page scroll cannot start a hide on top of a running
        // show or hide.
        if(is_animate_now) return;

        if(is_title_bar_display){
            hideTitleBar();
        }
    }

    @SuppressLint("NewApi")
    private void showTitleBar(){
        // Strip path: the strip fades in over 200 ms, the window leaves full screen when that
        // ends, and then the toolbar slides down over 300 ms. The whole show takes 500 ms.
        if(status_bar_visible){
            final AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator alpha1 = ObjectAnimator.ofFloat(view_status_bar, "alpha", 0f, 1f);
            alpha1.setDuration(DURATION_TOOLBAR_ALPHA);
            alpha1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setFullScreen(false);
                }
            });

            // Slides from one toolbar height above its resting place down to 0. It is made visible
            // only when its own part of the sequence starts.
            ObjectAnimator t1 = ObjectAnimator.ofFloat(ly_tool_bar, "translationY", -toobar_height, 0);
            t1.setInterpolator(new AccelerateDecelerateInterpolator());
            t1.setDuration(DURATION_TOOLBAR_TRANSLATE);
            t1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    ly_tool_bar.setVisibility(View.VISIBLE);
                }
            });

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The set-level listener spans both steps, so the toolbar counts as shown only
                    // after the slide finishes.
                    is_animate_now = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    is_animate_now = false;
                    is_title_bar_display = true;
                }
            });
            animatorSet.playSequentially(alpha1, t1);
            animatorSet.start();

            // Made visible right away; the fade starts from alpha 0, so the strip appears
            // gradually.
            view_status_bar.setVisibility(View.VISIBLE);
        }else {
            // Without the strip, only the toolbar slide runs, with the same 300 ms timing, and
            // full-screen state is left alone.
            ObjectAnimator t1 = ObjectAnimator.ofFloat(ly_tool_bar, "translationY", -toobar_height, 0);
            t1.setInterpolator(new AccelerateDecelerateInterpolator());
            t1.setDuration(DURATION_TOOLBAR_TRANSLATE);
            t1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    ly_tool_bar.setVisibility(View.VISIBLE);
                }
            });

            AnimatorSet animatorSet1 = new AnimatorSet();
            animatorSet1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    is_animate_now = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    is_animate_now = false;
                    is_title_bar_display = true;
                }
            });

            animatorSet1.play(t1);
            animatorSet1.start();
        }
    }

    @SuppressLint("NewApi")
    private void hideTitleBar(){
        // Reverse of showTitleBar: the toolbar slides up first (300 ms), then the strip fades out
        // (200 ms) and the window goes full screen.
        if(status_bar_visible){
            AnimatorSet animatorSet = new AnimatorSet();

            ObjectAnimator t1 = ObjectAnimator.ofFloat(ly_tool_bar, "translationY", 0, -toobar_height);
            t1.setInterpolator(new AccelerateDecelerateInterpolator());
            t1.setDuration(DURATION_TOOLBAR_TRANSLATE);
            t1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // GONE after the slide, so the toolbar no longer takes touches or layout space
                    // once it is off screen.
                    ly_tool_bar.setVisibility(View.GONE);
                }
            });

            ObjectAnimator alpha1 = ObjectAnimator.ofFloat(view_status_bar, "alpha", 1f, 0f);
            alpha1.setDuration(DURATION_TOOLBAR_ALPHA);
            alpha1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view_status_bar.setVisibility(View.GONE);
                    setFullScreen(true);
                }
            });
            animatorSet.playSequentially(t1, alpha1);

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    is_animate_now = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    is_animate_now = false;
                    is_title_bar_display = false;
                }
            });

            animatorSet.start();
        }else{
            // Without the strip, the toolbar animator's own listener sets and clears the busy flag
            // and marks the toolbar hidden, instead of a set-level listener.
            AnimatorSet animatorSet = new AnimatorSet();

            ObjectAnimator t1 = ObjectAnimator.ofFloat(ly_tool_bar, "translationY", 0, -toobar_height);
            t1.setInterpolator(new AccelerateDecelerateInterpolator());
            t1.setDuration(DURATION_TOOLBAR_TRANSLATE);
            t1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ly_tool_bar.setVisibility(View.GONE);
                    is_title_bar_display = false;
                    is_animate_now = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    is_animate_now = true;
                }
            });

            animatorSet.play(t1);
            animatorSet.start();
        }
    }

    private void handleTitleBarDisplay() {
        // Taps during an animation are dropped rather than queued.
        if (is_animate_now)
            return;

        //标题栏显示则隐藏，隐藏则显示
        if(is_title_bar_display){
            hideTitleBar();
        }else {
            showTitleBar();
        }
    }

    private void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        if(isFullScreen){
            // Changes the flag on a copy of the window attributes and writes them back, so the
            // other window flags are kept.
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
        }else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
        }
    }

    private void updateTitle() {
        if (!is_support_title_show || photo_list == null || photo_list.size() == 0) {
            tv_title_bar.setText("");
        } else {
            // Shown 1-based: photo_position 0 with 5 photos gives "1/5".
            int position = photo_position + 1;
            int size = photo_list.size();
            tv_title_bar.setText(position + "/" + size);
        }
    }

    /* PhotoPreviewAdapter.OnPhotoGestureDetector */

    @Override
    public void onPhotoItemSingleTapUp(PhotoMedia mediaResult) {
        // A single tap on a photo toggles the toolbar.
        handleTitleBarDisplay();
    }

    @Override
    public void onPhotoItemLongClick(PhotoMedia mediaResult) {
        // Callers can turn off the long-press menu with the "photo_long_clickable" extra.
        if(is_support_long_click) {
            showMultiSelectDialog(mediaResult);
        }
    }

    /**
     * Zoom changes need no handling here.
     */
    @Override
    public void onPhotoItemScaleChanged(PhotoMedia mediaResult, float scale) {

    }

    private void handleActivityClose() {
        // A result is set only when editing and something was deleted. Otherwise finish() runs
        // without setResult, so the caller gets Android's default RESULT_CANCELED.
        if (is_edit) {
            if (is_delete) {
                Intent data = new Intent();
                // The list is cast to Serializable for the extra; "extra_result_media" is the key
                // the caller reads.
                data.putExtra("extra_result_media", (Serializable) photo_list);
                setResult(RESULT_OK, data);
            }
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key follows the same rule as handleActivityClose. When it returns the list
        // itself it consumes the event; every other case gets the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (is_edit) {
                if (is_delete) {
                    Intent data = new Intent();
                    data.putExtra("extra_result_media", (Serializable) photo_list);
                    setResult(RESULT_OK, data);
                    finish();

                    result = true;
                }else{
                    result = super.onKeyDown(keyCode, event);
                }
            }else{
                result = super.onKeyDown(keyCode, event);
            }
        }else{
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void sendMessage2Handler(int what){
        // Both overloads go through mHandler, so background RxJava callbacks can drive loading
        // views and toasts on the main thread.
        mHandler.sendEmptyMessage(what);
    }

    private void sendMessage2Handler(int what, Object o){
        // Message.obtain takes a message from the pool; the object here is the toast text.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = o;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_save:
                if(mCurrent_media != null){
                    // The dialog closes before the save starts; the outcome arrives later as a
                    // toast.
                    hideMultiDialog();

                    // A photo that exists locally is copied straight to the gallery. Otherwise it
                    // is downloaded from its image URL and saved.
                    if(PhotoHelper.isFileExistsByPath(mCurrent_media.getPath())){
                        PhotoHelper.copyAndSaveToGallery(mContext, new File(mCurrent_media.getPath()), result -> {
                            sendMessage2Handler(MESSAGE_CODE_TOAST, (result.isSuccess ? "文件保存到" + result.saveFilePath : result.error_message));
                        });
                    }else {
                        String imageUrl = ImageOptionUtil.getOssImageUrl(mContext, mCurrent_media.getImageUrl(), 1);
                        sendMessage2Handler(MESSAGE_CODE_SHOW_LOADING);
                        // This chain has no observeOn to the main thread, so the subscriber and
                        // saveImageToGallery run on the new thread. That is why results go through
                        // mHandler instead of touching views directly.
                        Flowable.just(imageUrl)
                                .observeOn(Schedulers.newThread())
                                .map(s -> {
                                    // Glide's blocking get() is allowed here because the map runs
                                    // on a background thread. Integer.MIN_VALUE is Glide's value
                                    // for loading at the original size.
                                    return Glide.with(mContext)// 下载原图
                                            .asBitmap()
                                            .load(imageUrl)
                                            .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                            .get();
                                })
                                .subscribe(bitmap -> {
                                    PhotoHelper.saveImageToGallery(mContext, bitmap, result -> {
                                        if(result!= null) {
                                            sendMessage2Handler(MESSAGE_CODE_TOAST, (result.isSuccess ? "文件保存到" + result.saveFilePath : result.error_message));
                                        }
                                    });
                                    sendMessage2Handler(MESSAGE_CODE_HIDE_LOADING);
                                }, throwable -> {
                                    // A failed download only hides the loading view; no toast is
                                    // shown.
                                    throwable.printStackTrace();
                                    sendMessage2Handler(MESSAGE_CODE_HIDE_LOADING);
                                });
                    }
                }
                break;
            case R.id.ly_back:
                handleActivityClose();
                break;
            case R.id.ly_delete:
                showPhotoDeleteDialog();
                break;
            case R.id.tv_share:
                if(mCurrent_media != null) {
                    String compressedPath = mCurrent_media.getCompressPath();
                    // A compressed copy made earlier is reused if it is flagged and still on disk;
                    // the photo is not compressed again.
                    if(mCurrent_media.isCompressed() && PhotoHelper.isFileExistsByPath(compressedPath)){//已压缩且压缩文件存在
                        hideMultiDialog();
                        showShareDialog(PhotoHelper.decodeBitmap(compressedPath));
                    }else {
                        String path = mCurrent_media.getPath();
                        // The stale compression state is cleared first, so a failed attempt below
                        // leaves the photo marked as not compressed.
                        mCurrent_media.setCompressed(false);
                        mCurrent_media.setCompressPath(null);
                        if (!TextUtils.isEmpty(path)) {//本地图片：压缩后分享
                            sendMessage2Handler(MESSAGE_CODE_SHOW_LOADING);
                            Flowable.just(path)
                                    .filter(s -> {
                                        // A missing local file is turned into a
                                        // FileNotFoundException through switchIfEmpty, so the
                                        // error consumer still hides the loading view and closes
                                        // the dialog.
                                        return !TextUtils.isEmpty(s) && new File(s).exists();
                                    })
                                    .switchIfEmpty(Flowable.<String>error(new FileNotFoundException(path)))
                                    .observeOn(Schedulers.newThread())
                                    .map(s -> {
                                        return PhotoHelper.compressPhoto(mContext, s);
                                    })
                                    .map(file -> {
                                        Bitmap currentBmp = null;
                                        // If compression yields no file, this map returns null. In
                                        // RxJava 2 that becomes a NullPointerException error, so
                                        // the error consumer runs and no share dialog opens.
                                        if (file != null && file.exists()) {
                                            // The compressed path is recorded on the media, so a
                                            // later share takes the reuse branch, and a delete
                                            // removes the file through deleteCompressFile.
                                            mCurrent_media.setCompressPath(file.getAbsolutePath());
                                            mCurrent_media.setCompressed(true);
                                            currentBmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                                        }
                                        return currentBmp;
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe((bitmap) -> {
                                        sendMessage2Handler(MESSAGE_CODE_HIDE_LOADING);
                                        hideMultiDialog();
                                        showShareDialog(bitmap);
                                    }, (throwable) -> {
                                        sendMessage2Handler(MESSAGE_CODE_HIDE_LOADING);
                                        throwable.printStackTrace();
                                        hideMultiDialog();
                                    });
                        } else if (!TextUtils.isEmpty(mCurrent_media.getImageUrl())) {//网络图片：下载、保存、压缩后分享
                            String imageUrl = ImageOptionUtil.getOssImageUrl(mContext, mCurrent_media.getImageUrl(), 1);
                            sendMessage2Handler(MESSAGE_CODE_SHOW_LOADING);
                            // Added to mDisposables, so onDestroy can cut off this download while
                            // it is still running.
                            mDisposables.add(Flowable.just(imageUrl)
                                    .observeOn(Schedulers.newThread())//在子线程中执行
                                    .map(s -> {
                                        return Glide.with(mContext)
                                                .asBitmap()
                                                .load(imageUrl)
                                                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                                .get();
                                    })
                                    .map((bitmap) -> {
                                        // The downloaded bitmap is written to a file first,
                                        // because compressPhoto works from a file path.
                                        return PhotoHelper.saveBitmapToFile(PhotoHelper.getPhotoSavePath(), bitmap);
                                    })
                                    .map((file) -> {
                                        String file_path = file.getAbsolutePath();
                                        return PhotoHelper.compressPhoto(mContext, file_path);
                                    })
                                    .map((file) -> {
                                        Bitmap currentBmp = null;
                                        if (file != null && file.exists()) {
                                            mCurrent_media.setCompressPath(file.getAbsolutePath());
                                            mCurrent_media.setCompressed(true);
                                            currentBmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                                        }
                                        return currentBmp;
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())//运行在主线程
                                    .subscribe((bitmap) -> {
                                                sendMessage2Handler(MESSAGE_CODE_HIDE_LOADING);
                                                hideMultiDialog();
                                                showShareDialog(bitmap);
                                            }
                                    , (throwable) -> {
                                        sendMessage2Handler(MESSAGE_CODE_HIDE_LOADING);
                                        throwable.printStackTrace();
                                        hideMultiDialog();
                                    }));
                        }
                    }
                }
                break;
            case R.id.tv_cancel:
                hideMultiDialog();
                break;
            case R.id.tv_wxchat_circle:
                // The share dialog is hidden first. Share id 1 goes to shareImage with an empty
                // string and the bitmap stored by showShareDialog.
                hideShareDialog();//分享到微信 朋友圈
                if(compressed_bitmap != null){
                    LogUtil.tag(PhotoHelper.TAG).i("==> share bitmap size:" + PhotoHelper.getBitmapByteCount(compressed_bitmap));
                    // Skipped when no bitmap was stored, so pressing share never sends null.
                    mShareManager.shareImage(1, "", compressed_bitmap);
                }
                break;
            case R.id.tv_wxchat://微信
                hideShareDialog();
                if (compressed_bitmap != null) {
                    LogUtil.tag(PhotoHelper.TAG).i("==> share bitmap size:" + PhotoHelper.getBitmapByteCount(compressed_bitmap));
                    // Same as the button above but with share id 0.
                    mShareManager.shareImage(0, "", compressed_bitmap);
                }
                break;
        }
    }

    private void showShareDialog(Bitmap bitmap) {
        // The bitmap is stored before the dialog shows, because its buttons reach onClick, which
        // reads compressed_bitmap.
        compressed_bitmap = bitmap;
        // The share dialog is built once. Its two buttons go to onClick, and hideShareDialog only
        // hides it, so the same instance is shown again next time.
        if(mShareDialog == null) {
            View share_layout = LayoutInflater.from(mContext).inflate(R.layout.layout_share, null);
            mShareDialog = new CustomPositionDialog(mContext, share_layout, 1);
            mShareDialog.setCancelOutside(true);

            TextView tv_wxchat = (TextView) share_layout.findViewById(R.id.tv_wxchat);
            TextView tv_wxchat_circle = (TextView) share_layout.findViewById(R.id.tv_wxchat_circle);

            tv_wxchat.setOnClickListener(this);
            tv_wxchat_circle.setOnClickListener(this);
        }
        mShareDialog.show();
    }

    private void hideMultiDialog() {
        if(mMultiSelectDialog != null){
            // cancel() closes the dialog but keeps the instance, so showMultiSelectDialog can
            // reopen it without rebuilding.
            mMultiSelectDialog.cancel();
        }
    }

    private void hideShareDialog() {
        if(mShareDialog != null){
            mShareDialog.hide();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy, so the added network share chain cannot call its
        // callbacks after the activity is gone.
        mDisposables.dispose();
        super.onDestroy();
    }

    /**
     * Created while the activity is being built on the main thread, so it handles messages there,
     * whichever thread sent them.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MESSAGE_CODE_SHOW_LOADING:
                    showLoadingView(false);
                    break;
                case MESSAGE_CODE_HIDE_LOADING:
                    hideLoadingView(true);
                    break;
                case MESSAGE_CODE_TOAST:
                    String toast_text = (String) msg.obj;
                    // Empty or null text, such as a missing error message, shows no toast.
                    if(!TextUtils.isEmpty(toast_text)) {
                        ToastWjz.getInstance().showBottomToast(toast_text);
                    }
                    break;
            }
        }
    };
}
