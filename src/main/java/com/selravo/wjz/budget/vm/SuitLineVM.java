/*
 * Turns a month's budget sheet into chart lines and summary fields for a budget chart. buildLines
 * is the single entry point. It sets the month's display start and end dates, the forecast total
 * and whether spending is within budget, then rebuilds lines from the per-date cash points. The
 * actual curve is split into a normal line and an over-budget line that meet where spending
 * crosses the budget. While days remain, a forecast line projects the daily average to the month's
 * end. The public fields are read after buildLines returns.
 */
package com.selravo.wjz.budget.vm;

import android.content.Context;
import android.graphics.Color;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.chart.Line;
import com.selravo.wjz.budget.chart.Point;
import com.selravo.wjz.budget.entity.SheetDateExpense;
import com.selravo.wjz.budget.entity.SheetExpenseList;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class SuitLineVM {
    /**
     * True when the sheet budget is at least the current total cash.
     */
    public boolean withinBudget;

    public String startDate;
    public String endDate;
    /**
     * Index of the month's final day, total days minus one; forecast points that run to the
     * month's end land here.
     */
    public int lastIndex;

    /**
     * Equals the budget when within budget; otherwise the sheet's month forecast while days
     * remain, or the current total once none remain.
     */
    public float forecastExpense;

    public List<Line> lines = new ArrayList<>();

    private Context context;

    private int overColor; // 超出预算的颜色
    private int normalColor; // 正常范围内的颜色

    public SuitLineVM(Context ctx) {
        this.context = ctx;
        this.overColor = Color.parseColor("#FF5A5B");
        this.normalColor = Color.parseColor("#3FBEA8");
    }

    /**
     * 转换生成Line列表
     */
    public void buildLines(SheetExpenseList expenseList) {
        // A null sheet leaves every field from the previous call unchanged.
        if (expenseList == null)
            return;
        lastIndex = expenseList.getTotal_days() - 1;
        double budgetValue = expenseList.getSheet_budget();
        double totalCash = expenseList.getCurrent_total_cash();
        int jzDays = expenseList.getJz_days();
        int totalDays = expenseList.getTotal_days();
        int remainingDays = totalDays - jzDays;
        // avgCash spreads the current total over jzDays and drives both forecast branches below.
        double avgCash = expenseList.getCurrent_total_cash() / jzDays;
        String sheetTime = expenseList.getBudget_time();
        long startTime = DateHelper.getMonthStartTime(sheetTime, "yyyyMM");
        long endTime = DateHelper.getMonthEndTime(sheetTime, "yyyyMM");
        String start = DateHelper.formatTime(startTime, "MM-dd");
        String end = DateHelper.formatTime(endTime, "MM-dd");
        startDate = DateHelper.formatDisplayDate(start);
        endDate = DateHelper.formatDisplayDate(end);
        if (budgetValue >= totalCash) {
            forecastExpense = (float) budgetValue;
            withinBudget = true;
        } else {
            if (remainingDays > 0) {
                forecastExpense = (float) expenseList.getMonthForcastExpense();
            } else {
                forecastExpense = (float) totalCash;
            }
            withinBudget = false;
        }

        // lines is cleared only after the summary fields are set, so an empty date list still
        // updates them but leaves no lines.
        lines.clear();
        List<SheetDateExpense> expenseItems = expenseList.getDateExpenseList();
        if (expenseItems == null || expenseItems.size() == 0)
            return;
        SheetDateExpense lastExpense = expenseItems.get(expenseItems.size() - 1);
        // 实际预算曲线
        if (expenseItems != null && expenseItems.size() > 0) {
            int index = 0;
            Line line = new Line();
            List<Point> renderPoints = new ArrayList<>();
            Line overLine = new Line();
            List<Point> overRenderPoints = new ArrayList<>();
            // These two flags mark the switch from the normal line to the over line, which happens
            // at most once.
            boolean needAddPoint = false;
            boolean hasAddedPoint = false;
            while (index < expenseItems.size()) {
                SheetDateExpense expense = expenseItems.get(index);
                // The switch happens at the first point above budget whose next point is also
                // above budget, or at index 0 if the first point is already above. With budget 100
                // and cash 40, 80, 120, 150, the switch is at 120: the normal line gets 40, 80,
                // 120 and the over line gets 120, 150, sharing 120 so the two join. A lone point
                // above budget followed by one at or below stays on the normal line.
                if (hasAddedPoint == false && expense.getCash() > budgetValue) {
                    if ((index + 1) <= (expenseItems.size() - 1) && (expenseItems.get(index + 1)).getCash() > budgetValue) {
                        needAddPoint = true;
                        hasAddedPoint = true;
                    }
                    // When the first point is already over, no point is shared and the normal line
                    // stays empty.
                    if (index == 0) {
                        needAddPoint = false;
                        hasAddedPoint = true;
                    }
                }
                Point point = new Point(expense.getIndex(), (float) expense.getCash());
                point.setLabel(DateHelper.formatDisplayDate(DateHelper.convertFormat(expense.getDate_desc(), "yyyyMMdd", "MM-dd")));
                point.setTag(context.getResources().getString(R.string.format_money_unit,
                        NumberUtil
                                .stripTrailingZeros(NumberUtil
                                        .toTwoDecimalString(NumberUtil
                                                .round(expense.getCash(), 2)))));
                // Each point's level reflects its own cash against the budget, whichever line it
                // lands on.
                point.setLevel(expense.getCash() > budgetValue ? overColor : normalColor);
                // 重叠需要额外加量子点
                if (hasAddedPoint == false) {
                    renderPoints.add(point);
                } else {
                    if (needAddPoint == true) {
                        renderPoints.add(point);
                        needAddPoint = false;
                    }
                    overRenderPoints.add(point);
                }
                index++;
            }
            // Both lines are added even if one has no points; the normal line uses mode 0 and the
            // over line mode 2.
            line.setPoints(renderPoints);
            line.setMinValue(normalColor);
            line.setPadding(normalColor);
            line.setMode(0);
            lines.add(line);

            overLine.setPoints(overRenderPoints);
            overLine.setMinValue(overColor);
            overLine.setPadding(overColor);
            overLine.setMode(2);
            lines.add(overLine);
        }

        // 预测曲线
        if (remainingDays > 0) {
            // 当前未超支
            if (budgetValue >= totalCash && jzDays > 7) {
                // A forecast is drawn only while days remain, and for a month still within budget
                // only after more than 7 recorded days. A month within budget with 7 or fewer
                // recorded days gets no forecast line.
                Line forecastLine = new Line();
                List<Point> renderPoints = new ArrayList<>();

                Point point = new Point(lastExpense.getIndex(), (float) lastExpense.getCash());
                point.setLabel(DateHelper.formatDisplayDate(DateHelper.convertFormat(lastExpense.getDate_desc(), "yyyyMMdd", "MM-dd")));
                point.setTag(context.getResources().getString(R.string.format_money_unit,
                        NumberUtil
                                .stripTrailingZeros(NumberUtil
                                        .toTwoDecimalString(NumberUtil
                                                .round(lastExpense.getCash(), 2)))));
                point.setLevel(normalColor);
                renderPoints.add(point);

                // Projects the daily average over the whole month.
                double finalCash = totalDays * avgCash;
                if (finalCash >= budgetValue) {
                    // 预测超支
                    float disDays = (float) ((budgetValue - totalCash) / avgCash);
                    // If the projection reaches the budget, the line ends where the budget is hit.
                    // Budget 3000 and total 2000 after 10 days at 200 a day give disDays 5, a
                    // point 5 indices after the last one at height 3000, and an overspend date 15
                    // days after the month start.
                    Point ptp = new Point(lastExpense.getIndex() + disDays, (float) budgetValue);
                    long overDate = 0;
                    // Whole-day offsets add whole days to the start time; fractional offsets are
                    // multiplied by a float day length, so the date can fall partway through a
                    // day.
                    if (Math.floor(disDays) == disDays) {
                        overDate = (long) (startTime + (jzDays + Math.floor(disDays)) * (1000 * 60 * 60 * 24));
                    } else {
                        overDate = (long) (startTime + (jzDays + disDays) * (1000 * 60 * 60 * 24f));
                    }
                    ptp.setTag(context.getResources().getString(R.string.format_forcast_over_spend_date,
                            DateHelper.formatDisplayDate(DateHelper.formatTime(overDate, "MM-dd"))));
                    renderPoints.add(ptp);
                } else {
                    // 预测未超支
                    Point ptp = new Point(totalDays - 1, (float) finalCash);
                    // Otherwise the line ends on the last day at the projected total: 800 spent in
                    // 10 of 30 days projects 2400, below a 3000 budget.
                    ptp.setTag(context.getResources().getString(R.string.format_forcast_expense_in_end,
                            NumberUtil
                                    .stripTrailingZeros(NumberUtil
                                            .toTwoDecimalString(NumberUtil
                                                    .round(finalCash, 2)))));
                    renderPoints.add(ptp);
                }

                forecastLine.setPoints(renderPoints);
                forecastLine.setMinValue(normalColor);
                // Forecast lines use mode 1.
                forecastLine.setMode(1);
                lines.add(forecastLine);
            } else if (totalCash > budgetValue) {
                // 预测超支
                Line forecastLine = new Line();
                // Already over budget: the line starts from the last point in the over color and
                // ends on the last day, tagged with the projected overspend. For example, 3300
                // spent in 15 of 30 days projects 6600, which is 3600 above a 3000 budget.
                List<Point> renderPoints = new ArrayList<>();

                Point point = new Point(lastExpense.getIndex(), (float) lastExpense.getCash());
                point.setLabel(DateHelper.formatDisplayDate(DateHelper.convertFormat(lastExpense.getDate_desc(), "yyyyMMdd", "MM-dd")));
                point.setTag(context.getResources().getString(R.string.format_money_unit,
                        NumberUtil
                                .stripTrailingZeros(NumberUtil
                                        .toTwoDecimalString(NumberUtil
                                                .round(lastExpense.getCash(), 2)))));
                point.setLevel(overColor);
                renderPoints.add(point);

                double finalCash = totalDays * avgCash;
                // 预测超支
                Point ptp = new Point(totalDays - 1, (float) finalCash);
                ptp.setTag(context.getResources().getString(R.string.format_forcast_over_spend_cash,
                        NumberUtil
                                .stripTrailingZeros(NumberUtil
                                        .toTwoDecimalString(NumberUtil
                                                .round(finalCash - budgetValue, 2)))));
                renderPoints.add(ptp);

                forecastLine.setPoints(renderPoints);
                forecastLine.setMinValue(overColor);
                forecastLine.setMode(1);
                lines.add(forecastLine);
            }
        }
    }
}
