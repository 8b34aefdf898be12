/*
 * Catalog row holding one CatalogItemVM per catalog entry, shown in a nested horizontal list.
 * applyModel rebuilds items from a CatalogResponse with the first entry selected, and clicks on
 * child cells go through itemClickHandler to the window listener inherited from
 * BaseWindowClickItemVM. It reports layout buyadvice_item_catalog, sort order 4 and id 0.
 */
package com.selravo.buyadvice.data.viewmodel;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.selravo.buyadvice.data.entity.CatalogData;
import com.selravo.buyadvice.data.response.CatalogResponse;
import com.selravo.wjz.R;
import com.selravo.wjz.budget.adapter.ClickHandler;
import com.selravo.wjz.budget.adapter.binder.ItemBinder;
import com.selravo.wjz.budget.adapter.LongClickHandler;

public class CatalogVM extends BaseWindowClickItemVM<CatalogResponse> {


    /**
     * Child cells in display order; BuyAdviceVM.catalogList returns this same list.
     */
    public ObservableArrayList<CatalogItemVM> items = new ObservableArrayList<>();

    public ObservableBoolean enable_item_changed = new ObservableBoolean(false);
    /**
     * Sends a clicked child cell to windowListener, which stays null until attachBuyAdviceWindow
     * is called, so clicks before that do nothing.
     */
    public ClickHandler<CatalogItemVM> itemClickHandler = new ClickHandler<CatalogItemVM>() {
        @Override
        public void onClick(CatalogItemVM item) {
            if (null != windowListener) {
                windowListener.onChildClick(item);
            }
        }
    };

    public LongClickHandler<CatalogItemVM> itemLongClickHandler = new LongClickHandler<CatalogItemVM>() {
        @Override
        public void onLongClick(CatalogItemVM item) {
        }
    };

    @Override
    public void initView(View containerView, ItemVM item) {
    }

    @Override
    public void applyModel(CatalogResponse category) {
        // A null response or an empty catalog list returns before clear, so items keeps its
        // earlier cells rather than going blank.
        if (category != null && category.getCatalogs() != null && !category.getCatalogs().isEmpty()) {
            items.clear();

            int size = category.getCatalogs().size();
            if (size > 0) {
                // Sets the first entry selected on the response data itself before the loop copies
                // each flag; other entries keep whatever flag they came with.
                category.getCatalogs().get(0).setSelected(true);
            }
            for (CatalogData it : category.getCatalogs()) {
                CatalogItemVM catalogItemVM = new CatalogItemVM();
                catalogItemVM.applyModel(it);
                items.add(catalogItemVM);
            }
        }
    }

    /**
     * Binder for the nested list: every child uses buyadvice_item_catalog_child and the same
     * binding variable id, with no extra work on bind or on holder creation.
     */
    public ItemBinder<CatalogItemVM, ViewDataBinding> itemBinder = new ItemBinder<CatalogItemVM, ViewDataBinding>() {

        @Override
        public int getLayoutRes(CatalogItemVM item) {
            return R.layout.buyadvice_item_catalog_child;
        }

        @Override
        public int getBindingVariable(CatalogItemVM item) {
            return 10;
        }

        @Override
        public void attachViewModel(ViewDataBinding binding, CatalogItemVM item) {

        }

        @Override
        public void onCreateViewHolder(int viewType, ViewDataBinding binding) {

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.buyadvice_item_catalog;
    }

    @Override
    public int sortOrder() {
        return 4;
    }

    @Override
    public int id() {
        return 0;
    }
}
