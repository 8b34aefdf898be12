package com.selravo.wjz.home.entity.data.gridcard;

import com.selravo.wjz.home.entity.OperateEntity;

/**
 * Operate entity whose card data type is GridOperateCardDATA.
 */
public class GridOperateEntity extends OperateEntity<GridOperateCardDATA> {
}
