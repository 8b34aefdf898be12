/*
 * Keeps a bill list in step with bill events from the event bus: each handled event changes the
 * view model's list, then passes the model's current list to the adapter, if one is attached, so
 * the RecyclerView redraws. Events that carry a bill apply only when the bill's uid matches the
 * logged-in user. Events 17 and 115 carry only an id and apply with no user check. Subclasses
 * react through isBillDeleted, onBillDeleted and onBillAdded, and assign activity, adapter and
 * recyclerView, which this class only reads. A per-bill option dialog can start a TaskService job
 * for that bill.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.adapter.AccountDetailAdapter;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.TaskBillEvent;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.api.response.RespBillAdd;
import com.selravo.wjz.mvp.BaseFragmentPresenter;
import com.selravo.wjz.mvp.model.AccountDetailModel;
import com.selravo.wjz.mvp.view.AccountDetailView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.ui.recycleview.RecyclerViewWithFooter;
import com.selravo.wjz.utils.UserInfoUtil;

/**
 * 账目详情
 * <p/>
 */
public class AccountBasePresenter extends BaseFragmentPresenter<AccountDetailView, AccountDetailModel> {

    /**
     * Read with no null check by showBillOptionDialog, startBillTask and event 6, so a subclass
     * must set it before those run.
     */
    protected Base activity;
    protected AccountDetailAdapter adapter;
    /**
     * Used only by event 6 to show the empty-list text, with no null check.
     */
    protected RecyclerViewWithFooter recyclerView;

    /**
     * Non-null exactly while the option dialog is open; the dismiss listener resets it to null.
     */
    MaterialDialog.Builder dialogBuilder;

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        // Each case casts getData() to the type that its code carries; a payload of another type
        // throws ClassCastException.
        switch (eventCenter.getEventCode()) {
            case 4:
                RespBillAdd respDataBillAdd = (RespBillAdd) eventCenter.getData();
                if (isCurrentUser(respDataBillAdd.getData().getUid())) {
                    UserBill bill = respDataBillAdd.getData();
                    // The model changes before the adapter gets the list, and onBillAdded runs
                    // last, when the list already holds the bill.
                    getViewModel().addData(bill);
                    if (adapter != null)
                        adapter.setBills(getViewModel().getRespBillLists());
                    onBillAdded(bill);
                }
                break;
            case 62:
                RespBillAdd dataBillAdd = (RespBillAdd) eventCenter.getData();
                if (isCurrentUser(dataBillAdd.getData().getUid())) {
                    getViewModel().alterData(dataBillAdd.getData());
                    if (adapter != null)
                        adapter.setBills(getViewModel().getRespBillLists());
                }
                break;
            case 17:
            case 115:
                // Unboxes the payload, so a null id throws NullPointerException. onBillDeleted
                // runs before the removal, so a subclass still finds the bill in the model list.
                long id = (Long) eventCenter.getData();
                onBillDeleted(id);
                getViewModel().deleteAccountitem(id);
                if (adapter != null)
                    adapter.setBills(getViewModel().getRespBillLists());
                break;
            case 6:
                RespBillAdd dataBillAdd1 = (RespBillAdd) eventCenter.getData();
                if (isCurrentUser(dataBillAdd1.getData().getUid())) {
                    // With the default isBillDeleted, which returns false, this event always takes
                    // the alterData branch; a subclass override routes matching bills to removal.
                    if (isBillDeleted(dataBillAdd1.getData())) {
                        getViewModel().deleteAccountitem(dataBillAdd1.getData().getId());
                        // The empty text is set only when this removal empties the list; the other
                        // cases never set it.
                        if (getViewModel().getRespBillLists().size() == 0) {
                            recyclerView.setEmpty(activity.getResources().getString(R.string.list_search_no_data));
                        }
                    } else
                        getViewModel().alterData(dataBillAdd1.getData());
                    if (adapter != null)
                        adapter.setBills(getViewModel().getRespBillLists());
                }
                break;
            case 18:
                UserBill bill1 = (UserBill) eventCenter.getData();
                if(isCurrentUser(bill1.getUid())){
                    getViewModel().deleteAccountitem(bill1.getId());
                    if (adapter != null)
                        adapter.setBills(getViewModel().getRespBillLists());
                }
                break;
        }
    }

    /**
     * Default hook: never treats an updated bill as deleted.
     */
    protected boolean isBillDeleted(UserBill bill) {
        return false;
    }

    protected void onBillDeleted(long id) {
    }

    protected void onBillAdded(UserBill bill) {

    }

    /**
     * 判断人 是否为当前账号的人
     */
    private boolean isCurrentUser(long accountId) {
        // True only when the id equals the uid of the logged-in user that UserInfoUtil holds.
        return accountId == UserInfoUtil.getInstance().getUid();
    }

    /**
     * The bill's options; the builder stays set while the dialog shows, so a second request opens
     * no second dialog.
     */
    protected void showBillOptionDialog(final UserBill bill) {
        if (dialogBuilder == null) {
            dialogBuilder = new MaterialDialog.Builder(activity);
            // The callback captures the bill passed to the call that built the dialog.
            dialogBuilder.title("请选择").items(R.array.items_alter_and_delte).itemsCallback(new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                    // Only position 0 starts the bill task; every other position is ignored here.
                    switch (position) {
                        case 0:
                            startBillTask(bill);
                            break;
                    }
                }
            });
            // show() returns the dialog. Clearing the builder on dismiss lets the next call build
            // a fresh dialog for its own bill.
            dialogBuilder.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialogBuilder = null;
                }
            });
        }
    }

    /**
     * 开启后台
     */
    public void startBillTask(UserBill bill) {
        // Copies the bill into a UserBillDb, wraps it in a TaskBillEvent with -2, and passes it
        // under "task_type", the key the service reads the job from.
        UserBillDb db = new UserBillDb().assignment(bill);
        TaskBillEvent event = new TaskBillEvent(db, -2);
        Intent intent = new Intent(activity, TaskService.class);
        intent.putExtra("task_type", event);
        activity.startService(intent);
    }

    protected AccountBasePresenter() {
        // Built with no view; the view and view model come later through the base presenter.
        super(null);
    }
}
