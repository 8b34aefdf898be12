package com.selravo.wjz.op.base;

/**
 * 显示策略接口。
 */
public interface IDisplayPolicy {

    /**
     * 选择要展示的区域资源类型。
     * @param resourceType 传入的资源类型
     * @return 要展示的资源类型
     */
    OpResourceType applyResourceType(OpResourceType resourceType);

}
