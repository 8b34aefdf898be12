/*
 * Extends LabelLike with user and group ids. Both are boxed Longs that read null until their
 * primitive-long setters are called.
 */
package com.selravo.wjz.model.api;

public class LabelList extends LabelLike {
    private Long uid;
    private Long groupId;


    public Long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }


}
