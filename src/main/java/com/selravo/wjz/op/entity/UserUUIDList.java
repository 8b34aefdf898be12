/*
 * Request body pairing user ids with their uuid strings, one entry per user on the client.
 */
package com.selravo.wjz.op.entity;

import java.util.ArrayList;
import java.util.List;

/**
 用户和UUID的对应关系, 一个客户端可有多个用户
 */
public class UserUUIDList {
    public List<UserUUIDEntity> uuids;

    public UserUUIDList() {
        // Starts empty so entries can be appended without a null check.
        this.uuids = new ArrayList<>();
    }


    public static class UserUUIDEntity {

        public UserUUIDEntity(long userId, String uuid) {
            this.userId = userId;
            this.uuid = uuid;
        }

        public long userId;//用户id
        public String uuid;//与用户id对应的uuid
    }
}
