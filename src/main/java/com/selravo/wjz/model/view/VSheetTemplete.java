/*
 * Bindable sheet template whose fields are all observables, so layouts update when a value is set.
 * assignment copies eight values from a database row into them and returns this, and the getters
 * unwrap the current values for plain Java callers.
 */
package com.selravo.wjz.model.view;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ObservableLong;

import com.selravo.wjz.greendao.SheetTempleteDb;

public class VSheetTemplete extends BaseViewModel<VSheetTemplete,SheetTempleteDb> {

    public final ObservableLong id = new ObservableLong();
    public final ObservableField<String> name = new ObservableField<>();//模板名称
    public final ObservableField<String> bg_color = new ObservableField<>();//背景颜色值
    public final ObservableField<String> bg_image = new ObservableField<>();//背景图片地址
    public final ObservableLong created = new ObservableLong();
    public final ObservableLong updated = new ObservableLong();
    public final ObservableInt sort_order = new ObservableInt();//用于排序
    public final ObservableInt status = new ObservableInt();
    /**
     * Not filled by assignment; the shared-user count has to be set separately.
     */
    public final ObservableField<String> user_count = new ObservableField<>();//分享用户个数

    /**
     * Selection state set by the view; assignment leaves it untouched, so a reused instance keeps
     * its previous selection.
     */
    public final ObservableBoolean isSelected = new ObservableBoolean();


    public long getId() {
        return id.get();
    }

    public String getName() {
        return name.get();
    }

    public String getBg_color() {
        return bg_color.get();
    }

    public String getBg_image() {
        return bg_image.get();
    }

    public long getCreated() {
        return created.get();
    }

    public long getUpdated() {
        return updated.get();
    }

    public int getSort_order() {
        return sort_order.get();
    }

    public int getStatus() {
        return status.get();
    }

    /**
     * 数据库对象 组装到 V层绑定的数据对象中
     */
    @Override
    public VSheetTemplete assignment(SheetTempleteDb data) {
        // Each set call notifies bindings of that property; a null data throws
        // NullPointerException here.
        id.set(data.getId());
        name.set(data.getName());
        bg_color.set(data.getBg_color());
        bg_image.set(data.getBg_image());
        created.set(data.getCreated());
        updated.set(data.getUpdated());
        sort_order.set(data.getSort_order());
        status.set(data.getStatus());
        return this;
    }
}
