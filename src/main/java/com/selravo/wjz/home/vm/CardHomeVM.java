/*
 * Keeps the home screen's card list. It turns card entities into CardTemplate objects through
 * CardFactory, holds the clickable ones in an observable list that the RecyclerView binds through
 * itemBinder, and tells the hosting ICardHomeWindow when that list changes. loadCards and
 * refreshCards move to the Android main thread, then rebuild the list, reusing templates that
 * match an entity by id or type; loadCards also pushes changed content into reused cards and
 * renders the product and operate cards. A separate light advice card is requested from the
 * presenter once views exist, and the rebuilds leave it in place because they clear only non-light
 * cards. Click, removal, bill and notice events from child cards are forwarded to the window.
 */
package com.selravo.wjz.home.vm;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.adapter.ClickHandler;
import com.selravo.wjz.budget.adapter.binder.ItemBinder;
import com.selravo.wjz.budget.vm.BaseViewModel;
import com.selravo.wjz.budget.vm.BillItemVM;
import com.selravo.wjz.databinding.ItemSuggestBinding;
import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.home.base.Callback;
import com.selravo.wjz.home.base.ICardLife;
import com.selravo.wjz.home.base.IOperateRendered;
import com.selravo.wjz.home.base.contrast.LightCardHomeContract;
import com.selravo.wjz.home.card.factory.CardFactory;
import com.selravo.wjz.home.card.light.LightAdviceCard;
import com.selravo.wjz.home.card.operate.FlowStyleCard;
import com.selravo.wjz.home.card.operate.GridStyleCard;
import com.selravo.wjz.home.card.operate.PagerStyleCard;
import com.selravo.wjz.home.card.product.BillStreamCard;
import com.selravo.wjz.home.card.template.CardTemplate;
import com.selravo.wjz.home.card.template.LightCard;
import com.selravo.wjz.home.card.type.enumerate.CardGroupType;
import com.selravo.wjz.home.entity.BaseCardEntity;
import com.selravo.wjz.home.entity.BaseProductEntity;
import com.selravo.wjz.home.entity.LightCardEntity;
import com.selravo.wjz.home.entity.OperateEntity;
import com.selravo.wjz.home.entity.data.flowcard.FlowOperateEntity;
import com.selravo.wjz.home.entity.data.gridcard.GridOperateEntity;
import com.selravo.wjz.home.entity.data.pagercard.PagerOperateEntity;
import com.selravo.wjz.home.presenter.LightCardHomePresenterImpl;
import com.selravo.wjz.logic.LightCardTimeController;
import com.selravo.wjz.model.api.response.RespBootPic;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.WjzUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 首页卡片ViewModel
 */

public class CardHomeVM extends BaseViewModel implements ICardLife, IOperateRendered,
        LightCardHomeContract.ILightCardHome, BillStreamCard.IBillStreamCardEventHandler, CardTemplate.ICardHolder,NoticeVM.INoticeVMAttach {

    private static final String TAG = CardHomeVM.class.getSimpleName();
    private ICardHomeWindow homeWindow;
    Context context;

    /**
     * Every template built by the last apply, clickable or not, in entity order; it is the pool
     * searched for reuse on the next apply and the source list for invalidateDisplayCard.
     */
    public List<CardTemplate> cardTemplates = new ArrayList<>();
    /**
     * What the RecyclerView shows: the clickable templates from cardTemplates plus any light
     * cards, which the rebuild methods never remove.
     */
    public ObservableArrayList<CardTemplate> displayCards = new ObservableArrayList<>();
    /**
     * Templates from cardTemplates bucketed by CardGroupType value; cleared and rebuilt at the end
     * of every apply.
     */
    public HashMap<Integer, List<CardTemplate>> groupedCards = new HashMap<>();

    public ObservableBoolean emptyState = new ObservableBoolean(false);

    /**
     * Lets the adapter inflate each card from the card's own layout id and hands the resulting
     * binding back to the template so it can fill its views.
     */
    public ItemBinder<CardTemplate, ViewDataBinding> itemBinder = new ItemBinder<CardTemplate, ViewDataBinding>() {
        @Override
        public void attachViewModel(ViewDataBinding binding, CardTemplate template) {
            template.setBinding(binding);
        }

        @Override
        public int getBindingVariable(CardTemplate template) {
            // The same variable id that showLightAdviceCard sets on the light card's binding.
            return 10;
        }

        @Override
        public int getLayoutRes(CardTemplate template) {
            return template.getLayoutId();
        }
    };

    /**
     * Adapter row clicks reach the window with need2Skip false; onCardClick is the path that
     * passes a caller-chosen value.
     */
    public ClickHandler<CardTemplate> clickHandler = new ClickHandler<CardTemplate>() {
        @Override
        public void onClick(CardTemplate template) {
            if (homeWindow != null) {
                homeWindow.onCardItemClickHandle(template, false);
            }
        }
    };

    private CardFactory cardFactory = new CardFactory();

    private LightCardHomeContract.ILightCardHomePresenter presenter;

    private LightAdviceCard lightAdviceCard;

    /**
     * Read only when a light card entity is built, so a change here does not affect a light card
     * that already exists.
     */
    private boolean supportBudget = false;

    private boolean onlySupportBudget = false;

    /**
     * The window's context is read straight away, so the window must not be null. The presenter
     * gets this VM so that it can report light card results back through
     * onLightCardDataGetSuccess.
     */
    public CardHomeVM(ICardHomeWindow homeWindow) {
        this.homeWindow = homeWindow;
        this.context = this.homeWindow.getContext();
        this.noticeVM = new NoticeVM(this);
        this.presenter = new LightCardHomePresenterImpl(context, this);
    }

    @Override
    public Object getModel() {
        return getEntities();
    }

    /**
     * Returns null, so getModel offers no entity list; card state lives only in the template
     * lists.
     */
    public List<? extends BaseCardEntity> getEntities() {
        return null;
    }

    @Override
    public void setData(Object data) {
        // data must be a List of card entities; like loadCards, it is applied later on the main
        // thread.
        loadCards((List<BaseCardEntity>) data);
    }

    public void reload() {
        if (homeWindow != null) {
            this.homeWindow.onReload();
        }
    }

    @Override
    public void onLightCardViewCompleted(LightAdviceCard lightAdviceCard, BudgetAdviceDb budget) {
        if (homeWindow != null) {
            this.homeWindow.notifyLightCardView(displayCards, lightAdviceCard, budget);
        }
    }

    @Override
    public void onLightCardDataGetSuccess(List<BudgetAdviceDb> list) {
        // A non-empty advice list builds a fresh light card; an empty one stops the light card
        // timer and takes any light card out of the display list.
        if (list.size() > 0) {
            showLightAdviceCard();
        } else {
            LightCardTimeController.getInstance().cancelTimerIfShowing();
            removeLightCard();
        }
    }

    @Override
    public void removeLightCardRV() {
        removeLightCard();
    }

    /**
     * Builds the light card from an entity carrying the two budget flags. The card is not added to
     * displayCards here; onLightCardViewCompleted hands it to the window together with the list.
     */
    private void showLightAdviceCard() {
        LightCardEntity lightCardEntity = new LightCardEntity();
        lightCardEntity.setOnlySupportBudget(onlySupportBudget);
        lightCardEntity.setSupportBudget(supportBudget);
        CardTemplate cardTemplate = createCardTemplate(lightCardEntity);
        if (cardTemplate instanceof LightAdviceCard) {
            lightAdviceCard = ((LightAdviceCard) cardTemplate);
            // item_suggest is inflated with no parent, so the card gets a detached binding of its
            // own instead of one made by the RecyclerView adapter.
            ItemSuggestBinding binding = DataBindingUtil.bind(LayoutInflater.from(context).inflate(R.layout.item_suggest, null));
            binding.setVariable(10, lightAdviceCard);
            ((LightAdviceCard) cardTemplate).setBinding(binding);
            ((LightAdviceCard) cardTemplate).invalidateSelf();
        }
    }

    /**
     * Removes only the first light card found and then refreshes the whole data set; it shares
     * this object's lock with the other synchronized list changes.
     */
    private synchronized void removeLightCard() {
        boolean notifyChanged = false;
        Iterator<CardTemplate> iterator = displayCards.iterator();
        while (iterator.hasNext()) {
            CardTemplate template = iterator.next();
            if (template != null && template instanceof LightCard) {
                iterator.remove();
                notifyChanged = true;
                break;
            }
        }
        if (notifyChanged) {
            notifyRecyclerViewChanged();
        }
    }

    private void notifyRecyclerViewChanged() {
        if (homeWindow != null) {
            homeWindow.onRecyclerViewDataSetChanged();
        }
    }

    private <T> boolean isSameList(List<T> lastList, List<T> curList) {
        boolean result = false;
        if (isEmptyList(lastList) && isEmptyList(curList)) {
            result = true;
        } else if (!isEmptyList(lastList) && !isEmptyList(curList)) {
            Iterator<T> iterator = lastList.iterator();
            while (iterator.hasNext() && curList.contains(iterator.next())) {
            }
        }
        return result;
    }

    private <T> boolean isEmptyList(List<T> list) {
        return (list == null || list.size() == 0);
    }

    /**
     * Full rebuild from a new entity list. Each entity reuses a matching template from the
     * previous cardTemplates, or a new one is created. Reused templates whose content changed are
     * updated in place. Clickable templates are appended to displayCards after any light cards.
     * The groups are then rebuilt, and product cards and new or changed operate cards are
     * invalidated so that they render.
     */
    final synchronized void applyCards(List<? extends BaseCardEntity> cards) {
        boolean notifyChanged = false;
        if (cards != null && cards.size() > 0) {
            // Snapshot of the display list taken before it is rebuilt.
            List<CardTemplate> oldDisplayCards = new ArrayList<>();
            oldDisplayCards.addAll(displayCards);
            // Called for its side effect: non-light cards are dropped, so the loop below appends
            // the new ones after whatever light cards remain.
            if (removeNonLightCards()) {
            }
            List<CardTemplate> dataSet = new ArrayList<>();
            for (BaseCardEntity entity : cards) {
                ICardTemplateWrapper wrapper = wrapCardTemplate(this.cardTemplates, entity);
                CardTemplate template = wrapper.getCardTemplate();
                if (template != null) {
                    boolean isNewCreated = wrapper.isNewCreated();
                    boolean shouldEnable = wrapper.shouldUpdate();
                    // A new template has shouldUpdate true; a reused one is enabled only if its
                    // content changed. The operate block below relies on this flag.
                    template.setEnabled(shouldEnable);
                    if (isNewCreated || shouldEnable) {
                        notifyChanged = true;
                    }
                    dataSet.add(template);
                    if (template.isClickable()) {
                        this.displayCards.add(template);
                    }
                }
            }
            if (!notifyChanged && !isSameList(oldDisplayCards, this.displayCards)) {
                notifyChanged = true;
            }

            // Non-clickable templates are kept here too, so they can be found and reused on the
            // next apply.
            this.cardTemplates.clear();
            this.cardTemplates.addAll(dataSet);
        } else {
            this.cardTemplates.clear();
            notifyChanged = removeNonLightCards();
        }

        if (homeWindow != null && notifyChanged) {
            homeWindow.onRecyclerViewDataSetChanged();
        }

        groupedCards.clear();
        for (int i = 0; i < cardTemplates.size(); i++) {
            addToGroup(cardTemplates.get(i));
        }

        // Product cards are invalidated on every apply, whether or not they changed.
        List<CardTemplate> productCards = groupedCards.get(CardGroupType.Product.getValue());
        if (productCards != null && productCards.size() > 0) {
            if (homeWindow != null) {
                // Called once, before the product cards are invalidated, and only when at least
                // one product card exists.
                homeWindow.onSheetDataSyncExecuted();
            }
            for (CardTemplate productCard : productCards) {
                productCard.invalidateSelf();
            }
        }

        List<CardTemplate> operateCards = groupedCards.get(CardGroupType.Operate.getValue());
        if (operateCards != null && operateCards.size() > 0) {
            for (CardTemplate operateCard : operateCards) {
                // Registers this VM so the card can report through operateCardRendered when it has
                // finished rendering.
                operateCard.setOperateRendered(this);
                // Only new or changed operate cards re-render; unchanged reused ones keep their
                // current view.
                if (operateCard.isEnabled()) {
                    operateCard.invalidateSelf();
                }
            }
        }
    }

    public void loadCards(List<? extends BaseCardEntity> cards) {
        // Flowable.empty completes at once, and observeOn moves that completion onto the Android
        // main thread, so applyCards runs there after this call returns rather than on the
        // caller's thread.
        Flowable.empty()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> applyCards(cards))
                .subscribe();
    }

    /**
     * Light cards keep their places. Returns true if at least one card was removed.
     */
    private boolean removeNonLightCards() {
        boolean notifyChanged = false;
        Iterator<CardTemplate> iterator = displayCards.iterator();
        while (iterator.hasNext()) {
            CardTemplate template = iterator.next();
            if (template != null && !(template instanceof LightCard)) {
                iterator.remove();
                notifyChanged = true;
            }
        }
        return notifyChanged;
    }

    /**
     * A lighter rebuild than applyCards. Matching templates are reused as they are, without
     * comparing or copying content. The enabled flag is left alone, operate cards are not
     * invalidated, and onSheetDataSyncExecuted is not called.
     */
    final synchronized void applyRefreshedCards(List<? extends BaseCardEntity> cards) {
        boolean notifyChanged = false;
        if (cards != null && cards.size() > 0) {
            List<CardTemplate> oldDisplayCards = new ArrayList<>();
            oldDisplayCards.addAll(displayCards);
            if (removeNonLightCards()) {
            }
            List<CardTemplate> dataSet = new ArrayList<>();
            for (BaseCardEntity entity : cards) {
                CardTemplate template = findCardTemplate(this.cardTemplates, entity);
                if (template != null) {
                    dataSet.add(template);
                } else {
                    template = createCardTemplate(entity);
                    if (template != null) {
                        dataSet.add(template);
                        // Here only a newly created template marks the list as changed.
                        notifyChanged = true;
                    }
                }

                if (template != null && template.isClickable()) {
                    this.displayCards.add(template);
                }
            }

            // As in applyCards, this sets notifyChanged whenever the old or new list is
            // non-empty.
            if (!notifyChanged && !isSameList(oldDisplayCards, this.displayCards)) {
                notifyChanged = true;
            }

            this.cardTemplates.clear();
            this.cardTemplates.addAll(dataSet);
        } else {
            // Empty input leaves cardTemplates and displayCards untouched; the groups are still
            // rebuilt from the existing templates below, and their product cards are invalidated
            // again.
            notifyChanged = false;
        }

        if (homeWindow != null && notifyChanged) {
            homeWindow.onRecyclerViewDataSetChanged();
        }

        groupedCards.clear();
        for (int i = 0; i < cardTemplates.size(); i++) {
            addToGroup(cardTemplates.get(i));
        }

        List<CardTemplate> productCards = groupedCards.get(CardGroupType.Product.getValue());
        if (productCards != null && productCards.size() > 0) {
            for (CardTemplate productCard : productCards) {
                productCard.invalidateSelf();
            }
        }
    }

    /**
     * Same main-thread hop as loadCards, but it runs applyRefreshedCards.
     */
    public void refreshCards(List<? extends BaseCardEntity> cards) {
        Flowable.empty()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> applyRefreshedCards(cards))
                .subscribe();
    }

    /**
     * Returns whether the template is new and whether its content changed. For example, with an
     * empty pool the card is created and both answers are true. A match whose entity compares
     * equal gives false and false. A match with different content is updated in place and gives
     * false and true.
     */
    private ICardTemplateWrapper wrapCardTemplate(List<CardTemplate> oldCardTemplates, BaseCardEntity entity) {
        if (entity == null) {
            return null;
        }
        boolean isNewCreated = false;
        // Starts as true so that newly created cards count as changed.
        boolean shouldUpdate = true;
        CardTemplate cardTemplate = null;
        if (oldCardTemplates != null && oldCardTemplates.size() > 0) {
            cardTemplate = findCardTemplate(oldCardTemplates, entity);
            if (cardTemplate == null) {
                cardTemplate = createCardTemplate(entity);
                isNewCreated = true;
            } else {
                shouldUpdate = updateCardContent(cardTemplate, entity);
            }
        } else {
            cardTemplate = createCardTemplate(entity);
            isNewCreated = true;
        }
        final CardTemplate finalCardTemplate = cardTemplate;
        final boolean finalShouldUpdate = shouldUpdate;
        final boolean finalIsNewCreated = isNewCreated;
        return new ICardTemplateWrapper() {
            @Override
            public boolean isNewCreated() {
                return finalIsNewCreated;
            }

            @Override
            public CardTemplate getCardTemplate() {
                return finalCardTemplate;
            }

            @Override
            public boolean shouldUpdate() {
                return finalShouldUpdate;
            }
        };
    }

    /**
     * Compares the stored entity with the incoming one and, on a difference, copies the new values
     * into the stored entity. The template therefore keeps the same entity object and is then
     * re-bound to it.
     */
    private boolean updateCardContent(CardTemplate template, BaseCardEntity entity) {
        boolean shouldUpdate = false;
        BaseCardEntity oldEntity = template.getCardEntity();
        boolean sameContent = oldEntity.compareContent(entity);
        if (!sameContent) {
            oldEntity.copyFrom(entity);
            shouldUpdate = true;
            // The three operate styles take their entity through a typed setEntity; each cast
            // expects the copied entity to be of the type that matches the card style.
            if (template instanceof PagerStyleCard) {
                ((PagerStyleCard) template).setEntity((PagerOperateEntity) oldEntity);
            } else if (template instanceof FlowStyleCard) {
                ((FlowStyleCard) template).setEntity((FlowOperateEntity) oldEntity);
            } else if (template instanceof GridStyleCard) {
                ((GridStyleCard) template).setEntity((GridOperateEntity) oldEntity);
            } else {
                template.bindEntity(oldEntity);
            }
        }
        return shouldUpdate;
    }

    private CardTemplate createCardTemplate(BaseCardEntity entity) {
        // The factory receives a supplier of build parameters that include this VM. The card
        // holder set below routes card events back here: removal, clicks and long clicks.
        CardTemplate cardTemplate = cardFactory.createCard(() -> CardFactory.CardBuildParams.create(context, entity, this));
        if (cardTemplate != null) {
            cardTemplate.setCardHolder(this);
        }
        return cardTemplate;
    }

    /**
     * Operate entities match on both id and template id: an entity with id 5 and template id 3
     * matches only a template with id 5 and template id 3. Product entities match on type id
     * alone. Any other entity kind never matches, so it gets a new template on every apply.
     */
    private CardTemplate findCardTemplate(List<CardTemplate> cards, BaseCardEntity cardEntity) {
        if (cardEntity == null) {
            return null;
        }

        if (cards != null && cards.size() > 0) {
            for (CardTemplate template : cards) {
                if (cardEntity instanceof OperateEntity) {
                    if (template.getId() == cardEntity.getId() && template.getTemplateId() == cardEntity.getTemplateId()) {
                        return template;
                    }
                } else if (cardEntity instanceof BaseProductEntity) {
                    if (template.getTypeId() == cardEntity.getTypeId()) {
                        return template;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Creates an empty bucket when the key is missing or maps to null, so addToGroup can add to it
     * without a null check.
     */
    private void ensureGroupList(int groupId) {
        if (!groupedCards.containsKey(groupId)) {
            List<CardTemplate> newList = new ArrayList<>();
            groupedCards.put(groupId, newList);
        } else {
            List<CardTemplate> list = groupedCards.get(groupId);
            if (list == null) {
                list = new ArrayList<>();
                groupedCards.put(groupId, list);
            }
        }
    }

    private void addToGroup(CardTemplate template) {
        CardGroupType groupType = template.getGroupType();
        ensureGroupList(groupType.getValue());
        groupedCards.get(groupType.getValue()).add(template);
    }

    /**************************** Notice  start**********************************/
    public NoticeVM noticeVM;

    @Override
    public void onNoticeClose(long id) {
        if (homeWindow != null) {
            homeWindow.onNoticeCloseClick(id);
        }
    }

    /**
     * The notice view model shows the marquee; this VM only passes it along.
     */
    public void showAdMarquee(RespBootPic.AdMarquee adMarquee) {
        noticeVM.bindMarquee(adMarquee);
    }

    public void updateNoticeState(long noticeId, boolean closed) {
        // A close or open state for any other notice id is ignored.
        if (noticeVM.noticeId.get() == noticeId) {
            noticeVM.visible.set(!closed);
        }
    }

    /**************************** Notice  end**********************************/

    public void setSupportBudget(boolean supportBudget) {
        this.supportBudget = supportBudget;
    }

    public void setOnlySupportBudget(boolean onlySupportBudget) {
        this.onlySupportBudget = onlySupportBudget;
    }

    @Override
    public synchronized void onCardRemoved(long cardId, int cardType, boolean shouldAnnouncement) {
        if (displayCards == null || displayCards.size() <= 0) {
            return;
        }
        boolean needNotify = false;
        boolean lightCardRemoved = false;
        Iterator<CardTemplate> iterator = displayCards.iterator();
        while (iterator.hasNext()) {
            CardTemplate cardTemplate = iterator.next();
            if (cardTemplate.getCardEntity().getId() == cardId && cardTemplate.getCardEntity().getTypeId() == cardType) {
                iterator.remove();
                needNotify = true;
                // id and type of the light advice card
                if (cardId == -2L && cardType == -111) {
                    lightCardRemoved = true;
                }
                break;
            }
        }

        if (needNotify) {
            if (homeWindow != null) {
                if (lightCardRemoved) {
                    homeWindow.notifyLightDataSetChanged(false, true, shouldAnnouncement);
                } else {
                    homeWindow.onRecyclerViewDataSetChanged();
                }
            }
        }
    }

    @Override
    public void invalidateDisplayCard() {
        boolean notifyChange = false;
        if (cardTemplates == null || cardTemplates.size() <= 0) {
            return;
        }
        if (removeNonLightCards()) {
        }
        for (CardTemplate cardTemplate : cardTemplates) {
            if (cardTemplate.isClickable()) {
                notifyChange = true;
                this.displayCards.add(cardTemplate);
            }
        }
        // The window is notified only if at least one clickable card was added back; if cards were
        // removed and none were added, no notification is sent.
        if (notifyChange) {
            notifyRecyclerViewChanged();
        }
    }

    @Override
    public void onCardLongClick(long cardId) {
        // Matches on id alone and does not stop at the first match, so every card with that id is
        // passed to the window.
        if (displayCards == null || displayCards.size() <= 0) {
            return;
        }
        for (CardTemplate cardTemplate : displayCards) {
            if (cardTemplate.getCardEntity().getId() == cardId) {
                if (homeWindow != null) {
                    homeWindow.onCardItemLongClickHandle(cardTemplate);
                }
            }
        }
    }

    @Override
    public void notifyRecyclerScrollToTop() {
        if (homeWindow != null) {
            homeWindow.notifyRecyclerScrollToTop();
        }
    }

    @Override
    public void onCardClick(long cardId, int cardType, boolean need2Skip) {
        if (displayCards == null || displayCards.size() <= 0) {
            return;
        }
        // Matches both id and type; like onCardLongClick, it forwards every match.
        for (CardTemplate cardTemplate : displayCards) {
            if (cardTemplate.getCardEntity().getId() == cardId
                    && cardTemplate.getCardEntity().getTypeId() == cardType) {
                if (homeWindow != null) {
                    homeWindow.onCardItemClickHandle(cardTemplate, need2Skip);
                }
            }
        }
    }

    @Override
    public void onCreate() {
        // Unlike onResume, onPause and onDestory, this also reaches light cards in the list.
        for (CardTemplate cardTemplate : displayCards) {
            cardTemplate.onCreate();
        }
    }

    @Override
    public void onViewCreated() {
        for (CardTemplate cardTemplate : displayCards) {
            cardTemplate.onViewCreated();
        }
        // The light card is requested only after the other cards have their views.
        requestLightCard();
    }

    public void requestLightCard() {
        if (presenter != null) {
            // Light card data is loaded for the sheet that PresenterController currently holds.
            presenter.loadLightCardData(PresenterController.getInstance().getSheetId());
        }
    }

    @Override
    public void onResume() {
        for (CardTemplate cardTemplate : displayCards) {

            // Light cards in the list are skipped here because lightAdviceCard is resumed
            // separately below, so it gets exactly one call.
            if (!(cardTemplate instanceof LightCard)) {
                cardTemplate.onResume();
            }
        }
        if (lightAdviceCard != null)
            lightAdviceCard.onResume();
    }

    @Override
    public void onPause() {
        for (CardTemplate cardTemplate : displayCards) {
            if (!(cardTemplate instanceof LightCard)) {
                cardTemplate.onPause();
            }
        }
        if (lightAdviceCard != null)
            lightAdviceCard.onPause();
    }

    @Override
    public void onDestory() {
        for (CardTemplate cardTemplate : displayCards) {
            if (!(cardTemplate instanceof LightCard)) {
                cardTemplate.onDestory();
            }
        }
        if (lightAdviceCard != null)
            lightAdviceCard.onDestory();
    }

    /**
     * Splits the display list into three spans and marks only the middle one for notification. For
     * example, with 5 cards, fromIndex 1 and toIndex 2: card 0 gets false, cards 1 and 2 get true,
     * and cards 3 and 4 get false.
     */
    public void refreshCardRange(int fromIndex, int toIndex, boolean shouldRefresh) {
        int totalCount = displayCards.size();
        updateCardsInRange(0, fromIndex, false, shouldRefresh);
        updateCardsInRange(fromIndex, toIndex + 1, true, shouldRefresh);
        updateCardsInRange(toIndex + 1, totalCount, false, shouldRefresh);
    }

    /**
     * posStart and posEnd must lie within 0 and the list size; otherwise get throws
     * IndexOutOfBoundsException.
     */
    private void updateCardsInRange(int posStart, int posEnd, boolean needNotify, boolean shouldRefresh) {
        for (int i = posStart; i < posEnd; i++) {
            CardTemplate cardTemplate = displayCards.get(i);
            if (cardTemplate != null) {
                cardTemplate.syncLightCardTimer(needNotify, shouldRefresh);
            }
        }
    }

    @Override
    public void onUserSheetChange(boolean shouldRead) {
        // Under the special template the light card and its timer are kept, and only the reload
        // below applies.
        if (!WjzUtil.isSpecialTemplate()) {
            LightCardTimeController.getInstance().cancelTimerIfShowing();
            removeLightCardRV();
        }
        if (shouldRead) {
            requestLightCard();
        }
    }

    @Override
    public void onBillItemClick(BillItemVM vm) {
        if (null != homeWindow) {
            homeWindow.onBillItemClick(vm);
        }
    }

    @Override
    public void onBillItemLongClick(BillItemVM vm, Callback first, Callback last, Callback refresh) {
        if (null != homeWindow) {
            homeWindow.onBillItemLongClick(vm, first, last, refresh);
        }
    }

    @Override
    public void onCheckAllItemClick(long info) {
        if (null != homeWindow) {
            homeWindow.onCheckAllItemClick(info);
        }
    }

    @Override
    public void operateCardRendered(long cardId) {
        for (CardTemplate cardTemplate : displayCards) {
            if (cardId == cardTemplate.getId()) {
                if (cardTemplate != null) {
                    // indexOf gives the position of the first occurrence, which is the index the
                    // window is told has changed.
                    int pos = displayCards.indexOf(cardTemplate);
                    if (homeWindow != null) {
                        homeWindow.notifyItemChanged(pos);
                    }
                }
            }
        }
    }

    /**
     * pos tracks the index of the current element, so the window is told the exact position
     * removed; only the first card with that id is removed.
     */
    public void removeCardById(long id) {
        int pos = 0;
        Iterator<CardTemplate> iterator = displayCards.iterator();
        while (iterator.hasNext()) {
            CardTemplate template = iterator.next();
            if (id == template.getId()) {
                iterator.remove();
                if (homeWindow != null) {
                    homeWindow.notifyItemRemoved(pos);
                }
                break;
            }
            pos++;
        }
    }

    /**
     * An index outside the list returns null instead of throwing.
     */
    public CardTemplate getCard(int pos) {
        try {
            return displayCards.get(pos);
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * Implemented by the screen that hosts the card list; it receives every list change and every
     * forwarded user action.
     */
    public interface ICardHomeWindow<T extends CardTemplate> {

        void onSheetDataSyncExecuted();

        void onReload();

        void onRecyclerViewDataSetChanged();

        void onCardItemClickHandle(CardTemplate cardTemplate, boolean need2Skip);

        void onCardItemLongClickHandle(CardTemplate cardTemplate);

        void notifyRecyclerScrollToTop();

        Context getContext();

        void notifyLightCardView(ObservableArrayList<CardTemplate> displayCards, LightAdviceCard lightAdviceCard, BudgetAdviceDb db);

        void onRefreshFinish();

        void onBillItemClick(BillItemVM vm);

        void onBillItemLongClick(BillItemVM vm, Callback first, Callback last, Callback refresh);

        void notifyLightDataSetChanged(boolean shouldNotify, boolean scrollUpIfShowing, boolean shouldRefresh);

        void onCheckAllItemClick(long info);

        void notifyItemChanged(int pos);

        void onNoticeCloseClick(long id);

        void notifyItemRemoved(int pos);
    }

    /**
     * 卡片实例被合并，去重，包装
     * 返回实例内容是否有刷新
     */
    public interface ICardTemplateWrapper {
        boolean isNewCreated();

        CardTemplate getCardTemplate();

        boolean shouldUpdate();
    }
}
