/*
 * Product card entity whose payload is a BillStreamDATA. All behavior comes from
 * BaseProductEntity.
 */
package com.selravo.wjz.home.entity;

import com.selravo.wjz.home.entity.data.BillStreamDATA;

public class BillStreamCardEntity extends BaseProductEntity<BillStreamDATA>{
}
