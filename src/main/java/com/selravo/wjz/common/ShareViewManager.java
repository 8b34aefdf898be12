/*
 * Shows bank card details in the share dialog and, on an action click, sends the same details as
 * text through the chosen ShareManager method. Each setter stores its value and updates its view
 * at once, and buildShareText later reads the stored values, so the setters must run before the
 * user taps an action.
 */
package com.selravo.wjz.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.logic.ShareManager;
import com.lanrovan.wjz.tool.StringUtil;

/**
 * 分享银行卡信息：银行名称、银行卡号、开户姓名、开户网点
 */

public class ShareViewManager extends ShareBaseManager {


    private String bankName;
    private String userName;
    private String bankSite;
    private String bankCardNum;
    /**
     * Controls both whether the site row is shown and whether its line goes into the shared text;
     * false by default.
     */
    private boolean siteHidden = false;
    private ShareManager shareManager;


    public ShareViewManager(Context context) {
        super(context);
        shareManager = new ShareManager(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_share_bank;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
        TextView tv_bank_name = findView(R.id.tv_bank_name);
        tv_bank_name.setText(this.bankName);
    }

    public void setUserName(String userName) {
        this.userName = userName;
        TextView tv_name = findView(R.id.tv_name);
        tv_name.setText(this.userName);
    }

    public void setBankSite(String bankSite) {
        this.bankSite = bankSite;
        TextView tv_bank_site = findView(R.id.tv_bank_site);
        tv_bank_site.setText(this.bankSite);
    }

    public void setBankCardNum(String bankCardNum) {
        this.bankCardNum = bankCardNum;
        TextView tv_bank_card_num = findView(R.id.tv_bank_card_num);
        tv_bank_card_num.setText(StringUtil.formatCardNumber(this.bankCardNum));
    }

    public void setSiteHidden(boolean siteHidden) {
        if (siteHidden) {
            findView(R.id.ll_bank_site).setVisibility(View.GONE);
            this.siteHidden = true;
        } else {
            findView(R.id.ll_bank_site).setVisibility(View.VISIBLE);
            this.siteHidden = false;
        }
    }


    @Override
    public void onClick(View v) {
        // The parent hides the dialog first for every click, including tv_cancel, which has no
        // case below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_qq:
                shareManager.shareToQq(buildShareText());
                break;
            case R.id.tv_action1:  //短信
                shareManager.sendSms(buildShareText());
                break;
            case R.id.tv_action2://邮箱
                shareManager.sendEmail(getShareChannelName(),buildShareText());
                break;
            case R.id.tv_wx_chat://微信聊天
                shareManager.shareText(0,buildShareText());
                break;
        }


    }

    private String getShareChannelName()
    {
        // Passed as sendEmail's first argument.
        return "微记账";
    }



    private String buildShareText() {
        // Lines are joined with CRLF. Example: with siteHidden true the text is the bank name,
        // formatted card number and account name lines, then the separator and the fixed footer;
        // otherwise the site line comes before the separator.
        String code = String.format(getContext().getString(R.string.open_an_account_bank), bankName) + "\r\n" +
                String.format(getContext().getString(R.string.bank_card_num), StringUtil.formatCardNumber(bankCardNum)) + "\r\n" +
                String.format(getContext().getString(R.string.open_an_account_name), userName);
        if (!siteHidden) {
            code += "\r\n" + String.format(getContext().getString(R.string.open_an_account_site), bankSite);
        }
        code += "\r\n————————————\r\n此分享来自于微记账";
        return code;
    }



}
