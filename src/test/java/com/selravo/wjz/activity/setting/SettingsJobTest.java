/*
 * Each test builds screens from the intents earlier clicks started, so the flow follows the app's
 * own navigation. Dialogs are reached through ShadowDialog's latest dialog and list rows through
 * Books.row. Settings are checked in the models, services and rules that read them, not only in
 * the views that show them. The theme test seeds a database and adds a book first, because the
 * chosen colour is saved on the current book.
 */
package com.selravo.wjz.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.sheet.AddSheetActivity;
import com.selravo.wjz.activity.sheet.Books;
import com.selravo.wjz.activity.sheet.ThemeActivity;
import com.selravo.wjz.api.imp.ApiInterface;
import com.selravo.wjz.db.service.UserBudgetService;
import com.selravo.wjz.keyboard.rule.KeyboardRuleImplRecord;
import com.selravo.wjz.mvp.model.AccountBillModel;
import com.selravo.wjz.mvp.model.BillDetailsActivityModel;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.model.view.VThemeItem;
import com.selravo.wjz.utils.NumberUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The settings page's switches reach the code that reads them; the monthly budget; the
 * about pages; a theme previewed and kept.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    /**
     * Returns the intent the click started, or null if it started none.
     */
    private Intent click(android.app.Activity page, int id) {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife lets the next tap through once the last one is handled
        page.findViewById(id).performClick();
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void switchesAreReadWhereTheAppUsesThem() {
        Application app = RuntimeEnvironment.getApplication();
        SettingAppActivity settings = Robolectric.buildActivity(SettingAppActivity.class).setup().get();
        ((CompoundButton) settings.findViewById(R.id.sw_sound_effect)).setChecked(false);
        ((CompoundButton) settings.findViewById(R.id.sw_location)).setChecked(false);
        ((CompoundButton) settings.findViewById(R.id.sw_shake)).setChecked(true);
        // Position 2 of the display type dialog is picked; the same index 2 is expected from
        // getSettingExpand and the label array below.
        settings.findViewById(R.id.layout_list_show_type).performClick();
        Books.row(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), 2).performClick();

        // With the sound switch off, the record keyboard rule reports no action sound.
        assertFalse(new KeyboardRuleImplRecord(app, null).needActionSound());
        BillDetailsActivityModel bill = new BillDetailsActivityModel();
        // The model reads the location setting while it initialises, so 0 below follows the
        // location switch turned off.
        bill.activityInitData(new Bundle(), app);
        assertEquals(0, bill.getShowAddress());
        assertEquals(2, new AccountBillModel(app).getSettingExpand());
        assertEquals(app.getResources().getStringArray(R.array.list_show_type_array)[2],
                ((TextView) settings.findViewById(R.id.tv_list_show_type)).getText().toString());

        // a shake opens the feedback page
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before the application registers its listener, so the
        // registration finds a sensor.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        MyApplication.getInstance().registerSensor();
        // A reading of 30 on the x axis counts as a shake, as the started feedback page shows.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{30, 0, 0}).build());
        // The page is started from the application context, so it is read from the application's
        // shadow.
        assertEquals(FeedbackActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void monthlyBudgetIsSavedAndShownAgain() {
        SettingAppActivity settings = Robolectric.buildActivity(SettingAppActivity.class).setup().get();
        // Going through the helper idles the looper before the row is tapped.
        Intent open = click(settings, R.id.layout_month_budge_set);
        BudgetSettingActivity budget = Robolectric.buildActivity(BudgetSettingActivity.class, open).setup().get();
        // Idling lets the page's posted loading run before the budget field is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        budget.findViewById(R.id.tv_budget_setting).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_budget_gold)).setText("1500");
        dialog.findViewById(R.id.tv_action_sure).performClick();

        assertTrue(budget.isFinishing());
        // The monthly budget is stored under child id 0 and compared to within 0.001.
        assertEquals(1500, UserBudgetService.getInstance().findByChildId(0).getBudget(), 0.001);
        BudgetSettingActivity again = Robolectric.buildActivity(BudgetSettingActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A new budget page shows the stored amount through NumberUtil.formatMoney.
        assertEquals(NumberUtil.formatMoney(1500), ((TextView) again.findViewById(R.id.tv_budget_setting)).getText().toString());
        String row = ((TextView) Robolectric.buildActivity(SettingAppActivity.class).setup().get().findViewById(R.id.tv_month_budge_number)).getText().toString();
        // The settings row shows the amount with two decimals.
        assertTrue(row, row.contains("1500.00"));
    }

    /** Deleting the point of 1234567.89 would make 123456789, past the budget's limit: the amount stays as it was. */
    @Test
    public void budgetAmountStaysWhenDeletingThePointWouldPassTheLimit() {
        SettingAppActivity settings = Robolectric.buildActivity(SettingAppActivity.class).setup().get();
        BudgetSettingActivity budget = Robolectric.buildActivity(BudgetSettingActivity.class, click(settings, R.id.layout_month_budge_set)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        budget.findViewById(R.id.tv_budget_setting).performClick();
        EditText amount = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_budget_gold);
        amount.setText("1234567.89");
        // Position 8 in 1234567.89 is just after the point, so the delete key targets the point.
        amount.setSelection(8);
        amount.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("1234567.89", amount.getText().toString());
    }

    @Test
    public void aboutPagesShowTheVersionAndOpenTheirWebPages() throws Exception {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true); // a new start
        Application app = RuntimeEnvironment.getApplication();
        SettingAppActivity settings = Robolectric.buildActivity(SettingAppActivity.class).setup().get();
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, click(settings, R.id.about_us)).setup().get();
        Intent help = click(aboutUs, R.id.web_question_html_layout);
        assertEquals(CommonActivity.class.getName(), help.getComponent().getClassName());
        // The help page opens in the shared web page activity with its address in the URL extra.
        assertEquals(ApiInterface.helpUrl, help.getStringExtra("URL"));

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, click(aboutUs, R.id.about_app_layout)).setup().get();
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // The version row is the version string resource filled with the package's versionName.
        assertEquals(app.getString(R.string.version, version), ((TextView) about.findViewById(R.id.version_app_number)).getText().toString());
        assertEquals(ApiInterface.privacyUrl, click(about, R.id.yinsi_app_layout).getStringExtra("URL"));
        assertEquals(ApiInterface.serviceTermsUrl, click(about, R.id.xieyi_app_layout).getStringExtra("URL"));
        // Runs what the last clicks posted before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void themePreviewAppliesTheChosenTheme() throws Exception {
        Books.seed();
        AddSheetActivity book = Robolectric.buildActivity(AddSheetActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the first template adds a book, and runTasks runs the work it queued.
        Books.row((RecyclerView) book.findViewById(R.id.rl_list), 0).performClick();
        Books.runTasks();

        // Opens the theme page with the theme_id extra set to 1.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ThemeActivity.class).putExtra("theme_id", 1L);
        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class, open).setup().get();
        Books.runTasks();
        // Tapping the theme at position 2 starts the preview with that theme as a serializable
        // extra.
        Books.row((RecyclerView) themes.findViewById(R.id.rlv_datalist), 2).performClick();
        Intent previewIntent = shadowOf(themes).getNextStartedActivity();
        VThemeItem theme = (VThemeItem) previewIntent.getSerializableExtra("theme");

        ThemePreviewActivity preview = Robolectric.buildActivity(ThemePreviewActivity.class, previewIntent).setup().get();
        // While previewing, the app's theme colour is already the primary colour of the chosen
        // theme.
        assertEquals(ThemeMenager.getPrimaryColor(theme.getTheme_color()), ThemeMenager.themeColor());
        preview.findViewById(R.id.tv_sure).performClick();
        // Confirming in the preview finishes the theme page too.
        assertTrue(themes.isFinishing());
        // The chosen colour is saved as the current book's background colour.
        assertEquals(theme.getTheme_color(), PresenterController.getInstance().getCurrentSheet().getBg_color());
    }
}
