package com.selravo.wjz.model.api;

/**
 * @description HpBaseModel, 接口底层实体
 */
public class HpBaseModel<T,U> extends BaseModel {

    /**
     * @param db
     * @description 将数据实体的值赋值到HpModel层, 由子类覆盖; 默认返回null
     */
    public T assignment(U db){
        // Subclasses that do not override this give null, so callers must not chain on the result
        // of a raw base model.
        return null;
    }
}
