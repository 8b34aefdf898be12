package com.selravo.wjz.model.view;

/**
 * 选择币种页中的一个币种项
 */
public class CurrencySelectedModel extends CurrencyModel {


}
