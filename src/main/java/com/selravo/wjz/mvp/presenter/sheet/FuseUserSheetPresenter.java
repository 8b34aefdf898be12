/*
 * Drives a screen for merging two of the user's sheets: a fixed target sheet, taken from the
 * launching intent, and a list of candidate sheets from which exactly one is picked by tapping.
 * The class is its own RecyclerView callback. It maps adapter positions onto three header rows
 * followed by the model's sheet list, and keeps the selected list index in the model. startFuse
 * sends both sheet ids to a sync task. When synCompleted later receives a successful result for
 * that sync mode, it opens ConfirmFuseActivity with the two ids. onCreate must run after
 * construction, so the adapter exists before loadData's callback refreshes it.
 */
package com.selravo.wjz.mvp.presenter.sheet;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.internal.MDTintHelper;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.sheet.ConfirmFuseActivity;
import com.selravo.wjz.activity.sheet.FuseUserSheetActivity;
import com.selravo.wjz.adapter.MyViewHolder;
import com.selravo.wjz.adapter.RecycleAdapter;
import com.selravo.wjz.adapter.RecycleViewCallback;
import com.selravo.wjz.common.task.TaskSynEvent;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.database.FuseUserSheetInfo;
import com.selravo.wjz.model.view.VUserSheet;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.IView;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.model.FuseUserSheetModel;
import com.selravo.wjz.other.DividerItemDecoration;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.tint.TintBackgroundListener;
import com.selravo.wjz.ui.tint.TintRelativeLayout;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.NetworkUtil;
import com.selravo.wjz.utils.PathUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FuseUserSheetPresenter extends BasePresenter<IView,FuseUserSheetModel>
implements RecycleViewCallback<FuseUserSheetInfo>,PresenterController.SynStateListener{

    private RecycleAdapter<FuseUserSheetInfo> adapter;

    /**
     * When the activity has no extras, it finishes and disables the presenter, then returns before
     * a view model is set and before cornerRadius is read, so cornerRadius stays 0.
     */
    public FuseUserSheetPresenter(IView view) {
        super(view);
        Bundle bundle = getIntentExtras();
        if(bundle==null){
            getSheetActivity().finish();
            setEnabled2(false);
            return;
        }
        // The target sheet comes only from the "user_sheet" extra and is wrapped into the model
        // here; every later use of getUserSheetInfo depends on this.
        VUserSheet userSheet = (VUserSheet) bundle.get("user_sheet");
        setViewModel(new FuseUserSheetModel(new UserSheetDb().assignment(userSheet)));
        cornerRadius = getSheetActivity().getResources().getDimensionPixelSize(R.dimen.four_dp);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The adapter is built first so that the finish callback in loadData can notify it.
        initRecyclerView();
        loadData();
    }

    @Override
    public void onBindViewHolder(MyViewHolder<FuseUserSheetInfo> holder, int position) {
        // Positions 3 and up map to index position - 3 of the sheet list, so with two sheets,
        // positions 3 and 4 bind indices 0 and 1; type 2 always binds the target sheet.
        int viewType = getItemViewType(position);
        switch (viewType){
            case 0:
                bindSheetItem(holder, getViewModel().getSheetInfos().get(position - 3));
                break;
            case 2:
                bindSheetItem(holder, getViewModel().getUserSheetInfo());
                break;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        switch (viewType){
            case 1:
                TextView tvTitle = createTitleView(getSheetActivity().getString(R.string.merge_target_sheet));
                holder = new MyViewHolder(tvTitle,null,null);
                break;
            case 2:
                View sheetItem = LayoutInflater.from(getSheetActivity()).inflate(R.layout.layout_fuse_user_sheet_item, parent, false);
                RadioButton rbSelected = (RadioButton) sheetItem.findViewById(R.id.rb_sheet_select);
                // A non-clickable radio button leaves the tap to the row; the checked state is
                // driven only by bindSheetInfo and the click handler.
                rbSelected.setClickable(false);
                MDTintHelper.setTint(rbSelected, ThemeMenager.themeColor());
                holder = new MyViewHolder(sheetItem,null,null);
                break;
            case 3:
                TextView tvCannelData = createTitleView(getSheetActivity().getString(R.string.choose_be_merged_sheet));
                holder = new MyViewHolder(tvCannelData,null,null);
                break;
            case 4:
                TextView tvNoData = createEmptyView();
                holder = new MyViewHolder(tvNoData,null,null);
                break;
            default:
                sheetItem = LayoutInflater.from(getSheetActivity()).inflate(R.layout.layout_fuse_user_sheet_item, parent, false);
                rbSelected = (RadioButton) sheetItem.findViewById(R.id.rb_sheet_select);
                rbSelected.setClickable(false);
                MDTintHelper.setTint(rbSelected, ThemeMenager.themeColor());
                holder = new FuseUserSheetViewHolder(sheetItem,getViewModel().getSheetInfos());
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        switch (position){
            case 0:
                type = 1;
                break;
            case 1:
                type = 2;
                break;
            case 2:
                type = 3;
                break;
            default:
                 type = getViewModel().getSheetInfos().size()==0?4:0;
                 break;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // An empty list still yields 4 rows: the three header rows plus one empty-state row at
        // position 3. Otherwise, for example, 5 sheets give 5 + 3 = 8 rows.
        return getViewModel().getSheetInfos().size() == 0 ? 4 : getViewModel().getSheetInfos().size()+3;
    }

    @Override
    public void synCompleted(RespTBase<RespSyncData> result, int syncMode, int module) {
        // Only mode 4 is handled here, the same value startFuse passes as the last TaskSynEvent
        // argument; other sync results are ignored.
        if(syncMode!=4)return;
        if(result!=null){
            // "0000" is the success status; any other status shows the server's message and leaves
            // the selection as it is.
            if("0000".equals(result.getStatus())){
                //跳转到合并页面
                FuseUserSheetInfo beMergeSheetItem = getViewModel().getSheetInfos().get(getViewModel().getPosition());
                Intent intent = new Intent(getSheetActivity(), ConfirmFuseActivity.class);
                intent.putExtra("be_merge_sheet_id",beMergeSheetItem.getSheetId());
                intent.putExtra("traget_sheet_id",getViewModel().getUserSheetInfo().getSheetId());
                getSheetActivity().startActivity(intent);

                getViewModel().resetSelectionPostion();
                adapter.notifyItemChanged(1);
                adapter.notifyItemChanged(getViewModel().getPosition() + 3);
            }else{
                getSheetActivity().showToast(result.getMessage());
            }
        }else{
            getSheetActivity().showToast(getSheetActivity().getString(R.string.synchronization_fail));
        }

    }

    //开始融合
    public void startFuse(){
        // A position of -1 means nothing has been picked, so the call does nothing without any
        // message.
        if(getViewModel().getPosition()>-1){
            // A network type of -1 is treated as offline, and no task is started.
            if(NetworkUtil.getNetworkType(getSheetActivity())==-1){
                getSheetActivity().showToast(getSheetActivity().getString(R.string.have_no_network));
            }else{
                FuseUserSheetInfo info = getViewModel().getSheetInfos().get(getViewModel().getPosition());
                // The id order is fixed: the sheet to be merged first, then the target sheet.
                List<Long> sheetIds = new ArrayList<>();
                sheetIds.add(info.getSheetId());
                sheetIds.add(getViewModel().getUserSheetInfo().getSheetId());

                IntentUtil.startSyncTask(getSheetActivity(), new TaskSynEvent(2,sheetIds,4));
                getSheetActivity().showToast(getSheetActivity().getString(R.string.please_do_not_shut_application_when_getting_data));
            }
        }
    }

    private Bundle getIntentExtras() {
        Intent intent = getSheetActivity().getIntent();
        return intent.getExtras();
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getSheetActivity());
        adapter = new RecycleAdapter<>(getViewModel().getSheetInfos(),this);
        TextView tvPrompt = (TextView) getView().getView(R.id.tv_error_prompt);
        tvPrompt.setText(getSheetActivity().getString(R.string.fuse_prompt));
        RecyclerView rlvDataList = (RecyclerView) getView().getView(R.id.rlv_datalist);
        rlvDataList.addItemDecoration(new DividerItemDecoration(getSheetActivity(),1));
        rlvDataList.setLayoutManager(manager);
        rlvDataList.setAdapter(adapter);
    }

    private void loadData() {
        // The callback reveals the merge button only when there is at least one candidate, then
        // redraws all rows so the counts and types from getItemCount and getItemViewType are
        // recomputed.
        getViewModel().initDataFinish(new TaskFinish() {
            @Override
            public void finish(Object result) {
                if(getViewModel().getSheetInfos().size()>0){
                    getView().getView(R.id.tv_merge).setVisibility(View.VISIBLE);
                }
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        }, 0);
    }

    /**
     * Background, cover and text are rebound on every bind because recycled holders keep the
     * previous sheet's views.
     */
    private void bindSheetItem(MyViewHolder<FuseUserSheetInfo> holder,FuseUserSheetInfo item){
        bindBackground(holder, item);
        bindCover(holder, item);
        bindSheetInfo(holder, item);
    }

    private void bindCover(MyViewHolder<FuseUserSheetInfo> holder, FuseUserSheetInfo item) {
        ImageView ivCover = holder.findImageView(R.id.iv_cover);
        // The old bitmap is cleared first so a recycled row doesn't show another sheet's cover
        // while the new image loads.
        ivCover.setImageBitmap(null);
        String imgUrl = item.getCover();
        // The stored cover value is turned into a full URL before loading.
        imgUrl = PathUtil.getInstance().buildApiUrl(1,imgUrl);
        ImageLoader.getInstance().displayImage(imgUrl,ivCover, ImageUtil.getDisplayOptions());
    }

    private void bindSheetInfo(MyViewHolder<FuseUserSheetInfo> holder, FuseUserSheetInfo item) {
        // Dates render as, for example, 2021.3.7, with no zero padding on month or day.
        String paramStr = "yyyy.M.d";
        String create = DateHelper.formatDate(item.getCreate(),paramStr);
        String createContent = String.format(getSheetActivity().getString(R.string.format_create_time), create);

        //笔数
        String billCountContent = String.format(getSheetActivity().getString(R.string.format_bill_count), item.getBillCount() + "");

        TextView tvTimeRange = (TextView) holder.findView(R.id.tv_time_range);
        // A sheet with zero bills has no start or end dates worth showing, so the range row is
        // hidden.
        if(item.getBillCount() != 0){
            //时间区间
            String startTime = DateHelper.formatDate(item.getStartTime(),paramStr);
            String endTime = DateHelper.formatDate(item.getEndTime(),paramStr);
            tvTimeRange.setText(String.format(getSheetActivity().getString(R.string.format_fuse_bill_time_range),startTime,endTime));
            tvTimeRange.setVisibility(View.VISIBLE);
        }else{
            tvTimeRange.setVisibility(View.GONE);
        }
        //是否选中
        ((RadioButton) holder.findView(R.id.rb_sheet_select)).setChecked(item.isSelected());

        //共享个数
        TextView tvMemberCount = holder.findTextView(R.id.tv_member_count);
        // The member count appears only for shared sheets; a count of 0 or 1 hides the row.
        if(item.getSheetShareCount()>1){
            String sheetShareCountContent = String.format(getSheetActivity().getString(R.string.format_some_people), item.getSheetShareCount() + "");
            tvMemberCount.setText(sheetShareCountContent);
            tvMemberCount.setVisibility(View.VISIBLE);
        }else{
            tvMemberCount.setVisibility(View.GONE);
        }

        holder.findTextView(R.id.tv_sheet).setText(item.getSheetName());
        holder.findTextView(R.id.tv_bill_count).setText(billCountContent);
        holder.findTextView(R.id.tv_create_time).setText(createContent);

    }

    private void bindBackground(MyViewHolder holder,FuseUserSheetInfo item) {
        final TintRelativeLayout view = (TintRelativeLayout) holder.findView(R.id.rl_cover);
        // The listener computes the drawable on request; the tint view keeps only a weak
        // reference, so it can be rebuilt later from the same item.
        view.setTintBackgroundListener(new TintBackgroundListener() {
            @Override
            public WeakReference<Drawable> getDrawableRef() {
                // With a color string, the fill uses that color and a darker shade of it.
                // Color.parseColor throws IllegalArgumentException if the string isn't a valid
                // color.
                if(StringUtil.isNotEmpty(item.getColor())){
                    String colorStr =item.getColor();
                    return new WeakReference<Drawable>(ThemeMenager.
                            backgroundDrawable(ThemeMenager.darkerColor(colorStr),Color.parseColor(colorStr), cornerRadius));
                }else{
                    //没有色值时使用边框背景
                    int borderSize = getSheetActivity().getResources().getDimensionPixelSize(R.dimen.one_dp);
                    int borderColor = ContextCompat.getColor(getSheetActivity(), R.color.color_dddddd);
                    return new WeakReference<Drawable>(ThemeMenager.
                            frameBackgroundWithDuration(borderColor,0,borderSize,cornerRadius));
                }

            }
        });
        // The first background is applied right away instead of waiting for the view to ask for
        // it.
        view.setTintBackground(view.getDrawableRef());
    }

    /**
     * 创建列表头
     */
    private TextView createTitleView(String title){
        // Header text is inset 20dp on the left and 10dp top and bottom, on a light grey
        // full-width strip.
        int padding10 = getSheetActivity().getResources().getDimensionPixelSize(R.dimen.ten_dp);
        int padding20 = getSheetActivity().getResources().getDimensionPixelSize(R.dimen.twenty_dp);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        TextView tvTitle = new TextView(getSheetActivity());
        tvTitle.setBackgroundColor(ContextCompat.getColor(getSheetActivity(), R.color.color_f8f8f8));
        tvTitle.setLayoutParams(layoutParams);
        tvTitle.setPadding(padding20, padding10, 0, padding10);
        tvTitle.setGravity(Gravity.CENTER_VERTICAL);
        tvTitle.setText(title);
        tvTitle.setTextColor(ContextCompat.getColor(getSheetActivity(), R.color.color_999999));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        return tvTitle;
    }

    /**
     * 创建空布局
     */
    private TextView createEmptyView(){
        // The icon must have bounds before setCompoundDrawables, which uses those bounds as given;
        // here 40dp by 44dp, placed above the text.
        int drawableW = getSheetActivity().getResources().getDimensionPixelSize(R.dimen.forty_dp);
        int drawableH = getSheetActivity().getResources().getDimensionPixelSize(R.dimen.forty_four_dp);
        Drawable drawable = ContextCompat.getDrawable(getSheetActivity(), R.drawable.ic_write_no_data);
        drawable.setBounds(0,0,drawableW,drawableH);

        // Despite its name, this padding reads the sixteen_dp dimension.
        int padding15 = getSheetActivity().getResources().getDimensionPixelSize(R.dimen.sixteen_dp);
        RecyclerView.LayoutParams param = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT);
        TextView tvNoData = new TextView(getSheetActivity());
        tvNoData.setBackgroundColor(ContextCompat.getColor(getSheetActivity(), R.color.white));
        tvNoData.setLayoutParams(param);
        tvNoData.setGravity(Gravity.CENTER);
        tvNoData.setCompoundDrawablePadding(getSheetActivity().getResources().getDimensionPixelSize(R.dimen.seven_dp));
        tvNoData.setCompoundDrawables(null,drawable,null,null);
        tvNoData.setText(R.string.have_no_be_merged_sheet);
        tvNoData.setPadding(0,padding15,0,padding15);
        tvNoData.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        tvNoData.setTextColor(ContextCompat.getColor(getSheetActivity(), R.color.color_aaaaaa));
        return tvNoData;
    }

    @Override
    protected Base getActivity2() {
        return getSheetActivity();
    }

    /**
     * The presenter's view must be a FuseUserSheetActivity; any other IView makes this cast throw
     * ClassCastException.
     */
    protected FuseUserSheetActivity getSheetActivity(){
        return (FuseUserSheetActivity) getView();
    }

    /**
     * Click handler for candidate rows only. It keeps at most one item selected by clearing the
     * previous item's flag before setting the new one.
     */
    private class FuseUserSheetViewHolder extends MyViewHolder<FuseUserSheetInfo>{

        public FuseUserSheetViewHolder(View itemView, List<FuseUserSheetInfo> datas) {
            super(itemView, datas, null);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The three header rows are subtracted, so tapping adapter position 5 selects list
            // index 2. A result below 0 (no position, or a header) or the already selected index
            // is ignored.
            int diff = 3;
            int pos = getAdapterPosition() - diff;
            if(pos>=0 && pos!=getViewModel().getPosition()){
                if(getViewModel().getPosition()>-1){
                    FuseUserSheetInfo info = getViewModel().getSheetInfos().get(getViewModel().getPosition());
                    if(info!=null){
                        info.setSelected(false);
                        // The previously selected row is redrawn through the adapter, because its
                        // holder may be off screen or recycled.
                        adapter.notifyItemChanged(getViewModel().getPosition() + diff);
                    }
                }

                FuseUserSheetInfo item = getViewModel().getSheetInfos().get(pos);
                // The new row is checked directly rather than by notifying the adapter. The flag
                // on the item keeps the row correct when bindSheetInfo rebinds it.
                item.setSelected(true);
                ((RadioButton) rootView.findViewById(R.id.rb_sheet_select)).setChecked(true);
                getViewModel().setPosition(pos);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press so it does nothing.
            return true;
        }
    }

    /**
     * Corner radius in pixels for both background styles, set from the four_dp dimension in the
     * constructor.
     */
    private int cornerRadius;

}
