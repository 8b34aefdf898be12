package com.selravo.buyadvice.data.entity;

/**
 * 组件数据结构描述
 * */
public class Data {
}
