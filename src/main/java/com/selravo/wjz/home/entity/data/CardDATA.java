package com.selravo.wjz.home.entity.data;

/**
 * @Description: 卡片通用数据
 */
public interface CardDATA {
}
