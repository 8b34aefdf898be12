/*
 * Declares storage access for home cards: reading and writing a user's cached card list, reading
 * deleted card ids and a sheet's bill record status, and marking cards or sheet bill records
 * deleted.
 */
package com.selravo.wjz.home.util.api;

import com.selravo.wjz.home.entity.BaseCardEntity;
import com.selravo.wjz.home.entity.data.CardJsonObj;

import java.util.List;

public interface ICardParser {

	List<BaseCardEntity> readCardListFromLocal(long uid, long cacheId);

	void writeCardList2Local(long uid, long cacheId, List<CardJsonObj> list);

	boolean readSheetBillRecordStatusFromLocal(long sheetId, long lastBillRecord);

	List<Long> readCardDeleteListFromLocal(long tab_id);

	void setCardStatusDelete(long uid, long cardId);

	void setSheetBillRecordStatus(long uid, long debRcId, boolean delete);
}
