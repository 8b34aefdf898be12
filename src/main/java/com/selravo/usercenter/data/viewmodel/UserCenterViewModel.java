/*
 * Backs the main user-center list. It mirrors the repository's item list through a
 * MediatorLiveData, maps each item view model to the layout it reports, and forwards item clicks
 * to the attached IWindowListener. When view holders are created, it sets up the nested lists in
 * the system and vertical-ads sections, with a linear layout manager and spacing. It keeps
 * references to those nested lists and paints the personal-info header with the theme colour.
 */
package com.selravo.usercenter.data.viewmodel;

import android.arch.lifecycle.MediatorLiveData;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selravo.usercenter.BR;
import com.selravo.usercenter.R;
import com.selravo.usercenter.data.entity.UserCenterEntity;
import com.selravo.usercenter.mvp.iface.IWindowListener;
import com.selravo.usercenter.repository.DataRepository;
import com.selravo.wjz.basicres.base.viewmodel.BaseViewModel;
import com.selravo.wjz.basicres.manager.ThemeMenager;
import com.selravo.wjz.budget.adapter.ClickHandler;
import com.selravo.wjz.budget.adapter.binder.ItemBinder;
import com.selravo.wjz.budget.adapter.LongClickHandler;

import java.util.List;

public class UserCenterViewModel extends BaseViewModel<UserCenterEntity> {
    /**
     * Set only when a holder for the matching section layout is created, so these stay null until
     * then and hold the most recent one afterwards.
     */
    private RecyclerView rvSystem, rvVertical;
    public static final String RECYCLERVIEW_TAG_MAIN = "recyclerview_tag_main";
    public static final String RECYCLERVIEW_TAG_SYSTEM = "recyclerview_tag_system";
    public static final String RECYCLERVIEW_TAG_VERTICAL = "recyclerview_tag_vertical";

    public UserCenterViewModel() {
        MediatorLiveData<List<BaseItemVM>> localSource = DataRepository.getInstance().getItems();
        // Field initializers run before the constructor body, so mObservableDatas already exists
        // here even though it is declared below. Every value the repository emits is passed on
        // unchanged.
        mObservableDatas.addSource(localSource, mObservableDatas::setValue);
    }

    private final MediatorLiveData<List<BaseItemVM>> mObservableDatas = new MediatorLiveData<>();

    public MediatorLiveData<List<BaseItemVM>> getObservableDatas() {
        return mObservableDatas;
    }

    public RecyclerView getRvSystem() {
        return rvSystem;
    }

    public RecyclerView getRvVertical() {
        return rvVertical;
    }

    @Override
    public void clear() {

    }

    @Override
    public void applyModel(UserCenterEntity entity) {

    }

    @Override
    public UserCenterEntity convert2Model() {
        return null;
    }

    /**
     * Stays null until attachWindowListener is called; clicks before that are ignored.
     */
    private IWindowListener windowListener;

    public void attachWindowListener(IWindowListener listener) {
        this.windowListener = listener;
    }

    public ObservableBoolean enable_item_changed = new ObservableBoolean(false);
    public ClickHandler<BaseItemVM> itemClickHandler = (viewModel) -> {
        if (windowListener != null) {
            windowListener.onItemClick(viewModel);
        }
    };
    public LongClickHandler<BaseItemVM> itemLongClickHandler = (viewModel) -> {

    };
    public ObservableArrayList<BaseItemVM> dataList = new ObservableArrayList<>();

    public ItemBinder<BaseItemVM, ViewDataBinding> itemBinder = new ItemBinder<BaseItemVM, ViewDataBinding>() {
        @Override
        public int getLayoutRes(BaseItemVM viewModel) {
            // Each item view model picks its own layout, so sections can be added without changing
            // this binder.
            return viewModel.getLayoutId();
        }

        @Override
        public int getBindingVariable(BaseItemVM viewModel) {
            return BR.bindingId;
        }

        @Override
        public void attachViewModel(ViewDataBinding binding, BaseItemVM viewModel) {
            // A root that is itself a RecyclerView keeps the string tag set in initRecyclerView
            // instead of having it replaced by the view model.
            if (binding != null && binding.getRoot() != null && !(binding.getRoot() instanceof RecyclerView)) {
                binding.getRoot().setTag(viewModel);
            }
        }

        @Override
        public void onCreateViewHolder(int layoutId, ViewDataBinding item) {
            // Runs once per created holder, before any view model is attached, so nested list
            // setup is not repeated on rebinding.
            if (layoutId == R.layout.usercenter_item_system) {
                if (item != null && item.getRoot() != null) {
                    initRecyclerView(item, R.id.rv_system, RECYCLERVIEW_TAG_SYSTEM);
                }
            } else if (layoutId == R.layout.usercenter_item_vertical_ads) {
                if (item != null && item.getRoot() != null) {
                    initRecyclerView(item, R.id.rv_vertical_ads, RECYCLERVIEW_TAG_VERTICAL);
                }
            } else if (layoutId == R.layout.usercenter_item_personal_info) {
                if (item != null && item.getRoot() != null) {
                    item.getRoot().setBackgroundColor(ThemeMenager.getThemeColor());
                }
            }
        }

        private void initRecyclerView(ViewDataBinding item, int resId, String tag) {
            RecyclerView recyclerView = (RecyclerView) item.getRoot().findViewById(resId);
            if (recyclerView != null) {
                // Any tag other than the two known constants still gets configured, but no
                // reference to it is stored.
                if (tag.equals(RECYCLERVIEW_TAG_SYSTEM)) {
                    rvSystem = recyclerView;
                } else if (tag.equals(RECYCLERVIEW_TAG_VERTICAL)) {
                    rvVertical = recyclerView;
                }
                recyclerView.setTag(tag);
                recyclerView.setLayoutManager(new LinearLayoutManager(item.getRoot().getContext()));

                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // The first row gets 1px below it, and every later row gets 1px above and
                        // below. Rows 0 and 1 are therefore 1px apart, and rows after that are 2px
                        // apart (1px bottom plus 1px top).
                        if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.set(0, 0, 0, 1);
                        } else {
                            outRect.set(0, 1, 0, 1);
                        }
                    }
                });
            }
        }
    };
}
