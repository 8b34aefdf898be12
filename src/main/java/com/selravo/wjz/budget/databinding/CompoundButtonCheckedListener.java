/*
 * Forwards a compound button's checked-state changes to an inverse data-binding listener, so
 * two-way binding can read the new value back; it does nothing while no listener is held.
 */
package com.selravo.wjz.budget.databinding;

import android.databinding.InverseBindingListener;
import android.widget.CompoundButton;

final class CompoundButtonCheckedListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.listener != null) {
            this.listener.onChange();
        }
    }

    private InverseBindingListener listener;
}
