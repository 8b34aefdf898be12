package com.selravo.wjz.home.base;

import com.selravo.wjz.mvp.base.IBaseModel;

/**
 * 卡片Model基类
 */
public interface ICardModel extends IBaseModel {
}
