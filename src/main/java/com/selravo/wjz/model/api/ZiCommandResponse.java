/*
 * Response body whose data payload holds one command string, plus a nullable retry flag.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.http.base.BaseResponse;

public class ZiCommandResponse extends BaseResponse<ZiCommandResponse.Command> {

    public static class Command{
        public String zhicommand;
    }

    public Boolean needRetry;

}
