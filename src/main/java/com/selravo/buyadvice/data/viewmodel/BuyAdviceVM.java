/*
 * Page-level view model for a RecyclerView of mixed rows held in dataList. itemBinder takes each
 * row's layout from the row itself, sizes a few views once when holders are created, and on each
 * bind of a catalog or Jwy row restores that row's horizontal scroll and attaches the shared
 * RecycledViewPool to the nested list. Row clicks go through itemClickHandler to the
 * OnItemClickListener set with attachItemClick. The position methods report where a given row type
 * currently sits in dataList, or -1 when it is absent.
 */
package com.selravo.buyadvice.data.viewmodel;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.buyadvice.data.entity.BuyAdviceData;
import com.selravo.buyadvice.mvp.iface.IBuyAdviceWindowListener;
import com.selravo.buyadvice.utils.UniUtils;
import com.selravo.buyadvice.widget.HorizontalRecyclerScrollListener;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.viewmodel.BaseViewModel;
import com.selravo.wjz.budget.adapter.ClickHandler;
import com.selravo.wjz.budget.adapter.binder.ItemBinder;
import com.selravo.wjz.budget.adapter.LongClickHandler;
import com.lanrovan.wjz.tool.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class BuyAdviceVM extends BaseViewModel<BuyAdviceData> {

    public ObservableBoolean showReload = new ObservableBoolean();

    public ObservableBoolean enable_item_changed = new ObservableBoolean(false);
    /**
     * Forwards a click on any row to the listener from attachItemClick; until one is attached,
     * clicks are ignored.
     */
    public ClickHandler<BaseItemVM> itemClickHandler = new ClickHandler<BaseItemVM>() {
        @Override
        public void onClick(BaseItemVM item) {
            if (null != onItemClickListener) {
                onItemClickListener.onItemClick(item);
            }
        }
    };

    /**
     * Long clicks are accepted but do nothing.
     */
    public LongClickHandler<BaseItemVM> itemLongClickHandler = new LongClickHandler<BaseItemVM>() {
        @Override
        public void onLongClick(BaseItemVM item) {
        }
    };
    private OnItemClickListener onItemClickListener;

    private IBuyAdviceWindowListener windowListener;

    /**
     * Rows in display order; the position methods below search it by type, and the adapter binds
     * it through itemBinder.
     */
    public ObservableArrayList<BaseItemVM> dataList = new ObservableArrayList<>();

    /**
     * Set on the catalog and Jwy nested lists at every bind so their child views can be reused
     * across rows; while it is null each nested list keeps its own pool.
     */
    RecyclerView.RecycledViewPool mRecycledViewPool;

    public void setRecycledViewPool(RecyclerView.RecycledViewPool recycledViewPool) {
        this.mRecycledViewPool = recycledViewPool;
    }

    /**
     * Binder for dataList: the layout comes from ItemVM.getLayoutId, and onCreateViewHolder
     * compares viewType against layout ids, so the layout id serves as the view type.
     */
    public ItemBinder<ItemVM, ViewDataBinding> itemBinder = new ItemBinder<ItemVM, ViewDataBinding>() {

        @Override
        public int getLayoutRes(ItemVM item) {
            return item.getLayoutId();
        }

        @Override
        public int getBindingVariable(ItemVM item) {
            // The same variable id is used for every row type, so each row layout's view-model
            // variable must map to it.
            return 10;
        }

        @Override
        public void attachViewModel(ViewDataBinding binding, ItemVM item) {
            // Only catalog and Jwy rows have nested horizontal lists; every other row needs
            // nothing beyond the data binding itself.
            if (item != null) {
                if (item instanceof CatalogVM) {
                    RecyclerView rv = (RecyclerView) binding.getRoot().findViewById(R.id.rv_catalog);
                    setHorizontalPositionOffset(item, rv, ((CatalogVM) item).getScrollOffset(), ((CatalogVM) item).getScrollPosition());
                    if (mRecycledViewPool != null) {
                        rv.setRecycledViewPool(mRecycledViewPool);
                    }
                } else if (item instanceof JwyVM) {
                    RecyclerView rv = (RecyclerView) binding.getRoot().findViewById(R.id.rv_jwy);
                    setHorizontalPositionOffset(item, rv, ((JwyVM) item).getScrollOffset(), ((JwyVM) item).getScrollPosition());
                    if (mRecycledViewPool != null) {
                        rv.setRecycledViewPool(mRecycledViewPool);
                    }
                }
            }
        }

        // Restores a nested list's saved scroll and installs a new scroll listener for the item
        // being bound. The listener is stored as a view tag keyed by the list's own id, which is
        // how the next bind on the same recycled view finds and removes it.
        private void setHorizontalPositionOffset(ItemVM item, RecyclerView rv, int offset, int position) {
            if (rv != null) {
                Object oldListener = rv.getTag(rv.getId());
                if (oldListener instanceof RecyclerView.OnScrollListener) {
                    rv.removeOnScrollListener((RecyclerView.OnScrollListener) oldListener);
                }
                // Scroll is restored only for a positive offset; with position 3 and offset 40,
                // item 3 is placed 40 px from the list's start edge, while with offset 0 even a
                // nonzero saved position is not applied.
                if (offset > 0) {
                    // The cast relies on initView having given this list a LinearLayoutManager
                    // when its holder was created.
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
                    mLayoutManager.scrollToPositionWithOffset(position, offset);
                }
                // Replaces the listener from the previous bind, so a recycled view keeps only one
                // listener for its current item.
                RecyclerView.OnScrollListener listener = new HorizontalRecyclerScrollListener(item);
                rv.setTag(rv.getId(), listener);
                rv.addOnScrollListener(listener);
            }
        }

        // Runs once per new holder, not per bind, so size and layout-manager setup done here
        // carries over to every item later bound into the holder.
        @Override
        public void onCreateViewHolder(int viewType, ViewDataBinding binding) {
            if (R.layout.buyadvice_item_video == viewType) {
                if (null != binding && null != binding.getRoot()) {
                    View v = binding.getRoot().findViewById(R.id.iv_video);
                    if (null != v) {
                        ViewGroup.LayoutParams p = v.getLayoutParams();
                        if (null != p) {
                            // Image height is 0.2933 of the screen width: a 1080 px wide screen
                            // gives (int) 316.764 = 316 px.
                            p.height = (int) (DeviceUtil.getScreenWidth(binding.getRoot().getContext()) * 0.2933);
                            v.setLayoutParams(p);
                        }
                    }
                }
            } else if (R.layout.buyadvice_item_catalog == viewType) {
                // Catalog and Jwy rows get their horizontal layout manager here, before any bind
                // tries to restore their scroll.
                initView(binding, R.id.rv_catalog);
            } else if (R.layout.buyadvice_item_jwy == viewType) {
                initView(binding, R.id.rv_jwy);
            } else if (R.layout.buyadvice_item_top == viewType) {
                if (null != binding && null != binding.getRoot()) {
                    View v = binding.getRoot().findViewById(R.id.rl_search);
                    ViewGroup.LayoutParams p = v.getLayoutParams();
                    if (null != p) {
                        // Search bar height is taken from UniUtils.getSearchBarHeight for the
                        // row's context.
                        p.height = UniUtils.getSearchBarHeight(binding.getRoot().getContext());
                    }
                    v.setLayoutParams(p);
                }
            }
        }

        // Gives the nested list with the given id a horizontal LinearLayoutManager; the id must
        // name a RecyclerView inside the row's root view.
        private void initView(ViewDataBinding binding, int rv_id) {
            if (null != binding && null != binding.getRoot()) {
                RecyclerView rv = (RecyclerView) binding.getRoot().findViewById(rv_id);
                LinearLayoutManager layoutManager = new LinearLayoutManager(binding.getRoot().getContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rv.setLayoutManager(layoutManager);
            }
        }
    };

    @Override
    public void clear() {

    }

    /**
     * The model is ignored; rows enter the page only through dataList, which is public, and
     * convert2Model always returns null.
     */
    @Override
    public void applyModel(BuyAdviceData model) {

    }

    @Override
    public BuyAdviceData convert2Model() {
        return null;
    }

    /**
     * Returns the live items list of the first CatalogVM, so changes to it show in the catalog
     * row; with no catalog row a new empty list is returned, and changes to that go nowhere.
     */
    public List<CatalogItemVM> catalogList() {
        int position = catalogVMPosition();
        return position == -1 ? new ArrayList<CatalogItemVM>() : ((CatalogVM) dataList.get(position)).items;
    }

    /**
     * Scans dataList in order and returns the index of the first VideoVM, or -1; with rows Top,
     * Banner, Video it returns 2. The other position methods repeat this scan for their own row
     * types, and null entries are skipped.
     */
    public int videoVMPosition() {
        int position = -1;
        for (BaseItemVM item : dataList) {
            if (item != null && item instanceof VideoVM) {
                position = dataList.indexOf(item);
                break;
            }
        }
        return position;
    }

    public int bannerVMPosition() {
        int position = -1;
        for (BaseItemVM item : dataList) {
            if (item != null && item instanceof BannerVM) {
                position = dataList.indexOf(item);
                break;
            }
        }
        return position;
    }

    public int jwyVMPosition() {
        int position = -1;
        for (BaseItemVM item : dataList) {
            if (item != null && item instanceof JwyVM) {
                position = dataList.indexOf(item);
                break;
            }
        }
        return position;
    }

    public int hhqVMPosition() {
        int position = -1;
        for (BaseItemVM item : dataList) {
            if (item != null && item instanceof HhqVM) {
                position = dataList.indexOf(item);
                break;
            }
        }
        return position;
    }

    public int topVMPosition() {
        int position = -1;
        for (BaseItemVM item : dataList) {
            if (item != null && item instanceof TopVM) {
                position = dataList.indexOf(item);
                break;
            }
        }
        return position;
    }

    public int catalogVMPosition() {
        int position = -1;
        for (BaseItemVM item : dataList) {
            if (item != null && item instanceof CatalogVM) {
                position = dataList.indexOf(item);
                break;
            }
        }
        return position;
    }

    /**
     * Precondition: dataList must be non-empty, since an empty list makes the index -1 and get
     * then throws.
     */
    public boolean isLastDataLoadingVM() {
        BaseItemVM item = dataList.get(dataList.size() - 1);
        return item != null && item instanceof HyLoadingVM;
    }

    public void attachItemClick(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void attachWindowListener(IBuyAdviceWindowListener listener) {
        this.windowListener = listener;
    }

    /**
     * Receives the clicked row from itemClickHandler.
     */
    public static interface OnItemClickListener {
        void onItemClick(BaseItemVM item);
    }

}
