package com.selravo.wjz.wxapi;

import android.app.Activity;

/**
 * Base of the screens the WeChat SDK starts with its share and login answers; they show nothing
 * and finish once the answer is handled.
 */
public class WXBaseEntryActivity extends Activity {
}
