/*
 * Turns a JwyResponse into a header plus an observable list of child tiles, one JwyItemVM per
 * product and an optional trailing JwyMoreItemVM. applyModel builds the list; itemBinder picks
 * each tile's layout by its class, and itemClickHandler forwards taps on any tile to the inherited
 * window listener.
 */
package com.selravo.buyadvice.data.viewmodel;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.view.View;

import com.selravo.buyadvice.data.response.JwyResponse;
import com.selravo.wjz.R;
import com.selravo.wjz.budget.adapter.ClickHandler;
import com.selravo.wjz.budget.adapter.binder.ItemBinder;
import com.selravo.wjz.budget.adapter.LongClickHandler;

/**
 * jwy viewmodel
 */

public class JwyVM extends BaseWindowClickItemVM<JwyResponse> {

    public ObservableField<String> tile = new ObservableField<>();
    public ObservableField<String> subTitle = new ObservableField<>();
    public ObservableBoolean arrow_visible = new ObservableBoolean();
    public ObservableBoolean sub_title_visible = new ObservableBoolean();
    public ObservableField<String> linkUrl = new ObservableField<>();
    public ObservableField<String> subLinkUrl = new ObservableField<>();
    /**
     * Mixes product and more tiles; the binder tells them apart with instanceof.
     */
    public ObservableArrayList<BaseJwyItemVm> items = new ObservableArrayList<>();
    public ObservableBoolean enable_item_changed = new ObservableBoolean(false);

    /**
     * Passes the tapped tile itself, product or more, to onChildClick; taps are dropped while no
     * listener is attached.
     */
    public ClickHandler<BaseJwyItemVm> itemClickHandler = item -> {
        if (windowListener != null) {
            windowListener.onChildClick(item);
        }
    };
    public LongClickHandler<BaseJwyItemVm> itemLongClickHandler = item -> {

    };

    public ItemBinder<BaseJwyItemVm, ViewDataBinding> itemBinder = new ItemBinder<BaseJwyItemVm, ViewDataBinding>() {
        @Override
        public int getLayoutRes(BaseJwyItemVm viewModel) {

            // Only a JwyMoreItemVM gets the more layout; every other BaseJwyItemVm subclass falls
            // back to the goods layout.
            return viewModel instanceof JwyMoreItemVM ? R.layout.buyadvice_jwy_item_more:
                    R.layout.buyadvice_item_jwy_goods;
        }

        @Override
        public int getBindingVariable(BaseJwyItemVm viewModel) {
            // The same binding variable id is returned for both tile types.
            return 10;
        }

        @Override
        public void onCreateViewHolder(int type, ViewDataBinding binding) {

        }

        @Override
        public void attachViewModel(ViewDataBinding binding, BaseJwyItemVm viewModel) {

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.buyadvice_item_jwy;
    }

    @Override
    public int sortOrder() {
        return 2;
    }

    @Override
    public int id() {
        return 2  ;
    }

    @Override
    public void applyModel(JwyResponse model) {
        if (model != null) {
            tile.set(model.getTitle());
            subTitle.set(model.getSubTitle());
            // Unlike the hhq card, this header always shows its arrow.
            arrow_visible.set(true);

            sub_title_visible.set(!TextUtils.isEmpty(model.getSubTitle()));
            linkUrl.set(model.getLinkUrl());
            subLinkUrl.set(model.getSubLinkUrl());

            // The old list is cleared only when new items arrive, so a response with null or no
            // items keeps the previous tiles and adds no more tile.
            if (model.getItems() != null && !model.getItems().isEmpty()) {
                items.clear();
                for (int i = 0; i < model.getItems().size(); i++) {
                    JwyItemVM itemVM = new JwyItemVM();
                    itemVM.applyModel(model.getItems().get(i));
                    itemVM.setOrder(i + 1);
                    items.add(itemVM);
                }

                // The more tile reuses subLinkUrl as its link; e.g. three products plus a sub-link
                // give four entries, orders 1 to 3 followed by the more tile.
                if (!TextUtils.isEmpty(model.getSubLinkUrl())) {
                    JwyMoreItemVM moreItemVM = new JwyMoreItemVM();
                    moreItemVM.title.set("查看更多");
                    moreItemVM.linkUrl.set(model.getSubLinkUrl());
                    items.add(moreItemVM);
                }
            }
        }
    }

    @Override
    public void initView(View view, ItemVM viewModel) {

    }
}
