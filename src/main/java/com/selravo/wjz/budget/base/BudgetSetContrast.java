/*
 * Declares the model, view and presenter contracts for setting budgets. The model loads a sheet's
 * category budget list and the local sheet budget row through OnBudgetDataGetListener, and saves
 * budgets through OnSheetBudgetSetListener. The view has a notify method per result, plus attach
 * and detach pairs for two view models. The presenter receives a list of UserBudgetEntity to save,
 * while the model's save takes a request object plus a separate list of UserBudgetDb rows.
 */
package com.selravo.wjz.budget.base;

import com.selravo.wjz.budget.entity.Response;
import com.selravo.wjz.budget.entity.UserBudgetEntity;
import com.selravo.wjz.budget.entity.UserCatelogBillList;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.budget.entity.request.BudgetSaveRequest;
import com.selravo.wjz.budget.entity.response.BudgetSaveResponse;
import com.selravo.wjz.budget.vm.BudgetDetailListVM;
import com.selravo.wjz.budget.vm.BudgetSetVM;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.mvp.base.IBaseModel;
import com.selravo.wjz.mvp.base.IBasePresenter;
import com.selravo.wjz.mvp.base.IBaseView;

import java.util.List;

/**
 * <P>description:预算设置接口</P>
 */

public interface BudgetSetContrast
{
    /**
     * <p>description:预算设置回调Model层</p>
     */
    interface BudgetSetModel extends IBaseModel
    {

        /**
         * <p>description:查询帐本分类预算列表</p>
         */
        void queryCatelogBudgetList(long userId, long sheetId, String budgetTime, OnBudgetDataGetListener l);


        /**
         * <p>description:保存预算</p>
         *
         * @param request 请求参数
         * @param list    本地需要添加的数据
         */
        void saveUserBudgetList(BudgetSaveRequest request, List<UserBudgetDb> list, OnSheetBudgetSetListener l);

        /**
         * <p>description:主要是去查询本地对应的帐本预算设置</p>
         */
        void queryBillBudgetDb(long userId, String budgetTime, OnBudgetDataGetListener l);
    }

    /**
     * One listener type serves both load queries, so an implementation provides both callbacks:
     * the category budget list and the single stored sheet budget row.
     */
    interface OnBudgetDataGetListener
    {
        void onCatelogBudgetListGet(UserCatelogBillList list);

        void onBillBudgetDataGet(UserBudgetDb db);
    }


    /**
     * Generic over the response payload; the view's matching notify method expects
     * Response<BudgetSaveResponse>.
     */
    interface OnSheetBudgetSetListener<DATA>
    {
        //主要是设置帐本预算情况
        void onSheetBudgetSet(Response<DATA> entity);
    }


    /**
     * <p>description:View层接口</p>
     */
    interface BudgetSetView extends IBaseView<BudgetSetPresenter>
    {
        /**
         * <p>description:注入分类列表预算设置VM实例</p>
         */
        void attachBudgetListVM(BudgetDetailListVM viewModel);

        /**
         * <p>description:注入帐本总预算VM实例</p>
         */
        void attachBudgetSetVM(BudgetSetVM viewModel);

        /**
         * <p>description:通知预算设置完毕</p>
         */
        void notifyUserBudgetSetFinish(Response<BudgetSaveResponse> budgetSetted);

        /**
         * <p>description:通知查询分类列表数据良好</p>
         */
        void notifyCatelogBudgetDataGet(UserCatelogBillList resultEntity);

        /**
         * <p>description:通知查询帐本数据良好</p>
         */
        void notifyBillBudgetDataGet(UserBudgetDb budgetDb);

        //主要是回收ViewModel
        void detachBudgetSetVM(BudgetSetVM budgetSetVM);

        /**
         * <p>description:回收数据实例</p>
         */
        void detachBudgetListVM(BudgetDetailListVM listVM);
    }

    /**
     * Besides queries and saving, the presenter exposes setters for the user id, the sheet id
     * pair, the budget time and the sheet budget type. getUserBudgetStatus takes its user id and
     * time directly instead.
     */
    interface BudgetSetPresenter extends IBasePresenter<BudgetSetView, BudgetSetModel>
    {
        void getCatelogBudgetList(BudgetQueryParams queryParams);

        void saveUserBudgetList(List<UserBudgetEntity> saveList);
    
        void setSheetBudgetType(int type);

        //查询用户预算状况
        void getUserBudgetStatus(long userId, String budgetTime);

        void setBudgetTime(String budgetTime);

        void setUserSheetId(long userSheetId, long userSheetChildId);

        void setUserId(long userId);
    }
}
