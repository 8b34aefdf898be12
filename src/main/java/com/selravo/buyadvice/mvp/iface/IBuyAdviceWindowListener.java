/*
 * Callbacks the buy-advice screen sends its host: title changes, first catalog hy requests, list
 * change notices, video removal, network error and loading state, plus inherited child item
 * clicks.
 */
package com.selravo.buyadvice.mvp.iface;

public interface IBuyAdviceWindowListener extends IChildItemClickListener {

    void onTitleChanged(String title);

    void requestFirstCatalogHy(String catalogId, String catalogName);

    void notifyDataChanged(boolean isLoadMore, int pos, int count);

    void notifyCatalogDataChanged();

    void removeVideoView(String videoUUID);

    void showNetError(boolean isShow);

    void setLoading(boolean show);
}
