/*
 * Serializable task contract with an execute method and a settable TaskFinish completion callback.
 */
package com.selravo.wjz.basiclib.api.face;

import java.io.Serializable;

public interface TaskEvent extends Serializable {

    void setEventFinishCallback(TaskFinish<TaskEvent> taskEvent);

    void execute();

}
