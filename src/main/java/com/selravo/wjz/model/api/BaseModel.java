package com.selravo.wjz.model.api;

import java.io.Serializable;

/**
 * Description: BaseModel , 业务实体
 * <p/>
 */
public class BaseModel implements Serializable {

    /**
     * Fixed at 1 so serialized instances stay readable as long as the class shape is compatible.
     */
    private static final long serialVersionUID = 1L;
}
