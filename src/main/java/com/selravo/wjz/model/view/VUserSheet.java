/*
 * Binds one account sheet for data binding, mirroring a database row in observable fields plus a
 * few plain ones (colours, currency, theme). The type field marks list entries such as TYPE_ADD or
 * TYPE_MORE, which the int constructor creates without row data. assignment copies the row but not
 * type, selection, ownership or member count, which callers set separately. setCount drives the
 * member count text.
 */
package com.selravo.wjz.model.view;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ObservableLong;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.greendao.UserSheetDb;

/**
 * 账本
 */
public class VUserSheet extends BaseViewModel<VUserSheet,UserSheetDb> {
    /**
     * Values for the type field. An instance made with the no-argument constructor keeps type 0.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_MORE = 2;
    public final ObservableLong id = new ObservableLong();
    public final ObservableField<String> name = new ObservableField<>();
    public final ObservableLong uid = new ObservableLong();
    public final ObservableLong sheet_templete_id = new ObservableLong();
    private String bg_color;
    private String bg_image;
    public final ObservableLong created = new ObservableLong();
    public final ObservableLong updated = new ObservableLong();
    public final ObservableInt begin_of_month = new ObservableInt();
    public final ObservableInt sort_order = new ObservableInt();
    public final ObservableInt status = new ObservableInt();// 状态
    public final ObservableInt syncstatus = new ObservableInt();// 同步状态
    public final ObservableInt type = new ObservableInt();// 条目类型, 如 TYPE_ADD / TYPE_MORE
    public final ObservableBoolean isSelected = new ObservableBoolean();
    public final ObservableBoolean isOwner = new ObservableBoolean();
    public final ObservableField<String> memberCount = new ObservableField<>();
    private String currency;// 账本的货币
    private Long theme_id;
    private long count;


    public VUserSheet() {
        super();
    }
    /**
     * Creates a placeholder entry with only its type set; all other fields stay at their defaults.
     */
    public VUserSheet(int type) {
        this.type.set(type);
    }

    public long getId() {
        return id.get();
    }

    public String getName() {
        return name.get();
    }

    public long getUid() {
        return uid.get();
    }

    public long getSheet_templete_id() {
        return sheet_templete_id.get();
    }

    public String getBg_color() {
        return bg_color;
    }

    public String getBg_image() {
        return bg_image;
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

    public int getSyncstatus() {
        return syncstatus.get();
    }

    public int getType() {
        return type.get();
    }

    public int getBegin_of_month() {
        return begin_of_month.get();
    }

    public String getCurrency() {
        return currency;
    }

    public Long getTheme_id() {
        return theme_id;
    }

    /**
     * The member text is filled only for more than one member. A count of 3 formats the resource
     * with "3", while 0 or 1 clears it to an empty string.
     */
    public void setCount(long count) {
        this.count = count;
        if (count > 1) {
            String text = MyApplication.getInstance().getAppContext().getString(R.string.format_some_people);
            memberCount.set(String.format(text,count+""));
        } else {
            memberCount.set("");
        }

    }

    public long getCount() {
        return count;
    }

    /**
     * Overwrites only the row-backed fields. count, memberCount, isSelected, isOwner and type keep
     * their current values, so when an instance is reused the caller has to reset them.
     */
    @Override
    public VUserSheet assignment(UserSheetDb userSheetDb) {
        id.set(userSheetDb.getId());
        name.set(userSheetDb.getName());
        uid.set(userSheetDb.getUid());
        sheet_templete_id.set(userSheetDb.getSheet_templete_id());
        bg_color = userSheetDb.getBg_color();
        bg_image = userSheetDb.getBg_image();
        created.set(userSheetDb.getCreated());
        updated.set(userSheetDb.getUpdated());
        sort_order.set(userSheetDb.getSort_order());
        status.set(userSheetDb.getStatus());
        syncstatus.set(userSheetDb.getSyncstatus());
        begin_of_month.set(userSheetDb.getBegin_of_month());
        currency = userSheetDb.getCurrency();
        theme_id = userSheetDb.getTheme_id();
        return this;
    }

}
