/*
 * Empty body type sent by the login POST call in HttpPostApi.
 */
package com.selravo.wjz.http.request;

public class LoginRequest {
}
