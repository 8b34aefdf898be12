/*
 * Serializable task with execute() and a setter for its TaskFinish callback.
 */
package com.selravo.wjz.custom_interface;

import java.io.Serializable;

public interface TaskEvent extends Serializable {
    void execute();

    void setEventFinishCallback(TaskFinish<TaskEvent> taskFinish);

}
