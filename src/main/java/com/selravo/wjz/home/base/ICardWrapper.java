/*
 * Root wrapper type with one self-invalidation hook, extended by product and operate wrappers.
 */
package com.selravo.wjz.home.base;

/**
 * 卡片Wrapper基类
 */
public interface ICardWrapper {
    void invalidateSelf();
}
