/*
 * Shows an activity page from a GfNoticeClass passed in the arguments and adds a share menu to the
 * bar. Picking that menu item opens a dialog whose two buttons share the notice's link, content
 * and thumbnail through ShareManager on the "weixin" or "weixin_circle" channel.
 */
package com.selravo.wjz.mvp.presenter.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.http.ImageOptionUtil;
import com.selravo.wjz.logic.ShareManager;
import com.selravo.wjz.model.api.GfNoticeClass;
import com.selravo.wjz.mvp.view.WebViewView;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.view.dialog.CustomPositionDialog;

/**
 * 活动页面
 */
public class ShareWebViewPresenter extends WebViewPresenter {

    private GfNoticeClass notice;

    public ShareWebViewPresenter(WebViewView v, Bundle arguments) {
        super(v, arguments);

        // Read once here; the arguments must carry a GfNoticeClass under "notice_class", because
        // showShareDialog dereferences it without a null check.
        notice = (GfNoticeClass) arguments.getSerializable("notice_class");
    }

    private void showShareDialog() {
        View contentView = LayoutInflater.from(getActivity2()).inflate(R.layout.layout_share, null);
        final CustomPositionDialog dialog = new CustomPositionDialog(getActivity2(), contentView, 1);
        dialog.setOutsideCancelable(true);
        dialog.show();
        TextView tvWxchat = (TextView) contentView.findViewById(R.id.tv_wxchat);
        TextView tvWxchatCircle = (TextView) contentView.findViewById(R.id.tv_wxchat_circle);
        final ShareManager shareManager = new ShareManager(getActivity2());

        //开始分享
        final String title = notice.getTitle();
        final String content = notice.getContent();
        final String url = notice.getLink();
        // The title falls back in order: the notice title, then the presenter's own title field,
        // then the web_share string; the local title shadows the field, hence this.title.
        String sTempTitle = !TextUtils.isEmpty(title)
                ? title : (TextUtils.isEmpty(this.title) ? getActivity2().getString(R.string.web_share) : this.title);
        final String finaltitle = sTempTitle;

        // ImageOptionUtil builds a 100 by 100 version of the notice's share picture, used as the
        // share thumbnail.
        final String imageUrl = ImageOptionUtil.buildSizedUrl(notice.getShare_pic(),100,100);
        tvWxchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Channel 0 with "weixin"; the dialog is hidden once the share starts.
                shareManager.shareWithUrl(0, finaltitle, content, url, imageUrl, "weixin");
                dialog.hide();
            }
        });
        tvWxchatCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same share as above, with channel 1 and "weixin_circle".
                shareManager.shareWithUrl(1, finaltitle, content, url, imageUrl, "weixin_circle");
                dialog.hide();
            }
        });
    }

    @Override
    public boolean handleKeyCode(int keyCode) {
        switch (keyCode) {
            // Consumes the share menu item; every other id goes to the base handler.
            case R.id.action_notice_share: //分享
                showShareDialog();
                return true;
            default:
                return super.handleKeyCode(keyCode);
        }
    }

    @Override
    public void onNavigationBarChanged(NavigationBar bar, int action) {
        // Base bar setup runs first, then the share menu is set on the bar.
        super.onNavigationBarChanged(bar, action);
        bar.setMenus(new int[]{R.menu.menu_share});
    }
}
