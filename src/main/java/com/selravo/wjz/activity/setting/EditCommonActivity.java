/*
 * A single-field editor whose behaviour is supplied by an EditCommonPresenter picked by the
 * "presenter_type" int extra, 0 when absent. The activity gives the presenter access to the
 * LimitEditText and the keyboard, and forwards menu selections and navigation bar setup to it. On
 * creation, the field is tinted with the theme colour and given focus.
 */
package com.selravo.wjz.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter.EditCommonPresenter;
import com.selravo.wjz.mvp.view.EditCommonView;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.LimitEditText;

@Router(value = "app-wjz/outputBill", intParams = {"presenter_type"})
public class EditCommonActivity extends BaseSwipeBackActivity implements EditCommonView {
    private EditCommonPresenter mPresenter;
    private InputMethodManager mImm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is created before super.onCreate; its type comes only from the intent,
        // which is already available here.
        mPresenter = EditCommonPresenter.createPresenter(getPresenterType(), this);
        super.onCreate(savedInstanceState);
        mImm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        getEditText().setPrimaryColor(ThemeMenager.getThemeColor());
        // Focus is requested once at creation so the field is ready for typing.
        requestFource();
        setPresenter(mPresenter);
    }

    private void requestFource() {
        EditText editText=getEditText();
        editText.setFocusable(true);
        editText.requestFocus();
        editText.setFocusableInTouchMode(true);
    }

    @Override
    public <T extends View> T getView(int id) {
        return (T) this.findViewById(id);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_edit_common;
    }

    private int getPresenterType(){
     // Falls back to type 0 when there are no extras or the key is missing.
     Bundle bundle=  getIntent().getExtras();
        if(bundle!=null)
            return bundle.getInt("presenter_type",0);
        return 0;
    }

    @Override
    public void hideInput() {
        // HIDE_NOT_ALWAYS asks the system to hide the keyboard unless it was shown explicitly by
        // the user.
        mImm.hideSoftInputFromWindow(getEditText().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public LimitEditText getEditText() {
        return (LimitEditText) getView(R.id.let_input);
    }

    @Override
    public boolean onItemSelectListener(int menuItemId) {
        // -1 goes to the base class; every other id is answered by the presenter's canProceed.
        if(menuItemId!=-1)
          return mPresenter.canProceed(menuItemId);
        else return super.onItemSelectListener(menuItemId);
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar bar, int type) {
        mPresenter.onNavigationBarChanged(bar,type);
    }


}
