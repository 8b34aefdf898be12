/*
 * Shows a list of official notices in a RecyclerView, with the activity acting as its own adapter
 * callback. The list comes back from saved state in onCreate; otherwise it is fetched from the
 * server in initAfterDecorViewPost, which also builds the adapter, computes row and image sizes
 * and checks the network. onCreateViewHolder gives each row the computed size, onBindViewHolder
 * loads a resized image into it, and a tap opens the notice link in a web view whose share button
 * sends a local broadcast. The activity listens on observer key 2 to show or hide the network
 * error banner, and stops listening in onDestroy. Resizes queued after configuration changes are
 * cancelled on save and on destroy.
 */
package com.selravo.wjz.activity.other;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.adapter.BaseRecycleCallBack;
import com.selravo.wjz.adapter.MyViewHolder;
import com.selravo.wjz.adapter.RecycleAdapter;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.http.ImageOptionUtil;
import com.selravo.wjz.logic.CirclePointManager;
import com.selravo.wjz.model.api.GfNoticeClass;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.observable.CustomObserver;
import com.selravo.wjz.observable.ObservableHelper;
import com.selravo.wjz.sdk.planck.PlanckSdkManager;
import com.selravo.wjz.sdk.planck.bridge.midlleware.NavBarMiddleWare;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.lanrovan.wjz.tool.NetworkUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@Router("app-wjz/authorityNotice")
public class NoticeGfActivity extends BaseSwipeBackActivity implements BaseRecycleCallBack<GfNoticeClass>, CustomObserver {


    /**
     * The one list shared by the adapter, every view holder and the click listener. It is cleared
     * and refilled in place, never replaced, so they all keep seeing current data. It is saved as
     * a Serializable under DATA_LIST.
     */
    ArrayList<GfNoticeClass> mNoticeList = new ArrayList<GfNoticeClass>();
    private final String DATA_LIST = "data_list";
    private RecycleAdapter<GfNoticeClass> mAdapter;
    /**
     * Row height, row width and image width in pixels, set only by getImageViewConfig. They stay 0
     * until initAfterDecorViewPost has run.
     */
    private int mViewHeight;
    private int mViewWidth;
    private int mImageWidth;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the list written by onSaveInstanceState. A non-empty restored list means
            // initAfterDecorViewPost shows it without making a request.
            ArrayList<GfNoticeClass> list = (ArrayList<GfNoticeClass>) savedInstanceState.get(DATA_LIST);
            if (list != null && list.size() > 0) {
                mNoticeList.addAll(list);
            }
        }
    }

    /**
     * Set once mAdapter exists. onConfigurationChanged checks it so that it never schedules a
     * resize before the adapter and sizes are ready.
     */
    private boolean isAfterDecorViewPost;

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();
        isAfterDecorViewPost = true;
        // The adapter is set before getImageViewConfig runs, which reads the RecyclerView's
        // current width. An unlaid-out view reports 0.
        mAdapter = new RecycleAdapter<GfNoticeClass>(mNoticeList, this);
        RecyclerView recycle = (RecyclerView) findViewById(R.id.recyclerview_notice);
        recycle.setAdapter(mAdapter);
        getImageViewConfig();
        ObservableHelper.registerObserver(this, 2);
        // A network state of -1 is treated as offline, the same value update() checks, and shows
        // the error banner.
        if (NetworkUtil.getNetworkState(this) != -1) {
            findViewById(R.id.rl_net_error_wrong).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_net_error_wrong).setVisibility(View.VISIBLE);
        }
        recycle.setLayoutManager(new LinearLayoutManager(this));
        // Fetches only when nothing was restored from saved state.
        if (mNoticeList.size() == 0) {
            apiList();
        }
        CirclePointManager.refreshPointAsync(1L);
    }


    private void getImageViewConfig() {
        RecyclerView recycle = (RecyclerView) findViewById(R.id.recyclerview_notice);
        int itemTenPadding = getResources().getDimensionPixelSize(R.dimen.ten_dp);
        int itemSixteenPadding = getResources().getDimensionPixelSize(R.dimen.sixteen_dp);
        // Example with a RecyclerView width of 1080, sixteen_dp at 48 and ten_dp at 30. Width is
        // 1080 - 96 = 984. The inner area is 924, so height is 924 * 0.5625 (a 16:9 area) = 519
        // plus 60, giving 579. The image width is 924 * 0.7 = 646.
        mViewWidth = recycle.getWidth() - itemSixteenPadding * 2;
        mViewHeight = (int) ((mViewWidth - itemTenPadding * 2) * 0.5625) + itemTenPadding * 2;
        mImageWidth = (int) ((mViewWidth - itemTenPadding * 2) * 0.7);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isAfterDecorViewPost) {
            // Drops any resize still pending, so several quick changes lead to one recompute 200
            // ms after the last one. Rows then rebind with the new sizes.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getImageViewConfig();
                    mAdapter.notifyDataSetChanged();
                }
            }, 200);
        }

    }

    @Override
    public MyViewHolder<GfNoticeClass> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this).inflate(R.layout.notice_gf_recycle_item, parent, false);
        ViewGroup.LayoutParams param = view.getLayoutParams();
        RecyclerView.LayoutParams lp = null;
        // Gives every row the fixed size from getImageViewConfig. It reuses the inflated layout
        // params when they exist and creates new ones otherwise.
        if (param == null) {
            lp = new RecyclerView.LayoutParams(mViewWidth, mViewHeight);
        } else {
            lp = (RecyclerView.LayoutParams) param;
            lp.width = mViewWidth;
            lp.height = mViewHeight;
        }
        view.setLayoutParams(lp);
        // The holder gets the shared list and listener, so clicks are resolved against the list by
        // position.
        return new MyViewHolder<GfNoticeClass>(view, mNoticeList, listener);
    }

    private OnItemClickListener listener = new OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, View view, Object data, int position) {
            openNoticeLink(parent, view, (GfNoticeClass) data, position);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, Object data, int position) {
            return handleLongClick(parent, view, (GfNoticeClass) data, position);
        }

        /**
         * 处理长按事件
         */
        public boolean handleLongClick(ViewGroup parent, View view, GfNoticeClass data, int position) {
            return false;
        }

        /**
         * 打开指定消息的链接
         */
        public void openNoticeLink(ViewGroup parent, View view, GfNoticeClass data, int position) {
            // The notice is read from mNoticeList by position, not from the data argument.
            final GfNoticeClass listItem = mNoticeList.get(position);
            if (listItem != null) {
                // The share button forwards link and content through a local broadcast; whatever
                // receiver handles "com.selravo.wjz.broadcast.share.web" does the sharing.
                PlanckSdkManager.getInstance().openUrlWithMenu(getContext(), listItem.getLink(), NavBarMiddleWare.getInstance().createMenuBtn(R.drawable.ic_planck_share, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction("com.selravo.wjz.broadcast.share.web");
                        shareIntent.putExtra("intent_share_url", listItem.getLink());
                        shareIntent.putExtra("intent_share_content", listItem.getContent());
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(shareIntent);
                    }
                }));
            }
        }


    };

    @Override
    public void onBindViewHolder(MyViewHolder<GfNoticeClass> holder, int position) {
        final GfNoticeClass gnc = mNoticeList.get(position);
        ImageView imageView = (ImageView) holder.findView(R.id.iv_info_photo);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) imageView.getLayoutParams();
        // Copies the row size onto the image only when its width differs, for example after a
        // resize following rotation.
        if (lp.width != mViewWidth) {
            lp.width = mViewWidth;
            lp.height = mViewHeight;
        }
        imageView.setLayoutParams(lp);
        // Clears the bitmap left by a recycled row, so the old picture does not show while the new
        // one loads.
        imageView.setImageBitmap(null);
        String message = gnc.getImage_list();
        // The image URL is built from getImage_list, resized to fit mImageWidth.
        String atUrl = ImageOptionUtil.buildResizedUrl("", message,
                ImageOptionUtil.scaleSize(mImageWidth, 1));
        ImageLoader.getInstance().displayImage(atUrl, imageView, ImageUtil.getDefaultOptions());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the list for restoring in onCreate, and cancels any queued resize so it does not
        // run after state is saved.
        outState.putSerializable(DATA_LIST, mNoticeList);
        mHandler.removeCallbacksAndMessages(null);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_notice_gf_view;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int mTheme) {
        navigationBar.setTitleRes(R.string.official_notice);
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
    }


    @Override
    public void update(Object data, int flag) {
        // The observer payload is read as an integer. -1 shows the offline banner and any other
        // value hides it.
        if (Integer.parseInt(String.valueOf(data)) == -1) {
            findViewById(R.id.rl_net_error_wrong).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_net_error_wrong).setVisibility(View.GONE);
        }
    }

    private void apiList() {
        ApiInterfaceMethods.getActiveNotices(new HttpListener() {
            @Override
            public void finish(Object data) {
                handleResponse((RespTBase<List<GfNoticeClass>>) data);
            }

            public void handleResponse(RespTBase<List<GfNoticeClass>> data) {
                // Only a "0000" status with non-null data replaces the list. Any other response
                // leaves the current rows untouched.
                if ("0000".equalsIgnoreCase(data.getStatus())) {
                    if (data.getData() != null) {
                        mNoticeList.clear();
                        mNoticeList.addAll(data.getData());
                        if (mNoticeList.size() > 0 && mNoticeList.get(0) != null) {
                            // The first notice's id is passed to markPromptShown.
                            CirclePointManager.markPromptShown(mNoticeList.get(0).getId());
                        }

                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, hashCode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        // Unregisters under key 2, the same key registered in initAfterDecorViewPost.
        ObservableHelper.unregisterObserver(this, 2);
    }


}
