/*
 * Request body carrying the chosen alert ways as one string.
 */
package com.selravo.wjz.home.entity.data;

public class ReqSaveAlertway {
    public String ways;
}
