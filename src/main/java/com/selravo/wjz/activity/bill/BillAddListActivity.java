/*
 * Screen for entering several bills at once, with the list and the saving handled by
 * BillAddListPresenter. The activity builds the presenter in onCreate and passes it the
 * intent_from_widget flag. It then serves as the view the presenter calls back into: it binds the
 * presenter's adapter to the RecyclerView, shows a per-item dialog that removes a bill, and
 * finishes when asked. Saving starts from the save menu item inflated into the navigation bar.
 */
package com.selravo.wjz.activity.bill;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter.BillAddListPresenter;
import com.selravo.wjz.mvp.view.BillAddListView;
import com.selravo.wjz.basicres.view.NavigationBar;

public class BillAddListActivity extends BaseSwipeBackActivity implements BillAddListView {

	private BillAddListPresenter mPresenter;
	/**
	 * Holds the intent_from_widget extra; when true it also turns off the gesture check on resume.
	 */
	private  boolean mIsFromWidget = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Swipe-back closing is turned off for this screen.
		setSwipeBackEnable(false);
		mPresenter = new BillAddListPresenter(this);
		setPresenter(mPresenter);

		if(getIntent() != null){
			// The flag is false when the extra is absent, and it is handed to the presenter before
			// any save can run.
			mIsFromWidget = getIntent().getExtras().getBoolean("intent_from_widget");
			mPresenter.setFromWidget(mIsFromWidget);
		}
	}

	@Override protected boolean isCheckGestureOnResume() {
		// Launches with the widget flag skip the base class's gesture check on resume; otherwise
		// the base behaviour applies.
		return mIsFromWidget ? false : super.isCheckGestureOnResume();
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_tran_recycleview;
	}

	@Override
	public <T extends View> T getView(int resId) {
		return (T) findViewById(resId);
	}

    @Override
    public void setText(int resid, String text){
        TextView textView = getView(resid);
        if(textView != null){
            textView.setText(text);
        }
    }

    @Override
    public void setVisibility(int resId, int visible){
        View view = getView(resId);
        // Missing views are skipped, and a view that already has the requested visibility is left
        // untouched.
        if(view != null && view.getVisibility() != visible){
            view.setVisibility(visible);
        }
    }

	@Override
	public void updateNavigationBarStyle(NavigationBar navigationBar, int i) {
		navigationBar.setNavigationIconRes(R.drawable.ic_close_white);
		navigationBar.setTitleRes(R.string.record_some_bills);
		navigationBar.inflateMenus(new int[]{R.menu.menu_save});
	}

	@Override
	public boolean onItemSelectListener(int id) {

		// The save item triggers the presenter and any other id goes to the base handler; the
		// event is reported as handled in both cases.
		switch (id){
			case R.id.action_sure:{
				mPresenter.saveBills();
			} break;
			default:
            super.onItemSelectListener(id);
        }
		return true;
	}

	/**
	 * 显示列表Dialog
	 */
	@Override
	public void showMaterialDialog(final int position) {

		// Choosing any entry in the list removes the bill at the given position, whatever "which"
		// is. The dismiss listener does nothing.
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		builder.title(R.string.label_please_choose)
				.items(R.array.items_alter_and_delte)
				.itemsCallback(new MaterialDialog.ListCallback() {
					@Override public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
						mPresenter.removeBillAt(position);
					}
				});
		// show() builds and displays the dialog in one step and returns it, so the dismiss
		// listener is attached after the dialog is already visible.
		MaterialDialog materialDialog = builder.show();
		materialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});

	}

	@Override
	public void recycleViewSetAdapter() {
		// Depends on the presenter created in onCreate, since the adapter comes from
		// mPresenter.getAdapter2().
		RecyclerView recycleView = getView(R.id.rlv_datalist);
		recycleView.setLayoutManager(new LinearLayoutManager(this));
		recycleView.setAdapter(mPresenter.getAdapter2());
	}

	@Override
	public void finishActivity() {
		finish();
	}

	@Override
	protected Base.TransitionMode getOverridePendingTransitionMode() {
		// The screen enters and leaves with the bottom transition mode from Base.
		return Base.TransitionMode.BOTTOM;
	}
}
