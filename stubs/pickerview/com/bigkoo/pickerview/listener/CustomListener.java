// Stand-in for Android-PickerView (com.bigkoo.pickerview): hands over the inflated custom layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
