package com.selravo.wjz.model.api;

/**
 * A bill reminder; begin_time and end_time are in seconds.
 */
public class UserAlertClass extends BaseModel {
    private Long id;
    private String name;
    private String circle;
    private long begin_time;
    private long end_time;
    private int clientTypeItem;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCircle() {
        return circle;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public long getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(long begin_time) {
        this.begin_time = begin_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getClientTypeItem() {
        return clientTypeItem;
    }

    public void setClientTypeItem(int clientTypeItem) {
        this.clientTypeItem = clientTypeItem;
    }
}
