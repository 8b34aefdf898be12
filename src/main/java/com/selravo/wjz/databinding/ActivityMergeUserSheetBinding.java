/*
 * Binds a layout that compares a source and a target UserSheetInfo side by side and offers two
 * actions backed by a MergeUserSheetPresenter. Setters and change callbacks only set bits in
 * dirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock, re-reads only the dirty values, moves its observer registrations to the current fields,
 * and writes text and visibility into the views. Each of the twelve observed objects owns bit 1 <<
 * slot, the presenter owns 0x1000, and 0x2000 means refresh everything. Clicks return through
 * _internalCallbackOnClick, which reads the presenter at the moment of the click.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.model.MergeUserSheetModel.UserSheetInfo;
import com.selravo.wjz.mvp.presenter.MergeUserSheetPresenter;

/**
 * Serves as the target of its own click callbacks: each OnClickListener it creates carries an id
 * that comes back to _internalCallbackOnClick.
 */
public class ActivityMergeUserSheetBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * Both are filled by the static block. A null sIncludes gives mapBindings no included-layout
     * table, and sViewsWithIds lists views that have ids but no bound expressions.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final View dividerView;
    public final ImageView ivCloudInfo;
    public final ImageView ivLocInfo;
    public final LinearLayout llBottom;
    public final View rootView;
    public final TextView tvLeftAction;
    public final TextView tvRightAction;
    private final RelativeLayout rootLayout;

    /**
     * mCallback3 carries id 2, which runs mergeGuestData, and is attached to the left action.
     * mCallback4 carries id 1, which runs deleteGuestData, and is attached to the right action.
     */
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback4;

    /**
     * Pending-change mask shared by the setters, the change handlers and executeBindings, and only
     * touched under the lock on this. Bits 0x1 to 0x800 are observed slots 0 to 11, 0x1000 is the
     * presenter, and 0x2000 is a full refresh.
     */
    private long dirtyFlags;

    public ActivityMergeUserSheetBinding(DataBindingComponent bindingComponent, View root) {
        // The 12 is the number of observable slots, matching the local ids 0 to 11 dispatched in
        // onFieldChange.
        super(bindingComponent, root, 12);
        // mapBindings walks the view tree into 16 slots. Bound views land at their binding index,
        // and the views listed in sViewsWithIds land at 11 to 15.
        final Object[] bindings = mapBindings(bindingComponent, root, 16,
            sIncludes, sViewsWithIds);
        this.dirtyFlags = -1L;

        this.dividerView = (View) bindings[0];
        this.dividerView.setTag(null);
        this.ivCloudInfo = (ImageView) bindings[15];
        this.ivLocInfo = (ImageView) bindings[13];
        this.llBottom = (LinearLayout) bindings[11];
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rlLocInfo = (RelativeLayout) bindings[12];
        this.tvLeftAction = (TextView) bindings[2];
        this.tvLeftAction.setTag(null);
        this.tvMergePrompt = (TextView) bindings[14];
        this.tvRightAction = (TextView) bindings[1];
        this.tvRightAction.setTag(null);
        this.tvSourceBillCount = (TextView) bindings[5];
        this.tvSourceBillCount.setTag(null);
        this.tvSourceSheetCount = (TextView) bindings[4];
        this.tvSourceSheetCount.setTag(null);
        this.tvSourceTimeRange = (TextView) bindings[6];
        this.tvSourceTimeRange.setTag(null);
        this.tvSourceTitle = (TextView) bindings[3];
        this.tvSourceTitle.setTag(null);
        this.tvTargetBillCount = (TextView) bindings[9];
        this.tvTargetBillCount.setTag(null);
        this.tvTargetSheetCount = (TextView) bindings[8];
        this.tvTargetSheetCount.setTag(null);
        this.tvTargetTimeRange = (TextView) bindings[10];
        this.tvTargetTimeRange.setTag(null);
        this.tvTargetTitle = (TextView) bindings[7];
        this.tvTargetTitle.setTag(null);
        // Ties this binding object to the root view it was built from.
        setRootTag(root);
        this.mCallback3 = new OnClickListener(this, 2);
        this.mCallback4 = new OnClickListener(this, 1);
        // Replaces the all-bits mask set above with 0x2000. Every test in executeBindings includes
        // that bit, so the first pass fills every view and attaches both click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x2000 already forces every block in
            // executeBindings and any earlier bits would add nothing.
            this.dirtyFlags = 0x2000L;
        }
        // requestRebind only schedules the work; the views change later, when executeBindings
        // runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including the presenter bit, which no view depends on.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable ids 2, 4 and 5 select the target, the source and the presenter. An unknown id
        // changes nothing and returns false. A value of the wrong type fails at the cast with
        // ClassCastException.
        boolean variableSet = true;
        switch (variableId) {
            case 2:

                setTargetInfo((UserSheetInfo) variable);
                break;
            case 4:

                setSourceInfo((UserSheetInfo) variable);
                break;
            case 5:

                setPresenter((MergeUserSheetPresenter) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    private MergeUserSheetPresenter presenter;
    private UserSheetInfo targetInfo;
    private UserSheetInfo sourceInfo;

    /**
     * Sets bit 0x1000, which no block in executeBindings tests, so a new presenter updates no
     * view. Clicks still reach it because the click handler reads this.presenter on every click.
     * No observer slot is registered for it.
     */
    public void setPresenter(MergeUserSheetPresenter Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            dirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setTargetInfo(UserSheetInfo TargetInfo) {
        // Moves the slot-5 observer onto the new object, so a later whole-object change on it sets
        // 0x20 through onTargetInfoChanged. With null, slot 5 is left unobserved.
        updateRegistration(5, TargetInfo);
        this.targetInfo = TargetInfo;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void setSourceInfo(UserSheetInfo SourceInfo) {
        // Same pattern as setTargetInfo, but for the source: the observer goes in slot 3 and the
        // dirty bit is 0x8.
        updateRegistration(3, SourceInfo);
        this.sourceInfo = SourceInfo;
        synchronized (this) {
            dirtyFlags |= 8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches on the slot number given to updateRegistration, and slot n always sets bit 1
        // << n. For example, slot 6 (source timeRange) sets 0x40. Returning true tells the base
        // class that a rebind is needed.
        switch (localFieldId) {
            case 0:
                return onSourceTitleChanged((ObservableField<String>) object, fieldId);
            case 1:
                return onTargetTitleChanged((ObservableField<String>) object, fieldId);
            case 2:
                return onTargetSheetCountChanged((ObservableField<String>) object, fieldId);
            case 3:
                return onSourceInfoChanged((UserSheetInfo) object, fieldId);
            case 4:
                return onSourceSheetCountChanged((ObservableField<String>) object, fieldId);
            case 5:
                return onTargetInfoChanged((UserSheetInfo) object, fieldId);
            case 6:
                return onSourceTimeRangeChanged((ObservableField<String>) object, fieldId);
            case 7:
                return onTargetTimeRangeChanged((ObservableField<String>) object, fieldId);
            case 8:
                return onTargetBillCountChanged((ObservableField<String>) object, fieldId);
            case 9:
                return onTargetTimeRangeShowChanged((ObservableBoolean) object, fieldId);
            case 10:
                return onSourceBillCountChanged((ObservableField<String>) object, fieldId);
            case 11:
                return onSourceTimeRangeShowChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onSourceTitleChanged(ObservableField<String> SourceInfoTitle, int fieldId) {
        // Only field id 0 counts, which is the whole-value change that ObservableField.set
        // reports. Any other id returns false and schedules nothing.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onTargetTitleChanged(ObservableField<String> TargetInfoTitle, int fieldId) {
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

    private boolean onTargetSheetCountChanged(ObservableField<String> TargetInfoSheetCount, int fieldId) {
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

    private boolean onSourceInfoChanged(UserSheetInfo SourceInfo, int fieldId) {
        // For the UserSheetInfo itself, only field id 0 marks 0x8, so a change reported under a
        // specific property id is ignored. Its observable members are watched through their own
        // slots instead.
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

    private boolean onSourceSheetCountChanged(ObservableField<String> SourceInfoSheetCount, int fieldId) {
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

    private boolean onTargetInfoChanged(UserSheetInfo TargetInfo, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onSourceTimeRangeChanged(ObservableField<String> SourceInfoTimeRange, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onTargetTimeRangeChanged(ObservableField<String> TargetInfoTimeRange, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onTargetBillCountChanged(ObservableField<String> TargetInfoBillCount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onTargetTimeRangeShowChanged(ObservableBoolean TargetInfoTimeRangeShow, int fieldId) {
        // ObservableBoolean.set reports field id 0 as well, so toggling the flag sets 0x200.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onSourceBillCountChanged(ObservableField<String> SourceInfoBillCount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onSourceTimeRangeShowChanged(ObservableBoolean SourceInfoTimeRangeShow, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x800L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String targetInfoSheetCountGet = null;
        ObservableField<String> targetInfoTitle = null;
        ObservableField<String> targetInfoSheetCount = null;
        int targetInfoTimeRangeShowViewVISIBLEViewGONE = 0;
        boolean targetInfoTimeRangeShowGet = false;
        int sourceInfoTimeRangeShowViewVISIBLEViewGONE = 0;
        boolean sourceInfoTimeRangeShowGet = false;
        // The variables are copied into locals once, so the whole pass works on one consistent set
        // even if a setter runs meanwhile.
        MergeUserSheetPresenter presenter = this.presenter;
        String targetInfoTitleGet = null;
        String sourceInfoTitleGet = null;
        String sourceInfoSheetCountGet = null;
        String targetInfoBillCountGet = null;
        String sourceInfoTimeRangeGet = null;
        String targetInfoTimeRangeGet = null;
        String sourceInfoBillCountGet = null;
        ObservableField<String> sourceInfoSheetCount = null;
        ObservableBoolean sourceInfoTimeRangeShow = null;
        ObservableField<String> targetInfoTimeRange = null;
        ObservableField<String> targetInfoBillCount = null;
        UserSheetInfo targetInfo = this.targetInfo;
        UserSheetInfo sourceInfo = this.sourceInfo;
        ObservableField<String> sourceInfoTitle = null;
        ObservableBoolean targetInfoTimeRangeShow = null;
        ObservableField<String> sourceInfoTimeRange = null;
        ObservableField<String> sourceInfoBillCount = null;

        synchronized (this) {
            // The mask is read and zeroed in one locked step. A change that arrives during this
            // pass therefore sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // 0x2009 combines full refresh 0x2000, a replaced sourceInfo 0x8 and a changed title 0x1,
        // and any of them re-reads the title. If sourceInfo is null, both the field and its text
        // stay null, so the view gets null text.
        if ((dirtyFlags & 0x2009L) != 0) {


            if (sourceInfo != null) {
                // read sourceInfo.title
                sourceInfoTitle = sourceInfo.title;
            }

            // Re-pointing slot 0 at the current title field drops the observer on the previous
            // object's field, so only the displayed source's title can raise 0x1.
            updateRegistration(0, sourceInfoTitle);


            if (sourceInfoTitle != null) {
                // read sourceInfo.title.get()
                sourceInfoTitleGet = sourceInfoTitle.get();
            }
        }
        if ((dirtyFlags & 0x2018L) != 0) {

            if (sourceInfo != null) {
                // read sourceInfo.sheetCount
                sourceInfoSheetCount = sourceInfo.sheetCount;
            }

            updateRegistration(4, sourceInfoSheetCount);


            if (sourceInfoSheetCount != null) {
                // read sourceInfo.sheetCount.get()
                sourceInfoSheetCountGet = sourceInfoSheetCount.get();
            }
        }
        // 0x2808 is full refresh, a replaced sourceInfo, or a change to the isTimeRangeShow flag
        // in slot 11 (0x800).
        if ((dirtyFlags & 0x2808L) != 0) {

            if (sourceInfo != null) {
                // read sourceInfo.isTimeRangeShow
                sourceInfoTimeRangeShow = sourceInfo.isTimeRangeShow;
            }

            updateRegistration(11, sourceInfoTimeRangeShow);


            // When sourceInfo or its flag is null, the boolean keeps its default false, so the
            // time range view below becomes GONE; only true gives VISIBLE.
            if (sourceInfoTimeRangeShow != null) {
                // read sourceInfo.isTimeRangeShow.get()
                sourceInfoTimeRangeShowGet = sourceInfoTimeRangeShow.get();
            }
            if((dirtyFlags & 0x2808L) != 0) {
                if(sourceInfoTimeRangeShowGet) {
                    dirtyFlags |= 0x8000L;
                }
                else {
                    dirtyFlags |= 0x4000L;
                }
            }


            // read sourceInfo.isTimeRangeShow.get() ? View.VISIBLE : View.GONE
            sourceInfoTimeRangeShowViewVISIBLEViewGONE = ((sourceInfoTimeRangeShowGet) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x2048L) != 0) {

            if (sourceInfo != null) {
                // read sourceInfo.timeRange
                sourceInfoTimeRange = sourceInfo.timeRange;
            }

            updateRegistration(6, sourceInfoTimeRange);


            if (sourceInfoTimeRange != null) {
                // read sourceInfo.timeRange.get()
                sourceInfoTimeRangeGet = sourceInfoTimeRange.get();
            }
        }
        if ((dirtyFlags & 0x2408L) != 0) {

            if (sourceInfo != null) {
                // read sourceInfo.billCount
                sourceInfoBillCount = sourceInfo.billCount;
            }

            updateRegistration(10, sourceInfoBillCount);


            if (sourceInfoBillCount != null) {
                // read sourceInfo.billCount.get()
                sourceInfoBillCountGet = sourceInfoBillCount.get();
            }
        }
        // The target fields follow the same pattern with their own slots: sheetCount in 2 (0x4),
        // timeRange in 7 (0x80), isTimeRangeShow in 9 (0x200), title in 1 (0x2) and billCount in 8
        // (0x100). Each is combined with 0x20 for a replaced targetInfo and with 0x2000.
        if ((dirtyFlags & 0x2024L) != 0) {


            if (targetInfo != null) {
                // read targetInfo.sheetCount
                targetInfoSheetCount = targetInfo.sheetCount;
            }

            updateRegistration(2, targetInfoSheetCount);


            if (targetInfoSheetCount != null) {
                // read targetInfo.sheetCount.get()
                targetInfoSheetCountGet = targetInfoSheetCount.get();
            }
        }
        if ((dirtyFlags & 0x20a0L) != 0) {

            if (targetInfo != null) {
                // read targetInfo.timeRange
                targetInfoTimeRange = targetInfo.timeRange;
            }

            updateRegistration(7, targetInfoTimeRange);


            if (targetInfoTimeRange != null) {
                // read targetInfo.timeRange.get()
                targetInfoTimeRangeGet = targetInfoTimeRange.get();
            }
        }
        if ((dirtyFlags & 0x2220L) != 0) {

            if (targetInfo != null) {
                // read targetInfo.isTimeRangeShow
                targetInfoTimeRangeShow = targetInfo.isTimeRangeShow;
            }

            updateRegistration(9, targetInfoTimeRangeShow);


            if (targetInfoTimeRangeShow != null) {
                // read targetInfo.isTimeRangeShow.get()
                targetInfoTimeRangeShowGet = targetInfoTimeRangeShow.get();
            }
            if((dirtyFlags & 0x2220L) != 0) {
                if(targetInfoTimeRangeShowGet) {
                    dirtyFlags |= 0x20000L;
                }
                else {
                    dirtyFlags |= 0x10000L;
                }
            }


            // read targetInfo.isTimeRangeShow.get() ? View.VISIBLE : View.GONE
            targetInfoTimeRangeShowViewVISIBLEViewGONE = ((targetInfoTimeRangeShowGet) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x2022L) != 0) {

            if (targetInfo != null) {
                // read targetInfo.title
                targetInfoTitle = targetInfo.title;
            }

            updateRegistration(1, targetInfoTitle);


            if (targetInfoTitle != null) {
                // read targetInfo.title.get()
                targetInfoTitleGet = targetInfoTitle.get();
            }
        }
        if ((dirtyFlags & 0x2120L) != 0) {

            if (targetInfo != null) {
                // read targetInfo.billCount
                targetInfoBillCount = targetInfo.billCount;
            }

            updateRegistration(8, targetInfoBillCount);


            if (targetInfoBillCount != null) {
                // read targetInfo.billCount.get()
                targetInfoBillCountGet = targetInfoBillCount.get();
            }
        }
        // All reads finish before any view is written. Each write uses the same mask as the read
        // that produced its value, so a view is touched only when one of its inputs changed.
        if ((dirtyFlags & 0x2009L) != 0) {
            TextViewBindingAdapter.setText(this.tvSourceTitle, sourceInfoTitleGet);
        }
        if ((dirtyFlags & 0x2808L) != 0) {
            // tvSourceTimeRange is written under two masks: its visibility follows the flag bits
            // 0x2808, and its text follows the timeRange bits 0x2048.
            this.tvSourceTimeRange.setVisibility(sourceInfoTimeRangeShowViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x2048L) != 0) {
            TextViewBindingAdapter.setText(this.tvSourceTimeRange, sourceInfoTimeRangeGet);
        }
        if ((dirtyFlags & 0x2018L) != 0) {
            TextViewBindingAdapter.setText(this.tvSourceSheetCount, sourceInfoSheetCountGet);
        }
        if ((dirtyFlags & 0x2408L) != 0) {
            TextViewBindingAdapter.setText(this.tvSourceBillCount, sourceInfoBillCountGet);
        }
        if ((dirtyFlags & 0x2120L) != 0) {
            TextViewBindingAdapter.setText(this.tvTargetBillCount, targetInfoBillCountGet);
        }
        if ((dirtyFlags & 0x2022L) != 0) {
            TextViewBindingAdapter.setText(this.tvTargetTitle, targetInfoTitleGet);
        }
        if ((dirtyFlags & 0x2220L) != 0) {
            this.tvTargetTimeRange.setVisibility(targetInfoTimeRangeShowViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x20a0L) != 0) {
            TextViewBindingAdapter.setText(this.tvTargetTimeRange, targetInfoTimeRangeGet);
        }
        if ((dirtyFlags & 0x2024L) != 0) {
            TextViewBindingAdapter.setText(this.tvTargetSheetCount, targetInfoSheetCountGet);
        }
        // The listeners are attached only on a full refresh, because they are fixed objects
        // created in the constructor.
        if ((dirtyFlags & 0x2000L) != 0) {
            this.tvLeftAction.setOnClickListener(mCallback3);
            this.tvRightAction.setOnClickListener(mCallback4);
        }
    }
    // Listener Stub Implementations

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // presenter
        MergeUserSheetPresenter presenter = this.presenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;



        // When no presenter is set, a click does nothing.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {



            // sourceId 1 comes from mCallback4 on the right action, and 2 comes from mCallback3 on
            // the left action.
            switch(sourceId) {
                case 1: {

                    presenter.deleteGuestData();
                    break;
                }
                case 2: {

                    presenter.mergeGuestData();
                    break;
                }
            }
        }
    }
    /**
     * Assigned in the constructor from slots 12, 14 and 3 to 10.
     */
    public final RelativeLayout rlLocInfo;
    public final TextView tvMergePrompt;
    public final TextView tvSourceBillCount;
    public final TextView tvSourceSheetCount;
    public final TextView tvSourceTimeRange;
    public final TextView tvSourceTitle;
    public final TextView tvTargetBillCount;
    public final TextView tvTargetSheetCount;
    public final TextView tvTargetTimeRange;
    public final TextView tvTargetTitle;
    static {
        sIncludes = null;
        // Slots 11 to 15 hold views with ids but no binding expressions; mapBindings finds them by
        // these ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_bottom, 11);
        sViewsWithIds.put(R.id.rl_loc_info, 12);
        sViewsWithIds.put(R.id.iv_loc_info, 13);
        sViewsWithIds.put(R.id.tv_merge_prompt, 14);
        sViewsWithIds.put(R.id.iv_cloud_info, 15);
    }
    public static ActivityMergeUserSheetBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root of this layout carries this tag when it is inflated through data binding. Any
        // other view is rejected before any slots are mapped.
        if (!"layout/activity_merge_user_sheet_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMergeUserSheetBinding(bindingComponent, view);
    }
}
