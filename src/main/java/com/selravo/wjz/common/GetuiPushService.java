package com.selravo.wjz.common;

import com.igexin.sdk.PushService;

/**
 * The push SDK's service, run in the app under the app's own name.
 */
public class GetuiPushService extends PushService {
}
