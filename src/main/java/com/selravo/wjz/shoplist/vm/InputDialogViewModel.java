/*
 * Holds an input dialog's state as observable fields that data binding can read and write, plus a
 * plain position index set by the caller. The constructor and reset both set mustBuy to 1, and
 * reset also restores the text fields and position, so one instance can be refilled.
 */
package com.selravo.wjz.shoplist.vm;

import android.databinding.ObservableField;

import com.selravo.wjz.shoplist.data.InputGoodsData;
import com.selravo.wjz.shoplist.vm.base.ViewModel;

public class InputDialogViewModel extends ViewModel<InputGoodsData> {

    private int position;
    public ObservableField<String> name = new ObservableField<>();
    public ObservableField<String> price = new ObservableField<>();
    public ObservableField<String> buyNoticeTime = new ObservableField<>();//提醒时间
    public ObservableField<Integer> mustBuy = new ObservableField<>();


    public InputDialogViewModel() {
        mustBuy.set(1);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Leaves name and price as empty strings, not null, and buyNoticeTime as the string "0".
     */
    public void reset() {
        price.set("");
        name.set("");
        buyNoticeTime.set("0");
        mustBuy.set(1);
        setPosition(0);
    }

    @Override
    public String toString() {
        return "InputDialogViewModel{" +
                ", name=" + name.get() +
                ", price=" + price.get() +
                ", buyNoticeTime=" + buyNoticeTime.get() +
                ", mustBuy=" + mustBuy.get() +
                '}';
    }
}
