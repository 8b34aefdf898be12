/*
 * Presenter for a voice bill built on GeneralBillAddPresenter, reporting bill type 1. During
 * preparation it encodes a recorded .pcm file to MP3 on Mp3EncodeThread, switches soundPath to the
 * encoded file, and runs a save that was waiting on the encoding. It also styles the remark label
 * with the theme colour, and on re-record it closes the page with result code -111, reopening the
 * widget voice entry when the page was started from the widget.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.example.mp3encodedemo.Mp3EncodeThread;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.widget.WidgetActivity;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.mvp.view.BillDetailsActivityView;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.utils.DrawableUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.lanrovan.wjz.tool.UmengUtil;

import java.io.File;

/**
 * 语音记帐详情
 */
public class BillVoicePresenter extends GeneralBillAddPresenter {

    public BillVoicePresenter(BillDetailsActivityView view) {
        super(view);
    }

    @Override
    void onPrepare() {
        super.onPrepare();
        // Encoding starts here in preparation so it can run while the user edits the bill.
        encodeSoundToMp3();
    }

    @Override
    void setupView() {
        super.setupView();
        getView().setVisible(R.id.tv_remake, View.VISIBLE);
        int padding = getActivity().getResources().getDimensionPixelSize(R.dimen
                .four_dp);
        TextView mTextTextView = (TextView) getView().getView(R.id.tv_remake);
        mTextTextView.setTextColor(ThemeMenager.getThemeColor());
        int strokeWidth = getActivity().getResources().getDimensionPixelSize(R.dimen
                .one_dp);
        // The remark label gets a themed outline: stroke one dp wide, padding four dp.
        Drawable drawable = ThemeMenager.getStrokeDrawable(ThemeMenager.getThemeColor(), strokeWidth, padding);
        DrawableUtil.setViewBackground(mTextTextView, drawable);
        refreshView();
    }

    @Override
    public int getBillType() {
        return 1;
    }

    @Override
    public void onSoundRepeat() {
        //隐藏dialog
        hideDialog();
        UmengUtil.reportEvent(getActivity(), "click_bill_sound_repeat");
        //向语音记帐入口页面发送重新录制信号
        getActivity().setResult(-111);
        //关闭语音记帐记帐页面
        getActivity().finish();

        // When started from the widget there is no calling page to receive the result, so the
        // widget's voice entry is started again as a new task.
        if (fromWidget) {
            Intent intent = new Intent(getActivity(), WidgetActivity.class);
            intent.putExtra("needShowTitle", false);
            intent.putExtra("intent_operate_type", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("com.selravo.wjz.WIDGET_CLICK_VOICE_BILL_TYPE");
            getActivity().startActivity(intent);
        }
    }

    private void encodeSoundToMp3() {
        // Only a non-empty path ending in "pcm" is encoded; any other path is saved unchanged.
        if (StringUtil.isNotEmpty(getViewModel().soundPath.get())
                && getViewModel().soundPath.get().endsWith ("pcm")) {
            //对声音文件进行MP3编码
            voiceEncodeThread = new Mp3EncodeThread();
            voiceEncodeThread.setTaskFinish(new TaskFinish() {
                @Override
                public void finish(Object object) {
                    File file = (File) object;

                    // A null result keeps the original pcm path.
                    if (file != null) {
                        getViewModel().soundPath.set(file.getPath());
                    }

                    // When savePending is set, the save runs here, after soundPath already points
                    // to the MP3.
                    if (savePending) {
                        doSave();
                    }
                }
            });
            voiceEncodeThread.execute(getViewModel().soundPath.get());
        }
    }

    @Override
    public void initNavigationBar(NavigationBar navigationBar, int StringId) {
        super.initNavigationBar(navigationBar, StringId);
        navigationBar.setNavigationIcon(R.drawable.ic_close_white);
    }
}
