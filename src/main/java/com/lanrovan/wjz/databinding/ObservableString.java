package com.lanrovan.wjz.databinding;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * Observable string field, calls notifyChange when the value changed
 */
public class ObservableString extends BaseObservable
        implements Parcelable, Serializable {

    /**
     * Fixed so Java serialization stays compatible while the single value field is unchanged.
     */
    static final long serialVersionUID = 1L;
    private String value;

    /**
     * The constructor of ObservableString.(Default "" string)
     */
    public ObservableString() {
        // Starts as an empty string rather than null.
        this("");
    }

    /**
     * The constructor of ObservableString.
     *
     * @param value save the string value
     */
    protected ObservableString(final String value) {
        this.value = value;
    }

    /**
     * Get the value.
     *
     * @return the string
     */
    public String getValue() {
        return value;
    }

    /**
     * Set the value.
     *
     * @param value the value to set, will notifyChange when the value isn't equal the original
     */
    public void setValue(final String value) {
        // Compares with null-safe equality, so setting the same text, or null over null, fires no
        // notification.
        if (!TextUtils.equals(this.value, value)) {
            this.value = value;
            notifyChange();
        }
    }

    /**
     * Implement the Parcelable.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Implement the Parcelable.
     */
    public void writeToParcel(final Parcel dest, int flags) {
        // Writes only the value; observers registered through BaseObservable are not part of the
        // parcel.
        dest.writeString(value);
    }

    /**
     * Implement the Parcelable.
     */
    public static final Parcelable.Creator<ObservableString> CREATOR = new Parcelable.Creator<ObservableString>() {
        public ObservableString createFromParcel(Parcel in) {
            // readString may return null, which the protected constructor accepts as is.
            String s = in.readString();
            return new ObservableString(s);
        }

        public ObservableString[] newArray(final int size) {
            return new ObservableString[size];
        }
    };
}
