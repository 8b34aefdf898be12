/*
 * Declares paired register and unRegister hooks for implementers.
 */
package com.selravo.wjz.module_component.common;

public interface EventBusRegister {
    void register();
    void unRegister();
}
