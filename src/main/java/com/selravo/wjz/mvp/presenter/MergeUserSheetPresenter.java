/*
 * Runs the screen that appears when guest account books on the device conflict with a signed-in
 * user's data, and offers to merge the guest data or delete it. The constructor creates the model,
 * inflates the data-bound layout and gives the layout the model's local and cloud info plus this
 * presenter, so the layout can call mergeGuestData and deleteGuestData. A merge runs as a
 * background task; the screen closes when userSheetsChange reports change type 2. A deletion
 * closes the screen from the model's completion callback.
 */
package com.selravo.wjz.mvp.presenter;

import android.databinding.DataBindingUtil;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.sheet.MergeUserSheetActivity;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.common.task.TaskMergeUserSheetEvent;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.databinding.ActivityMergeUserSheetBinding;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.IView;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.model.MergeUserSheetModel;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.UmengUtil;

import java.util.List;

public class MergeUserSheetPresenter extends BasePresenter<IView,MergeUserSheetModel>
        implements PresenterController.SheetChangeListener,PresenterController.SynStateListener{


    public MergeUserSheetPresenter(IView view) {
        super(view);
        // The model is set before the binding is built, so getViewModel() already returns it when
        // the local and cloud info are bound below.
        setViewModel(new MergeUserSheetModel(getSheetActivity()));
        ActivityMergeUserSheetBinding binding= DataBindingUtil.setContentView(getSheetActivity(), R.layout.activity_merge_user_sheet);
        binding.setSourceInfo(getViewModel().locationInfo);
        binding.setTargetInfo(getViewModel().cloudInfo);
        binding.setPresenter(this);
    }

    @Override
    protected Base getActivity2() {
        return getSheetActivity();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView tv=(TextView) getView().getView(R.id.tv_merge_prompt);
        tv.setText(R.string.data_conflict_prompt);
    }

    /**
     * 合并游客数据
     */
    public void mergeGuestData() {
        // The loading view shown here is hidden only when userSheetsChange receives change type 2.
        getSheetActivity().showLoadingView(false,getSheetActivity().getString(R.string.merging_guest_data));
        IntentUtil.startTask(getSheetActivity(),new TaskMergeUserSheetEvent());

    }

    /**
     * 删除游客数据
     */
    public void deleteGuestData() {
        getSheetActivity().showLoadingView(false,getSheetActivity().getString(R.string.deleting_guest_data));
        // The callback receives the number of deleted guest books, then restores the sheet data,
        // hides the loading view and closes the screen.
        getViewModel().deleteVisitorData(new TaskFinish<Integer>() {
            @Override
            public void finish(Integer integer) {
                //删除游客账户后 还原账本数据
                PresenterController.getInstance().restoreSheet();
                Log.d(tag,"删除"+integer+"个游客账本");
                getSheetActivity().hideLoadingView(true);
                getSheetActivity().finish();
            }
        });
        //游客转正
        UmengUtil.reportEvent(getSheetActivity(),"guest_to_user");

    }

    @Override
    public void userSheetsChange(UserSheetDb mUserSheetDbMerged, int changeType) {
        // Only change type 2 is handled; all other values are ignored.
        switch (changeType){
            case 2:
                UmengUtil.reportEvent(getSheetActivity(),"guest_to_user");
                getSheetActivity().hideLoadingView(true);
                getSheetActivity().finish();
                break;
        }
    }

    @Override
    public void userSheetsChange(List<UserSheetDb> userSheets, int changeType) {

    }


    /**
     * Casts the view, so this presenter must be created with a MergeUserSheetActivity.
     */
    protected MergeUserSheetActivity getSheetActivity() {
        return (MergeUserSheetActivity) getView();
    }

    @Override
    public void synCompleted(RespTBase<RespSyncData> respSyncData, int syncType, int syncNumber) {
        // Re-runs the model's data initialisation after any sync, whatever the sync type or count.
        getViewModel().iniData();
    }
}
