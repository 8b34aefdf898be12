/*
 * Serializable callback that receives a task's result of type T through finish.
 */
package com.selravo.wjz.basiclib.api.face;

import java.io.Serializable;

public interface TaskFinish<T> extends Serializable{

    void finish(T result);
}
