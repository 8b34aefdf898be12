/*
 * Builds paged grids of the current sheet's income and expense categories from the cached catalog
 * map and keeps them in step as categories are added, deleted or reordered. Each map is keyed by
 * page number from 0, and initDataFinish, delete and add keep every page but the last at 15
 * entries, so a flat grid position p lives at page p / 15, index p % 15. initDataFinish must run
 * first to fill the pages. The swap methods return the changed database rows, which
 * updateCatelogDb writes before invalidating the memory cache.
 */
package com.selravo.wjz.mvp.model;

import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.db.service.UserSheetCatalogService;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.MemoryData;
import com.selravo.wjz.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillCatelogsModel extends ViewModel {

	public final static String TAG = BillCatelogsModel.class.getSimpleName();
	/**
	 * Pages of income categories keyed 0, 1, 2 in insertion order, so key order matches page
	 * order.
	 */
	private LinkedHashMap<Integer, List<VUserSheetCatelog>> mIncomeMap = new LinkedHashMap<>();
	private LinkedHashMap<Integer, List<VUserSheetCatelog>> mCashMap   = new LinkedHashMap<>();

	@Override
	public void initDataFinish(TaskFinish task, int position) {
		mIncomeMap.clear();
		mCashMap.clear();
		Iterator<Map.Entry<Long, UserSheetCatalogDb>> catelogIterator = MemoryData.getCatalogMap(PresenterController
				.getInstance().getSheetId()).entrySet().iterator();
		List<VUserSheetCatelog> innerIncomeList = new ArrayList<>();
		List<VUserSheetCatelog> innerCashList = new ArrayList<>();
		List<VUserSheetCatelog> incomeCatelogList = new ArrayList<>();
		List<VUserSheetCatelog> cashCatelogList = new ArrayList<>();
		int cashMapIndex = 0;
		int incomeMapIndex = 0;
		while (catelogIterator.hasNext()) {
			Map.Entry<Long, UserSheetCatalogDb> catelog = catelogIterator.next();
			// Categories with a negative status are left out of both grids.
			if (catelog.getValue().getStatus() > -1) {
				VUserSheetCatelog catelog1 = new VUserSheetCatelog().assignment(catelog.getValue());
				if (catelog1.getIsincome() == 1) {
					incomeCatelogList.add(catelog1);
					// When intToMap reports the page full, the next category starts a fresh list
					// under the next key.
					if (intToMap(mIncomeMap, innerIncomeList, catelog1, incomeMapIndex)) {
						incomeMapIndex++;
						innerIncomeList = new ArrayList<>();
					}
				} else {
					cashCatelogList.add(catelog1);
					if (intToMap(mCashMap, innerCashList, catelog1, cashMapIndex)) {
						cashMapIndex++;
						innerCashList = new ArrayList<>();
					}
				}
			}
		}

		UserSheetDb currentSheet = PresenterController.getInstance().getCurrentSheet();
		// Only the sheet's owner gets a trailing settings entry in each grid.
		if (currentSheet != null && currentSheet.getUid() == UserInfoUtil.getInstance().getUid()) {
			//补充设置按钮
			VUserSheetCatelog incomeSetting = new VUserSheetCatelog();
			incomeSetting.setIcon_code("-1001");
			incomeSetting.setIsincome((short) 1);
			incomeSetting.setName("设置");
			List<VUserSheetCatelog> ll = new ArrayList<>();
			// A count that is a multiple of 15, zero included, means the last page is full or
			// absent, so the settings entry needs a new page.
			if (incomeCatelogList.size() % 15 == 0) {
				mIncomeMap.put(mIncomeMap.size(), ll);
			}
			mIncomeMap.get(mIncomeMap.size() - 1).add(incomeSetting);
			incomeCatelogList.add(incomeSetting);

			VUserSheetCatelog cashSetting = new VUserSheetCatelog();
			cashSetting.setIcon_code("-1000");
			cashSetting.setName("设置");
			if (cashCatelogList.size() % 15 == 0) {
				List<VUserSheetCatelog> lll = new ArrayList<>();
				mCashMap.put(mCashMap.size(), lll);
			}
			mCashMap.get(mCashMap.size() - 1).add(cashSetting);
			cashCatelogList.add(cashSetting);
		}

		//每行5个图标，最多3行（包含设置分类）
		float totalRow = 5;
		// Rows needed at five icons per row; the larger grid decides, capped at three rows, with
		// at least one.
		float incomeAdd = incomeCatelogList.size() / totalRow;
		float cashAdd = cashCatelogList.size() / totalRow;
		if (incomeAdd > 3 || cashAdd > 3) {
			position = 3;
		} else if (incomeAdd < 1 && cashAdd < 1) {
			position = 1;
		} else {
			// A fractional count rounds up: 7 entries give 1.4, and 1.4 / 1 > 1 yields 2 rows; 10
			// entries give 2.0 and stay at 2. Division by zero cannot occur here, since the larger
			// value is at least 1.
			position = incomeAdd >= cashAdd ?
					(incomeAdd / (int) incomeAdd > 1 ? ((int) incomeAdd + 1) : (int) incomeAdd) :
					(cashAdd / (int) cashAdd > 1 ? ((int) cashAdd + 1) : (int) cashAdd);
		}
		task.finish(position);
	}

	public HashMap<Integer, Integer> deleteUserSheetCatelog(UserSheetCatalogDb delItem) {
		if (delItem.getIsincome().shortValue() == 1) {
			return deleteCatelogInMap(mIncomeMap, delItem);
		} else {
			return deleteCatelogInMap(mCashMap, delItem);
		}
	}

	/**
	 * Removes the category whose id matches delItem and repacks later pages by moving each page's
	 * first entry onto the end of the page before it, so flat positions stay contiguous. Returns
	 * the page key mapped to the removed index, or an empty map when no id matched.
	 */
	private HashMap<Integer, Integer> deleteCatelogInMap(LinkedHashMap<Integer, List<VUserSheetCatelog>> map,
			UserSheetCatalogDb delItem) {
		boolean isSort = false;
		int key = 0;
		HashMap<Integer, Integer> map2 = new HashMap<>();
		for (Map.Entry<Integer, List<VUserSheetCatelog>> value : map.entrySet()) {
			if (!isSort) {
				int size = value.getValue().size();
				for (int j = 0; j < size; j++) {
					if (value.getValue().get(j).getId() == delItem.getId()) {
						value.getValue().remove(j);
						map2.put(value.getKey(), j);
						isSort = true;
						break;
					}
				}
			} else {
				if (value.getValue().size() > 0) {
					map.get(key).add(value.getValue().remove(0));
					if (value.getValue().size() == 0) {
						// A page emptied by the shift is dropped from the map.
						map.remove(value.getKey());
					}
				}
			}
			key = value.getKey();
		}
		return map2;
	}

	/**
	 * Places the new category just before the last entry of the matching grid, which keeps the
	 * trailing settings entry last. Expects that grid to hold a non-empty last page. Returns the
	 * new entry's page key and index.
	 */
	public HashMap<Integer, Integer> addUserSheetCatelog(UserSheetCatalogDb addItem) {
		HashMap<Integer, Integer> map2 = new HashMap<>();
		VUserSheetCatelog lastCatelog = new VUserSheetCatelog().assignment(addItem);
		List<VUserSheetCatelog> lastList;
		int lastIndex;
		if (addItem.getIsincome().shortValue() == 1) {
			lastIndex = mIncomeMap.size() - 1;
			lastList = mIncomeMap.get(lastIndex);
		} else {
			lastIndex = mCashMap.size() - 1;
			lastList = mCashMap.get(lastIndex);
		}

		int size = lastList.size() - 1;
		// A full last page pushes its final entry onto a new page, and the new category takes
		// index 14; a last page of 4 entries instead gets the new category at index 3, with the
		// old last entry moving to 4.
		if (lastList.size() == 15) {
			VUserSheetCatelog catelog = lastList.get(size);
			List<VUserSheetCatelog> l = new ArrayList<>();
			l.add(catelog);
			if (addItem.getIsincome().shortValue() == 1) {
				mIncomeMap.put(mIncomeMap.size(), l);
			} else {
				mCashMap.put(mCashMap.size(), l);
			}
			lastList.set(14, lastCatelog);
			map2.put(lastIndex, size);
		} else {
			lastList.add(size, lastCatelog);
			map2.put(lastIndex, size);
		}
		return map2;
	}


	public List<UserSheetCatalogDb> swapCashSortOrder(int fromPosition, int toPosition) {
		return swapMapSortOrder(mCashMap, fromPosition, toPosition);
	}

	/**
	 * Positions are flat grid indexes, and end is one past the last filled slot: 2 pages with 3
	 * entries on the last give 18. Out-of-range positions change nothing and return an empty list.
	 */
	public List<UserSheetCatalogDb> swapMapSortOrder(LinkedHashMap<Integer, List<VUserSheetCatelog>> map,
			int fromPosition, int toPosition) {
		List<UserSheetCatalogDb> list = new ArrayList<>();
		int start = (map.size() - 1) * 15;
		int end = start + map.get(map.size() - 1).size();
		if (fromPosition < end && fromPosition >= 0) {
			if (toPosition < end && toPosition >= 0) {
				VUserSheetCatelog fromCatelog = getCatelogByPos(map, fromPosition);
				VUserSheetCatelog toCatelog = getCatelogByPos(map, toPosition);
				UserSheetCatalogDb fromItem = (UserSheetCatalogDb) fromCatelog.getDataSource();
				UserSheetCatalogDb toItem = (UserSheetCatalogDb) toCatelog.getDataSource();
				// The stored sort orders are exchanged first; then the views are refreshed from
				// the rows and the two entries swap places in the pages.
				swapSortOrder(fromItem, toItem);
				fromCatelog.assignment(fromItem);
				toCatelog.assignment(toItem);
				swapPosition(map, fromPosition, toPosition);
				list.add(fromItem);
				list.add(toItem);
			}
		}
		return list;
	}

	/**
	 * insertOrReplaceCatalog returns an id; when it differs from the row's earlier id, the earlier
	 * one is put back on the object. An empty list skips both the write and the cache
	 * invalidation.
	 */
	public void updateCatelogDb(List<UserSheetCatalogDb> catelogDbList) {
		if (catelogDbList.size() != 0) {
			for (UserSheetCatalogDb dbItem : catelogDbList) {
				long id = dbItem.getId();
				if (id != UserSheetCatalogService.getInstance().insertOrReplaceCatalog(dbItem)) {
					dbItem.setId(id);
				}
			}
			MemoryData.invalidateCache();
		}
	}

	private void swapPosition(LinkedHashMap<Integer, List<VUserSheetCatelog>> map, int fromPosition, int toPosition) {
		int i = fromPosition / 15;
		int index = fromPosition % 15;
		int j = toPosition / 15;
		int index2 = toPosition % 15;
		List<VUserSheetCatelog> from = map.get(i);
		List<VUserSheetCatelog> to = map.get(j);
		// Across pages the two entries trade slots by removing and inserting at the same indexes,
		// so page sizes stay unchanged.
		if (i != j) {
			VUserSheetCatelog catelog = from.remove(index);
			from.add(index, to.remove(index2));
			to.add(index2, catelog);
		} else {
			Collections.swap(from, index, index2);
		}
	}

	private void swapSortOrder(UserSheetCatalogDb fromItem, UserSheetCatalogDb toItem) {
		int order = toItem.getSort_order();
		toItem.setSort_order(fromItem.getSort_order());
		fromItem.setSort_order(order);
		// Rows at sync status 9 are moved to 1; other statuses are left as they are.
		if (fromItem.getSyncstatus() == 9) {
			fromItem.setSyncstatus(1);
		}

		if (toItem.getSyncstatus() == 9) {
			toItem.setSyncstatus(1);
		}
	}

	private VUserSheetCatelog getCatelogByPos(LinkedHashMap<Integer, List<VUserSheetCatelog>> map, int position) {
		int i = position / 15;
		int index = position % 15;
		return map.get(i).get(index);
	}

	public List<UserSheetCatalogDb> swapIncomeSortOrder(int fromPosition, int toPosition) {
		return swapMapSortOrder(mIncomeMap, fromPosition, toPosition);
	}

	public LinkedHashMap<Integer, List<VUserSheetCatelog>> getCashMap() {
		return mCashMap;
	}

	public LinkedHashMap<Integer, List<VUserSheetCatelog>> getIncomeMap() {
		return mIncomeMap;
	}

	/**
	 * Registers the list under index when it is first used, adds obj while the page has room, and
	 * returns true once the page reaches 15 entries.
	 */
	private boolean intToMap(LinkedHashMap<Integer, List<VUserSheetCatelog>> map, List<VUserSheetCatelog> innerList,
			VUserSheetCatelog obj, int index) {
		if (innerList.size() == 0) {
			map.put(index, innerList);
		}

		if (innerList.size() < 15) {
			innerList.add(obj);
		}

		if (innerList.size() < 15) {
			return false;
		}

		return true;
	}
}
