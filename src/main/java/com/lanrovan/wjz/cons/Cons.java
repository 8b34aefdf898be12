/*
 * Groups constant holders as nested classes; each group is empty here.
 */
package com.lanrovan.wjz.cons;

/**
 * Constant groups.
 */
public class Cons {
    /**
     * Static nested groups can be referenced as Cons.Regular without any Cons instance.
     */
    public static class Regular{
    }
    public static class ActivityFullName {
    }

    /**
     * 通用时间转换格式
     */
    public static class TimeFormat {
    }

    /**
     * 模块包名
     */
    public static class Package {
    }

    /**
     * 主题颜色
     */
    public static class THEME_COLOR {
    }

    /**
     * 存储卡各个文件路径
     */
    public static class SDFloder {
    }

    /**
     * sharedPreference name
     */
    public static class SpName {
    }


    /**
     * sharedPreference key
     */
    public static class Sp {

    }


    /**
     * Extra key
     */
    public static class BundleKey {
    }

    /**
     * Http values.
     */
    public static class HttpValue {
    }

    /**
     * Unlike its siblings, this nested class is not static, so creating one needs an enclosing
     * Cons instance.
     */
    public class UmengEvent {


    }

    /**
     * 接口各参数key
     */
    public static class HttpKey {



    }


}
