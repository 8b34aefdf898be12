/*
 * Routes an IBundle to its target and reports along the way. route() rewrites the bundle, rejects
 * it if parsing failed and logs an invocation event. It then gives the bundle to a callback
 * registered for its route type, or asks a proxy looked up by source to run it. An Intent from the
 * proxy starts an activity, and the Rx path turns that activity's result into calls on the
 * bundle's callback. init() registers the scheduled fetch whose data replaces the
 * NeutronConfigManage config that every lookup here reads, and each update republishes the tables
 * to the console.
 */
package com.lanrovan.android.neutron;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.jalvotra.point.PointSDK;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanrovan.android.configsdk.ScheduleConfig;
import com.lanrovan.android.configsdk.ScheduleConfigSDK;
import com.lanrovan.android.configsdk.vo.CacheData;
import com.lanrovan.android.console.ConsoleSDK;
import com.lanrovan.android.console.vo.ListInfo;
import com.lanrovan.android.console.vo.TextInfo;
import com.lanrovan.android.neutron.exception.NeutronException;
import com.lanrovan.android.neutron.point.PointBuilder;
import com.lanrovan.android.neutron.router.BundleFactory;
import com.lanrovan.android.neutron.router.ErrorInfo;
import com.lanrovan.android.neutron.router.IBundle;
import com.lanrovan.android.neutron.router.NeutronError;
import com.lanrovan.android.neutron.router.ProxyNeutronCallBack;
import com.lanrovan.android.neutron.vo.RouterConfig;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Subscriber;
import rx.functions.Action1;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class NeutronManage {

    /**
     * Built eagerly, and the private constructor makes getInstance() the only way to reach it.
     */
    private static NeutronManage instance = new NeutronManage();
    /**
     * Keyed by route type; registering the same type again replaces the earlier callback.
     */
    private Map<String, RegisterCallBack> callbacks = new HashMap<String, RegisterCallBack>();
    private Map<String, RegisterFragmentCallback> fragmentCallbacks = new HashMap<String, RegisterFragmentCallback>();
    private ScheduleConfig scheduleConfig;

    public static NeutronManage getInstance() {
        return instance;
    }

    private NeutronManage() {
    }

    public void init() {
        // The null check makes init() idempotent, so later calls neither build a second config nor
        // register it again.
        if (scheduleConfig == null) {
            scheduleConfig = new ScheduleConfig();
            scheduleConfig.callback = new Action1() {
                @Override
                public void call(Object data) {
                    // The scheduler delivers the router payload, which is cast to String here. It
                    // replaces the active config before the console report is rebuilt, so the
                    // report shows the new table.
                    applyRouterData((String) data);
                }

                public void applyRouterData(String data) {
                    Log.d("路由生效", "Router data : " + data);
                    NeutronConfigManage.getInstance().updateRouterData(data);
                    reportConfig();
                }
            };
            scheduleConfig.cycle = 30L;
            // reportConfig() reads back cached files under this same directory name through
            // getCacheData("Neutron").
            scheduleConfig.dir = "Neutron";
            scheduleConfig.url = "https://common.example/client/api/router_and_rewrite";
            scheduleConfig.option = ScheduleConfig.Option.FOREGROUND;
            ScheduleConfigSDK.register(scheduleConfig);
            // Publishes the tables once straight away, before any scheduled update arrives.
            reportConfig();
        }
    }

    public ScheduleConfig getScheduleConfig() {
        return scheduleConfig;
    }

    public boolean route(IBundle bundle) {
        // Rewriting runs before the parse check and all lookups, so every later step sees the
        // rewritten source and URL.
        bundle = rewriteBundle(bundle);
        if (isParseFailed(bundle)) {
            reportError(bundle);
            return false;
        }

        reportInvoking(bundle);
        // A callback registered for the route type takes priority: it receives the bundle, and no
        // proxy is looked up.
        RegisterCallBack callBack = callbacks.get(getRouteType(bundle));
        if (callBack != null) {
            callBack.callback(bundle);
            return true;
        }
        INeutronProxy proxy = null;
        try {
            // On NeutronException the error goes to the bundle's callback and a
            // TARGET_NOT_IMPLEMENT point is reported. proxy stays null, so route() returns false.
            proxy = NeutronMethodMap.getInstance().getProxy(bundle.getSource());
        } catch (NeutronException e) {
            e.printStackTrace();
            if (bundle.getCallBack() != null) {
                ((ProxyNeutronCallBack) bundle.getCallBack()).dispatchError(e.getError());
            }
            new PointBuilder()
                    .setError(ErrorInfo.TARGET_NOT_IMPLEMENT)
                    .setBundle(bundle)
                    .report();
        }
        if (proxy == null) {
            return false;
        }
        // Only an Intent result leads to further work; null or any other object ends the call with
        // true.
        Object o = proxy.invoke(bundle);
        if (o != null) {
            if (o instanceof Intent) {
                recordHost(bundle);
                // requestCode is read as a string that defaults to "0" and is parsed as a decimal
                // int. For example, "1001" starts the activity with request code 1001, and its
                // result goes to the activity's own onActivityResult. An absent value or "0" uses
                // the Rx path, which feeds the bundle callback.
                int requestCode = Integer.valueOf(bundle.getParams().get("requestCode", String.valueOf(0)));
                if (requestCode != 0) {
                    startActivityWithRequestCode(bundle.getActivity(), (Intent) o, requestCode);
                } else {
                    startRouteForResult(bundle, (Intent) o);
                }
            }
        }
        return true;
    }

    private void recordHost(IBundle bundle) {
        ScheduleConfigSDK.notifyHost(bundle.getURL().getHost());
    }

    /**
     * Looks up the type by source, whereas reportInvoking() passes the full URL string to the same
     * router config.
     */
    private String getRouteType(IBundle bundle) {
        return NeutronConfigManage.getInstance().getConfig().getRouter().getType(bundle.getSource());
    }

    private void startRouteForResult(final IBundle bundle, Intent data) {
        RxActivityResult.on(bundle.getActivity())
                .startIntent(data)
                .subscribe(new Subscriber() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object result) {
                        handleResult((Result) result);
                    }

                    // RESULT_OK passes the result extras to onDone, or null when no data Intent
                    // came back. Result code -100 becomes a NeutronError built from the NB_CODE
                    // extra (default 0) and the NB_MESSAGE extra. Any other code, such as a
                    // cancel, reaches no callback.
                    public void handleResult(Result<Activity> result) {
                        if (bundle.getCallBack() != null) {
                            if (result.resultCode() == Activity.RESULT_OK) {
                                Intent data = result.data();
                                if (data == null) {
                                    bundle.getCallBack().onDone(null);
                                } else {
                                    bundle.getCallBack().onDone(data.getExtras());
                                }
                            } else if (result.resultCode() == -100) {
                                Bundle bundle1 = result.data().getExtras();
                                int errCode = bundle1.getInt("NB_CODE", 0);
                                String errMsg = bundle1.getString("NB_MESSAGE");
                                bundle.getCallBack().onError(new NeutronError(errCode, errMsg));
                            }
                        }
                    }
                });
    }

    public void routeBundle(IBundle bundle) {
        route(bundle);
    }

    private IBundle rewriteBundle(IBundle bundle) {
        return NeutronConfigManage.getInstance().getConfig().getRewrite().rewrite(bundle);
    }


    public void registerCallBack(String type, RegisterCallBack callBack) {
        callbacks.put(type, callBack);
    }

    /**
     * Kept in its own map, separate from the activity callbacks; a repeated type replaces the
     * earlier entry.
     */
    public void registerFragmentCallback(String type, RegisterFragmentCallback callBack) {
        fragmentCallbacks.put(type, callBack);
    }

    /**
     * 获取 targetCode，如果 targetCode 存在，则认为可以被路由到
     *
     * @return targetCode
     */
    public String getTargetCode2(String source) {
        return NeutronConfigManage.getInstance().getConfig().getRouter().getTargetCode(source);
    }

    private void startActivityWithRequestCode(Activity activity, Intent intent, int requestCode) {
        // With no activity the Intent is dropped silently, and route() still returns true.
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public boolean canRoute(String uuid) {
        // Only rewriting and the target lookup run here. The parse status is not checked, no
        // events are reported and nothing is invoked, so a non-null target code alone counts as
        // routable.
        IBundle bundle = BundleFactory.getInstance().create(uuid);
        bundle = rewriteBundle(bundle);
        String targetCode = getTargetCode2(bundle.getSource());
        return targetCode != null;
    }

    private void reportConfig() {
        // All the JSON serialization below is skipped when the console is off.
        if (!ConsoleSDK.enabled) {
            return;
        }
        List<CacheData> datas = ScheduleConfigSDK.getCacheData("Neutron");
        ListInfo info = new ListInfo("Neutron");
        Gson gson = new GsonBuilder().create();
        // The title tells whether the effective table came from remote data or from the default,
        // judged by whether remoteConfig is null.
        TextInfo rewriteInfo = new TextInfo("生效路由表-" + (NeutronConfigManage.getInstance().remoteConfig == null ? "默认" : "下发"));
        rewriteInfo.setContent(gson.toJson(NeutronConfigManage.getInstance().getConfig()));
        TextInfo defaultInfo = new TextInfo("默认路由表");
        defaultInfo.setContent(gson.toJson(NeutronConfigManage.getInstance().getDefaultConfig()));
        ListInfo listInfo = new ListInfo("下发目录");
        if (datas != null) {
            // Each cached file becomes an entry holding its data, parsed as a config and
            // serialized again. It also carries its last-modified time, formatted as date'T'time
            // in the device locale.
            for (CacheData data : datas) {
                TextInfo textInfo = new TextInfo(data.getFileName());
                textInfo.setContent(gson.toJson(NeutronConfigManage.getInstance().parseConfig(data.getData())));
                textInfo.setDescription("下发时间：" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(data.getLastModified()));
                listInfo.add(textInfo);
            }
        }
        // Entries appear in this order: the effective table, the default table, then the list of
        // cached files.
        info.add(rewriteInfo);
        info.add(defaultInfo);
        info.add(listInfo);
        ConsoleSDK.getInstance().addInfo(info);
    }

    private void reportInvoking(IBundle bundle) {
        RouterConfig routerConfig = NeutronConfigManage.getInstance().getConfig().getRouter();
        String originUrl = bundle.getURL().toString();
        // Target code and type are looked up by the full URL string here, not by source as
        // getRouteType() does.
        String targetCode = routerConfig.getTargetCode(originUrl);
        String type = routerConfig.getType(originUrl);
        Map<String, String> event = new HashMap<>();
        event.put("url", originUrl);
        event.put("source", bundle.getSource());
        event.put("target", targetCode);
        event.put("type", type);
        event.put("parameters", bundle.getParams().serialize());
        PointSDK.trackEvent("NeutronInvoking", event);
    }

    private void reportError(IBundle bundle) {
        NeutronError error = buildError(bundle);
        if (bundle.getCallBack() != null) {
            ((ProxyNeutronCallBack) bundle.getCallBack()).dispatchError(error);
        }
    }

    @NonNull
    private NeutronError buildError(IBundle bundle) {
        NeutronError error;
        // Only URL_ERROR gets its own error; every other failed status is treated as a parameter
        // error. Both branches also report a tracking point.
        if (bundle.getParseStatus() == IBundle.ParseStatus.URL_ERROR) {
            error = new NeutronError(ErrorInfo.URL_ERROR.getCode(), ErrorInfo.URL_ERROR.getMessage());
            new PointBuilder().setError(ErrorInfo.URL_ERROR)
                    .setBundle(bundle)
                    .report();
        } else {
            error = new NeutronError(ErrorInfo.URL_PARAMETER_ERROR.getCode(), ErrorInfo.URL_PARAMETER_ERROR.getMessage());
            new PointBuilder().setError(ErrorInfo.URL_PARAMETER_ERROR)
                    .setBundle(bundle)
                    .report();
        }
        return error;
    }

    private boolean isParseFailed(IBundle bundle) {
        // Any status other than PARSE_OK counts as failure, so new statuses land in the
        // parameter-error branch of buildError().
        return bundle.getParseStatus() != IBundle.ParseStatus.PARSE_OK;
    }

}
