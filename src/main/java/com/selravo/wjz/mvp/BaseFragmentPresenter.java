/*
 * Presenter base for fragment screens that records whether the fragment was restored and finds the
 * hosting activity differently from BasePresenter, so getExtra and the other activity lookups read
 * the intent of the fragment's activity.
 */
package com.selravo.wjz.mvp;

import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.fragment.BaseFragment;
import com.selravo.wjz.mvp.model.ViewModel;
import com.selravo.wjz.mvp.view.BorrowingListInterView;

public class BaseFragmentPresenter<T extends IView,U extends ViewModel> extends BasePresenter<T,U> {

    /**
     * True when the fragment was recreated from saved state.
     */
    protected boolean restored;

    public BaseFragmentPresenter(T baseView) {
        super(baseView);
    }

    public void setRestored(boolean restored) {
        this.restored = restored;
    }

    /**
     * 借款列表视图沿用父类逻辑，其余视图取Fragment所在的Activity
     * @return 当前Activity
     */
    @Override
    public Base getBaseActivity() {
        if (getBaseView() instanceof BorrowingListInterView ){
            return super.getBaseActivity();
        }
        // Fragment.getActivity returns null while the fragment is detached, so callers get null at
        // that time.
        return (Base)((BaseFragment)getBaseView()).getActivity();
    }

}
