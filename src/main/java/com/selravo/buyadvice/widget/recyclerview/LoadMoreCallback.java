package com.selravo.buyadvice.widget.recyclerview;

public interface LoadMoreCallback {

    void onLoadMore();
}
