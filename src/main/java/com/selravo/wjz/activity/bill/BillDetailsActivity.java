/*
 * The bill page is the view side of a presenter pair. onCreate picks a BillPresenter from the
 * intent, connects the optional budget view-model and the photo grid, then lets the presenter fill
 * the page through the BillDetailsActivityView methods. Debit-credit books use a different layout,
 * so most helpers look views up by id and silently skip ids the current layout lacks. The photo
 * grid holds up to three photos plus an "add" tile, and every photo change goes back through
 * loadImages. Dialog buttons and clicks are routed back to the presenter: confirmations through
 * onPageScrolled with a code, and exchange-rate buttons through onViewClick.
 */
package com.selravo.wjz.activity.bill;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.budget.base.BudgetDisplayConstract;
import com.selravo.wjz.budget.vm.CatelogBudgetVM;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.BillAddHandworkPresenter;
import com.selravo.wjz.mvp.presenter.BillEditPresenter;
import com.selravo.wjz.mvp.presenter.BillOperatePresenter;
import com.selravo.wjz.mvp.presenter.BillPresenter;
import com.selravo.wjz.mvp.presenter.BillTextPresenter;
import com.selravo.wjz.mvp.presenter.BillVoicePresenter;
import com.selravo.wjz.mvp.presenter.DebitCrebitAddBillPresenter;
import com.selravo.wjz.mvp.presenter.DebitCrebitAddSheetChildPresenter;
import com.selravo.wjz.mvp.presenter.DebitCrebitEditBillPresenter;
import com.selravo.wjz.mvp.view.BillDetailsActivityView;
import com.selravo.wjz.picker.adapter.GridImageAdapter;
import com.selravo.wjz.picker.bean.IViewItem;
import com.selravo.wjz.picker.bean.PhotoAddEntity;
import com.selravo.wjz.picker.bean.PhotoEntity;
import com.selravo.wjz.ui.view.AutoTextSizeEditTextLayout;
import com.lanrovan.wjz.tool.KeyboardUtil;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The record page of one bill: a new bill by hand, by text or by voice, an existing bill to edit
 * or delete, and the bills of a borrowing book. "bill_operate_type" picks the presenter: 0 by hand,
 * 1 voice, 2 and -3 text, -1 existing bill, -4 new borrowing; the bill comes in "RespText2Bill".
 */
public class BillDetailsActivity extends BaseSwipeBackActivity implements BillDetailsActivityView,
        GridImageAdapter.OnPhotoItemClickListener<IViewItem> {
    /**
     * Never assigned in this class; onCreate wires the budget view-model only when mBudgetView is
     * non-null.
     */
    BudgetDisplayConstract.BudgetDisplayPresenter mBudgetPresenter;
    BudgetDisplayConstract.BudgetDisplayView mBudgetView;

    private BillPresenter mPresenter;
    private CatelogBudgetVM mCatelogBudgetVM;
    private GridImageAdapter mPhotoAdapter;
    private MaterialDialog mDialog;
    private View mDialogView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the injected fields are already set while the base class
        // creates the page.
        MyApplication.getComponent().inject(this);
        super.onCreate(savedInstanceState);
        // The presenter is created only after super.onCreate, so it is null during the base setup.
        // With no extra the type is 0, which gives the by-hand presenter, or
        // DebitCrebitAddBillPresenter when the current template id is 6.
        mPresenter = createPresenter(getIntent().getIntExtra("bill_operate_type", 0));
        if (mBudgetView != null) {
            mCatelogBudgetVM = new CatelogBudgetVM(this);
            mBudgetView.attachCatelogBudgetVM(mCatelogBudgetVM);
            mPresenter.setCatelogBudgetVM(mCatelogBudgetVM);
            mPresenter.setBudgetPresenter(mBudgetPresenter);
        }
        initPhotoList();
        setPresenter(mPresenter);
        if (getNavigationBar() != null) {
            mPresenter.onNavigationBarChanged(getNavigationBar(), 0);
        }
        mPresenter.reload();
        mPresenter.onPageReady();
    }

    /**
     * Read both here and in getContentView, so the layout and the presenter agree as long as the
     * current template does not change in between; a null template counts as false.
     */
    private static boolean isDebitCreditBook() {
        SheetTempleteDb templete = PresenterController.getInstance().getCurrentTemplete();
        return templete != null && templete.getId() == 6L;
    }

    /**
     * Type -4 always gets DebitCrebitAddSheetChildPresenter whatever the book is, and any unlisted
     * value, for example 5, falls through to the add-bill presenters.
     */
    private BillPresenter createPresenter(int operateType) {
        boolean debitCredit = isDebitCreditBook();
        switch (operateType) {
            case -1:
                return debitCredit ? new DebitCrebitEditBillPresenter(this) : new BillEditPresenter(this);
            case -4:
                return new DebitCrebitAddSheetChildPresenter(this);
            case 1:
                return new BillVoicePresenter(this);
            case 2:
            case -3:
                return new BillTextPresenter(this);
            default:
                return debitCredit ? new DebitCrebitAddBillPresenter(this) : new BillAddHandworkPresenter(this);
        }
    }

    /** 0 by hand, 2 voice, 4 text: the page kinds the statistics name. */
    public int getPageTitleType() {
        switch (getIntent().getIntExtra("bill_operate_type", 0)) {
            case 1:
                return 2;
            case 2:
            case -3:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * When the layout has no rv_photo_select, mPhotoAdapter stays null and getCurrentPhotoList
     * returns an empty list. Otherwise the grid has four columns and is seeded with just the add
     * tile and the hint.
     */
    private void initPhotoList() {
        RecyclerView photoList = getView(R.id.rv_photo_select);
        if (photoList == null) {
            return;
        }
        photoList.setLayoutManager(new GridLayoutManager(this, 4));
        mPhotoAdapter = new GridImageAdapter(this, null, this, null);
        photoList.setAdapter(mPhotoAdapter);
        loadImages(null, false);
    }

    @Override
    protected int getContentView() {
        return isDebitCreditBook() ? R.layout.activity_debit_credit_detail : R.layout.activity_bill_details;
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        // Falls back to the base transition while mPresenter is still null, that is, before
        // onCreate has created it.
        return mPresenter != null ? mPresenter.getTransitionMode() : super.getOverridePendingTransitionMode();
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int i) {
        if (mPresenter != null) {
            mPresenter.onNavigationBarChanged(navigationBar, i);
        }
    }

    @Override
    public boolean onItemSelectListener(int id) {
        // The presenter gets the first chance at the navigation item; returning true stops the
        // base handling.
        if (mPresenter != null && mPresenter.isInterceptBack(id)) {
            return true;
        }
        return super.onItemSelectListener(id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only BillOperatePresenter subclasses can take the key; when one returns true the key
        // never reaches the base class.
        if (mPresenter instanceof BillOperatePresenter && ((BillOperatePresenter) mPresenter).onKeyBack(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onPauseHook();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches only when onCreate attached, mirroring the mBudgetView check there.
        if (mBudgetView != null && mCatelogBudgetVM != null) {
            mBudgetView.detachCatelogBudgetVM(mCatelogBudgetVM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPresenter instanceof BillOperatePresenter) {
            ((BillOperatePresenter) mPresenter).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPresenter.onPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public <T extends View> T getView(int resId) {
        // Unchecked cast: a missing id gives null, and a view of another type throws
        // ClassCastException at the caller's assignment.
        return (T) findViewById(resId);
    }

    @Override
    public void setText(int id, CharSequence charSequence) {
        // Missing ids and non-TextViews are ignored; EditText is a TextView, so it is covered.
        View view = getView(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(charSequence);
        }
    }

    @Override
    public void setHint(int id, String str) {
        View view = getView(id);
        if (view instanceof TextView) {
            ((TextView) view).setHint(str);
        }
    }

    @Override
    public void setTranslationX(float x) {
        View scroll = getView(R.id.v_scroll);
        if (scroll != null) {
            scroll.setTranslationX(x);
        }
    }

    @Override
    public void setImageLongClick() {
        View photo = getView(R.id.iv_photo_logo);
        if (photo != null) {
            // Opens the chooser at index photo-count, which is one past the last photo, so the
            // dialog offers no delete entry.
            photo.setOnLongClickListener(v -> {
                showSelectedPictureDialog(getCurrentPhotoList().size());
                return true;
            });
        }
    }

    @Override
    public void hideInput() {
        KeyboardUtil.hideKeyboard(this, getCurrentFocus());
    }

    @Override
    public void setCategoryStyle(int categoryColor, int categoryDrawableResource, boolean isMulit) {
        TextView cash = getView(R.id.tv_cash);
        TextView income = getView(R.id.tv_income);
        if (cash != null && income != null) {
            // isMulit true selects tv_income and false selects tv_cash; the colour and drawable
            // arguments do not reach any view here.
            cash.setSelected(!isMulit);
            income.setSelected(isMulit);
        }
    }

    @Override
    public ViewPager getViewPager() {
        return getView(R.id.vp_catelog);
    }

    @Override
    public List<PhotoEntity> getCurrentPhotoList() {
        return mPhotoAdapter != null ? mPhotoAdapter.getPhotos() : new ArrayList<PhotoEntity>();
    }

    @Override
    public void setCurrentItem(int position) {
        ViewPager pager = getViewPager();
        if (pager != null) {
            pager.setCurrentItem(position);
        }
    }

    @Override
    public void notifyPhotoDelete(int position) {
        // An out-of-range position leaves the list unchanged, but the grid is still rebuilt. For
        // example, [a, b, c] with position 1 becomes [a, c] plus the add tile.
        List<String> urls = mPhotoAdapter.getImageUrls();
        if (position >= 0 && position < urls.size()) {
            urls.remove(position);
        }
        loadImages(urls, false);
    }

    @Override
    public void showSelectedPictureDialog(final int position) {
        // The slot is stored on the presenter before the dialog opens, so onRequestCode(which)
        // knows which photo it acts on. The item order is album 0, camera 1, delete 2.
        mPresenter.setSelectedIndex(position);
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.choose_from_album));
        items.add(getString(R.string.take_photo));
        // Delete is offered only for an existing photo: with 2 photos, position 0 shows three
        // entries and position 2 shows two.
        if (position < getCurrentPhotoList().size()) {
            items.add(getString(R.string.delete_photo));
        }
        new MaterialDialog.Builder(this).items(items)
                .itemsCallback((dialog, itemView, which, text) -> mPresenter.onRequestCode(which)).show();
    }

    @Override
    public void showPhotoHint() {
        setHint(R.id.tv_photo, getString(R.string.upload_picture_or_take_photo));
    }

    /**
     * Rebuilds the whole grid from paths. The add tile appears only while there are fewer than
     * three items, and tv_photo is cleared, so the hint shows only when the add tile is the sole
     * item.
     */
    @Override
    public void loadImages(List<String> photoPaths, boolean isPickerImages) {
        List<IViewItem> items = new ArrayList<>();
        if (photoPaths != null) {
            for (String path : photoPaths) {
                items.add(new PhotoEntity(path));
            }
        }
        // Older photos missing from the picked list are each inserted at the front while the total
        // stays under 3. For example, old [a, b] and picked [c] give [a, c], then [b, a, c].
        if (isPickerImages) {
            for (PhotoEntity old : getCurrentPhotoList()) {
                if (items.size() < 3 && !photoPaths.contains(old.getImageUrl())) {
                    items.add(0, old);
                }
            }
        }
        if (items.size() < 3) {
            items.add(new PhotoAddEntity());
        }
        if (mPhotoAdapter != null) {
            mPhotoAdapter.setItems(items);
        }
        setText(R.id.tv_photo, "");
        if (items.size() == 1) {
            showPhotoHint();
        }
    }

    @Override
    public void loadImage(String photoPath, int lastRes) {
        // A valid lastRes replaces that slot. Any other value appends only while there are fewer
        // than 3 photos, so a fourth photo is dropped and the grid is simply redrawn.
        List<String> urls = mPhotoAdapter.getImageUrls();
        if (lastRes >= 0 && lastRes < urls.size()) {
            urls.set(lastRes, photoPath);
        } else if (urls.size() < 3) {
            urls.add(photoPath);
        }
        loadImages(urls, false);
    }

    @Override
    public void loadImage(String photoPath) {
        // Passing -1 means there is no slot to replace, so the photo is appended if there is room.
        loadImage(photoPath, -1);
    }

    @Override
    public void onItemClick(IViewItem item, List<IViewItem> list, int position) {
        if (mPresenter instanceof BillOperatePresenter) {
            ((BillOperatePresenter) mPresenter).onViewItemClick(null, item instanceof PhotoEntity ? position : getCurrentPhotoList().size());
        }
    }

    @Override
    public void onItemLongClick(IViewItem item, List<IViewItem> list, int position) {
    }

    /**
     * Only the positive button has a callback; cancel just closes the dialog.
     */
    private void showConfirm(String content, MaterialDialog.SingleButtonCallback onPositive) {
        new MaterialDialog.Builder(this).content(content).positiveText(R.string.sure)
                .negativeText(R.string.cancel).onPositive(onPositive).show();
    }

    @Override
    public void showDeleteDialog() {
        showConfirm(getString(R.string.sure_delete_bill), (dialog, which) -> mPresenter.onTabChanged(-1, 0));
    }

    @Override
    public void showLoadingDialog() {
        showLoadingView(false);
    }

    @Override
    public void hideLoadingDialog() {
        hideLoadingView(true);
    }

    @Override
    public void showDeletePayChannelItemsDialog() {
        // Same presenter entry as showDialog's positive button, with 3 as the buttons code; the
        // member dialog uses 4, so the second argument tells the presenter which confirmation
        // fired.
        showConfirm(getString(R.string.sure_delete_pay_channel), (dialog, which) -> mPresenter.onPageScrolled(0, 3));
    }

    @Override
    public void showDeleteMemberItemsDialog() {
        showConfirm(getString(R.string.sure_delete_member), (dialog, which) -> mPresenter.onPageScrolled(0, 4));
    }

    @Override
    public void initBillOperateStyle(BillOperatePresenter billOperatePresenter) {
        AutoTextSizeEditTextLayout amountView = getView(R.id.et_cost);
        if (amountView != null) {
            // The amount layout and the remark share the presenter's touch listener. Focus and
            // click on the inner EditText go to the presenter, and a click opens its keyboard.
            amountView.setOnTouchListener(billOperatePresenter.focusableTouchListener);
            amountView.getEditText().setOnFocusChangeListener(billOperatePresenter.amountFocusListener);
            amountView.getEditText().setOnClickListener(v -> billOperatePresenter.showKeyBoard());
        }
        View remark = getView(R.id.et_remark);
        if (remark != null) {
            remark.setOnTouchListener(billOperatePresenter.focusableTouchListener);
        }
    }

    @Override
    public void setViewTextColor(int id, int color) {
        View view = getView(id);
        // color must be a colour resource id, not an ARGB value; it is resolved before the view
        // check, so a bad id throws even when the view is missing.
        int value = ContextCompat.getColor(this, color);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(value);
        } else if (view instanceof AutoTextSizeEditTextLayout) {
            ((AutoTextSizeEditTextLayout) view).setTextColor(value);
        }
    }

    @Override
    public void setAddBillReimbursingDrawable() {
        // Text resource 0 leaves the label empty, and false clears the selected state.
        setReimbursing(0, R.drawable.ripple_click_bg_white_gray_border_stroke_4radius, R.color.color_999999, false);
    }

    @Override
    public void setUniteStyle() {
        setVisible(R.id.ll_bottom, View.GONE);
    }

    @Override
    public void setExpandViewHeight(int height) {
        // The height is in pixels and replaces the pager's layout height outright.
        View pager = getViewPager();
        if (pager != null) {
            ViewGroup.LayoutParams params = pager.getLayoutParams();
            params.height = height;
            pager.setLayoutParams(params);
        }
    }

    @Override
    public void setVisible(int viewId, int visible) {
        View view = getView(viewId);
        if (view != null) {
            view.setVisibility(visible);
        }
    }

    @Override
    public void expandAnimation(int length, boolean state) {
        // Jumps straight between length and 0 pixels; nothing is animated.
        setExpandViewHeight(state ? length : 0);
    }

    @Override
    public void createAnimation(ImageView arrowImageView, TextView moreItemTextView) {
        if (arrowImageView != null) {
            // Grows to 120% about the view's centre for 150 ms, then reverses once, so the arrow
            // pulses for about 300 ms and ends at normal size.
            ScaleAnimation scale = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, arrowImageView.getWidth() / 2f, arrowImageView.getHeight() / 2f);
            scale.setDuration(150);
            scale.setRepeatCount(1);
            scale.setRepeatMode(ScaleAnimation.REVERSE);
            arrowImageView.startAnimation(scale);
        }
    }

    @Override
    public void hideDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            // Cleared so that a later hideDialog call does nothing.
            mDialog = null;
        }
    }

    @Override
    public void showDialog(int dialogType, String context, int positive, int navtive, int buttons) {
        // A 0 resource for the title, positive or negative text leaves that part out. For example,
        // showDialog(0, msg, R.string.sure, 0, 3) shows one button whose confirm calls
        // onPageScrolled(0, 3), the same as the pay-channel deletion.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this).content(context);
        if (dialogType != 0) {
            builder.title(dialogType);
        }
        if (positive != 0) {
            builder.positiveText(positive).onPositive((dialog, which) -> mPresenter.onPageScrolled(0, buttons));
        }
        if (navtive != 0) {
            builder.negativeText(navtive);
        }
        mDialog = builder.show();
    }

    @Override
    public void costInputReuqestFource() {
        AutoTextSizeEditTextLayout amountView = getView(R.id.et_cost);
        if (amountView != null) {
            amountView.getEditText().requestFocus();
        }
    }

    @Override
    public void changeCostLayout(boolean isCostLayout) {
        setVisible(R.id.ll_cash, isCostLayout ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setReimbursing(int textRes, int bgRes, int colorRes, boolean state) {
        TextView view = getView(R.id.tv_reimbursing);
        if (view == null) {
            return;
        }
        // Text 0 gives an empty label; colorRes must be a colour resource id.
        view.setText(textRes != 0 ? getString(textRes) : "");
        view.setBackgroundResource(bgRes);
        view.setTextColor(ContextCompat.getColor(this, colorRes));
        view.setSelected(state);
    }

    @Override
    public void showDetailTimeDialog(Calendar calendar) {
        if (mPresenter instanceof TimePickerDialog.OnTimeSetListener) {
            // Only presenters that implement OnTimeSetListener get the picker. It opens in 24-hour
            // mode at the calendar's hour and minute, and the chosen time goes straight to the
            // presenter.
            TimePickerDialog.newInstance((TimePickerDialog.OnTimeSetListener) mPresenter,
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true)
                    .show(getFragmentManager(), "bill_time");
        }
    }

    @Override
    public View getDialogView() {
        // Returns the last custom view, which survives hideDialog because only mDialog is cleared.
        return mDialogView;
    }

    @Override
    public void showCustomViewDialog(View view, int height) {
        // Dismisses any current dialog first so that mDialog tracks a single dialog; the second
        // customView argument keeps the view out of a scroll wrapper.
        hideDialog();
        mDialogView = view;
        mDialog = new MaterialDialog.Builder(this).customView(view, false).show();
    }

    @Override
    public View getSetExchangeView(String title, String desc, String value, String rate) {
        // The arguments map across the views: title goes to et_right, value to et_left, desc to
        // tv_left_currency and rate to tv_right_currency.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_set_exchange, null);
        ((TextView) view.findViewById(R.id.tv_right_currency)).setText(rate);
        ((TextView) view.findViewById(R.id.tv_left_currency)).setText(desc);
        ((EditText) view.findViewById(R.id.et_right)).setText(title);
        ((EditText) view.findViewById(R.id.et_left)).setText(value);
        // All three controls go to onViewClick with the clicked view, so the presenter tells them
        // apart by view id.
        View.OnClickListener click = v -> mPresenter.onViewClick(v);
        view.findViewById(R.id.tv_set_exchange).setOnClickListener(click);
        view.findViewById(R.id.iv_close).setOnClickListener(click);
        view.findViewById(R.id.iv_change).setOnClickListener(click);
        return view;
    }
}
