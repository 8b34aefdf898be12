/*
 * Feeds a card that shows spending per expense category as colored pie slices, a row list and a
 * center total. The constructor wires either a demo or a regular view, model and presenter, and
 * attaches this card to the view. The card entity's fields are copied into the bindable fields by
 * bindCardEntity, and bindBinding stores the layout binding and sizes its parts. Loaded data comes
 * in through onCardDataGet, which rebuilds the row lists under a lock and then refreshes the
 * RecyclerView adapter. The color tables and the divider drawable are static, so every instance
 * shares them.
 */
package com.selravo.wjz.home.card.product;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.adapter.ClickHandler;
import com.selravo.wjz.budget.adapter.binder.ItemBinder;
import com.selravo.wjz.budget.vm.BaseViewModel;
import com.selravo.wjz.budget.widget.CustomDividerItemDecoration;
import com.selravo.wjz.databinding.ViewRvItemCardExpenseCatelogBinding;
import com.selravo.wjz.home.base.ICardModel;
import com.selravo.wjz.home.base.ICardPresenter;
import com.selravo.wjz.home.base.ICardView;
import com.selravo.wjz.home.base.ICardViewHolder;
import com.selravo.wjz.home.base.IOperateRendered;
import com.selravo.wjz.home.base.contrast.ExpenseCatelogCardContrast;
import com.selravo.wjz.home.base.contrast.NewDemoContrast;
import com.selravo.wjz.home.card.template.ProductCard;
import com.selravo.wjz.home.entity.BaseCardEntity;
import com.selravo.wjz.home.entity.ExpenseCatelogCardEntity;
import com.selravo.wjz.home.entity.ExpenseCatelogItemEntity;
import com.selravo.wjz.home.entity.data.CardDATA;
import com.selravo.wjz.home.entity.data.ExpenseCatelogDATA;
import com.selravo.wjz.home.model.ExpenseCatelogModelImpl;
import com.selravo.wjz.home.model.NewDemoModelImpl;
import com.selravo.wjz.home.point.HomePointManager;
import com.selravo.wjz.home.point.SkyLineManager;
import com.selravo.wjz.home.presenter.ExpenseCatelogPresenterImpl;
import com.selravo.wjz.home.presenter.NewDemoPresenterImpl;
import com.selravo.wjz.home.view.ExpenseCatelogViewImpl;
import com.selravo.wjz.home.view.NewDemoViewImpl;
import com.selravo.wjz.home.vm.product.ExpenseCatelogItemVM;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.utils.NumberUtil;
import com.lanrovan.wjz.databinding.ObservableString;

import java.util.List;

public class ExpenseCatelogCard extends ProductCard implements ICardViewHolder {
    private static final String TAG = ExpenseCatelogCard.class.getSimpleName();
    /**
     * Copied from the entity in bindCardEntity and sent as the task id with every click event.
     */
    long cardId;
    private int cardTypeId;
    /**
     * Stays null until bindCardEntity runs, and while it is null updateCardData ignores incoming
     * data.
     */
    private ExpenseCatelogCardEntity cardEntity;

    private ICardView cardView;

    private ICardModel cardModel;

    private ICardPresenter cardPresenter;


    /**
     * The cast throws if the binding belongs to another layout, so only bindings of
     * view_rv_item_card_expense_catelog may be passed.
     */
    @Override
    public void bindView(ViewDataBinding dataBinding) {
        this.bindBinding((ViewRvItemCardExpenseCatelogBinding) dataBinding);
    }

    @Override
    public void bindEntity(BaseCardEntity baseCardEntity) {
        this.bindCardEntity((ExpenseCatelogCardEntity) baseCardEntity);
    }

    @Override
    public BaseCardEntity getCardEntity() {
        return this.getCardEntity2();
    }

    /**
     * The cast requires the presenter to deliver ExpenseCatelogDATA for this card.
     */
    @Override
    public void onCardDataGet(CardDATA cardDATA) {
        this.onDataLoaded((ExpenseCatelogDATA) cardDATA);
    }

    public ObservableString typeName = new ObservableString();
    public ObservableString subTitle = new ObservableString();

    /**
     * Rows shown in the list. With four or more categories the list holds at most a few real
     * categories plus a final aggregated "其他" row.
     */
    public ObservableArrayList<ExpenseCatelogItemVM> items = new ObservableArrayList<>();

    /**
     * Holds one view model for every category, in the order the data lists them, including those
     * folded into the "其他" row.
     */
    public ObservableArrayList<ExpenseCatelogItemVM> allItems = new ObservableArrayList<>();

    private boolean deletable;

    private Context context;

    private LayoutInflater inflater;

    private boolean demoMode = false;

    public ObservableString centerText = new ObservableString();
    public ObservableInt centerTextColor = new ObservableInt();

    /**
     * The demo flag is fixed here for the card's lifetime, and it picks the MVP triple and several
     * layout sizes.
     */
    public ExpenseCatelogCard(Context context, boolean demoMode) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.demoMode = demoMode;

        // Each branch creates the view first and attaches this card, so the presenter receives a
        // view that can already reach the card.
        if (this.demoMode) {
            showDemo.set(true);
            cardView = new NewDemoViewImpl();
            ((NewDemoViewImpl) cardView).attachViewHolder(this);
            cardModel = new NewDemoModelImpl();
            cardPresenter = new NewDemoPresenterImpl((NewDemoContrast.INewDemoModel) cardModel, (NewDemoContrast.INewDemoView) cardView);
        } else {
            cardView = new ExpenseCatelogViewImpl();
            ((ExpenseCatelogViewImpl) cardView).attachViewHolder(this);
            cardModel = new ExpenseCatelogModelImpl();
            cardPresenter = new ExpenseCatelogPresenterImpl((ExpenseCatelogCardContrast.IExpenseCatelogModel) cardModel, (ExpenseCatelogCardContrast.IExpenseCatelogView) cardView);
        }

        initColors();

        // spanCount is written only here, so it stays 4.
        spanCount.set(4);
    }

    public ObservableBoolean loadingVisible = new ObservableBoolean(false);

    public ObservableBoolean showDemo = new ObservableBoolean(false);
    public ObservableBoolean adviceMode = new ObservableBoolean(false);

    /**
     * The colors are resolved from the first instance's context only, because the static arrays
     * are filled only while null or empty.
     */
    private void initColors() {
        if (pieColors == null || pieColors.length == 0) {
            pieColors = new int[]{
                    ContextCompat.getColor(context, R.color.color_pie_1),
                    ContextCompat.getColor(context, R.color.color_pie_2),
                    ContextCompat.getColor(context, R.color.color_pie_3),
                    ContextCompat.getColor(context, R.color.color_pie_4),
                    ContextCompat.getColor(context, R.color.color_pie_5),
                    ContextCompat.getColor(context, R.color.color_pie_6),
                    ContextCompat.getColor(context, R.color.color_pie_7),
                    ContextCompat.getColor(context, R.color.color_pie_8),
                    ContextCompat.getColor(context, R.color.color_pie_9),
                    ContextCompat.getColor(context, R.color.color_pie_10),
            };
        }

        if (advicePieColors == null || advicePieColors.length == 0) {
            advicePieColors = new int[]{ContextCompat.getColor(context, R.color.color_advice_pie_1),
                    ContextCompat.getColor(context, R.color.color_advice_pie_2),
                    ContextCompat.getColor(context, R.color.color_advice_pie_3),
                    ContextCompat.getColor(context, R.color.color_advice_pie_4),
                    ContextCompat.getColor(context, R.color.color_advice_pie_5),
            };
        }
    }

    public ObservableBoolean expandVisible = new ObservableBoolean(false);

    /**
     * Indexed by category position modulo the length, so with ten colors the eleventh category (i
     * = 10) reuses the first color.
     */
    public static int[] pieColors;
    public static int[] advicePieColors;

    /**
     * One drawable for all cards, so the height set in adjustLayout applies to every card's
     * dividers.
     */
    public static ShapeDrawable dividerDrawable;

    @Override
    public ICardPresenter getCardPresenter() {
        return cardPresenter;
    }

    @Override
    public ICardView getCardView() {
        return cardView;
    }

    @Override
    public ICardModel getCardModel() {
        return cardModel;
    }

    @Override
    public long getId() {
        return cardId;
    }

    @Override
    public int getTypeId() {
        return cardTypeId;
    }

    /**
     * A null entity makes this throw. The delete action and the subtitle flag follow the entity,
     * and hasSubTitle is false for a null or empty subtitle.
     */
    public void bindCardEntity(ExpenseCatelogCardEntity cardEntity) {
        this.cardEntity = cardEntity;
        deletable = cardEntity.supportDelete();
        this.typeName.setValue(cardEntity.getTypeName());
        this.subTitle.setValue(cardEntity.getSubTitle());
        cardTypeId = cardEntity.getTypeId();
        cardId = cardEntity.getId();
        hasSubTitle.set(!TextUtils.isEmpty(cardEntity.getSubTitle()));
        this.showDeleteAction.set(deletable);
    }

    public ExpenseCatelogCardEntity getCardEntity2() {
        return cardEntity;
    }

    @Override
    public int getPriority() {
        // Returns the card's layout resource id rather than a computed rank.
        return R.layout.view_rv_item_card_expense_catelog;
    }

    /**
     * Must run before onDataLoaded can refresh the adapter, because it supplies the binding that
     * refresh reads.
     */
    public void bindBinding(ViewRvItemCardExpenseCatelogBinding binding) {
        this.binding = binding;
        adjustLayout();
    }

    @Override
    public void setOperateRendered(IOperateRendered rendered) {
    }

    /**
     * Returns early if the overflow view, the list or the bottom area is missing. Each size is
     * written back only when it differs, which avoids needless layout passes on rebinding.
     */
    private void adjustLayout() {
        if (binding.viewOverflow == null
                || binding.rvItems == null
                || binding.lyBottom == null) {
            return;
        }
        //bottom area height
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.lyBottom.getLayoutParams();
        int targetHeight;
        // Bottom area height: dp_104 in demo mode, dp_110 in advice mode and dp_112 otherwise.
        // Advice mode is only read here, so it affects the height only on later bindings.
        if (demoMode) {
            targetHeight = context.getResources().getDimensionPixelSize(R.dimen.dp_104);
        } else {
            if (adviceMode.get()) {
                targetHeight = context.getResources().getDimensionPixelSize(R.dimen.dp_110);
            } else {
                targetHeight = context.getResources().getDimensionPixelSize(R.dimen.dp_112);
            }
        }

        if (layoutParams.height != targetHeight) {
            layoutParams.height = targetHeight;
            binding.lyBottom.setLayoutParams(layoutParams);
        }

        //rv size,
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) binding.rvItems.getLayoutParams();
        // The list gets a top margin only in demo mode.
        int marginTop = demoMode ? context.getResources().getDimensionPixelSize(R.dimen.dp_7) : 0;
        if (llp.topMargin != marginTop) {
            llp.topMargin = marginTop;
            binding.rvItems.setLayoutParams(llp);
        }

        //pie size
        llp = (LinearLayout.LayoutParams) binding.pieChart.getLayoutParams();

        targetHeight = adviceMode.get() ? context.getResources().getDimensionPixelSize(R.dimen.dp_52) : 0;
        if (llp.width != targetHeight) {
            binding.pieChart.setLayoutParams(llp);
        }

        // The layout manager is created once per RecyclerView and then kept across rebinds.
        if (binding.rvItems.getLayoutManager() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setRecycleChildrenOnDetach(true);
            binding.rvItems.setLayoutManager(linearLayoutManager);
        }

        ShapeDrawable dividerDrawable = getDividerDrawable();

        // Divider height: dp_7 in demo mode, dp_4 in advice mode and dp_5 otherwise. It is set on
        // the shared drawable before the decoration below uses it.
        int height;
        int dividerHeight = dividerDrawable.getIntrinsicHeight();
        if (demoMode) {
            height = context.getResources().getDimensionPixelSize(R.dimen.dp_7);
        } else {
            if (adviceMode.get()) {
                height = context.getResources().getDimensionPixelSize(R.dimen.dp_4);
            } else {
                height = context.getResources().getDimensionPixelSize(R.dimen.dp_5);
            }
        }
        if (dividerHeight != height) {
            dividerDrawable.setIntrinsicHeight(height);
        }

        /**add divider line*/
        try {
            // With no decoration present, getItemDecorationAt throws, so the catch branch adds the
            // divider. A foreign decoration at index 0 is replaced, and this card's own decoration
            // is left in place so it is not added twice.
            RecyclerView.ItemDecoration itemDecoration = binding.rvItems.getItemDecorationAt(0);
            if (itemDecoration != null) {
                if (!(itemDecoration instanceof CustomDividerItemDecoration)) {
                    binding.rvItems.removeItemDecoration(itemDecoration);
                    binding.rvItems.addItemDecoration(getItemDecoration());
                }
            } else {
                binding.rvItems.addItemDecoration(getItemDecoration());
            }
        } catch (Exception e) {
            e.printStackTrace();
            binding.rvItems.addItemDecoration(getItemDecoration());
        }

        // Listeners are set again on each bind and replace the previous ones. An overflow click
        // logs the event with area type 1, while a title click notifies with true and logs
        // nothing.
        binding.viewOverflow.setOnClickListener(v -> {
            notifyCardClick(false);
            HomePointManager.logCardEvent("Home_OutgoPartition_Chart", cardId);
            SkyLineManager.create().put("wjz_task_id", Long.valueOf(cardId))
                    .put("wjz_cardarea_type", Integer.valueOf(1))
                    .send("wjz_home_card_product_click");
        });

        binding.overlayLayout.setOnLongClickHandler(v -> {
            notifyCardLongClick();
        });

        binding.lyTitle.setOnClickListener(v -> {
            notifyCardClick(true);
        });
    }

    /**
     * Built lazily once per card around the static drawable, so getDividerDrawable must have run
     * first, as adjustLayout does, or the decoration receives null.
     */
    private RecyclerView.ItemDecoration getItemDecoration() {
        if (dividerDecoration == null) {
            dividerDecoration = new CustomDividerItemDecoration(context, LinearLayoutManager.VERTICAL, dividerDrawable);
        }
        return this.dividerDecoration;
    }

    private CustomDividerItemDecoration dividerDecoration;

    private ShapeDrawable getDividerDrawable() {
        if (dividerDrawable == null) {
            dividerDrawable = (ShapeDrawable) ThemeMenager.roundRectGradient(Color.WHITE, 0);
        }
        return dividerDrawable;
    }

    private ViewRvItemCardExpenseCatelogBinding binding;

    public ObservableBoolean hasSubTitle = new ObservableBoolean(false);

    public ObservableBoolean showDeleteAction = new ObservableBoolean(false);

    /**
     * Binds each row's view model to the row layout, and attachViewModel does no extra work.
     */
    public ItemBinder<BaseViewModel, ViewDataBinding> itemBinder = new ItemBinder<BaseViewModel, ViewDataBinding>() {
        @Override
        public void attachViewModel(ViewDataBinding dataBinding, BaseViewModel baseViewModel) {

        }

        @Override
        public int getBindingVariable(BaseViewModel baseViewModel) {
            // data binding variable id of the item
            return 10;
        }

        @Override
        public int getLayoutRes(BaseViewModel baseViewModel) {
            // The layout choice depends on adviceMode, so rows take the advice layout only after
            // the adapter rebinds them following a mode change.
            return adviceMode.get() ? R.layout.view_rv_item_expense_advice_catelog : R.layout.view_rv_item_expense_catelog;
        }
    };


    public ClickHandler<BaseViewModel> clickHandler = new ClickHandler<BaseViewModel>() {
        @Override
        public void onClick(BaseViewModel baseViewModel) {
            onCardClick(baseViewModel);
        }

        // A row click notifies with false and logs the event with area type 0. getCardEntity2 is
        // dereferenced, so this needs a bound entity.
        public void onCardClick(BaseViewModel vm) {
            notifyCardClick(false);
            // card type 106 is not tracked
            if(getCardEntity2().getTypeId() != 106){
                HomePointManager.logCardEvent("Home_Card_Cardlink", cardId);
                SkyLineManager.create()
                        .put("wjz_task_id", Long.valueOf(cardId))
                        .put("wjz_cardarea_type", Integer.valueOf(0))
                        .send("wjz_home_card_product_click");
            }
        }
    };

    /**
     * Synchronized so that the two lists and adviceMode are rebuilt by one caller at a time. Every
     * path returns true.
     */
    private synchronized boolean updateCardData(ExpenseCatelogDATA card) {
        if (cardEntity == null) {
            return true;
        }
        // When the data reports exactly one category, demo data for the current sheet template is
        // loaded instead and advice mode is switched on. Any other data turns advice mode off.
        if (card != null && card.getExpense_catelog_list() != null && card.getTotal_expense_catelogs_num() == 1) {//a single category: show demo data in advice mode
            card = NewDemoModelImpl.loadExpenseCatelogData(PresenterController.getInstance().getSheetTempleteId());
            this.adviceMode.set(true);
        } else {
            this.adviceMode.set(false);
        }

        cardEntity.setCardData(card);

        // Without data the card is removed and deselected, and it returns before the old rows are
        // cleared.
        if (card == null) {
            notifyCardRemoved();
            setSelectedState(false);
            return true;
        }

        setSelectedState(true);

        items.clear();
        ExpenseCatelogItemEntity item;
        ExpenseCatelogItemVM itemVM;
        ExpenseCatelogItemVM otherItemVM;
        allItems.clear();

        List<ExpenseCatelogItemEntity> catelogItems = card.getExpense_catelog_list();
        if (catelogItems != null && catelogItems.size() > 0) {

            // Because size < 4 already implies size != 4, the "其他" row exists exactly when there
            // are four or more categories, in either mode.
            otherItemVM = (catelogItems.size() < 4 && (!demoMode || catelogItems.size() != 4)) ? null : new ExpenseCatelogItemVM();
            double otherTotal = 0;
            if (otherItemVM != null) {
                otherItemVM.itemColor.set(0xFFEAEAEA);
                otherItemVM.catelogName.setValue("其他");
                otherItemVM.setCatelogId(-1L);
            }

            for (int i = 0; i < catelogItems.size(); i++) {
                item = catelogItems.get(i);
                itemVM = new ExpenseCatelogItemVM();
                itemVM.bindEntity(item);

                // The color index wraps per palette: advice mode has five colors, so category i =
                // 5 reuses the first advice color.
                if (adviceMode.get()) {
                    itemVM.setItemColor(advicePieColors[i % advicePieColors.length]);
                } else {
                    itemVM.setItemColor(pieColors[i % pieColors.length]);
                }

                // In demo mode only index 3 goes to the "其他" row, and its amount is assigned
                // rather than summed; every other index keeps its own row. With four demo
                // categories this gives three rows plus "其他".
                if (demoMode) {
                    if (i == 3) {//4+other
                        otherTotal = item.getTotal_cash();
                    } else {
                        items.add(itemVM);
                    }
                } else if (otherItemVM != null && i >= 3) {
                    otherTotal += item.getTotal_cash();
                } else {
                    items.add(itemVM);
                }

                allItems.add(itemVM);
            }

            if (otherItemVM != null) {
                otherItemVM.totalCashText.setValue(NumberUtil.stripTrailingZeros(NumberUtil.formatCurrency(otherTotal)));
                otherItemVM.setTotalCash(otherTotal);
                items.add(otherItemVM);
            }

            // The card becomes clickable, and its display is invalidated, the first time rows
            // appear. Empty or missing category data reverses this and removes the card, and both
            // lists stay empty.
            if (items.size() > 0 && !clickable) {//clickable
                clickable = true;
                notifyInvalidateDisplay();
            }
        } else if (clickable) {
            clickable = false;
            notifyCardRemoved();
        }

        refreshCenterText();

        return true;
    }

    /**
     * Any exception from the refresh, including one caused by a binding that has not been set yet,
     * is caught and only printed. notifyDataSetChanged rebinds every row, so layouts that depend
     * on adviceMode are picked again.
     */
    public void onDataLoaded(ExpenseCatelogDATA card) {

        updateCardData(card);

        try {
            if (binding.rvItems != null) {
                RecyclerView.Adapter adapter = binding.rvItems.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshCenterText() {
        // Advice mode shows a single space in the advice color instead of an amount.
        if (adviceMode.get()) {
            centerText.setValue(" ");
            centerTextColor.set(ContextCompat.getColor(context, R.color.color_pie_chart_center_advice));
        } else {
            // The total is the data's own total_cash rather than a sum of the rows, with trailing
            // zeros stripped from the formatted currency.
            double total = getTotalCash();
            centerText.setValue(NumberUtil.stripTrailingZeros(NumberUtil.formatCurrency(total)));
            centerTextColor.set(ContextCompat.getColor(context, R.color.color_pie_chart_center));
        }
    }

    private double getTotalCash() {
        // Returns 0 when no card data is stored, so the center reads as a zero amount. A null
        // entity makes this throw.
        return cardEntity.getCardData() != null ? cardEntity.getCardData().getTotal_cash() : 0.0D;
    }

    public ObservableInt spanCount = new ObservableInt();
}
