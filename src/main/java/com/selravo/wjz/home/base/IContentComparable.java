/*
 * Content comparison against another T, a check kept apart from equals and hashCode.
 */
package com.selravo.wjz.home.base;

/**
 * 比较内容
 */
public interface IContentComparable<T> {

    boolean compareContent(T other);
}
