/*
 * Dagger module that builds the app-wide objects from one MyApplication instance: its app context,
 * its DaoSession, preference wrappers, the HTTP interfaces, and the model, view and presenter of
 * several screens. Every provider here is @Singleton, so within a component with that scope each
 * object is built once and the same instance goes to every consumer. Most providers take the
 * Context that getContext returns, which puts that method at the root of the graph. Qualified
 * bindings use @Named, and a consumer must ask for the exact same name to receive them.
 */
package com.selravo.wjz.module;

import android.content.Context;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.budget.base.BudgetDisplayConstract;
import com.selravo.wjz.budget.base.BudgetSetContrast;
import com.selravo.wjz.budget.model.BudgetDisplayModelImpl;
import com.selravo.wjz.budget.model.BudgetSetModelImpl;
import com.selravo.wjz.budget.prefs.SheetBudgetPrefsManager;
import com.selravo.wjz.budget.presenter.BudgetDisplayPresenterImpl;
import com.selravo.wjz.budget.presenter.BudgetSetPresenterImpl;
import com.selravo.wjz.budget.view.BudgetDisplayViewImpl;
import com.selravo.wjz.budget.view.BudgetSetViewImpl;
import com.selravo.wjz.greendao.DaoSession;
import com.selravo.wjz.holder.BuildConfigHolder;
import com.selravo.wjz.holder.ManifestHolder;
import com.selravo.wjz.http.ErrorCodeHandler;
import com.selravo.wjz.http.HttpGetApi;
import com.selravo.wjz.http.HttpPostApi;
import com.selravo.wjz.newbillpage.NewBillPageContract;
import com.selravo.wjz.newbillpage.model.NewBillPageModelImpl;
import com.selravo.wjz.newbillpage.presenter.NewBillPagePresenterImpl;
import com.selravo.wjz.newbillpage.view.NewBillPageViewImpl;
import com.selravo.wjz.op.base.BillSaveRecordManager;
import com.selravo.wjz.op.base.IMainViewAttach;
import com.selravo.wjz.op.base.OPEventCenter;
import com.selravo.wjz.op.base.UUIDProvider;
import com.selravo.wjz.op.impl.OpResouceViewWrapper;
import com.selravo.wjz.op.prefs.UserSharedPrefs;
import com.selravo.wjz.picker.task.FilePrefsManager;
import com.selravo.wjz.shoplist.contract.ShopListDetailContract;
import com.selravo.wjz.shoplist.model.ShopListDetailModelIm;
import com.selravo.wjz.shoplist.presenter.ShopListDetailPresenterIm;
import com.selravo.wjz.shoplist.view.ShopListDetailViewIm;
import com.selravo.wjz.utils.BankListUtil;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit2.Retrofit;

@dagger.Module
public class CommonModule {

    /**
     * The module's only state; set once in the constructor and read by getContext and
     * provideDaoSession.
     */
    private MyApplication application;

    public CommonModule(MyApplication application){
        this.application=application;
    }

    /**
     * Every Context parameter in this module is resolved through this binding.
     */
    @Provides
    @Singleton
    public Context getContext(){
        return application.getAppContext();
    }

    @Provides
    @Singleton
    public ManifestHolder provideManifestHolder(Context context){
        return new ManifestHolder(context);
    }

    /**
     * Needs the ManifestHolder from the provider above; Dagger builds that first, and both receive
     * the one singleton context.
     */
    @Singleton
    @Provides
    public BuildConfigHolder provideBuildConfigHolder(Context context,ManifestHolder manifestHolder){
        return new BuildConfigHolder(context,manifestHolder);
    }

    /**
     * Bound under the name main_view_attach, so a request for IMainViewAttach without that
     * qualifier will not match it.
     */
    @Singleton
    @Provides
    @Named("main_view_attach")
    public IMainViewAttach provideMainViewAttach(Context context){
        return new OpResouceViewWrapper(context);
    }

    @Singleton
    @Provides
    public DaoSession provideDaoSession(){
        return application.getDaoSession();
    }

    @Singleton
    @Provides
    public OPEventCenter provideOPEventCenter(){
        return new OPEventCenter();
    }

    /**
     * Named user_shared_preferences; the two providers below ask for this same name, so both
     * managers share one UserSharedPrefs instance.
     */
    @Singleton
    @Provides
    @Named("user_shared_preferences")
    public UserSharedPrefs provideUserSharedPrefs(Context context){
        return new UserSharedPrefs(context);
    }

    @Singleton
    @Provides
    public BillSaveRecordManager provideBillSaveRecordManager(Context context,@Named("user_shared_preferences")UserSharedPrefs prefs){
        return new BillSaveRecordManager(context,prefs);
    }

    @Singleton
    @Provides
    public UUIDProvider provideUUIDProvider(Context context,@Named("user_shared_preferences") UserSharedPrefs prefs){
        return new UUIDProvider(context,prefs);
    }

    /**
     * The Retrofit named post_retrofit is not bound in this module, so the component has to get it
     * from another of its modules; create turns the interface into a working client.
     */
    @Singleton
    @Provides
    public HttpPostApi providePostApi(@Named("post_retrofit") Retrofit retrofit){
        return retrofit.create(HttpPostApi.class);
    }

    /**
     * Same pattern, but reading the Retrofit bound as get_retrofit.
     */
    @Singleton
    @Provides
    public HttpGetApi provideGetApi(@Named("get_retrofit") Retrofit retrofit){
        return retrofit.create(HttpGetApi.class);
    }

    @Singleton
    @Provides
    public ErrorCodeHandler provideErrorCodeHandler(){return new ErrorCodeHandler();}

    @Singleton
    @Provides
    public BudgetSetContrast.BudgetSetModel provideBudgetSetModel(Context context){
        return new BudgetSetModelImpl(context);
    }

    @Singleton
    @Provides
    public BudgetSetContrast.BudgetSetView provideBudgetSetView(Context context){
        return new BudgetSetViewImpl(context);
    }

    /**
     * Takes the singleton view and model bound above, so every injection of this presenter shares
     * one view and one model.
     */
    @Singleton
    @Provides
    public BudgetSetContrast.BudgetSetPresenter provideBudgetSetPresenter(Context context,BudgetSetContrast.BudgetSetView view,BudgetSetContrast.BudgetSetModel model){
        return new BudgetSetPresenterImpl(context,view,model);
    }

    // shop list detail
    @Singleton
    @Provides
    public ShopListDetailContract.ShopListDetailView provideShopListDetailView(Context context){
        return new ShopListDetailViewIm(context);
    }

    /**
     * Declared before the model provider it needs; Dagger matches bindings by type, so the order
     * of methods in the module does not matter.
     */
    @Singleton
    @Provides
    public ShopListDetailContract.ShopListDetailPresenter provideShopListDetailPresenter(Context context,ShopListDetailContract.ShopListDetailView view,ShopListDetailContract.ShopListDetailModel model){
        return new ShopListDetailPresenterIm(context,view,model);
    }

    @Singleton
    @Provides
    public ShopListDetailContract.ShopListDetailModel provideShopListDetailModel(){
        return new ShopListDetailModelIm();
    }

    @Singleton
    @Provides
    public BudgetDisplayConstract.BudgetDisplayView provideBudgetDisplayView(Context context){
        return new BudgetDisplayViewImpl(context);
    }

    @Singleton
    @Provides
    public BudgetDisplayConstract.BudgetDisplayModel provideBudgetDisplayModel(){
        return new BudgetDisplayModelImpl();
    }

    /**
     * Same context, view and model wiring as the budget set presenter, using the display contract
     * types.
     */
    @Singleton
    @Provides
    public BudgetDisplayConstract.BudgetDisplayPresenter provideBudgetDisplayPresenter(Context mContext,BudgetDisplayConstract.BudgetDisplayView view,BudgetDisplayConstract.BudgetDisplayModel model){
        return new BudgetDisplayPresenterImpl(mContext,view,model);
    }

    @Singleton
    @Provides
    public SheetBudgetPrefsManager provideSheetBudgetPrefsManager(Context mContext){
        return new SheetBudgetPrefsManager(mContext);
    }

    @Singleton
    @Provides
    public FilePrefsManager provideFilePrefsManager(Context mContext){
        return new FilePrefsManager(mContext);
    }

    @Singleton
    @Provides
    public NewBillPageContract.NewBillPageModel provideNewBillPageModel(){
        return new NewBillPageModelImpl();
    }

    @Singleton
    @Provides
    public NewBillPageContract.NewBillPageView provideNewBillPageView(Context mContext){
        return new NewBillPageViewImpl(mContext);
    }

    /**
     * NewBillPagePresenterImpl takes the model before the view, the reverse of the other presenter
     * constructors here, so the arguments are passed in that order.
     */
    @Singleton
    @Provides
    public NewBillPageContract.NewBillPagePresenter provideNewBillPagePresenter(Context mContext,NewBillPageContract.NewBillPageView view,NewBillPageContract.NewBillPageModel model){
        return new NewBillPagePresenterImpl(mContext,model,view);
    }

    @Singleton
    @Provides
    public BankListUtil provideBankListUtil(Context mContext){
        return new BankListUtil(mContext);
    }

}
