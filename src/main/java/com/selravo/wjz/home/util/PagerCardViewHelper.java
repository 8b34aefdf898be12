/*
 * Renders an operation card: it shows or hides an add icon depending on the tip, and fills an
 * auto-scrolling banner pager with one full-width image per item. render works in a fixed order:
 * it stores the callback, sets the icon, then builds the adapter and configures the pager, and
 * only then calls back. Tapping a banner logs the click to two analytics channels and opens its
 * link through the inherited openUrl. Each render replaces the pager and adapter fields, so
 * startTimer and stopTimer act on the latest pager.
 */
package com.selravo.wjz.home.util;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.home.base.IOperateRendered;
import com.selravo.wjz.home.entity.data.pagercard.PagerCardResObj;
import com.selravo.wjz.home.point.HomePointManager;
import com.selravo.wjz.home.point.SkyLineManager;
import com.selravo.wjz.ui.view.AutoCirclePageIndicator;
import com.selravo.wjz.ui.view.AutoViewPager;
import com.selravo.wjz.utils.HardwareUtil;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PagerCardViewHelper extends ViewHelper {

    private AutoViewPager viewPager;
    private CardPagerAdater adapter;

    public void render(Context context,
                             String tip,
                             ImageView addIcon,
                             AutoCirclePageIndicator controlIndicator,
                             AutoViewPager vp,
                             ObservableArrayList<PagerCardResObj> items,
                             long taskId,
                             IOperateRendered operateRendered,
                             boolean isSheetChange) {

        boolean needCallback = isSheetChange;

        setOperateRendered(operateRendered);
        // addIcon
        updateVisibility(tip, addIcon);
        // viewpager
        setupPager(context, controlIndicator, vp, items, taskId);

        // The callback fires only for a sheet change, and only after the pager has been
        // configured.
        if (operateRendered != null && needCallback) {
            operateRendered.operateCardRendered(taskId);
        }
    }


    private void setOperateRendered(IOperateRendered operateRendered) {
        this.operateRendered = operateRendered;
    }

    private void setupPager(Context context,
                            AutoCirclePageIndicator controlIndicator,
                            AutoViewPager vp,
                            ObservableArrayList<PagerCardResObj> items,
                            long taskId) {

        // This writes the static appContext inherited from ViewHelper. From then on openUrl uses
        // this context instead of the application context.
        appContext = context;

        // A new adapter is made on every render. It keeps items by reference, so getCount and
        // instantiateItem read the list's current contents.
        adapter = new CardPagerAdater(context, taskId);
        adapter.setItems(items);

        viewPager = vp;
        // set scroll duration
        setPagerScrollDuration(context, viewPager, 200);

        // Auto-scroll turns on only with four or more items. For example, 3 items gives false and
        // 4 gives true.
        boolean autoOrNot = items.size() >= 4 ? true : false;
        viewPager.setAuto(autoOrNot);
        viewPager.setInterceptAndMeasureChild(false);

        // viewPager was assigned just above, so startTimer's null check passes and scrolling
        // starts before the adapter is attached.
        startTimer();
        adjustPagerHeight(context, viewPager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(controlIndicator);
        // The offscreen limit equals the item count, so pages stay attached once created instead
        // of being destroyed and rebuilt while swiping.
        viewPager.setOffscreenPageLimit(items.size());

        controlIndicator.setViewPager(viewPager);
        controlIndicator.setAuto(true);
    }

    public void startTimer() {

        if (viewPager != null) {
            viewPager.startAutoScroll();
        }
    }

    public void stopTimer() {
        if (viewPager != null) {
            viewPager.stopAutoScroll();
        }
    }

    /**
     * Maps each list index to one banner ImageView and attaches the render's taskId to click logs.
     */
    class CardPagerAdater extends PagerAdapter {

        private List<PagerCardResObj> items;
        private Context context;
        long taskId;

        public CardPagerAdater(Context context, long taskId) {
            this.context = context;
            this.taskId = taskId;
        }

        public void setItems(List<PagerCardResObj> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // A null entry still gets an image view, loaded from the full url of an empty path.
            // Its click does nothing.
            final PagerCardResObj obj = this.items.get(position);
            int imageWidth = HardwareUtil.getScreenWidth(context);
            // Height is 0.387 times the screen width, the same ratio adjustPagerHeight gives the
            // pager. For example, 1080 px wide gives (int) 417.96 = 417 px high.
            ImageView imageView = createBannerView(container.getContext(), imageWidth, 0.387);

            ImageLoader.getInstance().displayImage(toFullUrl(obj == null ? "" : obj.getImg_url()),
                    imageView,
                    ImageUtil.getDisplayImageOptions(R.drawable.iv_card_banner_holder));

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (obj != null) {
                        int realPosition = toRealPosition(position);
                        HomePointManager.logCardClick("Home_OperationCard_DetailClick",
                                taskId,
                                obj.getLink_url(),
                                toFullUrl(obj.getImg_url()),
                                realPosition,
                                null);

                        // Sends the same click as a second event. It carries the remapped position
                        // as the order number and an empty article title.
                        SkyLineManager.create()
                                .put("wjz_task_id", taskId)
                                .put("wjz_cardarea_type", 3) // 固定传输3
                                .put("wjz_target_url", (Object) obj.getLink_url())
                                .put("wjz_img_url", (Object) toFullUrl(obj.getImg_url()))
                                .put("wjz_order_num", realPosition)
                                .put("wjz_article_title", (Object) "")
                                .send("wjz_home_card_operation_click");

                        // Navigation happens only after both analytics records are sent.
                        openUrl(obj.getLink_url());
                    }
                }
            });

            // The view is added and also returned. isViewFromObject matches it by equality, and
            // destroyItem later receives it as the object to remove.
            container.addView(imageView);
            return imageView;
        }

        /**
         * Remaps the edge positions: 0 becomes getCount()-2 and the last position becomes 1, while
         * the others are unchanged. For example, with 5 items, 0 gives 3, 4 gives 1 and 2 stays 2.
         */
        private int toRealPosition(int position) {

            if (position == 0) {
                position = getCount() - 2;
            } else if (position == getCount() - 1) {
                position = 1;
            }
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            // A null list, as before setItems, counts as zero pages.
            return items == null ? 0 : items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }

    private void updateVisibility(String tip, ImageView addIcon) {

        // The add icon is visible only when tip is non-empty.
        if (StringUtil.isEmpty(tip)) {
            addIcon.setVisibility(View.GONE);
        } else {
            addIcon.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Sizes the pager to the screen width and 0.387 of that in height, matching the banner views.
     * The cast requires RelativeLayout params, and nothing changes while the pager has no params
     * yet.
     */
    private void adjustPagerHeight(Context context, AutoViewPager autoViewPager) {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) autoViewPager.getLayoutParams();
        if (params != null) {
            // adjust layout
            params.width = HardwareUtil.getScreenWidth(context);
            params.height = (int)(params.width * 0.387);
            autoViewPager.setLayoutParams(params);
        }
    }

    @NonNull
    private ImageView createBannerView(Context context, int imageWidth, double aspectRatioOfWidthToHeight) {
        ImageView simpleDraweeView = new ImageView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = imageWidth;
        params.height = (int)(imageWidth * aspectRatioOfWidthToHeight);
        simpleDraweeView.setLayoutParams(params);
        simpleDraweeView.setScaleType(ImageView.ScaleType.FIT_XY);
        return simpleDraweeView;
    }
}
