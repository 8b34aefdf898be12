/*
 * Shows one bank card's details and lets the user edit the owner, branch, card type and issuing
 * bank, then sends the card to the server. The constructor builds the model from the activity's
 * intent extras and adds read-only rows for type, owner and branch. showCardNumFields turns on
 * edit mode: fields become editable, the bank header is hidden, and card-number and issuing-bank
 * rows go at the top. saveBankCard submits these values and returns the screen to read-only. The
 * card type chosen in the dialog is kept in a field until submit. The phone button asks for
 * confirmation before placing a call.
 */
package com.selravo.wjz.mvp.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.other.EditBankCardActivity;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.model.api.BankCard;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.model.BankCardDetailModel;
import com.selravo.wjz.mvp.view.EditBankCardView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.ui.view.LeftTextRightEditLayout;
import com.selravo.wjz.ui.view.dialog.CustomPositionDialog;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.selravo.wjz.utils.NumberUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

public class EditBankCardPresenter extends BasePresenter<EditBankCardView,BankCardDetailModel> {
    private LeftTextRightEditLayout cardTypeLayout;//卡种类
    private LeftTextRightEditLayout cardOwnerLayout;//持卡人
    private LeftTextRightEditLayout bankSiteLayout;//银行网点
    private LeftTextRightEditLayout cardNumLayout;//卡号
    private LeftTextRightEditLayout issuingBankLayout;//发卡银行
    /**
     * The activity itself, cast from the view in the constructor; it is used to build rows and
     * dialogs.
     */
    private Context context;
    /**
     * Starts from the card in the extras and is changed by the type dialog; it is written into the
     * model's card only in submitBankCard.
     */
    private long cardType;//储蓄卡or信用卡（0储蓄卡）

    public EditBankCardPresenter(EditBankCardView v) {
        super(v);
        // The view must be an EditBankCardActivity, or this cast throws.
        context = (EditBankCardActivity)v;
        Bundle extras = ((Activity) context).getIntent().getExtras();
        setViewModel(new BankCardDetailModel(extras));
        cardType = new BankCardDetailModel(extras).getBankCard().getCard_type();
        // For model type 1 the edit action is hidden, so edit mode cannot be entered from it.
        if(getViewModel().getType()==1)
                getView().getView(R.id.action_edit).setVisibility(View.GONE);
        initViews();
    }

    public void initViews(){
        ((TextView)getView().getView(R.id.tv_bank_name)).setText(getViewModel().getCardName());
        RelativeLayout tel=(RelativeLayout)getView().getView(R.id.rl_tel);
        ((TextView)getView().getView(R.id.tv_bank_card_num)).setText(StringUtil.groupDigitsBySpace(getViewModel().getCardNum()));
        ImageView iv = (ImageView) getView().getView(R.id.iv_bank_icon);
        // The bank icon is loaded through ImageLoader with a default bank drawable.
        ImageLoader.getInstance().displayImage(getViewModel().getIcon(), iv, ImageUtil.getDisplayOptions(R.drawable.ic_default_bank));
        TextView tv_phone=(TextView)getView().getView(R.id.tv_phone_num);
        String servicePhone = getViewModel().getService_phone();
        // With no service phone, the whole phone row is hidden.
        if(!TextUtils.isEmpty(servicePhone))
            tv_phone.setText(servicePhone);
        else
            tel.setVisibility(View.GONE);


        // All three rows start non-focusable in touch mode, so they are read-only until
        // showCardNumFields enables owner and branch.
        cardTypeLayout=new LeftTextRightEditLayout(context);
        cardTypeLayout.setLeftText(R.string.card_type);
        cardTypeLayout.setRightText(getViewModel().getCardType());
        cardTypeLayout.getRightEdit().setFocusableInTouchMode(false);

        cardOwnerLayout=new LeftTextRightEditLayout(context);
        cardOwnerLayout.setLeftText(R.string.card_owner);
        cardOwnerLayout.setRightText(getViewModel().getName());
        // A hard 12-character cap; nameWatcher adds a second limit by display length.
        cardOwnerLayout.getRightEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        cardOwnerLayout.getRightEdit().setFocusableInTouchMode(false);
        cardOwnerLayout.getRightEdit().addTextChangedListener(nameWatcher);

        bankSiteLayout=new LeftTextRightEditLayout(context);
        bankSiteLayout.setLeftText(R.string.bank_site);
        bankSiteLayout.setRightText(getViewModel().getBankSite());
        // The branch allows 20 characters over two lines.
        bankSiteLayout.getRightEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        bankSiteLayout.getRightEdit().setLines(2);
        bankSiteLayout.getRightEdit().setFocusableInTouchMode(false);

        LinearLayout ll_parent=(LinearLayout)getView().getView(R.id.ll_parent);
        ll_parent.addView(cardTypeLayout);
        ll_parent.addView(cardOwnerLayout);
        ll_parent.addView(bankSiteLayout);
        // Credit cards (type 1) hide the branch row; the check uses the initial card type only.
        if(cardType==1L)//信用卡
            bankSiteLayout.setVisibility(View.GONE);

        String service_phone = getViewModel().getService_phone();
        // The number is captured now, so later changes to the model do not reach the button.
        PhoneClick phoneClick = new PhoneClick(service_phone);
        getView().getView(R.id.btn_cell).setOnClickListener(phoneClick);
    }

    /**
     * Must run before saveBankCard: submitBankCard reads issuingBankLayout, which only this method
     * creates.
     */
    public void showCardNumFields(){
            // Card type is changed only through the dialog opened by this click, never by typing.
            cardTypeLayout.getRightEdit().setOnClickListener(cardTypeClickListener);
            cardOwnerLayout.getRightEdit().setFocusableInTouchMode(true);
            bankSiteLayout.getRightEdit().setFocusableInTouchMode(true);
            cardOwnerLayout.requestFocus();
            ((RelativeLayout)getView().getView(R.id.rl_bank)).setVisibility(View.GONE);
            LinearLayout layout=(LinearLayout)getView().getView(R.id.ll_parent);

            cardNumLayout=new LeftTextRightEditLayout(context);
            //格式化长串银行卡数字
            cardNumLayout.setRightText(StringUtil.groupDigitsBySpace(getViewModel().getCardNum()));
            cardNumLayout.setLeftText("卡号");
            cardNumLayout.getRightEdit().setFocusableInTouchMode(false);
            cardNumLayout.setGrayBackgroundColor();

            issuingBankLayout=new LeftTextRightEditLayout(context);
            issuingBankLayout.setLeftText("发卡银行");
            issuingBankLayout.setRightText(getViewModel().getCardName());
            issuingBankLayout.setEditInputMax(13);

            // Both rows are inserted at index 0, so the card number ends up first and the issuing
            // bank second.
            layout.addView(issuingBankLayout,0);
            layout.addView(cardNumLayout,0);
    }

    public void showOptionDialog(String title,String... items){
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(context);
        dialog.title(title);
        dialog.items(items);
        // The chosen index is passed on to onCardTypeSelected.
        dialog.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
              onCardTypeSelected(i);
            }
        });
        dialog.show();
    }

    /**
     * 卡种类选择回调
     * @param position 选择位置
     */
    private void onCardTypeSelected(int position){
        // 0 means savings card and 1 means credit card; any other index leaves both the text and
        // cardType unchanged.
        switch (position){
            case 0:
                cardTypeLayout.setRightText("储蓄卡");
                cardType = 0L;
                break;
            case 1:
                cardTypeLayout.setRightText("信用卡");
                cardType = 1L;
                break;
        }
    }

    public boolean saveBankCard(){
        // The submit is sent first, using the current field text; the UI then goes back to
        // read-only without waiting for the response, and true is returned.
        submitBankCard();
        hideCardNumFields();
        cardOwnerLayout.getRightEdit().setFocusableInTouchMode(false);
        bankSiteLayout.getRightEdit().setFocusableInTouchMode(false);
        cardOwnerLayout.clearFocus();
        bankSiteLayout.clearFocus();
        return true;
    }

    private void hideCardNumFields(){
        ((RelativeLayout)getView().getView(R.id.rl_bank)).setVisibility(View.VISIBLE);
        // The rows are removed only if edit mode created them.
        if(issuingBankLayout!=null&&cardNumLayout!=null) {
            LinearLayout layout = (LinearLayout) getView().getView(R.id.ll_parent);
            layout.removeView(issuingBankLayout);
            layout.removeView(cardNumLayout);
        }
    }

    /**
     * 提交银行卡信息到服务器
     */
    private void submitBankCard(){
        // Values are read from the edit fields, not the model, and copied into the model's card
        // before sending.
        String name = cardOwnerLayout.getRightEdit().getText().toString();
        String bank_issuing = bankSiteLayout.getRightEdit().getText().toString();
        String card_name = issuingBankLayout.getRightEdit().getText().toString();
        getViewModel().getBankCard().setName(name);
        getViewModel().getBankCard().setBank_issuing(bank_issuing);
        getViewModel().getBankCard().setCard_type(cardType);
        getViewModel().getBankCard().setCard_name(card_name);
        ApiInterfaceMethods.addBankCard(getViewModel().getBankCard(), new HttpListener() {
            @Override
            public void finish(Object o) {
                handleResponse((RespTBase)o);
            }

            public void handleResponse(RespTBase<BankCard> base) {
                // On status "0000" the returned card is posted as event 202 and the activity
                // finishes; the server message is shown in every case.
                if (base.getStatus().equals("0000")) {
                    EventBus.getDefault().post(new EventCenter(202, base.getData()));
                    getView().finishActivity();
                }
                getView().showPrompt(base.getMessage());
            }
        }, this.hashCode());
    }
    /**
     * 卡种类点击事件
     */
    private View.OnClickListener cardTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The title and options come from resources; their order must match the 0/1 mapping in
            // onCardTypeSelected.
            showOptionDialog(context.getString(R.string.bank_card_type_choose),context.getResources().getStringArray(R.array.bank_card_item_choose));
        }
    };
    /**
     * 持卡人姓名编辑监听器
     */
    TextWatcher nameWatcher = new TextWatcher() {
        private int selectionStart;
        private int selectionEnd;
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            EditText userNameEdit=cardOwnerLayout.getRightEdit();
            selectionStart = userNameEdit.getSelectionStart();
            selectionEnd = userNameEdit.getSelectionEnd();
            selectionStart = userNameEdit.getSelectionStart();
            selectionEnd = userNameEdit.getSelectionEnd();
            // The limit uses NumberUtil's display length, not the character count.
            int displayLength = NumberUtil.getDisplayLength(userNameEdit.getText().toString());
            if (displayLength > 12) {
                // Deletes from the character before the cursor through the selection end; for
                // example, with the cursor at 13, delete(12,13) drops the last character. setText
                // runs this watcher again, so trimming repeats until the length is 12 or less, and
                // the cursor then moves to the end.
                s.delete(selectionStart - 1, selectionEnd);
                userNameEdit.setText(s);
                userNameEdit.setSelection(s.length());
            }
        }
    };
    /**
     * 拨打电话的事件处理
     */
    private class PhoneClick implements View.OnClickListener{

        String phoneNumber;

        public PhoneClick(String phoneNumber){
            this.phoneNumber = phoneNumber;
        }

        @Override
        public void onClick(View v) {

            // An empty number makes the button do nothing.
            if(!StringUtil.isEmpty(phoneNumber)){
                String tips = context.getString(R.string.call_telphone);
                CustomPositionDialog dialog = new CustomPositionDialog(context, 0, tips, R.string.cancel, R.string.sure, new CustomPositionDialog.OnPositiveClickListener() {
                    @Override
                    public void onClick(int which) {
                        switch (which){
                            // Only the positive button acts; cancel just closes the dialog.
                            case MaterialDialog.BUTTON_POSITIVE:
                                // The permission is only checked here, never requested; the call
                                // is started only if it is already granted.
                                boolean isPermit = context.getPackageManager().checkPermission
                                        (Manifest.permission.CALL_PHONE, context.getPackageName()) == 0;
                                // 0:已被允许，-1:未被允许
                                if(isPermit){//已获得权限
                                    // ACTION_CALL dials directly with a tel: URI instead of
                                    // opening the dialer.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                                    context.startActivity(intent);
                                }else{
                                    getView().showPrompt("未获取拨打电话的权限");
                                }
                                break;
                        }
                    }
                });
                // Tapping outside the dialog closes it without calling.
                dialog.setOutsideCancelable(true);

                dialog.show();
            }
        }
    }
}
