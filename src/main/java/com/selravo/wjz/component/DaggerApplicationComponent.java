/*
 * Builds and holds the app's object graph, then hands its objects to screens and callers. The
 * Builder collects the modules, and initialize wires one Provider per dependency, most wrapped in
 * DoubleCheck so each factory runs at most once per component. A factory runs only on the first
 * get(), not during wiring. The inject methods write the shared instances into activities and
 * fragments through their members injectors, and the getters expose the same instances to code
 * that asks directly. Two Retrofit instances, one for POST and one for GET, share their cookie,
 * header, cache and logging pieces.
 */
package com.selravo.wjz.component;

import android.content.Context;

import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MainViewActivity_MembersInjector;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.bill.BillDetailsActivity_MembersInjector;
import com.selravo.wjz.activity.bill.BorrowingListActivity;
import com.selravo.wjz.activity.bill.BorrowingListActivity_MembersInjector;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.activity.launch.SplashActivity_MembersInjector;
import com.selravo.wjz.activity.setting.AboutActivity;
import com.selravo.wjz.activity.setting.AboutActivity_MembersInjector;
import com.selravo.wjz.activity.setting.SettingAppActivity;
import com.selravo.wjz.activity.setting.SettingAppActivity_MembersInjector;
import com.selravo.wjz.activity.sheet.EditSheetActivity;
import com.selravo.wjz.budget.activity.BudgetDetailDisplayActivity;
import com.selravo.wjz.budget.activity.BudgetDetailDisplayActivity_MembersInjector;
import com.selravo.wjz.budget.activity.BudgetDetailSetActivity;
import com.selravo.wjz.budget.activity.BudgetDetailSetActivity_MembersInjector;
import com.selravo.wjz.budget.activity.BudgetSetActivity;
import com.selravo.wjz.budget.activity.BudgetSetActivity_MembersInjector;
import com.selravo.wjz.budget.activity.CatelogBillListActivity;
import com.selravo.wjz.budget.activity.CatelogBillListActivity_MembersInjector;
import com.selravo.wjz.budget.base.BudgetDisplayConstract;
import com.selravo.wjz.budget.base.BudgetSetContrast;
import com.selravo.wjz.budget.prefs.SheetBudgetPrefsManager;
import com.selravo.wjz.fragment.AccountFragment;
import com.selravo.wjz.fragment.AccountFragment_MembersInjector;
import com.selravo.wjz.holder.BuildConfigHolder;
import com.selravo.wjz.holder.ManifestHolder;
import com.selravo.wjz.home.base.contrast.CardHomeContrast;
import com.selravo.wjz.home.fragment.NewCardHomeFragment;
import com.selravo.wjz.home.fragment.NewCardHomeFragment_MembersInjector;
import com.selravo.wjz.home.module.CardHomeModule;
import com.selravo.wjz.home.module.CardHomeModule_ProvideCardHomeModelFactory;
import com.selravo.wjz.home.module.CardHomeModule_ProvideCardHomePresenterFactory;
import com.selravo.wjz.home.module.CardHomeModule_ProvideCardHomeViewFactory;
import com.selravo.wjz.home.module.CardHomeModule_ProvideCardParserFactory;
import com.selravo.wjz.home.module.CardHomeModule_ProvideNewDemoParserFactory;
import com.selravo.wjz.home.module.ShopListModule;
import com.selravo.wjz.home.module.ShopListModule_ProvideShopListModelFactory;
import com.selravo.wjz.home.module.ShopListModule_ProvideShopListPresenterFactory;
import com.selravo.wjz.home.module.ShopListModule_ProvideShopListViewFactory;
import com.selravo.wjz.home.util.api.ICardParser;
import com.selravo.wjz.home.util.api.INewDemoParser;
import com.selravo.wjz.http.ErrorCodeHandler;
import com.selravo.wjz.http.HttpGetApi;
import com.selravo.wjz.http.HttpPostApi;
import com.selravo.wjz.module.CommonModule;
import com.selravo.wjz.module.CommonModule_GetContextFactory;
import com.selravo.wjz.module.CommonModule_ProvideBillSaveRecordManagerFactory;
import com.selravo.wjz.module.CommonModule_ProvideBudgetDisplayModelFactory;
import com.selravo.wjz.module.CommonModule_ProvideBudgetDisplayPresenterFactory;
import com.selravo.wjz.module.CommonModule_ProvideBudgetDisplayViewFactory;
import com.selravo.wjz.module.CommonModule_ProvideBudgetSetModelFactory;
import com.selravo.wjz.module.CommonModule_ProvideBudgetSetPresenterFactory;
import com.selravo.wjz.module.CommonModule_ProvideBudgetSetViewFactory;
import com.selravo.wjz.module.CommonModule_ProvideBuildConfigHolderFactory;
import com.selravo.wjz.module.CommonModule_ProvideErrorCodeHandlerFactory;
import com.selravo.wjz.module.CommonModule_ProvideFilePrefsManagerFactory;
import com.selravo.wjz.module.CommonModule_ProvideHttpGetApiFactory;
import com.selravo.wjz.module.CommonModule_ProvideHttpPostApiFactory;
import com.selravo.wjz.module.CommonModule_ProvideMainViewAttachFactory;
import com.selravo.wjz.module.CommonModule_ProvideManifestHoldlerFactory;
import com.selravo.wjz.module.CommonModule_ProvideNewBillPageModelFactory;
import com.selravo.wjz.module.CommonModule_ProvideNewBillPagePresenterFactory;
import com.selravo.wjz.module.CommonModule_ProvideNewBillPageViewFactory;
import com.selravo.wjz.module.CommonModule_ProvideOPEventCenterFactory;
import com.selravo.wjz.module.CommonModule_ProvideSheetBudgetPrefsManagerFactory;
import com.selravo.wjz.module.CommonModule_ProvideShopListDetailModelFactory;
import com.selravo.wjz.module.CommonModule_ProvideShopListDetailPresenterFactory;
import com.selravo.wjz.module.CommonModule_ProvideShopListDetailViewFactory;
import com.selravo.wjz.module.CommonModule_ProvideUUIDProviderFactory;
import com.selravo.wjz.module.CommonModule_ProvideUserSharePrefsFactory;
import com.selravo.wjz.module.CommonModule_ProviderBankListUtilFactory;
import com.selravo.wjz.newbillpage.NewBillPageContract;
import com.selravo.wjz.newbillpage.view.NewBillPageMVPActivity;
import com.selravo.wjz.newbillpage.view.NewBillPageMVPActivity_MembersInjector;
import com.selravo.wjz.op.base.BillSaveRecordManager;
import com.selravo.wjz.op.base.IMainViewAttach;
import com.selravo.wjz.op.base.OPEventCenter;
import com.selravo.wjz.op.base.UUIDProvider;
import com.selravo.wjz.op.prefs.UserSharedPrefs;
import com.selravo.wjz.picker.task.FilePrefsManager;
import com.selravo.wjz.shoplist.activity.ShopListDetailActivity;
import com.selravo.wjz.shoplist.activity.ShopListDetailActivity_MembersInjector;
import com.selravo.wjz.shoplist.contract.ShopListContract;
import com.selravo.wjz.shoplist.contract.ShopListDetailContract;
import com.selravo.wjz.shoplist.fragment.BudgetDetailDisplayFragment;
import com.selravo.wjz.shoplist.fragment.BudgetDetailDisplayFragment_MembersInjector;
import com.selravo.wjz.shoplist.fragment.BudgetDetailSetFragment;
import com.selravo.wjz.shoplist.fragment.BudgetDetailSetFragment_MembersInjector;
import com.selravo.wjz.shoplist.fragment.BudgetSetFragment;
import com.selravo.wjz.shoplist.fragment.BudgetSetFragment_MembersInjector;
import com.selravo.wjz.shoplist.fragment.ShopListFragment;
import com.selravo.wjz.shoplist.fragment.ShopListFragment_MembersInjector;
import com.selravo.wjz.utils.BankListUtil;
import com.lanrovan.wjz.http.CommonParamWrapper;
import com.lanrovan.wjz.http.RetrofitBuilder;
import com.lanrovan.wjz.http.base.CookieHolder;
import com.lanrovan.wjz.http.base.CookieManager;
import com.lanrovan.wjz.module.HttpModule;
import com.lanrovan.wjz.module.HttpModule_ProviceCookieManagerFactory;
import com.lanrovan.wjz.module.HttpModule_ProvideCommonParamWrapperFactory;
import com.lanrovan.wjz.module.HttpModule_ProvideCookieHolderFactory;
import com.lanrovan.wjz.module.HttpModule_ProvideCookieJarFactory;
import com.lanrovan.wjz.module.HttpModule_ProvideCustomConverterFactoryFactory;
import com.lanrovan.wjz.module.HttpModule_ProvideGetRetrofitFactory;
import com.lanrovan.wjz.module.HttpModule_ProvideGsonConverterFactoryFactory;
import com.lanrovan.wjz.module.HttpModule_ProvideHeaderInterceptorFactory;
import com.lanrovan.wjz.module.HttpModule_ProvideHttpBodyInterceptorFactory;
import com.lanrovan.wjz.module.HttpModule_ProvideHttpCacheInterceptorFactory;
import com.lanrovan.wjz.module.HttpModule_ProvideLoggerInterceptorFactory;
import com.lanrovan.wjz.module.HttpModule_ProvidePostRetrofitFactory;
import com.lanrovan.wjz.module.HttpModule_ProvideRetrofitBuilderFactory;
import com.lanrovan.wjz.module.HttpModule_ProvideUserCookiePrefsFactory;
import com.lanrovan.wjz.pref.UserCookiePrefs;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.CookieJar;
import okhttp3.Interceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Each field below holds a Provider rather than an object, so building the component creates
 * nothing but the wiring. Because nearly every provider is memoized, every screen and getter that
 * asks for a type gets the same instance for the life of this component.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {

    /**
     * Root of the graph, taken from CommonModule with no inputs; every provider that needs a
     * Context is handed this one, so they all see the same Context.
     */
    private Provider<Context> getContextProvider;

    private Provider<ManifestHolder> provideManifestHoldlerProvider;

    private Provider<BuildConfigHolder> provideBuildConfigHolderProvider;

    private Provider<HttpPostApi> provideHttpPostApiProvider;

    private Provider<HttpGetApi> provideHttpGetApiProvider;

    /**
     * Used only for GET calls: it gets the Gson converter factory and not the body interceptor,
     * unlike the POST Retrofit below.
     */
    private Provider<Retrofit> provideGetRetrofitProvider;

    private Provider<Interceptor> provideHttpBodyInterceptorProvider;

    /**
     * Used only for POST calls: the only Retrofit that receives the body interceptor and the
     * custom converter factory.
     */
    private Provider<Retrofit> providePostRetrofitProvider;

    private Provider<IMainViewAttach> provideMainViewAttachProvider;

    private Provider<OPEventCenter> provideOPEventCenterProvider;

    private Provider<UserSharedPrefs> provideUserSharePrefsProvider;

    private Provider<BillSaveRecordManager> provideBillSaveRecordManagerProvider;

    private Provider<UUIDProvider> provideUUIDProvider;

    /**
     * Shared by the header interceptor and the cookie jar, so both Retrofit instances read and
     * write cookies through one manager.
     */
    private Provider<CookieManager> provideCookieManagerProvider;

    private Provider<CookieJar> provideCookieJarProvider;

    private Provider<ErrorCodeHandler> provideErrorCodeHandlerProvider;

    private Provider<SheetBudgetPrefsManager> provideSheetBudgetPrefsManagerProvider;

    private Provider<FilePrefsManager> provideFilePrefsManagerProvider;

    private Provider<INewDemoParser> provideNewDemoParserProvider;

    private Provider<ICardParser> provideCardParserProvider;

    private Provider<BankListUtil> providerBankListUtilProvider;


    /**
     * The BudgetSet view, model and presenter are each one instance shared by every budget-set
     * screen that this component injects.
     */
    private Provider<BudgetSetContrast.BudgetSetView> provideBudgetSetViewProvider;

    private Provider<BudgetSetContrast.BudgetSetModel> provideBudgetSetModelProvider;

    private Provider<BudgetSetContrast.BudgetSetPresenter> provideBudgetSetPresenterProvider;


    private Provider<ShopListDetailContract.ShopListDetailView> provideShopListDetailViewProvider;

    private Provider<ShopListDetailContract.ShopListDetailModel> provideShopListDetailModelProvider;

    private Provider<ShopListDetailContract.ShopListDetailPresenter> provideShopListDetailPresenterProvider;


    /**
     * The BudgetDisplay view and presenter are shared by the detail display activity and fragment,
     * the catalog bill list and the bill details screens.
     */
    private Provider<BudgetDisplayConstract.BudgetDisplayView> provideBudgetDisplayViewProvider;

    private Provider<BudgetDisplayConstract.BudgetDisplayModel> provideBudgetDisplayModelProvider;

    private Provider<BudgetDisplayConstract.BudgetDisplayPresenter> provideBudgetDisplayPresenterProvider;


    private Provider<NewBillPageContract.NewBillPageView> provideNewBillPageViewProvider;

    private Provider<NewBillPageContract.NewBillPageModel> provideNewBillPageModelProvider;

    private Provider<NewBillPageContract.NewBillPagePresenter> provideNewBillPagePresenterProvider;


    private Provider<CardHomeContrast.ICardHomeModel> provideCardHomeModelProvider;

    private Provider<CardHomeContrast.ICardHomeView> provideCardHomeViewProvider;

    private Provider<CardHomeContrast.ICardHomePresenter> provideCardHomePresenterProvider;

    private Provider<Interceptor> provideHttpCacheInterceptorProvider;

    private Provider<Interceptor> provideHeaderInterceptorProvider;

    private Provider<Interceptor> provideLoggerInterceptorProvider;


    /**
     * Unlike the other fields, this provider is not memoized here, so each get() calls the module
     * factory again; both Retrofit providers call it.
     */
    private Provider<RetrofitBuilder> provideRetrofitBuilderProvider;

    private Provider<UserCookiePrefs> provideUserCookiePrefsProvider;

    private Provider<CookieHolder> provideCookieHolderProvider;

    private Provider<Converter.Factory> provideGsonConverterFactoryProvider;

    private Provider<Converter.Factory> provideCustomConverterFactoryProvider;

    private Provider<CommonParamWrapper> provideCommonParamWrapperProvider;


    private Provider<ShopListContract.ShopListModel> provideShopListModelProvider;

    private Provider<ShopListContract.ShopListView> provideShopListViewProvider;

    private Provider<ShopListContract.ShopListPresenter> provideShopListPresenterProvider;


    /**
     * Private, so the only way in is Builder.build(), which has already checked or defaulted every
     * module that initialize reads.
     */
    private DaggerApplicationComponent(Builder builder) {
        initialize(builder);

    }

    /**
     * Entry point; chain the setters, then call build().
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here: each provider field is passed to later factories by its current value,
     * so a field must be assigned before any line that uses it. Moving a dependent line above its
     * dependency would hand the factory a null Provider and fail only later, on first get().
     */
    private void initialize(final Builder builder) {

        // Assigned first because almost every later provider takes it as an input.
        this.getContextProvider =
                DoubleCheck.provider(CommonModule_GetContextFactory.create(builder.commonModule));

        // One IMainViewAttach is shared by MainViewActivity, AccountFragment,
        // BorrowingListActivity and NewCardHomeFragment.
        this.provideMainViewAttachProvider =
                DoubleCheck.provider(
                        CommonModule_ProvideMainViewAttachFactory.create(
                                builder.commonModule, getContextProvider));

        // View and model are created first because the presenter factory below takes both
        // providers.
        this.provideBudgetSetViewProvider =
                DoubleCheck.provider(
                        CommonModule_ProvideBudgetSetViewFactory.create(
                                builder.commonModule, getContextProvider));
        this.provideBudgetSetModelProvider =
                DoubleCheck.provider(
                        CommonModule_ProvideBudgetSetModelFactory.create(
                                builder.commonModule, getContextProvider));

        // The presenter gets the same memoized view and model that are injected separately into
        // screens, so a screen's view field and its presenter's view are the same object.
        this.provideBudgetSetPresenterProvider =
                DoubleCheck.provider(
                        CommonModule_ProvideBudgetSetPresenterFactory.create(
                                builder.commonModule,
                                getContextProvider,
                                provideBudgetSetViewProvider,
                                provideBudgetSetModelProvider));


        // Same view, model and presenter pattern as the budget set; this model factory takes no
        // Context.
        this.provideShopListDetailViewProvider = DoubleCheck.provider(
                CommonModule_ProvideShopListDetailViewFactory.create(builder.commonModule, getContextProvider));
        this.provideShopListDetailModelProvider = DoubleCheck.provider(
                CommonModule_ProvideShopListDetailModelFactory.create(builder.commonModule));
        this.provideShopListDetailPresenterProvider = DoubleCheck.provider(
                CommonModule_ProvideShopListDetailPresenterFactory.create(builder.commonModule,
                        getContextProvider, provideShopListDetailViewProvider, provideShopListDetailModelProvider));

        // The display view and model must exist before the display presenter that wraps them.
        this.provideBudgetDisplayViewProvider = DoubleCheck.provider(
                CommonModule_ProvideBudgetDisplayViewFactory.create(builder.commonModule, getContextProvider));

        this.provideBudgetDisplayModelProvider = DoubleCheck.provider(
                CommonModule_ProvideBudgetDisplayModelFactory.create(builder.commonModule));
        this.provideBudgetDisplayPresenterProvider = DoubleCheck.provider(CommonModule_ProvideBudgetDisplayPresenterFactory
                .create(builder.commonModule, getContextProvider, provideBudgetDisplayViewProvider, provideBudgetDisplayModelProvider));

        // Assigned before the build-config holder, which takes this provider as an input.
        this.provideManifestHoldlerProvider = DoubleCheck.provider(
                CommonModule_ProvideManifestHoldlerFactory
                        .create(builder.commonModule, getContextProvider));

        // Used by SplashActivity and AboutActivity as well as by getBuildConfigHolder(), and all
        // three see one instance.
        this.provideBuildConfigHolderProvider = DoubleCheck.provider(
                CommonModule_ProvideBuildConfigHolderFactory
                        .create(builder.commonModule, getContextProvider, provideManifestHoldlerProvider));

        // The model here has no Context input; getBillPageModel() returns the same model the
        // presenter receives.
        this.provideNewBillPageViewProvider = DoubleCheck.provider(CommonModule_ProvideNewBillPageViewFactory
                .create(builder.commonModule, getContextProvider));
        this.provideNewBillPageModelProvider = DoubleCheck.provider(CommonModule_ProvideNewBillPageModelFactory
                .create(builder.commonModule));
        this.provideNewBillPagePresenterProvider = DoubleCheck.provider(CommonModule_ProvideNewBillPagePresenterFactory
                .create(builder.commonModule, getContextProvider, provideNewBillPageViewProvider, provideNewBillPageModelProvider));

        // The card parser is assigned before the card home model, which depends on it;
        // getCardParser() returns that same parser.
        this.provideCardParserProvider = DoubleCheck.provider(CardHomeModule_ProvideCardParserFactory
                .create(builder.cardHomeModule, getContextProvider));

        this.provideCardHomeModelProvider = DoubleCheck.provider(CardHomeModule_ProvideCardHomeModelFactory
                .create(builder.cardHomeModule, getContextProvider, provideCardParserProvider));

        this.provideCardHomeViewProvider = DoubleCheck.provider(CardHomeModule_ProvideCardHomeViewFactory
                .create(builder.cardHomeModule, getContextProvider));

        // Takes the model and view providers assigned just above, so NewCardHomeFragment's view
        // field matches the presenter's view.
        this.provideCardHomePresenterProvider = DoubleCheck.provider(CardHomeModule_ProvideCardHomePresenterFactory
                .create(builder.cardHomeModule, getContextProvider, provideCardHomeModelProvider,
                        provideCardHomeViewProvider));

        this.provideSheetBudgetPrefsManagerProvider = DoubleCheck.provider(
                CommonModule_ProvideSheetBudgetPrefsManagerFactory.create(builder.commonModule, getContextProvider));

        this.providerBankListUtilProvider = DoubleCheck.provider(
                CommonModule_ProviderBankListUtilFactory.create(builder.commonModule, getContextProvider));

        // The shop list trio comes from ShopListModule; unlike the other presenters this one gets
        // no Context, only its model and view.
        this.provideShopListModelProvider = DoubleCheck.provider(
                ShopListModule_ProvideShopListModelFactory.create(builder.shopListModule));
        this.provideShopListViewProvider = DoubleCheck.provider(
                ShopListModule_ProvideShopListViewFactory.create(builder.shopListModule, getContextProvider));
        this.provideShopListPresenterProvider = DoubleCheck.provider(
                ShopListModule_ProvideShopListPresenterFactory
                        .create(builder.shopListModule, provideShopListModelProvider, provideShopListViewProvider));

        // Left without DoubleCheck, so a fresh call into the factory happens for each Retrofit
        // that is built.
        this.provideRetrofitBuilderProvider = HttpModule_ProvideRetrofitBuilderFactory.create(builder.httpModule);

        // The cache interceptor is one instance shared by both the POST and GET Retrofit.
        this.provideHttpCacheInterceptorProvider = DoubleCheck.provider(
                HttpModule_ProvideHttpCacheInterceptorFactory.create(builder.httpModule, getContextProvider));

        // The common-parameter wrapper feeds the body interceptor, which only the POST Retrofit
        // and getBodyInterceptor() use.
        this.provideCommonParamWrapperProvider = DoubleCheck.provider(
                HttpModule_ProvideCommonParamWrapperFactory.create(builder.httpModule));
        this.provideHttpBodyInterceptorProvider = DoubleCheck.provider(
                HttpModule_ProvideHttpBodyInterceptorFactory
                        .create(builder.httpModule, provideCommonParamWrapperProvider));


        this.provideLoggerInterceptorProvider = DoubleCheck.provider(
                HttpModule_ProvideLoggerInterceptorFactory.create(builder.httpModule));

        // Cookie chain: prefs feed the cookie holder, the holder feeds the cookie manager, and the
        // manager feeds both the header interceptor and the cookie jar, so these three lines must
        // stay in this order.
        this.provideUserCookiePrefsProvider = DoubleCheck.provider(
                HttpModule_ProvideUserCookiePrefsFactory.create(builder.httpModule, getContextProvider));

        this.provideCookieHolderProvider = DoubleCheck.provider(
                HttpModule_ProvideCookieHolderFactory.create(builder.httpModule, provideUserCookiePrefsProvider));

        this.provideCookieManagerProvider = DoubleCheck.provider(
                HttpModule_ProviceCookieManagerFactory.create(builder.httpModule, provideCookieHolderProvider));

        // Shares the cookie manager with the cookie jar below.
        this.provideHeaderInterceptorProvider = DoubleCheck.provider(
                HttpModule_ProvideHeaderInterceptorFactory.create(builder.httpModule, provideCookieManagerProvider));

        this.provideCustomConverterFactoryProvider = DoubleCheck.provider(
                HttpModule_ProvideCustomConverterFactoryFactory.create(builder.httpModule));

        // One cookie jar for both Retrofit instances, so a cookie stored by a POST response is
        // visible to GET requests through the same manager.
        this.provideCookieJarProvider = DoubleCheck.provider(
                HttpModule_ProvideCookieJarFactory.create(builder.httpModule, provideCookieManagerProvider));

        // POST Retrofit: the factory gets the builder, cache, body, logger and header
        // interceptors, the custom converter factory and the cookie jar. All of these must already
        // be assigned, which is why it comes after the cookie and interceptor lines.
        this.providePostRetrofitProvider = DoubleCheck.provider(HttpModule_ProvidePostRetrofitFactory.create(builder.httpModule,
                provideRetrofitBuilderProvider,
                provideHttpCacheInterceptorProvider,
                provideHttpBodyInterceptorProvider,
                provideLoggerInterceptorProvider,
                provideHeaderInterceptorProvider,
                provideCustomConverterFactoryProvider,
                provideCookieJarProvider));

        // The POST API wraps the POST Retrofit, so it is created only on the first
        // getHttpPostApi().
        this.provideHttpPostApiProvider = DoubleCheck.provider(
                CommonModule_ProvideHttpPostApiFactory.create(builder.commonModule, providePostRetrofitProvider));

        // The Gson converter is only needed by the GET Retrofit below, so it can sit after the
        // POST wiring.
        this.provideGsonConverterFactoryProvider = DoubleCheck.provider(
                HttpModule_ProvideGsonConverterFactoryFactory.create(builder.httpModule));

        // GET Retrofit: same inputs as the POST one minus the body interceptor, and with the Gson
        // converter in place of the custom one.
        this.provideGetRetrofitProvider = DoubleCheck.provider(
                HttpModule_ProvideGetRetrofitFactory.create(builder.httpModule,
                        provideRetrofitBuilderProvider,
                        provideHttpCacheInterceptorProvider,
                        provideLoggerInterceptorProvider,
                        provideHeaderInterceptorProvider,
                        provideGsonConverterFactoryProvider,
                        provideCookieJarProvider));

        // Wraps the GET Retrofit assigned just above.
        this.provideHttpGetApiProvider = DoubleCheck.provider(
                CommonModule_ProvideHttpGetApiFactory.create(builder.commonModule, provideGetRetrofitProvider));

        // Takes nothing but the module; one event center for the whole component.
        this.provideOPEventCenterProvider = DoubleCheck.provider(
                CommonModule_ProvideOPEventCenterFactory.create(builder.commonModule));

        this.provideUserSharePrefsProvider = DoubleCheck.provider(
                CommonModule_ProvideUserSharePrefsFactory.create(builder.commonModule, getContextProvider));

        // Both the bill save-record manager and the UUID provider take the same UserSharedPrefs
        // instance, so they read and write one prefs object.
        this.provideBillSaveRecordManagerProvider = DoubleCheck.provider(
                CommonModule_ProvideBillSaveRecordManagerFactory
                        .create(builder.commonModule, getContextProvider, provideUserSharePrefsProvider));

        this.provideUUIDProvider = DoubleCheck.provider(
                CommonModule_ProvideUUIDProviderFactory
                        .create(builder.commonModule, getContextProvider,
                                provideUserSharePrefsProvider));

        // No inputs but the module.
        this.provideErrorCodeHandlerProvider = DoubleCheck.provider(
                CommonModule_ProvideErrorCodeHandlerFactory.create(builder.commonModule));

        this.provideFilePrefsManagerProvider = DoubleCheck.provider(
                CommonModule_ProvideFilePrefsManagerFactory.create(builder.commonModule, getContextProvider));

        // Only reachable through getNewDemoParser(); no inject method uses it.
        this.provideNewDemoParserProvider = DoubleCheck.provider(
                CardHomeModule_ProvideNewDemoParserFactory.create(builder.cardHomeModule, getContextProvider));
    }

    /**
     * Each public inject overload delegates to a private helper that writes the fields and returns
     * the same instance.
     */
    @Override
    public void inject(MainViewActivity activity) {
        injectMainViewActivity(activity);
    }

    @Override
    public void inject(AccountFragment fragment) {
        injectAccountFragment(fragment);
    }

    @Override
    public void inject(BorrowingListActivity activity) {
        injectBorrowingListActivity(activity);
    }

    @Override
    public void inject(BudgetSetFragment fragment) {
        injectBudgetSetFragment(fragment);
    }

    @Override
    public void inject(BudgetSetActivity activity) {
        injectBudgetSetActivity(activity);
    }

    @Override
    public void inject(ShopListDetailActivity activity) {
        injectShopListDetailActivity(activity);
    }

    @Override
    public void inject(BudgetDetailSetActivity activity) {
        injectBudgetDetailSetActivity(activity);
    }

    @Override
    public void inject(BudgetDetailDisplayActivity activity) {
        injectBudgetDetailDisplayActivity(activity);
    }

    @Override
    public void inject(CatelogBillListActivity activity) {
        injectCatelogBillListActivity(activity);
    }

    @Override
    public void inject(BillDetailsActivity activity) {
        injectBillDetailsActivity(activity);
    }

    @Override
    public void inject(SplashActivity activity) {
        injectSplashActivity(activity);
    }

    @Override
    public void inject(EditSheetActivity activity) {

    }

    @Override
    public void inject(NewBillPageMVPActivity activity) {
        injectNewBillPageMVPActivity(activity);
    }

    @Override
    public void inject(NewCardHomeFragment fragment) {
        injectNewCardHomeFragment(fragment);
    }

    @Override
    public void inject(SettingAppActivity activity) {
        injectSettingAppActivity(activity);
    }

    @Override
    public void inject(AboutActivity activity) {
        injectAboutActivity(activity);
    }

    @Override
    public void inject(BudgetDetailDisplayFragment fragment) {
        injectBudgetDetailDisplayFragment(fragment);
    }

    @Override
    public void inject(BudgetDetailSetFragment fragment) {
        injectBudgetDetailSetFragment(fragment);
    }

    @Override
    public void inject(ShopListFragment fragment) {
        injectShopListFragment(fragment);
    }

    /**
     * Like every getter below, the first call runs the factory and later calls return the cached
     * object.
     */
    @Override
    public Context getContext() {
        return getContextProvider.get();
    }

    @Override
    public ManifestHolder getManifestHolder() {
        return provideManifestHoldlerProvider.get();
    }

    @Override
    public BuildConfigHolder getBuildConfigHolder() {
        return provideBuildConfigHolderProvider.get();
    }

    @Override
    public HttpPostApi getHttpPostApi() {
        return provideHttpPostApiProvider.get();
    }

    @Override
    public HttpGetApi getHttpGetApi() {
        return provideHttpGetApiProvider.get();
    }

    /**
     * Returns the same interceptor instance the POST Retrofit was built with.
     */
    @Override
    public Interceptor getBodyInterceptor() {
        return provideHttpBodyInterceptorProvider.get();
    }

    @Override
    public IMainViewAttach getMainViewAttach() {
        return provideMainViewAttachProvider.get();
    }

    @Override
    public OPEventCenter getOPEventCenter() {
        return provideOPEventCenterProvider.get();
    }

    @Override
    public UserSharedPrefs getUserSharePrefs() {
        return provideUserSharePrefsProvider.get();
    }

    @Override
    public BillSaveRecordManager getBillSaveRecordManager() {
        return provideBillSaveRecordManagerProvider.get();
    }

    @Override
    public UUIDProvider getUUIDProvider() {
        return provideUUIDProvider.get();
    }

    /**
     * The same manager that backs the header interceptor and the cookie jar, so changes made
     * through it affect requests from both Retrofit instances.
     */
    @Override
    public CookieManager getCookieManager() {
        return provideCookieManagerProvider.get();
    }


    /**
     * The activity gets the shared IMainViewAttach, the same one handed to the other three screens
     * that take it.
     */
    private MainViewActivity injectMainViewActivity(MainViewActivity instance) {
        MainViewActivity_MembersInjector.injectMMainViewAttach(instance, provideMainViewAttachProvider.get());
        return instance;
    }

    private AccountFragment injectAccountFragment(AccountFragment instance) {
        AccountFragment_MembersInjector.injectMainViewAttach(instance, provideMainViewAttachProvider.get());
        return instance;
    }

    private BorrowingListActivity injectBorrowingListActivity(
            BorrowingListActivity instance) {
        BorrowingListActivity_MembersInjector.injectMainViewAttach(instance,
                provideMainViewAttachProvider.get());
        return instance;
    }

    /**
     * The view is set before the presenter, but order does not change the result: the presenter
     * was built with the same memoized view. For example, after this fragment and
     * BudgetSetActivity are both injected, the presenter factory has run once, not twice.
     */
    private BudgetSetFragment injectBudgetSetFragment(BudgetSetFragment instance) {
        BudgetSetFragment_MembersInjector
                .injectView(instance, provideBudgetSetViewProvider.get());
        BudgetSetFragment_MembersInjector
                .injectPresenter(
                        instance, provideBudgetSetPresenterProvider.get());
        return instance;
    }

    @Override
    public ErrorCodeHandler getErrorCodeHandler() {
        return provideErrorCodeHandlerProvider.get();
    }

    @Override
    public SheetBudgetPrefsManager getSheetBudgetPrefsManager() {
        return provideSheetBudgetPrefsManagerProvider.get();
    }

    @Override
    public FilePrefsManager getFilePrefsManager() {
        return provideFilePrefsManagerProvider.get();
    }

    @Override
    public INewDemoParser getNewDemoParser() {
        return provideNewDemoParserProvider.get();
    }

    @Override
    public ICardParser getCardParser() {
        return provideCardParserProvider.get();
    }

    /**
     * Returns the same model instance that the NewBillPage presenter holds.
     */
    @Override
    public NewBillPageContract.NewBillPageModel getBillPageModel() {
        return provideNewBillPageModelProvider.get();
    }

    @Override
    public BankListUtil getBankListUtil() {
        return providerBankListUtilProvider.get();
    }

    /**
     * Gets the same budget-set view and presenter as the budget-set fragments and
     * BudgetDetailSetActivity.
     */
    private BudgetSetActivity injectBudgetSetActivity(BudgetSetActivity instance) {
        BudgetSetActivity_MembersInjector
                .setBudgetSetView(instance, provideBudgetSetViewProvider.get());
        BudgetSetActivity_MembersInjector
                .setBudgetSetPresenter(instance, provideBudgetSetPresenterProvider.get());
        return instance;
    }

    /**
     * Shop list detail screen gets its view and the presenter that was built around that same
     * view.
     */
    private ShopListDetailActivity injectShopListDetailActivity(ShopListDetailActivity instance) {
        ShopListDetailActivity_MembersInjector
                .setShopListDetailView(instance, provideShopListDetailViewProvider.get());
        ShopListDetailActivity_MembersInjector
                .setShopListDetailPresenter(instance, provideShopListDetailPresenterProvider.get());
        return instance;
    }

    /**
     * Uses the budget-set pair, not a separate detail pair, so it shares state with
     * BudgetSetActivity and both fragments.
     */
    private BudgetDetailSetActivity injectBudgetDetailSetActivity(BudgetDetailSetActivity
                                                                          instance) {
        BudgetDetailSetActivity_MembersInjector
                .setBudgetSetView(instance, provideBudgetSetViewProvider.get());
        BudgetDetailSetActivity_MembersInjector
                .setBudgetSetPresenter(instance, provideBudgetSetPresenterProvider.get());
        return instance;
    }

    /**
     * Presenter is set before view here; since both are memoized, the view written to the field is
     * the one the presenter already holds.
     */
    private BudgetDetailDisplayActivity injectBudgetDetailDisplayActivity(BudgetDetailDisplayActivity
                                                                                  instance) {
        BudgetDetailDisplayActivity_MembersInjector
                .setPresenter(instance, provideBudgetDisplayPresenterProvider.get());
        BudgetDetailDisplayActivity_MembersInjector
                .setView(instance, provideBudgetDisplayViewProvider.get());
        return instance;
    }

    /**
     * The catalog bill list shares the display presenter and view with the other display screens.
     */
    private CatelogBillListActivity injectCatelogBillListActivity(CatelogBillListActivity instance) {
        CatelogBillListActivity_MembersInjector
                .setPresenter(instance, provideBudgetDisplayPresenterProvider.get());
        CatelogBillListActivity_MembersInjector
                .setView(instance, provideBudgetDisplayViewProvider.get());
        return instance;
    }

    /**
     * Same display pair, written into this activity's budget presenter and view fields.
     */
    private BillDetailsActivity injectBillDetailsActivity(BillDetailsActivity instance) {
        BillDetailsActivity_MembersInjector
                .injectBudgetPresenter(instance, provideBudgetDisplayPresenterProvider.get());
        BillDetailsActivity_MembersInjector
                .injectBudgetView(instance, provideBudgetDisplayViewProvider.get());
        return instance;
    }

    /**
     * Asking for the build-config holder here also creates the manifest holder it depends on, on
     * this first call.
     */
    private SplashActivity injectSplashActivity(SplashActivity instance) {
        SplashActivity_MembersInjector
                .setBuildConfigHolder(instance, provideBuildConfigHolderProvider.get());
        return instance;
    }

    /**
     * The presenter and view written here match each other, since the presenter was built from the
     * same memoized view.
     */
    private NewBillPageMVPActivity injectNewBillPageMVPActivity(NewBillPageMVPActivity instance) {
        NewBillPageMVPActivity_MembersInjector.setPresenter(instance,
                provideNewBillPagePresenterProvider.get());
        NewBillPageMVPActivity_MembersInjector.setView(instance, provideNewBillPageViewProvider
                .get());
        return instance;
    }

    /**
     * Four fields are written; presenter, view and main-view attach are shared with other users of
     * those providers, and the prefs manager is the same one getSheetBudgetPrefsManager() returns.
     */
    private NewCardHomeFragment injectNewCardHomeFragment(NewCardHomeFragment instance) {
        NewCardHomeFragment_MembersInjector.setPresenter(instance, provideCardHomePresenterProvider.get());
        NewCardHomeFragment_MembersInjector.setView(instance, provideCardHomeViewProvider.get());
        NewCardHomeFragment_MembersInjector.setPrefsManager(instance, provideSheetBudgetPrefsManagerProvider.get());
        NewCardHomeFragment_MembersInjector.setMainViewAttach(instance, provideMainViewAttachProvider.get());
        return instance;
    }

    /**
     * Writes the shared BankListUtil, also returned by getBankListUtil().
     */
    private SettingAppActivity injectSettingAppActivity(SettingAppActivity instance) {
        SettingAppActivity_MembersInjector.setMBankListUtil(instance, providerBankListUtilProvider.get());
        return instance;
    }

    /**
     * Shares the build-config holder with SplashActivity and getBuildConfigHolder().
     */
    private AboutActivity injectAboutActivity(AboutActivity instance) {
        AboutActivity_MembersInjector.injectBuildConfigHolder(instance, provideBuildConfigHolderProvider.get());
        return instance;
    }

    /**
     * The fragment gets the same display presenter and view as the display activities.
     */
    private BudgetDetailDisplayFragment injectBudgetDetailDisplayFragment(BudgetDetailDisplayFragment instance) {
        BudgetDetailDisplayFragment_MembersInjector.setPresenter(instance, provideBudgetDisplayPresenterProvider.get());
        BudgetDetailDisplayFragment_MembersInjector.setView(instance, provideBudgetDisplayViewProvider.get());
        return instance;
    }

    /**
     * Same budget-set pair as BudgetSetFragment and the budget-set activities.
     */
    private BudgetDetailSetFragment injectBudgetDetailSetFragment(BudgetDetailSetFragment instance) {
        BudgetDetailSetFragment_MembersInjector
                .injectView(instance, provideBudgetSetViewProvider.get());
        BudgetDetailSetFragment_MembersInjector
                .injectPresenter(instance, provideBudgetSetPresenterProvider.get());
        return instance;
    }

    /**
     * Presenter and view come from ShopListModule and are shared by every ShopListFragment this
     * component injects.
     */
    private ShopListFragment injectShopListFragment(ShopListFragment instance) {
        ShopListFragment_MembersInjector.setPresenter(instance, provideShopListPresenterProvider.get());
        ShopListFragment_MembersInjector.setView(instance, provideShopListViewProvider.get());
        return instance;
    }

    /**
     * Collects the four modules; initialize reads them once through the component constructor and
     * never again.
     */
    public static final class Builder {

        private CommonModule commonModule;

        private CardHomeModule cardHomeModule;

        private ShopListModule shopListModule;

        private HttpModule httpModule;

        private Builder() {
        }

        /**
         * Passing null throws from Preconditions.checkNotNull at once, rather than leaving the
         * field unset and failing in build().
         */
        public Builder setCommonModule(CommonModule commonModule) {
            this.commonModule = Preconditions.checkNotNull(commonModule);
            return this;
        }

        public Builder setHttpModule(HttpModule httpModule) {
            this.httpModule = Preconditions.checkNotNull(httpModule);
            return this;
        }

        public Builder setCardHomeModule(CardHomeModule cardHomeModule) {
            this.cardHomeModule = Preconditions.checkNotNull(cardHomeModule);
            return this;
        }

        /**
         * CommonModule and HttpModule have no default and must be set; the other two modules are
         * created with their no-argument constructors when missing.
         */
        public ApplicationComponent build() {
            if (commonModule == null) {
                // The message names the missing module by its canonical class name followed by "
                // must be set".
                throw new IllegalStateException(CommonModule.class.getCanonicalName() + " must be set");
            }

            if (cardHomeModule == null) {
                // A default module is created only when none was set, so a module given to
                // setCardHomeModule is kept.
                this.cardHomeModule = new CardHomeModule();
            }

            if (shopListModule == null) {
                // shopListModule is only ever filled here, so the component always uses a default
                // ShopListModule.
                this.shopListModule = new ShopListModule();
            }
            if (httpModule == null) {
                // Checked after the defaults, so a missing HttpModule fails build() even when
                // CommonModule was set.
                throw new IllegalStateException(HttpModule.class.getCanonicalName() + " must be set");
            }

            // The component is wired here, but no factory has run yet; objects come into being on
            // the first inject or getter call.
            return new DaggerApplicationComponent(this);
        }

    }
}
