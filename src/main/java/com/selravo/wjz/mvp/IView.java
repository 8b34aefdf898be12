package com.selravo.wjz.mvp;

import android.support.annotation.IdRes;
import android.view.View;

/**
 * Minimal view contract that presenters depend on.
 */
public interface IView {
	/**
	 * 获得view
	 * 
	 * @param <T>
	 * @param resId 获得要根据的此resId值
	 * @return 获得根据resId寻找得到的view子类对象
	 */
	<T extends View> T getView(@IdRes int resId);
}
