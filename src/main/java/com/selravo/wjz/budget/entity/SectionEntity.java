/*
 * Represents one day of bills, identified by date_format, a yyyyMMdd string, together with that
 * day's cash, expense and income totals. It serves as a header entry in the bill list. The
 * get_*_desc methods turn the date and totals into styled text through TextViewUtil,
 * isTimeInCurrentSection tests whether a timestamp falls on the day, and compareTo orders sections
 * newest first. createByTime builds a section from a timestamp, and the day's start and end times
 * are computed lazily and cached.
 */
package com.selravo.wjz.budget.entity;

import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.vm.SectionItemVM;
import com.selravo.wjz.home.util.ComponentManager;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.ui.view.TextViewUtil;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.NumberUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SectionEntity implements IModelEntity<SectionItemVM>,Comparable<SectionEntity> {
    /**
     * Every parser in this class reads it with the pattern yyyyMMdd, and createByTime writes it in
     * that form.
     */
    private String date_format;
    private double total_day_cash;
    private double total_day_expense;
    private double total_day_income;

    private boolean isExpanded=true;

    private SectionItemVM mSectionItemVM;

    /**
     * Cached day bounds; a value of 0 or less means not yet computed. setDate_format does not
     * reset them, so after the first check they keep the bounds of the date seen then.
     */
    private long day_start_time;
    private long day_end_time;

    public double getTotal_day_expense() {
        return total_day_expense;
    }

    public void setTotal_day_expense(double total_day_expense) {
        this.total_day_expense = total_day_expense;
    }

    public double getTotal_day_income() {
        return total_day_income;
    }

    public void setTotal_day_income(double total_day_income) {
        this.total_day_income = total_day_income;
    }

    public String getDate_format() {
        return date_format;
    }

    public void setDate_format(String date_format) {
        this.date_format = date_format;
    }

    public double getTotal_day_cash() {
        return total_day_cash;
    }

    public void setTotal_day_cash(double total_day_cash) {
        this.total_day_cash = total_day_cash;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    /**
     * Both ends are inclusive: a time equal to day_start_time or day_end_time counts as inside.
     */
    public boolean isTimeInCurrentSection(long time)
    {
        if(day_start_time<=0)
        {
            day_start_time= DateHelper.parseDayStartMillis(date_format);
        }

        if(day_end_time<=0)
        {
            day_end_time=DateHelper.parseDayEndMillis(date_format);
        }

        if(time<=day_end_time&&time>=day_start_time)
        {
            return true;
        }
        return false;
    }

    /**
     * Any exception from DateHelper gives null instead of a label.
     */
    private String get_weekday_desc()
    {
        try {
        return DateHelper.getDayLabel(date_format);
        }catch (Exception ex)
        {

        }
        return null;
    }

    /**
     * Turns yyyyMMdd into month and day text; a parse failure prints the stack trace and returns
     * null.
     */
    private String get_date_desc()
    {
        String urlDate=null;
        SimpleDateFormat simpleDateFormat= new SimpleDateFormat("yyyyMMdd");
        try {
            Date date=simpleDateFormat.parse(date_format);
            urlDate= DateHelper.formatDate(date,"MM月dd日");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlDate;
    }

    /**
     * Returns 今天 for today and 昨天 for yesterday. Otherwise it returns M月d日, prefixed with yyyy年
     * when the year differs from the current one.
     */
    private String get_date_desc_for_simple()
    {
        String urlDate=null;
        long currentDateTime=DateHelper.getAdjustedTimeMillis(true);
        String current_date_format=DateHelper.formatTime(currentDateTime,"yyyyMMdd");
        if(TextUtils.equals(date_format,current_date_format))
        {
            urlDate="今天";
        }else {
            //是否是昨天
            long yesterdayTime = DateHelper.getAdjustedTimeMillis(true)-24* 3600 * 1000;
            // Yesterday is taken as the adjusted current time minus 24 × 3600 × 1000 = 86,400,000
            // ms, formatted the same way as today.
            current_date_format = DateHelper.formatTime(yesterdayTime, "yyyyMMdd");
            if (TextUtils.equals(date_format, current_date_format)) {
                urlDate = "昨天";
            } else {
                String year1 = DateHelper.formatTime(currentDateTime, "yyyy");
                // If date_format cannot be parsed, getYear returns null, so the years differ and
                // the year prefix is added. The parse below then fails again, and null is
                // returned.
                String year2 = getYear(date_format);
                String format = "M月d日";
                if (!TextUtils.equals(year1, year2)) {
                    format = "yyyy年" + format;
                }

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                try {
                    Date date = simpleDateFormat.parse(date_format);
                    urlDate = DateHelper.formatDate(date, format);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return urlDate;
    }

    private String getYear(String date_format)
    {
        String date=null;
        SimpleDateFormat simpleDateFormat= new SimpleDateFormat("yyyyMMdd");
        try {
            Date mDate=simpleDateFormat.parse(date_format);
            date= DateHelper.formatDate(mDate,"yyyy");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Pairs the month-day text as title with the weekday label as subtitle; either may be null
     * when date_format does not parse.
     */
    public SpannableStringBuilder get_date_content_desc()
    {
        String date_desc=get_date_desc();
        String weekday_desce=get_weekday_desc();

        return TextViewUtil.createTitleSubtitleText(
                ComponentManager.getInstance().getContext(),
                date_desc,R.style.text_color_666666_size_14,
                weekday_desce,R.style.text_color_999999_size_11);
    }

    /**
     * The stored currency code is converted to its symbol, then the formatted total with trailing
     * zeros removed is appended to it.
     */
    public SpannableStringBuilder get_total_day_cash_desc()
    {
        String csymbol= PresenterController.getInstance().getCurrency();
        csymbol= PresenterController.getInstance().getCurrencySymbol(csymbol);
        csymbol+= NumberUtil.stripTrailingZeros(NumberUtil.formatMoney(total_day_cash));

        return TextViewUtil.createSingleStyleText(
                ComponentManager.getInstance().getContext(),
                csymbol,
                R.style.text_color_red_size_12);
    }

    /**
     * Shows the label 支出, a space and the amount, with no currency symbol, unlike the cash total.
     */
    public SpannableStringBuilder get_total_day_expense_desc()
    {
        String csymbol= "";
        csymbol+= NumberUtil.stripTrailingZeros(NumberUtil.formatMoney(total_day_expense));

        StringBuilder builder=new StringBuilder();
        builder.append("支出").append(" ").append(csymbol);

        return TextViewUtil.createSingleStyleText(
                ComponentManager.getInstance().getContext(),
                builder.toString(),
                R.style.text_color_gray_size_12);
    }

    /**
     * Same layout as the expense text, with the label 收入.
     */
    public SpannableStringBuilder get_total_day_income_desc()
    {
        String csymbol= "";
        csymbol+= NumberUtil.stripTrailingZeros(NumberUtil.formatMoney(total_day_income));

        StringBuilder builder=new StringBuilder();
        builder.append("收入").append(" ").append(csymbol);

        return TextViewUtil.createSingleStyleText(
                ComponentManager.getInstance().getContext(),
                builder.toString(),
                R.style.text_color_gray_size_12);
    }

    public SpannableStringBuilder get_simple_date_desc()
    {
        String date=get_date_desc_for_simple();

        return TextViewUtil.createSingleStyleText(ComponentManager.getInstance().getContext()
                ,date,
                R.style.text_color_gray_size_12);
    }

    /**
     * Only date_format is set; the totals are 0 and the section is expanded. Returns null if
     * formatting throws.
     */
    public static SectionEntity createByTime(long time)
    {
        try {
            String formatTime = DateHelper.formatTime(time, "yyyyMMdd");
            SectionEntity section = new SectionEntity();
            section.setDate_format(formatTime);
            return section;
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return  null;
    }


    @Override
    public void attachViewModel(SectionItemVM viewModel) {
        mSectionItemVM=viewModel;
    }

    @Override
    public SectionItemVM getViewModel() {
        return mSectionItemVM;
    }

    /**
     * Never returns 0. Two sections with the same date each compare as -1 against the other, and a
     * parse failure also gives -1.
     */
    @Override
    public int compareTo(@NonNull SectionEntity sectionEntity) {
        //newer dates sort first
        try {
            long thisTime = DateHelper.parseTimeMillisNoLog(date_format, "yyyyMMdd");
            long otherTime = DateHelper.parseTimeMillisNoLog(sectionEntity.date_format, "yyyyMMdd");
            if(thisTime<otherTime)
            {
                return 1;
            }else {
                return -1;
            }

        }catch (Exception e)
        {

        }
        return -1;
    }

}
