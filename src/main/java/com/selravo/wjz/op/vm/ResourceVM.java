/*
 * Wraps one fetched resource entry, together with the request's user id and sheet template id, in
 * a data-binding model. The final fields are copied once from the entity. Visibility and the touch
 * handler are observables a layout can bind to. Click handling is handed off, view by view, to the
 * click handler.
 */
package com.selravo.wjz.op.vm;

import android.databinding.BaseObservable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.op.base.IClickHandler;
import com.selravo.wjz.op.base.IRequestParam;
import com.selravo.wjz.op.base.ITouchHandler;
import com.selravo.wjz.op.entity.OpResourceEntity;

/**
 * One operation resource on screen (overlay dialog or float icon): its picture, where a tap
 * leads, and who it was fetched for. It stays hidden until its picture has loaded.
 */
public class ResourceVM extends BaseObservable {

    public final long resourceId;
    public final String type;
    public final String resourceUrl;
    public final String navUrl;
    public final long uId;
    public final long sheetTemplateId;
    public final ObservableBoolean visible = new ObservableBoolean(false);

    private final ObservableField<ITouchHandler> touchHandler = new ObservableField<>();
    private IClickHandler clickHandler;

    public ResourceVM(OpResourceEntity entity, IRequestParam param) {
        resourceId = entity.id;
        type = entity.type;
        resourceUrl = entity.resource_url;
        navUrl = entity.nav_url;
        // A null request param leaves both ids at 0.
        uId = param == null ? 0 : param.getUId();
        sheetTemplateId = param == null ? 0 : param.getSheetTemplateId();
    }

    public void setClickHandler(IClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    public void setTouchHandler(ITouchHandler handler) {
        touchHandler.set(handler);
    }

    public ObservableField<ITouchHandler> getTouchHandler() {
        return touchHandler;
    }

    /**
     * Hands a tap to the handler's listener for that view; the view carries this resource so the
     * handler can tell which one was closed.
     */
    public void handleClick(View view) {
        if (clickHandler == null) {
            return;
        }
        // The tag is set before the listener is looked up, so whatever runs for this tap can read
        // the resource back from the view.
        view.setTag(R.id.tag_resource, this);
        // With no click handler, or no listener for this view, the tap does nothing.
        View.OnClickListener listener = clickHandler.getClickHandlerByView(view);
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
