package com.selravo.wjz.model.api.response;

/**
 * Reply to a shared-book invitation.
 */
public class RespBillShareInvite extends RespBase {
}
