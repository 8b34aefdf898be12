/*
 * Base presenter for adding a debit or credit entry on top of BillAddPresenter. onCreate builds
 * the catalog presenter, starts a background load of catalog items from openPhotoSelect, and binds
 * the content layout to this presenter and the view model. Direction changes set the direction
 * flag, the pay-channel visibility and the amount colors. onShow opens the notice screen with an
 * alert, prefilled when none exists yet. When an alert comes back as event 54, it is stored and
 * its begin time is shown.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.other.NoticeAddActivity;
import com.selravo.wjz.databinding.ActivityDebitCreditDetailBinding;
import com.selravo.wjz.db.service.CountryExchangeService;
import com.selravo.wjz.db.service.UserMemberService;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.mvp.view.BillDetailsActivityView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.utils.DateHelper;
import com.lanrovan.wjz.tool.StringUtil;

import java.util.List;

public class DebitCrebitAddPresenter extends BillAddPresenter {
    /**
     * Created in onCreate and used by the loader task, onPauseHook and onDestory, so those paths
     * expect onCreate to have run first.
     */
    private DebitCrebitCatelogsPresenter catelogsPresenter2;

    public DebitCrebitAddPresenter(BillDetailsActivityView activity) {
        super(activity);
    }

    @Override
    void initData() {
        super.initData();
        // Runs after the parent's initData has filled the view model.
        onShowCurrencyGuide();
    }

    private void showLoginDialog() {
        // doInBackground calls openPhotoSelect on a worker thread. onPostExecute hands the list to
        // the catalog presenter on the main thread, null included when openPhotoSelect returns
        // null as it does here.
        new AsyncTask<Void, Void, List<VUserSheetCatelog>>() {
            @Override
            protected void onPostExecute(List<VUserSheetCatelog> vUserSheetCatelogs) {
                onCatalogsLoaded(vUserSheetCatelogs);
            }

            @Override
            protected List<VUserSheetCatelog> doInBackground(Void... params) {
                return loadCatalogs(params);
            }

            protected List<VUserSheetCatelog> loadCatalogs(Void... params) {
                return openPhotoSelect();
            }

            protected void onCatalogsLoaded(List<VUserSheetCatelog> result) {
                catelogsPresenter2.appendCatelogs(result);
            }
        }.execute();
    }

    protected List<VUserSheetCatelog> openPhotoSelect() {

        return null;
    }


    @Override
    public void onPauseHook() {
        hideKeyBoard();
        // The keyboard is hidden before the catalog area is expanded to fit the current item
        // count.
        getView().expandAnimation(catelogsPresenter2.getItemSize(), true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Made here, not in initData: the constructor runs that before catelogClickListener is set.
        // Must be created before the loader task is started, since onPostExecute writes into it.
        catelogsPresenter2 = new DebitCrebitCatelogsPresenter(getView(), catelogClickListener);
        showLoginDialog();

        // Binding rl_content lets the layout call this presenter and read the view model directly.
        ActivityDebitCreditDetailBinding contentBinding = DataBindingUtil.bind(getView().getView(R.id.rl_content));
        contentBinding.setPresenter(this);
        contentBinding.setModel(getViewModel());
    }

    @Override
    public void onNavigationBarChanged(NavigationBar navigationBar, int type) {
        navigationBar.setLeftIcon(R.drawable.ic_close_white);
        navigationBar.setTitle(R.string.create_fund);
    }


    @Override
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()) {
            case 54:
                UserAlertClass userAlert = (UserAlertClass) event.getData();
                getViewModel().setUserAlertClass(userAlert);

                // begin_time is in seconds; the long 1000L multiplier converts it to milliseconds
                // without int overflow.
                getView().setText(R.id.tv_set_remind, DateHelper.formatTime(userAlert.getBegin_time() * 1000L, "yyyy年M月d日 HH:mm"));
                break;
            default:
                // Any other event code is handled by the parent.
                super.onEventMainThread(event);
        }
    }

    @Override
    public void onShow() {
        UserAlertClass userAlertClass = getViewModel().getUserAlertClass();
        // An alert already stored from event 54 is passed on unchanged. Otherwise a new one is
        // made with circle "one", and it gets a name only when a member is entered.
        if (userAlertClass == null) {
            userAlertClass = new UserAlertClass();
            userAlertClass.setCircle("one");
            if (StringUtil.isNotEmpty(getViewModel().user_member.get())) {
                // isIncome chooses between the borrow-from and borrow-to phrasing with the member
                // name inserted.
                String key = String.format(isIncome ? getDetailsActivity().getString(R.string.format_borrow_from) : getDetailsActivity().getString(R.string.format_borrow_to), getViewModel().user_member.get());
                CountryExchangeDb currentDb = CountryExchangeService.getInstance().findByCurrency(getViewModel().getCurrency());
                // The cash value is used when the entry's currency matches the sheet's, otherwise
                // the raw amount. currentDb must exist for the currency, since its name is read
                // without a null check.
                if (getCurrentSheet() != null && getViewModel().getCurrency().equals(getCurrentSheet().getCurrency())) {
                    userAlertClass.setName(key + getViewModel().getCash() + currentDb.getCurrency_name());
                } else {
                    userAlertClass.setName(key + String.valueOf(getViewModel().ammount.get()) + currentDb.getCurrency_name());
                }

            }
        }
        Intent intent = new Intent(getDetailsActivity(), NoticeAddActivity.class);
        // The notice screen gets the alert and a flag to send a notice.
        intent.putExtra("userAlert", userAlertClass);
        intent.putExtra("is_send_notice", true);
        getDetailsActivity().startActivity(intent);
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Null when onCreate never ran.
        if (catelogsPresenter2 != null)
            catelogsPresenter2.onDestory();
    }

    @Override
    protected void updateDirectionStyle(boolean income) {
        int color;
        if (income) {
            color = R.color.color_40c1aa;
            getViewModel().direction.set((short) 1);
            getViewModel().isPayChannelVisible.set(false);
            onIncomeStyle();
        } else {
            color = R.color.theme_red_color;
            getViewModel().direction.set((short) 0);
            getViewModel().isPayChannelVisible.set(true);
            onExpenseStyle();
        }
        getView().setViewTextColor(R.id.et_cost, color);
        getView().setViewTextColor(R.id.tv_current_unit, color);
    }

    @Override
    protected List<UserMemberDb> loadMembers() {
        // Only the active members of the current sheet are offered.
        return UserMemberService.getInstance().findActiveBySheet(getSheetId());
    }
}
