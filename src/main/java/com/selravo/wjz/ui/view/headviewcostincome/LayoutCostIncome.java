/*
 * A horizontal row of CostIncomeHeadLayout cells, one per type code, kept in headViews by code and
 * separated by one-pixel divider views. setItems builds the row from a comma-separated field list,
 * and rebuildDefaultItems builds it from three fixed codes with clicks disabled. bindHeadHolders
 * then pushes label text and month from IHeadHolder objects into the cells with matching codes.
 * For the budget codes it also sets the month stat and the red dot.
 */
package com.selravo.wjz.ui.view.headviewcostincome;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.home.base.IHeadHolder;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.mvp.PresenterController;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.WjzUtil;
import com.lanrovan.wjz.pref.base.SharedPrefsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LayoutCostIncome extends LinearLayout {
    private Context context;
    private List<String> typeKeys;
    private List<String> typeValues;

    /**
     * Cells by type code, cleared on each rebuild. bindHeadHolders uses the code to find the cell
     * to fill.
     */
    private Map<String, CostIncomeHeadLayout> headViews = new HashMap<>();

    /**
     * Returns the live map under the class lock. copyMapView returns a snapshot instead.
     */
    public Map<String,CostIncomeHeadLayout> getMapView() {
        synchronized (LayoutCostIncome.class) {
            return headViews;
        }
    }
    /**
     * The month (yyyyMM) the cells show; every cell is moved to the same month.
     */
    public String getSelectedMonth() {
        // Iterates a snapshot in HashMap order. When cells hold different months, the one returned
        // depends on that order, not on position in the row.
        for (CostIncomeHeadLayout head : copyMapView().values()) {
            if (head.getCurrentScrllmonth() != null) {
                return head.getCurrentScrllmonth();
            }
        }
        return null;
    }

    public Map<String,CostIncomeHeadLayout> copyMapView() {
        synchronized (LayoutCostIncome.class) {
            return new HashMap<String, CostIncomeHeadLayout>(headViews);
        }
    }
    /**
     * Clears headViews but does not remove existing child views, so the divider loop below also
     * counts anything already in the row.
     */
    public void rebuildDefaultItems() {

        headViews.clear();
        // Width 0 with weight 1 and MATCH_PARENT height gives the cells equal shares of the row
        // width.
        LayoutParams LayoutParam = new LayoutParams(0, -1, 1);

        String typeKey = "jiechu_jieru";
        addHeadLayout(typeKey,LayoutParam);
        typeKey = "lixishouru_lixizhichu";
        addHeadLayout(typeKey,LayoutParam);
        typeKey = "shoukuan_haikuan";
        addHeadLayout(typeKey ,LayoutParam);
        int leng = getChildCount();

        LayoutParams LayoutParamline = new LayoutParams(1, -1);
        int addNumber = 0;
        // Inserts a divider after every child but the last. Each insertion shifts later children,
        // which is why addNumber is added to the index. With three cells A, B, C, dividers go in
        // at indexes 1 and 3, giving A | B | C.
        for (int i = 0; i < leng; i++) {
            if (i + 1 < leng) {
                addView(getLineView(), i + 1 + addNumber, LayoutParamline);
                ++addNumber;
            }
        }
    }

    private void addHeadLayout(String value,LayoutParams LayoutParam ){
        CostIncomeHeadLayout CostIncomeHeadLayout = new CostIncomeHeadLayout(context);
        CostIncomeHeadLayout.setTypeString(value);
        CostIncomeHeadLayout.inflateLayout();
        // "0" is not "1", so the default cells are disabled.
        CostIncomeHeadLayout.setenabledClick("0");
        headViews.put(value, CostIncomeHeadLayout);
        addView(CostIncomeHeadLayout, LayoutParam);
    }

    public void setItems(String statis_field_list) {
        this.removeAllViews();

        headViews.clear();

        // An empty list leaves typeKeys as it was. Codes from an earlier call are then rebuilt,
        // and the row hides only if no call ever filled them.
        if (StringUtil.isNotEmpty(statis_field_list)) {
            typeKeys = new ArrayList<>();
            typeValues = new ArrayList<>();

            // 每项格式为 "类型|是否可点击"
            String[] strs = statis_field_list.split(",");
            for (String s : strs) {
                // Each entry must contain "|", since datas[1] is read for every kept entry.
                // Entries with type code "0" are dropped.
                String[] datas = s.split("\\|");
                if (!"0".equals(datas[0])) {
                    typeKeys.add(datas[0]);
                    typeValues.add(datas[1]);
                }

            }
        }
        if (typeKeys != null) {
            setVisibility(View.VISIBLE);

            LayoutParams LayoutParam = new LayoutParams(0, -1, 1);
            // Unknown codes get no cell, but typeValues is indexed by the same i, so each cell
            // still gets its own clickable flag.
            for (int i = 0; i < typeKeys.size(); i++) {

                String typeKey = typeKeys.get(i);
                switch (typeKey) {
                    case "1"://	本月支出
                    case "2"://	总支出
                    case "3"://	年份筛选
                    case "11":
                    case "12":
                    case "13":
                    case "21"://	本月收入
                    case "22"://	总收入
                    case "23":
                    case "24":
                    case "4":
                        CostIncomeHeadLayout CostIncomeHeadLayout = new CostIncomeHeadLayout(context);
                        CostIncomeHeadLayout.setTypeString(typeKey);
                        CostIncomeHeadLayout.inflateLayout();
                        CostIncomeHeadLayout.setenabledClick( typeValues.get(i));
                        headViews.put(typeKey, CostIncomeHeadLayout);
                        addView(CostIncomeHeadLayout, LayoutParam);
                        break;
                    default:
                        break;
                }
            }

            // Same divider placement as in rebuildDefaultItems.
            int leng = getChildCount();

            LayoutParams LayoutParamline = new LayoutParams(1, -1);
            int addNumber = 0;
            for (int i = 0; i < leng; i++) {
                if (i + 1 < leng) {
                    addView(getLineView(), i + 1 + addNumber, LayoutParamline);
                    ++addNumber;
                }
            }

        } else {
            setVisibility(View.GONE);
        }
    }

    private View getLineView() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout params come from addView.
        return layoutInflater.inflate(R.layout.layout_head_line_view, null);
    }

    /**
     * Puts every cell in example mode. The views stay enabled, but taps only show the toast.
     */
    public void setAllChildEnableFalse() {
        for (String key : headViews.keySet()) {
            headViews.get(key).setExmaple(true);
        }
    }

    public LayoutCostIncome(Context context) {
        this(context, null);
    }

    public LayoutCostIncome(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutCostIncome(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initOrientation();
    }


    private void initOrientation() {
        setOrientation(HORIZONTAL);
    }

    public void bindHeadHolders(Map<String, IHeadHolder> resultHolders) {

        if(resultHolders!=null&&resultHolders.size()>0){
            for (Map.Entry<String, IHeadHolder> entry : resultHolders.entrySet()) {

                IHeadHolder headHolder = entry.getValue();

                if(headHolder==null){
                    continue;
                }

                String typeStr = entry.getKey();

                // Holders whose key has no cell are skipped.
                CostIncomeHeadLayout layout = getMapView().get(typeStr);

                if(layout==null){
                    continue;
                }

                layout.setLabelContent(headHolder.getLabelContent());

                layout.setCurrentScrllmonth(headHolder.getMonth());

                // For budget codes, a fresh RespMonthStatClass gets only the month; openBudget
                // uses it to find budgets.
                if (TextUtils.equals(typeStr, "13") || TextUtils.equals(typeStr, "11")) {
                    RespMonthStatClass monthBudget = new RespMonthStatClass();
                    monthBudget.setMonth(headHolder.getMonth());
                    layout.setBudgetCurrentMonth(monthBudget);

                    boolean isBudgetOn = MyApplication.getComponent().getSheetBudgetPrefsManager().isBudgetOn(PresenterController.getInstance().getSheetId());

                    SharedPrefsManager manager = SharedPrefsManager.getInstance(context, "shoplist_filename");
                    // The pref defaults to true, so the dot stays hidden until "shoplist_redhot"
                    // is stored as false. Showing it also needs the budget switch on, the basic
                    // template and ownership of the current sheet.
                    Boolean isHide = manager.get("shoplist_redhot", true);
                    if (isBudgetOn && !isHide && WjzUtil.isBasicTemplate() && WjzUtil.isCurrentSheetOwner()) {
                        layout.setRedHotVisible(View.VISIBLE);
                    } else {
                        layout.setRedHotVisible(View.GONE);
                    }
                }
            }
        }
    }
}
