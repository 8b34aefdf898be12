/*
 * Lists the bills of one category. The CatelogQueryParams from the intent goes to the injected
 * presenter's getCatelogBillList, and the results reach the RecyclerView through
 * CatelogBillListVM, which the injected view attaches on create and detaches on destroy. Bill taps
 * reload the full record from UserBillService and open BillDetailsActivity, and image taps open
 * PhotoBigPicActivity. A BillDetailModifyEvent from the event bus removes or updates rows and
 * marks the list as changed, so leaving returns RESULT_OK for the caller. EventCenter event 404
 * renames the category and reloads the list.
 */
package com.selravo.wjz.budget.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.other.PhotoBigPicActivity;
import com.selravo.wjz.budget.base.BudgetDisplayConstract;
import com.selravo.wjz.budget.entity.UserBillEntity;
import com.selravo.wjz.budget.entity.param.CatelogQueryParams;
import com.selravo.wjz.budget.event.BillDetailModifyEvent;
import com.selravo.wjz.budget.vm.CatelogBillListVM;
import com.selravo.wjz.databinding.ActivityCatelogExpenseListBinding;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.http.ImageOptionUtil;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;

import java.util.HashMap;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public class CatelogBillListActivity extends BaseBindingActivity<ActivityCatelogExpenseListBinding, CatelogBillListVM>
        implements CatelogBillListVM.ICatelogBillListWindow {


    @Inject
    BudgetDisplayConstract.BudgetDisplayPresenter mPresenter;
    @Inject
    BudgetDisplayConstract.BudgetDisplayView mView;

    private Context mContext;
    private ActivityCatelogExpenseListBinding mBinding;
    private CatelogBillListVM mCatelogBillListVM;
    private CatelogQueryParams mCatelogQueryParams;
    private NavigationBar mNavigationBar;

    //是否需要刷新预算显示界面 bill changed
    private boolean need_reload_budget_display = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_catelog_expense_list;
    }

    @Override
    protected CatelogBillListVM initViewModel() {
        mCatelogBillListVM = new CatelogBillListVM(this);
        return mCatelogBillListVM;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes first so mPresenter and mView are set before onCreate's later steps use
        // them.
        MyApplication.getComponent().inject(this);
        mContext = this;
        super.onCreate(savedInstanceState);
        mBinding = getDataBinding();
        initRecyclerView();
        mView.attachCatelogBillListVM(mCatelogBillListVM);
        // Uses mCatelogQueryParams set by parseIntent; the list is fetched once here and again
        // only on event 404.
        mPresenter.getCatelogBillList(mCatelogQueryParams);
    }

    @Override
    public void onEventMainThread(EventCenter event) {
        int eventCode = event.getEventCode();
        // Only event code 404 is handled. The list reloads even when the event carries no catalog,
        // and the title changes only when the catalog and its name are both non-null.
        if(eventCode == 404 && null != mPresenter){
            UserSheetCatalogDb userSheetCatalogDb = (UserSheetCatalogDb) event.getData();
            if(null != userSheetCatalogDb)
                mCatelogQueryParams.catelog_name = userSheetCatalogDb.getName();
            mPresenter.getCatelogBillList(mCatelogQueryParams);
            if(null != mNavigationBar && null != userSheetCatalogDb && null != userSheetCatalogDb.getName()){
                mNavigationBar.setTitle(userSheetCatalogDb.getName());
            }
        }
    }

    private void initRecyclerView() {
        // Only the layout manager is set here; the adapter is checked for null in
        // onRecyclerViewDataSetChanged.
        mBinding.rvBillList.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void parseIntent() {
        if (getIntent() != null) {
            mCatelogQueryParams = (CatelogQueryParams) getIntent().getSerializableExtra(
                    "catelog_query_params");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mView.detachCatelogBillListVM(mCatelogBillListVM);
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int navigationType) {
        // Without params the title is left as the bar's default.
        if (null != mCatelogQueryParams)
            navigationBar.setTitle(mCatelogQueryParams.catelog_name);
        mNavigationBar = navigationBar;
        mNavigationBar.setNavigationIcon(R.drawable.ic_back_white);
    }

    @Override
    public boolean onItemSelectListener(int id) {
        // An id of -1 is treated as the navigation icon. Every id returns true, so all item
        // selections count as handled here.
        if (-1 == id) {
            if (need_reload_budget_display) {
                setResult(RESULT_OK);
            }
            finish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // When bills changed, RESULT_OK is set before finishing. Otherwise the default back
        // handling runs and no result is set here.
        if (need_reload_budget_display) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRecyclerViewDataSetChanged() {
        // Skipped while no adapter is attached, so early data callbacks do nothing.
        if(null != mBinding.rvBillList.getAdapter()){
            mBinding.rvBillList.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onBillItemClick(UserBillEntity userBillEntity) {
        HashMap<String, Object> params = new HashMap<>();
        // The tapped row is reloaded by id. If the bill no longer exists, nothing opens.
        UserBillDb userBillDb = UserBillService.getInstance().getBillById(userBillEntity.getId());
        if (null != userBillDb) {
            UserBill userBill = new UserBill();
            userBill.assignment(userBillDb);
            VUserBill vUserBill = new VUserBill().assignment(userBill);
            params.put("bill_operate_type", -1);
            params.put("RespText2Bill", vUserBill);
            // The detail screen is told the bill belongs to someone else whenever its uid differs
            // from the signed-in user's uid.
            if (userBillEntity.getUid() == UserInfoUtil.getInstance().getUid())
                params.put("RespText2BillOther", false);
            else
                params.put("RespText2BillOther", true);
            params.put("Example_new", false);
            IntentUtil.startActivity(CatelogBillListActivity.this,
                    BillDetailsActivity.class, params);
        }
    }

    @Override
    public void handleImageClick(String img) {
        if (StringUtil.isNotEmpty(img)) {
            String image = !img.startsWith("file://") ? ImageOptionUtil.getOssImageUrl(getContext(), img, 1) : img;
            IntentUtil.startActivityWithExtra(getContext(), PhotoBigPicActivity.class, "urlPic", image);
        }
    }

    @Override
    protected boolean isApplyEventBus() {
        // Opts in to the base activity's event-bus setting; onBillDetailModifyEvent below is
        // reached only through that bus.
        return true;
    }

    @Subscribe
    public void onBillDetailModifyEvent(BillDetailModifyEvent modifyEvent){
        // Any modify event marks the list as changed, even for operate types other than 0 and 1,
        // which change no rows.
        need_reload_budget_display = true;
        if(modifyEvent.getOperate_type() == 0)
            mCatelogBillListVM.removeBill(modifyEvent.getUserBillEntity());
        else if(modifyEvent.getOperate_type() == 1){
            UserBillEntity userBillEntity = modifyEvent.getUserBillEntity();
            // For an update (type 1), a bill with getBaoxiao_had() == 1 is dropped from the list
            // instead of being updated in place.
            if(userBillEntity.getBaoxiao_had() == 1)
                mCatelogBillListVM.removeBill(userBillEntity);
            else
                mCatelogBillListVM.updateBill(userBillEntity);
        }
    }
}
