/*
 * Turns card configuration into typed display entities for one sheet template.
 * readCardListFromLocal first asks the UserSheetCardDataHolder for a stored card list. When the
 * holder has none, it lazily parses two bundled asset files: the full default card list and a map
 * from template id to card type ids. It builds the template's list, caches it in memory and saves
 * it back through the holder. Each list then gets a card of type 101 inserted if absent, loses
 * incomplete operate cards and resources, has its image URLs rewritten for the screen size with
 * preloading, and is mapped to product, pager, grid or flow entities. Sheet bill-record flags are
 * kept per user in a map that is mirrored to the holder.
 */
package com.selravo.wjz.home.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.home.entity.BaseCardEntity;
import com.selravo.wjz.home.entity.BaseProductEntity;
import com.selravo.wjz.home.entity.data.ArticalResObj;
import com.selravo.wjz.home.entity.data.BasicResObj;
import com.selravo.wjz.home.entity.data.CardJsonObj;
import com.selravo.wjz.home.entity.data.SheetRecordJsonObj;
import com.selravo.wjz.home.entity.data.flowcard.FlowOperateCardDATA;
import com.selravo.wjz.home.entity.data.flowcard.FlowOperateEntity;
import com.selravo.wjz.home.entity.data.gridcard.GridOperateCardDATA;
import com.selravo.wjz.home.entity.data.gridcard.GridOperateEntity;
import com.selravo.wjz.home.entity.data.pagercard.PagerOperateCardDATA;
import com.selravo.wjz.home.entity.data.pagercard.PagerOperateEntity;
import com.selravo.wjz.home.util.api.ICardParser;
import com.selravo.wjz.http.ImageOptionUtil;
import com.lanrovan.wjz.tool.DensityUtil;
import com.selravo.wjz.utils.FileUtil;
import com.selravo.wjz.utils.HardwareUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.lanrovan.wjz.common.logger.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every public method is synchronized on the instance, and each private helper is reached only
 * from those methods. The lazy loading and the check-then-put steps on the caches therefore all
 * run under one lock.
 */
public class CardJsonParseHelper implements ICardParser {

    private static final String TAG = CardJsonParseHelper.class.getSimpleName();
    /**
     * Holds the full default card list from the asset file. If parsing throws, it keeps its
     * earlier value. It is also returned as-is for templates that have no mapping.
     */
    private List<CardJsonObj> cardList = new ArrayList<>();
    /**
     * Set after the first load attempt even when parsing failed, so the assets are read at most
     * once per instance.
     */
    private boolean initialized = false;

    private Context context;
    private Gson gson = new Gson();
    private UserSheetCardDataHolder dataHolder;

    /**
     * Maps each user to that user's sheet records, filled from the holder on first access. The
     * list is changed in place and then written back whole.
     */
    private ConcurrentHashMap<Long, List<SheetRecordJsonObj>> sheetRecordCache = new ConcurrentHashMap<>();
    /**
     * Maps a template id, as a decimal string, to the ordered card type ids that template shows.
     */
    private ConcurrentHashMap<String, List<Integer>> templateCardIds = new ConcurrentHashMap<>();
    /**
     * Holds the built card list per template id. Nothing here removes entries, so each template is
     * built at most once per instance.
     */
    private ConcurrentHashMap<Long, List<CardJsonObj>> cardListCache = new ConcurrentHashMap<>();

    public CardJsonParseHelper(Context context, UserSheetCardDataHolder dataHolder) {
        this.context = context;
        this.dataHolder = dataHolder;
    }

    private void loadDefaultCardList() {
        if (!initialized) {
            String filePrescriptionJsonStr = FileUtil.getInstance().readAsset(context, "default_card_list.json");
            Type cardListType = new TypeToken<ArrayList<CardJsonObj>>() {
            }.getType();
            try {
                cardList = gson.fromJson(filePrescriptionJsonStr, cardListType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The template map is loaded here so both assets share the one initialized guard.
            loadTemplateCardList();
            initialized = true;
        }
    }

    /**
     * 加载分表模板的card列表
     */
    private void loadTemplateCardList() {
        String templateString = FileUtil.getInstance().readAsset(context, "default_template_card_list.json");
        try {
            JSONObject tpl = new JSONObject(templateString);
            // Each key is a template id string. A non-integer array entry becomes 0 through
            // optInt, which matches no card unless one has type id 0. A JSONException keeps the
            // keys stored before it.
            for (Iterator iterator = tpl.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                JSONArray array = tpl.getJSONArray(key);
                List<Integer> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.optInt(i));
                }
                templateCardIds.put(key, list);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes sure the given list holds a card with card_type_id 101, inserting the default one at
     * index 0 if it is missing. A null list is left alone, and nothing is inserted when the
     * defaults lack such a card.
     */
    private void ensureCard101Present(List<CardJsonObj> cardList) {
        if (cardList != null) {
            Iterator<CardJsonObj> iterator = cardList.iterator();
            while (iterator.hasNext()) {
                CardJsonObj card = iterator.next();
                if (card != null && card.card_type_id == 101) {
                    return;
                }
            }
            // The list may have come from the holder before the defaults were ever read, so they
            // are loaded before searching.
            loadDefaultCardList();
            CardJsonObj cardJsonObj101 = findCardByTypeId(this.cardList, 101);
            if (cardJsonObj101 != null) {
                cardList.add(0, cardJsonObj101);
            }
        }
    }

    /**
     * Linear search returning the first non-null card with the given type id. It returns null for
     * a null list or when nothing matches.
     */
    private CardJsonObj findCardByTypeId(List<CardJsonObj> cardList, int typeId) {
        if (cardList != null) {
            Iterator<CardJsonObj> iterator = cardList.iterator();
            while (iterator.hasNext()) {
                CardJsonObj card = iterator.next();
                if (card != null) {
                    if (typeId == card.card_type_id) {
                        return card;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A cached entry is returned as the same list instance, so in-place edits made by callers stay
     * in the cache.
     */
    private List<CardJsonObj> getCardListByKey(long userSheetTemplateId) {
        List<CardJsonObj> jsonObjs = null;
        if (cardListCache.containsKey(userSheetTemplateId)) {
            jsonObjs = cardListCache.get(userSheetTemplateId);
        } else {
            jsonObjs = buildCardListByKey(userSheetTemplateId);
            cardListCache.put(userSheetTemplateId, jsonObjs);
        }
        return jsonObjs;
    }

    /**
     * 构建适配分表的card list
     */
    private List<CardJsonObj> buildCardListByKey(long userSheetTemplateId) {
        // Builds the list in the order of the template's type ids, skipping ids with no default
        // card. A template with no mapping, or whose ids all miss, falls back to the whole default
        // list. Example: mapping [101, 106, 999] with no 999 card gives two cards.
        List<CardJsonObj> cardJsonObjs = null;
        if (!templateCardIds.containsKey(String.valueOf(userSheetTemplateId))) {
            cardJsonObjs = cardList;
        } else {
            List<Integer> templateCardIdList = templateCardIds.get(String.valueOf(userSheetTemplateId));
            cardJsonObjs = new ArrayList<>();
            for (int i = 0; i < templateCardIdList.size(); i++) {
                CardJsonObj cardJsonObj = findCardByTypeId(cardList, templateCardIdList.get(i));
                if (cardJsonObj != null) {
                    // For template 5, the type 106 card is copied and given a fixed display name.
                    // The default object keeps its own name for the other templates.
                    if (userSheetTemplateId == 5L && cardJsonObj.card_type_id == 106) {
                        CardJsonObj clonedObj = new CardJsonObj();
                        clonedObj.copyFrom(cardJsonObj);
                        clonedObj.card_type_name = "支出分类";
                        cardJsonObjs.add(clonedObj);
                    } else {
                        cardJsonObjs.add(cardJsonObj);
                    }
                }
            }
            if (cardJsonObjs.size() == 0) {
                cardJsonObjs = cardList;
            }
        }
        return cardJsonObjs;
    }

    /**
     * Returns the entities for one template. A list stored in the holder takes precedence over the
     * defaults. A freshly built list is saved under the same template id and timestamp so the next
     * read finds it. Cards that are neither product nor operate type are dropped.
     */
    @Override
    public synchronized List<BaseCardEntity> readCardListFromLocal(long userSheetTemplateId, long timestamp) {
        List<BaseCardEntity> baseCardEntities = new ArrayList<>();
        List<CardJsonObj> cardJsonObjs = dataHolder.getCardList(userSheetTemplateId, timestamp);
        if (cardJsonObjs == null) {
            loadDefaultCardList();
            cardJsonObjs = getCardListByKey(userSheetTemplateId);
            dataHolder.saveCardList(userSheetTemplateId, timestamp, cardJsonObjs);
        }
        // Order matters: the inserted 101 card is validated along with the rest, and URLs are
        // rewritten only for cards and resources that survive filtering.
        ensureCard101Present(cardJsonObjs);
        filterInvalidCards(cardJsonObjs);
        resizeCardImages(cardJsonObjs);
        if (cardJsonObjs != null && cardJsonObjs.size() > 0) {
            for (CardJsonObj card : cardJsonObjs) {
                if (card.isProductType()) {
                    BaseProductEntity productEntity = new BaseProductEntity();
                    productEntity.applyFrom(card);
                    baseCardEntities.add(productEntity);
                } else if (card.isOperateType()) {
                    // Template ids 1 and 2 map to pager entities, 3, 4 and 6 to grid entities, and
                    // 5 to a flow entity. Each entity gets an empty card data object before
                    // applyFrom is called with the card. Any other template id yields no entity.
                    switch (card.card_template_id) {
                        case 1:
                        case 2: {
                            PagerOperateEntity pagerOperateEntity = new PagerOperateEntity();
                            pagerOperateEntity.setCardData(new PagerOperateCardDATA());
                            pagerOperateEntity.applyFrom(card);
                            baseCardEntities.add(pagerOperateEntity);
                            break;
                        }
                        case 3:
                        case 4:
                        case 6: {
                            GridOperateEntity gridOperateEntity = new GridOperateEntity();
                            gridOperateEntity.setCardData(new GridOperateCardDATA());
                            gridOperateEntity.applyFrom(card);
                            baseCardEntities.add(gridOperateEntity);
                            break;
                        }
                        case 5:
                            FlowOperateEntity flowOperateEntity = new FlowOperateEntity();
                            flowOperateEntity.setCardData(new FlowOperateCardDATA());
                            flowOperateEntity.applyFrom(card);
                            baseCardEntities.add(flowOperateEntity);
                            break;
                    }
                }
            }
        }
        return baseCardEntities;
    }

    /**
     * resize运营卡片的图片
     */
    private void resizeCardImages(List<CardJsonObj> cardJsonObjs) {
        // Rewrites logo, resource and article-tag URLs through ImageOptionUtil to sizes taken from
        // the screen width or fixed dp values, then preloads each new URL. Null or empty input
        // does nothing.
        if (cardJsonObjs == null || cardJsonObjs.size() == 0) {
            return;
        }
        // Any exception silently ends the loop. Cards handled before it keep their rewritten URLs,
        // and the rest keep their original ones.
        try {
            for (CardJsonObj card : cardJsonObjs) {
                if (card.isOperateType()) {
                    switch (card.card_template_id) {
                        case 1:
                        case 2: {
                            int basicWidth = HardwareUtil.getScreenWidth(context);
                            // Example: a 1080 px wide screen gives 1080 * 0.387 = 417.96,
                            // truncated to 417 px high.
                            int basicHeight = (int) (basicWidth * 0.387);
                            resizeBasicResImages(card, basicWidth, basicHeight);
                            break;
                        }
                        case 3: {
                            int logoWidth = HardwareUtil.getScreenWidth(context);
                            int logoHeight = (int) (logoWidth * 0.387);
                            resizeLogoImage(card, logoWidth, logoHeight);

                            // Grid resources are half the screen wide, or a third when there are
                            // exactly three. On a 1080 px screen that is 540 px, or 359 px since
                            // 1080 * 0.333 = 359.64. The height is a fixed 112 dp.
                            int basicResWidth = (int) (HardwareUtil.getScreenWidth(context) * 0.5);
                            int basicResHeight = DensityUtil.dip2px(112);
                            if (card.basic_resource_list.size() == 3) {
                                basicResWidth = (int) (HardwareUtil.getScreenWidth(context) * 0.333);
                            }
                            resizeBasicResImages(card, basicResWidth, basicResHeight);
                            break;
                        }
                        case 4:
                        case 6: {
                            int basicWidth = HardwareUtil.getScreenWidth(context);
                            int basicHeight = (int) (basicWidth * 0.387);
                            resizeLogoImage(card, basicWidth, basicHeight);

                            int basicResWidth = (int) (HardwareUtil.getScreenWidth(context) * 0.5);
                            int basicResHeight = DensityUtil.dip2px(112);
                            if (card.basic_resource_list.size() == 3) {
                                basicResWidth = (int) (HardwareUtil.getScreenWidth(context) * 0.333);
                            }
                            resizeBasicResImages(card, basicResWidth, basicResHeight);
                            break;
                        }
                        case 5: {
                            // Flow cards use a square 72 dp logo and 26 by 14 dp tag images.
                            int logoWidth = DensityUtil.dip2px(72);
                            int logoHeight = logoWidth;
                            resizeLogoImage(card, logoWidth, logoHeight);

                            int tagWidth = DensityUtil.dip2px(26);
                            int tagHeight = DensityUtil.dip2px(14);
                            for (ArticalResObj artical : card.artical_resource_list) {
                                String newUrl = ImageOptionUtil.buildImageUrlForPng(artical.getTag_img_url(), tagWidth, tagHeight, 0);
                                artical.setTag_img_url(newUrl);
                                ViewHelper.preloadImage(newUrl);
                            }

                            // On a 1080 px screen, 1080 * 0.624 = 673.92 gives a width of 673 px,
                            // and 673 * 0.482 = 324.39 gives a height of 324 px.
                            int basicWidth = (int) (HardwareUtil.getScreenWidth(context) * 0.624);
                            int basicHeight = (int) (basicWidth * 0.482);
                            resizeBasicResImages(card, basicWidth, basicHeight);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Replaces the card's logo URL with the sized PNG URL and starts a preload of it.
     */
    private void resizeLogoImage(CardJsonObj card, int width, int height) {
        String newUrl = ImageOptionUtil.buildImageUrlForPng(card.logo_img_url, width, height, 0);
        card.setLogo_img_url(newUrl);
        ViewHelper.preloadImage(newUrl);
    }

    /**
     * Applies one size to every basic resource of the card, replacing each URL and preloading it.
     */
    private void resizeBasicResImages(CardJsonObj card, int width, int height) {
        for (BasicResObj res : card.basic_resource_list) {
            String url = ImageOptionUtil.buildImageUrlForPng(res.getImg_url(), width, height, 0);
            res.setImg_url(url);
            ViewHelper.preloadImage(url);
        }
    }

    /**
     * Removes operate cards in place when they lack their template's minimum content, after first
     * stripping unusable resources from them. Product cards pass through untouched, and so do
     * operate cards whose template id is outside 1 to 6.
     */
    private void filterInvalidCards(List<CardJsonObj> cardJsonObjs) {
        if (cardJsonObjs == null || cardJsonObjs.size() == 0) {
            return;
        }
        Iterator<CardJsonObj> iterator = cardJsonObjs.iterator();
        while (iterator.hasNext()) {
            CardJsonObj card = iterator.next();
            if (card.isOperateType()) {
                // remove invalid basic resource
                Iterator<BasicResObj> bResIt = card.basic_resource_list.iterator();
                while (bResIt.hasNext()) {
                    BasicResObj basicRes = bResIt.next();
                    // Basic resources without an image URL are dropped.
                    if (StringUtil.isEmpty(basicRes.getImg_url())) {
                        bResIt.remove();
                    }
                }
                // remove invalid artical resource
                Iterator<ArticalResObj> aResIt = card.artical_resource_list.iterator();
                while (aResIt.hasNext()) {
                    ArticalResObj aRes = aResIt.next();
                    // An article needs both a title and a tag image. For the articles kept, every
                    // occurrence of popup=1 is removed from the link, so a link ending in ?popup=1
                    // keeps a trailing ?.
                    if (StringUtil.isEmpty(aRes.getTitle()) || StringUtil.isEmpty(aRes.getTag_img_url())) {
                        aResIt.remove();
                    } else if (!StringUtil.isEmpty(aRes.getLink_url()) && aRes.getLink_url().contains("popup=1")) {
                        aRes.setLink_url(aRes.getLink_url().replaceAll("popup=1", ""));
                    }
                }

                // Validity is checked after stripping, so a card whose resources were all removed
                // above is removed itself.
                switch (card.card_template_id) {
                    case 1:
                    case 2: {
                        if (hasNoBasicRes(card)) {
                            iterator.remove();
                        }
                        break;
                    }
                    case 3:
                    case 4:
                    case 6: {
                        if (isInvalidGridCard(card)) {
                            iterator.remove();
                        }
                        break;
                    }
                    case 5:
                        if (isInvalidFlowCard(card)) {
                            iterator.remove();
                        }
                        break;
                }
            }
        }
    }

    private boolean hasNoBasicRes(CardJsonObj card) {
        return card.basic_resource_list.size() == 0;
    }

    /**
     * A grid card needs a logo and two or three basic resources; 1 or 4 resources make it invalid.
     */
    private boolean isInvalidGridCard(CardJsonObj card) {
        return StringUtil.isEmpty(card.logo_img_url)
                || card.basic_resource_list.size() < 2
                || card.basic_resource_list.size() > 3;
    }

    /**
     * A flow card needs a logo plus at least one basic resource and one article.
     */
    private boolean isInvalidFlowCard(CardJsonObj card) {
        return StringUtil.isEmpty(card.logo_img_url)
                || card.basic_resource_list.size() == 0
                || card.artical_resource_list.size() == 0;
    }


    /**
     * Writes straight through to the holder and leaves cardListCache as it is.
     */
    @Override
    public synchronized void writeCardList2Local(long userSheetTemplateId, long timestamp, List<CardJsonObj> cardJsonObjs) {
        dataHolder.saveCardList(userSheetTemplateId, timestamp, cardJsonObjs);
    }

    /**
     * Plain synchronized pass-through to the holder.
     */
    @Override
    public synchronized List<Long> readCardDeleteListFromLocal(long timestamp) {
        return dataHolder.getCardDeleteList(timestamp);
    }

    /**
     * Plain synchronized pass-through to the holder.
     */
    @Override
    public synchronized void setCardStatusDelete(long template_id, long card_type_id) {
        dataHolder.setCardStatusDelete(template_id, card_type_id);
    }

    /**
     * Caches the sheet record list of the given user if not loaded yet.
     */
    private void loadSheetRecords(long uid) {
        // Only a missing or null entry triggers a read from the holder. A list that was loaded
        // empty is kept and extended rather than read again.
        if (sheetRecordCache.get(uid) == null) {
            List<SheetRecordJsonObj> list = dataHolder.getSheetRecordList(uid);
            sheetRecordCache.put(uid, list);
        }
    }

    /**
     * Returns the stored flag for the sheet. An unknown sheet is added as false, the whole list is
     * saved, and false is returned. If sheet ids repeat, the first match wins.
     */
    @Override
    public synchronized boolean readSheetBillRecordStatusFromLocal(long user_sheet_id, long uid) {
        loadSheetRecords(uid);
        List<SheetRecordJsonObj> list = sheetRecordCache.get(uid);
        if (list.size() > 0) {
            for (SheetRecordJsonObj obj : list) {
                if (obj.user_sheet_id == user_sheet_id) {
                    return obj.is_bill_record;
                }
            }
        }
        list.add(new SheetRecordJsonObj(user_sheet_id, false));
        dataHolder.saveSheetRecordList(uid, list);
        return false;
    }

    /**
     * Updates the matching record and saves only when the flag actually changes. An unknown sheet
     * is appended with the new flag and saved.
     */
    @Override
    public synchronized void setSheetBillRecordStatus(long user_sheet_id, long uid, boolean new_record_status) {
        loadSheetRecords(uid);
        LogUtil.tag(TAG).i("==> set sheet_record_status user_sheet_id:" + user_sheet_id + ", uid:" + uid + ", new_record_status:" + new_record_status);
        List<SheetRecordJsonObj> list = sheetRecordCache.get(uid);
        if (list.size() > 0) {
            for (SheetRecordJsonObj obj : list) {
                if (obj.user_sheet_id == user_sheet_id) {
                    if (obj.is_bill_record != new_record_status) {
                        obj.is_bill_record = new_record_status;
                        dataHolder.saveSheetRecordList(uid, list);
                    }
                    return;
                }
            }
        }
        list.add(new SheetRecordJsonObj(user_sheet_id, new_record_status));
        dataHolder.saveSheetRecordList(uid, list);
    }

}
