/*
 * Backs a shopping-list screen built from head, item and foot rows of ItemVM, together with
 * loading, empty and tips flags. The binder takes each row's layout from the row itself and
 * attaches per-view click wiring. clickHandler and longClickHandler filter taps before passing
 * them to the single OnItemClickListener. Sample rows and the head subtitle depend on the
 * sample-item state in ShopListMemoryDataManager, which updateSubTitle reads again on each call.
 * Both listeners should be set before rows are bound or tapped, because the handlers read them at
 * that moment.
 */
package com.selravo.wjz.shoplist.vm;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.selravo.wjz.budget.adapter.ClickHandler;
import com.selravo.wjz.budget.adapter.LongClickHandler;
import com.selravo.wjz.budget.adapter.binder.ItemBinder;
import com.selravo.wjz.budget.vm.BaseViewModel;
import com.selravo.wjz.home.point.SkyLineManager;
import com.selravo.wjz.shoplist.data.ItemVM;
import com.selravo.wjz.shoplist.data.ShopListBudgetHeadVM;
import com.selravo.wjz.shoplist.data.ShopListHeadData;
import com.selravo.wjz.shoplist.data.ShopListItemFootVM;
import com.selravo.wjz.shoplist.data.ShopListItemHeadVM;
import com.selravo.wjz.shoplist.data.ShopListItemVM;
import com.selravo.wjz.shoplist.data.ShopListTipsItem;
import com.selravo.wjz.shoplist.data.ShopListTipsVM;
import com.selravo.wjz.shoplist.helper.ShopListMemoryDataManager;

public class ShopListVM extends BaseViewModel {
    /**
     * Receives the row and head taps that pass clickHandler and longClickHandler; while it is
     * null, every tap is dropped.
     */
    private OnItemClickListener itemClickListener;//item&item head点击事件

    /**
     * Handed to ShopListItemVM and ShopListItemFootVM rows when the binder attaches them.
     */
    private OnItemViewClickListener itemViewClickListener;//item view点击事件

    public ObservableBoolean loading = new ObservableBoolean(false);//loading
    public ObservableBoolean empty = new ObservableBoolean(false);//空页面

    public ObservableField<ShopListHeadData> headData = new ObservableField<>();
    public ObservableField<ShopListTipsItem> tipsItem = new ObservableField<>();
    public ObservableBoolean showTips = new ObservableBoolean(false);

    //item vm&item head vm&item foot vm
    public ObservableArrayList<ItemVM> items = new ObservableArrayList<>();
    /**
     * Only the first element of headItems is inspected by updateSubTitle.
     */
    public ObservableArrayList<ItemVM> headItems = new ObservableArrayList<>();
    public ObservableArrayList<ItemVM> footItems = new ObservableArrayList<>();

    @Override
    public Object getModel() {
        return createItemVM();
    }

    /**
     * Casts to ShopListItemVM, so any other model throws ClassCastException.
     */
    @Override
    public void setModel(Object model) {
        ShopListItemVM itemVM = (ShopListItemVM) model;
        handleItem(itemVM);
    }

    /**
     * 更新副标题：没各样本items，则有副标题
     */
    public void updateSubTitle() {
        // Acts only when the first head row is a ShopListItemHeadVM; an empty list or another row
        // type leaves everything unchanged.
        if (headItems != null && headItems.size() > 0) {
            if (headItems.get(0) instanceof ShopListItemHeadVM) {
                ShopListItemHeadVM vm = (ShopListItemHeadVM) headItems.get(0);
                vm.sub_title_visible.set(!ShopListMemoryDataManager.getInstance().hasSampleItems());
                // The show event is sent on every call that finds the subtitle visible, not once
                // per display.
                if(vm.sub_title_visible.get())
                    SkyLineManager.create().send("wjz_planlist_gotobuysave_show");

                // The arrow shows only when there are no sample items and the subtitle text is
                // non-empty; for example, no samples with a null subtitle keeps the subtitle
                // visible but hides the arrow.
                boolean arrowVisible = !(ShopListMemoryDataManager.getInstance().hasSampleItems()
                        || vm.subTitle.get() == null || vm.subTitle.get().isEmpty());
                vm.arrow_visible.set(arrowVisible);
            }
        }
    }

    public void handleItem(ShopListItemVM viewModel) {
    }

    public ShopListItemVM createItemVM() {
        return null;
    }

    public ItemBinder<ItemVM, ViewDataBinding> binder = new ItemBinder<ItemVM, ViewDataBinding>() {
        @Override
        public int getBindingVariable(ItemVM t) {
            return bindingVariableOf(t);
        }

        @Override
        public int getLayoutRes(ItemVM t) {
            return layoutResOf(t);
        }

        @Override
        public void attachViewModel(ViewDataBinding binding, ItemVM viewModel) {
            bindItemView(binding, viewModel);
        }

        public int layoutResOf(ItemVM viewModel) {
            return viewModel.getLayoutId();
        }

        public int bindingVariableOf(ItemVM viewModel) {
            // Every row type uses binding variable id 10, the same id DataBindingDialogFragment
            // passes to setVariable.
            return 10;
        }

        // Reads itemViewClickListener at bind time, so rows bound before setItemViewClickListener
        // get whatever value it held then. Budget head rows build their own view, and any other
        // row type gets no extra wiring.
        public void bindItemView(ViewDataBinding binding, ItemVM viewModel) {
            if (viewModel instanceof ShopListItemVM) {
                viewModel.handleItemViewClick(binding.getRoot(), itemViewClickListener);
            } else if (viewModel instanceof ShopListItemFootVM) {
                viewModel.handleItemViewClick(binding.getRoot(), itemViewClickListener);
            } else if (viewModel instanceof ShopListBudgetHeadVM) {
                ((ShopListBudgetHeadVM) viewModel).initView(binding.getRoot(), viewModel);
            }
        }
    };

    public ClickHandler<ItemVM> clickHandler = new ClickHandler<ItemVM>() {
        @Override
        public void onClick(ItemVM itemVM) {
            handleClick(itemVM);
        }

        // Sample item rows ignore taps. A head row passes a tap on only when no sample items exist
        // and its subtitle URL is non-empty, and a tips row only when its tipsUrl is non-empty;
        // other row types are ignored.
        public void handleClick(ItemVM itemVM) {
            if (itemClickListener != null) {
                if (itemVM instanceof ShopListItemVM) {
                    //非样本须知item处理
                    ShopListItemVM shopListItemVM = (ShopListItemVM) itemVM;
                    if (!shopListItemVM.isSample.get()) {
                        itemClickListener.onClick(shopListItemVM);
                    }
                } else if (itemVM instanceof ShopListItemHeadVM) {
                    //无样本items且Suburl有内容，才可点击
                    ShopListItemHeadVM shopListItemHeadVM = (ShopListItemHeadVM) itemVM;
                    if (!ShopListMemoryDataManager.getInstance().hasSampleItems()
                            && shopListItemHeadVM.getSubTitleUrl() != null && !shopListItemHeadVM.getSubTitleUrl().isEmpty()) {
                        itemClickListener.onClick(shopListItemHeadVM);
                    }
                } else if (itemVM instanceof ShopListTipsVM) {
                    ShopListTipsVM shopListTipsVM = (ShopListTipsVM) itemVM;
                    if (shopListTipsVM.tipsUrl.get() != null && !shopListTipsVM.tipsUrl.get().isEmpty())
                        itemClickListener.onClick(itemVM);
                }
            }
        }
    };

    public LongClickHandler<ItemVM> longClickHandler = new LongClickHandler<ItemVM>() {
        @Override
        public void onLongClick(ItemVM itemVM) {
            handleLongClick(itemVM);
        }

        // Only non-sample ShopListItemVM rows produce long clicks; heads, tips and feet are
        // ignored.
        public void handleLongClick(ItemVM itemVM) {
            if (itemClickListener != null) {
                if (itemVM instanceof ShopListItemVM) {
                    ShopListItemVM shopListItemVM = (ShopListItemVM) itemVM;
                    //非样本须知item处理
                    if (!shopListItemVM.isSample.get()) {
                        itemClickListener.onLongClick(shopListItemVM);
                    }
                }
            }
        }
    };

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemViewClickListener(OnItemViewClickListener itemViewClickListener) {
        this.itemViewClickListener = itemViewClickListener;
    }

    /**
     * onClick can receive an item, head or tips row, as filtered by clickHandler.
     */
    public interface OnItemClickListener {
        void onClick(ItemVM itemVM);

        void onLongClick(ItemVM vm);
    }

    /**
     * Passed to rows in bindItemView; the row's handleItemViewClick decides when each callback
     * fires.
     */
    public interface OnItemViewClickListener {

        void onCBClick(View view, ItemVM vm);//点击勾选回调

        void onPriceClick(View view, ItemVM vm);//价格点击回调

        void onShowTipsClick(View view, ItemVM vm);//提示弹框点击回调
    }
}
