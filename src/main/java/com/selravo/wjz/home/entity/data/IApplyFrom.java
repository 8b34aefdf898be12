package com.selravo.wjz.home.entity.data;

/**
 * The implementer fills a Dst from a ResourceDATA source; the contract asks for a non-null result
 * whenever the source is non-null.
 */
public interface IApplyFrom<Dst, ResourceDATA> {
    /**
     * @param resource 数据来源
     * @return Dst must be not null when resource is not null
     */
    Dst applyFrom(ResourceDATA resource);
}
