package com.selravo.wjz.adapter.expandadapter;

import com.selravo.wjz.model.view.SectionUserBill;

/**
 * Listens for the expansion state of a section to be changed.
 */
public interface SectionStateChangeListener {

    /**
     * Called when a section's state is changed.
     *
     * @param section The section whose state was changed.
     * @param isOpen The current state of the section - open or closed.
     */
    void onSectionStateChanged(SectionUserBill section, boolean isOpen);

}
