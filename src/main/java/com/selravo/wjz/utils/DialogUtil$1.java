package com.selravo.wjz.utils;

import android.app.Activity;
import android.content.Context;

import com.selravo.wjz.activity.setting.FeedbackActivity;
import com.selravo.wjz.ui.view.dialog.CustomPositionDialog;

/**
 * Button handler: -1 opens the default share dialog, -2 opens feedback.
 */
final class DialogUtil$1 implements CustomPositionDialog.OnPositiveClickListener {
    Context context;

    @Override
    public void onClick(int dialogButtonId) {
        switch (dialogButtonId) {
            case -1:
                DialogUtil.showDefaultShareDialog(context);
                break;
            case -2:
                // 意见反馈
                IntentUtil.startActivity((Activity) context, FeedbackActivity.class);
                break;
        }
    }
}
