package com.selravo.wjz.ui.recycleview;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewWithFooterTest {

    private static RecyclerView.Adapter<RecyclerView.ViewHolder> rows(final int count) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView v = new TextView(parent.getContext());
                v.setHeight(40);
                return new RecyclerView.ViewHolder(v) {
                };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            public int getItemCount() {
                return count;
            }
        };
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 400);
    }

    @Test
    public void reachingTheFooterWhileMoreCanComeAsksForMoreOnce() {
        RecyclerViewWithFooter list = new RecyclerViewWithFooter(RuntimeEnvironment.getApplication());
        list.setAdapter(rows(3));
        final int[] asked = {0};
        list.setOnLoadMoreListener(() -> asked[0]++);
        list.setLoading();
        layout(list);
        ShadowLooper.idleMainLooper();
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(1, asked[0]);
        assertEquals("正在加载…", ((TextView) list.getChildAt(3)).getText().toString());

        list.setEnd();
        layout(list);
        ShadowLooper.idleMainLooper();
        assertEquals(1, asked[0]);
        assertEquals("没有更多了", ((TextView) list.getChildAt(3)).getText().toString());
    }

    @Test
    public void anEmptyListShowsItsMessage() {
        RecyclerViewWithFooter list = new RecyclerViewWithFooter(RuntimeEnvironment.getApplication());
        list.setAdapter(rows(0));
        list.setEmpty("没有找到账单");
        layout(list);
        assertEquals("没有找到账单", ((TextView) list.getChildAt(0)).getText().toString());
    }
}
