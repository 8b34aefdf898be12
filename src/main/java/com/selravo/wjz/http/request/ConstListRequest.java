/*
 * Empty body type sent by the constant-list POST call in HttpPostApi.
 */
package com.selravo.wjz.http.request;

public class ConstListRequest {
}
