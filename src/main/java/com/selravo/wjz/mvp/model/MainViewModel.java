/*
 * Holds the main screen's state: fragment tag and dialog constants, a fixed list of fragment tags,
 * the current form, reminder id, unite-sheet id and custom trigger. getUserAlert copies the custom
 * trigger into a UserAlertClass whose begin time moves to the same day and time in the next month
 * and is returned in seconds.
 */
package com.selravo.wjz.mvp.model;

import com.selravo.wjz.model.api.CustomTrigger;
import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MainViewModel extends ViewModel {

    public static final String TAG_NOTICE_FRAGMENT = "bill_alert";
    public static final String TAG_REPORT_FRAGMENT = "bill_stat";
    public static final String TAG_FAMILY_FRAGMENT = "bill_union";
    public static final String TAG_BANK_CARD_FRAGMENT = "bank_card";
    public static final String TAG_FEEDBACK_FRAGMENT = "feedback";
    public static final String TAG_SHARE_APP = "share_to_friend";
    public static final String TAG_ACCOUNT_FRAGMENT = "bill_add";
    public static final String TAG_ACCOUNT_FRAGMENT_CARD = "bill_add_card";
    public static final String TAG_LANROVAN_FINANCE = "wacaibao";
    public static final String TAG_LABEL_FRAGMENT = "bill_query";//账单查询

    public static final int TAG_UNION_ACCOUNT = 209; //多人账本
    public static final int TAG_CUSTOM_REMIND = 210; //自定义提醒

    public static final int GUIDE_NETWORK_INTERCEPT = 0x0000001;
    public static final int GUIDE_RECORD_OPEN = 0x0000004;

    public static final int DIALOG_TAG_UNITE_CONFIRM = 2;
    public static final int DIALOG_TAG_FORCE_EXIT = 4;
    public static final int DIALOG_TAG_UNITE_SHEET = 5;
    public static final int DIALOG_TAG_SELF_SHEET = 6;
    public static final int DIALOG_TAG_SEE_UNITE = 7;
    public static final int DIALOG_TAG_IMMERSE_GUIDE = 8;

    private Long mForm;//表单
    private int mRemindId;//提醒id
    private CustomTrigger mCustomTrigger;//自定义提醒
    private int mHandworkGuideValue;
    private long mUniteSheetId;
    /**
     * Filled once by the constructor in a fixed order; the account and label tags are not in the
     * list.
     */
    private final ArrayList<String> fragmentTagList = new ArrayList<>();

    public MainViewModel() {
        initFragmentTagList();
    }

    private void initFragmentTagList() {
        fragmentTagList.add(TAG_REPORT_FRAGMENT);
        fragmentTagList.add(TAG_FAMILY_FRAGMENT);
        fragmentTagList.add(TAG_NOTICE_FRAGMENT);
        fragmentTagList.add(TAG_BANK_CARD_FRAGMENT);
        fragmentTagList.add(TAG_FEEDBACK_FRAGMENT);
        fragmentTagList.add(TAG_SHARE_APP);
        fragmentTagList.add(TAG_LANROVAN_FINANCE);
    }

    public void setHandworkGuideValue(int handworkGuideValue) {
        this.mHandworkGuideValue = handworkGuideValue;
    }

    public int getHandworkGuideValue() {
        return mHandworkGuideValue;
    }

    public long getUniteSheetId() {
        return mUniteSheetId;
    }

    public void setUniteSheetId(long mUniteSheetId) {
        this.mUniteSheetId = mUniteSheetId;
    }

    /**
     * Reads the user from UserInfoUtil on each call instead of caching it.
     */
    public UserInfo getUser() {
        return UserInfoUtil.getInstance().getUserInfo();
    }

    public Long getForm() {
        return mForm;
    }

    public void setForm(Long form) {
        mForm = form;
    }

    public int getRemindId() {
        return mRemindId;
    }

    public void setRemindId(int remindId) {
        mRemindId = remindId;
    }

    public CustomTrigger getCustomTrigger() {
        return mCustomTrigger;
    }

    public void setCustomTrigger(CustomTrigger customTrigger) {
        mCustomTrigger = customTrigger;
    }

    public ArrayList<String> getFragmentTagList() {
        return fragmentTagList;
    }

    /**
     * Needs mCustomTrigger to be set first; the result in milliseconds is divided by 1000 to give
     * seconds.
     */
    public UserAlertClass getUserAlert() {
        UserAlertClass mAlert = new UserAlertClass();
        mAlert.setName(mCustomTrigger.getName());
        mAlert.setCircle(mCustomTrigger.getCircle());
        mAlert.setBegin_time(getNextMonthDate(mCustomTrigger.getBegin_time()) / 1000L);
        return mAlert;
    }

    /**
     * 获取下个月相同的日期
     */
    private long getNextMonthDate(long mills) {
        // Month is turned into 1-based form so it can be placed in the "M月" text parsed at the
        // end; seconds and milliseconds of the input are dropped.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mills);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        //超过12月则年份加一，月份为1
        boolean next = month + 1 > 12 ? true : false;
        year = next ? year + 1 : year;
        month = next ? 1 : month + 1;

        Date date = DateHelper.getMonthEndDate(year, month, false);//得到该月月末的时间
        String time = DateHelper.formatTime(date.getTime(), "yyyyMMddHHmm");
        // Characters 6 to 8 of the "yyyyMMddHHmm" text are the day, which gives the last day of
        // the target month.
        int end_day = Integer.parseInt(time.substring(6, 8));
        // A day past the month's end is clamped, for example day 31 followed by a 30-day month
        // gives day 30.
        day = day <= end_day ? day : end_day;
        return DateHelper.parseToMillis(year + "年" + month + "月" + day + "日 " + hour + ":" + min, "yyyy年M月d日 HH:mm");
    }
}
