/*
 * Fetches operation resources (overlay, float icon, recommend) through the model and decides,
 * against the view's current state, whether each one is shown, hidden or skipped, posting an
 * OpFinishEvent when the overlay flow ends without showing. start chooses which resource keys to
 * request from the type code and, for types 1 and 2, first dispatches the model's current list. It
 * then hands the model a listener whose callbacks send every result through dispatchResources to
 * the showXIfReady methods. The requesting flag and the stored requestType are shared between
 * start, the listener and the timer callbacks, so that onFinish can repeat a request after an
 * overlay delay.
 */
package com.selravo.wjz.op.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.logic.SuggestTimerHelper;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.base.IBaseModel;
import com.selravo.wjz.mvp.base.IBaseView;
import com.selravo.wjz.mvp.contract.OpResourceContract;
import com.selravo.wjz.op.base.IDisplayPolicy;
import com.selravo.wjz.op.base.IRequestParam;
import com.selravo.wjz.op.base.OpResourceGetListener;
import com.selravo.wjz.op.base.OpResourceType;
import com.selravo.wjz.op.entity.OpResourceEntity;
import com.selravo.wjz.op.event.OpFinishEvent;
import com.selravo.wjz.op.model.MemoryHolder;
import com.selravo.wjz.op.prefs.UserSharedPrefs;
import com.selravo.wjz.utils.UserInfoUtil;
import com.lanrovan.wjz.common.logger.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OpResourcePresenterImpl implements SuggestTimerHelper.OnTimerChangeListener,
        OpResourceContract.OpResourcePresenter {

    private final static String TAG = OpResourcePresenterImpl.class.getSimpleName();
    private OpResourceContract.OpResourceView view;
    private OpResourceContract.OpResourceModel model;
    /**
     * Set true at the start of every request and cleared on failure, on finish, or on the early
     * bill-date return; isRequestExecuting reports it.
     */
    private boolean requesting = false;
    private IDisplayPolicy displayPolicy;
    private UserSharedPrefs userSharePrefs = null;
    /**
     * Kept so onFinish can rerun start with the same type once the overlay delay timer expires.
     */
    private int requestType;


    /**
     * The view gets this presenter before the model is built from the view's context, and initData
     * runs before any start call can reach the model.
     */
    public OpResourcePresenterImpl(OpResourceContract.OpResourceView view) {
        this.view = view;
        this.view.attachPresenter(this);
        model = new OpResourceModelImpl(this.view.getContext());
        model.initData();
        displayPolicy = new DisplayPolicy();
        userSharePrefs = MyApplication.getComponent().getUserSharePrefs();
    }


    public OpResourceContract.OpResourceView getResourceView() {
        return view;
    }

    public OpResourceContract.OpResourceModel getResourceModel() {
        return model;
    }

    @Override
    public IBaseModel getModel() {
        return getResourceModel();
    }

    @Override
    public IBaseView getView() {
        return getResourceView();
    }


    @Override
    public void start(final int type, boolean isWrapperLogin) {
        LogUtil.tag(TAG).i("==> start to get op_resource");
        this.requestType = type;
        requesting = true;
        final long cacheUid = UserInfoUtil.getInstance().getUid();
        final long cacheSheetTemplateId = PresenterController.getInstance().getSheetTempleteId();
        final MemoryHolder.RequestParamEntity requestParam =
                new MemoryHolder.RequestParamEntity(cacheUid, cacheSheetTemplateId);

        // 存在优先级的问题,显示优先级 原生弹框 浮窗 透出
        List<String> typeList = new ArrayList<>();
        List<OpResourceEntity> currentResouceList;
        switch (type) {
            // 类型1、2: 请求推荐位
            case 1:
            case 2:

                view.shouldNativeDialogShow(type);
                typeList.add(OpResourceType.RECOMMEND.getKey());
                // This flag is set by onOpResouceGetStart, so for a given uid only the first type
                // 1 or 2 start goes further; later ones return here without posting a finish
                // event.
                if (userSharePrefs.isBillDateFlagged(cacheUid)) {
                    requesting = false;
                    return;
                }

                // The current list is dispatched at once, before the asynchronous request, so
                // already known resources can appear without waiting.
                currentResouceList = model.getCurrentOpResourceList(cacheUid, cacheSheetTemplateId);
                dispatchResources(type, currentResouceList, requestParam);

                break;

            // Every other type requests overlay and float icon, but dispatchResources only acts
            // for 0, 3 and 6 to 9, so types such as 4 or 5 fetch data and show nothing.
            default:
                typeList.add(OpResourceType.OVER_LAY.getKey());
                typeList.add(OpResourceType.FLOAT_ICON.getKey());
                break;
        }
        final OpResourceGetListener getListener =
                new OpResourceGetListener() {
                    /**
                     * 标记首次回调的状态
                     */
                    private boolean first = true;

                    @Override
                    public void onOpResourceGetSuccess(final List<OpResourceEntity> gotEntityList) {
                        // Cleared on the first success, so isFirstCallback returns true only until
                        // one result has arrived.
                        first = false;
                        LogUtil.tag(TAG).json(new Gson().toJson(gotEntityList));
                        dispatchResources(type, gotEntityList, requestParam);
                    }

                    @Override
                    public void onOpResourceGetFailure(String msg, String errorCode) {
                        requesting = false;
                        notifyOpFinish();
                    }

                    /**
                     * @param gotEntityList 请求的最终集合
                     */
                    @Override
                    public void onOpResourceChanged(List<OpResourceEntity> gotEntityList) {
                        dispatchResources(type, gotEntityList, requestParam);
                    }

                    /**
                     * 记录添加页面的请求状态,用于逻辑的判断
                     */
                    @Override
                    public void onOpResouceGetStart() {
                        // Only types 1 and 2 mark the flag, which makes later starts of those
                        // types stop early.
                        if (type == 1 || type == 2) {
                            LogUtil.tag(TAG).i("==> save userAddBillDate");
                            userSharePrefs.markBillDateFlagged(cacheUid);
                        }
                    }

                    /**
                     * 请求结束
                     */
                    @Override
                    public void onOpResourceGetFinish(boolean isWrapperLogin) {
                        requesting = false;
                        // With isWrapperLogin true, as in the timer-driven rerun from onFinish, no
                        // finish event is posted here.
                        if (!isWrapperLogin) {
                            notifyOpFinish();
                        }
                    }

                    /**
                     * 用于标记多次请求的间隔请求状态
                     *
                     * @return first true为首次请求
                     */
                    @Override
                    public boolean isFirstCallback() {
                        return first;
                    }
                };
        model.startGetOpResourceListAsync(cacheUid, cacheSheetTemplateId, typeList, getListener, isWrapperLogin);
    }

    /**
     * 统一通知 OpFinishEvent事件
     */
    private void notifyOpFinish() {
        LogUtil.tag(TAG).i("==> notifyOpFinishEvent");
        new OpFinishEvent.Builder().buildEvent().post();
    }


    /**
     * Picks the first entity of each of the three kinds; type 1 tries recommend and float icon,
     * type 2 only recommend, types 0, 3 and 6 to 9 overlay and float icon, and any other type does
     * nothing.
     */
    private void dispatchResources(final int type, List<OpResourceEntity> gotEntityList, IRequestParam requestParam) {
        // 分配资源
        OpResourceEntity overlayEntity = findEntityByType(gotEntityList, OpResourceType.OVER_LAY.getKey());
        OpResourceEntity floatIconEntity = findEntityByType(gotEntityList, OpResourceType.FLOAT_ICON.getKey());
        OpResourceEntity recommendEntity = findEntityByType(gotEntityList, OpResourceType.RECOMMEND.getKey());
        switch (type) {
            case 1:
                showRecommendIfReady(recommendEntity, requestParam);
                showFloatIconIfReady(floatIconEntity, requestParam);
                break;
            case 2:
                showRecommendIfReady(recommendEntity, requestParam);
                break;
            case 0:
            case 3:
            case 6:
            case 7:
            case 8:
            case 9:
                showOverlayIfReady(overlayEntity, requestParam);
                showFloatIconIfReady(floatIconEntity, requestParam);
                break;
            default:
                break;
        }
    }


    /**
     * 根据类型得到对应的OpResourceEntity
     *
     * @param gotEntityList 集合
     * @param type          类型
     * @return OpResourceEntity
     */
    private OpResourceEntity findEntityByType(List<OpResourceEntity> gotEntityList, String type) {
        // Null inputs give null, and when several entities share a type the first one in list
        // order wins.
        if (type == null || gotEntityList == null) {
            return null;
        }
        for (OpResourceEntity entity : gotEntityList) {
            if (TextUtils.equals(entity.type, type)) {
                return entity;
            }
        }
        return null;
    }


    private void showOverlayIfReady(OpResourceEntity overlayEntity, IRequestParam requestParam) {

        // A missing overlay still ends the flow with a finish event, so listeners are not left
        // waiting.
        if (overlayEntity == null) {
            notifyOpFinish();
            return;
        }
        if (overlayEntity.isOfType(OpResourceType.OVER_LAY) && overlayEntity.isWithinValidPeriod() && !isEntityRead(overlayEntity)) {
            // Even a valid unread overlay is dropped while its view is detached or a native
            // dialog, float window or drawer is showing.
            if (!view.isOverlayViewAttach() || view.isNativeDialogShow() || view.isFloatWindowShow()
                    || view.isDrawOpen()) {
                notifyOpFinish();
                return;
            }
            // A delay of zero or less shows the overlay at once.
            if (overlayEntity.delay_seconds <= 0) {
                view.showOverlay(overlayEntity, requestParam);
                return;
            } else {
                // The timer's getDuration value acts as a base timestamp: with delay_seconds 5 the
                // target is base plus 5000 ms, so at base plus 2000 a timer runs for the remaining
                // 3000 ms and onFinish later repeats the request.
                synchronized (SuggestTimerHelper.getInstance()) {
                    long duration = overlayEntity.delay_seconds * 1000L;
                    if (!SuggestTimerHelper.getInstance().isRunning()
                            && (System.currentTimeMillis()
                            < duration + SuggestTimerHelper.getInstance().getDuration())) {
                        SuggestTimerHelper.getInstance().start2(
                                duration + SuggestTimerHelper.getInstance().getDuration()
                                        - System.currentTimeMillis(), this);
                        return;
                    } else if (System.currentTimeMillis() >= duration
                            + SuggestTimerHelper.getInstance().getDuration()) {
                        SuggestTimerHelper.getInstance().stop();
                        view.showOverlay(overlayEntity, requestParam);
                        return;
                    }
                }
            }
        }
        // Reached when the entity is of the wrong kind, expired or read, or when a timer is
        // already running before the target time.
        notifyOpFinish();
    }


    /**
     * Unlike the overlay path, this never posts a finish event; after a recommend is shown,
     * markBillDateRecorded makes later calls for the same uid skip it.
     */
    private void showRecommendIfReady(OpResourceEntity recommendEntity,
                                      IRequestParam requestParam) {
        if (recommendEntity == null) {
            return;
        }
        final long uid = UserInfoUtil.getInstance().getUid();
        if (recommendEntity.isOfType(OpResourceType.RECOMMEND) && recommendEntity.isWithinValidPeriod() && !isEntityRead(recommendEntity)) {
            if (!view.isRecommendViewAttach() || view.isNativeDialogShow() || userSharePrefs.isBillDateRecorded(uid)
                    || view.isFloatWindowShow() || view.isDrawOpen()) {
                return;
            }
            view.showRecommend(recommendEntity, requestParam);
            userSharePrefs.markBillDateRecorded(uid);
        }
    }

    private void showFloatIconIfReady(OpResourceEntity floatIconEntity,
                                      IRequestParam requestParam) {
        // A null entity is passed to showFloatIcon only when the overlay view is attached, and the
        // view treats null as a request to hide the icon.
        if (floatIconEntity == null) {
            // 当没有悬浮窗图标的时候需要将其隐藏
            if (view.isOverlayViewAttach()) {
                view.showFloatIcon(floatIconEntity, requestParam);
            }
            return;
        }
        if (floatIconEntity.isOfType(OpResourceType.FLOAT_ICON) && floatIconEntity.isWithinValidPeriod() && !isEntityRead(floatIconEntity)) {
            // The float icon depends on the overlay view being attached, not on a view of its own.
            if (!view.isOverlayViewAttach()) {
                view.hideFloatIcon(false);
                return;
            }
            view.showFloatIcon(floatIconEntity, requestParam);
        } else {
            view.hideFloatIcon(false);
        }
    }


    private boolean isEntityRead(OpResourceEntity entity) {
        // Uses the current uid and sheet template, which can differ from those captured in the
        // request param if they changed after start.
        long uid = UserInfoUtil.getInstance().getUid();
        long sheetId = PresenterController.getInstance().getSheetTempleteId();
        return model.isResourceRead(uid, sheetId, entity.id, entity.type);
    }

    @Override
    public void stop() {

    }

    /**
     * 记录当前的请求状态,处理异步过程中的操作
     *
     * @return 状态
     */
    @Override
    public boolean isRequestExecuting() {
        return requesting;
    }

    /**
     * 设置当前OpResourceEntity的已读状态
     *
     * @param currentEntity 当前的OpResourceEntity
     */
    @Override
    public void setCurrentResouceRead(OpResourceEntity currentEntity) {
        if (currentEntity != null) {
            long uid = UserInfoUtil.getInstance().getUid();
            long sheetTemplateId = PresenterController.getInstance().getSheetTempleteId();
            model.setResouceRead(uid, sheetTemplateId, currentEntity.id, currentEntity.type);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Reruns the request after the overlay delay, with isWrapperLogin true so that path posts
        // no finish event, then stops listening to the timer.
        start(requestType, true);
        SuggestTimerHelper.getInstance().removeListener(this);
    }
}
