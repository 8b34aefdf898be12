package com.selravo.wjz.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ItemTouchRecyclerAdapterTest {

    @Test
    public void dragReordersAndSwipeRemovesTheShownRows() {
        ItemTouchRecyclerAdapter<String> adapter = new ItemTouchRecyclerAdapter<String>() {
            {
                items = new ArrayList<>(Arrays.asList("餐饮", "交通", "购物"));
            }
        };

        adapter.onItemMove(0, 2);
        assertEquals(Arrays.asList("购物", "交通", "餐饮"), adapter.getItems());

        adapter.onItemRemoved(1);
        assertEquals(Arrays.asList("购物", "餐饮"), adapter.getItems());
        assertEquals(2, adapter.getItemCount());
    }
}
