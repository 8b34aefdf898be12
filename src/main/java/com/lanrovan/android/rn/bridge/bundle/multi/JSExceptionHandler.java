/*
 * Handles JavaScript error messages: ordinary ones are only logged, while ones raised beneath a
 * reportFatalException frame are wrapped with bundle context and rethrown as a
 * JavascriptException. The context JSON holds the RN version, the wax and SDK name and version
 * plus taskId of the current bundle when its wax appears in WaxManager's list, and sdkList with
 * name, version and taskId of each visible bundle that BundleInfoManager knows.
 */
package com.lanrovan.android.rn.bridge.bundle.multi;

import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.facebook.react.common.JavascriptException;
import com.lanrovan.android.configsdk.WaxManager;
import com.lanrovan.android.configsdk.vo.Wax;
import com.lanrovan.android.rn.bridge.bundle.UserVisibleSDK;
import com.lanrovan.android.rn.bridge.compat.RNVersion;
import com.lanrovan.android.rn.bridge.vo.BundleInfo;

import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Func1;

/**
 * js错误处理
 */

public class JSExceptionHandler implements Func1<String, Void> {

    @Override
    public Void call(String s) {
        // Fatality is judged from the call stack: isFatal becomes true if any frame on the current
        // thread is a method named reportFatalException, whatever its class.
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        boolean isFatal = false;
        if(stacks!=null) {
            for(StackTraceElement stack : stacks) {
                if("reportFatalException".equals(stack.getMethodName())) {
                    isFatal = true;
                    break;
                }
            }
        }
        // Non-fatal messages return null after logging; a fatal one does not return normally,
        // since reportError ends by throwing.
        if(!isFatal) {
            FLog.e("React", s);
        } else {
            reportError(s);
        }
        return null;
    }

    private void reportError(String error) {

        Set<String> visibleBundles = UserVisibleSDK.getVisibleBundles();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonSDKArray = new JSONArray();

        try {
            jsonObject.put("RNVersion", RNVersion.getVersion());
            // sdkList is put before it is filled; the loop further down adds to the same array, so
            // its entries still appear in the final string.
            jsonObject.put("sdkList", jsonSDKArray);
            BundleInfo taskBundleInfo = UserVisibleSDK.getCurrentBundleInfo();
            List<Wax> waxes = WaxManager.getInstance().getWaxList();
            // Wax and rn details are added only when a current bundle is set and the wax list
            // exists; a current bundle whose wax name matches no entry adds nothing.
            if(taskBundleInfo!=null && waxes!=null) {
                Wax taskWax = null;
                for(Wax wax : waxes) {
                    if(TextUtils.equals(wax.getName(), taskBundleInfo.waxInfo.name)) {
                        taskWax = wax;
                        break;
                    }
                }
                if(taskWax != null) {
                    JSONObject jsonWaxInfo = new JSONObject();
                    jsonWaxInfo.put("name", taskWax.getName());
                    jsonWaxInfo.put("version", taskWax.getVersion());
                    JSONObject jsonRnInfo = new JSONObject();
                    jsonRnInfo.put("name", taskBundleInfo.sdkInfo.name);
                    jsonRnInfo.put("version", taskBundleInfo.sdkInfo.version);
                    jsonObject.put("waxInfo", jsonWaxInfo);
                    jsonObject.put("rnInfo", jsonRnInfo);
                    jsonObject.put("taskId", taskBundleInfo.taskId);
                }
            }
        } catch (Exception e) {
            // A failure here skips the remaining context fields, but the exception below is still
            // built and thrown.
            e.printStackTrace();
        }
        for(String bundleName : visibleBundles) {
            JSONObject jsonSDKInfo = new JSONObject();
            BundleInfo bundleInfo = BundleInfoManager.getInstance().getBundleInfo(bundleName);
            // Visible bundles without BundleInfo are left out of sdkList.
            if(bundleInfo != null) {
                try {
                    jsonSDKInfo.put("name", bundleInfo.sdkInfo.name);
                    jsonSDKInfo.put("version", bundleInfo.sdkInfo.version);
                    jsonSDKInfo.put("taskId", bundleInfo.taskId);
                    jsonSDKArray.put(jsonSDKInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The message is the context JSON on one line, then a newline, then the original JS error
        // text.
        String reportTitle = String.format("rnbridge error occurs at %s", jsonObject.toString());
        String detailMsg = reportTitle+"\n"+error;
        throw new JavascriptException(detailMsg);
    }

}
