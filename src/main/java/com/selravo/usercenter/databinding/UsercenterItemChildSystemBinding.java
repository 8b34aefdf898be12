/*
 * Binds one list item view to a MineSystemChildVM and keeps it current: five observable fields of
 * the model drive two visibilities, an avatar image and two texts. dirtyFlags is shared state.
 * Setting the model, a full invalidation or a change in one observed field each set a bit and
 * request a rebind. executeBindings then clears the flags, re-reads only the fields whose bits are
 * set, re-registers listeners on them and writes the matching views. bind checks the root view's
 * layout tag before the constructor maps the views.
 */
package com.selravo.usercenter.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.usercenter.R;
import com.selravo.usercenter.data.viewmodel.MineSystemChildVM;

import lib.lhh.fiv.library.FrescoImageView;

public class UsercenterItemChildSystemBinding extends ViewDataBinding {

    private static final IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();


    public final ImageView arrowImage;

    public final FrescoImageView bubbleImage;

    public final FrescoImageView avatarImage;

    private final RelativeLayout rootLayout;

    public final TextView tipsText;

    public final TextView clientNameText;

    static {
        // Only the arrow image is looked up by id, into slot 5 of the bindings array; the other
        // views are found through their binding tags.
        viewsWithIds.put(R.id.img_arrow, 5);
    }

    private MineSystemChildVM viewModel;

    /**
     * Starts with every bit set, so work counts as pending before the constructor's invalidateAll
     * replaces it with 0x40. Bits 0x1, 0x2, 0x4, 0x8 and 0x10 mark tipsVisible, tips,
     * roundImageInfo, clientName and bubbleVisible; 0x20 marks a new view model and 0x40 a full
     * refresh.
     */
    private long dirtyFlags = -1L;

    public UsercenterItemChildSystemBinding(DataBindingComponent bindingComponent, View root) {
        // The 5 is the number of observable slots, matching local field ids 0 to 4 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 5);
        // Fills a six-entry array: index 0 is the root layout, 1 to 4 the tagged views, 5 the
        // arrow found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds);
        this.arrowImage = (ImageView) bindings[5];
        this.bubbleImage = (FrescoImageView) bindings[3];
        this.bubbleImage.setTag(null);
        this.avatarImage = (FrescoImageView) bindings[1];
        this.avatarImage.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tipsText = (TextView) bindings[4];
        this.tipsText.setTag(null);
        this.clientNameText = (TextView) bindings[2];
        this.clientNameText.setTag(null);
        setRootTag(root);
        // Queues a first pass so the views are filled even if no view model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x40 alone is enough, because every mask tested in
            // executeBindings includes it.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean state = true;
        switch (variableId) {
            // Only variable id 10 is accepted; any other id leaves the binding untouched and
            // returns false, so the caller can tell it was not handled.
            case 10:
                setViewModel((MineSystemChildVM) variable);
                break;
            default:
                state = false;
        }
        return state;
    }

    public void setViewModel(MineSystemChildVM viewModel) {
        // The 0x20 bit set next forces all five observables to be re-read and re-registered from
        // this model, or cleared if it is null.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes each listener slot to its handler; the casts hold because executeBindings
        // registers slot n only with the matching view model field.
        switch (localFieldId) {
            case 0:
                return onTipsVisibleChanged((ObservableField<Boolean>) object, fieldId);
            case 1:
                return onTipsChanged((ObservableField<String>) object, fieldId);
            case 2:
                return onRoundImageInfoChanged((ObservableField<RoundImageInfo>) object, fieldId);
            case 3:
                return onClientNameChanged((ObservableField<String>) object, fieldId);
            case 4:
                return onBubbleVisibleChanged((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onTipsVisibleChanged(ObservableField<Boolean> ObservableField, int fieldId) {
        switch (fieldId) {
            // Only field id 0, the id an ObservableField uses when its value is set, marks the
            // field dirty; any other id returns false and nothing is rebound.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onTipsChanged(ObservableField<String> ObservableField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onRoundImageInfoChanged(ObservableField<RoundImageInfo> ObservableField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onClientNameChanged(ObservableField<String> ObservableField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onBubbleVisibleChanged(ObservableField<Boolean> ObservableField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock, so a change that arrives while views are
        // updated sets a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final MineSystemChildVM viewModel = this.viewModel;
        Boolean viewModelTipsVisibleGet = null;
        boolean viewModelTipsVisibleGetBoolean = false;
        RoundImageInfo viewModelRoundImageInfoGet = null;
        String viewModelClientNameGet = null;
        Boolean viewModelBubbleVisibleGet = null;
        boolean viewModelBubbleVisibleGetBoolean = false;
        String viewModelTipsGet = null;

        // 0x7f covers every bit. Each inner mask pairs one field bit with 0x20 and 0x40, e.g. 0x61
        // = tipsVisible | new model | full refresh. A change to clientName alone sets 0x8, which
        // passes only the 0x68 tests, so only clientNameText is read and written.
        if ((dirtyFlags & 0x7fL) != 0) {

            if ((dirtyFlags & 0x61L) != 0) {
                    ObservableField<Boolean> viewModelTipsVisible = null;

                    if (viewModel != null) {
                        viewModelTipsVisible = viewModel.tipsVisible;
                    }
                    // Points listener slot 0 at the current tipsVisible field; with a null model
                    // or field the slot holds no listener.
                    updateRegistration(0, viewModelTipsVisible);

                    if (viewModelTipsVisible != null) {
                        // read viewModel.tipsVisible.get()
                        viewModelTipsVisibleGet = viewModelTipsVisible.get();
                    }


                    // A null model, field or value becomes false here.
                    viewModelTipsVisibleGetBoolean = DynamicUtil.safeUnbox(viewModelTipsVisibleGet);
            }

            if ((dirtyFlags & 0x62L) != 0) {
                    ObservableField<String> viewModelTips = null;

                    if (viewModel != null) {
                        viewModelTips = viewModel.tips;
                    }
                    updateRegistration(1, viewModelTips);

                    if (viewModelTips != null) {
                        // read viewModel.tips.get()
                        viewModelTipsGet = viewModelTips.get();
                    }
            }

            if ((dirtyFlags & 0x64L) != 0) {
                    ObservableField<RoundImageInfo> viewModelRoundImageInfo = null;

                    if (viewModel != null) {
                        viewModelRoundImageInfo = viewModel.roundImageInfo;
                    }
                    updateRegistration(2, viewModelRoundImageInfo);

                    if (viewModelRoundImageInfo != null) {
                        // read viewModel.roundImageInfo.get()
                        viewModelRoundImageInfoGet = viewModelRoundImageInfo.get();
                    }
            }

            if ((dirtyFlags & 0x68L) != 0) {
                    ObservableField<String> viewModelClientName = null;

                    if (viewModel != null) {
                        viewModelClientName = viewModel.clientName;
                    }
                    updateRegistration(3, viewModelClientName);

                    if (viewModelClientName != null) {
                        // read viewModel.clientName.get()
                        viewModelClientNameGet = viewModelClientName.get();
                    }
            }

            if ((dirtyFlags & 0x70L) != 0) {
                    ObservableField<Boolean> viewModelBubbleVisible = null;

                    if (viewModel != null) {
                        viewModelBubbleVisible = viewModel.bubbleVisible;
                    }
                    updateRegistration(4, viewModelBubbleVisible);

                    if (viewModelBubbleVisible != null) {
                        // read viewModel.bubbleVisible.get()
                        viewModelBubbleVisibleGet = viewModelBubbleVisible.get();
                    }


                    viewModelBubbleVisibleGetBoolean = DynamicUtil.safeUnbox(viewModelBubbleVisibleGet);
            }
        }
        // The view updates reuse the same masks as the reads, so a view is written only when its
        // value was just recomputed.
        if ((dirtyFlags & 0x70L) != 0) {

            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.bubbleImage, viewModelBubbleVisibleGetBoolean);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // A null model, field or value passes null to the adapter.
            ViewBindingAdapters.setFrescoImage(this.avatarImage, viewModelRoundImageInfoGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            TextViewBindingAdapter.setText(this.tipsText, viewModelTipsGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.tipsText, viewModelTipsVisibleGetBoolean);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            TextViewBindingAdapter.setText(this.clientNameText, viewModelClientNameGet);
        }
    }

    public static UsercenterItemChildSystemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view whose tag equals this layout's marker string is accepted; any other
        // tag, including null, throws.
        if (!"layout/usercenter_item_child_system_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UsercenterItemChildSystemBinding(bindingComponent, view);
    }
}
