package com.lanrovan.wjz.tool;

/**
 * Bitmap工具类。
 */
public class BitmapUtil {
}
