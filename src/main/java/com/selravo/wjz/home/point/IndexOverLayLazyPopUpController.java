/*
 * Listens to SkyLineManager events and uses them to drive the duration value held by the shared
 * SuggestTimerHelper. An app-open event resets the value to 0. The first home-page event after
 * that reset stores the current time. Any of seven key actions stops the timer and sets the value
 * 30 days ahead. Events reach it through SkyLineManager.addListener.
 */
package com.selravo.wjz.home.point;

import com.selravo.wjz.logic.SuggestTimerHelper;

public class IndexOverLayLazyPopUpController implements SkyLineManager.onSkyLineEventSendListener {
    private static IndexOverLayLazyPopUpController instance;

    /**
     * Lazily creates the single instance, checking again under a class lock so that concurrent
     * first calls create only one.
     */
    public static IndexOverLayLazyPopUpController getInstance() {
        if (instance == null) {
            synchronized (SuggestTimerHelper.class) {
                if (instance == null) {
                    instance = new IndexOverLayLazyPopUpController();
                }
            }
        }
        return instance;
    }

    private IndexOverLayLazyPopUpController() {
    }


    @Override
    public void onEventSend(String eventKey) {
        //进入应用，就不该主动浮窗。返回主页算进入
        if (SkyLineManager.SkyLinePointEvent.APP_OPEN.equalsIgnoreCase(eventKey)) {
            SuggestTimerHelper.getInstance().setDuration(0);
        }

        // 首次进入首页时开始计时
        if (SkyLineManager.SkyLinePointEvent.HOME_PAGE.equalsIgnoreCase(eventKey) && SuggestTimerHelper.getInstance().getDuration() == 0) {
            SuggestTimerHelper.getInstance().setDuration(System.currentTimeMillis());
        }

        if (    SkyLineManager.SkyLinePointEvent.JZ_MANUAL.equalsIgnoreCase(eventKey)||
                SkyLineManager.SkyLinePointEvent.JZ_VOICE.equalsIgnoreCase(eventKey)||
                SkyLineManager.SkyLinePointEvent.JZ_VOICE_LONG.equalsIgnoreCase(eventKey)||
                SkyLineManager.SkyLinePointEvent.JZ_TEXT.equalsIgnoreCase(eventKey)||
                SkyLineManager.SkyLinePointEvent.HOME_CARD_PRODUCT_CLICK.equalsIgnoreCase(eventKey)||
                SkyLineManager.SkyLinePointEvent.HOME_CARD_OPERATION_CLICK.equalsIgnoreCase(eventKey)||
                SkyLineManager.SkyLinePointEvent.MY_PAGE.equalsIgnoreCase(eventKey)
                ) { //做次重要操作，接下去一个月不再提示
            synchronized (SuggestTimerHelper.getInstance()) {
                SuggestTimerHelper.getInstance().stop();
                // 30L * 24 * 3600 * 1000 = 2,592,000,000 ms, which is 30 days. The L suffix keeps
                // the product in long arithmetic, since it exceeds the int maximum of
                // 2,147,483,647.
                SuggestTimerHelper.getInstance().setDuration(System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
            }
        }
    }
}
