/*
 * Holds one op resource entry (type, resource and navigation URLs, a begin/end time window and a
 * delay) and moves it between components as a Parcelable. isWithinValidPeriod checks the current
 * clock against the window. isOfType matches the type string against an OpResourceType key.
 * isContentEqual compares every field.
 */
package com.selravo.wjz.op.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.selravo.wjz.op.base.OpResourceType;
import com.selravo.wjz.op.tool.DateUtil;

/**
 * op 资源实体类
 */

public class OpResourceEntity implements Parcelable {

    public long id;
    public String type;
    public String resource_url;
    public String nav_url;
    public String begin_time;
    public String end_time;
    public int delay_seconds;

    /**
     * Fields must be read in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value.
     */
    protected OpResourceEntity(Parcel in) {
        id = in.readLong();
        type = in.readString();
        resource_url = in.readString();
        nav_url = in.readString();
        begin_time = in.readString();
        end_time = in.readString();
        delay_seconds = in.readInt();
    }

    /**
     * Used by Android to rebuild entities, and arrays of them, from a Parcel.
     */
    public static final Creator<OpResourceEntity> CREATOR = new Creator<OpResourceEntity>() {
        @Override
        public OpResourceEntity createFromParcel(Parcel in) {
            return new OpResourceEntity(in);
        }

        @Override
        public OpResourceEntity[] newArray(int size) {
            return new OpResourceEntity[size];
        }
    };

    //是否在有效期内
    public boolean isWithinValidPeriod() {
        // Both bounds are parsed with the same millisecond pattern, so begin_time and end_time
        // must be stored in yyyy-MM-dd HH:mm:ss.SSS form.
        long beginTime = DateUtil.parseToMillis(begin_time, "yyyy-MM-dd HH:mm:ss.SSS");
        long endTime = DateUtil.parseToMillis(end_time, "yyyy-MM-dd HH:mm:ss.SSS");
        long currentTime = System.currentTimeMillis();

        // Both bounds are inclusive: a current time equal to begin or end still counts as valid.
        return currentTime >= beginTime && currentTime <= endTime;
    }

    public boolean isOfType(OpResourceType type) {
        // A null argument gives false; otherwise the stored type string is compared with the
        // enum's key.
        return type != null && TextUtils.equals(this.type, type.getKey());
    }

    public boolean isContentEqual(OpResourceEntity other) {
        // Compares field by field; TextUtils.equals treats two null strings as equal, so entries
        // with the same missing URLs still match.
        return other != null
                && id == other.id
                && TextUtils.equals(type, other.type)
                && TextUtils.equals(resource_url, other.resource_url)
                && TextUtils.equals(nav_url, other.nav_url)
                && TextUtils.equals(begin_time, other.begin_time)
                && TextUtils.equals(end_time, other.end_time)
                && delay_seconds == other.delay_seconds;
    }

    @Override
    public int hashCode() {
        // Keeps Object's identity hash; equals is not overridden, so content comparison has to go
        // through isContentEqual.
        return super.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order mirrors the Parcel constructor: id, five strings, then delay_seconds.
        dest.writeLong(id);
        dest.writeString(type);
        dest.writeString(resource_url);
        dest.writeString(nav_url);
        dest.writeString(begin_time);
        dest.writeString(end_time);
        dest.writeInt(delay_seconds);
    }
}
