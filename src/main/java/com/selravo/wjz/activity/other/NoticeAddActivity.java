/*
 * Edits one reminder (name, start date and time, repeat cycle, optional end date) and saves it to
 * the server or deletes it there. The alert arrives as a serialized extra, or a blank one is
 * created for a new reminder. Row clicks open dialogs that write straight into the shared
 * userAlert, and each write is followed by an initItemData* call that redraws its row. Picking a
 * start time is a two-step chain: chooseDate, then onDateSet, which stores the date in sb, then
 * chooseTime, then onTimeSet, which appends the hour and minute. Results go out as EventBus events
 * and MemoryData updates before the screen finishes. A process-wide flag blocks overlapping save
 * requests.
 */
package com.selravo.wjz.activity.other;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.model.api.UserAlertClassReq;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.dialog.CustomPositionDialog;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.DrawableUtil;
import com.selravo.wjz.utils.MemoryData;
import com.lanrovan.wjz.tool.StringUtil;
import com.lanrovan.wjz.common.logger.LogUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class NoticeAddActivity extends BaseSwipeBackActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Canonical English cycle keys, index-aligned with the localized user_alert_zhouqi_items
     * array; the circle value stored on the alert is always one of these once a match is found.
     */
    private String[] timeZhouqiarrayEnglish;
    private UserAlertClass userAlert;
    /**
     * Index into both cycle arrays for the current cycle, or -1 while no cycle has been matched.
     */
    private int choosewhich = -1;
    /**
     * When true, a successful save also posts the alert with its new server id (event 54), and the
     * delete menu is never offered.
     */
    private boolean isSendNotice;
    private CustomPositionDialog mDialog;
    private SaveAlertStatusManager mSaveAlertStatusManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taken before anything else so saveData can consult the shared saving flag.
        mSaveAlertStatusManager = SaveAlertStatusManager.getInstance();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                userAlert = (UserAlertClass) bundle.getSerializable("userAlert");
                isSendNotice = bundle.getBoolean("is_send_notice");
            }
        }
        // From here userAlert is never null, so the init methods and updateNavigationBarStyle
        // dereference it without checks.
        if (userAlert == null) {
            userAlert = new UserAlertClass();
        }
        super.onCreate(savedInstanceState);
        // Restores a half-finished start-time pick: sb holds the yyyyMMdd part chosen before
        // recreation, so onTimeSet can still append HHmm to it.
        if (savedInstanceState != null) {
            isClickEndTime = savedInstanceState.getBoolean("isClickEndTime");
            String savedDate = savedInstanceState.getString("pickedDate");
            if (savedDate != null) {
                sb = new StringBuilder(savedDate);
            }
        }
        initData();
    }

    /**
     * 初始化默认数据
     */
    private void initData() {
        // Gives the save button a theme-coloured background with a darker variant, padded by four
        // dp.
        int padding = getResources().getDimensionPixelSize(R.dimen.four_dp);
        Drawable pressedDrawable = ThemeMenager.backgroundDrawable(
                ThemeMenager.darkerThemeColor(),
                ThemeMenager.themeColor(),
                padding);
        DrawableUtil.setViewBackground(getView(R.id.tv_save), pressedDrawable);
        timeZhouqiarrayEnglish = getResources().getStringArray(
                R.array.user_alert_zhouqi_english_items);

        // The cycle row must be initialised before the end-time row is shown or hidden, because
        // initItemDataZhouqi decides that row's visibility.
        initItemDataName();
        initItemDataTime();
        initItemDataZhouqi();
        initItemDataEndTime();
    }

    /**
     * Unchecked cast to whatever view type the caller assigns to; a wrong type only fails at the
     * assignment.
     */
    private <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    private void setText(int id, String content) {
        TextView tv = getView(id);
        if (tv != null) {
            tv.setText(content);
        }
    }

    private void setVisibility(int id, int visible) {
        View view = getView(id);
        if (view != null) {
            view.setVisibility(visible);
        }
    }

    private void initItemDataName() {
        if (StringUtil.isNotEmpty(userAlert.getName())) {
            setText(R.id.tv_alert_add_name, userAlert.getName());
        }
    }

    private void initItemDataTime() {
        // Alert times are held in seconds, so they are multiplied by 1000 for formatting; a start
        // of 0 or below leaves the row's layout text untouched.
        if (userAlert.getBegin_time() > 0)
            setText(R.id.tv_alert_add_time,
                    DateHelper.formatTime(userAlert.getBegin_time() * 1000,
                            "yyyy年M月d日 HH:mm"));
    }

    private void initItemDataEndTime() {
        if (userAlert.getEnd_time() > 0) {
            setText(R.id.tv_alert_add_endtime,
                    DateHelper.formatTime(userAlert.getEnd_time() * 1000,
                            "yyyy年M月d日"));
        }
    }

    private void initItemDataZhouqi() {
        // Matches the stored circle case-insensitively against the English keys. Because
        // choosewhich is not reset first, an unmatched value keeps the previous index; on first
        // load that is -1, so nothing is drawn.
        if (StringUtil.isNotEmpty(userAlert.getCircle())) {
            for (int i = 0; i < timeZhouqiarrayEnglish.length; i++)
                if (userAlert.getCircle().equalsIgnoreCase(
                        timeZhouqiarrayEnglish[i])) {
                    choosewhich = i;
                    break;
                }
        } else {
            // An alert with no cycle defaults to index 3 of the arrays.
            choosewhich = 3;
        }

        if (choosewhich > -1) {
            setText(R.id.tv_alert_add_zhouqi, getResources().getStringArray(
                    R.array.user_alert_zhouqi_items)[choosewhich]);
            // Writes back the canonical spelling of the key, so a stored "DAILY" and "daily" end
            // up identical.
            userAlert.setCircle(timeZhouqiarrayEnglish[choosewhich]);
        }

        // Index 0 hides the end-date row. saveData checks that row's visibility, so a hidden row
        // also keeps end_time out of the request.
        if (choosewhich == 0) {
            setVisibility(R.id.relay_notice_end_time, View.GONE);
        } else {
            setVisibility(R.id.relay_notice_end_time, View.VISIBLE);
        }
    }

    private void showDeleteDialog() {
        // Only one confirmation can be open at a time; the dismiss listener clears mDialog so the
        // next delete tap can build a fresh one.
        if (mDialog == null) {
            mDialog = new CustomPositionDialog(this, R.string.delete_prompt, R.string.delete_user_alert_real, R.string.cancel, R.string.delete, new CustomPositionDialog.OnPositiveClickListener() {
                @Override
                public void onClick(int which) {
                    // Only the positive (delete) button sends the request; cancel simply
                    // dismisses.
                    switch (which) {
                        case MaterialDialog.BUTTON_POSITIVE:
                            deleteRequestService();
                            break;
                    }
                }
            });
            mDialog.setDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDialog = null;
                }
            });
            mDialog.setCancelOnTouchOutside(true);
            mDialog.show();
        }
    }

    private void deleteRequestService() {
        showLoadingView(true);
        // Captured as final so the callback can post the deleted id after the request returns.
        final long alertId = userAlert.getId();
        ApiInterfaceMethods.deleteAlert(alertId, new HttpListener() {

            @Override
            public void finish(Object response) {
                // The delete response is cast to RespBase; the server message is toasted whether
                // or not the call succeeded.
                onDeleteResult((RespBase) response);
            }

            public void onDeleteResult(RespBase resp) {
                hideLoadingView(true);
                if (StringUtil.isNotEmpty(resp.getMessage()))
                    showToast(resp.getMessage());
                // Status "0000" is the only value treated as success. Only then is event 52,
                // carrying the deleted id, posted and the screen closed.
                if ("0000".equalsIgnoreCase(resp.getStatus())) {
                    EventBus.getDefault().post(
                            new EventCenter(52,
                                    alertId));
                    NoticeAddActivity.this.finish();
                }
            }
        }, hashCode());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_notice_addview;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int flag) {
        navigationBar.setBackIcon(R.drawable.ic_back_white);
        // An empty name means a new reminder, titled with the add-notice string. An existing one
        // is titled with its name and gets the delete menu unless it was opened with
        // remind_ok_enter equal to 1 or in send-notice mode.
        if (StringUtil.isEmpty(userAlert.getName())) {
            navigationBar.setTitleRes(R.string.add_record_notice);
        } else {
            if (getIntent().getExtras().getInt("remind_ok_enter") != 1 && !isSendNotice) {
                navigationBar.setMenuIds(new int[]{R.menu.menu_delete});
            }
            navigationBar.setTitleText(userAlert.getName() + "");
        }
    }

    @Override
    public boolean onItemSelectListener(int menuId) {
        // Delete is handled here; every other menu id is passed to the base class, whose return
        // value is forwarded.
        boolean handle = false;
        switch (menuId) {
            case R.id.action_delete:
                handle = true;
                showDeleteDialog();
                break;
            default:
                handle = super.onItemSelectListener(menuId);
                break;
        }
        return handle;
    }

    @OnClick({R.id.tv_save, R.id.relay_notice_name, R.id.relay_notice_time, R.id.relay_notice_zhouqi, R.id.relay_notice_end_time})
    public void onClick(View v) {
        MaterialDialog dialog;
        switch (v.getId()) {
            // Save runs validation and the network request; see saveData.
            case R.id.tv_save:
                saveData();
                break;
            case R.id.relay_notice_name:
                int primaryColor = ThemeMenager.themeColor();
                // A null name is replaced with "" so the input dialog is prefilled with nothing
                // rather than null.
                String oldAlertName = userAlert.getName();
                if (StringUtil.isEmpty(oldAlertName)) {
                    oldAlertName = "";
                }
                // The name field accepts 1 to 10 characters; the range is highlighted in the theme
                // colour.
                dialog = new MaterialDialog.Builder(NoticeAddActivity.this)
                        .theme(Theme.LIGHT)
                        .title("请输入提醒名称")
                        .inputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                        .inputRange(1, 10, primaryColor)
                        .positiveColor(ThemeMenager.themeColor())
                        .widgetColor(ThemeMenager.themeColor())
                        .positiveText("确定").input(oldAlertName, null,
                                new MaterialDialog.InputCallback() {

                                    @Override
                                    public void onInput(MaterialDialog dialog,
                                                        CharSequence name) {
                                        // The empty check uses the trimmed text, so input made
                                        // only of spaces is rejected with a toast. A name equal to
                                        // the current one causes no update.
                                        String inputName = dialog.getInputEditText().getText().toString().trim();
                                        if (StringUtil.isEmpty(inputName))
                                            showToast("提醒名称不能为空哦");
                                        else {
                                            if (!inputName
                                                    .equals(userAlert.getName())) {
                                                userAlert.setName(name.toString());
                                                initItemDataName();
                                            }
                                        }
                                    }
                                }).build();
                dialog.show();
                break;
            case R.id.relay_notice_time:
                // Clearing isClickEndTime routes the picker result into the start-time chain, and
                // also makes chooseDate and chooseTime preselect from begin_time.
                isClickEndTime = false;
                chooseDate();
                break;
            case R.id.relay_notice_zhouqi:
                // The single-choice list opens with the current cycle preselected. When the choice
                // is made, the English key at the same index is stored and the row is redrawn,
                // which also updates end-row visibility.
                dialog = new MaterialDialog.Builder(this)
                        .title("请选择提醒周期")
                        .items(R.array.user_alert_zhouqi_items)
                        .widgetColor(ThemeMenager.themeColor())
                        .itemsCallbackSingleChoice(
                                choosewhich,
                                new MaterialDialog.ListCallbackSingleChoice() {

                                    @Override
                                    public boolean onSelection(
                                            MaterialDialog materialDialog,
                                            View view, int i,
                                            CharSequence selectedCharSequence) {
                                        String selectItem = timeZhouqiarrayEnglish[i];
                                        userAlert.setCircle(selectItem);
                                        initItemDataZhouqi();
                                        return false;
                                    }
                                }).show();
                break;
            case R.id.relay_notice_end_time:
                // Setting isClickEndTime makes onDateSet store the date as an end time at 23:59
                // instead of opening the time picker.
                isClickEndTime = true;
                chooseDate();
                break;
        }
    }

    private void chooseTime() {
        // Defaults to the current hour and minute; an existing start time overrides them while
        // editing the start. The final false puts the picker in 12-hour mode.
        Calendar mCalendar = Calendar.getInstance();
        int currentHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int currentMin = mCalendar.get(Calendar.MINUTE);
        if (userAlert.getBegin_time() > 0 && !isClickEndTime) {
            long aTime = userAlert.getBegin_time() * 1000;
            currentHour = DateHelper.formatAsInt(aTime, "H");
            currentMin = DateHelper.formatAsInt(aTime, "m");
        }
        TimePickerDialog tpd = TimePickerDialog.newInstance(this, currentHour, currentMin, false);
        tpd.setAccentColor(ThemeMenager.themeColor());
        tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                Log.d("TimePicker", "Dialog was cancelled");
            }
        });
        // This tag is what onResume uses to find the dialog again after recreation.
        tpd.show(getFragmentManager(), "Timepickerdialog");
    }

    private void chooseDate() {
        Calendar mCalendar;
        int year, mouth, day;
        // Preselection order: the stored end date when editing the end, the stored start date when
        // editing the start, otherwise today. The "M" field is reduced by 1 because the picker
        // takes zero-based months, as Calendar does; for example, month 3 becomes 2.
        if (userAlert.getEnd_time() > 0 && isClickEndTime) {
            long aTime = userAlert.getEnd_time() * 1000;
            year = DateHelper.formatAsInt(aTime, "yyyy");
            mouth = DateHelper.formatAsInt(aTime, "M") - 1;
            day = DateHelper.formatAsInt(aTime, "d");
        } else if (userAlert.getBegin_time() > 0 && !isClickEndTime) {
            long aTime = userAlert.getBegin_time() * 1000;
            year = DateHelper.formatAsInt(aTime, "yyyy");
            mouth = DateHelper.formatAsInt(aTime, "M") - 1;
            day = DateHelper.formatAsInt(aTime, "d");
        } else {
            mCalendar = Calendar.getInstance();
            year = mCalendar.get(Calendar.YEAR);
            mouth = mCalendar.get(Calendar.MONTH);
            day = mCalendar.get(Calendar.DAY_OF_MONTH);
        }
        // The picker refuses any day earlier than the instant
        // DateHelper.getAdjustedTimeMillis(true) returns, for both start and end dates.
        mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(DateHelper.getAdjustedTimeMillis(true));
        DatePickerDialog dpd = DatePickerDialog.newInstance(this, year, mouth, day);
        dpd.setAccentColor(ThemeMenager.themeColor());
        dpd.setMinDate(mCalendar);
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    private void saveData() {
        //防止重复点击造成多次调用服务端保存接口
        if (mSaveAlertStatusManager.isSaving()) {
            LogUtil.tag(TAG).i("==> skip this alert-saving");
        } else if (userAlert != null) {
            // Checks run in order: name, then start time, then end time. An end time of 0 means
            // none; otherwise it must not be earlier than the start. Example: begin 1000 and end
            // 900 (seconds) fails, and the else branch toasts the error.
            if (StringUtil.isEmpty(userAlert.getName()))
                showToast("提醒名称不能为空");
            else if (userAlert.getBegin_time() <= 0)
                showToast("提醒时间不能为空");
            else if (userAlert.getEnd_time() == 0
                    || userAlert.getEnd_time() >= userAlert.getBegin_time()) {
                UserAlertClassReq req = new UserAlertClassReq();
                req.setName(userAlert.getName());
                req.setId(userAlert.getId());
                req.setCircle(userAlert.getCircle());
                // Seconds are converted to milliseconds and sent as a yyyyMMddHHmm string.
                req.setBegin_time(DateHelper.formatTime(userAlert
                        .getBegin_time() * 1000, "yyyyMMddHHmm"));
                // The end time is included only if one is set and its row is on screen; with cycle
                // index 0 the row is gone, so any stored end time is dropped.
                if (userAlert.getEnd_time() > 0
                        && getView(R.id.relay_notice_end_time).isShown())
                    req.setEnd_time(DateHelper.formatTime(userAlert
                            .getEnd_time() * 1000, "yyyyMMddHHmm"));
                // Set just before the request starts and cleared first thing in the response
                // handler, whether or not the save succeeded, so later saves are not blocked.
                mSaveAlertStatusManager.setSaving(true);
                showLoadingView(false);
                ApiInterfaceMethods.saveAlert(req, new HttpListener() {

                    @Override
                    public void finish(Object response) {
                        onSaveResult((RespTBase<UserAlertClass>) response);
                    }

                    public void onSaveResult(RespTBase<UserAlertClass> resp) {
                        mSaveAlertStatusManager.setSaving(false);
                        hideLoadingView(true);
                        if (StringUtil.isNotEmpty(resp.getMessage()))
                            showToast(resp.getMessage());
                        if ("0000".equalsIgnoreCase(resp.getStatus())) {
                            // A success status with no data in the response leaves the screen
                            // open.
                            UserAlertClass newUserAlert = resp.getData();
                            if (newUserAlert != null) {
                                // A non-null, non-zero local id means an existing alert: event 53
                                // is posted and the cached copy is updated. Otherwise event 51 is
                                // posted and the new alert is added to MemoryData.
                                if (userAlert.getId() != null
                                        && userAlert.getId() != 0) {
                                    EventBus.getDefault().post(
                                            new EventCenter(
                                                    53,
                                                    newUserAlert));
                                    MemoryData.updateAlert(newUserAlert);
                                } else {
                                    EventBus.getDefault().post(
                                            new EventCenter(
                                                    51,
                                                    newUserAlert));
                                    MemoryData.addAlert(newUserAlert);
                                }
                                if (isSendNotice) {
                                    // The server-assigned id is copied onto the local alert before
                                    // it is posted as event 54, so listeners receive it with its
                                    // id.
                                    userAlert.setId(newUserAlert.getId());
                                    EventBus.getDefault().post(
                                            new EventCenter(
                                                    54,
                                                    userAlert));
                                }
                                NoticeAddActivity.this.finish();
                            }
                        }
                    }
                }, hashCode());
            } else
                showToast("到期时间必须大于提醒时间");
        }
    }

    /**
     * Built in two steps: onDateSet writes yyyyMMdd, then onTimeSet appends HHmm, giving the 12
     * characters parsed with yyyyMMddHHmm.
     */
    private StringBuilder sb;
    private boolean isClickEndTime;

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute,
                          int second) {
        // Hour and minute are zero-padded to two digits; 9:05, for example, becomes "0905".
        String time_h = hourOfDay < 10 ? ("0" + hourOfDay)
                : ("" + hourOfDay);
        String time_m = minute < 10 ? ("0" + minute) : ("" + minute);
        String time = time_h + time_m;
        sb.append(time);
        long timeMillis = DateHelper.parseToMillis(sb.toString(), "yyyyMMddHHmm");
        // A start that is not later than DateHelper.getAdjustedTimeMillis(true) is rejected with a
        // toast, and the buffer is cleared, so the user must pick the date again.
        if (timeMillis <= DateHelper.getAdjustedTimeMillis(true)) {
            showToast(getString(R.string.notice_time_that_need_greater_than_now_time));
            sb.delete(0, sb.length());
        } else {
            // Stored in seconds, matching how every other method reads begin_time.
            userAlert.setBegin_time(timeMillis / 1000);
            initItemDataTime();
        }
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int month,
                          int day) {
        // The picker reports zero-based months, so one is added, and then month and day are
        // zero-padded. For example, month 2 and day 7 give "03" and "07".
        month += 1;
        String mouth = month < 10 ? ("0" + month) : ("" + month);
        String _day = day < 10 ? ("0" + day) : ("" + day);
        String date = year + mouth + _day;
        if (isClickEndTime) {
            // An end date always means the end of that day at 23:59, and no time picker is opened.
            date += "2359";
            userAlert.setEnd_time(DateHelper.parseToMillis(date,
                    "yyyyMMddHHmm") / 1000);
            initItemDataEndTime();
        } else {
            // A fresh buffer for each start-date pick, so leftovers from an earlier pick cannot
            // reach onTimeSet.
            sb = new StringBuilder();
            sb.append(date);
            chooseTime();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the picker mode and the partial yyyyMMdd buffer, which onCreate restores so a
        // picker reopened after recreation still completes correctly.
        outState.putBoolean("isClickEndTime", isClickEndTime);
        if (sb != null) {
            outState.putString("pickedDate", sb.toString());
        }
    }

    @Override
    public void onResume() {
        // Picker dialogs restored by the FragmentManager after recreation are found by their tags
        // and pointed back at this instance, so their results reach this activity's onDateSet and
        // onTimeSet.
        TimePickerDialog tpd = (TimePickerDialog) getFragmentManager().findFragmentByTag("Timepickerdialog");
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("Datepickerdialog");
        if (tpd != null) {
            tpd.setOnTimeSetListener(this);
        }
        if (dpd != null) {
            dpd.setOnDateSetListener(this);
        }
        super.onResume();
    }

    /**
     * A process-wide holder for a single flag that saveData uses to refuse a second save while one
     * request is pending.
     */
    public static class SaveAlertStatusManager {
        public static volatile SaveAlertStatusManager instance;

        private SaveAlertStatusManager() {
        }

        /**
         * Created lazily on first use; every NoticeAddActivity instance shares the same object and
         * therefore the same flag.
         */
        public static SaveAlertStatusManager getInstance() {
            if (instance == null) {
                synchronized (SaveAlertStatusManager.class) {
                    instance = new SaveAlertStatusManager();
                }
            }
            return instance;
        }

        private boolean saving = false;

        public void setSaving(boolean saving) {
            this.saving = saving;
        }

        public boolean isSaving() {
            return saving;
        }
    }
}
