/*
 * Binds the item_suggest layout's root, advice logo, rich text and clear button into typed fields
 * so callers can reach those views without looking them up. The constructor maps the views once,
 * stores this binding on the root and requests a first binding pass; bind accepts only a view
 * carrying this layout's tag.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.home.card.light.LightAdviceCard;

public class ItemSuggestBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    /**
     * Gives mapBindings the array slot for each view found by id rather than by binding tag: logo
     * to 1, rich text to 2 and clear button to 3, with the root in slot 0.
     */
    private static final SparseIntArray viewIdMap;
    public final ImageView adviceLogo;
    public final ImageView clearButton;
    public final TextView richText;
    private LightAdviceCard advice;
    private long mDirtyFlags;
    private final RelativeLayout root;

    public ItemSuggestBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Four slots: the root plus the three views listed in viewIdMap.
        Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewIdMap);
        this.adviceLogo = (ImageView) bindings[1];
        this.clearButton = (ImageView) bindings[3];
        this.root = (RelativeLayout) bindings[0];
        // The root's layout tag is cleared before setRootTag stores this binding on it.
        this.root.setTag(null);
        this.richText = (TextView) bindings[2];
        setRootTag(root);
        // invalidateAll replaces the all-ones value of -1 set above with the single full-refresh
        // bit and schedules the first pass.
        invalidateAll();
    }

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.iv_advice_logo, 1);
        viewIdMap.put(R.id.tv_rich, 2);
        viewIdMap.put(R.id.iv_clear, 3);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    /**
     * Any nonzero bit, including the full-refresh bit left by invalidateAll until a pass runs,
     * counts as pending work.
     */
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
            // Only variable id 10 is accepted; any other id returns false so the caller knows this
            // layout declares no such variable.
            case 10:
                setAdvice((LightAdviceCard) variable);
                return true;
            default:
                return false;
        }
    }

    public void setAdvice(LightAdviceCard Advice) {
        this.advice = Advice;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are read and reset under the lock, so a change marked while a pass runs
            // sets fresh bits instead of being wiped.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static ItemSuggestBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from another layout fails fast with a RuntimeException; a null tag fails too,
        // since equals is called on the literal.
        if ("layout/item_suggest_0".equals(view.getTag())) {
            return new ItemSuggestBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
