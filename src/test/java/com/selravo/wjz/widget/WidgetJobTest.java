package com.selravo.wjz.widget;

import static com.selravo.wjz.JobServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import com.lanrovan.wjz.tool.JsonUtil;
import com.lanrovan.wjz.tool.SPUtils;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.widget.WidgetActivity;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.logic.WidgetBillInfo;
import com.selravo.wjz.utils.UserInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A17: for a signed-in user with a book, the home-screen widget's voice button opens the quick
 * record page in voice mode.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobTest {

    @Test
    public void voiceButtonOpensTheQuickRecordPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HpUser user = new HpUser();
        UserInfo info = new UserInfo();
        info.setUid(7);
        user.setUser(info);
        UserInfoUtil.getInstance().setUserData(user, false);
        WidgetBillInfo book = new WidgetBillInfo();
        book.setmSheetId(70);
        new SPUtils(app).put("wjz_widget_info", JsonUtil.toJson(book, WidgetBillInfo.class));

        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int id = shadowOf(widgets).createWidget(WjzAppWidgetProvider.class, R.layout.appwidget_layout);
        new WjzAppWidgetProvider().onReceive(app, new Intent("com.selravo.wjz.WIDGET_UPDATE_ALL"));
        Intent[] next = new Intent[1];
        await(() -> {
            shadowOf(widgets).getViewFor(id).findViewById(R.id.iv_voice_bill).performClick();
            return (next[0] = shadowOf(app).getNextStartedActivity()) != null;
        });

        assertEquals(WidgetActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(1, next[0].getIntExtra("intent_operate_type", 0));
        WidgetActivity record = Robolectric.buildActivity(WidgetActivity.class, next[0]).setup().get();
        assertNotNull(record.findViewById(R.id.tav_press_speech));
    }
}
