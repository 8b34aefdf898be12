/*
 * Shows a modal dialog with an optional title, a body text and either a cancel/confirm button pair
 * or a single confirm button, with its window width set to the display width. The constructor
 * inflates the layout, looks up every view, routes all three buttons to onClick, then applies the
 * title and body. A caller registers a DialogClick afterwards. Each button press forwards to that
 * listener, if one is set, and then always dismisses the dialog.
 */
package com.lanrovan.android.middleware.ex.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovan.android.middleware.ex.contacts.R;
import com.lanrovan.lib.common.utils.ViewUtils;

public class AuthorityDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView contentView;
    private LinearLayout contentLayout;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView confirmLonelyButton;
    private View lonelyLayout, happyLayout, divider;
    private DialogClick dialogClick;
    private final LayoutInflater inflater;

    public AuthorityDialog(Context context, String titleStr, String source,boolean isAllowCancel) {
        super(context, R.style.webv_CustomDialog);
        this.setContentView(R.layout.webv_dig_kuaidai_authority);
        titleView = (TextView) findViewById(R.id.webv_tvTitle);
        contentView = (TextView) findViewById(R.id.webv_tvContent);
        contentLayout = (LinearLayout) findViewById(R.id.webv_llContent);
        cancelButton = (TextView) findViewById(R.id.webv_tvCancel);
        confirmButton = (TextView) findViewById(R.id.webv_tvConfime);
        confirmLonelyButton = (TextView) findViewById(R.id.webv_tvConfimeLonely);
        lonelyLayout = findViewById(R.id.webv_llLonely);
        happyLayout = findViewById(R.id.webv_llHappy);
        divider = findViewById(R.id.webv_dig_divider);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        confirmLonelyButton.setOnClickListener(this);
        // Back key and outside taps cannot close the dialog, so one of the buttons is the only way
        // to dismiss it.
        this.setCancelable(false);
        // 使dialog窗口宽度充满屏幕横向
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The width is written into the window's own attribute object, so it holds the full
        // display width in pixels.
        p.width = d.getWidth();
        // setTitleText makes the title and divider visible unconditionally, so the null-title
        // check further down must run after it to hide them again.
        setTitleText(titleStr);
        setContentText(source);
        // When isAllowCancel is true, the two-button row is hidden and only the lone confirm
        // button shows; when false, the layout's default visibility decides.
        if (isAllowCancel){
            ViewUtils.hideView(happyLayout);
            ViewUtils.showView(lonelyLayout);
        }
        if(titleStr == null) {
            ViewUtils.hideView(titleView);
            ViewUtils.hideView(divider);
        }
    }

    public void setTitleText(String textString) {
        titleView.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        titleView.setText(textString);
    }

    public void setContentText(String textString) {
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(textString);
    }

    public void setDialogClick(DialogClick dialogClick) {
        this.dialogClick = dialogClick;
    }

    @Override
    public void onClick(View v) {
        // Both confirm buttons map to onClickConfirm. The listener call comes before dismiss, so
        // it runs while the dialog is still showing.
        int id = v.getId();
        if (id == R.id.webv_tvCancel) {
            if (dialogClick != null)
                dialogClick.onClickCancel();
            dismiss();
        } else if (id == R.id.webv_tvConfime) {
            if (dialogClick != null)
                dialogClick.onClickConfirm();
            dismiss();
        } else if (id == R.id.webv_tvConfimeLonely) {
            if (dialogClick != null)
                dialogClick.onClickConfirm();
            dismiss();
        }
    }

    public interface DialogClick {
        void onClickCancel();

        void onClickConfirm();
    }
}
