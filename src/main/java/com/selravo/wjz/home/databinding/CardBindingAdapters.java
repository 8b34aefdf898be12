package com.selravo.wjz.home.databinding;

/**
 * 卡片公用的databingding适配
 */
public class CardBindingAdapters
{
}
