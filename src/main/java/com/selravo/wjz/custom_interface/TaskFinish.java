/*
 * Serializable callback that receives a result of type T.
 */
package com.selravo.wjz.custom_interface;

import java.io.Serializable;

public interface TaskFinish<T> extends Serializable {
    void finish(T result);

}
