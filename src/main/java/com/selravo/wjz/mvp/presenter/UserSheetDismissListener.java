/*
 * Reacts to the backups dialog for the presenter's selected sheet. Backup and delete each show a
 * loading view and start the task service with a TaskSynEvent of type 2 for that single id. They
 * differ only in the last code: 3 for backup, 209 for delete. Dismissing with either code clears
 * the selection.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.DialogInterface;

import com.selravo.wjz.R;
import com.selravo.wjz.common.task.TaskSynEvent;
import com.selravo.wjz.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

class UserSheetDismissListener implements BackupsDialogPresenter.BackupsDialogDismissListener {
    /**
     * Assigned by the UserSheetPresenter constructor, so every callback can reach the shared
     * selectedSheet.
     */
    UserSheetPresenter presenter;

    @Override
    public void onClickBackup() {
        // With no selected sheet the click does nothing, and no loading view is shown.
        if (presenter.selectedSheet != null) {
            presenter.getMainActivity().showLoadingView(false, presenter.getMainActivity().getString(R.string.please_wait_for_backuping));
            List<Long> sheetIds = new ArrayList<>();
            sheetIds.add(presenter.selectedSheet.getId());
            IntentUtil.startTaskService(presenter.getMainActivity(), new TaskSynEvent(2, sheetIds, 3));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog, int tag) {
        // Only the two codes used by the backup and delete requests clear the selection. Other
        // dismiss tags keep it for later use.
        if (tag == 3 || tag == 209) {
            presenter.selectedSheet = null;
        }
    }

    @Override
    public void onClickDelete() {
        if (presenter.selectedSheet != null) {
            presenter.getMainActivity().showLoadingView(false, "正在删除账本，请稍后...");

            List<Long> sheetIds = new ArrayList<>();
            sheetIds.add(presenter.selectedSheet.getId());
            IntentUtil.startTaskService(presenter.getMainActivity(), new TaskSynEvent(2, sheetIds, 209));
        }
    }
}
