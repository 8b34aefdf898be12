/*
 * Builds a table from fixed string keys to INeutronProxy adapters, one for each service operation.
 * Each adapter takes the activity, params and callback out of the bundle, creates a new service
 * object on every call and passes them to one method, so results reach the caller only through the
 * callback. Every adapter returns null, so NeutronManage.route() never starts an activity for
 * these targets.
 */
package com.lanrovan.android.neutron;

import com.lanrovan.android.customcentersdk.CustomCenterService;
import com.lanrovan.android.lib.devicefingerprint.DFNeutronService;
import com.lanrovan.android.neutron.router.IBundle;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.Params;
import com.soltabex.share.ShareSdkNeutronService;

import java.util.HashMap;

public class NeutronManages {

    /**
     * Raw map from each key to its proxy instance. Only the constructor fills it, though as a
     * public field callers can still add or replace entries.
     */
    public HashMap proxyMap = new HashMap();


    /**
     * Registers eight proxies, one instance each. They have no fields, so the same instance can
     * serve every call.
     */
    public NeutronManages() {
        proxyMap.put("device-fingerprint_getDeviceId_1499170797023_1", new NeutronServicegetDeviceIdProxy());
        proxyMap.put("device-fingerprint_getRiskApps_1499171612886_1", new NeutronServicegetRiskAppsProxy());
        proxyMap.put("device-fingerprint_getDeviceInfo_1499171698008_1", new NeutronServicegetDeviceInfoProxy());
        proxyMap.put("custom-center_custom-center-page_1526553443780_1", new NeutronServicegetCenterPageProxy());
        proxyMap.put("sdk-share_jump-wechat-miniprogram_1527652344085_1", new NeutronServiceopenMiniProgramProxy());
        proxyMap.put("sdk-share_login_1478071513310_1", new NeutronServiceauthProxy());
        proxyMap.put("sdk-share_repay_1497429115508_1", new NeutronServicerepayProxy());
        proxyMap.put("sdk-share_unify-share_1484905617827_1", new NeutronServiceshareProxy());
    }

    /**
     * Forwards to DFNeutronService.getDeviceId with the bundle's activity, params and callback.
     */
    public static class NeutronServicegetDeviceIdProxy implements INeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            android.app.Activity activity = bundle.getActivity();
            Params params = bundle.getParams();
            INeutronCallBack callBack = bundle.getCallBack();
            DFNeutronService service = new DFNeutronService();
            service.getDeviceId(activity, params, callBack);
            // Returning null tells the router there is no Intent to start.
            return null;
        }
    }


    /**
     * Forwards to DFNeutronService.getRiskApps; the answer goes back only through the callback.
     */
    public static class NeutronServicegetRiskAppsProxy implements INeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            android.app.Activity activity = bundle.getActivity();
            Params params = bundle.getParams();
            INeutronCallBack callBack = bundle.getCallBack();
            DFNeutronService service = new DFNeutronService();
            service.getRiskApps(activity, params, callBack);
            return null;
        }
    }


    /**
     * Forwards to DFNeutronService.getDeviceInfo with the bundle's activity, params and callback.
     */
    public static class NeutronServicegetDeviceInfoProxy implements INeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            android.app.Activity activity = bundle.getActivity();
            Params params = bundle.getParams();
            INeutronCallBack callBack = bundle.getCallBack();
            DFNeutronService service = new DFNeutronService();
            service.getDeviceInfo(activity, params, callBack);
            return null;
        }
    }


    /**
     * Forwards to CustomCenterService.getCenterPage; no Intent is returned, even though this opens
     * a page.
     */
    public static class NeutronServicegetCenterPageProxy implements INeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            android.app.Activity activity = bundle.getActivity();
            Params params = bundle.getParams();
            INeutronCallBack callBack = bundle.getCallBack();
            CustomCenterService service = new CustomCenterService();
            service.getCenterPage(activity, params, callBack);
            return null;
        }
    }


    /**
     * Forwards to ShareSdkNeutronService.openMiniProgram with the bundle's activity, params and
     * callback.
     */
    public static class NeutronServiceopenMiniProgramProxy implements INeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            android.app.Activity activity = bundle.getActivity();
            Params params = bundle.getParams();
            INeutronCallBack callBack = bundle.getCallBack();
            ShareSdkNeutronService service = new ShareSdkNeutronService();
            service.openMiniProgram(activity, params, callBack);
            return null;
        }
    }


    /**
     * Forwards to ShareSdkNeutronService.auth; any outcome reaches the caller through the
     * callback.
     */
    public static class NeutronServiceauthProxy implements INeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            android.app.Activity activity = bundle.getActivity();
            Params params = bundle.getParams();
            INeutronCallBack callBack = bundle.getCallBack();
            ShareSdkNeutronService service = new ShareSdkNeutronService();
            service.auth(activity, params, callBack);
            return null;
        }
    }


    /**
     * Forwards to ShareSdkNeutronService.repay with the bundle's activity, params and callback.
     */
    public static class NeutronServicerepayProxy implements INeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            android.app.Activity activity = bundle.getActivity();
            Params params = bundle.getParams();
            INeutronCallBack callBack = bundle.getCallBack();
            ShareSdkNeutronService service = new ShareSdkNeutronService();
            service.repay(activity, params, callBack);
            return null;
        }
    }


    /**
     * Forwards to ShareSdkNeutronService.share; it returns null like every other adapter here.
     */
    public static class NeutronServiceshareProxy implements INeutronProxy {
        @Override
        public Object invoke(IBundle bundle) {
            android.app.Activity activity = bundle.getActivity();
            Params params = bundle.getParams();
            INeutronCallBack callBack = bundle.getCallBack();
            ShareSdkNeutronService service = new ShareSdkNeutronService();
            service.share(activity, params, callBack);
            return null;
        }
    }


}
