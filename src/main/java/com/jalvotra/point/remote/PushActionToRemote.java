/*
 * Singleton that reads all pending rows, packs them into one UserActionRequest and hands it to
 * PointRemote. The in-flight request is kept in a field guarded by the instance lock, so only one
 * upload runs at a time. The callback deletes rows only after a confirmed success, then clears the
 * field either way so the next call may upload again.
 */
package com.jalvotra.point.remote;

import com.android.volley.Request;
import com.jalvotra.point.PointSDK;
import com.jalvotra.point.data.DBUserAction;
import com.jalvotra.point.event.PointBiEvent;
import com.jalvotra.point.model.UserActionRequest;
import com.jalvotra.point.model.UserActionResponse;

import org.json.JSONObject;

import java.util.List;

/**
 * 把客户端事件表（TBL_USER_ACTION_LOG）中的记录整批上传，成功后删除已上传的记录
 */
public class PushActionToRemote {

    private static PushActionToRemote sInstance;

    private Request request;

    private PushActionToRemote() {
    }

    public static synchronized PushActionToRemote getInstance() {
        if (sInstance == null) {
            sInstance = new PushActionToRemote();
        }
        return sInstance;
    }

    /**
     * BI 未开启、已有上传在进行或没有记录时不上传
     */
    public synchronized void pushActions() {
        if (!PointSDK.enabled || !PointBiEvent.getInstance().isEnabled() || PointSDK.getDataBaseHelper() == null) {
            return;
        }
        // A cancelled request no longer blocks a new upload.
        if (request != null && !request.isCanceled()) {
            return;
        }
        List<DBUserAction> actions = PointSDK.getDataBaseHelper().getUserActions();
        if (actions.isEmpty()) {
            return;
        }
        UserActionRequest actionRequest = new UserActionRequest();
        actionRequest.uuid = PointSDK.getHostInfo().getUserUUID();
        long maxId = 0;
        for (DBUserAction item : actions) {
            UserActionRequest.Action action = new UserActionRequest.Action();
            action.key = item.actionKey;
            action.info = item.parameter;
            action.time = item.time;
            action.uid = item.uid;
            actionRequest.actions.add(action);
            // The largest rowId sent becomes the delete bound, e.g. rows 3, 7 and 5 give upToId 7.
            maxId = Math.max(maxId, item.rowId);
        }
        final long upToId = maxId;
        request = PointRemote.getInstance().uploadUserAction(actionRequest, new ResponseListener<UserActionResponse>() {
            @Override
            public void onResponse(boolean success, String responseJson, String errorMessage) {
                // Both transport success and a code of 0 in the body are needed; an unparsable
                // body yields -1 and leaves the rows for a later upload.
                if (success && codeOf(responseJson) == 0) {
                    PointSDK.getDataBaseHelper().deleteUserActions(upToId);
                }
                // Cleared under the same lock pushActions holds, so its in-flight check sees a
                // consistent value.
                synchronized (PushActionToRemote.this) {
                    request = null;
                }
            }
        });
    }

    /**
     * A parse failure or a missing code both map to -1, which the caller treats as failure.
     */
    private static int codeOf(String json) {
        try {
            return new JSONObject(json).optInt("code", -1);
        } catch (Exception e) {
            return -1;
        }
    }
}
