/*
 * Wires the login card's three icons and two labels to a LoginDialogPresenter through click
 * listeners. Each listener carries a source id from 1 to 5, and clicks arrive in
 * _internalCallbackOnClick, which maps the id to a presenter call: dismissGuestDialog,
 * onSecondIconClick, onThirdIconClick, openRegister or openLogin. The listeners are attached on
 * the full-refresh pass, and the presenter is read when a click happens, so setPresenter only has
 * to store it. Clicks that arrive while no presenter is set are ignored.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.presenter.LoginDialogPresenter;

public class LayoutLoginViewBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final IncludedLayouts includes = null;
    /**
     * The title text and login container are found by id into slots 6 and 7; the icons and labels
     * are found by binding tag.
     */
    private static final SparseIntArray viewIdMap;
    public final ImageView iconFirst;
    public final ImageView iconSecond;
    public final ImageView iconThird;
    public final LinearLayout loginContainer;
    public final TextView labelFive;
    public final TextView labelFour;
    public final TextView titleText;
    private final View.OnClickListener clickHandler1;
    private final View.OnClickListener clickHandler2;
    private final View.OnClickListener clickHandler3;
    private final View.OnClickListener clickHandler4;
    private final View.OnClickListener clickHandler5;
    private LoginDialogPresenter presenter;
    private long mDirtyFlags;
    private final CardView root;

    public LayoutLoginViewBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observer slots: the presenter is a plain variable, not observed, and onFieldChange
        // returns false.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Eight slots: root 0, icons 1 to 3, labelFour 4, labelFive 5, title 6 and container 7.
        Object[] bindings = mapBindings(bindingComponent, root, 8, includes, viewIdMap);
        this.iconFirst = (ImageView) bindings[1];
        this.iconFirst.setTag(null);
        this.iconSecond = (ImageView) bindings[2];
        this.iconSecond.setTag(null);
        this.iconThird = (ImageView) bindings[3];
        this.iconThird.setTag(null);
        this.loginContainer = (LinearLayout) bindings[7];
        this.root = (CardView) bindings[0];
        this.root.setTag(null);
        this.labelFive = (TextView) bindings[5];
        this.labelFive.setTag(null);
        this.labelFour = (TextView) bindings[4];
        this.labelFour.setTag(null);
        this.titleText = (TextView) bindings[6];
        setRootTag(root);
        // The number given to each listener comes back as sourceId and selects the presenter call,
        // so labelFour must keep 4 and labelFive 5; swapping them would swap register and login.
        this.clickHandler4 = new OnClickListener(this, 4);
        this.clickHandler3 = new OnClickListener(this, 3);
        this.clickHandler2 = new OnClickListener(this, 2);
        this.clickHandler1 = new OnClickListener(this, 1);
        this.clickHandler5 = new OnClickListener(this, 5);
        invalidateAll();
    }

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.tv_title, 6);
        viewIdMap.put(R.id.ll_login, 7);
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
                setPresenter((LoginDialogPresenter) variable);
                return true;
            default:
                return false;
        }
    }

    public void setPresenter(LoginDialogPresenter Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            // Bit 1 alone does not pass the check in executeBindings, so a new presenter does not
            // re-attach listeners; the existing listeners read the field at click time.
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
        LoginDialogPresenter presenter = this.presenter;
        // Listeners are set only on a full refresh, which the constructor requests, so each view
        // receives its listener once.
        if ((dirtyFlags & 2) != 0) {
            this.iconFirst.setOnClickListener(this.clickHandler1);
            this.iconSecond.setOnClickListener(this.clickHandler2);
            this.iconThird.setOnClickListener(this.clickHandler3);
            this.labelFive.setOnClickListener(this.clickHandler5);
            this.labelFour.setOnClickListener(this.clickHandler4);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean presenterJavaLangObjectNull2;
        switch (sourceId) {
            case 1:
                LoginDialogPresenter presenter = this.presenter;
                // The presenter is fetched at each click; when it is null the click is dropped.
                if (presenter == null) {
                    presenterJavaLangObjectNull2 = false;
                } else {
                    presenterJavaLangObjectNull2 = true;
                }
                if (presenterJavaLangObjectNull2) {
                    presenter.dismissGuestDialog();
                }
                break;
            case 2:
                LoginDialogPresenter presenter2 = this.presenter;
                if (presenter2 == null) {
                    presenterJavaLangObjectNull2 = false;
                } else {
                    presenterJavaLangObjectNull2 = true;
                }
                if (presenterJavaLangObjectNull2) {
                    presenter2.onSecondIconClick();
                }
                break;
            case 3:
                LoginDialogPresenter presenter3 = this.presenter;
                if (presenter3 == null) {
                    presenterJavaLangObjectNull2 = false;
                } else {
                    presenterJavaLangObjectNull2 = true;
                }
                if (presenterJavaLangObjectNull2) {
                    presenter3.onThirdIconClick();
                }
                break;
            // Source id 4 belongs to labelFour and opens registration.
            case 4:
                LoginDialogPresenter presenter4 = this.presenter;
                if (presenter4 == null) {
                    presenterJavaLangObjectNull2 = false;
                } else {
                    presenterJavaLangObjectNull2 = true;
                }
                if (presenterJavaLangObjectNull2) {
                    presenter4.openRegister();
                }
                break;
            // Source id 5 belongs to labelFive and opens login.
            case 5:
                LoginDialogPresenter presenter5 = this.presenter;
                if (presenter5 == null) {
                    presenterJavaLangObjectNull2 = false;
                } else {
                    presenterJavaLangObjectNull2 = true;
                }
                if (presenterJavaLangObjectNull2) {
                    presenter5.openLogin();
                }
                break;
            default:
                break;
        }
    }

    public static LayoutLoginViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag check rejects views from any other layout with a RuntimeException.
        if ("layout/layout_login_view_0".equals(view.getTag())) {
            return new LayoutLoginViewBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
