/*
 * Process-wide singleton that holds three registries of presenters and broadcasts login, sheet,
 * theme, sync, catalog, init and merge events to those that implement the matching listener
 * interface. It also caches the current sheet and its template. The sheet's id is persisted in the
 * app_setting preferences under a key that includes the user id, and getters reload the sheet from
 * there when the cache is empty or has id 0. Login, sync, init and merge flags are kept here for
 * presenters to read, and initDatabase seeds the database from a bundled SQL asset on a background
 * thread.
 */
package com.selravo.wjz.mvp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.support.annotation.ColorInt;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.ViewManager;
import com.selravo.wjz.basiclib.api.dataface.PresenterControllerDataListener;
import com.selravo.wjz.basiclib.api.datamanger.PresenterControllerDataManager;
import com.selravo.wjz.db.service.CountryExchangeService;
import com.selravo.wjz.db.service.SheetTempleteService;
import com.selravo.wjz.db.service.UserSheetChildService;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.home.base.contrast.HomeHeadContrast;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.base.IBasePresenter;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.utils.CurrencyTacticsUtil;
import com.selravo.wjz.utils.MemoryData;
import com.lanrovan.wjz.tool.SPUtils;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.lanrovan.wjz.common.logger.LogUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.greendao.database.Database;

/**
 * presenter数据管理类(主要管理：1账本信息，2登录信息，3数据库初始化信息)
 * 
 */
public class PresenterController implements PresenterControllerDataListener {
    private static PresenterController instance;

    /**
     * Copy-on-write lists let a broadcast iterate a snapshot, so presenters may register or
     * unregister from inside a callback.
     */
    private List<BasePresenter> presenters;

    private List<IBasePresenter> mvpPresenters;

    private boolean fusing = false;

    /**
     * A plain ArrayList, so registering or unregistering a home-head presenter while
     * changeUserSheet iterates it throws ConcurrentModificationException.
     */
    private List<HomeHeadContrast.IHomeHeadPresenter> homeHeadPresenters;

    /**
     * Created lazily on first call; the constructor also installs this instance as the
     * PresenterControllerDataManager listener.
     */
    public static PresenterController getInstance() {

        if (instance == null) {
            synchronized (PresenterController.class) {
                instance = new PresenterController();
            }
        }
        return instance;
    }

    public PresenterController() {
        presenters = new CopyOnWriteArrayList<BasePresenter>();
        mvpPresenters = new CopyOnWriteArrayList<IBasePresenter>();
        homeHeadPresenters = new ArrayList<HomeHeadContrast.IHomeHeadPresenter>();
        PresenterControllerDataManager.getInstance().setListener(this);
    }

    /**
     * Duplicates are ignored. A LoginListener registered while logged in gets login() before it is
     * added, so it catches up on a login it missed.
     */
    public void registerPresenter(BasePresenter presenter) {
        if (!presenters.contains(presenter)) {
            if (loggedIn && presenter instanceof LoginListener) {
                ((LoginListener) presenter).login();
            }
            presenters.add(presenter);
        }
    }

    /**
     * Removing an absent presenter does nothing.
     */
    public void unregisterPresenter(BasePresenter presenter) {
        if (presenters.contains(presenter)) {
            presenters.remove(presenter);
        }
    }

    public void registerMvpPresenter(IBasePresenter presenter) {
        if (!mvpPresenters.contains(presenter)) {
            mvpPresenters.add(presenter);
        }
    }

    public void unregisterMvpPresenter(IBasePresenter presenter) {
        if (mvpPresenters.contains(presenter)) {
            mvpPresenters.remove(presenter);
        }
    }

    public void registerHomeHeadPresenter(HomeHeadContrast.IHomeHeadPresenter presenter) {
        if (!homeHeadPresenters.contains(presenter)) {
            homeHeadPresenters.add(presenter);
        }
    }

    public void unregisterHomeHeadPresenter(HomeHeadContrast.IHomeHeadPresenter presenter) {
        if (homeHeadPresenters.contains(presenter)) {
            homeHeadPresenters.remove(presenter);
        }
    }

    // 登录监听
    public interface LoginListener {
        void login();

        void logout();
    }

    /**
     * 数据库初始化完毕监听
     */
    public interface InitDataBaseListener {
        void initDataBaseFinish();
    }

    private SheetTempleteDb currentTemplete;

    /**
     * Reloads the template only when the sheet has a template id and the cached one is missing or
     * has another id; the test is repeated after taking the lock. With no sheet or no template id,
     * the previous cached template is returned unchanged.
     */
    public SheetTempleteDb getCurrentTemplete() {
        ensureSheetLoaded();
        if (currentSheet != null && currentSheet.getSheet_templete_id() != null
                && (currentTemplete == null || currentTemplete.getId() != currentSheet.getSheet_templete_id())) {
            synchronized (SheetTempleteDb.class) {
                if (currentTemplete == null || currentTemplete.getId() != currentSheet.getSheet_templete_id()) {
                    currentTemplete = SheetTempleteService.getInstance().findTemplete(
                            currentSheet.getSheet_templete_id());
                }
            }
        }
        return currentTemplete;
    }

    @Override
    public long getSheetTempleteId() {
        ensureSheetLoaded();
        // Unboxes the template id; a sheet with a null template id gives 0.
        return currentSheet != null && currentSheet.getSheet_templete_id() != null
                ? currentSheet.getSheet_templete_id() : 0;
    }

    /**
     * loggedIn is set before the loop so presenters registered afterwards still receive login() in
     * registerPresenter.
     */
    public void notifyLogin() {
        loggedIn = true;
        for (BasePresenter presenter : presenters) {
            if (presenter instanceof LoginListener) {
                ((LoginListener) presenter).login();
            }
        }
    }

    public void notifyLogout() {
        loggedIn = false;
        for (BasePresenter presenter : presenters) {
            if (presenter instanceof LoginListener) {
                ((LoginListener) presenter).logout();
            }
        }
    }

    /**
     * 用户sheet修改
     */
    public interface SheetChangeListener {
        /**
         * 单用户sheets改变
         * 
         * @param userSheetDb
         *            账本
         * @param type
         *            改变类型
         */
        void userSheetsChange(UserSheetDb userSheetDb, int type);

        /**
         * 用户sheets改变
         * 
         * @param dbList
         *            账本列表
         * @param type
         *            改变类型
         */
        void userSheetsChange(List<UserSheetDb> dbList, int type);
    }

    /**
     * 初始化状态监听
     */
    public interface InitStateListener {
        void initStateChange(int state);
    }

    /**
     * 数据库库融合完毕监听
     */
    public interface FuseUserSheetListener {
        void fuseFinish(boolean success, long file_id);
    }

    // 用户联盟成员变化监听
    public interface UniteMemberChangeListener {
        void uniteMemberChange(List<UserSheetShareDb> shareList);
    }

    /**
     * 账本分类变化监听
     */
    public interface UserSheetCatelogChangeListener {
        /**
         * 账本分类变化
         * 
         * @param sheetCatalogDb
         *            分类对象
         * @param type
         *            改变类型
         */
        void userSheetCatelogChange(UserSheetCatalogDb sheetCatalogDb, int type);
    }

    /**
     * 同步状态监听
     */
    public interface SynStateListener {
        /**
         * 
         * @param respTBase
         *            同步的数据
         * @param syncType
         *            同步数据的类型
         * @param statusCode
         *            状态码
         */
        void synCompleted(RespTBase<RespSyncData> respTBase, int syncType, int statusCode);
    }

    /**
     * 用户相关信息
     */
    private UserSheetDb currentSheet;
    private boolean loggedIn;
    private boolean syncing;
    /**
     * Starting value until setInitState is first called.
     */
    private int initState = -10011;
    private int listType;
    /**
     * Only stored; nothing here reads it.
     */
    private boolean pendingReload;
    private boolean initializingDatabase;
    private boolean sheetReady;
    /**
     * Symbol cache keyed by currency code; created on first lookup and dropped by clearCache.
     */
    private Map<String, String> currencySymbols;

    /**
     * Removing the saved id as well means the next getCurrentSheet finds nothing to restore and
     * returns null.
     */
    public void clearCurrentSheet() {
        currentSheet = null;
        currentTemplete = null;
        SPUtils spUtils = new SPUtils(MyApplication.getInstance().getAppContext(), "app_setting");
        spUtils.remove(sheetPrefKey());
    }

    public void clearCache() {
        currencySymbols = null;
        currentTemplete = null;
    }

    /**
     * Id 0 counts as no sheet. Unlike ensureSheetLoaded, restoreSheet also reloads the template,
     * currency and MemoryData, and it leaves the cache untouched when nothing is saved.
     */
    public UserSheetDb getCurrentSheet() {
        if (currentSheet == null || currentSheet.getId() == 0) {
            restoreSheet();
        }
        return currentSheet;
    }

    /**
     * Reads storage on every call and ignores the cached sheet.
     */
    public UserSheetDb getSavedSheet() {
        return loadSavedSheet();
    }

    /**
     * 获取当前账本默认主题
     * 
     * @return themeId
     */
    public long getThemeId() {
        // Defaults to 0, while changeUserSheet uses 1 for a sheet without a theme id.
        ensureSheetLoaded();
        return currentSheet != null && currentSheet.getTheme_id() != null ? currentSheet.getTheme_id() : 0;
    }

    /**
     * 获取当前账本账本首页类型
     */
    @Override
    public int getHomeShow() {
        // 0 when no template can be resolved.
        ensureSheetLoaded();
        SheetTempleteDb sheetTempleteDb = getCurrentTemplete();
        return sheetTempleteDb == null ? 0 : sheetTempleteDb.getHome_show();
    }

    /**
     * 获取当前账本的子账本Id
     */
    public long getCurrentChildId() {
        // The earliest child of the current sheet, or 0 when it has none.
        UserSheetChildDb db = UserSheetChildService.getInstance().getEarliestChild(getSheetId());
        return db == null ? 0 : db.getId();
    }

    public UserSheetDb loadSavedSheet() {
        SPUtils spUtils = new SPUtils(MyApplication.getInstance().getAppContext(), "app_setting");
        long savedSheetId = spUtils.get(sheetPrefKey(), 0l);
        // An unsaved id reads as 0, and any id of 0 or less returns null without a database query.
        return savedSheetId > 0 ? UserSheetService.getInstance().getSheetById(savedSheetId) : null;
    }

    public void restoreSheet() {
        UserSheetDb db = loadSavedSheet();
        if (db != null) {
            currentSheet = db;
            getCurrentTemplete();
            CurrencyTacticsUtil.getInstance().refreshCurrency();
            MemoryData.load(db.getId());
        }
    }

    /**
     * Only reads the sheet from storage, without the side effects of restoreSheet; when nothing is
     * saved, currentSheet becomes null.
     */
    private void ensureSheetLoaded() {
        if (currentSheet == null || currentSheet.getId() == 0) {
            currentSheet = loadSavedSheet();
        }
    }

    public void saveSheetId(long id) {
        SPUtils spUtils = new SPUtils(MyApplication.getInstance().getAppContext(), "app_setting");
        spUtils.put(sheetPrefKey(), id);
    }

    /**
     * An empty code gives "". A cached non-empty symbol is reused; otherwise the database symbol
     * is tried, then java.util.Currency, which throws IllegalArgumentException for a code it does
     * not know. An empty result is still cached, but the non-empty test means it is looked up
     * again next time.
     */
    public String getCurrencySymbol(String currencyCode) {
        if (currencySymbols == null) {
            currencySymbols = new HashMap<String, String>();
        }
        String symbol = "";
        if (StringUtil.isEmpty(currencyCode)) {
            symbol = "";
        } else if (StringUtil.isNotEmpty(currencySymbols.get(currencyCode))) {
            symbol = currencySymbols.get(currencyCode);
        } else {
            symbol = CountryExchangeService.getInstance().getCurrencySymbol(currencyCode);
            if (StringUtil.isEmpty(symbol)) {
                symbol = Currency.getInstance(currencyCode).getSymbol();
            }
            currencySymbols.put(currencyCode, symbol);
        }
        return symbol;
    }

    /**
     * Including the uid keeps one saved sheet per user; a change of uid reads a different saved
     * id.
     */
    private String sheetPrefKey() {
        return "current_user_sheet_" + UserInfoUtil.getInstance().getUid();
    }

    @Override
    public long getSheetId() {
        ensureSheetLoaded();
        return currentSheet != null ? currentSheet.getId() : 0;
    }

    /**
     * 获取当前账本货币类型
     */
    public String getCurrency() {
        ensureSheetLoaded();
        // "CNY" is used when there is no sheet or its currency is empty.
        return currentSheet == null ? "CNY"
                : StringUtil.isEmpty(currentSheet.getCurrency()) ? "CNY" : currentSheet.getCurrency();
    }

    /**
     * 获取当前账本主题
     */
    @Override
    public String getThemeColor() {
        ensureSheetLoaded();
        // The same default color is used by applyTheme for an empty background.
        return currentSheet == null ? "#5bbce2"
                : StringUtil.isEmpty(currentSheet.getBg_color()) ? "#5bbce2" : currentSheet.getBg_color();
    }

    @Override
    public boolean isLogin() {
        return loggedIn;
    }

    @Override
    public boolean isSyncing() {
        return syncing;
    }

    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }

    @Override
    public int getInitState() {
        return initState;
    }

    public void setPendingReload(boolean pendingReload) {
        this.pendingReload = pendingReload;
    }

    public boolean isInitializingDatabase() {
        return initializingDatabase;
    }

    public boolean isSheetReady() {
        return sheetReady;
    }

    public void setSheetReady(boolean sheetReady) {
        this.sheetReady = sheetReady;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * 设置初始化状态
     * 
     * @param initState
     *            初始化状态
     */
    public void setInitState(int initState) {
        // The new state is stored before listeners are called, so a listener that calls
        // getInitState sees it.
        this.initState = initState;
        for (int i = 0; i < presenters.size(); i++) {
            BasePresenter presenter = presenters.get(i);
            if (presenter instanceof InitStateListener) {
                ((InitStateListener) presenter).initStateChange(initState);
            }
        }
    }

    public void notifySheetsChange(List<UserSheetDb> userSheetDbList, int type) {
        for (BasePresenter presenter : presenters) {
            if (presenter instanceof SheetChangeListener) {
                ((SheetChangeListener) presenter).userSheetsChange(userSheetDbList, type);
            }
        }
    }

    /**
     * 修改账本
     * 
     * @param sheet
     *            账本
     * @param type
     *            改变类型
     */
    public void changeUserSheet(UserSheetDb sheet, int type) {
        // Example: current id 5, sheet id 8, type 1: the sheet becomes current, its id is saved,
        // MemoryData is cleared, the template reloads, the theme is applied and currency
        // refreshed. Same id 5 with type 5 only reapplies the theme. Other cases change no state
        // but still notify listeners below. A null sheet does nothing at all.
        if (sheet != null) {
            long themeId = sheet.getTheme_id() == null ? 1 : sheet.getTheme_id();
            if (currentSheet == null
                    || ((currentSheet.getId() != sheet.getId() && (type == 1 || type == 0 || type == 6))
                            || (currentSheet.getId() == 0 && type == 2))) {
                // 1.当前账本为null
                // 2.当前账本id!=要打开账本id且类型为1、0或6
                // 3.当前账本id为0且类型为2
                currentSheet = sheet;
                saveSheetId(sheet.getId());
                MemoryData.clear();
                getCurrentTemplete();
                applyTheme(themeId, sheet.getBg_color());
                CurrencyTacticsUtil.getInstance().refreshCurrency();
            } else if ((type == 5 || type == 0) && currentSheet.getId() == sheet.getId()) {
                // 当前账本信息变化时刷新主题
                applyTheme(themeId, sheet.getBg_color());
            }
            // 各个页面fragment和activity账本修改监听,改变对应ui
            for (BasePresenter presenter : presenters) {
                if (presenter instanceof SheetChangeListener) {
                    ((SheetChangeListener) presenter).userSheetsChange(sheet, type);
                }
            }
            //主页头部账本改变监听
            if (type != 3 && type != 5) {
                for (HomeHeadContrast.IHomeHeadPresenter presenter : homeHeadPresenters) {
                    presenter.changeUserSheet(sheet, type);
                }
            }
        }
    }

    /**
     * Each activity on the stack is recolored first, then every presenter gets onThemeChanged with
     * the same derived colors.
     */
    public void applyTheme(long themeId, String bg) {
        Stack<Activity> activityStack = ViewManager.getInstance().getActivityStack();
        bg = StringUtil.isEmpty(bg) ? "#5bbce2" : bg;
        int primary = ThemeMenager.getPrimaryColor(bg), darker = ThemeMenager.getDarkerColor(bg);
        if (activityStack != null) {
            for (Activity ac : activityStack) {
                ThemeMenager.applyThemeColor(ac, primary, darker);
            }
        }
        notifyThemeChanged(themeId, primary, darker);
    }

    /**
     * 同步网络数据成功
     * 
     * @param respTBase
     *            同步的数据
     * @param syncType
     *            同步数据的类型
     * @param statusCode
     *            状态码
     */
    public void notifySyncCompleted(RespTBase<RespSyncData> respTBase, int syncType, int statusCode) {
        for (BasePresenter presenter : presenters) {
            if (presenter instanceof SynStateListener) {
                ((SynStateListener) presenter).synCompleted(respTBase, syncType, statusCode);
            }
        }
    }

    /**
     * 联盟成员变化
     * 
     * @param shareList
     *            联盟成员列表
     */
    public void notifyUniteMemberChange(List<UserSheetShareDb> shareList) {
        for (BasePresenter presenter : presenters) {
            if (presenter instanceof UniteMemberChangeListener) {
                ((UniteMemberChangeListener) presenter).uniteMemberChange(shareList);
            }
        }
    }

    /**
     * 账本分类变化
     * 
     * @param sheetCatalogDb
     *            分类对象
     * @param type
     *            改变类型
     */
    public void notifyCatalogChange(UserSheetCatalogDb sheetCatalogDb, int type) {
        for (BasePresenter presenter : presenters) {
            if (presenter instanceof UserSheetCatelogChangeListener) {
                ((UserSheetCatelogChangeListener) presenter).userSheetCatelogChange(sheetCatalogDb, type);
            }
        }
        // Catalog changes are the only broadcast that also reaches the mvpPresenters list.
        for (IBasePresenter presenter : mvpPresenters) {
            if (presenter instanceof UserSheetCatelogChangeListener) {
                ((UserSheetCatelogChangeListener) presenter).userSheetCatelogChange(sheetCatalogDb, type);
            }
        }
    }

    /**
     * Unlike the other broadcasts, this calls every registered presenter, since onThemeChanged is
     * defined on BasePresenter.
     */
    public void notifyThemeChanged(long themeId, @ColorInt int primaryColor, @ColorInt int darkerColor) {
        for (BasePresenter presenter : presenters) {
            presenter.onThemeChanged(themeId, primaryColor, darkerColor);
        }
    }

    /**
     * 通知数据库初始化完毕
     */
    public void notifyDatabaseInit() {
        for (BasePresenter presenter : presenters) {
            if (presenter instanceof InitDataBaseListener) {
                ((InitDataBaseListener) presenter).initDataBaseFinish();
            }
        }
    }

    /**
     * 融合完毕通知
     * 
     * @param success
     *            是否成功
     * @param oldSheetId
     *            账本id
     */
    public void notifyFuseFinish(boolean success, long oldSheetId) {
        for (BasePresenter presenter : presenters) {
            if (presenter instanceof FuseUserSheetListener) {
                ((FuseUserSheetListener) presenter).fuseFinish(success, oldSheetId);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void initDatabase(Database database) {
        initializingDatabase = true;
        new AsyncTask<Database, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Database... params) {
                return insertInitData(params);
            }

            @Override
            protected void onPostExecute(Integer result) {
                logTotal(result);
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                logProgress(values);
            }

            protected Integer insertInitData(Database... dbs) {
                int count = 0;
                // Seeding runs only when SheetTempleteService reports a last-updated value of 0;
                // otherwise 0 is returned.
                if (SheetTempleteService.getInstance().getLastUpdated() == 0) {
                    count++;
                    try {
                        InputStream ins = MyApplication.getInstance().getAppContext().getAssets()
                                .open("initdata.sql");
                        InputStreamReader inr = new InputStreamReader(ins, "UTF-8");
                        BufferedReader bf = new BufferedReader(inr);
                        // Every line of the asset is run as one statement inside a single
                        // transaction; if any line throws, setTransactionSuccessful is skipped and
                        // endTransaction in finally rolls back the whole script.
                        dbs[0].beginTransaction();
                        String sql;
                        while ((sql = bf.readLine()) != null) {
                            dbs[0].execSQL(sql);
                            publishProgress(count);
                            // count starts at 1, so the result is lines plus one. Example: a
                            // 3-line script publishes 1, 2 and 3 and returns 4.
                            count++;
                        }
                        dbs[0].setTransactionSuccessful();
                        inr.close();
                        bf.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        dbs[0].endTransaction();
                    }
                }
                return count;
            }

            protected void logProgress(Integer... values) {
                LogUtil.tag("PresenterController").i("正在插入第 " + values[0] + " 条数据");
            }

            // Runs even after a failed or skipped seed, so the flag is always cleared and
            // listeners always notified.
            protected void logTotal(Integer from) {
                LogUtil.tag("PresenterController").i("总计插入：" + from + " 条数据");
                initializingDatabase = false;
                notifyDatabaseInit();
            }
        }.execute(database);
    }

    /**
     * Only stored here; each change is logged.
     */
    private boolean handWorkLogin = false;

    public void setHandWorkLogin(boolean handWorkLogin) {
        LogUtil.tag("PresenterController").i("==> set hand_work_login :" + handWorkLogin);
        this.handWorkLogin = handWorkLogin;
    }

    public boolean isHandWorkLogin() {
        return handWorkLogin;
    }

    public boolean isFusing() {
        return fusing;
    }

    public void setFusing(boolean fusing) {
        this.fusing = fusing;
    }
}
