/*
 * Holds only a tag string; its private constructor blocks outside instantiation.
 */
package com.lanrovan.wjz.tool;

/**
 * 路径工具类
 */
public class PathUtil {

    private final String tag = "PathUtils";

    private PathUtil() {

    }
}
