package com.selravo.wjz.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockPatternViewTest {

    private final List<List<LockPatternView.Cell>> detected = new ArrayList<>();

    private LockPatternView view() {
        LockPatternView view = new LockPatternView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        view.setOnPatternListener(new LockPatternView.OnPatternListener() {
            public void onPatternStart() {
            }

            public void onPatternCleared() {
            }

            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
            }

            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                detected.add(pattern);
            }
        });
        return view;
    }

    /** Drags through the centres of the given cells (row * 3 + column). */
    private void draw(LockPatternView view, int... cells) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = 50 + 100 * (cells[i] % 3);
            float y = 50 + 100 * (cells[i] / 3);
            view.onTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void aDrawnPatternMatchesTheStoredOneAndCrossedDotsJoinIt() {
        LockPatternView view = view();
        draw(view, 0, 1, 2, 5);
        assertEquals("0125", LockPatternView.toPatternString(detected.get(0)));
        assertTrue(detected.get(0).equals(LockPatternView.stringToPattern("0125")));

        draw(view, 0, 8);
        assertEquals("048", LockPatternView.toPatternString(detected.get(1)));
    }

    @Test
    public void noInputWhileDisabled() {
        LockPatternView view = view();
        view.disableInput();
        draw(view, 0, 1, 2);
        assertTrue(detected.isEmpty());
    }
}
