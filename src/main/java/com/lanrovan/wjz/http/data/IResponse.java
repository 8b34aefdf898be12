/*
 * Contract for any response type that reports a status string.
 */
package com.lanrovan.wjz.http.data;

public interface IResponse
{
    String getStatus();
}
