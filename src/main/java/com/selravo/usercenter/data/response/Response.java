package com.selravo.usercenter.data.response;

/**
 * 响应类的父类
 */
public abstract class Response extends BaseSerialize {
}
