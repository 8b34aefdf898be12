/*
 * Binds a dialog layout with a close icon and an action text to a LoginDialogPresenter, forwarding
 * clicks to it. No observables are tracked, so the only dirty bits are 0x1 for a new presenter and
 * 0x2 for a full refresh. A binding pass does nothing but attach the two click listeners on a full
 * refresh. Each click reads the presenter current at that moment: the action text calls
 * openRegister and the close icon calls dismissGuestDialog.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.presenter.LoginDialogPresenter;

public class LayoutViewWithoutThirdLoginBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // dialogContent at slot 3 and titleView at slot 4 are found by these ids and only exposed,
        // not bound; their tags are left alone in the constructor.
        sViewsWithIds.put(R.id.ly_dialog_content, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
    }
    // views
    public final ImageView closeIcon;
    public final RelativeLayout dialogContent;
    private final RelativeLayout root;
    public final TextView actionText;
    public final TextView titleView;
    // variables
    private LoginDialogPresenter presenter;
    // listeners
    private final android.view.View.OnClickListener closeListener;
    private final android.view.View.OnClickListener actionListener;
    // dirty flags
    private long mDirtyFlags = -1L;

    public LayoutViewWithoutThirdLoginBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, which is why setPresenter registers nothing and onFieldChange
        // always returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.closeIcon = (ImageView) bindings[2];
        this.closeIcon.setTag(null);
        this.dialogContent = (RelativeLayout) bindings[3];
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.actionText = (TextView) bindings[1];
        this.actionText.setTag(null);
        this.titleView = (TextView) bindings[4];
        setRootTag(root);
        // listeners
        closeListener = new OnClickListener(this, 2);
        actionListener = new OnClickListener(this, 1);
        // Sets bit 0x2 so the first pass attaches both listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // Variable id 5 is the only one accepted; any other returns false.
            case 5 :
                setPresenter((LoginDialogPresenter) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    public void setPresenter(LoginDialogPresenter Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            // executeBindings acts only on 0x2, and the listeners read this.presenter when
            // clicked, so a new presenter takes effect on the next click.
            mDirtyFlags |= 0x1L;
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.selravo.wjz.mvp.presenter.LoginDialogPresenter presenter = this.presenter;

        if ((0x2L & dirtyFlags) != 0) {

            this.closeIcon.setOnClickListener(closeListener);
            this.actionText.setOnClickListener(actionListener);
        }
    }
    // Listener Stub Implementations
    private void onActionClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // presenter
        com.selravo.wjz.mvp.presenter.LoginDialogPresenter presenter = this.presenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;



        // A click that comes before a presenter is set, or after it is set to null, does nothing.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {




            presenter.openRegister();
        }
    }
    private void onCloseClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // presenter
        com.selravo.wjz.mvp.presenter.LoginDialogPresenter presenter = this.presenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;



        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {




            presenter.dismissGuestDialog();
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Source ids other than 1 and 2 are ignored.
        switch(sourceId) {
            case 1: {
                onActionClick(sourceId, callbackArg_0);
                break;
            }
            case 2: {
                onCloseClick(sourceId, callbackArg_0);
                break;
            }
        }

    }


    public static LayoutViewWithoutThirdLoginBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws unless the root's tag equals this layout's tag string, so a view inflated from
        // another layout is never bound here.
        if (!"layout/layout_view_without_third_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutViewWithoutThirdLoginBinding(bindingComponent, view);
    }
}
