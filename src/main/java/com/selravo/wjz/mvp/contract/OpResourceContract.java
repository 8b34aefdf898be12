/*
 * The view shows or hides three kinds of resource entity and reports what is attached or open, the
 * model fetches resource lists asynchronously and keeps read state, and the presenter drives them
 * through start and stop. A read mark is set and tested with the same childId, parentId, id and
 * type values, so callers must pass matching ones.
 */
package com.selravo.wjz.mvp.contract;

import android.view.View;

import com.selravo.wjz.mvp.base.IBaseModel;
import com.selravo.wjz.mvp.base.IBasePresenter;
import com.selravo.wjz.mvp.base.IBaseView;
import com.selravo.wjz.op.base.IRequestParam;
import com.selravo.wjz.op.base.OpResourceGetListener;
import com.selravo.wjz.op.entity.OpResourceEntity;

import java.util.List;

/**
 * Operation resources (overlay, float icon, recommend) fetched from the server and shown on the
 * main screen.
 */
public interface OpResourceContract {

    interface OpResourceView extends IBaseView<OpResourcePresenter> {
        void showOverlay(OpResourceEntity entity, IRequestParam requestParam);

        void showFloatIcon(OpResourceEntity entity, IRequestParam requestParam);

        void showRecommend(OpResourceEntity entity, IRequestParam requestParam);

        void hideOverlay(boolean markRead);

        void hideFloatIcon(boolean markRead);

        boolean isOverlayViewAttach();

        boolean isRecommendViewAttach();

        void attachOverlayView(View view);

        /**
         * attchRecommendView is spelled as it stands; implementations must match it.
         */
        void attchRecommendView(View view);

        boolean isNativeDialogShow();

        void shouldNativeDialogShow(int from);

        boolean isFloatWindowShow();

        void setFloatWindowShow(boolean isShow);

        boolean isDrawOpen();

        void setDrawOpen(boolean open);

        void onViewDestory();
    }

    interface OpResourceModel extends IBaseModel {
        /**
         * Results arrive through the callback, not a return value; useCache chooses whether a
         * cached list may be used.
         */
        void startGetOpResourceListAsync(long childId, long parentId, List<String> assetAccountIds,
                                         OpResourceGetListener callback, boolean useCache);

        boolean isResourceRead(long childId, long parentId, long id, String type);

        void setResouceRead(long childId, long parentId, long id, String type);

        /**
         * Synchronous read of the list for one child and parent pair, with no callback.
         */
        List<OpResourceEntity> getCurrentOpResourceList(long childId, long parentId);
    }

    interface OpResourcePresenter extends IBasePresenter<OpResourceView, OpResourceModel> {
        void start(int type, boolean isWrapperLogin);

        void stop();

        boolean isRequestExecuting();

        void setCurrentResouceRead(OpResourceEntity currentEntity);
    }
}
