/*
 * Single no-argument hook with no result; each implementer decides what applying does.
 */
package com.selravo.wjz.home.base;

public interface IOperateVMApply {

    void operateVMApply();
}
