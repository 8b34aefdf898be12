/*
 * The two business types that select which point-name implementation is used: BUYADVICE and
 * USERCENTER.
 */
package com.selravo.wjz.componentservice.common.skyline;

public enum  SkyLineType {
    BUYADVICE,USERCENTER
}
