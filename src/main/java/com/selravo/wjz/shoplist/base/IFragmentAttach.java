/*
 * Lets a fragment receive the host wrapper it can act on.
 */
package com.selravo.wjz.shoplist.base;

/**
 * IFragmentAttach Fragment
 * 可能Fragment内部需要对Host主动操作（如请求更新title、ImpactFrame等）
 */
public interface IFragmentAttach {
    void attachWrapper(IFragmentWrapper fragmentWrapper);
}
