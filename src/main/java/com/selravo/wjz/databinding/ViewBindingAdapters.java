/*
 * Binding adapters for this package: a two-way "visible" attribute backed by the view's
 * visibility, a click handler that posts a navigation event from a ResourceVM, a touch-listener
 * hook and marquee text. The data binding runtime calls these static methods from generated
 * bindings such as the bill row binding, which uses getVisible and setVisibleChangeListener for
 * its write-back.
 */
package com.selravo.wjz.databinding;

import android.databinding.BindingAdapter;
import android.databinding.InverseBindingAdapter;
import android.databinding.InverseBindingListener;
import android.databinding.InverseBindingMethod;
import android.databinding.InverseBindingMethods;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.selravo.wjz.databinding.api.IVisibleView;
import com.selravo.wjz.op.base.ITouchHandler;
import com.selravo.wjz.op.event.NavUrlEvent;
import com.selravo.wjz.op.vm.ResourceVM;
import com.selravo.wjz.ui.view.MarqueeView;
import com.lanrovan.wjz.databinding.ObservableString;
import com.lanrovan.wjz.event.BaseEvent;

/**
 * Registers getVisible and the checkVisibleAttrChanged event as the inverse pair for "visible" on
 * any View.
 */
@InverseBindingMethods(
        @InverseBindingMethod(type = View.class, attribute = "visible", event = "checkVisibleAttrChanged", method = "getVisible")
)
public class ViewBindingAdapters {

    public static final String TAG = ViewBindingAdapters.class.getSimpleName();

    @BindingAdapter("checkVisibleAttrChanged")
    public static void setVisibleChangeListener(final View view, final InverseBindingListener listener) {
        if (view instanceof IVisibleView) {
            ((IVisibleView) view).setOnVisibleChangeListener(new IVisibleView.OnVisibleChangeListener() {
                @Override
                public void onVisibleChanged() {
                    if (listener != null) {
                        listener.onChange();
                    }
                }
            });
        }
    }

    @InverseBindingAdapter(attribute = "visible", event = "checkVisibleAttrChanged")
    public static boolean getVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    @BindingAdapter(value = {"resource"}, requireAll = false)
    public static void setResource(final ImageView view, final ResourceVM vm) {
        // The click listener is set on a later pass of the view's message queue, not at bind time.
        // Each bind replaces the previous listener.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A null vm yields a click that does nothing.
                        if (vm == null) {
                            return;
                        }
                        String navUrl = vm.navUrl;
                        String type = vm.type;
                        BaseEvent event = new NavUrlEvent.Builder()
                                .setUrl(navUrl)
                                .setType(type)
                                .setId(vm.resourceId)
                                .setSheetTemplateId(vm.sheetTemplateId)
                                .setUid(vm.uId)
                                .buildEvent();
                        event.post();
                    }
                });
            }
        });
    }

    @BindingAdapter(value = {"onTouchHandler"}, requireAll = false)
    public static void setOnTouchHandler(View view, ITouchHandler handler) {
        if (handler != null) {
            // The handler chooses a listener for each view.
            View.OnTouchListener listener = handler.getTouchHandlerByView(view);
            if (handler != null) {
                view.setOnTouchListener(listener);
            }
        }
    }

    @BindingAdapter(value = {"content"}, requireAll = false)
    public static void setContent(MarqueeView view, ObservableString content) {
        // Null or empty content leaves the previous text and scroll state unchanged.
        if (content != null && !TextUtils.isEmpty(content.getValue())) {
            view.setText(content.getValue());
            view.startScroll();
        }
    }
}
