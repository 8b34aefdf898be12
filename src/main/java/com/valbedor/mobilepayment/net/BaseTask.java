/*
 * Base for background work that runs from a Thread via run() or from an executor via call(); call
 * reports onStart, then passes the result of doInBackground to onFinish, or passes the Throwable
 * to onInterrupted when it fails.
 */
package com.valbedor.mobilepayment.net;

import java.util.concurrent.Callable;

/**
 * 
 * 任务的基类，完成run()的执行
 *
 * @param <V> 执行的结果类型
 */
public abstract class BaseTask<V> implements Runnable, Callable<V> {
	/**
	 * 是否在call()中直接执行doInBackground()
	 */
	public static boolean runDirectly = true;
	
	/**
	 * Set by subclasses and passed through to onInterrupted.
	 */
	public boolean finished;
	// 监听线程的生命周期
	protected TaskListener listener;

	/**
	 *
	 * @param listener TaskListener对线程运行情况进行监听
	 */
	public BaseTask(TaskListener listener) {
		this.listener = listener;
	}
	
	public void run() {
		try {
			call();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	public V call() {
		V result = null;
		try {
			if(listener != null) {
				listener.onStart(this);
			}
			
			if(runDirectly) {
				result = doInBackground();				
			}
			else {
				// With runDirectly false, doInBackground is skipped, the cause passed is null and
				// onFinish is not called.
				listener.onInterrupted(this, runDirectly, this.finished, null);
			}
		}
		catch(Throwable t) {
			if(listener != null) {
				listener.onInterrupted(this, runDirectly, this.finished, t);
			}
			return result;
		}
		
		if((listener != null) && runDirectly) {
			listener.onFinish(this, result);
		}
		
		return result;
	}

	/**
	 * 完成线程运行的实际逻辑
	 *
	 * @return 返回线程运行结果，且以参数形式在TaskListener的onFinish()事件中传递该参数
	 */
	public abstract V doInBackground();
}
