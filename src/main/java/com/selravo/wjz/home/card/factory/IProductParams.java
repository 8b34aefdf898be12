/*
 * Supplies a factory's input; CardFactory expects a CardBuildParams payload.
 */
package com.selravo.wjz.home.card.factory;

/**
 * 工厂生产产品需要依赖的参数，需要继承{@code IProductParams}
 * 如果有需要，可以使用泛型进行具体的参数匹配
 *
 */
public interface IProductParams<T> {
    public T getParams() ;
}
