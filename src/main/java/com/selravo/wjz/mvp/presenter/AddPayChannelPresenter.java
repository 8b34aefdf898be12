/*
 * Handles the shared single-field edit screen when it is used to add a payment channel. Channels
 * are looked up by the current user's uid and the name rather than by sheet. A missing channel is
 * created, a deleted one is revived, and one with any status from 0 up is rejected as existing.
 * After saving, event 45 is posted and the screen closes.
 */
package com.selravo.wjz.mvp.presenter;

import com.selravo.wjz.R;
import com.selravo.wjz.db.service.UserPayChannelService;
import com.selravo.wjz.greendao.UserPayChannelDb;
import com.selravo.wjz.mvp.model.VUserPayChannel;
import com.selravo.wjz.mvp.view.EditCommonView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;

import org.greenrobot.eventbus.EventBus;

public class AddPayChannelPresenter extends EditCommonPresenter {
    public AddPayChannelPresenter(EditCommonView view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Names are limited to 16 characters, the same limit as members.
        this.getView().getEditText().setLimitCount(16);
        this.getView().getEditText().setHint(this.getCommonActivity().getString(R.string.please_input_pay_channel_name));
    }

    @Override
    public boolean canProceed(int menuId) {
        // The confirm menu is always reported as handled, even after a validation toast; other
        // menu ids go to the parent.
        if (menuId == R.id.action_sure) {
            String name = this.getInputText();
            if (StringUtil.isNotEmpty(name)) {
                VUserPayChannel save = null;
                long uid = UserInfoUtil.getInstance().getUid();
                UserPayChannelDb db = UserPayChannelService.getInstance().findByUidAndName(uid, name);
                if (db == null) {
                    db = UserPayChannelDb.createPayChannel(name);
                    save = new VUserPayChannel().assignment(db);
                } else if (db.getStatus() > -1) {
                    this.getCommonActivity().showToast(getCommonActivity().getString(R.string.pay_channel_exist));
                } else {
                    db.setStatus(0);
                    if (db.getSyncstatus() == 9) {
                        db.setSyncstatus(1);
                    }
                    save = new VUserPayChannel().assignment(db);

                }
                if (save != null) {
                    //保存后恢复原id
                    long id = db.getId();
                    UserPayChannelService.getInstance().save(db);
                    db.setId(id);
                    // Posts the same event code, 45, as a new member, with the channel's view
                    // model as payload.
                    EventBus.getDefault().post(new EventCenter(45, save));
                    getCommonActivity().finish();
                }
            } else {
                this.getCommonActivity().showToast("请输入支付渠道名称");
            }
            return true;
        }
        return super.canProceed(menuId);
    }

    @Override
    public void onNavigationBarChanged(NavigationBar navigationBar, int position) {
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
        navigationBar.setTitleRes(R.string.add_pay_channel);
        navigationBar.setMenus(new int[]{R.menu.menu_sure});
    }
}
