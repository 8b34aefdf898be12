/*
 * Serves op resource data to the presenter by passing every call to a MemoryHolder. The holder is
 * created in initData, so initData must run before any other method; otherwise memoryHolder is
 * null and the call throws NullPointerException. Lists are fetched asynchronously through an
 * OpResourceGetListener, while read-state and current-list calls return at once.
 */
package com.selravo.wjz.op.impl;

import android.content.Context;

import com.selravo.wjz.mvp.contract.OpResourceContract;
import com.selravo.wjz.op.base.OpResourceGetListener;
import com.selravo.wjz.op.entity.OpResourceEntity;
import com.selravo.wjz.op.model.MemoryHolder;

import java.util.List;

/**
 * opResourceModel 实现
 */

public class OpResourceModelImpl implements OpResourceContract.OpResourceModel{

    private Context context;

    private MemoryHolder memoryHolder;

    public OpResourceModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        memoryHolder = new MemoryHolder(context);
    }

    @Override
    public void startGetOpResourceListAsync(long childId, long parentId, List<String> assetAccountIds, OpResourceGetListener callback,boolean useCache) {
        // Results come back through callback; useCache is passed to the holder unchanged.
        memoryHolder.requestOpResourceList(childId,parentId,assetAccountIds,callback,useCache);
    }

    @Override
    public boolean isResourceRead(long childId, long parentId, long id, String type) {
        // Read state is tracked per child and parent id pair as well as per resource id and type.
        return memoryHolder.requestResourceReadState(childId,parentId,id,type);
    }

    @Override
    public void setResouceRead(long childId, long parentId, long id, String type) {
        memoryHolder.setResourceStateRead(childId,parentId,id,type);
    }

    @Override
    public List<OpResourceEntity> getCurrentOpResourceList(long childId, long parentId) {

        // Returns whatever the holder has cached for this child and parent pair, passing null as
        // the third argument.
        return memoryHolder.getFromCache(childId,parentId,null);
    }
}
