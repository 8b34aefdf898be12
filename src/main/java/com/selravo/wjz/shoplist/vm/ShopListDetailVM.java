/*
 * Shows one ShopListItem on a detail screen and writes edits back to it. loadItem turns the item's
 * values into observable display strings: the price from integer hundredths, the must-have label,
 * and the alert and bought times, which carry a year only when it is not the current one.
 * collectItem writes the edited name and price back into that same item, and getValidationError
 * checks both inputs first.
 */
package com.selravo.wjz.shoplist.vm;

import android.annotation.SuppressLint;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.selravo.wjz.budget.vm.BaseViewModel;
import com.selravo.wjz.op.tool.DateUtil;
import com.selravo.wjz.shoplist.data.response.ShopListItem;
import com.selravo.wjz.shoplist.enums.MustHaveEnum;
import com.selravo.wjz.utils.NumberUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ShopListDetailVM extends BaseViewModel {

    /**
     * The item last passed to loadItem; collectItem changes and returns this same object, so
     * loadItem must run with a non-null item first.
     */
    private ShopListItem item;

    public ObservableField<String> name = new ObservableField<>();//商品名
    public ObservableField<String> price = new ObservableField<>();//价格
    public ObservableField<String> alertTimeText = new ObservableField<>();//提醒时间
    public ObservableField<String> boughtTimeText = new ObservableField<>();//购买时间
    public ObservableField<String> mustHaveText = new ObservableField<>();//必须买
    public ObservableField<Boolean> bought = new ObservableField<>();//buy时间是否可见


    @Override
    public Object getModel() {
        return collectItem();
    }

    @SuppressLint({"DefaultLocale", "SimpleDateFormat"})
    @Override
    public void setModel(Object model) {
        ShopListItem item = (ShopListItem) model;
        loadItem(item);
    }

    @SuppressLint({"DefaultLocale", "SimpleDateFormat"})
    public void loadItem(ShopListItem item) {
        // A null item leaves every field as it was.
        if (item != null) {
            this.item = item;
            //商品名
            name.set(item.getName());
            //价格
            String priceStr = String.format(Locale.US, "%.2f", (double) item.getPrice() / (double) 100);
            price.set(NumberUtil.stripTrailingZeros(priceStr));
            //是否必买
            mustHaveText.set(getMustHaveText(item.getMustHave()));
            //提醒日期
            if (item.getAlertTime() > 0) {
                SimpleDateFormat sdf;
                //是今年就不显示，非今年就显示年份
                if (DateUtil.isSameYear(item.getAlertTime())) {
                    sdf = new SimpleDateFormat("M月d日 H:mm");
                } else {
                    sdf = new SimpleDateFormat("yyyy年M月d日 H:mm");
                }
                String remindDate = sdf.format(new Date(item.getAlertTime())) + " 提醒";
                alertTimeText.set(remindDate);
            } else {
                alertTimeText.set(null);
            }
            //购买日期
            if (item.getBoughtTime() > 0) {
                SimpleDateFormat sdf;
                //是今年就不显示，非今年就显示年份
                if (DateUtil.isSameYear(item.getBoughtTime())) {
                    sdf = new SimpleDateFormat("M月d日");
                } else {
                    sdf = new SimpleDateFormat("yyyy年M月d日");
                }
                String boughtDate = sdf.format(new Date(item.getBoughtTime())) + " 购买";
                boughtTimeText.set(boughtDate);
                bought.set(true);
            } else {
                boughtTimeText.set(null);
                bought.set(false);
            }
        }
    }

    public ShopListItem collectItem() {
        item.setName(name.get());
        // An empty price counts as 0, and non-numeric text makes Double.valueOf throw
        // NumberFormatException. The rounding below matters because 0.29 * 100 evaluates to
        // 28.999999999999996 in double, which Math.round turns into 29 rather than 28.
        double d = Double.valueOf(TextUtils.isEmpty(price.get()) ? "0" : price.get());
        // Converts back to hundredths by rounding to the nearest hundredth.
        item.setPrice(Math.round(d * 100));
        return item;
    }

    /**
     * Returns the message for the first missing input, checking name before price, or null when
     * both are non-empty; it does not check that the price parses as a number.
     */
    public String getValidationError() {
        if ((name == null || name.get() == null || name.get().isEmpty())) {
            return "请输入你想买的商品名";
        } else if ((price == null || price.get() == null || price.get().isEmpty())) {
            return "请输入商品预计价格";
        }
        return null;
    }

    /**
     * Null and the NOSETTING value both give an empty string, as does any value that fromValue
     * cannot match.
     */
    public String getMustHaveText(Integer value) {
        String text = "";
        MustHaveEnum mustHaveEnum = null;
        if (value == null || value.equals(MustHaveEnum.NOSETTING.getValue())) {
            text = "";
        } else {
            mustHaveEnum = MustHaveEnum.fromValue(value);
            text = mustHaveEnum != null ? mustHaveEnum.getLabel() : "";
        }

        return text;
    }
}
