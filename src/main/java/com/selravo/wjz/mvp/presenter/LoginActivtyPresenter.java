/*
 * Drives the password login screen and the third-party registration that follows an auth callback,
 * moving data between the view, LoginActivityModel and the network layer. onCreate sets which
 * controls are visible, fills the account field from saved history and wires accountWatcher.
 * accountWatcher feeds MyAdapter's dropdown through refreshMatches, and setAccountListVisible
 * opens or closes the same dropdown from the arrow view, whose Boolean tag records whether it is
 * open. login and register send requests whose listeners hide the loading view and, on status
 * "0000", store the user and move on through onLoginSuccess or onRegisterSuccess. The observer
 * registered in onCreate with id 1 must be removed in onDestory with that same id.
 */
package com.selravo.wjz.mvp.presenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.ViewManager;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.home.point.SkyLineManager;
import com.selravo.wjz.logic.WidgetHelper;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.AuthModel;
import com.selravo.wjz.model.api.request.ReqLogin;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.model.LoginActivityModel;
import com.selravo.wjz.mvp.view.LoginActivityView;
import com.selravo.wjz.observable.CustomObserver;
import com.selravo.wjz.observable.ObservableHelper;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.ui.view.AutoCompleteEditText;
import com.selravo.wjz.utils.AnimationUtil;
import com.selravo.wjz.utils.AppSettingUtil;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.SPUtils;
import com.lanrovan.wjz.tool.StringUtil;
import com.lanrovan.wjz.tool.UmengUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 登陆Activity 逻辑处理层
 */
public class LoginActivtyPresenter extends BaseAuthPresenter<LoginActivityView, LoginActivityModel> implements CustomObserver {
    /**
     * Holds the dropdown rows for the account field; it is created in onCreate, so refreshMatches
     * and accountWatcher depend on onCreate having run first.
     */
    private MyAdapter adapter;
    /**
     * Set true when a registration request is sent and cleared when its response arrives in
     * registerListener.
     */
    private boolean isRequesting;

    public LoginActivtyPresenter(LoginActivityView view) {
        super(view);
        setViewModel(new LoginActivityModel());
    }

    /**
     * Sends the third-party registration, tagged with the activity's hashCode, and logs an
     * analytics event whose type is 3 for "weixin" and 2 for any other auth way, e.g. "qq" gives
     * 2.
     */
    @Override
    protected void register(AuthModel authModel, String authWay) {
        isRequesting = true;
        ApiInterfaceMethods.register(getViewModel().getReqReg(authModel, authWay), registerListener, getActivity2().hashCode());
        SkyLineManager.create(false).put("wjz_loginregister_type", "weixin".equals(authWay) ? 3 : 2).send("wjz_login_success");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Id 1 is the only id that update reacts to, by refreshing location info in the model.
        ObservableHelper.registerObserver(this, 1);
        // The Direct_down flag in the bundle picks the finish style, matching the choice in
        // getTransitionMode.
        getView().setFinishStyle(isDirectDown());
        if (isWeixinInstalled()) {
            getView().setVisibility(R.id.btn_weixin_login, View.VISIBLE);
        } else {
            getView().setVisibility(R.id.btn_weixin_login, View.GONE);
        }
        // In forgot-gesture mode only password login is offered: other login ways, forgot-password
        // and register are hidden and a back button is shown.
        if (UserInfoUtil.getInstance().isForgetLockGesture()) {
            getView().setVisibility(R.id.rl_other_login, View.GONE);
            getView().setVisibility(R.id.tv_forget_password, View.GONE);
            getView().setVisibility(R.id.iv_ic_back, View.VISIBLE);
            getView().setVisibility(R.id.tv_register, View.GONE);
        }
        if (!WjzUtil.isMainPackage(this.getActivity2())) {
            this.getView().getView(R.id.iv_logo).setBackgroundResource(R.mipmap.ic_logo);   //在别的通道包里设置登录图片
        } else {
            this.getView().getView(R.id.iv_logo).setBackgroundResource(R.drawable.ic_login_logo);
        }

        AutoCompleteEditText accountEditText = (AutoCompleteEditText) getView().getView(R.id.et_account);
        EditText editText = (EditText) accountEditText.findChild(R.id.acet_input);
        List<String> accountHistory = AppSettingUtil.getAccountHistory();
        adapter = new MyAdapter(accountHistory);
        ((ListView) getView().getView(R.id.lv_matcher_accounts)).setAdapter(adapter);
        View rightImg = accountEditText.findChild(R.id.acet_right_view);
        // The first saved account is prefilled only when the last login was by password, which is
        // type 0 (saved by login), while QQ and WeChat registration save 1 and 2. The arrow starts
        // with tag false, meaning the list is closed, and its clicks are handled by LoginActivity.
        if (accountHistory != null && accountHistory.size() > 0) {
            if (UserInfoUtil.getInstance().getLastLoginType() == 0) {
                editText.setText(accountHistory.get(0));
            }
            rightImg.setTag(false);
            rightImg.setOnClickListener((LoginActivity) getActivity2());
        } else {
            // With no saved accounts there is nothing to open, so the arrow is hidden.
            rightImg.setVisibility(View.GONE);
        }
        // The watcher is attached after the prefill, so setting the initial text does not open the
        // suggestion list.
        editText.addTextChangedListener(accountWatcher);
        Bundle bundle = getBundle();
        // When finishOther is set, an EventCenter with code 30 is posted to the default EventBus.
        if (bundle != null && bundle.getBoolean("finishOther")) {
            EventBus.getDefault().post(new EventCenter(30));
        }
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Must use the same id 1 as onCreate so that this observer is released.
        ObservableHelper.unregisterObserver(this, 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Unregisters only while registered, so repeated calls do nothing more.
     */
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Opens the dropdown (b true) or closes it, turns the arrow to match, and stores b as the
     * arrow's tag. Opening switches off email mode so rows show delete icons, and a null
     * accountList lists every saved account through refreshMatches. Closing passes an empty list,
     * which hides the ListView.
     */
    public void setAccountListVisible(boolean b, List<String> accountList) {
        View accountRightImg = getView().getView(R.id.acet_right_view);
        if (b) {
            adapter.emailMode = false;
            refreshMatches(accountList);
            AnimationUtil.rotateArrow(accountRightImg, true);
        } else {
            refreshMatches(new ArrayList());
            AnimationUtil.rotateArrow(accountRightImg, false);
        }
        accountRightImg.setTag(b);
    }

    /**
     * accountHistory is the list passed in from onCreate and is edited in place on delete.
     * displayList holds the rows now shown, which are either history entries or generated email
     * suggestions. emailMode hides delete icons because suggestions are not stored accounts.
     */
    private class MyAdapter extends BaseAdapter {
        private List<String> accountHistory;
        private List<String> displayList = new ArrayList<>();
        private boolean emailMode;

        public MyAdapter(List<String> accountList) {
            this.accountHistory = accountList;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled, and the holder is kept in the view tag so each row view is
            // inflated and searched only once.
            if (view == null) {
                view = LayoutInflater.from(LoginActivtyPresenter.this.getActivity2()).inflate(R.layout.layout_left_text_right_image, parent, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            if (emailMode) {
                viewHolder.deleteIcon.setVisibility(View.GONE);
            } else {
                viewHolder.deleteIcon.setVisibility(View.VISIBLE);
            }
            // Set again on every bind so that a recycled row's clicks act on its current position.
            viewHolder.position = position;
            viewHolder.label.setText(displayList.get(position));

            return view;
        }

        /**
         * Restores every history entry as rows; refreshMatches uses this when it is given null.
         */
        public void resetDisplayList() {
            displayList.clear();
            displayList.addAll(accountHistory);
        }

        public void appendItems(List<String> newItems) {
            displayList.addAll(newItems);
        }

        @Override
        public Object getItem(int position) {
            return displayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            return displayList.size();
        }


        /**
         * Handles both the row click and the delete icon click for one row, using the position
         * kept current by getView.
         */
        private class ViewHolder implements View.OnClickListener {

            int position;
            View itemView;
            ImageView deleteIcon;
            TextView label;

            public ViewHolder(View itemView) {
                this.itemView = itemView;
                this.itemView.setBackgroundResource(R.drawable.ripple_click_bg_white);
                this.itemView.setOnClickListener(this);
                label = findView(R.id.tv_left);
                deleteIcon = findView(R.id.iv_right);
                deleteIcon.setImageResource(R.drawable.clear);
                deleteIcon.setOnClickListener(this);
            }

            private <T extends View> T findView(int id) {
                return (T) itemView.findViewById(id);
            }

            @Override
            public void onClick(View v) {
                // Delete removes the row by position, then removes the first equal history entry,
                // saves the shorter history and redraws. E.g. with rows and history both
                // ["alice","bob"], deleting position 1 leaves ["alice"] in both.
                if (v.getId() == R.id.iv_right) {
                    // delete the account from the history
                    String account = displayList.remove(position);
                    for (int i = 0; i < accountHistory.size(); i++) {
                        if (StringUtil.isNotEmpty(accountHistory.get(i)) && accountHistory.get(i).equals(account)) {
                            accountHistory.remove(i);
                            AppSettingUtil.saveAccountHistory(accountHistory);
                            notifyDataSetChanged();
                            break;
                        }
                    }

                    // Once no rows remain, the arrow is hidden because there is nothing left to
                    // open.
                    if (displayList.size() == 0) {
                        AutoCompleteEditText accountCompleteView = LoginActivtyPresenter.this.getView().getView(R.id.et_account);
                        accountCompleteView.setVisibility(R.id.acet_right_view, View.GONE);
                    }
                } else {
                    // handle item click
                    if (displayList.size() == 0 || position > displayList.size() - 1) {
                        return;
                    }

                    // setText fires accountWatcher, which may reopen the list with matches, so the
                    // list is closed last. The bounds check above guards against a position from a
                    // stale row.
                    String selectedAccount = displayList.get(position);
                    AutoCompleteEditText acet = LoginActivtyPresenter.this.getView().getView(R.id.et_account);
                    acet.getEditText().setText(selectedAccount);
                    acet.getEditText().setSelection(selectedAccount.length());
                    setAccountListVisible(false, null);
                }
            }
        }
    }

    /**
     * Rebuilds the suggestions on every edit of the account field.
     */
    private TextWatcher accountWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String account = s.toString();
            List<String> matches = new ArrayList<>();
            if (account.contains("@")) {
                adapter.emailMode = true;
                String[] suffixes = getActivity2().getResources().getStringArray(R.array.email_type_items);

                int position = account.indexOf("@");
                if (position == account.length() - 1) {
                    for (String suffix : suffixes) {
                        matches.add(account + suffix);
                    }
                } else {
                    String suffixFeature = account.substring(position + 1, account.length());
                    String accountFeature = account.substring(0, position + 1);
                    for (String suffix : suffixes) {
                        if (suffix.contains(suffixFeature)) {
                            matches.add(accountFeature + suffix);
                        }
                    }
                }
            } else {
                // Otherwise the saved accounts that contain the text anywhere are shown, e.g.
                // history ["13800","alice"] with input "38" gives ["13800"]. Empty input gives no
                // matches, which hides the list.
                adapter.emailMode = false;
                if (adapter.accountHistory != null && StringUtil.isNotEmpty(account)) {
                    for (int i = 0; i < adapter.accountHistory.size(); i++) {
                        String item = adapter.accountHistory.get(i);
                        if (StringUtil.isNotEmpty(item) && item.contains(account)) {
                            matches.add(item);
                        }
                    }
                }
            }

            // Typing leaves the show-all state: an open arrow is turned back and its tag reset to
            // false before the matches are shown.
            View accountRightImg = getView().getView(R.id.acet_right_view);
            if (accountRightImg.getTag() != null && (boolean) accountRightImg.getTag()) {
                AnimationUtil.rotateArrow(accountRightImg, false);
                accountRightImg.setTag(false);
            }
            refreshMatches(matches);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * null shows the full history and keeps the list visible; an empty list hides it; any other
     * list replaces the rows.
     */
    private void refreshMatches(List<String> matchList) {
        int visibility = View.VISIBLE;
        ListView accountListView = getView().getView(R.id.lv_matcher_accounts);
        if (matchList == null) {
            adapter.resetDisplayList();
        } else {
            if (matchList.size() == 0) {
                visibility = View.GONE;
            }
            adapter.displayList.clear();
            adapter.appendItems(matchList);
        }
        adapter.notifyDataSetChanged();
        accountListView.setVisibility(visibility);
    }

    /**
     * Clears isRequesting and hides loading. On "0000", compared ignoring case, registration
     * completes through onRegisterSuccess; any other status shows the server message as a toast
     * and logs "weixin_reg_fail" whatever the auth way.
     */
    private HttpListener registerListener = new HttpListener() {
        @Override
        public void finish(Object o) {
            handleResponse((RespTBase<HpUser>) o);
        }

        private void handleResponse(RespTBase<HpUser> respTBase) {
            isRequesting = false;
            getActivity2().hideLoadingView(true);
            if ("0000".equalsIgnoreCase(respTBase.getStatus())) {
                onRegisterSuccess(respTBase.getData());
            } else {
                Toast.makeText(getActivity2(), "" + respTBase.getMessage(), Toast.LENGTH_SHORT).show();
                UmengUtil.reportEvent(getActivity2(), "weixin_reg_fail");
            }
        }
    };

    /**
     * Observer callback; only id 1 refreshes location info.
     */
    @Override
    public void update(Object data, int id) {
        if (id == 1) {
            getViewModel().setLocationInfo();
        }
    }

    /**
     * BOTTOM when Direct_down is set, otherwise RIGHT.
     */
    public Base.TransitionMode getTransitionMode() {
        return isDirectDown() ? Base.TransitionMode.BOTTOM : Base.TransitionMode.RIGHT;
    }

    /**
     * Returns false when there is no bundle or the flag is absent.
     */
    private boolean isDirectDown() {
        Bundle mBundle = getBundle();
        if (mBundle == null) {
            return false;
        }
        return mBundle.getBoolean("Direct_down", false);
    }

    /**
     * Nothing is sent, and nothing is shown, if the account is empty or the password is shorter
     * than 6 characters. The request starts from UserInfoUtil's buildLoginRequest, and only the
     * account and password are set here.
     */
    public void login(final String account, final String password) {
        ReqLogin param = UserInfoUtil.getInstance().buildLoginRequest();
        if (StringUtil.isNotEmpty(account)) {
            param.setAccount(account);
            if (StringUtil.isNotEmpty(password) && password.length() >= 6) {
                param.setPasswd(password);
                getActivity2().showLoadingView(false);
                getView().hideInput();
                ApiInterfaceMethods.login(param, new HttpListener() {
                    @Override
                    public void finish(Object o) {
                        handleResponse((RespTBase<HpUser>) o);
                    }

                    private void handleResponse(RespTBase<HpUser> respTBase) {
                        getActivity2().hideLoadingView(true);
                        // On success the typed account and password are written onto the returned
                        // user before onLoginSuccess stores it. Last login type 0 is saved so
                        // onCreate prefills history next time, and the analytics type is 1 for an
                        // account containing '@' or 0 otherwise. On failure the server message is
                        // shown.
                        if ("0000".equalsIgnoreCase(respTBase.getStatus())) {
                            UmengUtil.reportEvent(getActivity2(), "reg_success");
                            respTBase.getData().getUser().setAccount(account);
                            respTBase.getData().getUser().setPassword(password);
                            PresenterController.getInstance().setHandWorkLogin(true);
                            UserInfoUtil.getInstance().saveLastLoginType(0);
                            //刷新widget界面
                            WidgetHelper.getInstance().refreshWidget();
                            SkyLineManager.create(false)
                                    .put("wjz_loginregister_type", account.contains("@") ? 1 : 0)
                                    .send("wjz_login_success");
                            onLoginSuccess(respTBase.getData());
                        } else {
                            getActivity2().showToast(respTBase.getMessage());
                        }
                    }
                }, getActivity2().hashCode());
            }
        }
    }

    /**
     * A null user does nothing. The lock-gesture cleanup runs off the main thread, and navigation
     * follows in onPostExecute on the main thread.
     */
    private void onLoginSuccess(HpUser respData) {
        if (respData != null) {
            UserInfoUtil.getInstance().setUserData(respData, false);
            new AsyncTask() {

                @Override
                protected Object doInBackground(Object[] params) {
                    // In forgot-gesture mode a gesture saved under the lock key is removed; if
                    // none is saved, the mode flag is cleared instead.
                    if (UserInfoUtil.getInstance().isForgetLockGesture()) {
                        SPUtils spUtils = new SPUtils(getActivity2());
                        if (spUtils.contains(UserInfoUtil.getInstance().getLockKey())) {
                            spUtils.remove(UserInfoUtil.getInstance().getLockKey());
                        } else {
                            UserInfoUtil.getInstance().setForgetLockGesture(false);
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    // MainViewActivity is started only if it is not already open; then the
                    // lock-screen flag is cleared and ViewManager's finishAllExceptMainView runs.
                    if (ViewManager.getInstance().getActivity("com.selravo.wjz.activity.MainViewActivity") == null) {
                        IntentUtil.startActivity(getActivity2(), MainViewActivity.class);
                    }
                    UserInfoUtil.getInstance().setIsLockScreen(false);
                    ViewManager.getInstance().finishAllExceptMainView();
                }
            }.execute();
        }
    }

    /**
     * Stores the user, then saves the last login type and credentials for the auth way: "qq" saves
     * type 1 with openId and name, and "weixin" saves type 2 with openId, unionId and name. Any
     * other value saves neither. The widget refresh and navigation then follow as in login.
     */
    private void onRegisterSuccess(HpUser respData) {
        UmengUtil.reportEvent(getActivity2(), "reg_success");
        UserInfoUtil.getInstance().setUserData(respData, false);
        AuthModel authModel = getViewModel().getAuthModel();
        switch (getViewModel().getAuthWay()) {
            case "qq":
                UserInfoUtil.getInstance().saveLastLoginType(1);
                UserInfoUtil.getInstance().saveQqLogin(authModel.getOpenId(), authModel.getName());
                break;
            case "weixin":
                UserInfoUtil.getInstance().saveLastLoginType(2);
                UserInfoUtil.getInstance().saveWeixinLogin(authModel.getOpenId(), authModel.getUnionId(), authModel.getName());
                break;
        }
        WidgetHelper.getInstance().refreshWidget();
        PresenterController.getInstance().setHandWorkLogin(true);
        if (ViewManager.getInstance().getActivity("com.selravo.wjz.activity.MainViewActivity") == null) {
            IntentUtil.startActivity(getActivity2(), MainViewActivity.class);
        }
        ViewManager.getInstance().finishAllExceptMainView();
    }
}
