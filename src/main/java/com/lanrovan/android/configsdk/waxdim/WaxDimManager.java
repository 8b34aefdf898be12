/*
 * Maps a stack trace to a module, using the module list the schedule config SDK holds at the time
 * of the call. One shared instance serves all callers and keeps no state of its own.
 */
package com.lanrovan.android.configsdk.waxdim;

import com.lanrovan.android.configsdk.ScheduleConfigSDK;
import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.vo.WaxInfos;

/**
 * Tells which module a piece of running code belongs to, from its stack.
 */
public class WaxDimManager {

    private static final WaxDimManager instance = new WaxDimManager();

    public static WaxDimManager getInstance() {
        return instance;
    }

    /**
     * The module of the innermost frame whose class lies in a module's package, or null.
     */
    public WaxInfo findWaxInfoByStackTrace(StackTraceElement[] stackTrace) {
        WaxInfos infos = ScheduleConfigSDK.getWaxInfos();
        if (infos == null || stackTrace == null) {
            return null;
        }
        // The frame loop is the outer one, so the earliest matching frame wins over module order;
        // e.g. frames [a.b.X, c.d.Y] with modules listed c.d then a.b give the a.b module.
        for (StackTraceElement element : stackTrace) {
            for (WaxInfo info : infos.getWaxInfos()) {
                // The added dot keeps package com.foo from matching a class in com.foobar.
                if (element != null && element.getClassName().startsWith(info.packageName + ".")) {
                    return info;
                }
            }
        }
        return null;
    }
}
