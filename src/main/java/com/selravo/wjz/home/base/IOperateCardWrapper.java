/*
 * Card wrapper that also hands out its view model, typed by the BaseCardVM subclass.
 */
package com.selravo.wjz.home.base;

public interface IOperateCardWrapper<T extends BaseCardVM> extends ICardWrapper{
    T getCardVM();
}
