/*
 * Backs a prompt built from a GetuiUserLike record: assignment fills the bound picture, content,
 * title and batch fields, and loadImage shows the picture. Each click handler removes the
 * "push_user_like_data" preference; onClickSplit and onClickLike also report the batch to likeApp
 * with "goSplit" or "goLike" and then open the feedback screen or the app store. onClickClose
 * hides the dialog given to setDialog, and that dialog's dismiss listener removes the same
 * preference and resets DialogUtil's gesture dialog.
 */
package com.selravo.wjz.mvp.model;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.ObservableField;
import android.widget.ImageView;

import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.setting.FeedbackActivity;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.model.api.GetuiUserLike;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.ui.view.dialog.CustomPositionDialog;
import com.selravo.wjz.utils.DialogUtil;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.SPUtils;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.WjzUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VComment extends ViewModel {
    //图
    public final ObservableField<String> pic = new ObservableField<>();
    //内容
    public final ObservableField<String> content = new ObservableField<>();
    //按钮显示标题
    public final ObservableField<String> title = new ObservableField<>();
    //批次
    public final ObservableField<String> batch = new ObservableField<>();
    /**
     * Used for preferences, likeApp navigation targets and openAppStore; onClickSplit casts it to
     * Base, so it must be a Base for that handler.
     */
    private Context context;
    /**
     * Null until setDialog is called; hideDialog then does nothing.
     */
    private CustomPositionDialog dialog;

    public VComment(Context context) {
        this.context = context;
    }

    public VComment assignment(GetuiUserLike obj) {
        pic.set(obj.getPic());
        content.set(obj.getContent());
        title.set(obj.getTitle());
        batch.set(obj.getBatch());
        return this;
    }

    public void loadImage(ImageView view) {
        // An empty picture URL loads nothing, so the view keeps whatever it showed before.
        if (StringUtil.isNotEmpty(pic.get())) {
            ImageLoader.getInstance().displayImage(pic.get(), view, ImageUtil.getImageOptions(4));
        }
    }


    public void onClickClose() {
        hideDialog();
        // Uses the application context rather than the one given to the constructor.
        final Context context = MyApplication.getInstance().getAppContext();
        SPUtils sp = new SPUtils(context);
        sp.remove("push_user_like_data");
    }

    public void onClickSplit() {
        SPUtils sp = new SPUtils(context);
        sp.remove("push_user_like_data");
        apiTucaoOrGoodLike(batch.get(), "goSplit");
        IntentUtil.startActivity((Base) context, FeedbackActivity.class);
    }

    public void onClickLike() {
        SPUtils sp = new SPUtils(context);
        sp.remove("push_user_like_data");
        apiTucaoOrGoodLike(batch.get(), "goLike");
        WjzUtil.openAppStore(context);
    }

    private void apiTucaoOrGoodLike(String batch, String action) {
        // No request is sent for an empty batch, and the response is not read.
        if (StringUtil.isNotEmpty(batch)) {
            ApiInterfaceMethods.likeApp(batch, action, new HttpListener<RespBase>() {

                @Override
                public void finish(RespBase result) {
                }
            }, hashCode());
        }
    }

    private void hideDialog() {
        if (dialog != null)
            dialog.hide();
    }

    /**
     * Keeps the dialog for hideDialog and adds a listener that removes the preference and passes
     * null to DialogUtil.setGestureDialog whenever the dialog is dismissed.
     */
    public void setDialog(CustomPositionDialog d) {
        dialog = d;
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SPUtils sp = new SPUtils(context);
                sp.remove("push_user_like_data");
                DialogUtil.setGestureDialog(null);
            }
        });
    }
}
