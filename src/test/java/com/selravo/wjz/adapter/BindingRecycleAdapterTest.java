package com.selravo.wjz.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.R;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.databinding.LayoutTopImageBottomTextWhitSelectBinding;
import com.selravo.wjz.model.view.VThemeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BindingRecycleAdapterTest {

    @Test
    public void eachRowShowsItsItemAndAClickReportsIt() {
        final List<VThemeItem> items = new ArrayList<>();
        for (String name : new String[]{"餐饮", "交通"}) {
            VThemeItem item = new VThemeItem();
            item.name.set(name);
            item.isSelected.set(items.isEmpty());
            items.add(item);
        }
        final Object[] clicked = new Object[1];
        final OnItemClickListener<VThemeItem> listener = new OnItemClickListener<VThemeItem>() {
            public void onItemClick(ViewGroup parent, View view, VThemeItem item, int position) {
                clicked[0] = item;
            }

            public boolean onItemLongClick(ViewGroup parent, View view, VThemeItem item, int position) {
                return false;
            }
        };
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(new BindingRecycleAdapter<>(items, new BindingRecycleCallBack() {
            public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_top_image_bottom_text_whit_select, parent, false);
                return new BindingHolder<VThemeItem>(v, LayoutTopImageBottomTextWhitSelectBinding.bind(v, null), items, listener);
            }

            public void onBindViewHolder(BindingHolder holder, int position) {
                holder.getBinding().setVariable(9, items.get(position));
                holder.getBinding().executePendingBindings();
            }

            public int getViewType(int position) {
                return 0;
            }
        }));
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 600);

        assertEquals(2, list.getChildCount());
        LayoutTopImageBottomTextWhitSelectBinding second = (LayoutTopImageBottomTextWhitSelectBinding) ((BindingHolder) list.getChildViewHolder(list.getChildAt(1))).getBinding();
        assertEquals("交通", second.nameText.getText().toString());
        assertEquals(View.GONE, second.selectIcon.getVisibility());
        list.getChildAt(1).performClick();
        assertSame(items.get(1), clicked[0]);
    }
}
