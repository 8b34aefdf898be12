/*
 * Maps each numeric search-tab code to a display label and the sort value sent in the search
 * request. fromCode finds the constant for a code.
 */
package com.selravo.buyadvice.enums;

/**
 * 搜索结果排序枚举
 */
public enum GoodsSearchSortEnum {
  TOTALSALESDES(0, "销量", "total_sales_des"),//销量优先
  PRICEDES(1, "价格低到高", "price_asc"),//价格升序
  PRICEASC(2, "价格高到低", "price_des");//价格降序

  private Integer code;//key
  private String sortKey;//对应的网络请求值
  private String label;//描述

  /**
   * Arguments come as code, label, sortKey, which is not the field order, so each constant's
   * second string is its label and its third the request value.
   */
  GoodsSearchSortEnum(Integer code, String label, String sortKey) {
    this.code = code;
    this.sortKey = sortKey;
    this.label = label;
  }

  /**
   * 按code查找排序方式，找不到时返回null
   *
   * @param code
   * @return 对应的排序枚举
   */
  public static GoodsSearchSortEnum fromCode(Integer code) {
    // Scans all three constants; a null or unknown code matches none, since Integer.equals(null)
    // is false, and the method returns null.
    for (GoodsSearchSortEnum status : values()) {
      if (status.getCode().equals(code)) {
        return status;
      }
    }
    return null;
  }

  public Integer getCode() {
    return code;
  }

  public String getSortKey() {
    return sortKey;
  }

  public String getLabel() {
    return label;
  }



}
