/*
 * Base class for a list-picking dialog. Subclasses supply the rows through getDataList and their
 * own item click listener. The constructor shows the host's loading view and loads the list on a
 * background AsyncTask. When loading finishes, the rows go into the view model, and setupView
 * builds the bound title, the optional action text and a RecyclerView inside a
 * CustomPositionDialog, then shows it. From then on the instance listens on the default EventBus,
 * so codes 45, 46 and 47 can add or remove rows live. It unregisters on dismiss or in onDestory.
 * Row taps close the dialog before reaching the subclass listener.
 */
package com.selravo.wjz.ui.view.dialog;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.adapter.BindingHolder;
import com.selravo.wjz.adapter.BindingRecycleAdapter;
import com.selravo.wjz.adapter.BindingRecycleCallBack;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.databinding.LayoutDialogListItemBinding;
import com.selravo.wjz.databinding.LayoutTitleWithListBinding;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.IView;
import com.selravo.wjz.mvp.model.DialogListModel;
import com.selravo.wjz.mvp.model.VNameModel;
import com.selravo.wjz.other.DividerItemDecoration;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.ui.tint.ThemeMenager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 弹出框
 */
public abstract class CustomListDialog<T extends VNameModel> extends BasePresenter<IView,
        DialogListModel<T>> implements BindingRecycleCallBack {

    /*
     * activity基类
     */
    private Base activity;
    /*
     * 弹框基类
     */
    private CustomPositionDialog positionDialog;

    /*
     * 弹出位置
     */
    private int position;
    /*
     * 适配器
     */
    private BindingRecycleAdapter<T> adapter;
    /*
     * 自定义风格
     */
    private boolean customStyle;

    /**
     * 是否显示操作按钮
     */
    private boolean showAction;

    /**
     * Nothing is built or shown here; the dialog appears only after loading ends in onPostExecute.
     * customStyle is passed on as CustomPositionDialog's customContent mode.
     */
    public CustomListDialog(Base activity,
                            IView iView, int position,
                            boolean customStyle, boolean showAction, String title, String action) {
        super(iView);
        this.activity = activity;
        this.position = position;
        this.customStyle = customStyle;
        this.showAction = showAction;

        this.activity.showLoadingView(false);

        setViewModel(new DialogListModel<T>());

        getViewModel().title.set(title);
        getViewModel().action.set(action);

        // getDataList runs in doInBackground, off the main thread, so subclass implementations
        // must not touch views. onPostExecute runs on the main thread, where the loading view is
        // hidden and the rows are added.
        AsyncTask<Void, Void, List<T>> asyncTask = new AsyncTask<Void, Void, List<T>>() {
            @Override
            protected List<T> doInBackground(Void... params) {
                return loadData(params);
            }

            @Override
            protected void onPostExecute(List<T> vNameModels) {
                onDataLoaded(vNameModels);
            }

            protected List<T> loadData(Void... params) {
                return getDataList();
            }

            protected void onDataLoaded(List<T> dataList) {
                CustomListDialog.this.activity.hideLoadingView(true);
                getViewModel().dataList.addAll(dataList);
                setupView();
            }
        };

        asyncTask.execute();
    }

    //初始化视图
    private void setupView() {
        // The adapter and every row holder share the view model's dataList, so later additions and
        // removals only need a notify call.
        adapter = new BindingRecycleAdapter<T>(getViewModel().dataList, this);

        View view = LayoutInflater.from(activity)
                .inflate(R.layout.layout_title_with_list, null);
        LayoutTitleWithListBinding binding = DataBindingUtil.bind(view);
        binding.setModel(getViewModel());
        // The layout receives the model, for the title and action text, and this object as its
        // dialog variable.
        binding.setDialog(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        TextView tv_action = (TextView) view.findViewById(R.id.tv_action);

        // With showAction set, the action text takes the theme color; otherwise GONE removes it
        // from the layout.
        if (showAction) {
            tv_action.setTextColor(ThemeMenager.themeColor());
        } else {
            tv_action.setVisibility(View.GONE);
        }

        RecyclerView rlv_list = (RecyclerView) view.findViewById(R.id.rlv_datalist);
        rlv_list.setLayoutManager(linearLayoutManager);
        rlv_list.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                activity, 1);
        rlv_list.addItemDecoration(dividerItemDecoration);

        // Registration happens only after adapter exists, because event handling calls notify
        // methods on it.
        EventBus.getDefault().register(this);

        positionDialog = new CustomPositionDialog(activity, view, position, customStyle);
        positionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The isRegistered check means that whichever of this listener and onDestory runs
                // second skips unregistering.
                if (EventBus.getDefault().isRegistered(CustomListDialog.this)) {
                    EventBus.getDefault().unregister(CustomListDialog.this);
                }
                onDialogDismiss();
            }
        });
        positionDialog.show();
    }

    /*
     * 初始化视图
     */
    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity)
                .inflate(R.layout.layout_dialog_list_item, parent, false);

        LayoutDialogListItemBinding binding = DataBindingUtil.bind(v);
        // Each holder gets the shared list and the internal itemClickListener, so taps pass
        // through handleItemClick.
        return new BindingHolder<>(v, binding, getViewModel().dataList, itemClickListener);
    }

    @Override
    public void onDestory() {
        super.onDestory();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public int getViewType(int position) {
        // Every row uses the single item layout, so there is only one view type.
        return 0;
    }

    //EventBus响应
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        // Codes 45 and 46 append the event's data as a new row; code 47 removes it.
        switch (eventCenter.getEventCode()) {
            case 45:
            case 46:
                VNameModel pModel = (VNameModel) eventCenter.getData();
                // The new row's index is the old size: with three rows, the item goes in at 3, and
                // notifyItemInserted(3) animates only that row.
                int position = getViewModel().dataList.size();
                getViewModel().dataList.add((T) pModel);
                adapter.notifyItemInserted(position);
                break;
            case 47:
                VNameModel nModel = (VNameModel) eventCenter.getData();
                position = getViewModel().dataList.size();
                for (int i = 0; i < position; i++) {
                    VNameModel model = getViewModel().dataList.get(i);
                    // Matching is by reference, so only the same object instance is removed, and
                    // only its first occurrence; an equal copy leaves the list unchanged.
                    if (model == nModel) {
                        getViewModel().dataList.remove(nModel);
                        adapter.notifyItemRemoved(i);
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        VNameModel sharedPre = getViewModel().dataList.get(position);
        // executePendingBindings applies the row model at once, so a recycled row shows its new
        // item in this frame.
        holder.getBinding().setVariable(9, sharedPre);
        holder.getBinding().executePendingBindings();
    }

    /**
     * Returns the same count the adapter shows, as a long.
     */
    public long getItemCount() {
        return getViewModel().dataList.size();
    }

    public abstract List<T> getDataList();

    private OnItemClickListener<T> itemClickListener = new OnItemClickListener<T>() {
        @Override
        public void onItemClick(ViewGroup parent, View v, T model, int position) {
            handleItemClick(parent, v, model, position);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, T model, int position) {
            return handleItemLongClick(parent, view, model, position);
        }

        // The dialog is dismissed first; then the subclass listener, if any, receives the tap.
        public void handleItemClick(ViewGroup parent, View v, T model, int position) {
            positionDialog.hide();
            if (getItemClickListener() != null) {
                getItemClickListener().onItemClick(parent, v, model, position);
            }
        }

        public boolean handleItemLongClick(ViewGroup parent, View view, T model, int position) {
            if (getItemClickListener() != null) {
                return getItemClickListener().onItemLongClick(parent, view, model, position);
            }
            // With no subclass listener, the long press is still reported as consumed.
            return true;
        }
    };

    public abstract OnItemClickListener<T> getItemClickListener();

    /**
     * Forwards a click to the subclass action listener. With the default getActionClickListener
     * returning null, it does nothing.
     */
    public void dispatchClick(View v) {
        if (getActionClickListener() != null) {
            getActionClickListener().onClick(v);
        }
    }

    public View.OnClickListener getActionClickListener() {
        return null;
    }

    /**
     * Hook that runs after the dialog closes and the EventBus registration is dropped; it is empty
     * by default.
     */
    public void onDialogDismiss() {

    }
}
