/*
 * A themed dialog with a volume bar and cancel and confirm text buttons, whose labels come from
 * the constructor. Its views are inflated in onCreate, which Dialog runs on the first show or
 * create. Both buttons share one listener class that calls ClickListenerInterface by view id.
 * Neither button closes the dialog here; the callbacks decide.
 */
package com.selravo.wjz.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.VolumeView;
import com.selravo.wjz.utils.DrawableUtil;

/**
 * 音量dialog
 */

public class CustomRecordDialog extends Dialog {


    private ClickListenerInterface listener;    //取消或确定接口
    private Context context;
    private String cancelText;
    private String confirmText;
    private VolumeView volumeView;           //音量条


    public CustomRecordDialog(Context context, String cancel, String confirm) {
        super(context, R.style.dialogStyle_record_bgdark);
        this.context = context;
        this.cancelText = cancel;
        this.confirmText = confirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // volumeView is assigned only in setupViews, so setVolume must wait until this has run.
        setupViews();
    }

    public void setupViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.record_dialog, null);
        setContentView(contentView);

        TextView tv_cancel = (TextView) findViewById(R.id.tv_record_cancle);   //取消
        TextView tv_confirm = (TextView) findViewById(R.id.tv_record_confirm);   //确定
        int radius = getContext().getResources().getDimensionPixelSize(R.dimen.four_dp);
        // The confirm background is built from the darker and the plain theme colors, with the
        // four-dp dimension as its radius.
        Drawable bgDrawable = ThemeMenager.backgroundDrawable(ThemeMenager.darkerThemeColor(),
                ThemeMenager.themeColor(), radius);
        DrawableUtil.setViewBackground(tv_confirm, bgDrawable);
        volumeView = (VolumeView) findViewById(R.id.volumeView_volume);

        tv_cancel.setText(cancelText);
        tv_confirm.setText(confirmText);
        tv_confirm.setOnClickListener(new clickListener());
        tv_cancel.setOnClickListener(new clickListener());
    }

    public void setClickListener(ClickListenerInterface clickListenerInterface) {
        listener = clickListenerInterface;
    }

    public void setVolume(int level) {
        // Valid only after setupViews has run; before that, volumeView is null.
        volumeView.setVolume(level);
    }

    /*自定义回调*/
    public interface ClickListenerInterface {

        void doCancel();

        void doConfirm();
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // listener is used without a null check, so setClickListener must be called before
            // either button can be tapped.
            switch (v.getId()) {
                case R.id.tv_record_cancle:
                    listener.doCancel();
                    break;
                case R.id.tv_record_confirm:
                    listener.doConfirm();
                    break;
            }
        }
    }
}
