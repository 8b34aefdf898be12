package com.lanrovan.wjz.cons;

/**
 * Request constants.
 */
public class Constants {

    /**
     * 接口各参数key
     */
    public static class HTTP_PARAM {
    }

    /**
     * get请求参数URL
     */
    public static class URL_GET {
    }

    /**
     * post请求参数URL
     */
    public static class URL_POST {
    }
}
