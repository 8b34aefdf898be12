/*
 * Keeps the home header's sub-holders in a map keyed by string and tells the title view holder
 * when that map or the user sheet changes. setData replaces the map's contents, and getModel and
 * the two getters return that same map.
 */
package com.selravo.wjz.home.vm;

import com.selravo.wjz.budget.vm.BaseViewModel;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.base.IHeadHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页Head 子headholder 管理 approve view的加载
 */

public class HomeHeadVM extends BaseViewModel {
    /**
     * This map object is never replaced, only cleared and refilled, so references returned by the
     * getters see later updates.
     */
    private HashMap<String, IHeadHolder> headHolders = new HashMap<>();
    private IHomeTitleViewHolder titleViewHolder;

    @Override
    public Object getModel() {
        return getHeadData();
    }

    @Override
    public void setData(Object data) {
        // data must be a Map from String to IHeadHolder; null clears the holders.
        updateHeadHolders((Map<String, IHeadHolder>) data);
    }

    public HomeHeadVM(IHomeTitleViewHolder titleView) {
        this.titleViewHolder = titleView;
    }

    public void updateUserSheet(UserSheetDb sheet) {
        if (titleViewHolder != null) {
            titleViewHolder.onUserSheetChanged(sheet);
        }
    }

    public HashMap<String, IHeadHolder> getHeadHolders() {
        return headHolders;
    }

    /**
     * A null or empty map leaves the holders cleared. The title holder is told about the change
     * even when the map is now empty.
     */
    public void updateHeadHolders(Map<String, IHeadHolder> holderMap) {
        headHolders.clear();
        if (holderMap != null && holderMap.size() > 0) {
            headHolders.putAll(holderMap);
        }
        if (titleViewHolder != null) {
            titleViewHolder.onHomeHeadDataChanged();
        }
    }

    public HashMap<String, IHeadHolder> getHeadData() {
        return headHolders;
    }

    /**
     * Implemented by the header's title view so it can refresh when the holders or the current
     * user sheet change.
     */
    public interface IHomeTitleViewHolder {
        void onHomeHeadDataChanged();

        void onUserSheetChanged(UserSheetDb sheet);
    }
}
