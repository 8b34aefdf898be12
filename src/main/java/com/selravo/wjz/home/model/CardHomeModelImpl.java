/*
 * Builds the home screen's card list: a background task reads the stored cards for a sheet, drops
 * those in the user's delete list, removes repeated product cards, caches the result in cardList
 * and returns the subset that should be shown. queryProductCardEntity later reuses that cache
 * instead of rereading storage, but only for the sheet id recorded by the last requestCardData
 * call. initData must run before setNoticeStatusClose, because it creates the preferences helper
 * that method writes to. Results reach listeners from onPostExecute on the main thread.
 */
package com.selravo.wjz.home.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.selravo.wjz.db.service.BudgetAdviceService;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.home.base.contrast.CardHomeContrast;
import com.selravo.wjz.home.entity.BaseCardEntity;
import com.selravo.wjz.home.entity.BaseProductEntity;
import com.selravo.wjz.home.entity.OperateEntity;
import com.selravo.wjz.home.util.api.ICardParser;
import com.lanrovan.wjz.tool.SPUtils;
import com.selravo.wjz.utils.WjzUtil;
import com.lanrovan.wjz.common.logger.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 *
 * CardHomeContrast.ICardHomeModel接口的实现类，也可以说是首页卡片的数据model管理类
 */

public class CardHomeModelImpl implements CardHomeContrast.ICardHomeModel {

    public static final String TAG = CardHomeModelImpl.class.getSimpleName();

    private Context context;
    private ICardParser cardParser;
    /**
     * Holds cards after deletion and duplicate removal but before sheet filtering; replaced by
     * each requestCardData and pruned by queryProductCardEntity, both from background threads.
     */
    private List<BaseCardEntity> cardList = new ArrayList<>();
    /**
     * Set on the caller's thread when requestCardData starts, before its task runs.
     */
    private long currentSheetId;
    private SPUtils spUtils;


    public CardHomeModelImpl(Context context, ICardParser cardParser) {
        this.context = context;
        this.cardParser = cardParser;
    }

    @Override
    public void initData() {
        // Creates the preferences file that setNoticeStatusClose writes to; spUtils stays null
        // until this runs.
        spUtils = new SPUtils(context , "ad_filename");
    }

    /**
     * The steps run in this order for a reason: deleted cards are removed before duplicates, so a
     * deleted product cannot cause a kept duplicate to be dropped, and the cache is filled before
     * filtering so later calls can filter it again against newer bill state.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public void requestCardData(final long sheet_id,final long user_sheet_id,final long user_id, final CardHomeContrast.OnCardDataGetListener listener) {
        currentSheetId = sheet_id;
        new AsyncTask<Void, Void, List<? extends BaseCardEntity>>() {
            @Override
            protected List<? extends BaseCardEntity> doInBackground(Void... params) {
                //读取卡片信息
                List<BaseCardEntity> cards = cardParser.readCardListFromLocal(sheet_id, user_id);

                //去掉从本地读取到的已经被删除的卡片
                List<Long> cardDeleteList = cardParser.readCardDeleteListFromLocal(user_id);
                // Removing through the iterator lets the list be edited during the loop without a
                // ConcurrentModificationException.
                Iterator iterator = cards.iterator();
                while (iterator.hasNext()){
                    BaseCardEntity card = (BaseCardEntity) iterator.next();
                    if (isCardDeleted(card,cardDeleteList)){
                        iterator.remove();
                    }
                }

                //去掉相同产品卡片
                removeDuplicateProducts(cards);

                //替换缓存中的卡片信息
                replaceCardCache(cards);

                //过滤掉不该显示的卡片,返回业务逻辑上可以显示的卡片给view层
                return filterCardsForSheet(user_sheet_id, user_id, cards);
            }

            @Override
            protected void onPostExecute(List<? extends BaseCardEntity> cards) {
                deliverCards(cards);
            }

            protected void deliverCards(List<? extends BaseCardEntity> cards) {
                if (listener != null) {
                    listener.onCardDataGetSuccess(cards);
                }
            }
        }.execute();
    }

    /**
     * 去掉相同产品卡片
     */
    private void removeDuplicateProducts(List<BaseCardEntity> cards){
        if(cards != null && cards.size()> 0) {
            // Reversing first makes the scan keep the last card of each product type id; for
            // products A(5), B(7), C(5) the reversed scan keeps C and B and drops A, and the list
            // ends as B, C.
            Collections.reverse(cards);//反转集合，优先保留靠后的卡片
            List<Integer> temList = new ArrayList<>();

            Iterator iterator  = cards.iterator();
            while (iterator.hasNext()){
                BaseCardEntity card = (BaseCardEntity) iterator.next();
                // Only BaseProductEntity cards are checked, so other cards never count as
                // duplicates.
                if(card instanceof BaseProductEntity){
                    int product_id = card.getTypeId();
                    if(temList.contains(product_id)){
                        iterator.remove();
                        continue;
                    }
                    temList.add(product_id);
                }
            }
            Collections.reverse(cards);//恢复原来的顺序
        }
    }

    /**
     * 替换缓存中的卡片信息
     */
    private void replaceCardCache(List<? extends BaseCardEntity> cards) {
        // Clearing and then adding keeps the same list instance that queryProductCardEntity
        // iterates.
        cardList.clear();
        cardList.addAll(cards);
    }

    /**
     * 卡片是否已经被删除了
     */
    private boolean isCardDeleted(BaseCardEntity card , List<Long> cardDeleteList){
        // A null or empty delete list means no card counts as deleted.
        if(cardDeleteList == null || cardDeleteList.size()<= 0){
            return false;
        }

        if(card!=null){
            for (long id : cardDeleteList){
                if(id == card.getId()){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setNoticeStatusClose(long id, CardHomeContrast.OnNoticeStatusChangeListener listener) {
        // Stores true under "admarquee" plus the id and reports the change to the listener at
        // once, on the calling thread.
        spUtils.put("admarquee"+id , true);
        if(listener != null){
            listener.onNoticeStatusChanged(id , true);
        }
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void queryProductCardEntity(final long sheet_id, final long user_sheet_id, final long user_id, final CardHomeContrast.OnProductEntityDataGetListener listener) {
        new AsyncTask<Void, Void, List<? extends BaseCardEntity>>() {
            @Override
            protected List<? extends BaseCardEntity>  doInBackground(Void... params) {

                // A sheet id that differs from the one last passed to requestCardData yields null,
                // and that null is still delivered to the listener.
                if (sheet_id == currentSheetId) {

                    List<BaseCardEntity> productCards = null;
                    //去掉缓存中已经被删除的卡片
                    List<Long> cardDeleteList = cardParser.readCardDeleteListFromLocal(user_id);
                    if (cardList != null && cardList.size() > 0) {
                        // Deleted cards are removed from the cache itself, so they stay gone for
                        // later calls.
                        Iterator iterator = cardList.iterator();
                        while (iterator.hasNext()){
                            BaseCardEntity card = (BaseCardEntity) iterator.next();
                            if (isCardDeleted(card,cardDeleteList)){
                                iterator.remove();
                            }
                        }
                    }
                    productCards = filterCardsForSheet(user_sheet_id, user_id, cardList);
                    return productCards;
                }

                return null;
            }

            @Override
            protected void onPostExecute(List<? extends BaseCardEntity>  cards ) {
                deliverProductCards(cards);
            }

            protected void deliverProductCards(List<? extends BaseCardEntity>  cards) {
                if (listener != null) {
                    listener.onProductEntityDataGetSuccess(cards);
                }
            }
        }.execute();

    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void loadLightCardData(final long sheet_id , final CardHomeContrast.OnLightCardDataGetListener listener) {
        // When light cards are disabled, no task runs and the listener is never called.
        if(WjzUtil.isLightCardEnabled()) {
            new AsyncTask< Void , Void ,List<BudgetAdviceDb> >() {
                @Override
                protected List<BudgetAdviceDb> doInBackground(Void... params) {
                    // The sheet id is passed to the service as a string.
                    return BudgetAdviceService.getInstance().getUnreadAdvicesBySheet(String.valueOf(sheet_id));

                }

                @Override
                protected void onPostExecute(List<BudgetAdviceDb> advices) {
                    deliverAdvices(advices);
                }

                private void deliverAdvices(List<BudgetAdviceDb> advices) {
                    listener.onLightCardDataGet(advices);
                }
            }.execute();
        }
    }

    @Override
    public void setCardDeleted(final long sheet_id,final long card_id,final CardHomeContrast.OnCardDeleteListener listener) {
        new AsyncTask<Void,Void,Long>(){
            @Override
            protected Long doInBackground(Void... params) {
                // Marks the card deleted through the parser; the callback then receives the same
                // card id.
                cardParser.setCardStatusDelete(sheet_id,card_id);
                return card_id;
            }

            @Override
            protected void onPostExecute(Long card_id) {
                deliverDelete(card_id);
            }


            protected void deliverDelete(Long card_id){
                if(listener!=null){
                    listener.onCardDeleteSuccess(card_id);
                }
            }
        }.execute();

    }

    /**
     * @param user_sheet_id 过滤条件
     * @param entities 过滤目标集合
     * @return 返回业务逻辑上可以显示的卡片给view层
     */
    private List<BaseCardEntity> filterCardsForSheet(long user_sheet_id, long user_id, List<BaseCardEntity> entities) {
        // Returns a new list and leaves the input unchanged. Operate cards always pass. Product
        // cards are split on type id 106: when hasBills returns true for the sheet and the parser
        // reports no record today, only type 106 products pass; otherwise every product except
        // type 106 passes. Cards of any other class are dropped. For example, with the flags true
        // and false, products of types 106 and 12 give just the 106 card.
        List<BaseCardEntity> cards = new ArrayList<>();

        boolean is_current_sheet_empty = UserBillService.getInstance().hasBills(user_sheet_id);
        boolean is_sheet_has_record_today = cardParser.readSheetBillRecordStatusFromLocal(user_sheet_id , user_id);

        LogUtil.tag(TAG).i("==> user_sheet_id: " + user_sheet_id + ", is_current_sheet_empty: " + is_current_sheet_empty+ ", is_current_sheet_empty:" + is_current_sheet_empty
                    );
        for (int i = 0; i < entities.size(); i++) {

            BaseCardEntity entity = entities.get(i);

            /**
             *  操作卡片一直显示
             */
            if (entity instanceof OperateEntity) {
                cards.add(entity);
            } else if (entity instanceof BaseProductEntity) {

                int typeId = entity.getTypeId();

                /**
                 * 当前账本没有记录和当前账本今天还没有记录过,则首页显示智能识别记账卡片
                 * 否则显示非智能识别记账卡片
                 */
                if(is_current_sheet_empty && !is_sheet_has_record_today){
                    if (typeId == 106) {
                        cards.add(entity);
                    }
                }else{
                    if (typeId != 106) {
                        cards.add(entity);
                    }
                }

            }

        }
        return cards;
    }
}
