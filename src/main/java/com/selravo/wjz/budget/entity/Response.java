/*
 * Wraps a result with a success flag, error code, message and data. A Response is only filled
 * through its Builder, which holds the data and produces either a success or a failure.
 */
package com.selravo.wjz.budget.entity;

public class Response<DATA> {
    private boolean isSuccess;
    private int errorCode;
    private String message;
    private DATA data;

    public boolean isSuccess() {
        return isSuccess;
    }

    public DATA getData() {
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Every build call creates a new Response carrying the data reference set last, or null if
     * setData was never called.
     */
    public static class Builder<DATA>{
        private DATA mDATA;
        public Builder() {
        }

        public Builder<DATA> setData(DATA data)
        {
            mDATA=data;
            return this;
        }

        public Response<DATA> buildFailure(int errorCode,String message){
            Response<DATA> response=new Response<DATA>();
            response.isSuccess=false;
            response.message=message;
            response.data=mDATA;
            response.errorCode=errorCode;

            return response;
        }

        /**
         * On success, errorCode stays 0 and message stays null.
         */
        public Response<DATA> buildSuccess(){
            Response<DATA> response=new Response<DATA>();
            response.data=mDATA;
            response.isSuccess=true;
            return response;
        }
    }
}
