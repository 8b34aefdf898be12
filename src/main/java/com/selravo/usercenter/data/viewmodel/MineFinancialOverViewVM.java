/*
 * Holds the observable fields for a finance summary card: balance, monthly average spending and
 * income labels, and an optional promotional text with a link. applyModel copies an overview
 * entity into these fields and divides its amounts by 100. The two click handlers pass the current
 * values to the window listener, so they do nothing until attatchWindowListener has been called.
 * The number texts start as "--" and the labels start with fixed defaults.
 */
package com.selravo.usercenter.data.viewmodel;

import android.content.Context;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.View;

import com.selravo.usercenter.R;
import com.selravo.usercenter.data.entity.MineFinancialOverviewEntity;

public class MineFinancialOverViewVM extends BaseItemVM<MineFinancialOverviewEntity> {
    public ObservableField<String> adPositionText = new ObservableField<>();
    public ObservableField<Boolean> adPositionTextVisible = new ObservableField<>();
    public ObservableField<String> adPositionLink = new ObservableField<>();
    public ObservableField<String> subTitle = new ObservableField<>();
    public ObservableField<String> depositNumText = new ObservableField<>("--");
    public ObservableField<String> depositText = new ObservableField<>("我的结余");

    public ObservableField<String> costNumText = new ObservableField<>("--");
    public ObservableField<String> costText = new ObservableField<>("月均支出");

    public ObservableField<String> incomeNumText = new ObservableField<>("--");

    public ObservableField<String> incomeText = new ObservableField<>("月均收入");

    public ObservableField<Double> income = new ObservableField<>();
    public ObservableField<Double> deposit = new ObservableField<>();
    public ObservableField<Boolean> editable = new ObservableField<>();

    public ObservableField<Long> depositLastChangeTime = new ObservableField<>();

    public ObservableField<Integer> confingId = new ObservableField<>();
    /**
     * Holds the balance passed to the click callbacks; it is kept apart from deposit, although
     * applyModel sets both to the same value.
     */
    public ObservableField<Double> depositUI = new ObservableField<>();

    /**
     * Passes the balance held in depositUI to the listener; if no listener is attached, the tap is
     * ignored.
     */
    public void onDepositClick() {
        if (windowListener != null) {
            windowListener.onDepositClick(depositUI.get());
        }
    }

    public void onFinanceClick() {
        if (windowListener != null && adPositionLink != null) {
            // Forwards the config id, the link and the balance, along with fixed 0 and null values
            // in the other argument slots.
            windowListener.onDepositLinkUrlClick(0,confingId.get(),adPositionLink.get(),null,0,depositUI.get());

        }
    }

    private Context mContext;

    public MineFinancialOverViewVM(Context context) {
        this.mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.usercenter_item_finance_overview;
    }

    @Override
    public void applyModel(MineFinancialOverviewEntity model) {
        // A null model leaves every field at its previous value.
        if (model != null) {
            subTitle.set(model.getSubTitle());
            adPositionText.set(model.getAdPositionText());
            // Visibility follows the text: null or empty text hides it, and any other text shows
            // it.
            adPositionTextVisible.set(!TextUtils.isEmpty(model.getAdPositionText()));
            adPositionLink.set(model.getAdPositionLink());
            editable.set(model.isEditable());
            // Amounts are divided by 100.0, so an income of 12345 becomes 123.45; deposit and
            // depositUI both receive the converted deposit.
            income.set(model.getIncome() / 100.0);
            deposit.set(model.getDeposit() / 100.0);
            depositUI.set(model.getDeposit() / 100.0);
            depositText.set(model.getDepositText());
            depositLastChangeTime.set(model.getDepositLastChangeTime());
            confingId.set(model.getConfigId());
        }
    }

    @Override
    public void initView(View itemView, ItemVM self) {
        //此方法暂无作用
    }
}
