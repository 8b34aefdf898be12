/*
 * Records, as bit flags, which properties of one user sheet were changed. Theme, name, currency
 * and beginning of month each own a separate four-bit group, so masks can be combined with OR.
 */
package com.selravo.wjz.home.event.data;

public class SheetPropetyRecord{
    public static final  int MASK_SHEET_NAME = 0x0f << 4;
    public static final  int MASK_SHEET_BEGIN_OF_MONTH = 0x0f << 12;
    public static final  int MASK_SHEET_CURRENCY = 0x0f << 8;
    public static final  int MASK_SHEET_THEME = 0x0f ;

    public long user_sheet_id;
    public int property_values_changed = 0;//修改的属性标记

    public SheetPropetyRecord(long user_sheet_id){
        this.user_sheet_id = user_sheet_id;
    }

    /**判定是否修改了某类属性或者是几类属性
     * @param mask  一个或者几个属性MASK的对应值
     * @return 是否属性匹配(包含)mask
     */
    public boolean matchMask(int mask){
        // Every bit of mask must be set. After addMask(MASK_SHEET_NAME) the value is 0xF0, so
        // matchMask(MASK_SHEET_NAME) is true but matchMask(MASK_SHEET_NAME | MASK_SHEET_THEME),
        // which is 0xFF, is false.
        return (property_values_changed & mask) == mask;
    }



    public void addMask(int mask){
        // OR keeps the flags already set, so adding the same mask twice changes nothing.
        property_values_changed |= mask;
    }
}
