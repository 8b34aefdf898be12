/*
 * Public fields let a packer that works by field name serialize it; actions starts as an empty
 * list so callers add to it directly.
 */
package com.jalvotra.point.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传客户端事件的请求体（MessagePack）
 */
public class UserActionRequest {
    public String uuid;
    public List<Action> actions = new ArrayList<>();

    public static class Action {
        public int key;
        public String info;
        public long time;
        public long uid;
    }
}
