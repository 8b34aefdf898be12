/*
 * Checks that BaseEvent.post delivers its data to EventBus subscribers and sends nothing when the
 * data is null, and that JsonUtil.fromJson returns a typed map or null for malformed JSON. The
 * test instance registers itself before each test and unregisters after it, so only its own String
 * subscriber collects posts.
 */
package com.lanrovan.wjz.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanrovan.wjz.tool.JsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseEventTest {
    private final List<String> received = new ArrayList<>();

    /**
     * Receives any String posted on the default bus while this instance is registered.
     */
    @Subscribe
    public void onText(String text) {
        received.add(text);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void postHandsTheDataToSubscribersAndSkipsAnEmptyEvent() {
        new BaseEvent<>("synced").post();
        // Posting null data must not reach subscribers; the size check of 1 depends on it.
        new BaseEvent<String>(null).post();
        assertEquals(1, received.size());
        assertEquals("synced", received.get(0));
    }

    @Test
    public void fromJsonTypesTheResultAndGivesNullForBrokenJson() {
        HashMap<String, String> map = JsonUtil.fromJson("{\"1\":\"8\"}", HashMap.class);
        assertEquals("8", map.get("1"));
        // Malformed JSON yields null instead of an exception.
        assertNull(JsonUtil.fromJson("{broken", HashMap.class));
    }
}
