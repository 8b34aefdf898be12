/*
 * Builds the statistics screen from the current sheet template's chart bit flags: each set flag
 * yields a tab title, and each title maps to one child fragment shown in R.id.ll_fragment. A child
 * is created once, tagged with its title, and afterwards only hidden and shown. onFirstUserVisible
 * creates the presenter, builds the titles and opens the tab the arguments ask for. onUserVisible
 * rebuilds the titles and reselects a tab when the sheet changes or a share change was flagged.
 * The navigation bar gets either a plain title or a two- or three-button title view, whose clicks
 * return through onClick; tabTitles, tabMode and selectedIndex must stay in step across all these
 * paths.
 */
package com.selravo.wjz.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.other.ExpenseBillActivity;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.db.service.SheetTempleteService;
import com.selravo.wjz.db.service.UserSheetShareService;
import com.selravo.wjz.fragment.StatisticalAnalysisChild.ExpenseBillFragment;
import com.selravo.wjz.fragment.StatisticalAnalysisChild.MonthCompareFragment;
import com.selravo.wjz.fragment.StatisticalAnalysisChild.PersonAnalysisFragment;
import com.selravo.wjz.fragment.StatisticalAnalysisChild.UniteBillFragment;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.StatisticalAnalysisPresenter;
import com.selravo.wjz.mvp.view.StatisticalAnalysisViewOnlyUser;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.common.point.PointSdkWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 统计分析
 */

public class StatisticalAnalysisFragment extends BaseFragment implements View.OnClickListener, StatisticalAnalysisViewOnlyUser {

    /**
     * Created in onFirstUserVisible; until then it is null, which the tracking calls and
     * onUserVisible check for.
     */
    private StatisticalAnalysisPresenter presenter;

    /**
     * The child fragment now shown; switchFragment hides it before showing another, and menu and
     * visibility callbacks are forwarded to it.
     */
    BaseFragment currentFragment;

    /**
     * Titles of the enabled tabs in bit order (1, 2, 4, 8); each title is also the child
     * fragment's tag and the tab button's tag.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();

    /**
     * Set by userSheetShareChange and cleared once onUserVisible has rebuilt the tabs.
     */
    private boolean sheetShareChanged;

    /**
     * Theme color applied to the selected tab's text; compared on each onUserVisible so a theme
     * change recolors the selection.
     */
    private int themeColor;

    /**
     * Title view inflated for two or more tabs; stays null when only one tab is shown, and the tab
     * helpers return early in that case.
     */
    private LinearLayout titleLayout;

    private boolean showBackMenu;

    /**
     * Title of the tab last chosen by a click or by a rebuild in onUserVisible.
     */
    private String currentTag;

    /**
     * Sheet the tabs were built for; a different sheet id in onUserVisible forces a rebuild and a
     * reset to the first tab.
     */
    private long sheetId;
    /**
     * Per instance, so an instance created without arguments starts at the first type.
     */
    private int subFragmentType = 0;
    /**
     * Position in tabTitles of the selected tab, and also the child index in titleLayout of the
     * highlighted button.
     */
    private int selectedIndex;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_statisticial_analysis;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate so the tab choice is known before any base-class setup runs;
        // without arguments the default value is kept.
        if(getArguments() != null) {
            showBackMenu = getArguments().getBoolean("is_show_back_menu");
            subFragmentType = getArguments().getInt("sub_fragment_type");
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化个人 ，联合，月度，报销
     */
    private final String personAnalysisTitle = "个人分析"; //->tab =0x01;
    private final String uniteBillTitle = "联手报表";         //->tab=0x02
    private final String monthCompareTitle = "逐月对比";      //tab=0x04
    private final String expenseBillTitle = "报销统计";         //tab=0x08;
    /**
     * Number of titles added by buildTabTitles, so it always equals tabTitles.size() after a
     * build; 0 when no flag matched.
     */
    private int tabMode = 0; //1,2,3,4个tab


    @Override
    protected void onFirstUserVisible() {
        // The presenter must exist before prepareFirstVisible, because buildTabTitles reads
        // presenter.getSheetId() when bit 2 is set.
        presenter = new StatisticalAnalysisPresenter(this);
        setPresenter(presenter);
        themeColor = ThemeMenager.themeColor();
        prepareFirstVisible();

        String title = null;
        // Maps the requested type 0..3 to its title; any other value leaves title null, and the
        // first tab opens instead.
        switch (subFragmentType) {
            case 0:
                title = personAnalysisTitle;
                break;
            case 1:
                title = uniteBillTitle;
                break;
            case 2:
                title = monthCompareTitle;
                break;
            case 3:
                title = expenseBillTitle;
                break;
        }
        int i = 0;
        // Finds where the requested tab landed in the built list; if the template did not enable
        // it, selectedIndex keeps its old value.
        for (String s : tabTitles) {
            if(TextUtils.equals(s, title)) {
                selectedIndex = i;
                break;
            }
            ++i;
        }
        switchFragment(title == null ? tabTitles.get(0) : title);

        // With four tabs the bar shows only the first three, so a request for the expense tab
        // (type 3) closes this screen and opens ExpenseBillActivity instead.
        if(tabMode == 4 && (subFragmentType == 3)) {
            getActivity().finish();
            IntentUtil.startActivity(activity, ExpenseBillActivity.class);
        }
    }

    @Override
    protected void onUserVisible() {
        // Start time for the duration logged at the end of this method.
        long t1 = System.currentTimeMillis();
        int realThemeColor = ThemeMenager.themeColor();
        if(themeColor != realThemeColor) {
            themeColor = realThemeColor;
            refreshTabColor();
        }

        boolean newSheet = false;
        //账本切换
        if (sheetId != PresenterController.getInstance().getSheetId()) {
            selectedIndex = 0;
            newSheet = true;
        }

        if(sheetShareChanged || newSheet) {
            sheetId = PresenterController.getInstance().getSheetId();

            // With no presenter the template id is 0, and buildTabTitles receives 0 when no
            // template is found, which yields no tabs.
            long sheetTempleteId = presenter == null ? 0 : presenter.getSheetTempleteId();
            SheetTempleteDb sheetTemplete = SheetTempleteService.getInstance().getTempleteById(sheetTempleteId);
            buildTabTitles(sheetTemplete == null ? 0 : sheetTemplete.getCharts());
            // An empty title list leaves the current child shown unchanged.
            if(tabTitles.size() > 0) {
                // selectedIndex may point past the end of a rebuilt, shorter list, for example
                // index 2 after a rebuild down to two tabs; it then falls back to the first tab.
                if(selectedIndex >= tabTitles.size()) {
                    selectedIndex = 0;
                }
                currentTag = tabTitles.get(selectedIndex);
                switchFragment(currentTag);
            }
            sheetShareChanged = false;
        }
        Log.d("统计分析onuservisible", "time:" + (System.currentTimeMillis() - t1));

        // Posted only after the tabs were rebuilt for the new sheet, so the event goes out after
        // the new child was switched in.
        if(newSheet)
            EventBus.getDefault().post(new EventCenter(315));
    }

    @Override
    protected void onUserInvisible() {
        // Forwards the hidden state to the shown child, since it does not receive this callback on
        // its own.
        if(currentFragment != null)
            currentFragment.onUserInvisible();
    }

    /**
     * 按当前账本的模板构建标签
     */
    public void prepareFirstVisible() {
        // Records the sheet the tabs are built for, so the first onUserVisible does not see a
        // sheet change; with no current sheet, tabTitles stays as it was.
        sheetId = PresenterController.getInstance().getSheetId();
        UserSheetDb userSheetDb = PresenterController.getInstance().getCurrentSheet();
        if (userSheetDb != null) {
            long tpsid = userSheetDb.getSheet_templete_id();
            SheetTempleteDb sheetTempleteDb = SheetTempleteService.getInstance().getTempleteById(tpsid);
            buildTabTitles(sheetTempleteDb == null ? 0 : sheetTempleteDb.getCharts());
        }
    }


    /**
     * One tab gets a plain title; two tabs get a two-button view; three or four tabs get a
     * three-button view, and four tabs use the report menu instead of the share menu. The saved
     * selectedIndex is highlighted on the freshly inflated view.
     */
    private void setupNavigationBar(NavigationBar navigationBar) {
        if (tabMode == 1) {
            navigationBar.setTitle(getString(R.string.financial_analysis));
            navigationBar.setMenus(new int[]{R.menu.menu_share});
        } else {
            if (tabMode == 2) {
                titleLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.select_two_title_view, null);
                bindTwoTabs(titleLayout);
                navigationBar.setMenus(new int[]{R.menu.menu_share});
            } else if (tabMode == 3) {
                titleLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.select_three_title_view, null);
                bindThreeTabs(titleLayout);
                navigationBar.setMenus(new int[]{R.menu.menu_share});
            } else if (tabMode == 4) {
                titleLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.select_three_title_view, null);
                bindThreeTabs(titleLayout);
                navigationBar.setMenus(new int[]{R.menu.menu_report_tag_more});
            }

            if (titleLayout != null) {
                selectTabIndex(selectedIndex);
                navigationBar.setTitleView(titleLayout);
            }
        }
        if(showBackMenu)
            navigationBar.setBackIcon(R.drawable.ic_back_white);
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int oldTabStyle) {
        // Clears the bar before rebuilding it, so menus and title views from a previous style are
        // not stacked.
        navigationBar.clear();
        navigationBar.setColors(navigationBar.getBackgroundColor(), navigationBar.getForegroundColor());
        setupNavigationBar(navigationBar);

    }

    @Override
    public boolean onItemSelectListener(int menuId) {

        // Returns true for the detail and share actions handled here; other ids go to the base
        // class.
        switch (menuId) {
            case R.id.action_report_detail:
                IntentUtil.startActivity(activity, ExpenseBillActivity.class);
                if(presenter != null) {
                    trackPointEvent("Repay_Click");
                }
                break;
            case R.id.action_report_share:
            case R.id.action_notice_share:
                //分享
                currentFragment.onRefresh2();
                if(presenter != null) {
                    trackPointEvent("ShareBill_Click");
                }
                break;
            default:
                return super.onItemSelectListener(menuId);
        }
        return true;
    }

    /**
     * Needs a non-null presenter; both callers check it before calling.
     */
    private void trackPointEvent(String key) {
        Map<String, String> payLoad = new HashMap<>();
        payLoad.put("sheet_templete_id", Long.toString(presenter.getSheetTempleteId()));
        PointSdkWrapper.logEventWithParams(key, payLoad);
    }

    @Override
    public void onClick(View view) {
        // The button's tag is its tab title, set by bindTwoTabs or bindThreeTabs, so it doubles as
        // the fragment tag.
        currentTag = (String) view.getTag();
        switchFragment(currentTag);
        selectTab(view);
    }

    /**
     * Highlights the clicked button and resets every other one to white, updating selectedIndex to
     * the clicked button's position.
     */
    private void selectTab(View v) {
        if (titleLayout == null) return;
        int childCount = titleLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView child = (TextView) titleLayout.getChildAt(i);
            if (child == v) {
                selectedIndex = i;
                child.setSelected(true);
                child.setTextColor(themeColor);
            } else {
                child.setSelected(false);
                child.setTextColor(ContextCompat.getColor(activity, R.color.white));
            }
        }
    }

    /**
     * Only marks the given index and never clears the others, which is enough for a newly inflated
     * view with nothing selected yet.
     */
    private void selectTabIndex(int index) {
        if (titleLayout == null) return;

        int childCount = titleLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (index == i) {
                TextView child = (TextView) titleLayout.getChildAt(i);
                child.setSelected(true);
                child.setTextColor(themeColor);
            }
        }
    }


    /**
     * Looks up an existing child by tag and reuses it, so each tab keeps its state between
     * switches. commitAllowingStateLoss lets the switch run even after the host state was saved.
     * For a new child, the tag must equal one of the four title constants, so the string resources
     * added in buildTabTitles have to match them.
     */
    private void switchFragment(String tag) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);

        if (currentFragment != null) {
            transaction.hide(currentFragment);
            currentFragment.setUserVisibleHint(false);
        }
        if (fragment == null) {

            switch (tag) {
                case personAnalysisTitle:
                    currentFragment = new PersonAnalysisFragment();
                    break;
                case uniteBillTitle:
                    currentFragment = new UniteBillFragment();
                    break;
                case monthCompareTitle:
                    currentFragment = new MonthCompareFragment();
                    // Tracked only when the month compare child is first created, not on later
                    // switches back to it.
                    trackMonthCompare();
                    break;

                case expenseBillTitle:
                    currentFragment = new ExpenseBillFragment();
                    break;
            }
            transaction.add(R.id.ll_fragment, currentFragment, tag).show(currentFragment).commitAllowingStateLoss();
            currentFragment.setUserVisibleHint(true);
        } else {
            transaction.show(fragment).commitAllowingStateLoss();
            currentFragment = (BaseFragment) fragment;
            currentFragment.setUserVisibleHint(true);
        }
    }

    private void trackMonthCompare() {
        if(presenter != null) {
            Map<String, String> payLoad = new HashMap<>();
            payLoad.put("sheetid", Long.toString(presenter.getSheetId()));
            payLoad.put("sheet_templete_id", Long.toString(presenter.getSheetTempleteId()));
            PointSdkWrapper.logEventWithParams("MonthlyCompare_Click", payLoad);
        }
    }

    /**
     * Needs at least two titles; the button tags carry the titles back to onClick.
     */
    public void bindTwoTabs(View titleView) {
        TextView tv = (TextView) titleView.findViewById(R.id.btn_left);
        TextView tv2 = (TextView) titleView.findViewById(R.id.btn_right);

        String name = tabTitles.get(0);
        String name2 = tabTitles.get(1);
        tv.setText(name);
        tv.setTag(name);
        tv2.setText(name2);
        tv2.setTag(name2);

        tv.setOnClickListener(this);
        tv2.setOnClickListener(this);
    }

    /**
     * Needs at least three titles; with four tabs the fourth, expense, gets no button and is
     * reached from the menu instead.
     */
    public void bindThreeTabs(View titleView) {
        TextView tv = (TextView) titleView.findViewById(R.id.btn_left);
        TextView tv2 = (TextView) titleView.findViewById(R.id.btn_middle);
        TextView tv3 = (TextView) titleView.findViewById(R.id.btn_right);

        String name = tabTitles.get(0);
        String name2 = tabTitles.get(1);
        String name3 = tabTitles.get(2);
        tv.setText(name);
        tv.setTag(name);
        tv2.setText(name2);
        tv2.setTag(name2);

        tv3.setText(name3);
        tv3.setTag(name3);

        tv.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
    }

    private void refreshTabColor() {
        //选中的标签换成新的主题色
        if(titleLayout == null) return;
        int childCount = titleLayout.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            TextView child = (TextView) titleLayout.getChildAt(i);
            if(child.isSelected()) {
                child.setTextColor(themeColor);
            }
        }
    }

    /**
     * Adds one title per set bit, in bit order. Example: tabSet 13 (1+4+8) gives person, month
     * compare and expense, so tabMode is 3. The bit-2 joint report tab is added only if the sheet
     * has more than one active share, so tabSet 15 on an unshared sheet also gives three tabs.
     */
    public void buildTabTitles(int tabSet) {
        tabTitles.clear();
        tabMode = 0;
        if ((tabSet & 1) == 1) {
            tabTitles.add(getString(R.string.person_analysis));
            tabMode++;
        }
        if ((tabSet & 2) == 2) {
            if (UserSheetShareService.getInstance().countActiveBySheet(presenter.getSheetId()) > 1) {
                tabTitles.add(getString(R.string.unite_bill_fragment));
                tabMode++;
            }
        }
        if ((tabSet & 4) == 4) {
            tabTitles.add(getString(R.string.month_compare_fragment));
            tabMode++;
        }
        if ((tabSet & 8) == 8) {
            tabTitles.add(getString(R.string.expense_bill));
            tabMode++;
        }
    }

    @Override
    public void onchangeSheetEdit() {

    }

    @Override
    public void userSheetShareChange() {
        // Acted on lazily at the next onUserVisible rather than right away.
        sheetShareChanged = true;
    }

    @Override
    public <T extends View> T getView(int id) {
        // Searches the fragment's root view, not the activity.
        return getRootView2().findViewById(id);
    }
}
