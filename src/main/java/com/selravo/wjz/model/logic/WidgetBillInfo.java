/*
 * Carries a sheet id, a child sheet id and a home display int for a widget, and can be flattened
 * into an Android Parcel and rebuilt from one. writeToParcel and the protected Parcel constructor
 * handle the fields in the same order: long, long, int.
 */
package com.selravo.wjz.model.logic;

import android.os.Parcel;
import android.os.Parcelable;

public class WidgetBillInfo implements Parcelable {

    /**
     * Android looks up CREATOR to unparcel this type, and each object it builds comes from the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<WidgetBillInfo> CREATOR = new Parcelable.Creator() {

        @Override
        public WidgetBillInfo createFromParcel(Parcel source) {
            return parseBillInfo(source);
        }

        @Override
        public WidgetBillInfo[] newArray(int size) {
            return newBillInfoArray(size);
        }

        public WidgetBillInfo parseBillInfo(final Parcel source) {
            return new WidgetBillInfo(source);
        }

        public WidgetBillInfo[] newBillInfoArray(int size) {
            return new WidgetBillInfo[size];
        }
    };

    private long mSheetId;
    private long mSheetChildId;
    private int homeShow;

    public void setHomeShow(int homeShow) {
        this.homeShow = homeShow;
    }

    public int getHomeShow() {
        return homeShow;
    }

    public long getmSheetId() {
        return mSheetId;
    }

    public void setmSheetId(long mSheetId) {
        this.mSheetId = mSheetId;
    }

    public long getmSheetChildId() {
        return mSheetChildId;
    }

    public void setmSheetChildId(long mSheetChildId) {
        this.mSheetChildId = mSheetChildId;
    }

    public WidgetBillInfo() {
        super();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A new field must be written here and read in the Parcel constructor at the same
        // position, or every later read lands in the wrong field.
        parcel.writeLong(mSheetId);
        parcel.writeLong(mSheetChildId);
        parcel.writeInt(homeShow);
    }

    protected WidgetBillInfo(Parcel in) {
        mSheetId = in.readLong();
        mSheetChildId = in.readLong();
        homeShow = in.readInt();
    }
}
