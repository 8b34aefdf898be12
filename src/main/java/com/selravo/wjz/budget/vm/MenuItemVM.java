/*
 * Holds the bindable state of one menu row, namely its title and its visibility, divider, arrow
 * and highlight flags, and forwards clicks on the row to the listener given at construction.
 */
package com.selravo.wjz.budget.vm;

import android.databinding.ObservableBoolean;
import android.view.View;

import com.lanrovan.wjz.databinding.ObservableString;

public class MenuItemVM {

    public ObservableString title = new ObservableString();

    /**
     * Rows start visible with divider and arrow shown, and not highlighted.
     */
    public ObservableBoolean visible = new ObservableBoolean(true);

    public ObservableBoolean showDivider = new ObservableBoolean(true);

    public ObservableBoolean showArrow = new ObservableBoolean(true);

    public ObservableBoolean highlighted = new ObservableBoolean(false);

    private IMenuVMAttach listener;

    public MenuItemVM(IMenuVMAttach listener) {
        this.listener = listener;
    }

    /**
     * Clicks are dropped when no listener was supplied.
     */
    public void onClick(View view) {
        if (listener != null)
            listener.onMenuItemClick(view);
    }

    public void setTitle(String title) {
        this.title.setValue(title);
    }

    public void setVisible(boolean visible) {
        this.visible.set(visible);
    }

    public boolean isVisible() {
        return this.visible.get();
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider.set(showDivider);
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow.set(showArrow);
    }

    public interface IMenuVMAttach {
        public void onMenuItemClick(View view);
    }
}
