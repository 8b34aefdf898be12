/*
 * Decides whether the list is available from network state alone, and opens CommonActivity on its
 * bank page with a back menu through IntentUtil.
 */
package com.selravo.wjz.utils;

import android.content.Context;
import android.content.Intent;

import com.lanrovan.wjz.tool.NetworkUtil;
import com.selravo.wjz.activity.CommonActivity;

/**
 * The user's bank card list: it comes from the server, so it is there while the phone is
 * online; open() shows it in CommonActivity's bank card page.
 */
public class BankListUtil {

    private final Context context;

    public BankListUtil(Context context) {
        this.context = context;
    }

    public boolean isBankListAvailable() {
        return NetworkUtil.isNetworkAvailable(context);
    }

    public void open() {
        // IntentUtil adds NEW_TASK when the context is not an activity, so an application context
        // can also open the page.
        Intent intent = IntentUtil.intent(context, CommonActivity.class, null);
        intent.putExtra("fragment_type", CommonActivity.FRAGMENT_TYPE_BANK);
        intent.putExtra("is_show_back_menu", true);
        context.startActivity(intent);
    }
}
