/*
 * Shows the help and feedback menu, which has two clickable rows. The online-customer row sends a
 * JSON bundle through NeutronManage to the custom-center page, then opens the URL that page
 * returns with PlanckSdkManager. The feedback row starts FeedbackActivity. Both rows report clicks
 * to onClick, which switches on the view id.
 */
package com.selravo.wjz.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.sdk.planck.PlanckSdkManager;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.JsonUtil;
import com.lanrovan.android.neutron.NeutronManage;
import com.lanrovan.android.neutron.router.BundleFactory;
import com.lanrovan.android.neutron.router.IBundle;
import com.lanrovan.android.neutron.router.INeutronCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮助与反馈界面
 */
@Router("app-wjz/feedBack")
public class HelpFeedbackActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    //设置地址
    private static final String HOST_ADDRESS_PUB = "https://help.example/help/customerCenter/common/entrance";
    private static final String HOST_ADDRESS_DEV = "http://openapi.customer.test.example/help/customerCenter/common/entrance";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both rows share this activity as their listener, so any new row also needs a matching
        // case in onClick or its clicks are ignored.
        findViewById(R.id.rl_online_customer).setOnClickListener(this);
        findViewById(R.id.rl_feedback).setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_help_feedback;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int passType) {
        navigationBar.setTitleText(getString(R.string.help_feedback_title));
        navigationBar.setNavigationIcon(R.drawable.ic_back_white);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_online_customer://在线客服
                // The map is serialized with JsonUtil as the bundle content, giving a JSON object
                // with hostAddress set to the public entrance address and a fixed entranceID.
                Map<String, String> map = new HashMap<>();
                map.put("hostAddress", HOST_ADDRESS_PUB);
                map.put("entranceID", "2006");

                //组装IBundle
                IBundle bundle = BundleFactory.getInstance().createBundle("nt://custom-center/custom-center-page");
                bundle.setContent(JsonUtil.toJson(map, Map.class));
                // onDone expects the result to be a JSON string. optString gives an empty string
                // when url is absent, and a parse failure is only printed, so nothing opens in
                // that case.
                bundle.setCallBack(new INeutronCallBack() {
                    @Override
                    public void onDone(Object result) {
                        try {
                            JSONObject obj = new JSONObject((String) result);
                            String url = obj.optString("url");
                            PlanckSdkManager.getInstance().openUrl(getContext(), url);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Error error) {
                    }
                });
                // The bundle carries this activity as its host and is dispatched only after its
                // content and callback are set, so the callback is in place before routing starts.
                bundle.setActivity(this);
                NeutronManage.getInstance().routeBundle(bundle);
                break;
            case R.id.rl_feedback://意见反馈
                IntentUtil.startActivity(this, FeedbackActivity.class);
                break;
        }
    }
}
