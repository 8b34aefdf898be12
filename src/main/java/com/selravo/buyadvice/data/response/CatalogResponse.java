/*
 * Response carrying the catalog entries; CatalogVM.applyModel reads this list, marks its first
 * entry selected and builds one child cell per entry.
 */
package com.selravo.buyadvice.data.response;

import com.selravo.buyadvice.data.entity.CatalogData;

import java.util.List;

/**
 * 导航栏
 */
public class CatalogResponse extends Response {

    private List<CatalogData> catalogs;

    public List<CatalogData> getCatalogs() {
        return catalogs;
    }

    public void setCatalogs(List<CatalogData> catalogs) {
        this.catalogs = catalogs;
    }

}
