/*
 * Product card entity whose payload is an ExpenseCatelogDATA. All behavior comes from
 * BaseProductEntity.
 */
package com.selravo.wjz.home.entity;

import com.selravo.wjz.home.entity.data.ExpenseCatelogDATA;

public class ExpenseCatelogCardEntity extends BaseProductEntity<ExpenseCatelogDATA>{
}
