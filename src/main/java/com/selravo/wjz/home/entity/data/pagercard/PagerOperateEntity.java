/*
 * Binds the generic OperateEntity to PagerOperateCardDATA as its card data type and adds no
 * members.
 */
package com.selravo.wjz.home.entity.data.pagercard;

import com.selravo.wjz.home.entity.OperateEntity;

public class PagerOperateEntity extends OperateEntity<PagerOperateCardDATA> {
}
