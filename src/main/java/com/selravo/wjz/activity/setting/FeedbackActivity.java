/*
 * A feedback screen whose text input, attachment, record and submit controls all delegate to
 * FeedBackPresenter. The two help views open CommonActivity with the help URL, and the menu opens
 * the feedback history. The activity subscribes to EventBus so that event 0x0025 can hand a file
 * path to the presenter. Permission results and activity results are passed straight to the
 * presenter. While the screen is resumed, the application's sensor is unregistered and shake is
 * turned off; onDestroy registers the sensor again, turns shake back on and clears the share flag.
 */
package com.selravo.wjz.activity.setting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.imp.ApiInterface;
import com.selravo.wjz.mvp.presenter.FeedBackPresenter;
import com.selravo.wjz.mvp.view.FeedbackView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.utils.DrawableUtil;
import com.selravo.wjz.utils.IntentUtil;

public class FeedbackActivity extends BaseSwipeBackActivity implements View.OnClickListener,FeedbackView {

	private FeedBackPresenter mPresenter;
	/**
	 * Each text change asks the presenter to recount words; the before and after callbacks do
	 * nothing.
	 */
	TextWatcher editChangerListener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			mPresenter.updateWordCount();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable arg0) {
		}
	};


	@Override
	protected int getContentView() {
		return R.layout.activity_feedback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenter is created and registered before initView, because the listeners attached
		// there call into mPresenter.
		mPresenter=new FeedBackPresenter(this);
		setPresenter(mPresenter);
		initView();
	}

	@Override
	public void updateNavigationBarStyle(NavigationBar bar, int position) {
		bar.setTitle(getString(R.string.user_feedback));
		bar.setLeftIcon(R.drawable.ic_back_white);
		bar.setMenus(new int[]{R.menu.menu_msg});
	}

	@Override
	public boolean onItemSelectListener(int menuItemId) {
		// Returns true for every id, including those passed on to the base class, whose own result
		// is discarded.
		if(menuItemId==R.id.action_feedback_history){
			IntentUtil.startActivity(this,FeedbackHistoryActivity.class);
		}else{
			super.onItemSelectListener(menuItemId);
		}
		return true;
	}

	private void initView() {
		ImageView  addBt         = (ImageView) findViewById(R.id.bt_add);
		ImageView record_iv     =(ImageView) findViewById(R.id.iv_record);
		EditText   editInputText = (EditText) findViewById(R.id.et_inputText);
		TextView   submitBt      = (TextView) findViewById(R.id.tv_submit);
		TextView web_question_html_layout        = (TextView) findViewById(R.id.web_question_html_layout);
		TextView tv_question_tips=(TextView) findViewById(R.id.tv_question_tips);
		int corners = getContext().getResources().getDimensionPixelSize(R.dimen.four_dp);
		Drawable drawable = ThemeMenager.createRoundDrawable(ThemeMenager.getPressedColor(),ThemeMenager.getThemeColor(),corners);
		DrawableUtil.setViewBackground(submitBt, drawable);
		submitBt.setOnClickListener(this);
		editInputText.addTextChangedListener(editChangerListener);
		record_iv.setOnClickListener(this);
		addBt.setOnClickListener(this);
		web_question_html_layout.setOnClickListener(this);
		tv_question_tips.setOnClickListener(this);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Both help views fall through to the same branch and open the help page in
			// CommonActivity.
			case R.id.web_question_html_layout:
			case R.id.tv_question_tips:
				IntentUtil.startActivityWithExtra(this, CommonActivity.class, "URL", ApiInterface.helpUrl);
				break;
			case R.id.iv_record:
				mPresenter.onRecordClick();
				break;
			case R.id.bt_add:
				mPresenter.showActionSheet();
				break;
			case R.id.tv_submit:
			  mPresenter.onSubmitClick();
				break;
			default:
				break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is forwarded to the presenter; super.onActivityResult is not called.
		mPresenter.onActivityResult(requestCode, resultCode,data);
	}

	@Override
	protected boolean isApplyEventBus() {
		// Enables EventBus delivery to onEventMainThread below.
		return true;
	}

	@Override
	public void onEventMainThread(EventCenter event) {
		switch (event.getEventCode()) {
			// Event 0x0025 carries a file path, added like a picked photo; a null path is ignored.
			case 0x0025:
				String audioPath = (String) event.getData();
				if (audioPath != null)
					mPresenter.addPhotoPath(audioPath,3,2);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The presenter is released after the base teardown, followed by restoring the
		// application's sensor, shake and share state.
		mPresenter.onDestory();
		MyApplication.getInstance().registerSensor();
		MyApplication.getInstance().setShakeState(true);
		MyApplication.getInstance().setShare(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onDestroy: the sensor stays off for as long as this screen is on top.
		MyApplication.getInstance().unregisterSensor();
		MyApplication.getInstance().setShakeState(false);
	}

	@Override
	public <T extends View> T getView(int id) {
		return (T) this.findViewById(id);
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Permission outcomes are handled only by the presenter, without calling super.
		mPresenter.onPermissionResult(requestCode,permissions,grantResults);
	}

	@Override
	public void showLoadingDialog() {
		// The presenter's loading show and hide calls map to the base class loading view.
		showLoadingView(false);
	}

	@Override
	public void hideLoadingDialog() {
		hideLoadingView(true);
	}


}
