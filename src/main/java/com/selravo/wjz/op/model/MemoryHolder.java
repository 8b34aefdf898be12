/*
 * Keeps an in-memory cache of op resource lists keyed by uid and sheet template id, and a cache of
 * per-resource read flags keyed by uid, sheet template id and resource id. requestOpResourceList
 * first serves the cached list. When allowed and online, it then fetches from the server, preloads
 * images, merges the result by resource type into the cache and notifies the listener again. Read
 * state goes through requestResourceReadState and setResourceStateRead, which use the in-memory
 * map and the record database behind RecordDbManager. The IMemoryHolder callbacks onRecordInsert,
 * onClearRecordBySheetTemplateId and onClearRecordByUid update or drop cached flags.
 */
package com.selravo.wjz.op.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.greendao.ResourceStatusDb;
import com.selravo.wjz.model.api.OpResourcesList;
import com.selravo.wjz.model.api.request.GetOpResourcesRequest;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.op.base.IMemoryHolder;
import com.selravo.wjz.op.base.IRequestParam;
import com.selravo.wjz.op.base.OpResourceGetListener;
import com.selravo.wjz.op.base.OpResourceType;
import com.selravo.wjz.op.entity.OpResourceEntity;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lanrovan.wjz.common.logger.LogUtil;
import com.lanrovan.wjz.tool.NetworkUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class MemoryHolder implements IMemoryHolder {

    public static final String TAG = MemoryHolder.class.getSimpleName();

    /**
     * Only used to check network availability before a server request.
     */
    private Context mContext;

    private RecordDbManager mRecordDbManager;

    /**
     * Cached resource lists per uid and sheetTemplateId. RequestParamEntity only overloads equals
     * and never overrides equals(Object) or hashCode, so map get and put match keys by identity.
     * Every lookup therefore scans the entries and compares fields through the overloaded equals.
     */
    private ConcurrentHashMap<RequestParamEntity, List<OpResourceEntity>> mRequestParamEntityListHashMap = new ConcurrentHashMap<>();

    /**
     * Cached read flags per uid, sheetTemplateId and resourceId. Each flag sits in a mutable
     * BaseResponse, so later updates can flip it in place. Keys match by identity for the same
     * reason as the list cache, so lookups scan.
     */
    private ConcurrentHashMap<RequestStateQueryEntity, BaseResponse<Boolean>> mRequestStateQueryEntityBooleanHashMap = new ConcurrentHashMap<>();

    public MemoryHolder(Context context) {
        this.mContext =context;
        mRecordDbManager = new RecordDbManager(MyApplication.getInstance().getDaoSession());
        // Gives the database manager a reference to this holder, which implements the
        // IMemoryHolder callbacks below.
        mRecordDbManager.setMemoryHolder(this);
    }

    /**
     * The listener may be called twice: first with the cached list filtered by types, then with
     * the fresh, unfiltered list after a successful request. With localCacheOnly or no network, it
     * only gets onOpResourceGetFinish(false), after any cached delivery.
     */
    public void requestOpResourceList(final long uid, final long sheetTemplateId, final List<String> types, final OpResourceGetListener listener, boolean localCacheOnly) {
        final List<OpResourceEntity> resourceEntityList = getFromCache(uid, sheetTemplateId, types);
        final RequestParamEntity entity = new RequestParamEntity(uid, sheetTemplateId);

        // Null means there is no entry for this uid and template; an empty cached list is still
        // delivered.
        if (resourceEntityList != null) {
            notifyOpResourceListGet(listener, resourceEntityList);
        }

        if (!localCacheOnly && NetworkUtil.isNetworkAvailable(mContext)) {
            LogUtil.tag(TAG).i("==> op_resource http request");
            if (listener != null)
                listener.onOpResouceGetStart();
            // The empty Flowable is used only for scheduling. delay(0) also delays completion onto
            // a scheduler thread, and observeOn brings it to the main thread, where doOnComplete
            // issues the request. Nothing is emitted, so a handler-less subscribe is enough.
            Flowable.empty()
                    .delay(0, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> {
                        try {
                            ApiInterfaceMethods.getOpResources(new GetOpResourcesRequest.Builder().setUId(uid).setType(types).setSheetTemplateId(sheetTemplateId).create(), new HttpListener<RespTBase<OpResourcesList>>() {
                                @Override
                                public void finish(RespTBase<OpResourcesList> result) {
                                    // A status of "0000", compared case-insensitively, counts as
                                    // success. Any other status goes to the failure callback with
                                    // the server message, and onOpResourceGetFinish is not called
                                    // in that branch.
                                    if ("0000".equalsIgnoreCase(result.getStatus())) {
                                        final List<OpResourceEntity> entities = result.getData().getList();
                                        save2Cache(entity, entities);
                                        // Reads back with null types, so the listener receives the
                                        // whole merged cache for this uid and template, not just
                                        // the requested types.
                                        notifyOpResourceListGet(listener, getFromCache(uid, sheetTemplateId, null));
                                        if (listener != null) {
                                            listener.onOpResourceGetFinish(true);
                                        }
                                    } else {
                                        notifyOpResourceListFailure(listener, result.getStatus(), result.getMessage());
                                    }
                                }
                            }, this.hashCode());
                        } catch (Exception e) {
                            // Exceptions thrown while building or sending the request are printed
                            // and swallowed; the listener then gets neither a failure nor a finish
                            // callback.
                            e.printStackTrace();
                        }
                    }).subscribe();
        } else {
            if (listener != null) {
                listener.onOpResourceGetFinish(false);
            }
        }
    }

    /**
     * Starts an image preload for every non-empty resource_url, then merges the list into the
     * cache by type. For each incoming entity, the first cached entity of the same type is removed
     * and the incoming one is appended. Example: cached [A(x), B(y)] with incoming [C(y), D(z)]
     * gives [A(x), C(y), D(z)]. An empty or null incoming list clears the cached list in place.
     */
    private void save2Cache(RequestParamEntity entity, List<OpResourceEntity> getEntities) {
        // 预先加载图⽚⽂件
        Flowable.fromArray(getEntities)
                .flatMap(opResourceEntities -> Flowable.fromIterable(opResourceEntities))
                .map(opResourceEntity -> opResourceEntity.resource_url)
                .filter(resource_url -> !TextUtils.isEmpty(resource_url))
                .observeOn(Schedulers.newThread())
                .subscribe(resource_url -> {
                    // The listener only calls the base implementation, so the loaded bitmap is not
                    // used here; errors in the stream itself are only logged.
                    ImageLoader.getInstance().loadImage(resource_url, ImageUtil.getDisplayOptions(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                        }
                    });
                }, throwable -> {
                    LogUtil.tag(TAG).e(throwable, "error happens when pre-load image-url");
                });

        List<OpResourceEntity> listByEntity = getListCacheListByEntity(entity);
        // 对于不存在的缓存直接设置
        if (listByEntity == null) {
            // The first response for this key stores the given list object itself. Later merges
            // mutate that same list, which getFromCache with no types also hands to listeners.
            mRequestParamEntityListHashMap.put(entity, getEntities);
        } else {
            final List<OpResourceEntity> data = getEntities;
            if (data == null || data.size() == 0) {
                if (listByEntity != null) {
                    // Clearing in place keeps the map entry and also empties any list a listener
                    // already holds from getFromCache.
                    listByEntity.clear();
                }
            } else {
                for (OpResourceEntity resourceEntity : data) {
                    final OpResourceEntity opResourceEntity = getEntityByType(listByEntity, resourceEntity.type);
                    if (opResourceEntity != null) {
                        // Only the first entity of a type is replaced; if the cache held two of
                        // the same type, the second one stays.
                        listByEntity.remove(opResourceEntity);
                    }
                    listByEntity.add(resourceEntity);
                }
            }
        }
    }

    /**
     * Returns the live cached list whose key has the same uid and sheetTemplateId as entity, or
     * null for a null entity or no match; save2Cache edits this list directly.
     */
    private List<OpResourceEntity> getListCacheListByEntity(RequestParamEntity entity) {
        if (entity != null) {
            Set<Map.Entry<RequestParamEntity, List<OpResourceEntity>>> set = mRequestParamEntityListHashMap.entrySet();
            for (Map.Entry<RequestParamEntity, List<OpResourceEntity>> entry : set) {
                final RequestParamEntity key = entry.getKey();
                final List<OpResourceEntity> value = entry.getValue();
                if (entity.equals(key.uid, key.sheetTemplateId)) {
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the map is empty or no key matches. With null or empty types it returns
     * the cached list object itself; otherwise it returns a new filtered list.
     */
    public List<OpResourceEntity> getFromCache(long uid, long sheetTemplateId, List<String> types) {
        if (mRequestParamEntityListHashMap == null || mRequestParamEntityListHashMap.isEmpty()) {
            return null;
        }

        Set<Map.Entry<RequestParamEntity, List<OpResourceEntity>>> set = mRequestParamEntityListHashMap.entrySet();
        for (Map.Entry<RequestParamEntity, List<OpResourceEntity>> entry : set) {
            final RequestParamEntity key = entry.getKey();
            final List<OpResourceEntity> value = entry.getValue();
            if (key.equals(uid, sheetTemplateId)) {
                return getListByTypes(value, types);
            }
        }
        return null;
    }

    /**
     * Keeps the entities whose type is contained in types, in cache order. Example: types [a] over
     * cached types [a, b, a] gives two entities.
     */
    private List<OpResourceEntity> getListByTypes(List<OpResourceEntity> entities, List<String> types) {
        if (types == null || types.size() == 0) {
            return entities;
        }
        final List<OpResourceEntity> opResourceEntities = new ArrayList<>();
        for (OpResourceEntity entity : entities) {
            if (types.contains(entity.type)) {
                opResourceEntities.add(entity);
            }
        }
        return opResourceEntities;
    }

    /**
     * Returns the first entity whose type equals fromType by TextUtils.equals, so two null types
     * match. Returns null for a null or empty list.
     */
    private OpResourceEntity getEntityByType(List<OpResourceEntity> entities, String fromType) {
        if (entities == null || entities.size() == 0) {
            return null;
        }
        for (OpResourceEntity entity : entities) {
            final String type = entity.type;
            if (TextUtils.equals(type, fromType)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * The listener's own isFirstCallback picks the route: onOpResourceGetSuccess while it is true,
     * otherwise onOpResourceChanged.
     */
    final void notifyOpResourceListGet(OpResourceGetListener listener, List<OpResourceEntity> resourceEntities) {
        if (listener != null) {
            if (listener.isFirstCallback()) {
                listener.onOpResourceGetSuccess(resourceEntities);
            } else {
                listener.onOpResourceChanged(resourceEntities);
            }
        }
    }

    final void notifyOpResourceListFailure(OpResourceGetListener listener, String code, String message) {
        if (listener != null) {
            listener.onOpResourceGetFailure(code, message);
        }
    }

    public void cancel() {
    }

    /**
     * A cache hit returns the cached flag without touching the database. On a miss, the record is
     * looked up by uid, template, resource and type, and the returned value comes from
     * hasReadRecord(uid, resourceId). The cache key itself ignores type.
     */
    public boolean requestResourceReadState(long uid, long sheetTemplateId, long resourceId, String type) {
        //根据资源id查询数据库，是否有 read_state 的消息，并返回
        final BaseResponse<Boolean> response = getFromCache(uid, sheetTemplateId, resourceId);
        boolean hasRead = response != null ? response.getData() : false;
        if (response == null) {
            final RequestStateQueryEntity entity = new RequestStateQueryEntity();
            entity.uid = uid;
            entity.sheetTemplateId = sheetTemplateId;
            entity.resourceId = resourceId;
            final ResourceStatusDb db = mRecordDbManager.queryRecord(uid, sheetTemplateId, resourceId, type);
            hasRead = mRecordDbManager.hasReadRecord(uid, resourceId);
            if (db != null) {
                // 该条记录已经存在
                if (db.getIsRead() == 0 && hasRead) {
                    // 当前记录未读，判断用户是否已阅读
                    db.setIsRead(1);
                    mRecordDbManager.saveRecord(db);
                } else {
                    // The cache receives the record's isRead, while this call returns hasRead.
                    // With isRead 1 and hasRead false, this call answers false and later calls
                    // answer true from the cache.
                    save2Cache(entity, db);
                }
            } else {
                // 该条记录不存在
                final ResourceStatusDb statusDb = new ResourceStatusDb();
                statusDb.setType(type);
                statusDb.setUid(uid);
                statusDb.setSheetTemplateId(sheetTemplateId);
                statusDb.setResourceId(resourceId);
                statusDb.setIsRead(hasRead ? 1 : 0);
                // A new record stores hasRead as 1 or 0; this branch adds nothing to the in-memory
                // cache.
                mRecordDbManager.saveRecord(statusDb);
            }
        }
        return hasRead;
    }

    /**
     * Updates the flag of an existing key with equal fields, or else inserts entity with a new
     * holder. Scanning first avoids a second entry with the same fields, because put alone
     * compares keys by identity.
     */
    private void save2Cache(RequestStateQueryEntity entity, ResourceStatusDb statusRecord) {
        final Set<Map.Entry<RequestStateQueryEntity, BaseResponse<Boolean>>> entrySet = mRequestStateQueryEntityBooleanHashMap.entrySet();
        boolean found = false;
        for (Map.Entry<RequestStateQueryEntity, BaseResponse<Boolean>> entry : entrySet) {
            final RequestStateQueryEntity key = entry.getKey();
            if (key.equals(entity)) {
                entry.getValue().setData(statusRecord.getIsRead() == 1);
                found = true;
                break;
            }
        }
        if (!found) {
            mRequestStateQueryEntityBooleanHashMap.put(entity, new BaseResponse<Boolean>(statusRecord.getIsRead() == 1));
        }
    }

    /**
     * Returns the first holder whose key fields all match, or null. Null means there is no cached
     * answer, not that the resource is unread.
     */
    private BaseResponse<Boolean> getFromCache(long uid, long sheetTemplateId, long resourceId) {
        final Set<Map.Entry<RequestStateQueryEntity, BaseResponse<Boolean>>> entrySet = mRequestStateQueryEntityBooleanHashMap.entrySet();
        BaseResponse<Boolean> response = null;
        for (Map.Entry<RequestStateQueryEntity, BaseResponse<Boolean>> entry : entrySet) {
            final RequestStateQueryEntity key = entry.getKey();
            if (key.equals(uid, sheetTemplateId, resourceId)) {
                response = entry.getValue();
                break;
            }
        }
        return response;
    }

    /**
     * Returns before the write happens. Completion of the empty Flowable is observed on a new
     * thread, where the record is set to isRead 1, or created with isRead 1, and saved. Errors are
     * only printed, and the in-memory map is not touched here.
     */
    public void setResourceStateRead(long uid, long sheetTemplateId, long resourceId, String type) {
        Flowable.empty()
                .observeOn(Schedulers.newThread())
                .doOnComplete(() -> {
                    try {
                        ResourceStatusDb db = mRecordDbManager.queryRecord(uid, sheetTemplateId, resourceId, type);
                        if (db != null) {
                            db.setIsRead(1);
                        } else {
                            db = new ResourceStatusDb();
                            db.setType(type);
                            db.setUid(uid);
                            db.setSheetTemplateId(sheetTemplateId);
                            db.setResourceId(resourceId);
                            db.setIsRead(1);
                        }
                        mRecordDbManager.saveRecord(db);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }).subscribe();
    }

    @Override
    public void onClearRecordBySheetTemplateId(long sheetTemplateId) {
        // Removal runs on a new thread, so entries may still be visible right after this returns.
        // Removing from a ConcurrentHashMap while iterating its keySet is allowed and does not
        // throw ConcurrentModificationException.
        Flowable.fromIterable(mRequestStateQueryEntityBooleanHashMap.keySet())
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .filter(requestStateQueryEntity -> requestStateQueryEntity.sheetTemplateId == sheetTemplateId)
                .subscribe(requestStateQueryEntity -> mRequestStateQueryEntityBooleanHashMap.remove(requestStateQueryEntity), throwable -> {
                    throwable.printStackTrace();
                });
    }

    @Override
    public void onClearRecordByUid(long uid) {
        // Same asynchronous removal as the sheet template version, matching on uid instead.
        Flowable.fromIterable(mRequestStateQueryEntityBooleanHashMap.keySet())
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .filter(requestStateQueryEntity -> requestStateQueryEntity.uid == uid)
                .subscribe(requestStateQueryEntity -> mRequestStateQueryEntityBooleanHashMap.remove(requestStateQueryEntity), throwable -> {
                    throwable.printStackTrace();
                });
    }

    @Override
    public void onRecordInsert(long uid, long sheetTemplateId, long resourceId) {
        // No scheduler is set, so the block runs synchronously on the calling thread, and its try
        // block catches any error.
        Flowable.empty().doOnComplete(() -> {
            try {
                final RequestStateQueryEntity entity = new RequestStateQueryEntity();
                entity.uid = uid;
                entity.sheetTemplateId = sheetTemplateId;
                entity.resourceId = resourceId;
                final Set<Map.Entry<RequestStateQueryEntity, BaseResponse<Boolean>>> entrySet = mRequestStateQueryEntityBooleanHashMap.entrySet();
                for (Map.Entry<RequestStateQueryEntity, BaseResponse<Boolean>> entry : entrySet) {
                    final RequestStateQueryEntity key = entry.getKey();
                    // Every cached key with this uid and resourceId is marked read, whatever its
                    // sheetTemplateId. The following put always adds a new key object, so an entry
                    // with equal fields can coexist with it, but the loop has already set that
                    // entry to true, so lookups agree.
                    if (key.uid == entity.uid && key.resourceId == entity.resourceId) {
                        entry.getValue().setData(true);
                    }
                }
                // 直接插入该条记录
                mRequestStateQueryEntityBooleanHashMap.put(entity, new BaseResponse<Boolean>(true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).subscribe();
    }

    /**
     * Parses one of two fixed JSON texts with Gson: the first when entities contains the RECOMMEND
     * key, the second otherwise. Any class other than OpResourcesList yields null. The anonymous
     * TypeToken subclass keeps the generic type, so Gson can build RespTBase<OpResourcesList>.
     */
    private <T> RespTBase<T> hijackHttpResult(Class<T> clazz, List<String> entities) {
        final Gson gson = new Gson();
        if (clazz == OpResourcesList.class) {
            final Type type = new TypeToken<RespTBase<OpResourcesList>>() {
            }.getType();
            String json = null;
            if (entities.contains(OpResourceType.RECOMMEND.getKey())) {
                json = "{\n" +
                        "    \"data\": {\n" +
                        "        \"jybInsurancePopup\": {\n" +
                        "            \"id\": 7,\n" +
                        "            \"type\": \"jyb_ins_popup\",\n" +
                        "            \"resource_url\": \"http://img.bookkeeping.example/ads/20170929/3ac36891-f167-4211-9d96-f2ad78f7cace.png\",\n" +
                        "            \"nav_url\": \"nt://app-wjz/budgetSetting\",\n" +
                        "            \"begin_time\": \"2017-09-29 00:00:00.000\",\n" +
                        "            \"end_time\": \"2017-11-10 00:00:00.000\"\n" +
                        "        }\n" +
                        "    },\n" +
                        "    \"status\": \"0000\",\n" +
                        "    \"message\": \"成功\"\n" +
                        "}";
            } else {
                json = "{\n" +
                        "    \"data\": {\n" +
                        "        \"indexFloatIcon\": {\n" +
                        "            \"id\": 16,\n" +
                        "            \"type\": \"index_float_icon\",\n" +
                        "            \"resource_url\": \"http://img.bookkeeping.example/ads/20160509/13351a25-e619-4d9b-ab96-f2ed0f217e6a.JPG\",\n" +
                        "            \"nav_url\": \"nt://app-wjz/budgetSetting\",\n" +
                        "            \"begin_time\": \"2017-09-29 00:00:00.000\",\n" +
                        "            \"end_time\": \"2017-11-10 00:00:00.000\"\n" +
                        "        },\n" +
                        "        \"indexOverlay\": {\n" +
                        "            \"id\": 6,\n" +
                        "            \"type\": \"index_overlay\",\n" +
                        "            \"resource_url\": \"http://img.bookkeeping.example/ads/20160727/7c174b16-438a-44d1-a268-78cd99212d8d.png\",\n" +
                        "            \"nav_url\": \"nt://app-wjz/budgetSetting\",\n" +
                        "            \"begin_time\": \"2017-09-29 00:00:00.000\",\n" +
                        "            \"end_time\": \"2017-11-10 00:00:00.000\"\n" +
                        "        }\n" +
                        "    },\n" +
                        "    \"status\": \"0000\",\n" +
                        "    \"message\": \"成功\"\n" +
                        "}";
            }
            return gson.fromJson(json, type);
        }
        return null;
    }

    /**
     * Key for the resource-list cache. Both equals methods are overloads, and hashCode is
     * inherited from Object, so hash maps compare instances by identity.
     */
    public static class RequestParamEntity implements IRequestParam {

        public long uid;
        public long sheetTemplateId;

        public RequestParamEntity(long uid, long sheetTemplateId) {
            this.uid = uid;
            this.sheetTemplateId = sheetTemplateId;
        }

        @Override
        public long getUId() {
            return uid;
        }

        @Override
        public long getSheetTemplateId() {
            return sheetTemplateId;
        }

        public boolean equals(long uid, long sheetTemplateId) {
            return this.uid == uid && this.sheetTemplateId == sheetTemplateId;
        }

        public boolean equals(RequestParamEntity entity) {
            if (entity == null) {
                return false;
            }
            return equals(entity.uid, entity.sheetTemplateId);
        }
    }

    /**
     * Key for the read-flag cache; callers fill its fields directly. It uses the same
     * overload-only equality as RequestParamEntity.
     */
    public static class RequestStateQueryEntity {
        public long uid;
        public long sheetTemplateId;
        public long resourceId;

        public boolean equals(long uid, long sheetTemplateId, long resourceId) {
            return this.uid == uid && this.sheetTemplateId == sheetTemplateId && this.resourceId == resourceId;
        }

        public boolean equals(RequestStateQueryEntity entity) {
            if (entity == null) {
                return false;
            }
            return equals(entity.uid, entity.sheetTemplateId, entity.resourceId);
        }
    }

    /**
     * Mutable single-value holder; the read-flag cache updates flags through setData instead of
     * replacing map entries.
     */
    public static class BaseResponse<T> {

        public BaseResponse(T data) {
            this.data = data;
        }

        private T data;

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }
    }
}
