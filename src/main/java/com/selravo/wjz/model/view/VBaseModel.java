package com.selravo.wjz.model.view;

import com.selravo.wjz.model.api.BaseModel;

/**
 * MVVM View 与 ViewModel的 公共Model对象基类
 */
public class VBaseModel<T ,U> extends BaseModel {

    /**
     * 将V层需要的表示自己的值处理好绑定好
     */
    public T assignment(U data){
        // Default returns null; subclasses override to bind data and return this.
        return null;
    }

}
