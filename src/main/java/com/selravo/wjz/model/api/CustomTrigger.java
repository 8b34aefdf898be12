package com.selravo.wjz.model.api;

/**
 * A reminder the server suggests after a bill is saved; begin_time in ms.
 */
public class CustomTrigger extends BaseModel {
    private String name;
    private String circle;
    private long begin_time;

    public String getName() {
        return name;
    }

    public String getCircle() {
        return circle;
    }

    public long getBegin_time() {
        return begin_time;
    }
}
