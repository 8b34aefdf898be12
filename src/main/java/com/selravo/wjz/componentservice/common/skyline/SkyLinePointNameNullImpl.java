/*
 * Implements the empty interface with no members; dummyPointName returns it when no type is set.
 */
package com.selravo.wjz.componentservice.common.skyline;

public class SkyLinePointNameNullImpl implements SkyLinePointName {
}
