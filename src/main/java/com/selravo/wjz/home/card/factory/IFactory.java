package com.selravo.wjz.home.card.factory;

/**
 * 工厂接口，
 * 工厂生产一种产品(IProduct)
 * 需要传入一定条件的参数(IProductParams)
 */
public interface IFactory<T extends IProduct , R extends IProductParams> {

    /**
     * 生产产品工厂
     * @param r     生产产品对应的参数实例
     * @return      产品
     */
    T produce(R r) ;
}
