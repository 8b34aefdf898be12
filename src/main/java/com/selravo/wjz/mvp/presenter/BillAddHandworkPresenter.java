/*
 * Presenter for entering a bill by hand, built on GeneralBillAddPresenter. It reports bill type 0,
 * sets up the form with a default category and the source row hidden, and saves through
 * saveBillRecord. It also handles event code 54 by storing the UserAlertClass reminder and showing
 * its begin time. When the template home flag is 2, it loads the active members of the current
 * sheet instead of the inherited list.
 */
package com.selravo.wjz.mvp.presenter;

import android.view.View;
import com.selravo.wjz.R;
import com.selravo.wjz.db.service.UserMemberService;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.mvp.view.BillDetailsActivityView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.utils.DateHelper;

import java.util.List;

public class BillAddHandworkPresenter extends GeneralBillAddPresenter {

    public BillAddHandworkPresenter(BillDetailsActivityView view) {
        super(view);
    }

    @Override
    void initLayout() {
        // Listeners are attached before setupView, so the widgets it configures are already wired.
        initListeners();
        setupView();
    }

    @Override
    public int getBillType() {
        return 0;
    }

    @Override
    void setupView() {
        super.setupView();
        applyDefaultCategory(0, (short) 0);
        getView().costInputReuqestFource();
        hideAmountInput();
        // The source row is hidden for hand-entered bills.
        getView().setVisible(R.id.rl_source, View.GONE);
        refreshViewState();
    }

    @Override
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()) {
            case 54:
                UserAlertClass userAlertClass = (UserAlertClass) event.getData();
                getViewModel().setUserAlertClass(userAlertClass);
                // begin_time is in seconds, so it is multiplied by 1000 to give the milliseconds
                // formatTime expects.
                getView().setText(R.id.tv_set_remind, DateHelper.formatTime(userAlertClass.
                        getBegin_time() * 1000l, "yyyy年M月d日 HH:mm"));
                break;
            default:
                // Every other event code falls through to the parent's handling.
                super.onEventMainThread(event);
                break;
        }
    }

    @Override
    protected List<UserMemberDb> loadMembers() {
        if (getViewModel().getTempleteHomeShow() == 2) {
            return UserMemberService.getInstance().findActiveBySheet(getSheetId());
        }
        return super.loadMembers();
    }

    @Override
    public void saveBill() {
        saveBillRecord();
    }

    @Override
    public void onNavigationBarChanged(NavigationBar bar, int position) {
        super.onNavigationBarChanged(bar, position);
        // Runs after super, so the close icon replaces whatever icon the parent set.
        bar.setNavigationIcon(R.drawable.ic_close_white);
    }
}
