/*
 * Binds the generic OperateEntity to FlowOperateCardDATA as its card data type and adds no
 * members.
 */
package com.selravo.wjz.home.entity.data.flowcard;

import com.selravo.wjz.home.entity.OperateEntity;

public class FlowOperateEntity extends OperateEntity<FlowOperateCardDATA> {
}
