/*
 * Thin view over ScheduleConfigSDK.getWaxInfos that copies each module's name and version into a
 * fresh list, dropping the package; it returns null, not an empty list, while no context is
 * available.
 */
package com.lanrovan.android.configsdk;

import com.lanrovan.android.configsdk.vo.Wax;
import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.vo.WaxInfos;

import java.util.ArrayList;
import java.util.List;

/**
 * The modules the host app carries, as name and version.
 */
public class WaxManager {

    private static final WaxManager instance = new WaxManager();

    public static WaxManager getInstance() {
        return instance;
    }

    public List<Wax> getWaxList() {
        WaxInfos infos = ScheduleConfigSDK.getWaxInfos();
        if (infos == null) {
            return null;
        }
        List<Wax> list = new ArrayList<>();
        for (WaxInfo info : infos.getWaxInfos()) {
            list.add(new Wax(info.name, info.version));
        }
        return list;
    }
}
