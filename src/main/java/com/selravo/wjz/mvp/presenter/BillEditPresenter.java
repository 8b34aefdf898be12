/*
 * Edit-mode bill presenter on top of BillOperatePresenter. It creates a BillCatelogsPresenter the
 * first time the style updates for a non-example bill, saves content on pause, and routes the
 * delete menu to a confirm dialog. After a sync, it swaps the local id for the server id. The
 * catalog presenter is null for example bills, so every use of it is null-checked.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.Intent;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.budget.event.BillDetailModifyEvent;
import com.selravo.wjz.logic.GuideHelper;
import com.selravo.wjz.model.api.HpUserBill;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.model.BillCatelogsModel;
import com.selravo.wjz.mvp.view.BillDetailsActivityView;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.utils.FileUtil;
import com.selravo.wjz.utils.PathUtil;
import com.lanrovan.wjz.tool.StringUtil;

import java.util.List;

public class BillEditPresenter extends BillOperatePresenter implements PresenterController.SynStateListener {

    public BillEditPresenter(BillDetailsActivityView v) {
        super(v);
    }

    @Override
    void updateUniteStyle() {
        super.updateUniteStyle();
        if (!isExample && catelogsPresenter == null) {
            catelogsPresenter = new BillCatelogsPresenter(getView(), new BillCatelogsModel(), catelogClickListener, isIncome);
            catelogsPresenter.onCreate();
        }
        refreshViews();
        if (!isIncome && getModel().isBaoxiaoVisible.get() && !isExample) {
            getView().getView(R.id.tv_reimbursing).post(new Runnable() {
                @Override
                public void run() {
                    GuideHelper.showSelectReimbursingGuide(getActivity(), getView().getView(R.id.tv_reimbursing));
                }
            });
        }

        if (getModel().getTempleteHomeShow() == 2) {
            getModel().isRemindVisible.set(true);
            getView().setHint(R.id.tv_set_remind, getActivity().getString(R.string.see_reminding));
        }
    }

    @Override
    public void onPauseHook() {
        // Content is saved before the pause. The expand call is skipped for example bills, whose
        // catelogsPresenter stays null.
        saveBillContent();
        if (catelogsPresenter != null) {
            getView().expandAnimation(catelogsPresenter.getExpandViewHeight(), true);
        }
    }

    @Override
    protected boolean shouldShowDelete() {
        // Example bills hide the delete action.
        return !isExample;
    }
    @Override
    public void onDestory() {
        super.onDestory();
        // The child presenter is torn down after this presenter's own teardown.
        if(catelogsPresenter != null){
            catelogsPresenter.onDestory();
        }
    }

    @Override
    public void onTabChanged(int newTab, int oldTab) {
        // Only tab -1 triggers an action; every other tab is ignored.
        switch (newTab) {
            case -1:
                openPhotoSelect();
                break;
            default:
                break;
        }
    }

    @Override
    public int getBaoxiaoType2() {
        return -1;
    }

    @Override
    public void onNavigationBarChanged(NavigationBar navigationBar, int type) {
        super.onNavigationBarChanged(navigationBar, type);
        // Applied after super so this icon and the single delete menu replace whatever the parent
        // set.
        navigationBar.setNavigationIcon(R.drawable.ic_back_white);

        navigationBar.setMenus(new int[]{
                R.menu.menu_delete
        });
    }


    @Override
    protected void onBeforeSave() {
        //设置同步状态为等待同步
        if(getModel().syncstatus.get() == 9){
            getModel().syncstatus.set(1);
        }
    }

    @Override
    public void synCompleted(RespTBase<RespSyncData> data, int syncType, int syncResultType) {
        if (data != null) {
            RespSyncData syncData = data.getData();
            if (syncData != null) {
                List<HpUserBill> billList = syncData.getUser_bill_list();
                if (billList != null) {
                    for (HpUserBill item : billList) {
                        if (item.getCid() != null && item.getCid().longValue() == getModel().id.get()) {
                            getModel().id.set(item.getId().longValue());
                            getModel().syncstatus.set(9);
                            //更新状态
                            getModel().status.set(item.getStatus());
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onShow() {
        // Opens CommonActivity with fragment_type 2.
        Intent intent = new Intent(getActivity(), CommonActivity.class);
        intent.putExtra("fragment_type", 2);
        getActivity().startActivity(intent);
    }

    @Override
    public Base.TransitionMode getTransitionMode() {
        return Base.TransitionMode.RIGHT;
    }

    /**
     * 打开相册操作
     */
    private void openPhotoSelect() {
        // Any existing sound file is deleted first. A bill task with code -2 then starts, a modify
        // event with operate type 0 is posted when the model is a VUserBill, and the activity
        // finishes.
        if (StringUtil.isNotEmpty(getModel().soundPath.get())) {
            String oldSoundPath = PathUtil.getInstance().getPathFromUrl(getModel().soundPath.get());
            FileUtil.getInstance().deleteFile(oldSoundPath);
        }
        startBillTask(getModel().getUserBill(), -2);
        if(getModel() instanceof VUserBill) {
            VUserBill bill= getModel();
            new BillDetailModifyEvent.Builder().setOperateType(0).setUserBill(bill.convert2UserBillEntity()).buildEvent().post();
        }
        getActivity().finish();
    }

    @Override
    public boolean isInterceptBack(int menuItemId) {
        // For non-example bills the delete menu opens a confirm dialog and the back is consumed;
        // anything else is left to the parent.
        if (menuItemId == R.id.action_delete && !isExample) {
            getView().showDeleteDialog();
            return true;
        }
        return super.isInterceptBack(menuItemId);
    }
}
