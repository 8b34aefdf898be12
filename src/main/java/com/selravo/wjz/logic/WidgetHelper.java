/*
 * Gathers the current ledger's sheet id, its earliest child id and the home-screen display setting
 * into a WidgetBillInfo. It saves that as JSON in shared preferences, then broadcasts an update
 * action. The values reflect whatever UserSheetService, UserSheetChildService and
 * PresenterController hold at the moment refreshWidget runs.
 */
package com.selravo.wjz.logic;

import android.content.Intent;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.db.service.UserSheetChildService;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.logic.WidgetBillInfo;
import com.selravo.wjz.mvp.PresenterController;
import com.lanrovan.wjz.tool.JsonUtil;
import com.lanrovan.wjz.tool.SPUtils;
import com.selravo.wjz.utils.UserInfoUtil;

/**
 * 桌面小部件帮助类
 */
public class WidgetHelper {
    private static WidgetHelper instance;

    private WidgetHelper() {
    }

    public static WidgetHelper getInstance() {
        if (instance == null) {
            synchronized (WidgetHelper.class) {
                if (instance == null)
                    instance = new WidgetHelper();
            }
        }
        return instance;
    }

    /**
     * Reused across calls, and every field is overwritten on each refresh.
     */
    private WidgetBillInfo billInfo;


    /**
     * 刷新Widget(本地没有帐本的情况下,清除Widget)
     */
    public void refreshWidget() {
        if (billInfo == null)
            billInfo = new WidgetBillInfo();

        //widget需要更新的数据(HomeShow,SheetId,SheetChildId)
        long count = UserSheetService.getInstance().countSheets(UserInfoUtil.getInstance().getUid());
        UserSheetDb currentSheet = PresenterController.getInstance().getCurrentSheet();
        long sheetId = 0;
        // A sheet id is kept only when the user owns at least one sheet and a current sheet
        // exists. When the count is 0 or there is no current sheet, sheetId stays 0, and the child
        // lookup below receives 0.
        if (currentSheet != null && count > 0) {
            sheetId = currentSheet.getId();
        }
        billInfo.setmSheetId(sheetId);

        UserSheetChildDb childSheet = UserSheetChildService.getInstance().getEarliestChild(sheetId);
        // Stores the child's own id; 0 when no child exists.
        long sheetChildId = childSheet == null ? 0 : childSheet.getId();
        billInfo.setmSheetChildId(sheetChildId);

        SheetTempleteDb sheetTempleteDb = PresenterController.getInstance().getCurrentTemplete();
        // When there is no current template, home_show falls back to 0.
        int homeShow = sheetTempleteDb == null ? 0 : sheetTempleteDb.getHome_show();
        billInfo.setHomeShow(homeShow);

        SPUtils spUtils = new SPUtils(MyApplication.getInstance().getAppContext());
        // Stored under wjz_widget_info before the update broadcast is sent, so the saved JSON is
        // written first.
        spUtils.put("wjz_widget_info", JsonUtil.toJson(billInfo, WidgetBillInfo.class));

        Intent intent = new Intent("com.selravo.wjz.WIDGET_UPDATE_ALL");
        MyApplication.getInstance().getAppContext().sendBroadcast(intent);

    }
}
