/*
 * Lifecycle callbacks of a BaseTask: its start, and its end either with a result or interrupted.
 */
package com.valbedor.mobilepayment.net;

/**
 * 监听任务的生命周期
 */
public interface TaskListener {

	void onStart(BaseTask task);

	/**
	 * The task stopped without a result: t is what it threw, or null when it was not run.
	 */
	void onInterrupted(BaseTask task, boolean runDirectly, boolean finished, Throwable t);

	void onFinish(BaseTask task, Object result);
}
