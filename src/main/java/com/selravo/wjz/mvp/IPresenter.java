/*
 * Lifecycle callbacks that a presenter receives from its activity or fragment.
 */
package com.selravo.wjz.mvp;

/**
 * 作用使presenter在各生命周期进行操作
 * 
 */
public interface IPresenter extends com.selravo.wjz.basicres.base.face.IPresenter {
	void onCreate();

	void onResume();

	void onPause();

	void onStop();

	void onDestory();
}
