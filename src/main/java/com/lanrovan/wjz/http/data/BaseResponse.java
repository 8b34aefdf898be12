/*
 * Generic response base whose only field is a status string, returned by getStatus.
 */
package com.lanrovan.wjz.http.data;

public class BaseResponse<T> implements IResponse
{
    private String status;

    @Override
    public String getStatus()
    {
        return status;
    }
}
