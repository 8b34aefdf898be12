package com.selravo.buyadvice.widget.recyclerview;

public interface ExposureCallback {

    /**
     * First and last visible adapter positions once the list comes to rest; -1 when none.
     */
    void exposure(int first, int last);
}
