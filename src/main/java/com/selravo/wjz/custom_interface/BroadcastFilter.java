/*
 * Pairs an IntentFilter with the handler that receives each matching broadcast Intent.
 */
package com.selravo.wjz.custom_interface;

import android.content.Intent;
import android.content.IntentFilter;

public interface BroadcastFilter {

    IntentFilter getFilter();
    void onReceive(Intent intent);

}
