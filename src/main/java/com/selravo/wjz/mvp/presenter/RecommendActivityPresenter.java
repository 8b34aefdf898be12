/*
 * Presenter for a registration screen with third-party sign-in. On creation it subscribes to type
 * 1 events, which refresh location info in the model, and shows the weixin button only when
 * isWeixinInstalled returns true. register sends a request built by the model, and
 * registerListener handles the reply: it hides loading, then on status "0000" stores the user and
 * third-party identity, starts a sync and opens the main activity; otherwise it shows the message
 * and reports a failure event.
 */
package com.selravo.wjz.mvp.presenter;

import android.view.View;
import android.widget.Toast;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.ViewManager;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.common.task.TaskSynEvent;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.AuthModel;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.model.LoginActivityModel;
import com.selravo.wjz.mvp.view.RecommendActivityView;
import com.selravo.wjz.observable.CustomObserver;
import com.selravo.wjz.observable.ObservableHelper;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.UmengUtil;
import com.selravo.wjz.utils.UserInfoUtil;

public class RecommendActivityPresenter extends BaseAuthPresenter<RecommendActivityView, LoginActivityModel> implements CustomObserver {


    /**
     * The result is cast straight to RespTBase, so any other result type throws
     * ClassCastException.
     */
    private HttpListener registerListener = new HttpListener() {
        @Override
        public void finish(Object result) {
            final RespTBase base = (RespTBase) result;
            onRegisterResponse(base);
        }

        public void onRegisterResponse(RespTBase<HpUser> t) {
            // Loading is hidden before branching, so both the success and the failure path clear
            // it.
            getActivity2().hideLoadingView(true);
            // Only status "0000" counts as success, compared ignoring case; a null status also
            // takes the failure path.
            if ("0000".equalsIgnoreCase(t.getStatus())) {
                onRegisterSuccess(t.getData());
            } else {
                // The empty-string prefix makes a null message show as the text "null".
                Toast.makeText(getActivity2(), "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                UmengUtil.reportEvent(getActivity2(), "weixin_reg_fail");
            }
        }
    };

    public RecommendActivityPresenter(RecommendActivityView iView) {
        super(iView);
        // The model is set here so getViewModel already works in onCreate and register.
        setViewModel(new LoginActivityModel());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ObservableHelper.registerObserver(this, 1);
        if (isWeixinInstalled()) {
            getView().getView(R.id.btn_weixin_login).setVisibility(View.VISIBLE);
        } else {
            getView().getView(R.id.btn_weixin_login).setVisibility(View.GONE);
        }
    }

    @Override
    protected void register(AuthModel authModel, String way) {
        ApiInterfaceMethods.register(getViewModel().getReqReg(authModel, way), registerListener, getActivity2().hashCode());
    }

    @Override
    public void update(Object observable, int type) {
        // Only type 1 is handled; other event types are ignored.
        switch (type) {
            case 1:
                getViewModel().setLocationInfo();
                break;
        }
    }

    private void onRegisterSuccess(HpUser hpUser) {

        UmengUtil.reportEvent(getActivity2(), "reg_success");
        UserInfoUtil.getInstance().setUserData(hpUser, false);


        //保存第三方登陆信息
        AuthModel authModel = getViewModel().getAuthModel();
        // A null auth way would throw NullPointerException in this string switch; ways other than
        // "qq" and "weixin" save nothing.
        switch (getViewModel().getAuthWay()) {
            case "qq":
                UserInfoUtil.getInstance().saveQqLogin(authModel.getOpenId(), authModel.getName());
                break;
            case "weixin":
                UserInfoUtil.getInstance().saveWeixinLogin(authModel.getOpenId(), authModel.getUnionId(), authModel.getName());
                break;
            default:
                break;
        }

        // The sync is started before the main activity opens.
        IntentUtil.startSync(getActivity2(), new TaskSynEvent(0));     //开始同步数据

        IntentUtil.startActivity(getActivity2(), MainViewActivity.class);
        ViewManager.getInstance().finishAllExceptMainView();
    }

}
