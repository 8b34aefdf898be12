/*
 * Fills a home-page operation card with three parts: a banner image, a horizontal row of image
 * cards, and a flipper of paired text headlines. Each part logs a click to HomePointManager and
 * SkyLineManager and then opens its link. render stores the views and task state, binds the
 * banner, and starts an AsyncTask that posts messages to FlowCardHandler: first a clear, then one
 * per image card, then one per flipper page. The handler builds the views on its own thread in
 * that order. taskId and notifyRendered are static, so the latest render's values are seen by
 * every instance and every click listener.
 */
package com.selravo.wjz.home.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.databinding.ObservableArrayList;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.selravo.wjz.R;
import com.selravo.wjz.home.base.IOperateRendered;
import com.selravo.wjz.home.entity.data.ArticalResObj;
import com.selravo.wjz.home.entity.data.flowcard.FlowCardResObj;
import com.selravo.wjz.home.entity.data.flowcard.ViewFlipperResObj;
import com.selravo.wjz.home.point.HomePointManager;
import com.selravo.wjz.home.point.SkyLineManager;
import com.lanrovan.wjz.tool.DensityUtil;
import com.selravo.wjz.utils.HardwareUtil;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;

/**
 * 把流马卡加载卡片的异步操作统计到这里
 */

public class FlowCardViewHelper extends ViewHelper {

    private ViewFlipper viewFlipper;
    private LinearLayout flowContainer;
    /**
     * Created once per instance in initViews and reused by later renders, so it keeps the context
     * of the first render.
     */
    FlowCardHandler handler;
    static long taskId;
    private static boolean notifyRendered;

    /**
     * Builds views from the background task's messages: what 0 adds an image card, 1 adds a
     * flipper page, and 3 empties both containers. Other codes change nothing but still trigger
     * the rendered notification.
     */
    class FlowCardHandler extends Handler {
        /**
         * Held weakly so queued messages do not keep the context alive. Once it is collected,
         * incoming messages are dropped and no notification is sent.
         */
        private final WeakReference<Context> contextRef;

        public FlowCardHandler(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = contextRef.get();
            if (context != null) {
                switch (msg.what) {
                    case 0:
                        FlowCardResObj resObj = (FlowCardResObj) msg.obj;
                        addFlowCard(context, resObj);
                        break;
                    case 1:
                        ViewFlipperResObj flipperResObj = (ViewFlipperResObj) msg.obj;
                        addViewFlipperCard(context, flipperResObj);
                        break;
                    case 3:
                        if (flowContainer != null) {
                            flowContainer.removeAllViews();
                        }
                        if (viewFlipper != null) {
                            viewFlipper.removeAllViews();
                        }
                        break;
                }
                // Runs after every handled message, including the clear. With 3 image cards and 2
                // flipper pages, operateCardRendered fires 6 times in one render.
                notifyCardRendered();
            }
        }
    }

    @NonNull
    private ImageView createCardImage(Context context, int width, double heightRatio, boolean withLeftPadding) {
        ImageView img = new ImageView(context);
        if (withLeftPadding) {
            img.setPadding(DensityUtil.dip2px(8.0F), 0, 0, 0);
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        params.width = width;
        params.height = (int) (width * heightRatio);
        img.setLayoutParams(params);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        return img;
    }

    /**
     * 等同于viewflipper.startFlipping
     */
    public void startFlipping() {
        if (viewFlipper != null) {
            viewFlipper.startFlipping();
        }
    }

    /**
     * 等同于viewflipper.stopFlipping
     */
    public void stopFlipping() {
        if (viewFlipper != null) {
            viewFlipper.stopFlipping();
        }
    }

    private void notifyCardRendered() {
        // Fires only when a listener was supplied and the last render asked for notification.
        if (operateRendered != null && notifyRendered) {
            operateRendered.operateCardRendered(taskId);
        }
    }

    /**
     * 加载可流动卡片区
     */
    private void addFlowCard(Context context, final FlowCardResObj resObj) {
        if (resObj == null) {
            return;
        }
        // Each card is 62.4% of the screen width. On a 1080px screen that is 673px wide and 324px
        // high.
        ImageView img = createCardImage(context, (int) (HardwareUtil.getScreenWidth(context) * 0.624), 0.482, true);
        ImageLoader.getInstance().displayImage(formatImageUrl(resObj.getImg_url()), img, ImageUtil.getDisplayOptions(R.drawable.iv_card_flow_holder));
        flowContainer.addView(img);
        img.setOnClickListener(v -> {
            // position is set 0-based in loadCards and logged 1-based, so the first card reports
            // order 1.
            HomePointManager.logCardClick("Home_OperationCard_DetailClick", taskId, resObj.getLink_url(),
                    formatImageUrl(resObj.getImg_url()), resObj.getPosition() + 1, null);
            SkyLineManager.create()
                    .put("wjz_task_id", Long.valueOf(taskId))
                    .put("wjz_cardarea_type", Integer.valueOf(3))
                    .put("wjz_target_url", (Object) resObj.getLink_url())
                    .put("wjz_img_url", (Object) formatImageUrl(resObj.getImg_url()))
                    .put("wjz_order_num", Integer.valueOf(resObj.getPosition() + 1))
                    .put("wjz_article_title", (Object) "")
                    .send("wjz_home_card_operation_click");
            openLink(resObj.getLink_url());
        });
    }

    private void addViewFlipperCard(Context context, final ViewFlipperResObj flipperResObj) {
        if (flipperResObj == null) {
            return;
        }
        // 加载流动文字区
        View vfItem = LayoutInflater.from(context).inflate(R.layout.vf_layout, viewFlipper, false);
        ImageView recommendIcon = (ImageView) vfItem.findViewById(R.id.iv_recommand_lable);
        ImageView hotIcon = (ImageView) vfItem.findViewById(R.id.iv_hot_lable);
        TextView recommedContent = (TextView) vfItem.findViewById(R.id.tv_recommand);
        TextView hotContent = (TextView) vfItem.findViewById(R.id.tv_hot);
        // 绑定 推荐tag
        bindFlipperTag(recommendIcon, flipperResObj.getTag_img_url1(), formatImageUrl(flipperResObj.getTag_img_url1()));
        // 绑定 热门tag
        bindFlipperTag(hotIcon, flipperResObj.getTag_img_url2(), formatImageUrl(flipperResObj.getTag_img_url2()));
        // 绑定标题、点击事件
        bindFlipperTitles(flipperResObj, recommedContent, hotContent);
        viewFlipper.addView(vfItem);
    }

    private void bindFlipperTitles(final ViewFlipperResObj flipperResObj, TextView recommedContent, TextView hotContent) {
        recommedContent.setText(flipperResObj.getTitle1());
        hotContent.setText(flipperResObj.getTitle2());
        recommedContent.setOnClickListener(v -> {
            // Order numbers are fixed at 1 for the first headline and 2 for the second, whichever
            // flipper page was clicked.
            HomePointManager.logCardClick("Home_OperationCard_DetailClick", taskId, flipperResObj.getLink_url1(),
                    formatImageUrl(flipperResObj.getTag_img_url1()), 1, flipperResObj.getTitle1());
            SkyLineManager.create()
                    .put("wjz_task_id", Long.valueOf(taskId))
                    .put("wjz_cardarea_type", Integer.valueOf(3))
                    .put("wjz_target_url", (Object) flipperResObj.getLink_url1())
                    .put("wjz_img_url", (Object) formatImageUrl(flipperResObj.getTag_img_url1()))
                    .put("wjz_order_num", Integer.valueOf(1))
                    .put("wjz_article_title", (Object) flipperResObj.getTitle1())
                    .send("wjz_home_card_operation_click");
            openLink(flipperResObj.getLink_url1());
        });
        hotContent.setOnClickListener(v -> {
            HomePointManager.logCardClick("Home_OperationCard_DetailClick", taskId, flipperResObj.getLink_url2(),
                    formatImageUrl(flipperResObj.getTag_img_url2()), 2, flipperResObj.getTitle2());
            SkyLineManager.create()
                    .put("wjz_task_id", Long.valueOf(taskId))
                    .put("wjz_cardarea_type", Integer.valueOf(3))
                    .put("wjz_target_url", (Object) flipperResObj.getLink_url2())
                    .put("wjz_img_url", (Object) formatImageUrl(flipperResObj.getTag_img_url2()))
                    .put("wjz_order_num", Integer.valueOf(2))
                    .put("wjz_article_title", (Object) flipperResObj.getTitle2())
                    .send("wjz_home_card_operation_click");
            openLink(flipperResObj.getLink_url2());
        });
    }

    private void bindFlipperTag(ImageView img, String tag_img_url1, String formatImageUrl) {
        if (TextUtils.isEmpty(tag_img_url1)) {
            // INVISIBLE rather than GONE keeps the tag's space, so the text beside it stays
            // aligned across pages.
            img.setVisibility(View.INVISIBLE);
        } else {
            img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(formatImageUrl, img);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void render(Context context, ImageView picHome, String imgUrl, String link_url,
                       ImageView logoChart, String itemUrl, LinearLayout flowContainer, ViewFlipper viewFlipper, ObservableArrayList<FlowCardResObj> items,
                       long taskId, ObservableArrayList<ArticalResObj> flipper, IOperateRendered operateRendered, boolean notifyRendered) {
        // Writes the inherited static context. initViews must run before loadCardsAsync because
        // the background task posts to handler immediately.
        FlowCardViewHelper.context = context;
        initViews(context, flowContainer, viewFlipper, taskId, operateRendered, notifyRendered);
        toggleVisibilityByUrl(picHome, imgUrl);
        // The banner image comes from the link_url argument, and clicks open itemUrl.
        bindBanner(link_url, logoChart, itemUrl);
        loadCardsAsync(items, flipper);
    }

    /**
     * 异步加载卡片
     */
    @SuppressLint("StaticFieldLeak")
    private void loadCardsAsync(final ObservableArrayList<FlowCardResObj> items, final ObservableArrayList<ArticalResObj> flipper) {
        AsyncTask task = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                // Forwards to loadCards, which runs off the main thread and talks to the views
                // only through handler messages.
                return loadCards((Void[]) params);
            }

            protected Void loadCards(Void... params) {
                // The clear is queued before any card, and the handler processes messages in
                // order, so old views are removed before new ones are added.
                handler.sendEmptyMessage(3);
                int count = items.size();
                for (int i = 0; i < count; i++) {
                    FlowCardResObj resObj = items.get(i);
                    if (resObj != null) {
                        // Null entries are still posted. addFlowCard ignores them, but
                        // notifyCardRendered still runs for each one.
                        resObj.setPosition(i);
                    }
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = resObj;
                    handler.sendMessage(msg);
                }

                // Each element produced from the article list becomes one flipper page, posted
                // after all image cards.
                for (ViewFlipperResObj flipperResObj : CardDataHelper.toViewFlipperList(flipper)) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = flipperResObj;
                    handler.sendMessage(msg);
                }
                return null;
            }
        };
        task.execute(new Void[0]);

    }

    private void bindBanner(String imgUrl, ImageView logoChart, final String itemUrl) {
        ImageLoader.getInstance().displayImage(formatImageUrl(imgUrl), logoChart, ImageUtil.getDisplayOptions(R.drawable.iv_home_page_card_bg));
        // The link is opened even when empty, but the click is logged only when itemUrl has text.
        // Order 0 marks the banner.
        logoChart.setOnClickListener(v -> {
            openLink(itemUrl);
            if (!TextUtils.isEmpty(itemUrl)) {
                HomePointManager.logCardClick("Home_OperationCard_DetailClick", taskId, itemUrl,
                        formatImageUrl(imgUrl), 0, "");
                SkyLineManager.create()
                        .put("wjz_task_id", Long.valueOf(taskId))
                        .put("wjz_cardarea_type", Integer.valueOf(3))
                        .put("wjz_target_url", (Object) itemUrl)
                        .put("wjz_img_url", (Object) formatImageUrl(imgUrl))
                        .put("wjz_order_num", Integer.valueOf(0))
                        .put("wjz_article_title", (Object) "")
                        .send("wjz_home_card_operation_click");
            }
        });
    }

    private void toggleVisibilityByUrl(ImageView picHome, String imgUrl) {
        if (StringUtil.isEmpty(imgUrl)) {
            picHome.setVisibility(View.GONE);
        } else {
            picHome.setVisibility(View.VISIBLE);
        }
    }

    private void initViews(Context context, LinearLayout flowContainer, ViewFlipper viewFlipper, long taskId,
                           IOperateRendered operateRendered, boolean notifyRendered) {
        this.operateRendered = operateRendered;
        // Overwrites class-wide state, so listeners from earlier renders log the newest taskId.
        FlowCardViewHelper.notifyRendered = notifyRendered;
        FlowCardViewHelper.taskId = taskId;
        this.flowContainer = flowContainer;
        this.viewFlipper = viewFlipper;
        if (handler == null) {
            handler = new FlowCardHandler(context);
        }
        // Dereferences viewFlipper directly, so render needs a non-null flipper even though other
        // methods check for null.
        this.viewFlipper.setOnClickListener(null);
    }
}
