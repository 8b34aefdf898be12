/*
 * Shows a five-column grid of category cells for the bill details screen. The constructor reads a
 * fixed cell size, creates the model and attaches a RecyclerView adapter that calls back into this
 * presenter. The adapter is backed by the model's own category list. Because of that,
 * appendCatelogs only has to grow that list and report the inserted range. Each cell is forced to
 * a square of the cell size, bound to its category, and given the category's icon and the click
 * listener passed in at construction.
 */
package com.selravo.wjz.mvp.presenter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.adapter.BindingHolder;
import com.selravo.wjz.adapter.BindingRecycleAdapter;
import com.selravo.wjz.adapter.BindingRecycleCallBack;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.databinding.LayoutTopImageBottomTextBinding;
import com.selravo.wjz.logic.BillHelper;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.model.DebitCrebitCatelogsModel;
import com.selravo.wjz.mvp.view.BillDetailsActivityView;

import java.util.List;

/**
 * 分类网格列表的展示
 */
public class DebitCrebitCatelogsPresenter extends BasePresenter<BillDetailsActivityView,DebitCrebitCatelogsModel> implements BindingRecycleCallBack {
    /**
     * Built over the model's category list itself, so the model must change before the adapter is
     * notified.
     */
    private BindingRecycleAdapter<VUserSheetCatelog> adapter;

    @Override
    protected Base getActivity2() {
        return getBillDetailsActivity();
    }

    /**
     * 分类的item点击监听
     */
    private OnItemClickListener<VUserSheetCatelog> itemClickListener;
    /**
     * 每个item的宽度
     */
    private int itemSize;


    /**
     * The order matters: itemSize and the model must exist before initCatelogList, because the
     * adapter reads the model's list and onCreateViewHolder reads itemSize.
     */
    public DebitCrebitCatelogsPresenter(BillDetailsActivityView v, OnItemClickListener<VUserSheetCatelog> itemClickListener) {
        super(v);
        this.itemClickListener = itemClickListener;
        itemSize = getBillDetailsActivity().getResources().getDimensionPixelSize(R.dimen.eighty_one_dp);
        setViewModel(new DebitCrebitCatelogsModel());
        initCatelogList();

    }

    private void initCatelogList(){
        adapter = new BindingRecycleAdapter<>(getViewModel().getCatelogs(),this);
        // Five columns per row; the cell size is set separately in onCreateViewHolder.
        GridLayoutManager manager = new GridLayoutManager(getBillDetailsActivity(),5);
        RecyclerView catelogList = (RecyclerView) getView().getView(R.id.rl_catelog_list);
        catelogList.setAdapter(adapter);
        catelogList.setLayoutManager(manager);
    }

    public void appendCatelogs(List<VUserSheetCatelog> catelogs){
        // The old size is taken before adding, so the notified range starts at the first new item:
        // with 10 existing and 5 appended, items 10 to 14 are reported as inserted.
        int size = getViewModel().getCatelogs().size();
        getViewModel().addCatelogs(catelogs);
        adapter.notifyItemRangeInserted(size,catelogs.size());
    }



    public int getItemSize(){
        return itemSize;
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        VUserSheetCatelog catelog = getViewModel().getCatelogs().get(position);
        holder.getBinding().setVariable(9, catelog);
        // Runs the binding at once, so the cell shows this position's data before the icon is set
        // below.
        holder.getBinding().executePendingBindings();

        ImageView imageView = (ImageView) holder.findView(R.id.iv_top_image);
        // The icon resource is looked up from the category's icon code through BillHelper.
        imageView.setImageResource(BillHelper.getCategoryIconRes(catelog.getIcon_code()));
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getBillDetailsActivity()).inflate(R.layout.layout_top_image_bottom_text, parent, false);

        // Overwrites the inflated size so every cell is itemSize by itemSize, whatever the layout
        // file says.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;
        itemView.setLayoutParams(layoutParams);

        LayoutTopImageBottomTextBinding binding = DataBindingUtil.bind(itemView);

        // The holder gets the same list the model holds, plus the constructor's click listener.
        return new BindingHolder(itemView, binding, getViewModel().getCatelogs(),itemClickListener);
    }

    @Override
    public int getViewType(int position) {
        // Every cell uses a single view type.
        return 0;
    }

    protected BillDetailsActivity getBillDetailsActivity(){
        // The cast throws ClassCastException if the view is not a BillDetailsActivity.
        return (BillDetailsActivity) getView();
    }
}
