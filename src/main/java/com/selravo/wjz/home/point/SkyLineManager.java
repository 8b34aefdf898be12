/*
 * Builds one Skyline tracking event per instance. create() makes a fresh JSONObject of properties,
 * put chains extra key/value pairs onto it, and send or sendPageEvent hands it to Skyline and then
 * notifies every registered listener with the event key. Listeners live in a static list shared by
 * all instances, so a registration outlasts any single event. getInstance also returns a new
 * instance, not a shared one. Exceptions from building properties or tracking are printed and
 * swallowed.
 */
package com.selravo.wjz.home.point;

import com.fernandocejas.arrow.collections.Lists;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.UserInfoUtil;
import com.lanrovan.android.skyline.Skyline;

import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class SkyLineManager {
    /**
     * Called with the event key after each track call that returns without throwing, on the thread
     * that sent the event.
     */
    public interface onSkyLineEventSendListener {
        void onEventSend(String eventKey);
    }

    ;

    /**
     * Event keys that IndexOverLayLazyPopUpController compares against, ignoring case.
     */
    public static class SkyLinePointEvent {
        public static final String APP_OPEN = "wjz_app_open"; //启动app
        public static final String HOME_PAGE = "wjz_home_page";  //进入首页
        public static final String JZ_VOICE = "wjz_jzentrance_voice";  //点击语音按钮
        public static final String JZ_VOICE_LONG = "wjz_jzentrance_voice_longpressinput"; // 语音面板长按语音输入
        public static final String JZ_MANUAL = "wjz_jzentrance_manual"; // 点击手动按钮
        public static final String JZ_TEXT = "wjz_jzentrance_text"; // 聊天面板点击文本输入
        public static final String MY_PAGE = "wjz_my_page"; //点击我的tab
        public static final String HOME_CARD_PRODUCT_CLICK = "wjz_home_card_product_click";
        public static final String HOME_CARD_OPERATION_CLICK = "wjz_home_card_operation_click";

    }

    public static class SkyLinePointEventProperty {
    }

    /**
     * The list starts empty; the zero-length array only gives newArrayList its element type.
     */
    private static List<onSkyLineEventSendListener> listeners = Lists.newArrayList(new onSkyLineEventSendListener[0]);
    JSONObject properties;

    private SkyLineManager(boolean initDefaultProperty) {
        properties = new JSONObject();
        if (initDefaultProperty) {
            initDefaultProperties();
        }
    }

    public static SkyLineManager create() {
        return create(true);
    }

    public static SkyLineManager create(boolean initDefaultProperty) {
        return new SkyLineManager(initDefaultProperty);
    }

    /** A new event with the default properties, as {@link #create()}. */
    public static SkyLineManager getInstance() {
        return create();
    }


    /**
     * Adds the user id and the sheet template id unless the instance was made with create(false).
     * An exception in the first lookup also skips the second and is printed.
     */
    private void initDefaultProperties() {
        try {
            properties.accumulate("wjz_uid", UserInfoUtil.getInstance().getUid());
            properties.accumulate("wjz_sheet_templete_id", PresenterController.getInstance().getSheetTempleteId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A listener already in the list (by equals) is not added again, so repeated registration does
     * not cause repeated notifications.
     */
    public static void addListener(onSkyLineEventSendListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public SkyLineManager put(String key, Object value) {
        try {
            // Unlike put, accumulate turns a repeated key into a JSONArray, e.g.
            // put("a",1).put("a",2) yields "a":[1,2].
            properties.accumulate(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public void send(String eventKey) {
        try {
            // Listeners are notified only if track returns normally; if it throws, they hear
            // nothing.
            Skyline.track(eventKey, properties);
            notifyListeners(eventKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Identical to send(eventKey, pageName).
     */
    public void sendPageEvent(String eventKey, String pageName) {
        send(eventKey, pageName);
    }

    /**
     * Page-view variant that passes the page name to Skyline along with the properties.
     */
    public void send(String eventKey, String pageName) {
        try {
            Skyline.trackPageView(eventKey, pageName, properties);
            notifyListeners(eventKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void notifyListeners(String eventKey) {
        for (onSkyLineEventSendListener listener : listeners) {
            listener.onEventSend(eventKey);
        }
    }

}
