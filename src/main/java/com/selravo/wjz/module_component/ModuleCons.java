/*
 * Declares an empty class with no fields or methods.
 */
package com.selravo.wjz.module_component;

public class ModuleCons {
}
