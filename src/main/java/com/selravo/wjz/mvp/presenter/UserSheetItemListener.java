/*
 * Handles taps and long presses on sheet items in the presenter's list. Type 1 opens
 * AddSheetActivity when logged in and otherwise posts event 44. Type 2 always opens it. Any other
 * type switches to that sheet unless it is already current or a sync is running. Long presses on
 * ordinary sheets store selectedSheet and open an items dialog. The user's own sheets get code 6,
 * while other users' sheets get code 5 and are refused during sync.
 */
package com.selravo.wjz.mvp.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.R;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.common.task.TaskUserSheetEvent;
import com.selravo.wjz.model.view.VUserSheet;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.UserInfoUtil;

import org.greenrobot.eventbus.EventBus;

class UserSheetItemListener implements OnItemClickListener<VUserSheet> {
    /**
     * Must be assigned before any click arrives, because every handler dereferences it.
     */
    UserSheetPresenter presenter;

    @Override
    public void onItemClick(ViewGroup itemView, View item, VUserSheet dataObj, int position) {
        handleItemClick(itemView, item, dataObj, position);
    }

    @Override
    public boolean onItemLongClick(ViewGroup itemView, View item, VUserSheet dataObj, int position) {
        return handleItemLongClick(itemView, item, dataObj, position);
    }

    public void handleItemClick(ViewGroup itemView, View item, VUserSheet dataObj, int position) {

        VUserSheet sheet = dataObj;
        if (sheet.getType() == 1) {
            if (presenter.isLogin()) {
                presenter.openAddSheet(true);
            } else {
                EventBus.getDefault().post(new EventCenter(44));
            }
        } else if (sheet.getType() == 2) {
            presenter.openAddSheet(true);
        } else {

            // Tapping the sheet that is already current does nothing.
            if (presenter.getSheetId() != sheet.getId()) {
                if (presenter.isSyncing()) {
                    presenter.getMainActivity().showToast(presenter.getMainActivity().getString(R.string.please_wait_for_sync));
                } else {
                    // Operations are blocked, event 48 is posted and a loading view is shown
                    // before the switch task starts. The switch is done by the task service with
                    // TaskUserSheetEvent(sheet, 0).
                    presenter.getView().setForbiddenOpEvent(true);
                    EventBus.getDefault().post(new EventCenter(48));
                    presenter.getMainActivity().showLoadingView(false, presenter.getMainActivity().getString(R.string.changing_user_sheet));
                    IntentUtil.startTaskService(presenter.getMainActivity(), new TaskUserSheetEvent(sheet, 0));
                }
            }
        }
    }


    public boolean handleItemLongClick(ViewGroup itemView, View item, VUserSheet dataObj, int position) {

        // Types 1 and 2 consume the long press without showing any dialog.
        if (dataObj.getType() == 1 || dataObj.getType() == 2) {
            return true;
        } else if (dataObj.getUid() == UserInfoUtil.getInstance().getUid()) {
            // The selection is stored before the dialog opens so later dialog callbacks know which
            // sheet to act on.
            presenter.selectedSheet = dataObj;
            String[] bottomDialogs = presenter.getMainActivity().getResources().getStringArray(R.array.merge_edit_and_delete);
            presenter.getView().showItemsDialog(presenter.getMainActivity().getString(R.string.label_please_choose), bottomDialogs, 6);
        } else {
            if (presenter.isSyncing()) {
                presenter.getMainActivity().showToast(presenter.getMainActivity().getString(R.string.please_wait_for_sync));
            } else {
                presenter.selectedSheet = dataObj;
                String[] bottomDialogs = presenter.getMainActivity().getResources().getStringArray(R.array.merge_and_unbind);
                presenter.getView().showItemsDialog(presenter.getMainActivity().getString(R.string.label_please_choose), bottomDialogs, 5);
            }
        }

        // Every branch reports the long press as consumed, including the sync refusal toast.
        return true;
    }
}
