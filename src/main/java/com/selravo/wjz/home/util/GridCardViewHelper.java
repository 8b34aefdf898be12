/*
 * Lays out a grid of 2, 3 or 4 image cells under an optional title banner, and each cell opens its
 * link and logs the click through HomePointManager and SkyLineManager. render works synchronously
 * on the calling thread. It saves the grid and task state, sets banner visibility, binds the title
 * logo, shapes the grid from the item count, adds one ImageView per item, and reports rendering
 * once at the end. The item count alone decides the grid shape, the cell params, the placeholder
 * image and whether the title shows.
 */
package com.selravo.wjz.home.util;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.home.base.IOperateRendered;
import com.selravo.wjz.home.entity.data.OperateCardDATA;
import com.selravo.wjz.home.entity.data.gridcard.GridCardResObj;
import com.selravo.wjz.home.point.HomePointManager;
import com.selravo.wjz.home.point.SkyLineManager;
import com.lanrovan.wjz.tool.DensityUtil;
import com.selravo.wjz.utils.HardwareUtil;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 把格子页加载卡片的操作统计到这里
 */

public class GridCardViewHelper extends ViewHelper {

    private GridLayout gridLayout;
    /**
     * Fixed cell height of 112dp, converted to pixels once when the class loads.
     */
    private static final int cardHeight = DensityUtil.dip2px
            (112.0F);
    /**
     * Used as the starting cell width. The 1f weight in each column spec lets GridLayout stretch
     * the cells to share the row.
     */
    private static final int dividerWidth = DensityUtil.dip2px(1.0F);
    /**
     * Per-instance value, unlike the static one in FlowCardViewHelper, so each helper's listeners
     * log their own task.
     */
    long taskId;

    public void render(Context context, String imgUrl, ImageView imgBanner,
                       ImageView imgTitle, ObservableArrayList<GridCardResObj> items, String categoryName,
                       OperateCardDATA data,
                       GridLayout gridLayout, long taskId,
                       IOperateRendered operateRendered, boolean notifyRendered) {
        GridCardViewHelper.context = context;
        // 初始化相关操作选项
        initViews(gridLayout, taskId, operateRendered);
        toggleVisibilityByUrl(imgUrl, imgBanner);
        bindLogo(context, imgTitle, items.size(), categoryName, data);
        // 绘制卡片
        layoutGrid(context, items);
        // Fires at most once per render because all views are built synchronously before this
        // point.
        if (this.operateRendered != null && notifyRendered) {
            this.operateRendered.operateCardRendered(this.taskId);
        }
    }

    private void toggleVisibilityByUrl(String imgUrl, ImageView imgBanner) {
        if (StringUtil.isEmpty(imgUrl)) {
            imgBanner.setVisibility(View.GONE);
        } else {
            imgBanner.setVisibility(View.VISIBLE);
        }
    }

    private void bindLogo(Context context, ImageView imgTitle, int size, String categoryName,
                          final OperateCardDATA data) {
        // With exactly 4 items the title is hidden. For any other count it is sized, loaded from
        // categoryName, and logged with order 1 when clicked.
        if (size == 4) {
            imgTitle.setVisibility(View.GONE);
        } else {
            imgTitle.setVisibility(View.VISIBLE);
            adjustBannerSize(context, imgTitle);
            ImageLoader.getInstance().displayImage(formatImageUrl(categoryName), imgTitle, ImageUtil.getDisplayOptions(R.drawable.iv_card_banner_holder));
            imgTitle.setOnClickListener(v -> {
                HomePointManager.logCardClick("Home_OperationCard_DetailClick", taskId, data.getLogo_link_url(),
                        formatImageUrl(categoryName), 1, null);
                SkyLineManager.create()
                        .put("wjz_task_id", Long.valueOf(taskId))
                        .put("wjz_cardarea_type", Integer.valueOf(3))
                        .put("wjz_target_url", (Object) data.getLogo_link_url())
                        .put("wjz_img_url", (Object) formatImageUrl(categoryName))
                        .put("wjz_order_num", Integer.valueOf(1))
                        .put("wjz_article_title", (Object) "")
                        .send("wjz_home_card_operation_click");
                openLink(data.getLogo_link_url());
            });
        }
    }

    private void initViews(GridLayout gridLayout, long taskId, IOperateRendered operateRendered) {
        this.taskId = taskId;
        this.gridLayout = gridLayout;
        this.operateRendered = operateRendered;
    }

    private void adjustBannerSize(Context context, ImageView imgTitle) {
        // The cast requires imgTitle to sit inside a RelativeLayout. Without existing params the
        // size is left unchanged.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgTitle.getLayoutParams();
        if (layoutParams != null) {
            int screenWidth = HardwareUtil.getScreenWidth(context);
            layoutParams.width = screenWidth;
            // Full screen width at a 0.387 height ratio. A 1080px screen gives 1080 by 417.
            layoutParams.height = (int) (screenWidth * 0.387);
            imgTitle.setLayoutParams(layoutParams);
        }
    }

    /**
     * 配置gridLayout参数
     */
    private void configureGrid(Context context, int count) {
        // Counts other than 2, 3 or 4 leave the grid's rows, columns and padding untouched.
        if (count == 2) {
            gridLayout.setRowCount(1);
            gridLayout.setColumnCount(2);
        } else if (count == 3) {
            gridLayout.setRowCount(1);
            gridLayout.setColumnCount(3);
        } else if (count == 4) {
            // The dp_16 value is applied as left, right and bottom padding, with no top padding.
            int top_margin = context.getResources().getDimensionPixelSize(R.dimen.dp_16);
            gridLayout.setPadding(top_margin, 0, top_margin, top_margin);
            gridLayout.setRowCount(2);
            gridLayout.setColumnCount(2);
        }
    }

    /**
     * 排列格子
     */
    private void layoutGrid(Context context, ObservableArrayList<GridCardResObj> items) {
        // 1 配置GridLayout行列属性
        configureGrid(context, items.size());
        // 2 新建子体 并填充数据
        addGridItems(context, items);
    }

    /**
     * 新建子体 并填充数据
     */
    private void addGridItems(Context context, ObservableArrayList<GridCardResObj> items) {
        final int count = items.size();
        for (int i = 0; i < items.size(); i++) {
            final GridCardResObj resObj = items.get(i);
            // 设置每一个item的参数
            GridLayout.LayoutParams itemParams = createItemParams(context, count, i);
            // 图片占位是图；根据每行的格数，替换填充图
            DisplayImageOptions options = getHolderOptions(count);
            // 填充数据
            ImageView itemView = new ImageView(context);
            itemView.setScaleType(ImageView.ScaleType.FIT_XY);
            // A null item loads the formatted empty string, and its click does nothing.
            ImageLoader.getInstance().displayImage(formatImageUrl(resObj == null ? "" : resObj.getImg_url()), itemView, options);
            final int index = i;
            itemView.setOnClickListener(v -> {
                if (resObj != null) {
                    openLink(resObj.getLink_url());
                    HomePointManager.logCardClick("Home_OperationCard_DetailClick", taskId, resObj.getLink_url(),
                            formatImageUrl(resObj.getImg_url()), index + 2, null);
                    SkyLineManager.create()
                            .put("wjz_task_id", Long.valueOf(taskId))
                            .put("wjz_cardarea_type", Integer.valueOf(3))
                            .put("wjz_target_url", (Object) resObj.getLink_url())
                            .put("wjz_img_url", (Object) formatImageUrl(resObj.getImg_url()))
                            .put("wjz_order_num", Integer.valueOf(index + 2))
                            .put("wjz_article_title", (Object) "")
                            .send("wjz_home_card_operation_click");
                }
            });
            // Null params mean an unsupported count, and the view is then added with the grid's
            // default params.
            if (itemParams != null) {
                gridLayout.addView(itemView, itemParams);
            } else {
                gridLayout.addView(itemView);
            }
        }
    }

    @Nullable
    private DisplayImageOptions getHolderOptions(int count) {
        // Four cells reuse the two-per-row placeholder because they are laid out two per row.
        // Other counts return null options.
        DisplayImageOptions options = null;
        if (count == 2) {
            options = ImageUtil.getDisplayOptions(R.drawable
                    .iv_card_gid_two_holder);
        } else if (count == 3) {
            options = ImageUtil.getDisplayOptions(R.drawable
                    .iv_card_gid_three_holder);
        } else if (count == 4) {
            options = ImageUtil.getDisplayOptions(R.drawable.iv_card_gid_two_holder);
        }
        return options;
    }

    @Nullable
    private GridLayout.LayoutParams createItemParams(Context context, int count, int i) {
        GridLayout.LayoutParams itemParams = null;
        if (count == 2) {
            // Row is i/2 and column is i%2. The second cell gets a raw 1px left gap, which is
            // pixels, not dp.
            GridLayout.Spec rowSpec = GridLayout.spec(i / 2, 1f);
            GridLayout.Spec columnSpec = GridLayout.spec(i % 2, 1f);
            itemParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
            itemParams.width = dividerWidth;
            itemParams.height = cardHeight;
            if (i % 2 == 1) {
                itemParams.leftMargin = 1;
            }
        } else if (count == 3) {
            GridLayout.Spec rowSpec = GridLayout.spec(i / 3, 1f);
            GridLayout.Spec columnSpec = GridLayout.spec(i % 3, 1f);
            itemParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
            itemParams.width = dividerWidth;
            itemParams.height = cardHeight;
            // Only the middle of three cells gets 1px on both sides, giving two equal dividers.
            if (i % 3 == 1) {
                itemParams.leftMargin = 1;
                itemParams.rightMargin = 1;
            }
        } else if (count == 4) {
            GridLayout.Spec rowSpec = GridLayout.spec(i / 2, 1f);
            GridLayout.Spec columnSpec = GridLayout.spec(i % 2, 1f);
            itemParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
            itemParams.width = dividerWidth;
            itemParams.height = cardHeight;
            // In the 2x2 case, cells 0 and 1 get a dp_12 bottom margin and cells 1 and 3 get a
            // dp_12 left margin. This puts a gap between the rows and between the columns.
            if (i / 2 == 0) {
                itemParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_12);
            }
            if (i % 2 == 1) {
                itemParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_12);
            }
        }
        return itemParams;
    }
}
