/*
 * Extends LabelName with a Long id that stays null until set.
 */
package com.selravo.wjz.model.api;

public class LabelLike extends LabelName {
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
