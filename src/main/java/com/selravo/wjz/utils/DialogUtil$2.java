package com.selravo.wjz.utils;

import com.lanrovan.wjz.tool.SPUtils;
import android.content.Context;

import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.api.imp.ApiInterface;
import com.selravo.wjz.ui.view.dialog.CustomPositionDialog;

/**
 * -1 opens the about page; any other button, when showPrompt is set, stops this prompt from
 * showing again.
 */
final class DialogUtil$2 implements CustomPositionDialog.OnPositiveClickListener {
    Context context;
    boolean showPrompt;

    @Override
    public void onClick(int dialogButtonId) {
        switch (dialogButtonId) {
            case -1:
                IntentUtil.startActivityWithExtra(context, CommonActivity.class, "URL", ApiInterface.aboutLsjUrl);
                break;
            default:
                if (showPrompt) {
                    SPUtils spUtils = new SPUtils(context);
                    // Stores false under unite_prompt so later checks skip the prompt.
                    spUtils.put("unite_prompt", false);
                }
                break;
        }
    }
}
