/*
 * Full-width popup that lists media folders in a height-capped list above an anchor view, over a
 * translucent black backdrop. The constructor inflates the layout, loads the enter and exit
 * animations and wires the list to its adapter. setFolders and setCheckedImages feed the adapter,
 * and showAt places the window and scrolls to the adapter's selected position. dismiss first plays
 * the exit animation and closes the window only when it ends; the dismissing flag blocks repeat
 * calls in the meantime. The listener is told when the popup shows, and gets the backdrop then,
 * and again once it is fully hidden.
 */
package com.selravo.wjz.picker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.widget.CustomDividerItemDecoration;
import com.selravo.wjz.picker.adapter.PhotoFolderAdapter;
import com.selravo.wjz.picker.bean.LocalMediaFolder;
import com.selravo.wjz.picker.bean.PhotoMedia;
import com.lanrovan.wjz.tool.DeviceUtil;

import java.util.List;

/**
 * 类描述：PopWindow
 */
public class FolderPopWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View contentView;
    CustomRecyclerView recyclerView;

    PhotoFolderAdapter adapter;
    private int maxCount;
    private View folderLayout;

    private Drawable backgroundDrawable;

    private Animation enterAnimation;
    private Animation exitAnimation;
    /**
     * True from the first dismiss call until the exit animation ends; showAt resets it.
     */
    private boolean dismissing = false;

    private OnPopupWindowListener listener;


    public FolderPopWindow(Context context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
        contentView = LayoutInflater.from(context).inflate(R.layout.view_popup_photo_folder, null);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        // With a background drawable set, a touch outside the window reaches the overridden
        // dismiss, so even an outside tap plays the exit animation.
        setOutsideTouchable(true);
        // Alpha 123 out of 255 gives a roughly half-transparent black backdrop; showAt passes this
        // same drawable to the listener.
        backgroundDrawable = new ColorDrawable(Color.argb(123, 0, 0, 0));
        setBackgroundDrawable(backgroundDrawable);

        enterAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_popup_from_bottom);
        exitAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_popup_to_bottom);

        initViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            setAttachedInDecor(true);
        }
    }

    public void initViews() {
        folderLayout = contentView.findViewById(R.id.ly_popup_photo_folder);
        // A tap on the outer layout also closes the popup, through onClick.
        folderLayout.setOnClickListener(this);
        adapter = new PhotoFolderAdapter(context);
        recyclerView = (CustomRecyclerView) contentView.findViewById(R.id.rv_photo_folder);
        // Caps the list at 60% of the screen height, e.g. 1200 px on a 2000 px screen, through
        // CustomRecyclerView's AT_MOST spec.
        recyclerView.setMaxHeight((int) (DeviceUtil.getScreenHeight(context) * 0.6f));
        CustomDividerItemDecoration divider = new CustomDividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL,
                context.getResources().getDrawable(R.drawable.bg_line_rv_item_divider_foldpop));
        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

    }

    public void setFolders(List<LocalMediaFolder> folders) {
        // The constructor's maxCount becomes the adapter's selected position, which showAt later
        // scrolls to.
        adapter.setSelectedPosition(maxCount);
        adapter.setFolders(folders);
    }

    public void showAt(View anchorView) {
        Rect rect = new Rect();
        anchorView.getGlobalVisibleRect(rect);
        // Height runs from below the status bar down to the anchor's top, and the y offset puts
        // the window's bottom on that top. With the anchor at 1800 and a 60 px status bar, height
        // is 1740 and y is 60.
        setHeight(rect.top - DeviceUtil.getStatusBarHeight(context));
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, 0, location[1] - getHeight());
        if (listener != null) listener.onPopupWindowShow(backgroundDrawable);
        dismissing = false;
        // The scroll below is posted 500 ms later, and it reads the selected position when it
        // runs, not now.
        recyclerView.startAnimation(enterAnimation);
        //scroll to selected item
        new Handler().postDelayed(() -> recyclerView.smoothScrollToPosition(adapter.getSelectedPosition()), 500);
    }


    public void setOnItemClickListener(PhotoFolderAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    @Override
    public void dismiss() {
        // A second call while the exit animation runs is ignored, so the window is closed only
        // once.
        if (!dismissing) {
            dismissing = true;
            recyclerView.startAnimation(exitAnimation);
            exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The listener hears about hiding before the window is removed. dismissing is
                    // cleared so that later dismiss calls work again.
                    if (listener != null) listener.onPopupWindowHidden();
                    dismissing = false;
                    // On JELLY_BEAN and older, the close is posted to a handler instead of being
                    // run inside the animation callback.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                        dismissImmediately();
                    } else {
                        FolderPopWindow.super.dismiss();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * dismiss window through a posted runnable, without exit animation
     */
    private void dismissImmediately() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                FolderPopWindow.super.dismiss();
            }
        });
    }

    /**
     * Resets every folder's checked count to zero, then counts each folder's images whose path
     * matches one in images. A folder holding a, b and c with images a and c ends at 2, and a path
     * listed twice in images counts twice. An empty list leaves every count at zero.
     */
    public void setCheckedImages(List<PhotoMedia> images) {
        try {
            List<LocalMediaFolder> folders = adapter.getFolders();
            for (LocalMediaFolder mediaFolder : folders) {
                mediaFolder.setCheckedNum(0);
            }
            if (images.size() > 0) {
                for (LocalMediaFolder mediaFolder : folders) {
                    int count = 0;
                    for (PhotoMedia media : mediaFolder.getImages()) {
                        String path = media.getPath();
                        for (PhotoMedia pic : images) {
                            if (path.equals(pic.getPath())) {
                                count++;
                                mediaFolder.setCheckedNum(count);
                            }
                        }
                    }
                }
            }
            adapter.setFolders(folders);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ly_popup_photo_folder) {
            dismiss();
        }
    }

    /**
     * Lets the host react to the popup appearing, with its backdrop, and to it being fully hidden
     * after the exit animation.
     */
    public interface OnPopupWindowListener {
        void onPopupWindowShow(Drawable drawable);

        void onPopupWindowHidden();
    }

    public void setOnPopupWindowListener(OnPopupWindowListener listener) {
        this.listener = listener;
    }
}
