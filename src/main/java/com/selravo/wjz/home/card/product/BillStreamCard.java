/*
 * A home-screen card that lists recent bills, with section header rows between them, in a
 * RecyclerView. The constructor wires a view, model and presenter around this card. The card is
 * the view holder for the view and the sync proxy for the model. Data arrives through
 * onCardDataGet, setData and then updateData, which rebuilds billList, sets showMore and asks the
 * host to show or remove the card. Clicks and long clicks on bill rows go to the optional event
 * handler, and the long-click callbacks send status changes and deletes back through the
 * presenter. bindEntity must run before any data arrives, because updateData writes into the bound
 * entity.
 */
package com.selravo.wjz.home.card.product;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.adapter.ClickHandler;
import com.selravo.wjz.budget.adapter.LongClickHandler;
import com.selravo.wjz.budget.adapter.binder.ItemBinder;
import com.selravo.wjz.budget.entity.IModelEntity;
import com.selravo.wjz.budget.entity.SectionEntity;
import com.selravo.wjz.budget.entity.UserBillEntity;
import com.selravo.wjz.budget.vm.BaseViewModel;
import com.selravo.wjz.budget.vm.BillItemVM;
import com.selravo.wjz.budget.vm.SectionItemVM;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.TaskBillEvent;
import com.selravo.wjz.databinding.ViewRvItemCardBillStreamBinding;
import com.selravo.wjz.db.service.UserSheetShareService;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.home.base.Callback;
import com.selravo.wjz.home.base.ICardEventHandler;
import com.selravo.wjz.home.base.ICardModel;
import com.selravo.wjz.home.base.ICardPresenter;
import com.selravo.wjz.home.base.ICardView;
import com.selravo.wjz.home.base.ICardViewHolder;
import com.selravo.wjz.home.base.IOperateRendered;
import com.selravo.wjz.home.base.contrast.BillStreamCardContrast;
import com.selravo.wjz.home.card.template.ProductCard;
import com.selravo.wjz.home.entity.BaseCardEntity;
import com.selravo.wjz.home.entity.BillStreamCardEntity;
import com.selravo.wjz.home.entity.data.BillStreamDATA;
import com.selravo.wjz.home.entity.data.CardDATA;
import com.selravo.wjz.home.model.BillStreamCardModelImpl;
import com.selravo.wjz.home.point.HomePointManager;
import com.selravo.wjz.home.point.SkyLineManager;
import com.selravo.wjz.home.presenter.BillStreamCardPresenterImpl;
import com.selravo.wjz.home.view.BillStreamCardViewImpl;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.lanrovan.wjz.databinding.ObservableString;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class BillStreamCard extends ProductCard implements BillItemVM.IBillItemVMAttach, SectionItemVM.ISectionItemVMAttach, ICardViewHolder, BillStreamCardModelImpl.ISyncProxy {

    private static final String TAG = BillStreamCard.class.getSimpleName();
    private BillStreamCardContrast.IBillStreamCardView view;
    private BillStreamCardContrast.IBillStreamCardModel model;
    private BillStreamCardContrast.IBillStreamCardPresenter presenter;
    private long id;
    private int typeId;
    private boolean deletable;
    private Context context;
    private LinkedHashMap<SectionEntity, List<UserBillEntity>> sectionMap;
    /**
     * Static, so every instance of this card shares one divider drawable; setupViews creates it
     * the first time a binding has a RecyclerView.
     */
    public static ShapeDrawable itemDivider;
    public ObservableString typeName = new ObservableString();
    public ObservableString subTitle = new ObservableString();
    /**
     * Holds SectionItemVM and BillItemVM rows in the same order as the data's recent bill list,
     * and is cleared and refilled on each non-null update.
     */
    public ObservableArrayList<BaseViewModel> billList = new ObservableArrayList<>();
    /**
     * Replaced on each non-null update with the uid-to-name map for the data's user sheet;
     * getUserNameByUid reads it.
     */
    public HashMap<Long, String> userNameMap = new HashMap<>();
    private ViewRvItemCardBillStreamBinding binding;
    public ObservableBoolean editMode = new ObservableBoolean(false);
    public ObservableBoolean showSubTitle = new ObservableBoolean(false);
    public ObservableBoolean showMore = new ObservableBoolean(true);
    public ItemBinder<BaseViewModel, ViewDataBinding> itemBinder = new ItemBinder<BaseViewModel, ViewDataBinding>() {

        @Override
        public int getBindingVariable(BaseViewModel item) {
            // data binding variable id of the item view model
            return 10;
        }

        @Override
        public int getLayoutRes(BaseViewModel item) {
            // Any row type other than a section or a bill gets layout 0.
            if (item instanceof SectionItemVM) {
                return R.layout.view_rv_item_card_bill_stream_section;
            } else if (item instanceof BillItemVM) {
                return R.layout.view_rv_item_card_bill_stream_item;
            }
            return 0;
        }

        @Override
        public void attachViewModel(ViewDataBinding binding, BaseViewModel vm) {
            // Only bill rows receive their binding; section rows are bound without this extra
            // step.
            if(vm instanceof BillItemVM){
                ((BillItemVM) vm).attachBinding(binding);
            }
        }
    };

    public ClickHandler<BaseViewModel> clickHandler = new ClickHandler<BaseViewModel>() {
        @Override
        public void onClick(BaseViewModel baseViewModel) {
            // Section rows ignore clicks. The analytics events for a bill row are still sent when
            // no event handler is set.
            if (baseViewModel != null && baseViewModel instanceof BillItemVM) {
                if(eventHandler != null){
                    eventHandler.onBillItemClick((BillItemVM) baseViewModel);
                }
                HomePointManager.logCardEvent("Home_CashFlow_Detail",getId());
                SkyLineManager.create()
                        .put("wjz_task_id",getId())
                        .put("wjz_cardarea_type",1)
                        .send("wjz_home_card_product_click");
            }
        }
    };

    public LongClickHandler<BaseViewModel> longClickHandler = new LongClickHandler<BaseViewModel>() {
        @Override
        public void onLongClick(BaseViewModel baseViewModel) {
            if (baseViewModel != null && baseViewModel instanceof BillItemVM) {
                final BillItemVM billItemVM = (BillItemVM) baseViewModel;
                final UserBillEntity billEntity = billItemVM.getBillEntity();
                if(eventHandler != null){
                    // The entity is captured when the press happens, so each callback acts on that
                    // bill even if billList is rebuilt before the user chooses. The first two
                    // callbacks pass flag 1 and flag 0 to the presenter, and the third deletes the
                    // bill.
                    eventHandler.onBillItemLongClick(billItemVM,() -> updateBaoxiaoStatus(billEntity,1),() -> updateBaoxiaoStatus(billEntity,0),() -> deleteBill(billEntity));
                }
            }
        }
    };

    @Override
    public void bindView(ViewDataBinding binding) {
        bindBinding((ViewRvItemCardBillStreamBinding) binding);
    }

    @Override
    public void bindEntity(BaseCardEntity pEntity) {
        bindEntity((BillStreamCardEntity) pEntity);
    }

    @Override
    public BaseCardEntity getCardEntity() {
        return getEntity();
    }

    /**
     * Implemented by the host screen, which receives row clicks, long clicks with their three
     * action callbacks, and the "check all" tap with this card's id.
     */
    public interface IBillStreamCardEventHandler extends ICardEventHandler{

        void onBillItemClick(BillItemVM item);
        void onBillItemLongClick(BillItemVM vm,Callback onBaoxiaoAllowed,Callback onBaoxiaoCancel,Callback onDelete);
        void onCheckAllItemClick(long cardID);

    }

    IBillStreamCardEventHandler eventHandler;

    public void setEventHandler(IBillStreamCardEventHandler eventHandler){
        this.eventHandler = eventHandler;
    }

    /**
     * The view gets this card as its holder, and the model gets it as its sync proxy so that it
     * can call startBillSyncTask. The presenter is then built from both of them.
     */
    public BillStreamCard(Context pContext){
        context = pContext;
        view = new BillStreamCardViewImpl();
        view.attachViewHolder(this);
        BillStreamCardModelImpl m = new BillStreamCardModelImpl(context);
        m.setSyncProxy(this);
        model = m;
        presenter = new BillStreamCardPresenterImpl(model,view);
    }

    /**
     * Marks the bill deleted by its id; the entity must be non-null.
     */
    public void deleteBill(final UserBillEntity userBillEntity){
        if(presenter != null) {
            long billID = userBillEntity.getId();
            presenter.setBillStatusDeleted(billID);
        }
    }

    public void updateBaoxiaoStatus(UserBillEntity billEntity,int fb_flag){
        if(presenter != null){
            long billID = billEntity.getId();
            presenter.setBillBaoxiaoStatus(billID, fb_flag);
        }
    }

    @Override
    public void startBillSyncTask(final UserBillDb bill, final int multiplied) {
        TaskBillEvent event = new TaskBillEvent(bill,multiplied);
        Intent intent = new Intent(context, TaskService.class);
        intent.putExtra("task_type",event);
        context.startService(intent);
    }

    @Override
    public void setOperateRendered(IOperateRendered operateRendered) {

    }

    @Override
    public ICardPresenter getCardPresenter() {
        return presenter;
    }

    @Override
    public ICardView getCardView() {
        return view;
    }

    @Override
    public ICardModel getCardModel() {
        return model;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getTypeId() {
        return typeId;
    }

    /**
     * Bound from the layout; it forwards this card's id and does nothing when no handler is set.
     */
    public void onCheckAllClick(View view){
        if(eventHandler != null){
            eventHandler.onCheckAllItemClick(id);
        }
    }

    @Override
    public void handleImageClick(String path) {

    }

    /**
     * A layout manager is only installed when none exists, so rebinding the same RecyclerView
     * keeps its current one. A title tap counts as a card click.
     */
    private void setupViews(){
        if(binding != null && binding.recyclerView != null){
            if(binding.recyclerView.getLayoutManager() == null){
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setRecycleChildrenOnDetach(true);
                binding.recyclerView.setLayoutManager(linearLayoutManager);
            }
            if(itemDivider == null){
                itemDivider = ((ShapeDrawable) ThemeMenager.roundRectGradient(Color.parseColor("#f8f8f8"), 0));
                itemDivider.setIntrinsicHeight(1);
            }
            binding.lyTitle.setOnClickListener(view -> notifyCardClick(true));

        }
    }

    /**
     * Copies header text and ids from the entity into the observables. showSubTitle is true only
     * for a non-empty subtitle.
     */
    public void bindEntity(BillStreamCardEntity entity){
        this.entity = entity;
        deletable = entity.supportDelete();
        typeName.setValue(entity.getTypeName());
        subTitle.setValue(entity.getSubTitle());
        typeId = entity.getTypeId();
        showSubTitle.set(!TextUtils.isEmpty(entity.getSubTitle()));
        id = entity.getId();
    }


    @Override
    public int getPriority() {
        // Returns this card's layout resource id as its priority.
        return R.layout.view_rv_item_card_bill_stream;
    }

    public void bindBinding(ViewRvItemCardBillStreamBinding pBinding){
        binding = pBinding;
        setupViews();
    }

    /**
     * Null data deselects the card and removes it. Non-null data selects it, and a non-empty list
     * rebuilds the rows. For example, a total bill count of 4 hides "more" and a count of 5 shows
     * it. An empty list clears the rows and removes the card only if it was clickable, and in that
     * case showMore keeps its old value. The method is synchronized so two deliveries can't
     * interleave their clear and add steps on billList.
     */
    private synchronized boolean updateData(BillStreamDATA billStreamDATA) {
        entity.setCardData(billStreamDATA);
        if(billStreamDATA == null){
            setSelectedState(false);
            notifyCardRemoved();
        }else {
            setSelectedState(true);
            sectionMap= billStreamDATA.getSection_map();
            billList.clear();
            userNameMap = UserSheetShareService.getInstance().queryUidNicksBySheet(billStreamDATA.getUser_sheet_id());
            List<IModelEntity> bills = billStreamDATA.getRecent_bill_list();
            if (bills != null && bills.size() > 0) {
                if (billStreamDATA.getTotalBillCount() <= 4){
                    showMore.set(false);
                }else{
                    showMore.set(true);
                }
                for (IModelEntity iModelEntity : bills) {
                    if (iModelEntity instanceof UserBillEntity) {
                        BillItemVM billItemVM = new BillItemVM(this);
                        billItemVM.bindBill((UserBillEntity) iModelEntity);
                        billList.add(billItemVM);
                    } else if (iModelEntity instanceof SectionEntity) {
                        SectionItemVM sectionItemVM = new SectionItemVM(this);
                        sectionItemVM.setEntity((SectionEntity) iModelEntity);
                        billList.add(sectionItemVM);
                    }
                }
                // Only the change from not clickable to clickable with at least one row asks the
                // host to redraw.
                if(billList.size() > 0 && !clickable) {
                    clickable = true;
                    notifyInvalidateDisplay();
                }
            }else if(clickable){
                clickable = false;
                notifyCardRemoved();
            }
        }
        // Returns true on every path.
        return true;
    }

    public void setData(BillStreamDATA pData) {
        updateData(pData);
        // The RecyclerView adapter is refreshed after the rows are rebuilt, and only once a
        // binding with an adapter exists.
        if(binding != null && binding.recyclerView != null) {
            RecyclerView.Adapter adapter = binding.recyclerView.getAdapter();
            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getUserNameByUid(long pUid) {
        // Returns null for an unknown uid, or before any data has filled the map.
        return userNameMap != null?userNameMap.get(pUid):null;
    }

    @Override
    public void onCardDataGet(CardDATA pData) {
        setData((BillStreamDATA) pData);
    }

    public BillStreamCardEntity getEntity(){
        return entity;
    }

    @Override
    public void onExpandChanged(SectionEntity sectionEntity, boolean isExpand) {

    }

    private BillStreamCardEntity entity;

}
