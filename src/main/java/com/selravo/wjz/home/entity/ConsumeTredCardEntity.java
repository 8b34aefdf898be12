/*
 * Product card entity whose payload is a ConsumeTredDATA. All behavior comes from
 * BaseProductEntity.
 */
package com.selravo.wjz.home.entity;

import com.selravo.wjz.home.entity.data.ConsumeTredDATA;

public class ConsumeTredCardEntity extends BaseProductEntity<ConsumeTredDATA>{
}
