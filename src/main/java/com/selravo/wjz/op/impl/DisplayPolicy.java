/*
 * Maps a requested resource type to the type actually displayed; only RECOMMEND has a mapping,
 * shown as OVER_LAY.
 */
package com.selravo.wjz.op.impl;

import com.selravo.wjz.op.base.IDisplayPolicy;
import com.selravo.wjz.op.base.OpResourceType;

/**
 * 不同类型推广展示策略，目前先写死
 */

public class DisplayPolicy implements IDisplayPolicy {

    @Override
    public OpResourceType applyResourceType(OpResourceType originType) {

        OpResourceType opResourceType = null;

        // Switching on an enum requires originType to be non-null; null throws
        // NullPointerException.
        switch (originType) {
            case RECOMMEND:
                opResourceType = OpResourceType.OVER_LAY;
                break;

            // Every other type yields null, meaning no display type.
            default:
                break;
        }
        
        return opResourceType;
    }
}
