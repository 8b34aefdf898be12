/*
 * Edits a debit/credit bill on the bill details screen, extending the shared bill-operating
 * presenter. onCreate binds the content layout to this presenter and its model. When the unite
 * style is refreshed, a non-example bill gets a category grid, and its categories are loaded on a
 * background task and appended on the main thread. The delete menu and tab -1 are intercepted: the
 * first opens a delete dialog, the second submits the bill and closes the screen. Before saving,
 * sync status 9 is reset to 1.
 */
package com.selravo.wjz.mvp.presenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.databinding.ActivityDebitCreditDetailBinding;
import com.selravo.wjz.db.service.UserSheetCatalogService;
import com.selravo.wjz.db.service.UserSheetChildService;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.logic.BillHelper;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.mvp.model.BillDetailsActivityModel;
import com.selravo.wjz.mvp.view.BillDetailsActivityView;
import com.selravo.wjz.basicres.view.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 借贷账单的编辑
 */
public class DebitCrebitEditBillPresenter extends BillOperatePresenter {
    /**
     * 分类的处理
     */
    private DebitCrebitCatelogsPresenter catelogsPresenter3;

public DebitCrebitEditBillPresenter(BillDetailsActivityView v) {
    super(v);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Binds the rl_content layout so its expressions can reach this presenter and the bill
        // model.
        ActivityDebitCreditDetailBinding binding = DataBindingUtil.bind(getView().getView(R.id.rl_content));
        binding.setPresenter(this);

        binding.setModel(getViewModel());
    }

    @Override
    void updateUniteStyle(){
        super.updateUniteStyle();
        // Only these two catalog1 values show the remind row and set its hint; other values leave
        // the flag as it was.
        if(getViewModel().catelog1.get() == 82L ||
                getViewModel().catelog1.get() == 85L){
            getViewModel().isRemindVisible.set(true);
            getView().setHint(R.id.tv_set_remind, getDetailsActivity().getString(R.string.see_reminding));
        }

        // Example bills get no grid, so catelogsPresenter3 stays null; onPauseHook and onDestory
        // check for that.
        if(!isExample) {
            catelogsPresenter3 = new DebitCrebitCatelogsPresenter(getView(), catelogClickListener);
            // Must come after the grid presenter exists, since onPostExecute calls appendCatelogs
            // on it.
            openPhotoSelect();
        }
    }

    @Override
    public void onPauseHook(){
        // The keyboard is hidden before the grid is animated.
        hideKeyBoard();
        // This runs only when catelogsPresenter3 was created, which happens only when the bill is
        // not read-only.
        if(catelogsPresenter3 != null)
            getView().expandAnimation(catelogsPresenter3.getItemSize(),true);
    }

    @Override
    public void onShow(){
        Intent intent = new Intent(getDetailsActivity(), CommonActivity.class);
        // Opens CommonActivity with fragment type 2.
        intent.putExtra("fragment_type", 2);
        getDetailsActivity().startActivity(intent);
    }

    @Override
    public int getBaoxiaoType2() {
        return -1;
    }

    @Override
    protected void updateDirectionStyle(boolean isIncome){
        // Expense is the default: red, direction 0, pay channel shown. Income switches to
        // color_40c1aa, direction 1 and a hidden pay channel. Both the amount and the unit text
        // take the chosen color.
        int color = R.color.theme_red_color;
        if(isIncome){
            color = R.color.color_40c1aa;
            getViewModel().direction.set( (short)1);
            getViewModel().isPayChannelVisible.set(false);
            onIncomeStyle();
        }else{
            getViewModel().direction.set( (short)0);
            getViewModel().isPayChannelVisible.set(true);
            onExpenseStyle();

        }

        getView().setViewTextColor(R.id.et_cost,color);
        getView().setViewTextColor(R.id.tv_current_unit,color);
    }

    @Override
    protected boolean shouldShowDelete(){
        return !isExample;
    }


    /**
     * 后台加载当前账本的分类列表
     */
    @SuppressLint("StaticFieldLeak")
    private void openPhotoSelect(){

        // doInBackground runs the database lookups off the main thread; onPostExecute hands the
        // result to the grid on the main thread.
        new AsyncTask<Void, Void, List<VUserSheetCatelog>>() {
            @Override
            protected List<VUserSheetCatelog> doInBackground(Void... params) {
                UserSheetChildDb childDb = UserSheetChildService.getInstance().getChildById(getViewModel().user_sheet_child_id.get());
                // The child sheet's bg_image is used as the icon code for finding the catalog;
                // when no child is found, an empty string is passed instead.
                UserSheetCatalogDb catalogDb = BillHelper.findCatalogByIconCode(getSheetId(),childDb == null ? "":childDb.getBg_image());
                List<VUserSheetCatelog> vCatelogs = new ArrayList<>();
                if(catalogDb != null) {
                    // A non-zero Isincome picks the income list; zero picks expense.
                    boolean isIncome = catalogDb.getIsincome().shortValue() != 0;
                    List<UserSheetCatalogDb> catelogs = UserSheetCatalogService.getInstance().listSortedCatalogs(getSheetId(), isIncome);
                    if (catelogs != null)
                        for (UserSheetCatalogDb cataloi : catelogs) {
                            VUserSheetCatelog vcata = new VUserSheetCatelog().assignment(cataloi);
                            vCatelogs.add(vcata);
                        }
                }
                // Stays empty if no catalog or no list was found, in which case appendCatelogs
                // reports zero inserted items.
                return  vCatelogs;
            }

            @Override
            protected void onPostExecute(List<VUserSheetCatelog> catelogs){
                catelogsPresenter3.appendCatelogs(catelogs);
            }
        }.execute();

    }


    @Override
    public void onNavigationBarChanged(NavigationBar navigationBar, int type) {

        navigationBar.setLeftIconRes(R.drawable.ic_back_white);
        navigationBar.setTitleRes(R.string.fund_detail);
        // A single delete menu, which isInterceptBack handles.
        navigationBar.setMenuRes(new int[]{R.menu.menu_delete});
    }

    @Override
    public boolean isInterceptBack(int id){
        boolean result = false;
        switch (id){
            case R.id.action_delete:
                // Only non-example bills intercept delete (return true and show the dialog);
                // example bills fall through to the parent.
                if(!isExample) {
                    result = true;
                    getView().showDeleteDialog();
                } else {
                    result = super.isInterceptBack(id);
                }
                break;
            default:
                result = super.isInterceptBack(id);
                break;
        }
        return result;
    }

    @Override
    public void onDestory(){
        super.onDestory();
        // The parent is destroyed first; the grid presenter exists only for non-example bills.
        if(catelogsPresenter3 != null)
            catelogsPresenter3.onDestory();
    }

    @Override
    public void onTabChanged(int currentPosition, int oldPosition) {
        switch (currentPosition){
            // Only position -1 acts: it submits the bill and closes the page; other tabs do
            // nothing here.
            case -1:
                showLoginDialog();
                break;
            default:
                break;
        }

    }

    /**
     * 提交账单任务后关闭页面
     */
    private void showLoginDialog(){

        // Starts the bill task with -2, then finishes the activity as soon as the call returns.
        startBillTask(getViewModel().getUserBill(), -2);
        getDetailsActivity().finish();
    }

    @Override
    public boolean isSoundPlaying(){
        // Always reports true, whatever the state.
        return true;
    }

    @Override
    protected void onBeforeSave(){
        // Only status 9 is changed, to 1; every other status is saved unchanged.
        if(getViewModel().syncstatus.get() == 9){
            getViewModel().syncstatus.set(1);
        }
    }
}
