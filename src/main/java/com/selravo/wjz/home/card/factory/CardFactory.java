/*
 * Turns a card entity into a ready, bound card view. produce hands its argument to createCard,
 * which reads the entity, event handler and context out of a CardBuildParams payload. It branches
 * first on the entity's class, then on a product type id or an operate subclass. Each branch
 * builds the matching card with the context, gives it its entity and returns it. Anything that
 * matches no branch, including a null params argument, yields null, so callers must check the
 * result. CardBuildParams is a plain holder that outside code can fill only through its static
 * create method.
 */
package com.selravo.wjz.home.card.factory;

import android.content.Context;
import android.databinding.ViewDataBinding;

import com.selravo.wjz.home.base.ICardEventHandler;
import com.selravo.wjz.home.card.light.LightAdviceCard;
import com.selravo.wjz.home.card.operate.FlowStyleCard;
import com.selravo.wjz.home.card.operate.GridStyleCard;
import com.selravo.wjz.home.card.operate.PagerStyleCard;
import com.selravo.wjz.home.card.product.BillStreamCard;
import com.selravo.wjz.home.card.product.ConsumeTredCard;
import com.selravo.wjz.home.card.product.ExpenseCatelogCard;
import com.selravo.wjz.home.card.template.CardTemplate;
import com.selravo.wjz.home.entity.BaseCardEntity;
import com.selravo.wjz.home.entity.BaseProductEntity;
import com.selravo.wjz.home.entity.BillStreamCardEntity;
import com.selravo.wjz.home.entity.ConsumeTredCardEntity;
import com.selravo.wjz.home.entity.ExpenseCatelogCardEntity;
import com.selravo.wjz.home.entity.LightCardEntity;
import com.selravo.wjz.home.entity.LightEntity;
import com.selravo.wjz.home.entity.OperateEntity;
import com.selravo.wjz.home.entity.data.flowcard.FlowOperateEntity;
import com.selravo.wjz.home.entity.data.gridcard.GridOperateEntity;
import com.selravo.wjz.home.entity.data.pagercard.PagerOperateEntity;

/**
 * 卡片生产工厂
 * Use {@code CardFactory.CardBuildParams} as Params data
 * 根据传入的实体，构建卡片的实例
 */
public class CardFactory implements IFactory {

    @Override
    public IProduct produce(final IProductParams factoryParams) {
        // The raw params object goes straight to createCard, whose payload is read as
        // CardBuildParams; a payload of any other class throws ClassCastException in createCard.
        return createCard(factoryParams) ;
    }

    /**
     * Create Card instance
     */
    public CardTemplate<? extends BaseCardEntity, ? extends ViewDataBinding> createCard(IProductParams<CardBuildParams> factoryParams) {
        // A null params argument skips every branch and ends at the final return null.
        if(factoryParams!=null) {
            // The payload must be non-null, because its getters are called at once.
            CardBuildParams cardBuildParams = factoryParams.getParams() ;
            BaseCardEntity cardEntity = cardBuildParams.getEntity() ;
            ICardEventHandler iEventHandler = cardBuildParams.getEventHandler() ;
            Context context = cardBuildParams.getContext() ;
            // The entity's class decides the family: product entities are checked first, then
            // operate entities, then light entities; an entity of none of these returns null.
            if(cardEntity instanceof BaseProductEntity) {
                /**数据卡片Card*/
                BaseProductEntity baseProductEntity = (BaseProductEntity)cardEntity ;
                // Type ids pick both the card class and its constructor flag. For example, 103 and
                // 104 both build a ConsumeTredCard, with true and false. Likewise 102 and 106
                // build an ExpenseCatelogCard with false and true. Any other id leaves the switch
                // and returns null.
                switch (baseProductEntity.getTypeId()) {
                    case 101 : {
                        BillStreamCardEntity billStreamCardEntity = new BillStreamCardEntity() ;
                        // The card is bound to a new typed entity that received the generic
                        // product through apply, not to the incoming entity itself; every product
                        // case follows this pattern.
                        billStreamCardEntity.apply(baseProductEntity);
                        BillStreamCard card = new BillStreamCard(context) ;
                        // Only type 101 uses the event handler, and only when it implements the
                        // bill-stream handler interface; otherwise the card gets no handler and
                        // the other product cards ignore it entirely.
                        if(iEventHandler instanceof BillStreamCard.IBillStreamCardEventHandler) {
                            card.setEventHandler((BillStreamCard.IBillStreamCardEventHandler) iEventHandler);
                        }
                        // The handler is set before the entity is bound, so it is already in place
                        // when binding runs.
                        card.bindEntity(billStreamCardEntity) ;
                        return card ;
                    } case 102 : {
                        ExpenseCatelogCardEntity expenseCatelogCardEntity = new ExpenseCatelogCardEntity() ;
                        expenseCatelogCardEntity.apply(baseProductEntity);
                        // The boolean argument is the only difference between this case and case
                        // 106.
                        ExpenseCatelogCard card = new ExpenseCatelogCard(context ,false) ;
                        card.bindCardEntity(expenseCatelogCardEntity);
                        return card ;
                    } case 103 : {
                        ConsumeTredCardEntity consumeTredCardEntity = new ConsumeTredCardEntity();
                        consumeTredCardEntity.apply(baseProductEntity);
                        // This case and case 104 differ only in the boolean passed to the card
                        // constructor.
                        ConsumeTredCard card = new ConsumeTredCard(context,true) ;
                        card.bindEntity(consumeTredCardEntity);
                        return card ;
                    } case 104 : {
                        ConsumeTredCardEntity consumeTredCardEntity = new ConsumeTredCardEntity();
                        consumeTredCardEntity.apply(baseProductEntity);
                        ConsumeTredCard card = new ConsumeTredCard(context,false) ;
                        card.bindEntity(consumeTredCardEntity);
                        return card ;
                    } case 106 : {
                        ExpenseCatelogCardEntity expenseCatelogCardEntity = new ExpenseCatelogCardEntity() ;
                        expenseCatelogCardEntity.apply(baseProductEntity);
                        ExpenseCatelogCard card = new ExpenseCatelogCard(context , true) ;
                        card.bindCardEntity(expenseCatelogCardEntity);
                        return card ;
                    }
                }
            } else if(cardEntity instanceof OperateEntity) {
                /**运营卡片Card*/
                OperateEntity operateEntity = (OperateEntity) cardEntity ;
                // Operate entities are passed to their cards as is, with no copy; the subclasses
                // are tried in the order pager, grid, flow, and any other OperateEntity returns
                // null.
                if(operateEntity instanceof PagerOperateEntity) {
                    PagerStyleCard card = new PagerStyleCard(context) ;
                    PagerOperateEntity pagerOperateEntity = (PagerOperateEntity) operateEntity ;
                    card.setEntity(pagerOperateEntity);
                    return card ;
                } else if(operateEntity instanceof GridOperateEntity) {
                    GridOperateEntity gridOperateEntity = (GridOperateEntity) operateEntity ;
                    GridStyleCard card = new GridStyleCard(context) ;
                    card.setEntity(gridOperateEntity);
                    return card ;
                } else if(operateEntity instanceof FlowOperateEntity) {
                    FlowOperateEntity flowOperateEntity = (FlowOperateEntity)operateEntity ;
                    FlowStyleCard flowStyleCard = new FlowStyleCard(context) ;
                    flowStyleCard.setEntity(flowOperateEntity);
                    return flowStyleCard ;
                }
            } else if(cardEntity instanceof LightEntity) {
                /**亮点卡片Card*/
                if(cardEntity instanceof LightCardEntity) {
                    // Of the light entities, only a LightCardEntity produces a card; other
                    // LightEntity classes fall through to null.
                    LightCardEntity lightCardEntity = (LightCardEntity) cardEntity ;
                    LightAdviceCard lightAdviceCard = new LightAdviceCard(context) ;
                    lightAdviceCard.setEntity(lightCardEntity);
                    return lightAdviceCard ;
                }
            }
        }
        // Reached for a null argument, an unlisted product type id, or an entity class no branch
        // handles.
        return null ;
    }

    /**
     * Carries the three inputs createCard needs; the fields are private with no setters, so values
     * are fixed once create returns.
     */
    public static class CardBuildParams {

        /**
         * Stores each argument as given without checking; a null handler is tolerated by
         * createCard because the instanceof test simply fails.
         */
        public static CardBuildParams create(Context context , BaseCardEntity cardEntity , ICardEventHandler iEventHandler) {
            CardBuildParams buildParams = new CardBuildParams() ;
            buildParams.context = context ;
            buildParams.entity = cardEntity ;
            buildParams.eventHandler = iEventHandler ;
            return buildParams ;
        }
        private BaseCardEntity entity ;
        private Context context ;
        private ICardEventHandler eventHandler ;

        public BaseCardEntity getEntity() {
            return entity;
        }

        public Context getContext() {
            return context;
        }

        public ICardEventHandler getEventHandler() {
            return eventHandler;
        }
    }

}
