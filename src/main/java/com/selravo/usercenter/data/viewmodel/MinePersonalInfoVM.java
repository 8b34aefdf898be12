/*
 * View model for the personal info header. applyModel sets whether the header is clickable and
 * sets the accounting-streak text. A tap on the streak is forwarded to the window listener.
 */
package com.selravo.usercenter.data.viewmodel;

import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.View;

import com.selravo.usercenter.R;
import com.selravo.usercenter.data.entity.MinePersonalInfoEntitiy;
import com.selravo.usercenter.databinding.RoundImageInfo;

public class MinePersonalInfoVM extends BaseItemVM<MinePersonalInfoEntitiy> {
    public ObservableField<String> daysOfStickingToAccounting = new ObservableField<>();
    public ObservableField<String> userNickName = new ObservableField<>();
    public ObservableField<RoundImageInfo> roundImageInfo = new ObservableField<>();
    public ObservableField<Boolean> clickAble = new ObservableField<>();


    //粘他点击方法
    public void onStickToAccountClick(){
        // Without an attached listener the tap is ignored.
        if(windowListener!=null){
            windowListener.onStickToAccountClick();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.usercenter_item_personal_info;
    }

    @Override
    public void applyModel(MinePersonalInfoEntitiy model) {
        // A null model leaves both fields as they were.
        if (model != null) {
            clickAble.set(model.isClickAble());
            // Null or empty streak text falls back to a fixed default sentence, so after a
            // non-null model the label is never blank.
            daysOfStickingToAccounting.set(TextUtils.isEmpty(model.getDaysOfStickingToAccounting()) ? "每个巨大的改变，都从细小处开始" : model.getDaysOfStickingToAccounting());
        }
    }

    @Override
    public void initView(View itemView, ItemVM self) {
        //此方法暂无作用
    }
}
