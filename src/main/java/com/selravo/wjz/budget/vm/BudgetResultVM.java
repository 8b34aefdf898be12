/*
 * Holds two bindable flags for a result view, loading (off at start) and resultShown (on at
 * start); the setters only update them.
 */
package com.selravo.wjz.budget.vm;

import android.databinding.ObservableBoolean;

public class BudgetResultVM {

    public ObservableBoolean loading = new ObservableBoolean(false);

    public ObservableBoolean resultShown = new ObservableBoolean(true);

    public BudgetResultVM() {

    }

    public void setLoading(boolean value) {
        loading.set(value);
    }

    public void setResultShown(boolean value) {
        resultShown.set(value);
    }
}
