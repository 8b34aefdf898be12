package com.selravo.wjz.activity.bill;

import android.os.Bundle;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.fragment.LabelFragment;

/**
 * Hosts the label page of the kind "label_type" names (1 manage, 2 choose, 4 pick the labels a
 * search uses); the page sets the bar and any result itself.
 */
public class LabelActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            LabelFragment fragment = LabelFragment.newInstance(getIntent().getIntExtra("label_type", 1));
            fragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_label_content, fragment).commit();
        } else {
            // the restored page is shown at once: its first load runs on the visible hint
            getSupportFragmentManager().findFragmentById(R.id.fl_label_content).setUserVisibleHint(true);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_label;
    }
}
