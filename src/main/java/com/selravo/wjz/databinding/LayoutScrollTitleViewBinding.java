/*
 * Forwards clicks on a title card's two buttons to a BillPresenter: the first button calls
 * onConfirmClick and the second onCancelClick, each receiving the clicked view. The catalog title
 * and scroll indicator are only exposed as fields. Listeners are set on the full-refresh pass and
 * the presenter is read at click time, so a presenter set later still receives clicks, and with no
 * presenter a click does nothing.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.presenter.BillPresenter;

public class LayoutScrollTitleViewBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final IncludedLayouts includes = null;
    /**
     * The catalog title is found by id into slot 3 and the scroll indicator into slot 4; the two
     * buttons are found by binding tag.
     */
    private static final SparseIntArray viewIdMap;
    public final PercentRelativeLayout catelogTitle;
    public final TextView firstButton;
    public final TextView secondButton;
    public final View scrollIndicator;
    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener2;
    private BillPresenter presenter;
    private long mDirtyFlags;
    private final CardView root;

    public LayoutScrollTitleViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Five slots: root 0, first button 1, second button 2, catalog title 3 and scroll
        // indicator 4.
        Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewIdMap);
        this.root = (CardView) bindings[0];
        this.root.setTag(null);
        this.catelogTitle = (PercentRelativeLayout) bindings[3];
        this.firstButton = (TextView) bindings[1];
        this.firstButton.setTag(null);
        this.secondButton = (TextView) bindings[2];
        this.secondButton.setTag(null);
        this.scrollIndicator = (View) bindings[4];
        setRootTag(root);
        // Source ids 1 and 2 select the confirm and cancel cases in _internalCallbackOnClick.
        this.clickListener1 = new OnClickListener(this, 1);
        this.clickListener2 = new OnClickListener(this, 2);
        invalidateAll();
    }

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.rl_catelog_title, 3);
        viewIdMap.put(R.id.v_scroll, 4);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the full refresh and bit 1 the presenter.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 5:
                setPresenter((BillPresenter) variable);
                return true;
            default:
                return false;
        }
    }

    public void setPresenter(BillPresenter Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            // Bit 1 does not pass the check in executeBindings, so the listeners are not set
            // again; they read this field when clicked.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        BillPresenter presenter = this.presenter;
        // Only the full refresh requested by the constructor attaches the two listeners.
        if ((dirtyFlags & 2) != 0) {
            this.firstButton.setOnClickListener(this.clickListener1);
            this.secondButton.setOnClickListener(this.clickListener2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean presenterJavaLangObjectNull2;
        switch (sourceId) {
            case 1:
                BillPresenter presenter = this.presenter;
                if (presenter == null) {
                    presenterJavaLangObjectNull2 = false;
                } else {
                    presenterJavaLangObjectNull2 = true;
                }
                if (presenterJavaLangObjectNull2) {
                    // The clicked view is handed on, so the presenter can tell which view raised
                    // the event.
                    presenter.onConfirmClick(callbackArg_0);
                }
                break;
            case 2:
                BillPresenter presenter2 = this.presenter;
                if (presenter2 == null) {
                    presenterJavaLangObjectNull2 = false;
                } else {
                    presenterJavaLangObjectNull2 = true;
                }
                if (presenterJavaLangObjectNull2) {
                    presenter2.onCancelClick(callbackArg_0);
                }
                break;
            default:
                break;
        }
    }

    public static LayoutScrollTitleViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag check rejects views from any other layout with a RuntimeException.
        if ("layout/layout_scroll_title_view_0".equals(view.getTag())) {
            return new LayoutScrollTitleViewBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
