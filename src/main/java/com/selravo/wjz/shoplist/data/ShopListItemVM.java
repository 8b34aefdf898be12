/*
 * Row view model for one shopping-list entry. applyModel copies a ShopListItem into observable
 * text, flag, colour and size fields for the item_shoplist_layout layout, and derives the display
 * state from the bought and recorded flags. It also keeps the item, its id, its must-have flag and
 * its timestamps for the getters. handleItemViewClick then wires the checkbox area and the price
 * view to the shared listener, passing this view model so callers can read those values.
 */
package com.selravo.wjz.shoplist.data;

import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.shoplist.data.response.ShopListItem;
import com.selravo.wjz.shoplist.vm.ShopListVM;
import com.selravo.wjz.utils.NumberUtil;

public class ShopListItemVM extends ItemVM<ShopListItem> {

    private static final int COLOR_D7D7D7   = Color.parseColor("#D7D7D7");
    //价格颜色
    private static final int COLOR_FF5A5B = Color.parseColor("#ff5a5b");
    //已买列表
    private static final int COLOR_666666 =  Color.parseColor("#666666");
    private static final int COLOR_333333 =  Color.parseColor("#333333");

    private static final int COLOR_AEAEAE =  Color.parseColor("#AEAEAE");

    private static final int COLOR_999999 =  Color.parseColor("#999999");


    public ObservableField<String> name = new ObservableField<>();
    //tips
    public ObservableField<String> tips = new ObservableField<>();
    public ObservableField<String> price = new ObservableField<>();
    //是否已经买
    public ObservableField<Integer> alreadyHave = new ObservableField<>();
    //是否已经记账  价格
    public ObservableField<Integer> alreadyRecorded = new ObservableField<>();
    public ObservableField<Integer> tipsColor = new ObservableField<>();

    public ObservableField<Boolean> checked = new ObservableField<>(false);
    public ObservableField<Boolean> recorded = new ObservableField<>(false);
    public ObservableField<Boolean> clickable = new ObservableField<>(false);
    public ObservableField<Boolean> isSample = new ObservableField<>(false);
    public ObservableField<Boolean> showTips = new ObservableField<>(false);
    /**
     * The colour and price-size defaults match the not-bought state and hold until applyModel
     * runs.
     */
    public ObservableInt tipsColorValue = new ObservableInt(COLOR_D7D7D7);
    //价格颜色
    public ObservableInt priceColorValue = new ObservableInt(COLOR_FF5A5B);
    public ObservableInt nameColorValue = new ObservableInt(COLOR_333333);
    public ObservableInt priceTextSize = new ObservableInt(18);
    public ObservableField<String> priceText = new ObservableField<>();


    private ShopListItem mShopListItem;


    private int mustHave;
    private long id;
    private long createTime;
    private long updateTime;
    private long boughtTime;

    public ShopListItemVM() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shoplist_layout;
    }

    @Override
    public void applyModel(ShopListItem item) {
        if (item != null) {
            this.mShopListItem = item;
            // getPrice is divided by 100.0 before formatting, so 1250 becomes 12.5; the result
            // then goes through NumberUtil's formatCurrency and stripTrailingZeros.
            String priceStr = NumberUtil.stripTrailingZeros(NumberUtil.formatCurrency(item.getPrice() / 100.0));
            name.set(item.getName());
            tips.set(item.getTips());
            showTips.set(!TextUtils.isEmpty(item.getTips()));
            price.set(priceStr);
            // price keeps the number string, while priceText may later be replaced by a label, so
            // both start out equal here.
            priceText.set(priceStr);
            alreadyHave.set(item.getAlreadyHave());
            checked.set(item.getAlreadyHave() ==1);
            isSample.set(item.isSample());
            clickable.set(!item.isSample());
            alreadyRecorded.set(item.getAlreadyRecorded());
            tipsColor.set(item.getTipsColor());
            mustHave = item.getMustHave();
            updateTime = item.getUpdateTime();
            boughtTime = item.getBoughtTime();
            createTime = item.getCreateTime();
            id = item.getId();
            // recorded is true only for an item that is bought (alreadyHave 1) but not yet
            // recorded (alreadyRecorded 0).
            recorded.set(item.getAlreadyHave() == 1 && item.getAlreadyRecorded() ==0);
            // 更改tips颜色
            if(item.getTipsColor()==1){
                tipsColorValue.set(COLOR_FF5A5B);
            }else{
                if(item.getAlreadyHave() == 1){
                    tipsColorValue.set(COLOR_D7D7D7);
                }else{
                    tipsColorValue.set(COLOR_999999);
                }
            }
            // 更改字体颜色
            if(item.getAlreadyHave() ==1){
                priceColorValue.set(COLOR_666666);
                priceTextSize.set(16);
                nameColorValue.set(COLOR_AEAEAE);

            }else{
                priceColorValue.set(COLOR_FF5A5B);
                priceTextSize.set(18);
                nameColorValue.set(COLOR_333333);
            }
            //改变显示
            if(item.getAlreadyHave() == 1 && item.getAlreadyRecorded() == 0){
                priceColorValue.set(COLOR_FF5A5B);
                priceText.set("记一笔");
                priceTextSize.set(12);
            }

        }
    }

    @Override
    public void initView(View itemView, ItemVM vm) {

    }

    @Override
    public void handleItemViewClick(final View view, final ShopListVM.OnItemViewClickListener onItemViewClickListener) {
        // Each setOnClickListener replaces any handler set earlier on that view, so calling this
        // on every bind keeps one handler per view; both handlers pass the whole row view and this
        // view model.
        if (onItemViewClickListener != null && view != null) {
            View cb = view.findViewById(R.id.rlCBHave);
            cb.setOnClickListener(v -> onItemViewClickListener.onCBClick(view, ShopListItemVM.this));
            View price = view.findViewById(R.id.tvPrice);
            price.setOnClickListener(v -> onItemViewClickListener.onPriceClick(view, ShopListItemVM.this));
        }
    }

    public ShopListItem getShopListItem() {
        return mShopListItem;
    }

    public int getMustHave() {
        return mustHave;
    }

    public long getId() {
        return id;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getBoughtTime() {
        return boughtTime;
    }

    public long getCreateTime() {
        return createTime;
    }
}
