/*
 * Drives the sheet-editing screen. The constructor pulls the sheet from the launching intent into
 * an EditSheetModel, binds the layout to it and sets up the rows. Click handlers then open the
 * theme, currency and month-start pickers, whose results return as EventBus events or through
 * applyBeginOfMonth. saveSheet writes the edited sheet through UserSheetService and mirrors
 * changed fields onto PresenterController's current sheet. A currency change goes to the server
 * first, and only on success does a background task rewrite the sheet's bills and start a sync.
 * The saving flag and the pending fields are shared with applyPendingChanges, which picks whether
 * the new or the earlier values reach the current sheet.
 */
package com.selravo.wjz.mvp.presenter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.ChooseCurrencyActivity;
import com.selravo.wjz.activity.sheet.EditSheetActivity;
import com.selravo.wjz.activity.sheet.ThemeActivity;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.budget.dialog.BaseBindingDialog;
import com.selravo.wjz.budget.prefs.SheetBudgetPrefsManager;
import com.selravo.wjz.budget.vm.BaseViewModel;
import com.selravo.wjz.common.task.TaskSynEvent;
import com.selravo.wjz.databinding.ActivityEditSheetBinding;
import com.selravo.wjz.databinding.DialogConfirmTemplateBinding;
import com.selravo.wjz.db.service.ExchangeRateService;
import com.selravo.wjz.db.service.SheetTempleteService;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.greendao.ExchangeRateDb;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.ThemeDb;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.event.data.SheetBudgetRecord;
import com.selravo.wjz.home.event.data.SheetPropetyRecord;
import com.selravo.wjz.home.util.EventNotifyManager;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.logic.RecordCurrencyInfo;
import com.selravo.wjz.model.view.VCountryExchange;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.model.EditSheetModel;
import com.selravo.wjz.mvp.view.EditSheetView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.utils.CurrencyTacticsUtil;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.NetworkUtil;
import com.lanrovan.wjz.tool.StringUtil;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EditSheetPresenter extends BasePresenter<EditSheetView, EditSheetModel> implements PresenterController.SheetChangeListener {
    /**
     * Read once from the intent extra in the constructor, which also uses it to seed loggedIn.
     */
    private boolean fromAddSheet=false;
    private SheetBudgetPrefsManager budgetPrefs;
    private ActivityEditSheetBinding binding;
    private View templateRow;
    private SwitchCompat budgetSwitch;
    private View monthRow;
    private Context context;
    /**
     * Created on first use by showCurrencyModifyDialog and reused after that; the confirm button
     * built by createConfirmDialog hides whatever this field holds.
     */
    Dialog confirmDialog;

    private LoginDialogPresenter loginDialogPresenter;
    /**
     * Consulted only by onCurrencyClick, where true skips the check for existing bills.
     */
    private boolean loggedIn;
    /**
     * Set by saveSheet before its later checks; once true, applyPendingChanges prefers the model's
     * values over the pending ones.
     */
    private boolean saving;
    /**
     * Name typed at save time, which applyPendingChanges copies onto the current sheet.
     */
    private String pendingSheetName;
    /**
     * Theme id and color read from the model just before the first theme event overwrites them;
     * both null means no theme event has arrived yet.
     */
    private Long pendingThemeId;
    private String pendingBgColor;

    @Override
    public Base getActivity2() {
        return getEditActivity();
    }

    /**
     * Order matters: the model must exist before the binding receives it, the binding must exist
     * before initViews reads its child views, and context must be set before any dialog is built.
     * getSheetFromIntent and isFromAddSheet both go through getEditActivity, so the view passed in
     * must be the EditSheetActivity.
     */
    public EditSheetPresenter(EditSheetView view) {
        super(view);
        budgetPrefs = MyApplication.getComponent().getSheetBudgetPrefsManager();
        setViewModel(new EditSheetModel(getSheetFromIntent()));
        fromAddSheet = isFromAddSheet();
        setLoggedIn(fromAddSheet);
        binding = DataBindingUtil.setContentView(getEditActivity(), R.layout.activity_edit_sheet);
        binding.setPresenter(this);
        binding.setModel(getViewModel());
        context=getEditActivity();
        initViews();
    }

    /**
     * Also rerun by onThemeChanged to retint the switch. Rows are only made visible here, never
     * hidden, so a rerun cannot hide rows that were shown before. The switch shows the stored
     * budget flag for this sheet id; when the model is null the method stops before that step.
     */
    private void initViews(){
        templateRow = binding.themeLayout;
        budgetSwitch = binding.switchBudgetSet;
        monthRow = binding.vTime;
        ThemeMenager.tintSwitch(getEditActivity(), budgetSwitch);

        EditSheetModel sheetModel=getViewModel();
        if(null == sheetModel) return;
        long sheetTemplate = sheetModel.getSheetTemplateId();
        if (isClassicTemplate(sheetTemplate)) {
            templateRow.setVisibility(View.VISIBLE);
            monthRow.setVisibility(View.VISIBLE);
        }

        budgetSwitch.setChecked(budgetPrefs.isBudgetOn(sheetModel.getSheetId()));
    }

    public boolean isFromAddSheet(){
        // An absent extra counts as false.
        return getEditActivity().getIntent().getBooleanExtra("is_from_add_sheet",false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Builds the date label from the month-start number plus the localized day suffix, so 15
        // becomes "15" followed by that suffix; applyBeginOfMonth later replaces it with the
        // picked label.
        String end_of_month = getViewModel().begin_of_month.get() + getEditActivity().getString(R.string.day);
        getViewModel().setDate(end_of_month);
    }

    @Override
    protected boolean needsEventBus() {return true;}

    // Templates that show the budget switch and its divider
    private boolean isClassicTemplate(long sheetTemplateId) {
        // Only ids 8, 2 and 1 match; for those, initViews shows the template and month rows.
        return sheetTemplateId == 8L || sheetTemplateId == 2L || sheetTemplateId == 1L;
    }

    private void showLoginDialog() {
        // Built once with the current view and reused on later calls.
        if (null == loginDialogPresenter) {
            loginDialogPresenter = new LoginDialogPresenter(getView());
        }
        loginDialogPresenter.showDialog2();
    }

    /**
     * Returns null when the intent or its extras are missing; a "user_sheet" extra of another type
     * fails the cast. The result is handed to EditSheetModel unchanged.
     */
    private UserSheetDb getSheetFromIntent() {
        UserSheetDb sheetDb = null;
        if (null != getEditActivity().getIntent()) {
            Bundle bundle = getEditActivity().getIntent().getExtras();
            if (null != bundle) {
                sheetDb = (UserSheetDb) bundle.get("user_sheet");
            }
        }
        return sheetDb;
    }

    public EditSheetActivity getEditActivity() {
        // Casts the view, so a view that is not an EditSheetActivity throws ClassCastException
        // here and in every method that calls this one.
        return (EditSheetActivity) getView();
    }

    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        // Event 41 carries the picked ThemeDb and event 65 a VCountryExchange; other codes are
        // ignored.
        switch (eventCenter.getEventCode()) {
            case 41:
                ThemeDb themeDb = (ThemeDb) eventCenter.getData();
                // The theme id and color from before the first pick are kept as pending values
                // before the model is overwritten, so applyPendingChanges can restore them when
                // the screen is left without saving.
                if (null == pendingThemeId && null == pendingBgColor) {
                    pendingThemeId = getViewModel().getThemeId();
                    pendingBgColor = getViewModel().getBg_color();
                }
                getViewModel().setThemeId(themeDb.getId());
                getViewModel().setThemeName(themeDb.getName());
                getViewModel().setBg_color(themeDb.getTheme_color());
                break;
            case 65:
                VCountryExchange vCountryCurrency = (VCountryExchange) eventCenter.getData();
                getEditActivity().showLoadingView(false, "正在切换本币，请稍后...");
                // The request is asynchronous, so setCurrencyDisplay runs before the response and
                // the model shows the new currency while the request is in flight; on failure, the
                // callback in changeCurrency puts the stored sheet's currency back.
                changeCurrency(vCountryCurrency.getCurrency());
                setCurrencyDisplay(vCountryCurrency.getCurrency(), vCountryCurrency.getCurrency_name());
                break;

        }
    }

    private void saveUserSheet() {
        // Persists the model's sheet and notifies the controller with type 5. Only when the edited
        // sheet is the open one does it copy each differing field onto the controller's in-memory
        // sheet, adding that field's mask to a single record sent as event 2001. If the open sheet
        // is null, the method returns before finish and the screen stays open.
        UserSheetDb userSheetDb = getViewModel().getNewUserSheet();
        UserSheetService.getInstance().updateSheet(userSheetDb);
        PresenterController.getInstance().changeUserSheet(userSheetDb, 5);

        SheetPropetyRecord record=new SheetPropetyRecord(userSheetDb.getId());
        if (getViewModel().getSheetId() == PresenterController.getInstance().getSheetId()) {
            UserSheetDb targetSheetDb = PresenterController.getInstance().getCurrentSheet();
            if (null == targetSheetDb) return;
            // Theme id and background color travel together: both are copied only when the theme
            // ids differ.
            if (userSheetDb.getTheme_id().longValue() != targetSheetDb.getTheme_id().longValue()) {
                targetSheetDb.setBg_color(userSheetDb.getBg_color());
                targetSheetDb.setTheme_id(userSheetDb.getTheme_id());
                record.addMask(15);
            }
            if (!TextUtils.equals(userSheetDb.getName(), targetSheetDb.getName())) {
                targetSheetDb.setName(userSheetDb.getName());
                record.addMask(240);
            }
            if (userSheetDb.getBegin_of_month() != targetSheetDb.getBegin_of_month()) {
                targetSheetDb.setBegin_of_month(userSheetDb.getBegin_of_month());
                record.addMask(61440);
            }
            if(!userSheetDb.getCurrency().equals(targetSheetDb.getCurrency())){
                targetSheetDb.setCurrency(userSheetDb.getCurrency());
                record.addMask(3840);
            }

            EventNotifyManager.getInstance().postInvalidateEvent(2001, record);
        }
        getEditActivity().finish();
    }

    /**
     * Does nothing unless a theme event has arrived and the edited sheet is the one currently
     * open. While saving, the model's new values win;
     * otherwise the pending ones restored from before the theme pick are used. The current sheet
     * must be non-null here, since it is dereferenced without a check.
     */
    public void applyPendingChanges() {
        UserSheetDb targetSheetDb = PresenterController.getInstance().getCurrentSheet();
        if (null == pendingThemeId && null == pendingBgColor) {
            return;
        }
        if (getViewModel().getSheetId() != PresenterController.getInstance().getSheetId()) {
            return;
        }
        // With pendingThemeId 3 and model theme 7, leaving without saving restores 3, while after
        // saveSheet has set saving, 7 is applied. A null or empty pending value falls back to the
        // model either way.
        Long themeId = (saving || pendingThemeId == null) ? getViewModel().getThemeId() : pendingThemeId;
        String bgColor = saving || TextUtils.isEmpty(pendingBgColor) ? getViewModel().getBg_color() : pendingBgColor;
        if (null != themeId) {
            targetSheetDb.setTheme_id(themeId);
        }
        if (!TextUtils.isEmpty(bgColor)) {
            targetSheetDb.setBg_color(bgColor);
        }
        if (!TextUtils.isEmpty(pendingSheetName)) {
            targetSheetDb.setName(pendingSheetName);
        }
        // The same sheet is announced twice, first with type 5 and then with type 10.
        PresenterController.getInstance().changeUserSheet(targetSheetDb, 5);
        PresenterController.getInstance().changeUserSheet(targetSheetDb, 10);
    }

    /**
     *
     * @param currency  切换后的本币
     */
    public void changeCurrency(String currency) {
        // Sends the stored sheet's currency as the old one, together with the new code and the
        // sheet id, and passes the activity's hash code as the final argument. The loading view is
        // hidden before either branch runs, and only status "0000" leads to updateSheetCurrency.
        ApiInterfaceMethods.changeSheetCurrency(getViewModel().getUserSheet().getCurrency(), currency,
                getViewModel().getSheetId(),
                new HttpListener() {
                    @Override
                    public void finish(Object object) {
                        RespTBase respTBase = (RespTBase) object;
                        getEditActivity().hideLoadingView(true);
                        if ("0000".equals(respTBase.getStatus())) {
                            updateSheetCurrency();
                        } else {
                            //切换失败,恢复成原来的本币
                            getViewModel().currency.set(getViewModel().getUserSheet().getCurrency());
                            // Rebuilds the display name from the restored code.
                            getViewModel().setCurrencyName();
                            getEditActivity().showToast(respTBase.getMessage());
                        }
                    }
                }, getEditActivity().hashCode()
        );
    }

    private void setCurrencyDisplay(String currencyCode, String currencyName) {
        // Currency.getInstance throws IllegalArgumentException for a code it does not know. The
        // label is the currency_show format filled with the name and the symbol, and the symbol
        // depends on the device locale.
        Currency curCurrency = Currency.getInstance(currencyCode);
        String currency_symble = curCurrency.getSymbol();
        String currency_show = String.format(getEditActivity().getString(R.string.currency_show), currencyName, currency_symble);
        getViewModel().setCurrency(currencyCode, currency_show);
    }

    public void onThemeClick() {
        // Passes the current theme id to the picker; the choice comes back as event 41.
        if(isLogin()){
            Intent intent = new Intent(getEditActivity(), ThemeActivity.class);
            intent.putExtra("theme_id", getViewModel().getThemeId());
            getEditActivity().startActivity(intent);
        }else {
            showLoginDialog();
        }
    }

    public void onCurrencyClick() {//检测本币修改条件限制
        // When loggedIn is false, a sheet whose template id is not 3 and that still has bills not
        // deleted only gets the explanatory dialog. Otherwise the network check comes next, where
        // a type of -1 stops with a toast, and only then the login check. The picked currency
        // returns as event 65.
        if (!loggedIn) {
            long sheetTemplateId = getViewModel().getSheetTemplateId();
            if (3L != sheetTemplateId) {
                List<UserBillDb> userBillDbs = UserBillService.getInstance().getSheetBillsNotDeleted(getViewModel().getSheetId());
                if (null != userBillDbs && userBillDbs.size() != 0) {
                    showCurrencyModifyDialog();
                    return;
                }
            }
        }

        if (NetworkUtil.getNetworkType(getEditActivity()) == -1) {
            getEditActivity().showToast("网络不给力");
            return;
        }

        if(isLogin()){
            Intent intent = new Intent(getEditActivity(), ChooseCurrencyActivity.class);
            intent.putExtra("currency", getViewModel().currency.get());
            getEditActivity().startActivity(intent);
        }else {
            showLoginDialog();
        }
    }

    private void showCurrencyModifyDialog() {
        // Built once with no listener, so its confirm button only hides it.
        if(confirmDialog == null){
            confirmDialog = createConfirmDialog(
                    context.getResources().getString(R.string.label_title_modify_sheet_currency),
                    context.getResources().getString(R.string.label_message_modify_sheet_currency),
                    context.getResources().getString(R.string.label_confirm),
                    null);
        }
        confirmDialog.show();
    }

    private Dialog createConfirmDialog(String title,String message,String confirm, final View.OnClickListener listener){
        // Builds a cancelable, top-anchored dialog with a dimmed background from
        // dialog_confirm_template, then fills in its title, message and confirm texts.
        BaseBindingDialog dialog = new BaseBindingDialog.Builder().setCancelable(true)
                .setContext(context).setDimAmount(0.4f).setCanceledOnTouchOutside(true).setGravity(Gravity.TOP)
                .setLayoutId(R.layout.dialog_confirm_template)
                .setViewModel((BaseViewModel) null)
                .build();

        DialogConfirmTemplateBinding confirmTemplateBinding=(DialogConfirmTemplateBinding) dialog.getBinding();
        confirmTemplateBinding.tvTitle.setText(title);
        confirmTemplateBinding.tvConfirm.setText(confirm);
        confirmTemplateBinding.tvMessage.setText(message);
        confirmTemplateBinding.tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm click hides through the confirmDialog field rather than the local
                // dialog, so it depends on the caller storing the returned dialog there, as
                // showCurrencyModifyDialog does.
                if(null != listener){
                    listener.onClick(v);
                }
                if(null != confirmDialog){
                    confirmDialog.hide();
                }
            }
        });
        return dialog;
    }

    public void onBeginOfMonthClick() {
        if(isLogin()){
            // Offers days 1 to 28 only, each number followed by the day suffix.
            String[] days = new String[28];
            String day = getEditActivity().getString(R.string.day);
            for (int i = 0; i < 28; ++i) {
                days[i] = String.valueOf(i + 1) + day;
            }
            int defaultSelected = getViewModel().begin_of_month.get();
            // Converts the stored 1-based day to a list index: 15 selects index 14, while 0 stays
            // at index 0, the first entry.
            defaultSelected = getViewModel().begin_of_month.get() == 0 ? defaultSelected : defaultSelected - 1;
            getView().showBeginOfMonthDialog(days, defaultSelected);
        }else {
            showLoginDialog();
        }
    }



    @SuppressLint("StaticFieldLeak")
    private void updateSheetCurrency() {
        final String originCurrency = getViewModel().getUserSheet().getCurrency();
        final String targetCurrency = getViewModel().currency.get();

        boolean isChange = false;

        if (!targetCurrency.equals(originCurrency)) isChange = true;

        if (isChange) {
            new AsyncTask<String, Object, Object>() {

                @Override
                protected Object doInBackground(String[] params) {
                    RecordCurrencyInfo currencyInfo = CurrencyTacticsUtil.getInstance().getRecordCurrencyInfo(getViewModel().getSheetId());
                    if (null != currencyInfo && null != currencyInfo.getExchangeMap()) {
                        currencyInfo.getExchangeMap().clear();
                    }
                    SheetTempleteDb templateDb = SheetTempleteService.getInstance().findTemplete(getViewModel().getUserSheet().getSheet_templete_id());
                    if (null != templateDb)
                        CurrencyTacticsUtil.getInstance().updateSheetCurrency(getViewModel().getSheetId(), getViewModel().getCurrency(), templateDb.getAllow_location_currentcy());

                    UserSheetDb userSheetDb = getViewModel().getUserSheet();
                    userSheetDb.setCurrency(params[1]);
                    // A sync status of 9 becomes 1; any other status is left unchanged.
                    if (userSheetDb.getSyncstatus() == 9) {
                        userSheetDb.setSyncstatus(1);
                    }
                    UserSheetService.getInstance().updateSheet(userSheetDb);

                    List<UserBillDb> userBillDbs = UserBillService.getInstance().getSheetBills(getViewModel().getSheetId());

                    for (UserBillDb userBillDb : userBillDbs) {
                        // A bill with a null or zero ammount takes its cash as the amount, and a
                        // bill without a currency is given the old sheet currency.
                        if (null == userBillDb.getAmmount() || userBillDb.getAmmount() == 0) {
                            userBillDb.setAmmount(userBillDb.getCash());
                        }
                        if (TextUtils.isEmpty(userBillDb.getCurrency())) {
                            userBillDb.setCurrency(params[0]);
                        }
                        // A missing, null or zero rate falls back to 1. The bill's cash becomes
                        // ammount times the rate, and its exchange becomes the inverse: an ammount
                        // of 100 at rate 0.5 gives cash 50 and exchange 2.
                        ExchangeRateDb exchangeRateDb = ExchangeRateService.getInstance().findRate(userBillDb.getCurrency(), params[1]);
                        double exchange = 1;
                        if (null != exchangeRateDb && null != exchangeRateDb.getExchange() && exchangeRateDb.getExchange() != 0) {
                            exchange = exchangeRateDb.getExchange().doubleValue();
                        }
                        userBillDb.setExchange(exchange == 0 ? 1 : 1 / exchange);
                        userBillDb.setCash(userBillDb.getAmmount() * exchange);
                        if (userBillDb.getSyncstatus() == 9) {
                            userBillDb.setSyncstatus(1);
                        }
                    }
                    UserBillService.getInstance().updateBills(userBillDbs);
                    // The bill count is returned boxed as an Integer, which onPostExecute casts
                    // back.
                    return userBillDbs.size();
                }

                @Override
                protected void onPostExecute(Object o) {
                    onCurrencyChanged((Integer) o);
                }

                protected void onCurrencyChanged(Integer len) {
                    // Runs on the main thread. It updates the model's sheet and notifies the
                    // controller with type 5. It then patches the controller's current sheet when
                    // that is this sheet and its currency differs. Finally it starts a sync task
                    // of type 2 for this sheet id only.
                    getViewModel().getUserSheet().setCurrency(getViewModel().getCurrency());
                    PresenterController.getInstance().changeUserSheet(getViewModel().getUserSheet(), 5);
                    UserSheetDb currentSheetDb = PresenterController.getInstance().getCurrentSheet();

                    if (null != currentSheetDb && getViewModel().getSheetId() == currentSheetDb.getId() &&
                            !getViewModel().getCurrency().equals(PresenterController.getInstance().getCurrency())) {
                        currentSheetDb.setCurrency(getViewModel().getCurrency());
                    }

                    List<Long> listSheetIds = new ArrayList<>();
                    listSheetIds.add(getViewModel().getSheetId());
                    IntentUtil.startSyncService(
                            getEditActivity(),
                            new TaskSynEvent(2, listSheetIds));
                }

            }.execute(originCurrency, targetCurrency);
        }
    }

    /**
     * Required by SheetChangeListener; both callbacks ignore the changes they receive.
     */
    @Override
    public void userSheetsChange(UserSheetDb changeUserSheetDb, int type) {

    }

    @Override
    public void userSheetsChange(List<UserSheetDb> changeList, int type) {

    }

    public void applyBeginOfMonth(String selectedName, int selectedIndex) {
        // Stores the 1-based day, so picker index 14 saves 15, and shows the picked label as the
        // date.
        getViewModel().begin_of_month.set(selectedIndex + 1);
        getViewModel().setDate(selectedName);
    }

    public void saveSheet() {
        // A blank name stops with a toast before any state changes. Otherwise saving and
        // pendingSheetName are set first, so a later applyPendingChanges keeps the new values even
        // if the method returns early below.
        String sheetName = ((EditText) getView().getView(R.id.et_sheet_name)).getText().toString();
        if (StringUtil.isBlank(sheetName)) {
            getEditActivity().showToast("请输入账本名称");
            return;
        } else {
            saving = true;
            pendingSheetName = sheetName;

            boolean budgetOn = budgetSwitch.isChecked();
            // The budget flag is stored and announced only while the switch is visible; the
            // invalidate event carries the controller's open sheet id, which need not be the
            // edited one.
            if (budgetSwitch.getVisibility() == View.VISIBLE) {
                budgetPrefs.setBudgetOn(getViewModel().getSheetId(),budgetOn);
                EventBus.getDefault().post(new EventCenter(1, budgetOn));
                EventNotifyManager.getInstance().postInvalidateEvent(2004, new SheetBudgetRecord(PresenterController.getInstance().getSheetId()));
            }

            UserSheetDb sheetDb = UserSheetService.getInstance().getSheetById(getViewModel().getSheetId());
            // If the sheet is no longer in the database, the method returns without finishing the
            // activity.
            if (null == sheetDb) return;
            getViewModel().setSheetName(sheetName);

            // When the model has no changes, the screen just closes and skips both the write and
            // the event.
            if (getViewModel().isChange()) {
                saveUserSheet();
            } else {
                getEditActivity().finish();
            }
        }

    }

    /**
     * Written in this class only by the constructor, with the add-sheet flag.
     */
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    @Override
    public void onThemeChanged(long style, int primary, int primaryDark) {
        super.onThemeChanged(style,primary,primaryDark);
        initViews();
        getView().themeUIChange(primary, primaryDark);
    }
}
