/*
 * Plain mutable pair with public fields and no validation or defaults beyond Java's.
 */
package com.jalvotra.point.model;

/**
 * 一次前台/后台访问：事件 key 与时间（毫秒）
 */
public class UniqueVisitor {
    public String key;
    public long time;
}
