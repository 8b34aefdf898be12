/*
 * Handles the shared single-field edit screen when it is used to add a member to the current
 * sheet. onCreate sets a 16-character limit and a hint built from the optional "member" label
 * extra. On the confirm menu, canProceed creates a new member, revives an inactive one or rejects
 * a name already active. It then saves the member, posts event 45 and starts a member sync before
 * closing.
 */
package com.selravo.wjz.mvp.presenter;

import com.selravo.wjz.R;
import com.selravo.wjz.common.task.TaskSynEvent;
import com.selravo.wjz.db.service.UserMemberService;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.mvp.model.VUserSheetMember;
import com.selravo.wjz.mvp.view.EditCommonView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.StringUtil;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddMemberPresenter extends EditCommonPresenter {

    public AddMemberPresenter(EditCommonView view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Falls back to the generic member label when the launch extras lack a "member" string.
        String memberTag = this.getCommonActivity().getIntent().getExtras().getString("member", this.getCommonActivity().getString(R.string.member));
        this.getView().getEditText().setLimitCount(16);
        String hit = String.format(this.getCommonActivity().getString(R.string.format_please_input_name), memberTag);
        this.getView().getEditText().setHint(hit);
    }

    @Override
    public boolean canProceed(int menuId) {
        // The confirm menu is always reported as handled, even when validation fails and the
        // screen stays open; other menu ids go to the parent.
        if (menuId == R.id.action_sure) {
            String name = this.getInputText();
            if (StringUtil.isNotEmpty(name)) {
                VUserSheetMember save = null;
                UserMemberDb memberDb = null;
                // Borrowing sheets (home show 3) look members up by name and sheet, others by name only.
                if (getHomeShow() == 3) {
                    memberDb = UserMemberService.getInstance().findByNameAndSheet(this.getSheetId(), name);
                } else {
                    memberDb = UserMemberService.getInstance().findByName(this.getSheetId(), name);
                }
                // No record creates a member, status 1 means the name is already active (toast
                // only), and any other status revives the record with status 1 and sync state 9
                // turned into 1.
                if (memberDb == null) {
                    memberDb = UserMemberDb.createMember(name, this.getSheetId());
                    save = new VUserSheetMember().assignment(memberDb);
                } else if (memberDb.getStatus() == 1) {
                    this.getCommonActivity().showToast(getCommonActivity().getString(R.string.member_exist));
                } else {
                    memberDb.setStatus(1);
                    if (memberDb.getSyncstatus() == 9) {
                        memberDb.setSyncstatus(1);
                    }
                    save = new VUserSheetMember().assignment(memberDb);

                }
                // save stays null only in the duplicate case, so nothing is written or posted
                // then.
                if (save != null) {
                    UserMemberService.getInstance().saveMember(memberDb);
                    EventBus.getDefault().post(new EventCenter(45, save));
                    this.syncMembers();
                    getCommonActivity().finish();
                }
            } else {
                this.getCommonActivity().showToast("请输入成员名称");
            }
            return true;
        }
        return super.canProceed(menuId);
    }

    private void syncMembers() {
        HashMap map = new HashMap();
        map.put("user_member_max_updated", UserMemberService.getInstance().getLatestUpdated(this.getSheetId()));
        List<UserMemberDb> findPendingSync = UserMemberService.getInstance().findPendingSync(this.getSheetId());
        if (findPendingSync != null && findPendingSync.size() > 0) {
            map.put("user_member_list", findPendingSync);
            map.put("user_sheet_id", this.getSheetId());

        }
        // Unlike the category sync, this task (type 0) starts even when only the max-updated
        // timestamp is in the map.
        IntentUtil.startSyncTask(getCommonActivity(), new TaskSynEvent(map, 0));
    }

    @Override
    public void onNavigationBarChanged(NavigationBar navigationBar, int position) {
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
        navigationBar.setTitleRes(R.string.add_member);
        navigationBar.setMenus(new int[]{R.menu.menu_sure});
    }
}
