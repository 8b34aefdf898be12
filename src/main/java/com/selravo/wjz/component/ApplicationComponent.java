/*
 * Declares the application-wide Dagger graph built from four modules. Its provision methods hand
 * out shared services, such as the HTTP APIs, cookie handling, preference managers and parsers, to
 * code that cannot use constructor injection. Its inject methods fill the @Inject members of the
 * listed activities and fragments. Because the component is @Singleton, each binding scoped
 * @Singleton in its modules yields one instance per component instance, so callers must reuse one
 * built component to share those instances.
 */
package com.selravo.wjz.component;

import android.content.Context;

import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.bill.BorrowingListActivity;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.activity.setting.AboutActivity;
import com.selravo.wjz.activity.setting.SettingAppActivity;
import com.selravo.wjz.activity.sheet.EditSheetActivity;
import com.selravo.wjz.budget.activity.BudgetDetailDisplayActivity;
import com.selravo.wjz.budget.activity.BudgetDetailSetActivity;
import com.selravo.wjz.budget.activity.BudgetSetActivity;
import com.selravo.wjz.budget.activity.CatelogBillListActivity;
import com.selravo.wjz.budget.prefs.SheetBudgetPrefsManager;
import com.selravo.wjz.fragment.AccountFragment;
import com.selravo.wjz.holder.BuildConfigHolder;
import com.selravo.wjz.holder.ManifestHolder;
import com.selravo.wjz.home.fragment.NewCardHomeFragment;
import com.selravo.wjz.home.module.CardHomeModule;
import com.selravo.wjz.home.module.ShopListModule;
import com.selravo.wjz.home.util.api.ICardParser;
import com.selravo.wjz.home.util.api.INewDemoParser;
import com.selravo.wjz.http.ErrorCodeHandler;
import com.selravo.wjz.http.HttpGetApi;
import com.selravo.wjz.http.HttpPostApi;
import com.selravo.wjz.module.CommonModule;
import com.selravo.wjz.newbillpage.NewBillPageContract;
import com.selravo.wjz.newbillpage.view.NewBillPageMVPActivity;
import com.selravo.wjz.op.base.BillSaveRecordManager;
import com.selravo.wjz.op.base.IMainViewAttach;
import com.selravo.wjz.op.base.OPEventCenter;
import com.selravo.wjz.op.base.UUIDProvider;
import com.selravo.wjz.op.prefs.UserSharedPrefs;
import com.selravo.wjz.picker.task.FilePrefsManager;
import com.selravo.wjz.shoplist.activity.ShopListDetailActivity;
import com.selravo.wjz.shoplist.fragment.BudgetDetailDisplayFragment;
import com.selravo.wjz.shoplist.fragment.BudgetDetailSetFragment;
import com.selravo.wjz.shoplist.fragment.BudgetSetFragment;
import com.selravo.wjz.shoplist.fragment.ShopListFragment;
import com.selravo.wjz.utils.BankListUtil;
import com.lanrovan.wjz.http.base.CookieManager;
import com.lanrovan.wjz.module.HttpModule;

import dagger.Component;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.Interceptor;

@Singleton
@Component(
        modules = {
                CommonModule.class,
                HttpModule.class,
                CardHomeModule.class,
                ShopListModule.class,
        }
)
public interface ApplicationComponent {
    /**
     * @return {@link OPEventCenter}
     */
    OPEventCenter getOPEventCenter();

    /**
     * @return {@link UUIDProvider}
     */
    UUIDProvider getUUIDProvider();

    /**
     * @return {@link HttpGetApi}
     */
    HttpGetApi getHttpGetApi();

    /**
     * @return {@link HttpPostApi}
     */
    HttpPostApi getHttpPostApi();

    /**
     * @return {@link CookieManager}
     */
    CookieManager getCookieManager();

    /**
     * @return {@link ErrorCodeHandler}
     */
    ErrorCodeHandler getErrorCodeHandler();

    /**
     * @return {@link Context}
     */
    Context getContext();

    /**
     * @return {@link BuildConfigHolder}
     */
    BuildConfigHolder getBuildConfigHolder();

    /**
     * @return {@link ManifestHolder}
     */
    ManifestHolder getManifestHolder();

    /**
     * @return 通过{@link UserSharedPrefs}
     */
    @Named("user_shared_preferences")
    UserSharedPrefs getUserSharePrefs();

    /**
     * 保存用户记录数据
     *
     * @return 返回{@link BillSaveRecordManager}
     */
    BillSaveRecordManager getBillSaveRecordManager();

    /**
     * @return FilePrefsManager{@link FilePrefsManager}
     */
    FilePrefsManager getFilePrefsManager();

    /**
     * @return {@link ICardParser}
     */
    ICardParser getCardParser();

    /**
     * @return {@link SheetBudgetPrefsManager}
     */
    SheetBudgetPrefsManager getSheetBudgetPrefsManager();

    /**
     * @return {@link NewBillPageContract.NewBillPageModel}
     */
    NewBillPageContract.NewBillPageModel getBillPageModel();

    // The qualifier must match a @Named("body_interceptor") binding in one of the modules. An
    // unqualified Interceptor binding does not satisfy it, and a missing one fails the build.
    @Named("body_interceptor")
    Interceptor getBodyInterceptor();

    // Same qualifier rule: only a binding named main_view_attach can be returned here.
    @Named("main_view_attach")
    IMainViewAttach getMainViewAttach();

    /**
     * @return {@link BankListUtil}
     */
    BankListUtil getBankListUtil();

    // No qualifier, so exactly one unqualified INewDemoParser binding must exist across the four
    // modules.
    INewDemoParser getNewDemoParser();


    // Each inject method fills the @Inject fields and methods of the declared parameter type and
    // its supertypes. Members declared only in a subclass of the passed object stay unset, so each
    // such screen needs its own overload.
    void inject(SplashActivity activity);

    void inject(BillDetailsActivity activity);

    void inject(MainViewActivity activity);

    // Fragments are injected from the same graph, so they receive the same singleton instances as
    // the activities.
    void inject(NewCardHomeFragment fragment);

    void inject(BudgetSetActivity activity);

    void inject(BudgetDetailDisplayActivity activity);

    void inject(BudgetDetailSetActivity activity);

    void inject(CatelogBillListActivity activity);

    // Dagger picks the overload by parameter type alone; the differing parameter names have no
    // effect.
    void inject(AccountFragment accountFragment);

    void inject(BorrowingListActivity activity);

    void inject(NewBillPageMVPActivity activity);

    void inject(AboutActivity aboutActivity);

    void inject(SettingAppActivity settingAppActivity);

    void inject(EditSheetActivity editSheetActivity);

    void inject(BudgetDetailDisplayFragment budgetDetailDisplayFragment);

    void inject(BudgetDetailSetFragment fragment);

    void inject(BudgetSetFragment fragment);

    void inject(ShopListDetailActivity activity);

    // A screen listed here whose @Inject fields have no matching binding fails at compile time,
    // not at runtime.
    void inject(ShopListFragment fragment);
}
