/*
 * Drives the confirmation screen for merging one user sheet into another. The constructor reads
 * the two sheet ids from the launching intent into a ConfirmFuseModel. onCreate asks the model to
 * load its data and renders a section each time the load callback reports an index. The user
 * confirms in a dialog, which sends a TaskFuseUserSheetEvent; fuseFinish, the
 * FuseUserSheetListener callback, then handles the outcome. Each section appends TableRows to
 * tl_sheet_info, with the sheet being merged in the left column and the target sheet in the right.
 */
package com.selravo.wjz.mvp.presenter.sheet;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.ViewManager;
import com.selravo.wjz.activity.sheet.ConfirmFuseActivity;
import com.selravo.wjz.common.task.TaskFuseUserSheetEvent;
import com.selravo.wjz.common.task.TaskSynEvent;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.db.service.CountryExchangeService;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.service.CardListReqTaskEvent;
import com.selravo.wjz.home.util.EventNotifyManager;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.model.ConfirmFuseModel;
import com.selravo.wjz.mvp.view.ConfirmFuseView;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConfirmFusePresenter extends BasePresenter<ConfirmFuseView,ConfirmFuseModel> implements PresenterController.FuseUserSheetListener{

    public ConfirmFusePresenter(ConfirmFuseView confirmFuseView) {
        super(confirmFuseView);
        // The merge needs both sheet ids from the intent extras; without extras the activity is
        // finished and the presenter disabled, so no model is set and onCreate skips loading.
        Bundle bundle=getFuseActivity().getIntent().getExtras();
        if(bundle==null){
            getFuseActivity().finish();
            setEnabled2(false);
        }else {
            // The key strings must match the ones the launching screen puts in the extras,
            // spelling included, or getLong returns 0 for the missing key.
            setViewModel(new ConfirmFuseModel(bundle.getLong("traget_sheet_id"),bundle.getLong("be_merge_sheet_id")));
        }
    }

    @Override
    protected Base getActivity2() {
        return getFuseActivity();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The model is null when the constructor found no extras, so loading is skipped rather
        // than failing.
        if(getViewModel()!=null){
            getViewModel().initDataFinish(new TaskFinish() {
                @Override
                public void finish(Object obj) {
                    // The callback object is cast to Integer, so the model must report the section
                    // index as an Integer; any other type throws ClassCastException.
                    showSection((Integer)obj);
                }
            },0);
        }
    }

    @Override
    public void fuseFinish(boolean isSuccess,long targetSheetId) {
        // The loading view is hidden on both success and failure, because onFuseDialogClick showed
        // it before sending the merge task.
        getFuseActivity().hideLoadingView(true);
        if(isSuccess){
            // Code 3 is passed with the merged (source) sheet, not the target, so the controller
            // updates its state for the sheet that no longer exists after the merge.
            PresenterController.getInstance().changeUserSheet(getViewModel().getBeMergeSheet(),3);
            ViewManager viewManager = ViewManager.getInstance();
            viewManager.finishAllExceptMainView();

            List<Long> sheetIdList = new ArrayList<>();
            sheetIdList.add(targetSheetId);
            // Only the target sheet id is synced, since after the merge it holds the combined
            // data; the event is sent through the application context because the fuse activity
            // has just been finished.
            TaskSynEvent taskSynEvent = new TaskSynEvent(2, sheetIdList);
            IntentUtil.sendTaskEvent(MyApplication.getInstance().getAppContext(), taskSynEvent);

            // Refresh the card list when the merged sheet is not the current one
            if(getViewModel().getBeMergeSheet().getId()!= PresenterController.getInstance().getSheetId()) {
                // The card-list request uses the current sheet's template id, and it is only sent
                // when the builder returns an event.
                CardListReqTaskEvent event=EventNotifyManager.getInstance().buildCardListReqEvent(PresenterController.getInstance().getSheetTempleteId(), UserInfoUtil.getInstance().getUid(), 1007);
                if(event!=null){
                    IntentUtil.sendTaskEvent(getFuseActivity(), event);
                }
            }
        }else{
            getFuseActivity().showToast(getFuseActivity().getString(R.string.merge_sheet_fail));
        }
    }

    public void showFuseSheetPrompt(){
        getView().showDialog(R.string.fuse_sheet_prompt, getFuseActivity().getString(R.string.fuse_sheet_prompt_content), R.string.cancel, R.string.sure, 0);
    }

    public void onFuseDialogClick(int status, int requestCode) {
        // Only status -1 starts the merge; any other dialog result, such as cancel, does nothing.
        if(status==-1){
            getFuseActivity().showLoadingView(false,
                    getFuseActivity().getString(R.string.please_do_not_shut_application_when_merging_sheet));
            // The event carries the target id first and the merged sheet id second; swapping them
            // would merge in the opposite direction.
            TaskFuseUserSheetEvent event=new TaskFuseUserSheetEvent(getViewModel().getTargetSheet().getId(),
                    getViewModel().getBeMergeSheet().getId());
            IntentUtil.sendTaskEvent(getFuseActivity(), event);
        }
    }

    protected ConfirmFuseActivity getFuseActivity() {
        // The presenter's view must be a ConfirmFuseActivity, otherwise this cast throws
        // ClassCastException.
        return (ConfirmFuseActivity)getView();
    }

    private void showSection(int index){
        // Index 2 is the last section, so the title is scrolled to the top only after categories
        // are drawn; indexes outside 0 to 2 render nothing.
        switch (index){
            case 0:
                showSheetInfo();
                break;
            case 1:
                showMemberInfo();
                break;
            case 2:
                showCategoryInfo();
                getView().initTitleToTop();
                break;
        }
    }

    private void showSheetInfo() {
        UserSheetDb beMergeSheet = getViewModel().getBeMergeSheet();
        UserSheetDb targetSheet=getViewModel().getTargetSheet();
        // If either sheet failed to load, the whole sheet block is omitted rather than showing
        // half a comparison.
        if(beMergeSheet!=null&&targetSheet!=null){
            TableRow tableRow = getView().initContextTableRow();
            TextView textViewLeft = getView().initLeftTextView(getFuseActivity().getString(R.string.theme));
            // The merged sheet's cover gets the red destroy icon and the target's gets the green
            // exist icon, because the source sheet is removed by the merge.
            LinearLayout linearLayoutBefore=getView().initCoverView(beMergeSheet.getName(),beMergeSheet.getBg_color(),beMergeSheet.getBg_image(),R.drawable.ic_destroy_red);
            LinearLayout linearLayoutAfter=getView().initCoverView(targetSheet.getName(), targetSheet.getBg_color(), targetSheet.getBg_image(), R.drawable.ic_exist_green);
            tableRow.addView(textViewLeft);
            tableRow.addView(linearLayoutBefore);
            tableRow.addView(linearLayoutAfter);

            TableRow nameRow=getView().getOneRow(getFuseActivity().getString(R.string.name), beMergeSheet.getName(),targetSheet.getName());
            String currencyBefore=CountryExchangeService.getInstance().getCurrencyName(beMergeSheet.getCurrency());
            String currencyAfter=CountryExchangeService.getInstance().getCurrencyName(targetSheet.getCurrency());
            TableRow currencyRow=getView().getOneRow(getFuseActivity().getString(R.string.domestic_currency), currencyBefore, currencyAfter);
            // The begin-of-month value is shown as the number followed by the localized day
            // string, for example 5 plus the day label.
            String beginMonthBefore=beMergeSheet.getBegin_of_month()+getFuseActivity().getString(R.string.day);
            String beginMonthAfter=targetSheet.getBegin_of_month()+getFuseActivity().getString(R.string.day);
            TableRow beginDayRow=getView().getOneRow(getFuseActivity().getString(R.string.begin_of_month),beginMonthBefore,beginMonthAfter);

            TableLayout tableLayout=(TableLayout)getView().getView(R.id.tl_sheet_info);
            tableLayout.addView(tableRow);
            tableLayout.addView(nameRow);
            tableLayout.addView(currencyRow);
            tableLayout.addView(beginDayRow);
        }
    }

    private void showMemberInfo() {
        // The member row is built when either side has members; an empty source list still shows
        // the target's members.
        if(getViewModel().getBeMergeMembers().size()>0||getViewModel().getTargetMemberMap().size()>0){
            TableRow tableRow = getView().initContextTableRow();
            TextView textViewLeft = getView().initLeftTextView(getFuseActivity().getString(R.string.member));
            List<View> removeViewList=new ArrayList<View>();
            List<View> contentViewListBefore=new ArrayList<View>();
            List<View> contentViewListAfter=new ArrayList<View>();
            for (UserMemberDb userMember:getViewModel().getBeMergeMembers()){
                // Status -1 marks a deleted member, so deleted source members are skipped.
                if(userMember.getStatus()>-1){
                    UserMemberDb userMemberAfter= getViewModel().getUserMember(userMember.getName());
                    // A source member with no live namesake in the target is kept with a green
                    // icon; one that matches a live target member by name is shown as red on the
                    // left, paired with the green target entry on the right.
                    if(userMemberAfter==null||userMemberAfter.getStatus()==-1){
                        removeViewList.add(getView().initContextTextView(userMember.getName(),R.drawable.ic_exist_green));
                    }else{
                        TextView textViewBefore=getView().initContextTextView(userMember.getName(), R.drawable.ic_destroy_red);
                        TextView textViewAfter =getView().initContextTextView(userMemberAfter.getName(),R.drawable.ic_exist_green);
                        contentViewListBefore.add(textViewBefore);
                        contentViewListAfter.add(textViewAfter);
                    }
                }
            }
            // index is the last position in removeViewList, so it is -1 when no source member is
            // carried over.
            int index=removeViewList.size()-1;

            List<View> targetViewList = new ArrayList<View>();
            int index1=0;
            // Pad the left column so it is at least as long as the target member column
            for (Map.Entry<String,UserMemberDb> entry1:getViewModel().getTargetMemberMap().entrySet()){
                View targetView=getView().initContextTextView(entry1.getValue().getName(),R.drawable.ic_exist_green);
                targetViewList.add(targetView);
                // Example: with 2 carried-over members (index 1) and 4 target entries, the entries
                // at index1 2 and 3 each add a blank, so removeViewList also has 4 views.
                if(index1>index){
                    View beMergeView=getView().initContextTextView("",0);
                    removeViewList.add(beMergeView);
                    index++;
                }
                index1++;
            }
            // After the padding loop removeViewList is never shorter than targetViewList, so this
            // difference is zero or positive and only the right column is padded.
            int printLine1=removeViewList.size()-targetViewList.size();
            for(int j=0;j<printLine1;j++){
                View textView=getView().initContextTextView("",0);
                targetViewList.add(textView);
            }

            LinearLayout contentLLBefore;
            LinearLayout contentLLAfter;
            boolean isAddPrompt=false;
            // The prompt flag is set only when there are no unpaired member views and the target
            // has no categories; the paired lists are then built with the prompt and the extra
            // columns are not added.
            if(removeViewList.size()==0&& getViewModel().getTargetCatelogs().size()==0){
                isAddPrompt=true;
            }
                contentLLBefore = getView().initContentLinerLayout(contentViewListBefore, isAddPrompt);
                contentLLAfter = getView().initContentLinerLayout(contentViewListAfter, isAddPrompt);

            if(!isAddPrompt){
                getView().addViewInViewGroup(contentLLBefore, removeViewList);
                getView().addViewInViewGroup(contentLLAfter, targetViewList);
            }



            tableRow.addView(textViewLeft);
            tableRow.addView(contentLLBefore);
            tableRow.addView(contentLLAfter);

            TableLayout tableLayout=(TableLayout)getView().getView(R.id.tl_sheet_info);
            tableLayout.addView(tableRow);
        }
    }

    private void showCategoryInfo() {
        // The category row appears only when the source sheet has categories; target categories
        // alone do not create it.
        if(getViewModel().getBeMergeCatelogs().size()>0){
            TableRow tableRow = getView().initContextTableRow();
            TextView textViewLeft = getView().initLeftTextView(getFuseActivity().getString(R.string.category));
            List<View> removeViewList=new ArrayList<View>();
            List<View> targetViewList=new ArrayList<View>();
            for (UserSheetCatalogDb userSheetCatalog:getViewModel().getBeMergeCatelogs()){
                if(userSheetCatalog.getStatus()>-1){
                    // Categories are matched by name and by the income flag, so an income and an
                    // expense category with the same name do not match.
                    UserSheetCatalogDb userSheetCatelogAfter=getViewModel().getUserShetCatelogInTarget(userSheetCatalog.getName(), userSheetCatalog.getIsincome());

                    // Here green means the category is carried into the target and red means a
                    // live target category with that name and income flag already exists.
                    if(userSheetCatelogAfter==null||userSheetCatelogAfter.getStatus()==-1){
                        removeViewList.add(getView().initContextTextView(userSheetCatalog.getName(), R.drawable.ic_exist_green));
                    }else{
                        removeViewList.add(getView().initContextTextView(userSheetCatalog.getName(), R.drawable.ic_destroy_red));
                    }
                }
            }
            for (UserSheetCatalogDb userSheetCatelogAfter:getViewModel().getTargetCatelogs()){
                if(userSheetCatelogAfter.getStatus()>-1){
                    TextView textViewAfter=getView().initContextTextView(userSheetCatelogAfter.getName(),R.drawable.ic_exist_green);
                    targetViewList.add(textViewAfter);
                }
            }
            // Whichever column is shorter is padded with blank views; for example, 3 source and 5
            // target categories give -2, so two blanks are added on the left.
            int printLine=removeViewList.size()-targetViewList.size();
            if(printLine>0){
                for(;printLine>0;printLine--){
                    TextView textView=getView().initContextTextView("",0);
                    targetViewList.add(textView);
                }
            }else if(printLine<0){
                for(;printLine<0;printLine++){
                    TextView textView=getView().initContextTextView("",0);
                    removeViewList.add(textView);
                }
            }
            // Both columns are built with the prompt flag set to true, unlike the member section,
            // which chooses the flag.
            LinearLayout linearLayoutLeft=getView().initContentLinerLayout(removeViewList,true);
            LinearLayout linearLayoutRight=getView().initContentLinerLayout(targetViewList,true);


            tableRow.addView(textViewLeft);
            tableRow.addView(linearLayoutLeft);
            tableRow.addView(linearLayoutRight);

            TableLayout tableLayout=(TableLayout)getView().getView(R.id.tl_sheet_info);
            tableLayout.addView(tableRow);
        }
    }

}
