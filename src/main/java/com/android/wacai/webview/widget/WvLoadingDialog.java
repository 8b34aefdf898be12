/*
 * An AlertDialog that shows its own progress layout with a message line. setMessage writes to the
 * view found in onCreate and ignores null or empty text.
 */
package com.android.wacai.webview.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.wacai.webview.R;

public class WvLoadingDialog extends AlertDialog {
    private TextView messageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webv_planck_progress);
        messageView = (TextView) findViewById(R.id.webv_tvCircleValue);


    }

    @Override
    public void setMessage(CharSequence message) {
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

    }

    @Override
    public void onBackPressed() {
        // Cancelling rather than only dismissing also fires any cancel listener.
        cancel();
    }

    protected WvLoadingDialog(Context context) {
        super(context);
    }
}
