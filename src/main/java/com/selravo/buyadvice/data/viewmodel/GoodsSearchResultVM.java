/*
 * View model for a search result list: the adapter binds the rows in dataList using each row's own
 * layout id and one shared binding variable id, and clicks go through itemClickHandler to the
 * listener given to the constructor. applyModel ignores the GoodsSearchResponse, so rows reach the
 * list only through direct changes to the public dataList; clear does nothing and convert2Model
 * returns null.
 */
package com.selravo.buyadvice.data.viewmodel;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;

import com.selravo.buyadvice.data.response.GoodsSearchResponse;
import com.selravo.wjz.basicres.base.viewmodel.BaseViewModel;
import com.selravo.wjz.budget.adapter.ClickHandler;
import com.selravo.wjz.budget.adapter.binder.ItemBinder;

public class GoodsSearchResultVM extends BaseViewModel<GoodsSearchResponse> {

    public ObservableArrayList<ItemVM> dataList = new ObservableArrayList<>();

    public ObservableBoolean enable_item_changed = new ObservableBoolean(false);
    /**
     * If the constructor was given null, clicks are ignored.
     */
    public ClickHandler<ItemVM> itemClickHandler = new ClickHandler<ItemVM>() {
        @Override
        public void onClick(ItemVM item) {
            if (null != onItemClickListener) {
                onItemClickListener.onItemClick(item);
            }
        }
    };

    /**
     * Unlike BuyAdviceVM's binder, this one does no setup on bind or when a holder is created;
     * every row depends only on its layout and binding.
     */
    public ItemBinder<ItemVM, ViewDataBinding> itemBinder = new ItemBinder<ItemVM, ViewDataBinding>() {

        @Override
        public int getLayoutRes(ItemVM item) {
            return item.getLayoutId();
        }

        @Override
        public int getBindingVariable(ItemVM item) {
            return 10;
        }

        @Override
        public void attachViewModel(ViewDataBinding binding, ItemVM item) {

        }

        @Override
        public void onCreateViewHolder(int viewType, ViewDataBinding binding) {

        }

    };
    private OnItemClickListener onItemClickListener;

    public GoodsSearchResultVM(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }


    @Override
    public void clear() {

    }

    @Override
    public void applyModel(GoodsSearchResponse model) {

    }

    @Override
    public GoodsSearchResponse convert2Model() {
        return null;
    }

    public static interface OnItemClickListener {
        void onItemClick(ItemVM item);
    }

}
