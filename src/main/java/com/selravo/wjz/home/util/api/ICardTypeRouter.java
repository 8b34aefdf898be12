/*
 * Deprecated mapping from a card type holder to a layout resource id.
 */
package com.selravo.wjz.home.util.api;

@Deprecated
public interface ICardTypeRouter<T extends ICardTypeHolder> {
    int getLayoutResIdByType(T holder);
}
