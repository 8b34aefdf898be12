/*
 * Manages the shared-account member screen. Arguments decide whether a back icon appears, and the
 * first visible call tints the invite text and creates a FamilyAccountPresenter, which drives the
 * screen through the FamilyAccountView callbacks. Views are looked up in the host activity and may
 * be null when the fragment is detached. Confirmation dialogs hand their button index back to the
 * presenter, and each return to the screen tells it whether the network is available.
 */
package com.selravo.wjz.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.model.view.VUserSheetShare;
import com.selravo.wjz.mvp.presenter.FamilyAccountPresenter;
import com.selravo.wjz.mvp.view.FamilyAccountView;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.dialog.CustomPositionDialog;
import com.lanrovan.wjz.tool.NetworkUtil;

/**
 * 账本共享
 **/

public class FamilyAccountFragment extends BaseFragment implements FamilyAccountView{

    private FamilyAccountPresenter presenter;

    private boolean showBackMenu;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unite_manage;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate so the flag is in place before the base onCreate runs;
        // missing arguments leave it false.
        if(getArguments() != null) {
            showBackMenu = getArguments().getBoolean("is_show_back_menu");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onFirstUserVisible() {
        final TextView invite = getView(R.id.tv_invite);
        invite.setTextColor(ThemeMenager.themeColor());
        presenter = new FamilyAccountPresenter(this);
        setPresenter(presenter);
    }

    @Override
    public void themeChange(int themeColor, int lastColor) {
        final TextView invite = getView(R.id.tv_invite);
        // Keeps the invite text in step with the new theme color.
        invite.setTextColor(themeColor);
    }

    @Override
    public <T extends View> T getView(int id) {
        // Returns null instead of throwing when the fragment has no activity.
        return getActivity() != null ? (T) getActivity().findViewById(id):null;
    }

    @Override
    public void setVisibility(int id, int visibility) {
        View view = getView(id);
        if(view != null) {
            // Skips setVisibility when the view already has that value, and ignores ids that
            // resolve to null.
            if(view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }

    @Override
    public void showDialog(int resId, String longValue, int okTextId, int cancelTextId, int action) {
        final CustomPositionDialog dialog = new CustomPositionDialog(getContext(), resId, longValue, okTextId, cancelTextId, new CustomPositionDialog.OnPositiveClickListener() {
            @Override
            public void onClick(int which) {
                // The button index goes to quitUniteRecord unfiltered, so the presenter decides
                // which button quits.
                if(presenter != null)
                    presenter.quitUniteRecord(which);
            }
        });
        dialog.show();
    }

    @Override
    protected void onUserVisible() {
        if (presenter != null) {
            // Each time the screen is shown, the presenter is told whether the network is
            // available.
            presenter.setEnabled2(NetworkUtil.isNetworkAvailable(activity));
        }
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int theme) {
        navigationBar.reset();
        navigationBar.setColors(navigationBar.getDefaultBackground(), navigationBar.getDefaultForeground());
        navigationBar.setTitle(R.string.unite_manager);
        // The back icon appears only when the is_show_back_menu argument was true.
        if(showBackMenu)
            navigationBar.setNavigationIcon(R.drawable.ic_back_white);
    }

    @Override
    public void onLongClickHandle(VUserSheetShare share) {
        if(share != null) {
            // The member's nickname is inserted into the confirmation message through
            // String.format.
            CustomPositionDialog dialog = new CustomPositionDialog(getContext(), R.string.kick_out_remind, String.format("确定要将%s移出此账本么？", share.getUser_nick()), R.string.cancel, R.string.sure,
                    new CustomPositionDialog.OnPositiveClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Removal happens only for DialogInterface.BUTTON_POSITIVE; any other
                            // button, or a null presenter, does nothing.
                            if(presenter != null && which == DialogInterface.BUTTON_POSITIVE)
                                presenter.removeMember(share);
                        }
                    });
            dialog.show();
        }
    }
}
