/*
 * Walks every field of R.layout and asks the generated DataBinderMapper, by reflection, whether
 * that layout is a binding layout. Each match is inflated with DataBindingUtil under the app
 * theme. Failures are collected instead of thrown, so one run reports every broken layout. The
 * lower bound on the count keeps the test from passing with nothing checked if the mapper lookup
 * stops matching.
 */
package com.selravo.wjz.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.selravo.wjz.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every layout the DataBinderMapper knows inflates through DataBindingUtil into its binding (with the app's Application). */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    @Test
    public void everyBindingLayoutInflatesIntoItsBinding() throws Exception {
        // The mapper is not public API, so it is loaded by name and its constructor and
        // getLayoutId are made accessible.
        Class<?> mapperClass = Class.forName("android.databinding.DataBinderMapper");
        Constructor<?> constructor = mapperClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object mapper = constructor.newInstance();
        Method layoutId = mapperClass.getDeclaredMethod("getLayoutId", String.class);
        layoutId.setAccessible(true);
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                R.style.LanrovanDefaultTheme));

        int count = 0;
        List<String> failed = new ArrayList<>();
        for (Field f : R.layout.class.getFields()) {
            int id = f.getInt(null);
            // getLayoutId maps the tag "layout/<name>_0" to a layout id; a layout whose mapped id
            // differs from its own field's value is not a binding layout and is skipped.
            if ((int) layoutId.invoke(mapper, "layout/" + f.getName() + "_0") != id) continue;
            count++;
            try {
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, id, null, false);
                // A binding must both exist and be the one DataBindingUtil has recorded on its
                // root view.
                if (binding == null || DataBindingUtil.getBinding(binding.getRoot()) != binding) failed.add(f.getName());
            } catch (RuntimeException e) {
                failed.add(f.getName() + ": " + e);
            }
        }
        assertTrue(count >= 100);
        assertEquals(new ArrayList<String>(), failed);
    }
}
