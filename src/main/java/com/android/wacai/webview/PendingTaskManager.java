/*
 * Queues callbacks to run when the host reaches a given life-cycle stage, grouped by the stage's
 * enum ordinal. addTask appends to that stage's list, creating it on first use. runTasks runs the
 * list once in insertion order and then empties it, so each task runs at most once.
 */
package com.android.wacai.webview;

import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class PendingTaskManager {

    public static PendingTaskManager create() {
        return new PendingTaskManager();
    }

    /**
     * Keyed by ordinal; lists are created lazily, so stages that never got a task have no entry.
     */
    private SparseArray<List<PendingTask>> tasks = new SparseArray<>();

    private PendingTaskManager() {
    }

    public interface PendingTask {
        void call();
    }

    public void addTask(WebViewHostLifeCycle when, PendingTask task) {
        if (tasks.get(when.ordinal()) == null) {
            // Initial capacity 2; the list still grows past that as tasks are added.
            tasks.put(when.ordinal(), new ArrayList<PendingTask>(2));
        }

        tasks.get(when.ordinal()).add(task);
    }

    public void runTasks(WebViewHostLifeCycle when) {
        List<PendingTask> pendingTasks = tasks.get(when.ordinal());
        // A stage with no tasks ever added is a no-op.
        if (pendingTasks == null) return;

        for (PendingTask task : pendingTasks) {
            try {
                // A failing task is logged and skipped so later tasks for the same stage still
                // run.
                task.call();
            } catch (Throwable e) {
                Log.e("PendingTaskManager", "execute task " + task + " failed", e);
            }
        }

        // A task must not add to its own stage while that stage runs, because this list is being
        // iterated at that moment.
        pendingTasks.clear();
    }
}
