/*
 * Presenter for editing and saving budgets. The constructor asks the model to initialise its data.
 * Read queries send their results to the view through budgetDataListener. saveUserBudgetList turns
 * edited entities into database records on a background thread, skipping entries that carry
 * nothing new. It then builds a save request on the main thread and gives it to the model. The
 * model's answer returns through sheetBudgetSetListener, which starts a background sync when the
 * save succeeded and always tells the view. The user id, sheet ids, budget type and time must be
 * set through the setters before saving, because new records and the request are built from them.
 */
package com.selravo.wjz.budget.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.selravo.wjz.budget.base.BudgetSetContrast.BudgetSetModel;
import com.selravo.wjz.budget.base.BudgetSetContrast.BudgetSetPresenter;
import com.selravo.wjz.budget.base.BudgetSetContrast.BudgetSetView;
import com.selravo.wjz.budget.base.BudgetSetContrast.OnBudgetDataGetListener;
import com.selravo.wjz.budget.base.BudgetSetContrast.OnSheetBudgetSetListener;
import com.selravo.wjz.budget.entity.Response;
import com.selravo.wjz.budget.entity.UserBudgetEntity;
import com.selravo.wjz.budget.entity.UserCatelogBillList;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.budget.entity.request.BudgetSaveRequest;
import com.selravo.wjz.budget.entity.response.BudgetSaveResponse;
import com.selravo.wjz.common.task.TaskSynEvent;
import com.selravo.wjz.db.service.UserBudgetService;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.mvp.base.IBaseModel;
import com.selravo.wjz.mvp.base.IBaseView;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BudgetSetPresenterImpl implements BudgetSetPresenter {

    private Context                 context;
    private BudgetSetView           view;
    private BudgetSetModel          model;
    private long                    userSheetId;
    private long                    userSheetChildId;
    private long                    userId;
    private int                     sheetBudgetType;
    private String                  budgetTime;

    public BudgetSetPresenterImpl(Context context, BudgetSetView view, BudgetSetModel model) {
        this.context = context;
        this.view = view;
        this.model = model;
        // initData runs only when a model was given; with a null model the later query and save
        // calls would fail.
        if (this.model != null) {
            this.model.initData();
        }
    }

    @Override
    public IBaseModel getModel() {
        return getBudgetSetModel();
    }

    @Override
    public IBaseView getView() {
        return getBudgetSetView();
    }

    public BudgetSetView getBudgetSetView() {
        return view;
    }

    public BudgetSetModel getBudgetSetModel() {
        return model;
    }

    /**
     * Sends the single bill budget record and the category budget list to their matching view
     * notifications.
     */
    private OnBudgetDataGetListener budgetDataListener = new OnBudgetDataGetListener() {
        @Override
        public void onBillBudgetDataGet(UserBudgetDb db) {
            view.notifyBillBudgetDataGet(db);
        }

        @Override
        public void onCatelogBudgetListGet(UserCatelogBillList catelogBudgetList) {
            view.notifyCatelogBudgetDataGet(catelogBudgetList);
        }
    };

    /**
     * Receives the model's save result. The view is told in both cases, and syncing happens only
     * on success.
     */
    private OnSheetBudgetSetListener<BudgetSaveResponse> sheetBudgetSetListener = new OnSheetBudgetSetListener<BudgetSaveResponse>() {
        @Override
        public void onSheetBudgetSet(Response<BudgetSaveResponse> response) {
            // response is dereferenced without a check, so the model must never deliver null.
            if (response.isSuccess()) {
                syncBudgetData(response.getData());
            }
            view.notifyUserBudgetSetFinish(response);
        }
    };

    /**
     * we should sync the budget data after setting up
     * budget
     */
    private void syncBudgetData(BudgetSaveResponse saveResponse) {
        // Database reads and starting the sync task run off the main thread; nothing is returned
        // or posted back.
        AsyncTask<BudgetSaveResponse, Void, Void> task = new AsyncTask<BudgetSaveResponse, Void, Void>() {
            @Override
            protected Void doInBackground(BudgetSaveResponse... params) {
                // params[0] is the saveResponse passed to execute below, so the sheet id and the
                // captured fields come from the same object.
                BudgetSaveResponse response = params[0];
                if (response != null) {
                    long sheetId = response.user_sheet_id;
                    long childSheetId = saveResponse.user_sheet_child_id;
                    String budgetTime = saveResponse.budget_time;
                    long uid = saveResponse.uid;
                    //get latest budget
                    HashMap<String, Object> values = new HashMap<>();
                    // Newest update time stored locally for this sheet, child sheet, user and
                    // budget period, passed to the sync task under "wjz_user_budget_max_updated".
                    long lastest_updated = UserBudgetService.getInstance().getLatestUpdated(sheetId, childSheetId, uid, budgetTime);
                    values.put("wjz_user_budget_max_updated", lastest_updated);

                    List<UserBudgetDb> budgets = UserBudgetService.getInstance().findPendingByTime(sheetId, childSheetId, uid, budgetTime);
                    // A current uid of 0 or below adds the "guest" flag to the sync values.
                    if (UserInfoUtil.getInstance().getUid() <= 0) {
                        values.put("guest", 1);
                    }
                    // A sync task starts only when budgets are still pending for that period; with
                    // none pending the gathered values are dropped.
                    if (budgets != null && budgets.size() > 0) {
                        values.put("wjz_user_budget_list", budgets);
                        values.put("user_sheet_id", sheetId);
                        IntentUtil.startSyncTask(context, new TaskSynEvent(values, 0));
                    }

                }
                return null;
            }
        };

        task.execute(saveResponse);

    }

    @Override
    public void getUserBudgetStatus(long userSheetId, String budgetTime) {
        // Looks up the bill budget for the given sheet and period; the result arrives via
        // onBillBudgetDataGet.
        model.queryBillBudgetDb(userSheetId, budgetTime, budgetDataListener);
    }

    @Override
    public void getCatelogBudgetList(BudgetQueryParams requestParams) {
        // Only the sheet ids and time are used from requestParams; the category list arrives via
        // onCatelogBudgetListGet.
        if (requestParams != null) {
            long user_sheet_id = requestParams.user_sheet_id;
            long user_sheet_child_id = requestParams.user_sheet_child_id;
            String budget_time = requestParams.budget_time;
            model.queryCatelogBudgetList(user_sheet_id, user_sheet_child_id, budget_time, budgetDataListener);
        }
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void saveUserBudgetList(List<UserBudgetEntity> budgetList) {
        // The background step builds the list of records to save, and onPostExecute then hands
        // that list to the model on the main thread.
        AsyncTask<List<UserBudgetEntity>, Void, List<UserBudgetDb>> task = new AsyncTask<List<UserBudgetEntity>, Void, List<UserBudgetDb>>() {
            @Override
            protected List<UserBudgetDb> doInBackground(List<UserBudgetEntity>... params) {
                List<UserBudgetDb> userBudgets = new ArrayList<>();
                List<UserBudgetEntity> budgetEntities = params[0];
                if (budgetEntities != null && budgetEntities.size() > 0) {
                    for (UserBudgetEntity budgetEntity : budgetEntities) {
                        UserBudgetDb budgetDb = null;
                        // An id of 0 marks an entity with no stored record yet.
                        if (budgetEntity.id == 0) {
                            //new budget entity
                            if (budgetEntity.amount <= 0) {
                                continue;
                            }
                            // Ids, type and time come from the presenter fields as they are when
                            // this background step runs.
                            budgetEntity.applyId(userId, userSheetId, userSheetChildId);
                            budgetEntity.applySheetBudgetType(sheetBudgetType);
                            budgetEntity.applyTime(budgetTime);
                            budgetEntity.applyStatus(1, 0);
                            budgetEntity.createId();
                            budgetDb = budgetEntity.convert2BudgetDb();

                        } else {
                            //query budget in db
                            UserBudgetDb originBudget = UserBudgetService.getInstance().findById(budgetEntity.id);
                            if (originBudget != null) {
                                // Skipped as unchanged when the stored record has status -1 or
                                // below and the new amount is 0 or less, or when amount and status
                                // both match. For example, stored 500 with status 1 and entity 500
                                // with status 1 is skipped; entity 600 is updated.
                                if (originBudget.getStatus() <= -1 && budgetEntity.amount <= 0) {
                                    //unchanged
                                    continue;
                                } else if (budgetEntity.amount == originBudget.getBudget() && budgetEntity.status == originBudget.getStatus()) {
                                    //unchanged
                                    continue;
                                }

                                // A stored syncstatus of 0 is kept; only a nonzero one takes the
                                // entity's value.
                                if (originBudget.getSyncstatus() != 0) {
                                    //un-sync budget
                                    originBudget.setSyncstatus(budgetEntity.syncstatus);
                                }
                                originBudget.setStatus(budgetEntity.status);
                                originBudget.setBudget(budgetEntity.amount);
                                originBudget.setUpdated(budgetEntity.updated);
                                // A type_id of 0 is stored as null.
                                originBudget.setType_id(budgetEntity.type_id == 0 ? null : budgetEntity.type_id);
                                originBudget.setType(budgetEntity.type);
                                originBudget.setSheet_budget_type(sheetBudgetType);
                                budgetDb = originBudget;
                            } else {
                                // Id given but no row found: the record is rebuilt from the entity
                                // with the current context. Its own id is kept, and createId and
                                // applyStatus are not called.
                                budgetEntity.applyId(userId, userSheetId, userSheetChildId);
                                budgetEntity.applySheetBudgetType(sheetBudgetType);
                                budgetEntity.applyTime(budgetTime);
                                budgetDb = budgetEntity.convert2BudgetDb();
                            }
                        }
                        if (budgetDb != null) {
                            userBudgets.add(budgetDb);
                        }
                    }
                }
                return userBudgets;
            }

            @Override
            protected void onPostExecute(List<UserBudgetDb> dbList) {
                //send request to save
                BudgetSaveRequest saveRequest = new BudgetSaveRequest(userId, userSheetId, userSheetChildId, budgetTime);
                // Sent even when dbList is empty because every entry was skipped; the request
                // carries the presenter's current user, sheet ids and time.
                model.saveUserBudgetList(saveRequest, dbList, sheetBudgetSetListener);
            }
        };
        task.execute(budgetList);
    }

    @Override
    public void setUserSheetId(long user_sheet_id, long user_sheet_child_id) {
        this.userSheetId = user_sheet_id;
        this.userSheetChildId = user_sheet_child_id;
    }

    @Override
    public void setUserId(long uid) {
        this.userId = uid;
    }

    @Override
    public void setSheetBudgetType(int sheetBudgetType) {
        this.sheetBudgetType = sheetBudgetType;
    }

    @Override
    public void setBudgetTime(String budgetTime) {
        this.budgetTime = budgetTime;
    }
}
