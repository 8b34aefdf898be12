package com.lanrovan.wjz.common;

/**
 * Data binding field reference class
 */
public class BR {
}
