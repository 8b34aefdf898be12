/*
 * Parcelable holder for a goods entry: name, price and notice date-time as strings, plus a mustBuy
 * int. writeToParcel and the Parcel constructor handle the four fields in the same order, and
 * CREATOR lets Android rebuild instances from a Parcel.
 */
package com.selravo.wjz.shoplist.data;

import android.os.Parcel;
import android.os.Parcelable;

public class InputGoodsData implements Parcelable{

    private String name;
    private String price;
    private String buyNoticeDateTime;
    private int mustBuy;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBuyNoticeDateTime() {
        return buyNoticeDateTime;
    }

    public void setBuyNoticeDateTime(String buyNoticeDateTime) {
        this.buyNoticeDateTime = buyNoticeDateTime;
    }

    public int getMustBuy() {
        return mustBuy;
    }

    public void setMustBuy(int mustBuy) {
        this.mustBuy = mustBuy;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.price);
        dest.writeString(this.buyNoticeDateTime);
        dest.writeInt(this.mustBuy);
    }

    public InputGoodsData() {
    }

    /**
     * Reads must mirror writeToParcel exactly: name, price, buyNoticeDateTime, then mustBuy.
     * Adding or reordering a field on only one side shifts every later read.
     */
    protected InputGoodsData(Parcel in) {
        this.name = in.readString();
        this.price = in.readString();
        this.buyNoticeDateTime = in.readString();
        this.mustBuy = in.readInt();
    }

    public static final Parcelable.Creator<InputGoodsData> CREATOR = new Parcelable.Creator<InputGoodsData>() {
        @Override
        public InputGoodsData createFromParcel(Parcel source) {
            return new InputGoodsData(source);
        }

        @Override
        public InputGoodsData[] newArray(int size) {
            return new InputGoodsData[size];
        }
    };
}
