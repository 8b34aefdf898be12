/*
 * Builds and maintains the list shown for one category's bills in a budget month: a header summing
 * the category's spending, then day sections, each followed by its bills. bindEntity fills the
 * flat items list from the entity and keeps its section map, which from then on is the source of
 * truth. updateBill and removeBill edit that map and the header and section totals, then
 * rebuildItems regenerates items from it. bindEntity must run before either edit method, since
 * both read sectionMap and expenseItem. Each change ends by telling the window to refresh its
 * recycler view, and taps and expand toggles come back through the handlers at the end.
 */
package com.selravo.wjz.budget.vm;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.adapter.ClickHandler;
import com.selravo.wjz.budget.adapter.binder.ItemBinder;
import com.selravo.wjz.budget.entity.CatelogBillListEntity;
import com.selravo.wjz.budget.entity.IModelEntity;
import com.selravo.wjz.budget.entity.SectionEntity;
import com.selravo.wjz.budget.entity.UserBillEntity;
import com.selravo.wjz.budget.entity.UserCatelogBudgetEntity;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.db.service.UserSheetShareService;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.utils.DateHelper;
import com.lanrovan.wjz.common.logger.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CatelogBillListVM extends BaseViewModel implements BillItemVM.IBillItemVMAttach, SectionItemVM.ISectionItemVMAttach {

    public interface ICatelogBillListWindow {

        Context getContext();

        void handleImageClick(String url);

        void onRecyclerViewDataSetChanged();

        void onBillItemClick(UserBillEntity billEntity);
    }

    private static final String TAG = CatelogBillListVM.class.getSimpleName();
    private Context context;
    private CatelogBillListEntity entity;

    /**
     * Flat adapter list; once an entity is bound, index 0 always holds the expense header,
     * followed by section and bill view models.
     */
    public ObservableArrayList<BaseViewModel> items = new ObservableArrayList<>();

    /**
     * Nicknames keyed by user id for the bound sheet, reloaded on every bind.
     */
    private HashMap<Long, String> userNames = new HashMap<>();

    private ICatelogBillListWindow window;
    /**
     * Day sections in display order, each mapped to its bills; the LinkedHashMap keeps the order
     * that sortSections sets.
     */
    private LinkedHashMap<SectionEntity, List<UserBillEntity>> sectionMap;
    private ExpenseItemVM expenseItem;

    public ObservableBoolean loading = new ObservableBoolean(false);

    public ObservableBoolean empty = new ObservableBoolean(false);

    @Override
    public Object getModel() {
        return getEntity();
    }

    @Override
    public void setModel(Object model) {
        bindEntity((CatelogBillListEntity) model);
    }

    /**
     * The window is read at once for its Context, so it cannot be null here.
     */
    public CatelogBillListVM(ICatelogBillListWindow window) {
        this.window = window;
        this.context = this.window.getContext();

    }

    /**
     * A null entity is stored but leaves items, the map and the header untouched. Otherwise the
     * header is built from the entity's budget, total, name and icon. Each bill and section entry
     * of the entity's flat list then becomes its own view model, in list order, and entries of any
     * other kind are skipped. Bills are added here whether or not their section is expanded;
     * rebuildItems applies expansion later.
     */
    public void bindEntity(CatelogBillListEntity entity) {
        this.entity = entity;
        if (entity != null) {
            sectionMap = entity.getSectionMap();
            items.clear();
            userNames = UserSheetShareService.getInstance().queryUidNicksBySheet(this.entity.getUser_sheet_id());
            UserCatelogBudgetEntity budgetEntity = new UserCatelogBudgetEntity.Builder()
                                                                              .setBudget(this.entity.getBudget_amount())
                                                                              .setTotalCash(this.entity.getTotal_cash())
                                                                              .setName(this.entity.getName())
                                                                              .setIcon(this.entity.getIcon_code())
                                                                              .build();
            expenseItem = new ExpenseItemVM(context);
            expenseItem.setBudgetBase(budgetEntity);

            items.add(expenseItem);
            List<IModelEntity> billList = this.entity.getUserBillList();
            if (billList != null && billList.size() > 0) {
                this.empty.set(false);
                Iterator<IModelEntity> it = billList.iterator();
                while (it.hasNext()) {
                    IModelEntity modelEntity = it.next();
                    if (modelEntity instanceof UserBillEntity) {
                        BillItemVM viewModel = new BillItemVM(this);
                        viewModel.bindBill((UserBillEntity) modelEntity);
                        items.add(viewModel);
                    } else if (modelEntity instanceof SectionEntity) {
                        SectionItemVM viewModel = new SectionItemVM(this);
                        viewModel.setEntity((SectionEntity) modelEntity);
                        items.add(viewModel);
                    }
                }
            } else {
                this.empty.set(true);
            }
            if (window != null) {
                window.onRecyclerViewDataSetChanged();
            }
        }
    }

    public void updateBill(UserBillEntity billEntity) {
        if (billEntity != null) {
            boolean bNeedInsert = true;
            boolean bMatched = false;
            // Looks for a bill with the same id in any section. On a match, the header total swaps
            // the old cash for the new: a total of 100 with the bill going from 30 to 45 becomes
            // 115.
            Iterator<Map.Entry<SectionEntity, List<UserBillEntity>>> it = sectionMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<SectionEntity, List<UserBillEntity>> entry = it.next();
                SectionEntity sectionEntity = entry.getKey();
                List<UserBillEntity> list = entry.getValue();
                Iterator<UserBillEntity> billIt = list.iterator();
                while (billIt.hasNext()) {
                    UserBillEntity userBill = billIt.next();
                    if (userBill.isMatchId(billEntity)) {
                        bMatched = true;
                        // The incoming entity may lack category display fields, so they are copied
                        // from the listed bill before its view model is bound.
                        billEntity.setCatelog_icon(userBill.getCatelog_icon());
                        billEntity.setCatelog_name(userBill.getCatelog_name());
                        BillItemVM viewModel = new BillItemVM(this);
                        viewModel.bindBill(billEntity);
                        expenseItem.setTotalCash(expenseItem.getTotalCash() - userBill.getCash() + billEntity.getCash());
                        // Same day section: replace the bill, adjust the day total by the
                        // difference and re-sort the day's bills. Different day: take the old cash
                        // out of the old section and drop that section once it is empty;
                        // bNeedInsert stays true, so the bill is added to its new day below.
                        if (userBill.isMatchTime(billEntity)) {
                            bNeedInsert = false;
                            sectionEntity.setTotal_day_cash(sectionEntity.getTotal_day_cash() - userBill.getCash() + billEntity.getCash());
                            SectionItemVM sectionViewModel = sectionEntity.getViewModel();
                            if (sectionViewModel != null) {
                                sectionViewModel.setEntity(sectionEntity);
                            }
                            list.remove(userBill);
                            list.add(billEntity);
                            Collections.sort(list);
                        } else {
                            sectionEntity.setTotal_day_cash(sectionEntity.getTotal_day_cash() - userBill.getCash());
                            SectionItemVM sectionViewModel = sectionEntity.getViewModel();
                            if (sectionViewModel != null) {
                                sectionViewModel.setEntity(sectionEntity);
                            }
                            list.remove(userBill);
                            if (list.size() == 0) {
                                it.remove();
                            }
                        }
                        // Only the first match in a section is handled, which also stops the bill
                        // iterator from advancing over a list that was just changed.
                        break;
                    }
                }
            }
            if (bNeedInsert) { // 显示新的bill item
                if (!bMatched) {
                    // A bill this list does not hold yet is shown only when it is stored under
                    // this list's category, book and month.
                    if (!isListedBill(billEntity)) {
                        return;
                    }
                    // A new bill takes this list's category icon and name, and its cash is added
                    // to the header total before the bill is placed.
                    billEntity.setCatelog_icon(entity.getIcon_code());
                    billEntity.setCatelog_name(entity.getName());
                    BillItemVM viewModel = new BillItemVM(this);
                    viewModel.bindBill(billEntity);
                    expenseItem.setTotalCash(expenseItem.getTotalCash() + billEntity.getCash());
                }
                // Reached both for a new bill and for a matched bill whose date moved to another
                // day.
                insertBill(billEntity, sectionMap);
            }
            rebuildItems();
            updateEmptyState();
            if (window != null) {
                window.onRecyclerViewDataSetChanged();
            }
        }
    }

    /**
     * Category, sheet, child sheet, direction 0 and status above -1 are checked on the stored
     * record, not on the passed entity. The cash time comes from the passed entity and must fall
     * within the budget month, both ends included. A bill absent from storage is never listed.
     */
    private boolean isListedBill(UserBillEntity billEntity) {
        UserBillDb stored = UserBillService.getInstance().getBillById(billEntity.getId());
        return stored != null && entity != null && stored.getCatelog1() == entity.getId()
                && stored.getUser_sheet_id() == entity.getUser_sheet_id()
                && stored.getUser_sheet_child_id() == entity.getUser_sheet_child_id()
                && stored.getDirection() == 0 && stored.getStatus() > -1
                && billEntity.getCash_time() >= DateHelper.getMonthBeginTime(entity.getBudget_time(), "yyyyMM")
                && billEntity.getCash_time() <= DateHelper.getMonthEndTime(entity.getBudget_time(), "yyyyMM");
    }

    /**
     * The bill goes into the first section whose time span contains its cash time, which raises
     * that section's day total and re-sorts its bills. If no section matches, a new one is created
     * for that time with the bill's cash as its total, and the sections are re-sorted so the new
     * day lands in place. Any exception is printed and swallowed, which can leave the map partly
     * updated.
     */
    private void insertBill(UserBillEntity billEntity, LinkedHashMap<SectionEntity, List<UserBillEntity>> map) {
        try {
            boolean found = false;
            List<UserBillEntity> list = null;
            SectionEntity sectionEntity = null;
            Iterator<Map.Entry<SectionEntity, List<UserBillEntity>>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<SectionEntity, List<UserBillEntity>> entry = it.next();
                sectionEntity = entry.getKey();
                if (sectionEntity.isTimeInCurrentSection(billEntity.getCash_time())) {
                    found = true;
                    list = entry.getValue();
                    break;
                }
            }
            if (found) {
                sectionEntity.setTotal_day_cash(sectionEntity.getTotal_day_cash() + billEntity.getCash());
                sectionEntity.getViewModel().setEntity(sectionEntity);
                list.add(billEntity);
                Collections.sort(list);
            } else {
                list = new ArrayList<>();
                list.add(billEntity);
                sectionEntity = SectionEntity.createByTime(billEntity.getCash_time());
                SectionItemVM viewModel = new SectionItemVM(this);
                sectionEntity.setTotal_day_cash(sectionEntity.getTotal_day_cash() + billEntity.getCash());
                viewModel.setEntity(sectionEntity);
                map.put(sectionEntity, list);
                sortSections(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A LinkedHashMap cannot be sorted in place, so the entries are copied and sorted by
     * SectionEntity's own ordering. They are then put back into the emptied map to reset its
     * iteration order.
     */
    private void sortSections(LinkedHashMap<SectionEntity, List<UserBillEntity>> map) {
        List<Map.Entry<SectionEntity, List<UserBillEntity>>> entries = new ArrayList<>(map.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<SectionEntity, List<UserBillEntity>>>() {
            @Override
            public int compare(Map.Entry<SectionEntity, List<UserBillEntity>> entry1, Map.Entry<SectionEntity, List<UserBillEntity>> entry2) {
                return entry1.getKey().compareTo(entry2.getKey());
            }
        });
        map.clear();
        for (Map.Entry<SectionEntity, List<UserBillEntity>> entry : entries) {
            map.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Finds the bill by id, subtracts its listed cash from the header and from its day total, and
     * drops the day once it holds no bills. If no bill matches, nothing changes, but the list is
     * still rebuilt.
     */
    public void removeBill(UserBillEntity billEntity) {
        if (billEntity != null) {
            Iterator<Map.Entry<SectionEntity, List<UserBillEntity>>> it = sectionMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<SectionEntity, List<UserBillEntity>> entry = it.next();
                SectionEntity sectionEntity = entry.getKey();
                List<UserBillEntity> list = entry.getValue();
                Iterator<UserBillEntity> billIt = list.iterator();
                while (billIt.hasNext()) {
                    UserBillEntity userBill = billIt.next();
                    if (userBill.isMatchId(billEntity)) {
                        expenseItem.setTotalCash(expenseItem.getTotalCash() - userBill.getCash());
                        sectionEntity.setTotal_day_cash(sectionEntity.getTotal_day_cash() - userBill.getCash());
                        sectionEntity.getViewModel().setEntity(sectionEntity);
                        list.remove(userBill);
                        if (list.size() == 0) {
                            it.remove();
                        }
                        break;
                    }
                }
            }
            rebuildItems();
            updateEmptyState();
            if (window != null) {
                window.onRecyclerViewDataSetChanged();
            }
        }
    }

    /**
     * The header always takes one slot, so only more than one item means there is something to
     * show.
     */
    private void updateEmptyState() {
        if (items != null) {
            if (items.size() > 1) {
                this.empty.set(false);
            } else {
                this.empty.set(true);
            }
        } else {
            this.empty.set(true);
        }
    }

    /**
     * Each section adds its view model, followed by its bills' view models only while it is
     * expanded; bills without a view model are left out. The window is refreshed here as well, so
     * callers that also refresh send a second notification.
     */
    private void rebuildItems() {
        items.clear();
        items.add(expenseItem);
        if (sectionMap != null) {
            Iterator<Map.Entry<SectionEntity, List<UserBillEntity>>> it = sectionMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<SectionEntity, List<UserBillEntity>> entry = it.next();
                if (entry != null) {
                    SectionEntity sectionEntity = entry.getKey();
                    if (sectionEntity != null) {
                        SectionItemVM sectionItemVM = sectionEntity.getViewModel();
                        items.add(sectionItemVM);
                        if (sectionEntity.isExpanded()) {
                            List<UserBillEntity> billList = entry.getValue();
                            Iterator<UserBillEntity> billIt = billList.iterator();
                            while (billIt.hasNext()) {
                                UserBillEntity billEntity = billIt.next();
                                BillItemVM billItemVM = billEntity.getViewModel();
                                if (billItemVM != null) {
                                    items.add(billItemVM);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (window != null) {
            window.onRecyclerViewDataSetChanged();
        }
    }

    public CatelogBillListEntity getEntity() {
        return entity;
    }

    @Override
    public String getUserNameByUid(long uid) {
        return userNames != null ? userNames.get(uid) : null;
    }

    @Override
    public void handleImageClick(String url) {
        if (window != null) {
            window.handleImageClick(url);
        }
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    /**
     * Chooses item layouts by view model type; only bill rows get the extra binding through
     * attachBinding.
     */
    public ItemBinder<BaseViewModel, ViewDataBinding> itemBinder = new ItemBinder<BaseViewModel, ViewDataBinding>() {
        @Override
        public void attachViewModel(ViewDataBinding binding, BaseViewModel item) {
            if (item instanceof BillItemVM) {
                ((BillItemVM) item).attachBinding(binding);
            }
        }

        @Override
        public int getBindingVariable(BaseViewModel item) {
            // Every item type binds to the same variable id in its layout.
            return 10;
        }

        @Override
        public int getLayoutRes(BaseViewModel item) {
            if (item instanceof ExpenseItemVM) {
                return R.layout.view_expense_rv_item;
            } else if (item instanceof SectionItemVM) {
                return R.layout.view_section_rv_item;
            } else if (item instanceof BillItemVM) {
                BillItemVM billItemVM = (BillItemVM)item;
                // Bills with a foreign amount and at least three photos use the special layout,
                // and other bills use the standard one. An unknown type gets 0, which is logged.
                return  billItemVM.hasForeignAmount() && billItemVM.hasPhotoCountAtLeast(3) ? R.layout.view_bill_rv_item_special : R.layout.view_bill_rv_item;
            }
            LogUtil.tag(TAG).i("==> layout_res return 0");
            return 0;
        }
    };

    /**
     * Matches the section by identity rather than equality, then shows or hides the view model of
     * each of its bills. Items are rebuilt only when at least one bill had a view model, so an
     * empty section changes nothing.
     */
    @Override
    public void onExpandChanged(SectionEntity sectionEntity, boolean expand) {
        if (sectionMap != null) {
            Iterator<Map.Entry<SectionEntity, List<UserBillEntity>>> it = sectionMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<SectionEntity, List<UserBillEntity>> entry = it.next();
                if (entry != null) {
                    if (entry.getKey() == sectionEntity) {
                        List<UserBillEntity> list = entry.getValue();
                        boolean hasUpdate = false;
                        if (list != null) {
                            if (list.size() > 0) {
                                Iterator<UserBillEntity> billIt = list.iterator();
                                while (billIt.hasNext()) {
                                    UserBillEntity billEntity = billIt.next();
                                    BillItemVM billItemVM = billEntity.getViewModel();
                                    if (billItemVM != null) {
                                        billItemVM.setVisible(expand);
                                        hasUpdate = true;
                                    }
                                }
                            }
                        }
                        if (hasUpdate) {
                            rebuildItems();
                            updateEmptyState();
                        }
                    }
                }
            }
        }
    }

    /**
     * Section taps toggle expansion, bill taps pass the bill's entity to the window, and header
     * taps do nothing.
     */
    public ClickHandler<BaseViewModel> clickHandler = new ClickHandler<BaseViewModel>() {
        @Override
        public void onClick(BaseViewModel item) {
            handleItemClick(item);
        }

        private void handleItemClick(BaseViewModel item) {
            LogUtil.tag(TAG).i("==> onItem click");
            if (item instanceof SectionItemVM) {
                ((SectionItemVM) item).toggleExpanded();
            } else if (item instanceof BillItemVM) {
                if (window != null) {
                    window.onBillItemClick(((BillItemVM) item).getBillEntity());
                }
            }
        }
    };
}
