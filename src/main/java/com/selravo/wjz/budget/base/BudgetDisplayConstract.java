/*
 * Declares the model, view and presenter contracts for showing budgets and spending. Each of the
 * model's five queries takes a user id, two sheet ids and a budget time string, and reports back
 * through one shared listener type. The view has a notify method for each listener callback, plus
 * attach and detach pairs for three view models. The presenter takes parameter objects instead of
 * raw ids and exposes setters and getters for the user, sheet and time values.
 */
package com.selravo.wjz.budget.base;

import com.selravo.wjz.budget.entity.CatelogBillListEntity;
import com.selravo.wjz.budget.entity.SheetExpenseList;
import com.selravo.wjz.budget.entity.UserCatelogBudgetEntity;
import com.selravo.wjz.budget.entity.UserCatelogExpenseList;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.budget.entity.param.CatelogQueryParams;
import com.selravo.wjz.budget.vm.BudgetExpenseListVM;
import com.selravo.wjz.budget.vm.CatelogBillListVM;
import com.selravo.wjz.budget.vm.CatelogBudgetVM;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.mvp.base.IBaseModel;
import com.selravo.wjz.mvp.base.IBasePresenter;
import com.selravo.wjz.mvp.base.IBaseView;

/**
 * <P>description:预算显示相关接口</P>
 */

public interface BudgetDisplayConstract {

    /**
     * <p>description:预算显示Model层接口</p>
     */
    interface BudgetDisplayModel extends IBaseModel {
        /**
         * <p>description:查询用户预算以及账单记录</p>
         */
        void queryUserSheetBudget(long userId, long userSheetId, long userSheetChildId, String budgetTime, OnCatelogExpenseGetListener l);

        /**
         * <p>description:查询所有分类账单列表</p>
         */
        void queryCatelogExpenseList(long userId, long userSheetId, long userSheetChildId, String budgetTime, OnCatelogExpenseGetListener l);

        /**
         * <p>description:查询帐本消费列表</p>
         */
        void querySheetExpenseList(long userId, long userSheetId, long userSheetChildId, String budgetTime, OnCatelogExpenseGetListener l);

        /**
         * <p>description:查询分类消费记录</p>
         */
        void queryCatelogBillList(long userId, long userSheetId, long userChildSheetId, long catelogId1, String budgetTime, OnCatelogExpenseGetListener l);

        /**
         * <p>description:查询分类预算记录</p>
         */
        void queryCatelogBudget(long userId, long userSheetId, long userChildSheetId, long catelogId, String budgetTime, OnCatelogExpenseGetListener l);
    }

    /**
     * The same listener type is passed to all five model queries, so an implementation must
     * provide all five callbacks. There is one callback per result type: catelog expense list,
     * sheet expense list, catelog bill list, catelog budget, and the stored sheet budget row.
     */
    public interface OnCatelogExpenseGetListener {
        void onCatelogExpenseGet(UserCatelogExpenseList dbList);

        void onSheetExpenseListGet(SheetExpenseList userCatelogExpenseEntity);

        void onCatelogBillListGet(CatelogBillListEntity catelogBillList);

        void onCatelogBudgetGet(UserCatelogBudgetEntity entity);

        void onUserSheetBudgetGet(UserBudgetDb budgetDb);
    }

    /**
     * <p>description:预算显示View层接口</p>
     */
    interface BudgetDisplayView extends IBaseView<BudgetDisplayPresenter> {
        /**
         * <p>description:通知帐本消费记录查询完毕</p>
         */
        void notifySheetExpenseListGet(SheetExpenseList sheetExpenseList);

        /**
         * <p>description:通知分类消费记录查询完毕</p>
         */
        void notifyCatelogExpenseGet(UserCatelogExpenseList expenseLists);

        /**
         * <p>description:通知分类的预算花费账单数据获取完毕</p>
         */
        void notifyCatelogBillListGet(CatelogBillListEntity billList);

        /**
         * <p>description:通知分类预算对象获取完毕</p>
         */
        void notifyCatelogBudgetGet(UserCatelogBudgetEntity budgetEntity);


        /**
         * <p>description:通知账本预算记录查询完毕</p>
         */
        void notifyUserSheetBudgetGet(UserBudgetDb userBudgetDb);

        /**
         * <p>description:将所有分类数据ViewModel实例添加到View层</p>
         */
        void attachBudgetExpenseListVM(BudgetExpenseListVM viewModel);

        /**
         * <p>description:将分类预算列表实例添加到View层</p>
         */
        void attachCatelogBillListVM(CatelogBillListVM viewModel);

        /**
         * <p>description:将分类预算ViewModel实例添加到View层</p>
         */
        void attachCatelogBudgetVM(CatelogBudgetVM viewModel);

        /**
         * <p>description:释放掉分类的花费账单数据</p>
         */
        void detachCatelogBillListVM(CatelogBillListVM billListVM);

        /**
         * <p>description:释放掉分类预算的数据</p>
         */
        void detachCatelogBudgetVM(CatelogBudgetVM budgetVM);

        /**
         * <p>description:释放掉分支列表数据VM</p>
         */
        void detachBudgetExpenseListVM(BudgetExpenseListVM listVM);
    }

    /**
     * Query methods here take BudgetQueryParams or CatelogQueryParams objects, while the matching
     * model methods take separate long ids and a time string.
     */
    interface BudgetDisplayPresenter extends IBasePresenter<BudgetDisplayView, BudgetDisplayModel> {
        /**
         * <p>description:查询用户帐本预算</p>
         */
        void getUserSheetBudget(BudgetQueryParams params);

        void getCatelogExpenseList(BudgetQueryParams params);

        void getSheetExpenseList(BudgetQueryParams params);

        void getCatelogBillList(CatelogQueryParams catelogQueryParams);

        /**
         * <p>description:主要是获取分类的花费以及预算的数据</p>
         */
        void getCatelogBudget(CatelogQueryParams catelogQueryParams);

        /**
         * Sets the sheet id and the child sheet id in one call, matching the pair of ids that
         * every model query takes together.
         */
        void setUserSheetId(long userSheetId, long userSheetChildId);

        void setBudgetTime(String budgetTime);

        /**
         * These getters return the user, sheet and time values, which line up with the leading
         * arguments of the model queries.
         */
        long getUserId();

        void setUserId(long userId);

        long getUserSheetId();

        long getUserSheetChildId();

        String getBudgetTime();

        /**
         * The sheet budget type is passed as a plain int.
         */
        void setSheetBudgetType(int sheetBudgetType);
    }
}
