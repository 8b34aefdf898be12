/*
 * Carries one string, head, which stays null unless written directly.
 */
package com.selravo.wjz.model.api.response;

/**
 * Reply to a new profile picture: its address.
 */
public class RespHeadBack extends RespBase {
    private String head;

    public String getHead() {
        return head;
    }
}
