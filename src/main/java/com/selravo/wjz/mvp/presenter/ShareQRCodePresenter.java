/*
 * Backs the QR-code sharing screen for the current sheet. The constructor binds the activity
 * layout to this presenter and a new ShareQRCodeModel. refreshQRCode builds a QR bitmap in the
 * background from the sheet id and draws it as the image view's background. showInviteView flips
 * two model flags to swap in the account form. submitAccount reads the typed account, sends a
 * share invitation, toasts the server message, and on status "0000" posts event 34 and closes the
 * activity. The view must be a ShareQRCodeActivity, since every activity access casts it.
 */
package com.selravo.wjz.mvp.presenter;

import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.other.ShareQRCodeActivity;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.databinding.ActivityQrcordLayoutBinding;
import com.selravo.wjz.model.api.response.RespBillShareInvite;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.model.ShareQRCodeModel;
import com.selravo.wjz.mvp.view.ShareQRCodeView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.ui.tint.TintClearEditText;
import com.selravo.wjz.utils.DrawableUtil;
import com.selravo.wjz.utils.QRCodeUtil;
import com.lanrovan.wjz.tool.StringUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ShareQRCodePresenter extends BasePresenter<ShareQRCodeView, ShareQRCodeModel>{


    public ShareQRCodePresenter(ShareQRCodeView view) {
        super(view);
        // The model must be set before binding, because binding.setModel reads it back through
        // getViewModel.
        setViewModel(new ShareQRCodeModel());

        // Runs after super(view), so getQRCodeActivity can already cast the stored view to inflate
        // the layout.
        ActivityQrcordLayoutBinding binding = DataBindingUtil.setContentView(getQRCodeActivity(),R.layout.activity_qrcord_layout);
        binding.setPresenter(this);
        binding.setModel(getViewModel());
    }

    @Override
    protected Base getActivity2(){
        return getQRCodeActivity();
    }

    public void refreshQRCode(){
        loadQRCode();
    }

    private void loadQRCode(){
        // The image view's width is read when the request starts and is passed on as the QR size,
        // so the view has to be laid out by then.
        final ImageView imageView = (ImageView) getView().getView(R.id.iv_qrcode);

        HashMap<String,String> params = new HashMap<>();
        // The sheet id is turned into a string with + "", because the parameter map holds strings
        // only.
        params.put("user_sheet_id",getSheetId() + "");

        // The callback casts its result to Bitmap and wraps it in a drawable built with the
        // activity's resources.
        QRCodeUtil.generateQRCodeAsync(imageView.getWidth(), params, new TaskFinish() {
            @Override
            public void finish(Object resultObj) {
                Bitmap bitmap = (Bitmap) resultObj;
                showBitmap(bitmap);
            }

            public void showBitmap(Bitmap resultObj){
                BitmapDrawable bmpDrawable = new BitmapDrawable(getQRCodeActivity().getResources(),resultObj);
                DrawableUtil.setViewBackground(imageView,bmpDrawable);
            }
        });
    }

    public void showInviteView(){
        // The two flags work as a pair: the hint is hidden and the invite form is shown.
        getViewModel().isCanNotScanVisible.set(false);
        getViewModel().isOtherInviteVisible.set(true);
    }

    public void submitAccount(){
        TintClearEditText et_account = (TintClearEditText) getView().getView(R.id.et_account);
        String account = et_account.getText().toString();
        checkAndInvite(account);
    }

    public void checkAndInvite(String mEtAccount){
        // An account that StringUtil.isNotEmpty rejects sends nothing and shows no message.
        if(StringUtil.isNotEmpty(mEtAccount)){
            sendInvite(mEtAccount);
        }
    }

    public void sendInvite(String mAccount){
        // The last argument is the view's hash code.
        ApiInterfaceMethods.inviteBillShare(mAccount, getSheetId(), new HttpListener() {
            @Override
            public void finish(Object resultObj) {
                onInviteResult((RespBillShareInvite) resultObj);
            }

            public void onInviteResult(RespBillShareInvite inviteResp) {
                // The server message is toasted whatever the status, so failures reach the user as
                // well.
                getQRCodeActivity().showToast(inviteResp.getMessage());
                // Only status "0000" (case ignored) posts the event and finishes the screen; any
                // other status leaves the user on the page to retry.
                if ("0000".equalsIgnoreCase(inviteResp.getStatus())){
                    EventBus.getDefault().post(new EventCenter(34,null));
                    //关闭当前页面
                    getQRCodeActivity().finish();
                }
            }

        }, getView().hashCode());
    }

    protected ShareQRCodeActivity getQRCodeActivity(){
        return (ShareQRCodeActivity) getView();
    }
}
