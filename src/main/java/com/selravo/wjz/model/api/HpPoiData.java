package com.selravo.wjz.model.api;

import java.util.List;

/**
 * Wraps the POI list; it is null until setPois is called.
 */
public class HpPoiData extends HpBaseModel{
    private List<HpPoi> pois;

    public List<HpPoi> getPois() {
        return pois;
    }

    public void setPois(List<HpPoi> pois) {
        this.pois = pois;
    }
}
