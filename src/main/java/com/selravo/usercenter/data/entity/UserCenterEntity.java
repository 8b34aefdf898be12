/*
 * An empty class with no fields, methods or declared constructor.
 */
package com.selravo.usercenter.data.entity;

public class UserCenterEntity {
}
