package com.selravo.buyadvice.cons;

/**
 * 帮你买组件的常量集合
 * */
public class BuyAdviceCons {
}
