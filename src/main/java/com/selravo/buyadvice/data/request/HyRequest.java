/*
 * Carries the catalog and paging parameters for the hy index request; ApiMethods turns its
 * declared fields into request parameters, so field names are the parameter names sent.
 */
package com.selravo.buyadvice.data.request;

/**
 * 后悔药首页请求数据
 * */
public class HyRequest implements Cloneable{
    /**
     * 分类id
     * */
    private String catalogId;

    /**
     * 页码
     * */
    private int pageNo;

    /**
     * 页大小
     * */
    private int pageSize;

    /**
     * 是否首次请求
     * */
    private boolean isFirstRequest;

    public boolean isFirstRequest() {
        return isFirstRequest;
    }

    public void setFisrtRequest(boolean fisrtRequest) {
        isFirstRequest = fisrtRequest;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isFirstPage(){
        // Pages count from 1, so the default pageNo of 0 is not the first page.
        return pageNo == 1;
    }

    @Override
    public HyRequest clone(){
        // Object.clone makes a shallow copy, and with a String and primitive fields the copy can
        // change without touching the original; null is returned on failure.
        try {
            return (HyRequest)super.clone();
        } catch (Exception ignore) {
        }
        return null;
    }

    @Override
    public String toString() {
        return "HyRequest{" +
                "catalogId='" + catalogId + '\'' +
                ", pageNo=" + pageNo +
                ", pageSize=" + pageSize +
                ", isFirstRequest=" + isFirstRequest +
                '}';
    }
}
