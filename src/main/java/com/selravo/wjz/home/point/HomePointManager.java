/*
 * Builds string-keyed parameter maps for home-screen analytics events and hands each one to
 * PointSdkWrapper.logEventWithParams. Every method is static and keeps no state, creating a fresh
 * HashMap on each call. Card events read the sheet template id from PresenterController at the
 * moment they are logged, so they record whichever sheet is active then. Ad and notice events
 * carry their id under "page_id" or "id" instead of a card id.
 */
package com.selravo.wjz.home.point;

import android.text.TextUtils;

import com.selravo.wjz.mvp.PresenterController;
import com.lanrovan.wjz.tool.StringUtil;
import com.lanrovan.wjz.common.point.PointSdkWrapper;

import java.util.HashMap;
import java.util.Map;

public class HomePointManager {

    public static final String TAG = HomePointManager.class.getSimpleName();

    /**
     * Passes its arguments unchanged to logCardEvent.
     */
    public static void onCardEvent(String eventKey, long card_id) {
        logCardEvent(eventKey, card_id);
    }

    public static void logCardEvent(String eventKey, long card_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sheetTempleteID", String.valueOf(PresenterController.getInstance().getSheetTempleteId()));
        params.put("cardID", String.valueOf(card_id));
        PointSdkWrapper.logEventWithParams(eventKey, params);
    }

    public static void logCardClick(String eventKey, long card_id, String linkUrl, String pic,
                                    int index, String title) {
        HashMap<String, String> cardParams = new HashMap<>();
        cardParams.put("sheetTempleteID", String.valueOf(PresenterController.getInstance().getSheetTempleteId()));
        cardParams.put("cardID", String.valueOf(card_id));
        cardParams.put("link_url", linkUrl);
        cardParams.put("img_url", pic);
        cardParams.put("orderNO", String.valueOf(index));
        // The title key is added only when the title is non-null and non-empty. The link and image
        // values are put in even when they are null.
        if (!TextUtils.isEmpty(title))
            cardParams.put("articleTitle", title);
        PointSdkWrapper.logEventWithParams(eventKey, cardParams);
    }

    public static void logAdClick(String eventKey, long notice_id, String linkUrl) {
        Map<String, String> params = new HashMap<>();
        params.put("page_id", String.valueOf(notice_id));
        params.put("ad_link_url", linkUrl);
        PointSdkWrapper.logEventWithParams(eventKey, params);
    }

    public static void logAdviceClose(Long notice_id, int if_auto) {
        HashMap<String, String> params = new HashMap<>();
        // A null notice id is logged as "0" rather than as "null".
        params.put("id", notice_id == null ? "0" : String.valueOf(notice_id));
        params.put("if_auto", String.valueOf(if_auto));
        PointSdkWrapper.logEventWithParams("Advice_Close", params);
    }

    public static void logIdEvent(String eventKey, long notice_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(notice_id));
        PointSdkWrapper.logEventWithParams(eventKey, params);
    }

    public static void logMessagePushTarget(String source_type, String target_url) {
        // Nothing is logged when StringUtil reports source_type empty, or when it is the literal
        // text "null".
        if (StringUtil.isEmpty(source_type) || "null".equals(source_type))
            return;
        HashMap<String, String> params = new HashMap<>();
        params.put("source_type", source_type);
        params.put("target_url", target_url);
        PointSdkWrapper.logEventWithParams("MessagePush_Target", params);
    }
}
