/*
 * A non-cancelable confirmation dialog with a title, a message and either a cancel/confirm button
 * pair or a single confirm button. The constructor inflates the layout, looks up the views, wires
 * all three buttons to onClick and fills in the texts. onClick reports the pressed button to the
 * optional DialogClick listener and then dismisses. The layout variant and the hiding of the title
 * are decided once, in the constructor.
 */
package com.android.wacai.webview.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.wacai.webview.R;
import com.lanrovan.lib.common.utils.ViewUtils;

public class WacCustomDialog extends Dialog implements View.OnClickListener {

    private DialogClick clickListener;
    private TextView content;
    private TextView title;
    private LinearLayout contentLayout;
    private TextView tvCancel;
    private TextView tvConfirm;
    private View mLl_Happy;
    private View mLl_Lonely;
    private TextView mTv_ConfirmLonely;
    private View mDivider;
    private final LayoutInflater mLayoutInflater;

    public WacCustomDialog(Context context, String titleText, String con,
                           boolean isScance) {
        super(context, R.style.webv_CustomDialog);
        setContentView(R.layout.webv_dig_kuaidai_authority);
        title = (TextView) findViewById(R.id.webv_tvTitle);
        content = (TextView) findViewById(R.id.webv_tvContent);
        contentLayout = (LinearLayout) findViewById(R.id.webv_llContent);
        tvCancel = (TextView) findViewById(R.id.webv_tvCancel);
        tvConfirm = (TextView) findViewById(R.id.webv_tvConfime);
        mTv_ConfirmLonely = (TextView) findViewById(R.id.webv_tvConfimeLonely);
        mLl_Lonely = findViewById(R.id.webv_llLonely);
        mLl_Happy = findViewById(R.id.webv_llHappy);
        mDivider = findViewById(R.id.webv_dig_divider);
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        mTv_ConfirmLonely.setOnClickListener(this);
        // The back key cannot dismiss it, so only a button closes the dialog.
        setCancelable(false);
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        // showTitle makes the title visible even for null text; the null check below hides it
        // again afterwards, so this order matters.
        showTitle(titleText);
        setContent(con);
        // isScance swaps the two-button row for the single-confirm row; both confirm buttons
        // report onClickConfirm.
        if (isScance) {
            ViewUtils.hide(mLl_Happy);
            ViewUtils.show(mLl_Lonely);
        }
        if (null == titleText) {
            ViewUtils.hide(title);
            ViewUtils.hide(mDivider);
        }
    }

    /**
     * Always forces title and divider visible, so calling it after construction undoes the
     * null-title hiding.
     */
    public void showTitle(String titleText) {
        title.setVisibility(View.VISIBLE);
        mDivider.setVisibility(View.VISIBLE);
        title.setText(titleText);
    }

    public void setClickListener(DialogClick click) {
        clickListener = click;
    }

    public void setContent(String con) {
        content.setVisibility(View.VISIBLE);
        content.setText(con);
    }

    /**
     * Changes only the two-button row's confirm label; the single confirm button keeps its layout
     * text.
     */
    public void setConfirmText(String con) {
        tvConfirm.setText(con);
    }

    @Override
    public void onClick(View v) {
        // The listener is called before dismiss, and dismiss happens even with no listener; clicks
        // from other views are ignored.
        int rId = v.getId();
        if (rId == R.id.webv_tvCancel) {
            if (clickListener != null) {
                clickListener.onClickCancel();
            }
            dismiss();
        } else if (rId == R.id.webv_tvConfime) {
            if (clickListener != null) {
                clickListener.onClickConfirm();
            }
            dismiss();
        } else if (rId == R.id.webv_tvConfimeLonely) {
            if (clickListener != null) {
                clickListener.onClickConfirm();
            }
            dismiss();
        }


    }

    /**
     * Both confirm buttons map to onClickConfirm and the cancel button to onClickCancel.
     */
    public interface DialogClick {
        void onClickConfirm();

        void onClickCancel();
    }

}
