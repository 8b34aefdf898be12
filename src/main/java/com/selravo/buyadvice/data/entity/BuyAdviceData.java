package com.selravo.buyadvice.data.entity;

/**
 * 帮你买组件的数据封装
 * */
public class BuyAdviceData {
}
