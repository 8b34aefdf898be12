package com.lanrovan.wjz.cons;

/**
 * EventBus Constants
 */
public class EBCons {
}
