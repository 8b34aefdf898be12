/*
 * Empty interface extended by the buy-advice and user-center point-name interfaces and returned by
 * SkyLineManager.
 */
package com.selravo.wjz.componentservice.common.skyline;

public interface SkyLinePointName {
}
