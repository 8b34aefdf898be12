/*
 * Adds a bank card. The save menu item calls submit, which reads the form, checks it and sends a
 * BankCard through ApiInterfaceMethods.addBankCard while a loading view is shown. The asynchronous
 * answer hides the loading view. On success it posts an EventBus event and closes the page, and in
 * every case it shows the server's message.
 */
package com.selravo.wjz.activity.other;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.selravo.wjz.R;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.model.api.BankCard;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.other.EventCenter;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加银行卡：卡种类、卡号、发卡银行、持卡人，提交到服务器后刷新银行卡列表。
 */
public class AssetsAddActivity extends BaseSwipeBackActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_assets_add;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int state) {
        navigationBar.setTitle(getString(R.string.add_bank_card));
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
        navigationBar.setMenus(new int[]{R.menu.menu_save});
    }

    @Override
    public boolean onItemSelectListener(int actionID) {
        if (actionID == R.id.action_sure) {
            submit();
            return true;
        }
        return super.onItemSelectListener(actionID);
    }

    /**
     * Returns an EditText's trimmed text; the id must belong to an EditText in this layout.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    void submit() {
        // Inner spaces are removed as well, so "1234 5678" becomes "12345678".
        String number = text(R.id.et_card_number).replace(" ", "");
        String cardName = text(R.id.et_card_name);
        // The card number and the bank name are required; the holder's name may be empty.
        if (TextUtils.isEmpty(number) || TextUtils.isEmpty(cardName)) {
            showToast(getString(R.string.please_input_bank_card));
            return;
        }
        BankCard card = new BankCard();
        // 1 when the credit radio button is checked, 0 for any other choice, including no choice
        // (-1).
        card.setCard_type(((RadioGroup) findViewById(R.id.rg_card_type)).getCheckedRadioButtonId() == R.id.rb_credit ? 1L : 0L);
        card.setCard_number(number);
        card.setCard_name(cardName);
        card.setName(text(R.id.et_card_owner));
        showLoadingView(false);
        ApiInterfaceMethods.addBankCard(card, new HttpListener() {
            @Override
            public void finish(Object o) {
                hideLoadingView(true);
                RespTBase<BankCard> resp = (RespTBase<BankCard>) o;
                // Status "0000" takes the success branch: EventCenter code 201 is posted and the
                // page closes. Any other status leaves the form open.
                if ("0000".equals(resp.getStatus())) {
                    EventBus.getDefault().post(new EventCenter(201));
                    AssetsAddActivity.this.finish();
                }
                // Runs in both branches, so the user sees the server's message whether or not the
                // card was added.
                showToast(resp.getMessage());
            }
        }, hashCode());
    }
}
