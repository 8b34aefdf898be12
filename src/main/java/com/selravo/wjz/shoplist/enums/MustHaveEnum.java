/*
 * Maps the int must-have codes 0, 1 and 2 to constants that carry display labels.
 */
package com.selravo.wjz.shoplist.enums;

public enum MustHaveEnum {
    //非必买
    NOTMUSTHAVE(0,"非必买"),

    //未设置
    NOSETTING(1,"未设置"),

    //必买
    MUSTHAVE(2,"必买");

    private Integer value;

    private String  label;

    MustHaveEnum(Integer value,String label){
        this.value = value;
        this.label = label;
    }

    /**
     * 基于value查询item
     */
    public static MustHaveEnum fromValue(Integer integer){
        // Linear search using equals, so a null argument or an unlisted value such as 3 falls
        // through and returns null.
        for(MustHaveEnum need:MustHaveEnum.values()){
            if(need.getValue().equals(integer)){
                return need;
            }
        }
        return null;
    }

    public Integer getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
