/*
 * Shows results for a query as tabs, one per GoodsSearchSortEnum value, each backed by a
 * GoodsSearchResultFragment built from that value's code and the query, inside a ViewPager. The
 * intent extras are read before super.onCreate, then the views are looked up and filled. With no
 * network, an error panel with a retry button replaces the tabs, and retry runs the same setup
 * again. The navigation bar shows the query as plain text; tapping it or back records an event and
 * finishes this page. Tab changes after the first selection are recorded with the tab's label. The
 * scroll callbacks have empty bodies.
 */
package com.selravo.buyadvice.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selravo.buyadvice.databinding.TabLayoutViewPagerAdapter;
import com.selravo.buyadvice.enums.GoodsSearchSortEnum;
import com.selravo.buyadvice.fragment.GoodsSearchResultFragment;
import com.selravo.buyadvice.widget.recyclerview.ObservableScrollViewCallbacks;
import com.selravo.buyadvice.widget.recyclerview.ScrollState;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseActivity;
import com.selravo.wjz.basicres.manager.ThemeMenager;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.componentservice.buyadvice.BuyAdviceServiceSkyLinePointName;
import com.selravo.wjz.componentservice.common.skyline.SkyLineType;
import com.selravo.wjz.componentservice.common.skyline.SkyLineUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsSearchResultActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, ObservableScrollViewCallbacks {

    private View searchView;

    /**
     * Built once the tabs exist, from the label and fragment lists below.
     */
    private TabLayoutViewPagerAdapter adapter;

    private String hint;

    private String searchText;

    private TabLayout tabLayout;

    private ViewPager viewPager;

    /**
     * datas and fragments are parallel lists: index i holds the label and the fragment for the
     * i-th enum value, and both go to the adapter together.
     */
    private List<String> datas = new ArrayList<>();

    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.buyadvice_activity_goods_search_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets hint and searchText before super.onCreate, so both are ready for any view setup
        // done during base-class creation.
        parseIntent();
        super.onCreate(savedInstanceState);
        // findViewById needs the content view, so the lookups come after super.onCreate; initViews
        // then relies on both fields being non-null.
        findViews();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SkyLineUtil.forType(SkyLineType.BUYADVICE).trackPage(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getBuysaveSearchresultPage(), "网购省钱搜索结果页");
    }

    private void parseIntent() {
        String hint = getIntent().getStringExtra("goods_search_hint");
        if (hint != null) {
            this.hint = hint;
        } else {
            this.hint = getString(R.string.buyadvice_search_hine);
        }
        // May be null; it is shown in the bar and passed unchanged to every fragment.
        this.searchText = getIntent().getStringExtra("goods_search_text");
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int position) {
        navigationBar.setThemeColor(ThemeMenager.getThemeColor());
        this.searchView = LayoutInflater.from(getContext()).inflate(R.layout.buyadvice_layout_search, null, false);
        // A plain TextView here, so the query cannot be edited on this page; tapping it finishes
        // this page instead.
        TextView searchEdit = (TextView) searchView.findViewById(R.id.tv_search);
        if (searchEdit != null) {
            searchEdit.setText(searchText);
            searchEdit.setHint(hint);
            // The query gets an explicit text color, set apart from the hint color.
            searchEdit.setTextColor(getResources().getColor(R.color.black2));
            searchEdit.setOnClickListener(v -> {
                SkyLineUtil.forType(SkyLineType.BUYADVICE).trackEvent(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getBuysaveSearchresultSearchbar());
                finish();
            });
        }
        View btnBack = searchView.findViewById(R.id.iv_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(v -> {
                SkyLineUtil.forType(SkyLineType.BUYADVICE).trackEvent(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getBuysaveSearchresultBack());
                finish();
            });
        }
        navigationBar.setCustomView(searchView, true);
    }

    private void findViews() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    private void initViews() {
        // When offline, the tab strip and pager are hidden, and the retry button calls this method
        // again to repeat the check.
        if (!com.lanrovan.wjz.tool.NetworkUtil.isNetworkAvailable(getContext())) {
            findViewById(R.id.rlNetError).setVisibility(View.VISIBLE);
            // Retry only fires while the error panel is visible; the lists are filled only in the
            // online branch, which also hides that panel, so the tabs are built once.
            findViewById(R.id.btnRetry).setOnClickListener(view -> {
                initViews();
            });
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        } else {
            findViewById(R.id.rlNetError).setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);

            // Each enum value adds its label, a tab and a fragment in the same order, keeping
            // index i aligned across all three.
            for (GoodsSearchSortEnum sortEnum : GoodsSearchSortEnum.values()) {
                datas.add(sortEnum.getLabel());
                tabLayout.addTab(tabLayout.newTab().setText(sortEnum.getLabel()));
                fragments.add(GoodsSearchResultFragment.newInstance(sortEnum.getCode(), searchText));
            }
            // Added after the tabs so the auto-selection caused by the first addTab does not reach
            // onTabSelected.
            tabLayout.addOnTabSelectedListener(this);
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.red1));
            tabLayout.setTabTextColors(getResources().getColor(R.color.black1), getResources().getColor(R.color.red1));

            adapter = new TabLayoutViewPagerAdapter(getSupportFragmentManager(), datas, fragments);
            // Keeps up to two pages on each side of the visible one alive, so moving between
            // nearby tabs does not recreate their fragments.
            viewPager.setOffscreenPageLimit(2);
            viewPager.setAdapter(adapter);
            // After this the tab titles come from the adapter, which gets them from datas.
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    /**
     * Starts true so the first selection, which comes from setup and not from a tap, is not
     * recorded; onTabSelected clears it.
     */
    private boolean firstTimeTabSelected = true;

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the chosen tab, since selection is handled here as well as by the
        // pager link.
        viewPager.setCurrentItem(tab.getPosition());
        //记录
        if (!firstTimeTabSelected) {
            // The tab label, taken from the sort enum, is sent as the button title; the cast to
            // Object chooses that withParam overload.
            SkyLineUtil.forType(SkyLineType.BUYADVICE).withParam(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getButtonTitle(), (Object) tab.getText().toString())
                    .trackEvent(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getBuysaveSearchresultOrderbutton());
        }
        firstTimeTabSelected = false;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    /**
     * Empty scroll callbacks; scroll events cause no action on this page.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }
}
