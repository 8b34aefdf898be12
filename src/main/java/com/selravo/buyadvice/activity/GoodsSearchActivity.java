/*
 * Runs the text-entry step of goods search: it builds a single-line search box inside the
 * navigation bar and, on a search request, opens GoodsSearchResultActivity with the typed text and
 * the hint as extras. The hint comes from the launching intent, or from a string resource when
 * absent, and is set before any view uses it. A search can start three ways: the keyboard search
 * action, a tap on the field's left drawable, or a tap on the title view. The keyboard and title
 * paths first record the same analytics event, with 0 or 1 as the button-type parameter; the
 * drawable path records nothing. All three end in goToSearchResultPage, which rejects blank input.
 */
package com.selravo.buyadvice.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.selravo.buyadvice.utils.DrawableUtil;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseActivity;
import com.selravo.wjz.basicres.manager.ThemeMenager;
import com.selravo.wjz.componentservice.buyadvice.BuyAdviceServiceSkyLinePointName;
import com.selravo.wjz.componentservice.common.skyline.SkyLineType;
import com.selravo.wjz.componentservice.common.skyline.SkyLineUtil;
import com.selravo.wjz.basicres.view.NavigationBar;

public class GoodsSearchActivity extends BaseActivity {

    /**
     * Created in updateNavigationBarStyle, so it is null before the bar is built;
     * goToSearchResultPage checks for that.
     */
    private EditText editText;

    private View searchView;

    /**
     * Shown as the field's placeholder and passed on to the result page, which reads the same
     * extra key.
     */
    private String hint;

    @Override
    protected int getContentView() {
        return R.layout.buyadvice_activity_goods_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // GoodsSearchResultActivity reads this same key and falls back to the same resource.
        String hint = getIntent().getStringExtra("goods_search_hint");
        if (hint != null) {
            this.hint = hint;
        } else {
            this.hint = getString(R.string.buyadvice_search_hine);
        }
        // The hint is assigned before super.onCreate, so it is already in place if base-class
        // creation builds the navigation bar.
        super.onCreate(savedInstanceState);

        SkyLineUtil.forType(SkyLineType.BUYADVICE).trackPage(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getBuysaveSearchinputPage(), "网购省钱搜索输入页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on each return to this page, for example coming back from the result
        // screen, so each return is recorded as a page view.
        SkyLineUtil.forType(SkyLineType.BUYADVICE).trackPage(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getBuysaveSearchinputPage(), "网购省钱搜索输入页");
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int position) {
        navigationBar.setThemeColor(ThemeMenager.getThemeColor());
        // The layout is inflated with no parent, so setCustomView at the end of this method
        // decides where it sits in the bar.
        this.searchView = LayoutInflater.from(getContext()).inflate(R.layout.buyadvice_layout_search_edit, null, false);
        editText = (EditText) searchView.findViewById(R.id.tv_search);
        if (editText != null) {
            // Clears the text so a rebuilt bar always starts with an empty field and only the hint
            // showing.
            editText.setText(null);
            editText.setHint(hint);
            editText.setSingleLine(true);
            // Makes the keyboard offer a search key, which sends the IME_ACTION_SEARCH id checked
            // in the listener below.
            editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            editText.setOnEditorActionListener((v, actionId, event) -> {
                        // Returning true consumes the search action; other action ids return false
                        // so the default editor handling still applies.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            // The value 0 tags this event as a keyboard search, while the title
                            // tap sends 1 with the same event name.
                            SkyLineUtil.forType(SkyLineType.BUYADVICE).withParam(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getSearchButtonType(),
                                    0)
                                    .trackEvent(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getBuysaveSearchinputSearch());
                            goToSearchResultPage();
                            return true;
                        } else {
                            return false;
                        }
                    }
            );
            // DrawableUtil sends taps on the field's compound drawables to this listener: the left
            // icon starts a search without recording an event, and the right icon does nothing.
            new DrawableUtil(editText, new DrawableUtil.OnDrawableListener() {
                @Override
                public void onLeft(View v, Drawable left) {
                    goToSearchResultPage();
                }

                @Override
                public void onRight(View v, Drawable right) {
                }
            });
        }
        // Back records its own event and then closes this page.
        View btnBack = searchView.findViewById(R.id.iv_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(v -> {
                SkyLineUtil.forType(SkyLineType.BUYADVICE).trackEvent(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getBuysaveSearchinputBack());
                finish();
            });
        }
        View search = searchView.findViewById(R.id.tv_title);
        if (search != null) {
            search.setOnClickListener(v -> {
                SkyLineUtil.forType(SkyLineType.BUYADVICE).withParam(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getSearchButtonType(),
                        1)
                        .trackEvent(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getBuysaveSearchinputSearch());
                goToSearchResultPage();
            });
        }
        navigationBar.setCustomView(searchView, true);
    }

    /**
     * Reads the current field text; null (no field), an empty string, or only whitespace shows a
     * toast and starts nothing. For example "  " trims to "" and is rejected, while " shoes "
     * passes and is sent with its spaces kept.
     */
    private void goToSearchResultPage() {
        String searchText = editText != null ? editText.getText().toString() : null;
        if (searchText == null || searchText.isEmpty() || searchText.trim().isEmpty()) {
            showToast("请先输入要搜索的商品名称");
        } else {
            Intent intent = new Intent(getContext(), GoodsSearchResultActivity.class);
            intent.putExtra("goods_search_hint", hint);
            // Reads the field again instead of reusing searchText; nothing runs in between, so
            // both reads give the same string.
            intent.putExtra("goods_search_text", editText != null ? editText.getText().toString() : null);
            startActivity(intent);
        }
    }
}
