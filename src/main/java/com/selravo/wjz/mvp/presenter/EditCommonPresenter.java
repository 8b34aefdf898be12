/*
 * Base presenter for the generic single-field edit screen, whose view is an EditCommonActivity.
 * The static factory picks a subclass by type: 1 export bills, 2 add pay channel, 3 add member,
 * and any other value gives this plain presenter. Subclasses read the trimmed input through
 * getInputText and can refuse to proceed by overriding canProceed.
 */
package com.selravo.wjz.mvp.presenter;

import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.setting.EditCommonActivity;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.model.ViewModel;
import com.selravo.wjz.mvp.view.EditCommonView;
import com.selravo.wjz.basicres.view.NavigationBar;

public class EditCommonPresenter extends BasePresenter<EditCommonView,ViewModel> {

    @Override
    protected Base getActivity2() {
        return getCommonActivity();
    }

    public EditCommonPresenter(EditCommonView v) {
        super(v);
    }

    public static EditCommonPresenter createPresenter(int type,EditCommonView view){
        EditCommonPresenter presenter;
        switch (type){
            case 1:
                presenter = new ExportBillsPresenter(view);
                break;
            case 2:
                presenter = new AddPayChannelPresenter(view);
                break;
            case 3:
                presenter = new AddMemberPresenter(view);
                break;
            default:
                presenter = new EditCommonPresenter(view);
                break;
        }
        return presenter;
    }

    /**
     * Always allows the action here; subclasses override it to add checks.
     */
    public boolean canProceed(int status){
        return true;
    }

    @Override
    public void onNavigationBarChanged(NavigationBar navigationBar, int type) {

    }

    protected String getInputText(){
        // Leading and trailing whitespace is trimmed, so input made only of spaces becomes an
        // empty string.
        return getView().getEditText().getText().toString().trim();
    }

    protected EditCommonActivity getCommonActivity(){
        // The view must be an EditCommonActivity, or this cast throws.
        return (EditCommonActivity) getView();
    }
}
