/*
 * Binds a linear layout holding a title, a content text and three clickable views to one VComment,
 * keeping the two texts in step with the comment's observable title and content fields. Changes
 * arrive through setComment or through onFieldChange, each setting a bit in mDirtyFlags and asking
 * for a rebind. executeBindings later takes and clears those bits and refreshes only the views
 * whose bits are set. Bit 0x1 stands for the title field, 0x2 for content, 0x4 for the comment
 * itself and 0x8 for a full refresh. Clicks on the split, like and close views are routed by
 * source id back into this binding and forwarded to the current comment.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.model.VComment;

public class LayoutUserLikeViewBinding extends ViewDataBinding implements OnClickListener.Listener{

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the picture view is looked up by id, at slot 6 of the array mapBindings returns; unlike
     * slots 0 to 5, its tag is not cleared in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_user_like_pic, 6);
    }
    // views
    public final ImageView picture;
    private final LinearLayout root;
    public final TextView splitView;
    public final TextView likeView;
    public final TextView titleView;
    public final TextView contentView;
    public final ImageView closeView;
    // variables
    private VComment comment;
    // listeners
    private final View.OnClickListener likeListener;
    private final View.OnClickListener splitListener;
    private final View.OnClickListener closeListener;
    // dirty flags
    private long mDirtyFlags = -1L;

    public LayoutUserLikeViewBinding(DataBindingComponent bindingComponent, View root) {
        // The 3 is the number of observable slots this binding tracks: 0 for comment.title, 1 for
        // comment.content and 2 for the comment, matching the ids used with updateRegistration and
        // onFieldChange.
        super(bindingComponent, root, 3);
        // Collects the 7 views of the layout into an array indexed as the casts below expect; a
        // view of another type at one of these slots fails in its cast with a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.picture = (ImageView) bindings[6];
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.splitView = (TextView) bindings[4];
        this.splitView.setTag(null);
        this.likeView = (TextView) bindings[5];
        this.likeView.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.contentView = (TextView) bindings[3];
        this.contentView.setTag(null);
        this.closeView = (ImageView) bindings[2];
        this.closeView.setTag(null);
        setRootTag(root);
        // listeners
        likeListener = new OnClickListener(this, 3);
        splitListener = new OnClickListener(this, 2);
        closeListener = new OnClickListener(this, 1);
        // Marks everything dirty so the first binding pass attaches the click listeners and sets
        // both texts, even before any comment is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 alone already matches every mask in executeBindings
                // (0xd, 0xe and 0x8), so no other bit is needed.
                mDirtyFlags = 0x8L;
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
        // Only variable id 9 is accepted; any other id leaves the binding unchanged and returns
        // false.
        boolean variableSet = true;
        switch(variableId) {
            case 9 :
                setComment((VComment) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    public void setComment(VComment Comment) {
        // Moves the observable registration in slot 2 to the new comment, so later notifications
        // from it with field id 0 set bit 0x4 through onCommentChanged; a null comment drops the
        // registration.
        updateRegistration(2, Comment);
        this.comment = Comment;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration; returning true tells the caller a
        // rebind is needed, false means the change is ignored.
        switch (localFieldId) {
            case 0 :
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 1 :
                return onContentChanged((ObservableField<String>) object, fieldId);
            case 2 :
                return onCommentChanged((VComment) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 is handled, here and in the two handlers below; any other id leaves the
     * flags alone and returns false, so no rebind follows.
     */
    private boolean onTitleChanged(ObservableField<String> VCommentTitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onContentChanged(ObservableField<String> VCommentContent, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onCommentChanged(VComment Comment, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a change that arrives while the
            // views are being updated sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String commentTitleGet = null;
        com.selravo.wjz.mvp.model.VComment comment = this.comment;
        java.lang.String commentContentGet = null;

        if ((dirtyFlags & 0xfL) != 0) {



                // 0xd combines the title, comment and full-refresh bits. Example: after setComment
                // only 0x4 is set, so 0x4 & 0xd and 0x4 & 0xe are both non-zero and both texts are
                // re-read; after a title change only 0x1 is set, 0x1 & 0xe is 0 and the content
                // text is left as it is.
                if ((dirtyFlags & 0xdL) != 0) {


                        // read comment.title
                        android.databinding.ObservableField<java.lang.String> commentTitle = null;
                        if (comment != null) {
                            // read comment.title
                            commentTitle = comment.title;
                        }
                        // Re-registers slot 0 on the title field of the current comment, moving
                        // the listener when the comment has been replaced; with a null comment the
                        // slot is cleared and commentTitleGet stays null, which is what setText
                        // then receives.
                        updateRegistration(0, commentTitle);


                        if (commentTitle != null) {
                            // read comment.title.get()
                            commentTitleGet = commentTitle.get();
                        }
                }
                if ((dirtyFlags & 0xeL) != 0) {


                        // read comment.content
                        android.databinding.ObservableField<java.lang.String> commentContent = null;
                        if (comment != null) {
                            // read comment.content
                            commentContent = comment.content;
                        }
                        // Same as slot 0, for the content field in slot 1.
                        updateRegistration(1, commentContent);


                        if (commentContent != null) {
                            // read comment.content.get()
                            commentContentGet = commentContent.get();
                        }
                }
        }
        // Listeners are attached only on a full refresh; they read this.comment at click time, so
        // replacing the comment needs no re-attachment.
        if ((0x8L & dirtyFlags) != 0) {

            this.splitView.setOnClickListener(splitListener);
            this.likeView.setOnClickListener(likeListener);
            this.closeView.setOnClickListener(closeListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.titleView, commentTitleGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            TextViewBindingAdapter.setText(this.contentView, commentContentGet);
        }
    }
    // Listener Stub Implementations
    private void onCloseClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // comment
        com.selravo.wjz.mvp.model.VComment comment = this.comment;
        // comment != null
        boolean commentJavaLangObjectNull = false;



        // A click that comes before setComment, or after the comment is set to null, does nothing.
        commentJavaLangObjectNull = (comment) != (null);
        if (commentJavaLangObjectNull) {




            comment.onClickClose();
        }
    }
    private void onSplitClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // comment
        com.selravo.wjz.mvp.model.VComment comment = this.comment;
        // comment != null
        boolean commentJavaLangObjectNull = false;



        commentJavaLangObjectNull = (comment) != (null);
        if (commentJavaLangObjectNull) {




            comment.onClickSplit();
        }
    }
    private void onLikeClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // comment
        com.selravo.wjz.mvp.model.VComment comment = this.comment;
        // comment != null
        boolean commentJavaLangObjectNull = false;



        commentJavaLangObjectNull = (comment) != (null);
        if (commentJavaLangObjectNull) {




            comment.onClickLike();
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Source ids other than 1 to 3 fall through without any action.
        switch(sourceId) {
            case 1: {
                onCloseClick(sourceId, callbackArg_0);
                break;
            }
            case 2: {
                onSplitClick(sourceId, callbackArg_0);
                break;
            }
            case 3: {
                onLikeClick(sourceId, callbackArg_0);
                break;
            }
        }

    }


    public static LayoutUserLikeViewBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag string; any other tag, including none, makes
        // bind throw instead of building a binding on the wrong layout.
        if (!"layout/layout_user_like_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutUserLikeViewBinding(bindingComponent, view);
    }
}
