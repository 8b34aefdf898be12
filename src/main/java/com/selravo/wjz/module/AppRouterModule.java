/*
 * Empty class in the module package; it declares no members.
 */
package com.selravo.wjz.module;

public class AppRouterModule {

}
