/*
 * Row view-model for the budget header of the shopping list. applyModel turns a ShopListHeadData
 * into styled text in observable fields (want-buy count, tips, aim cost) and sets the hasWantBuy
 * flag. initView lays out the row from the flag of the item it is given. The callback attached to
 * the tips text posts an EventCenter event on the default EventBus and logs an analytics event.
 */
package com.selravo.wjz.shoplist.data;

import android.content.Context;
import android.databinding.ObservableField;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.shoplist.vm.ShopListVM;
import com.selravo.wjz.ui.view.TextViewUtil;
import com.lanrovan.wjz.common.point.PointSdkWrapper;

import org.greenrobot.eventbus.EventBus;

public class ShopListBudgetHeadVM extends ItemVM<ShopListHeadData> {

    public ObservableField<SpannableStringBuilder> tips = new ObservableField<>();

    public ObservableField<SpannableStringBuilder> wantBuy = new ObservableField<>();

    public ObservableField<Boolean> hasWantBuy = new ObservableField<>();

    //心愿目标预算
    public ObservableField<SpannableStringBuilder> aimCost = new ObservableField<>();

    private Context mContext;

    public ShopListBudgetHeadVM(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shoplist_budget_head_layout;
    }

    @Override
    public void initView(View rootView, ItemVM itemVM) {
        if (rootView != null) {
            TextView tvAimTips = (TextView) rootView.findViewById(R.id.tvAimTips);
            TextView tvWantBuyTips = (TextView) rootView.findViewById(R.id.tvWantBuyTips);
            TextView tvBudgetTips = (TextView) rootView.findViewById(R.id.tvBudgetTips);
            // LinkMovementMethod makes clickable spans inside the budget tips text respond to
            // touches.
            tvBudgetTips.setMovementMethod(LinkMovementMethod.getInstance());
            // Reads the flag from the passed item, not from this instance; a null item or any
            // other ItemVM type leaves the layout untouched.
            if (itemVM != null && itemVM instanceof ShopListBudgetHeadVM) {
                ShopListBudgetHeadVM v = (ShopListBudgetHeadVM)itemVM;
                // hasWantBuy holds a Boolean that get() unboxes, so applyModel must have set it
                // first. With no wanted items the want-buy text is centered and the aim text
                // hidden; otherwise it aligns left and the aim text shows.
                if (!v.hasWantBuy.get()) {
                    setLayoutParams(tvAimTips, tvWantBuyTips, RelativeLayout.CENTER_IN_PARENT, View.GONE);
                } else {
                    setLayoutParams(tvAimTips, tvWantBuyTips, RelativeLayout.ALIGN_PARENT_LEFT, View.VISIBLE);
                }
            }
        }
    }

    /**
     * Gives the want-buy view fresh WRAP_CONTENT RelativeLayout params carrying a single rule, so
     * any rules or margins set on it before are dropped.
     */
    private void setLayoutParams(TextView tvAimTips, TextView tvWantBuyTips, int layoutElement, int aimTipsVisibility) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(layoutElement);
        tvWantBuyTips.setLayoutParams(layoutParams);
        tvAimTips.setVisibility(aimTipsVisibility);
    }

    @Override
    public void handleItemViewClick(View v, ShopListVM.OnItemViewClickListener mOnItemViewClickListener) {

    }

    @Override
    public void applyModel(ShopListHeadData itemModel) {
        // With no model or no Context nothing is set, and the observable fields keep their
        // previous values.
        if (itemModel == null || mContext == null) {
            return;
        }
        hasWantBuy.set(itemModel.isHasWantBuy());
        // TextViewUtil builds the count text from the model string, the "件" string and three text
        // styles.
        wantBuy.set(TextViewUtil.createSegmentedText(mContext, itemModel.getWantBuy(), "件", R.style.txt_color_333333_size_24, R.style.txt_color_666666_size_13, R.style.txt_color_999999_size_13));
        //心愿单灰色第二行tips
        tips.set(TextViewUtil.createBudgetWarningText(mContext, itemModel.getTips(), R.style.txt_color_999999_size_13, R.style.txt_color_ff5a5b_size_13, () -> {
                    // Runs when the tips callback fires: posts an EventCenter with code 319 to the
                    // default EventBus, then logs the analytics event.
                    EventBus.getDefault().post(new EventCenter(319, 0));
                    PointSdkWrapper.logEvent("Planlist_GotoBudget");
                }));

        aimCost.set(TextViewUtil.createLineSplitText(mContext, itemModel.getAimCost(), R.style.txt_color_333333_size_24, R.style.txt_color_999999_size_13));
    }

    /**
     * Single-method callback for a set-budget click.
     */
    public interface OnSetBudgetClickListener {

        public void onSetBudgetClick();
    }

}
