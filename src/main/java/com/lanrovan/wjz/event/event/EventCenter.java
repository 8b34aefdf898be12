package com.lanrovan.wjz.event.event;

/**
 * EventCenter Model
 */
public class EventCenter {

    /**
     * The -1 default is always overwritten because both constructors set the code.
     */
    private long code = -1;					//event code
    private Object data;                    //event data

    /**
     *  Create a event
     * @param code   event code
     * @param data event data Object
     */
    public EventCenter(long code, Object data) {
        this.code = code;
        this.data = data;
    }


    /**
     *  Create a event
     * @param code event code
     */
    public EventCenter(long code) {
        this(code, null);
    }

    /**
     * get Event code
     * @return the code of the event
     */
    public long getCode() {
        return code;
    }


    /**
     * get event data Object
     * @param <T> the object Class
     * @return a Object instance Type of T
     */
    public <T> T getData() {
        // Unchecked cast; a wrong T only fails where the caller uses the result.
        return (T) data;
    }
}
