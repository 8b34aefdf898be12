package com.selravo.wjz.home.card.factory;

/**
 * 工厂所产生的产品，
 * 凡是会由工厂生产的产品，都应该继承{@code IProduct} 接口
 */
public interface IProduct {
}
