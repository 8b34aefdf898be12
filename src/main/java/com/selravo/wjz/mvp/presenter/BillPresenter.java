/*
 * Base presenter for the bill details screen. The constructor reads the bill and flags from the
 * activity's intent extras and builds a BillDetailsActivityModel. It decides between income and
 * expense, then stores a string snapshot of key fields in copyModel. onCreate binds the layout
 * through data binding, bindViews fills category, address, remark, image and color state, and the
 * category budget is requested through a separately set budget presenter. It also plays the bill's
 * sound clip, downloading it first when no local file exists and resuming in onFinish. Many click
 * and lifecycle hooks are empty and many queries return fixed defaults, all overridable.
 */
package com.selravo.wjz.mvp.presenter;

import android.databinding.DataBindingUtil;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.api.imp.ApiInterface;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.api.download.DownloadCallback;
import com.selravo.wjz.api.util.OkHttpUtil;
import com.selravo.wjz.budget.base.BudgetDisplayConstract;
import com.selravo.wjz.budget.entity.param.CatelogQueryParams;
import com.selravo.wjz.budget.vm.CatelogBudgetVM;
import com.selravo.wjz.databinding.ActivityBillDetailsBinding;
import com.selravo.wjz.db.service.UserSheetShareService;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.http.ImageOptionUtil;
import com.selravo.wjz.logic.BillHelper;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.model.BillDetailActivityCopyModel;
import com.selravo.wjz.mvp.model.BillDetailsActivityModel;
import com.selravo.wjz.mvp.view.BillDetailsActivityView;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.utils.AudioUtil;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.PathUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class BillPresenter extends BasePresenter<BillDetailsActivityView, BillDetailsActivityModel> implements DownloadCallback {
    /**
     * String snapshot of key model fields, filled at the end of initData after the direction has
     * been settled.
     */
    protected BillDetailActivityCopyModel copyModel = new BillDetailActivityCopyModel();
    private CatelogBudgetVM catelogBudgetVM;
    private BudgetDisplayConstract.BudgetDisplayPresenter budgetPresenter;
    protected boolean editable = false;
    protected boolean isIncome;
    protected boolean isExample;
    protected boolean isPointEvent;
    private MediaPlayer mediaPlayer;
    /**
     * Stored for callers through setSelectedIndex and getSelectedIndex; this class does not read
     * it itself.
     */
    private int selectedIndex;

    /**
     * initData runs inside the constructor, so the view must already be a BillDetailsActivity
     * whose intent extras hold a VUserBill under "RespText2Bill".
     */
    public BillPresenter(BillDetailsActivityView view) {
        super(view);
        initData();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    protected Base getActivity() {
        return this.getDetailsActivity();
    }

    protected BillDetailsActivity getDetailsActivity() {
        return ((BillDetailsActivity) getView());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SheetTempleteDb sheetTemplete = PresenterController.getInstance().getCurrentTemplete();
        if (sheetTemplete == null || sheetTemplete.getId() != 6L) {
            ActivityBillDetailsBinding binding = DataBindingUtil.bind(getView().getView(R.id.rl_content));
            binding.setPresenter(this);
            binding.setBillDetailsModel(this.getViewModel());
            binding.setCatelogVm(this.getCatelogBudgetVM());
        }
    }

    protected CatelogBudgetVM getCatelogBudgetVM() {
        return catelogBudgetVM;
    }

    public void setCatelogBudgetVM(CatelogBudgetVM katelogBudgetVM) {
        this.catelogBudgetVM = katelogBudgetVM;
    }

    public void setBudgetPresenter(BudgetDisplayConstract.BudgetDisplayPresenter budgetPresenter) {
        this.budgetPresenter = budgetPresenter;
    }

    public void refreshCatelogBudget() {
        if (catelogBudgetVM != null) {
            catelogBudgetVM.reset();
        }
    }

    @Override
    public void onDestory() {
        super.onDestory();

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    public void reload() {
        bindViews();
    }

    /**
     * True only when getBaoxiaoType2() is not 0 and the content text is non-empty. With the
     * default of -100 here, only the content matters.
     */
    public boolean isContentValid() {
        return !(getBaoxiaoType2() == 0 || !StringUtil.isNotEmpty(getViewModel().content.get()));
    }

    protected boolean shouldShowDelete() {
        return false;
    }

    public void onViewClick(View v) {
    }

    public void onPoiClick() {
    }

    public void onShow() {
    }

    @Override
    public void onNavigationBarChanged(NavigationBar bar, int paramPageIndex) {
        if (getViewModel().uid.get() != UserInfoUtil.getInstance().getUid()) {
            UserSheetShareDb userSheetShareDb = UserSheetShareService.getInstance().findBySheetAndUid(getSheetId(), getViewModel().uid.get());
            if (userSheetShareDb != null)
                bar.setTitle(userSheetShareDb.getUser_nick());
            else
                bar.setTitleResource(R.string.unite_bill);
        }
        bar.setNavigationIcon(R.drawable.ic_back_white);
    }

    public boolean isInterceptBack(int index) {
        return false;
    }

    /**
     * Exits early with no category, or when the current sheet belongs to someone other than the
     * logged-in user. A bill time outside the budget window resets the budget VM instead of
     * querying. Otherwise it sends the bill's owner, sheet, child sheet, category and formatted
     * budget period to the budget presenter.
     */
    public void loadCatelogBudget(VUserBill model) {
        if (model == null || budgetPresenter == null) return;
        long catelog = model.catelog1.get();
        long time = model.cash_timestamp.get();
        long sheetId = model.user_sheet_id.get();
        long sheetChildId = model.user_sheet_child_id.get();
        long uid = model.uid.get();
        long curUid = PresenterController.getInstance().getCurrentSheet().getUid();
        if (catelog == 0) return;
        if (curUid != UserInfoUtil.getInstance().getUid()) return;
        long startTime = DateHelper.getBudgetStartTime();
        long endTime = DateHelper.getBudgetEndTime();
        if (time < startTime || time > endTime) {
            refreshCatelogBudget();

            return;
        }
        String budgetTime = DateHelper.formatBudgetTime(time);
        CatelogQueryParams params = new CatelogQueryParams();
        params.uid = uid;
        params.budget_time = budgetTime;
        params.user_sheet_child_id = sheetChildId;
        params.user_sheet_id = sheetId;
        params.catelog_id = catelog;
        budgetPresenter.getCatelogBudget(params);
    }

    @Override
    public void setViewModel(final BillDetailsActivityModel model) {
        super.setViewModel(model);
        final BillDetailsActivityModel model1 = getViewModel();
        if (model1 != null) {
            model1.setOnTimeChangeListener(new VUserBill.OnTimeChangeListener() {
                @Override
                public void onTimeChanged(long time) {
                    loadCatelogBudget(model1);
                }
            });
        }
    }

    public boolean hasPicture() {
        return StringUtil.isNotEmpty(getViewModel().picfile.get());
    }

    /**
     * Both delete flags take shouldShowDelete(), which is false here. For getBaoxiaoType2() of -4
     * or 3 the income flag comes from the "is_income" extra; otherwise BillHelper derives it from
     * the sheet and category. Income forces direction to 1 before the snapshot.
     */
    void initData() {
        Bundle ex = this.getDetailsActivity().getIntent().getExtras();
        VUserBill vUserBill = (VUserBill) ex.get("RespText2Bill");
        this.isExample = ex.getBoolean("Example_new", false);
        this.isPointEvent = ex.getBoolean("intent_is_point_event", false);

        vUserBill.isDelPoiVisible.set(shouldShowDelete());
        vUserBill.isEdit.set(shouldShowDelete());
        BillDetailsActivityModel billDetailsActivityModel = new BillDetailsActivityModel().assignment(vUserBill);
        loadCatelogBudget(vUserBill);
        billDetailsActivityModel.activityInitData(ex, this.getDetailsActivity());
        this.setViewModel(billDetailsActivityModel);
        if (getBaoxiaoType2() == -4
                || getBaoxiaoType2() == 3) {
            this.isIncome = ex.getBoolean("is_income");
        } else {
            this.isIncome = BillHelper.isIncomeById(getViewModel().user_sheet_id.get(), getViewModel().catelog1.get());
        }
        if (isIncome) {
            getViewModel().direction.set((short) 1);
        }
        fillCopyModel(copyModel);
    }

    protected void fillCopyModel(BillDetailActivityCopyModel copyModel) {
        copyModel.setAmmount(String.valueOf(getViewModel().ammount.get()));
        copyModel.setBaoxiao_allow(String.valueOf(getViewModel().baoxiao_allow.get()));
        copyModel.setCurrency(String.valueOf(getViewModel().getCurrency()));
        copyModel.setCash(String.valueOf(getViewModel().getCash()));
        copyModel.setCash_timestamp(String.valueOf(getViewModel().cash_timestamp.get()));
        copyModel.setCatelog1(String.valueOf(getViewModel().catelog1.get()));
        copyModel.setDirection(String.valueOf(getViewModel().direction.get()));
        copyModel.setExchange(String.valueOf(getViewModel().exchange.get()));
        copyModel.setUser_member_id(String.valueOf(getViewModel().user_member_id.get()));
        copyModel.setUser_pay_channel_id(String.valueOf(getViewModel().user_pay_channel_id.get()));
    }

    /**
     * Steps run in order: member hint, category icon and name (which also reloads the budget),
     * address visibility, remark and images for existing bills only, then direction colors and
     * unite style.
     */
    void bindViews() {
        updateMemberHint();

        if (getViewModel().catelog1.get() != 0) {
            UserSheetCatalogDb catalogDb = BillHelper.getCatalog(getViewModel().user_sheet_id.get(), getViewModel().catelog1.get());
            if (catalogDb != null) {
                ((ImageView) getView().getView(R.id.iv_category)).setImageResource(BillHelper.getCategoryIconRes(catalogDb.getIcon_code()));
                getViewModel().catelogName.set(catalogDb.getName());
                loadCatelogBudget(getViewModel());
            }
        }
        // The address shows only when the show-address flag is 1, the poi text is non-empty and it
        // is not the "address is not visible" placeholder string.
        getViewModel().isPoiVisible.set(getViewModel().getShowAddress() == 1 &&
                StringUtil.isNotEmpty(getViewModel().poi.get()) &&
                !getViewModel().poi.get().equals(getDetailsActivity().getString(R.string.address_is_not_visible)));
        if (!isNewBill()) {
            loadRemarkAndImages();
        }

        updateDirectionStyle(this.isIncome);
        updateUniteStyle();
    }

    protected void updateMemberHint() {
        String start = String.format(getDetailsActivity().getString(R.string.format_select_member), getViewModel().chooseMember.get());
        ((TextView) (getView().getView(R.id.tv_member))).setHint(start);
    }

    /**
     * Default of -100 matches none of the values checked elsewhere (0, -1, -4, 3), so every one of
     * those branches takes its fallback.
     */
    public int getBaoxiaoType2() {
        return -100;
    }

    public boolean isSoundPlaying() {
        return false;
    }

    public void onCancelClick(View view) {
    }

    public void onConfirmClick(View view) {
    }

    public void onDelPoiClick(){
    }

    public void onDateClick() {
    }

    public void onTimeClick() {
    }

    /**
     * The result of isInterceptBack is ignored here.
     */
    public void onDeleteClick() {
        isInterceptBack(R.id.action_delete);
    }

    public void onCatelogClick() {
        expandCategoryPanel();
    }

    public void expandCategoryPanel() {
    }

    public void onPayChannelClick() {
    }

    public void onPayChannelLayoutClick() {
    }

    public void onRemindClick() {
        openNoticeAdd();
    }

    public void openNoticeAdd() {
        onShow();
    }

    public void onSoundClick(View view) {
        togglePlayer(view);
    }

    public void onCurrencyClick(View view, int type) {
        onViewClick(view);
    }

    public boolean isTimeVisible() {
        return true;
    }

    public int getType() {
        return isIncome ? 1 : 0;
    }

    public boolean isBottomBarVisible() {
        return true;
    }

    public void setSelectedIndexHook(int index) {
    }

    public void onViewItemClick(View view, int position) {
    }

    public void onPhotoClick() {
    }

    public void onRemarkChanged() {
    }

    public void onSaveClick() {
    }

    public void onMemberClick() {
    }

    /**
     * When there are no pictures the photo hint is shown instead of loading images.
     */
    private void loadRemarkAndImages() {
        if (StringUtil.isNotEmpty(getViewModel().remark.get()))
            getView().setText(R.id.et_remark, getViewModel().remark.get());
        if (StringUtil.isNotEmpty(getViewModel().picfile.get())) {
            List<String> path = getViewModel().getFilePathList();
            for (int i = 0; i < path.size(); i++) {
                path.set(i, new File(path.get(i).replace("file://", "")).exists()
                        ? path.get(i) : path.get(i));
            }
            getView().loadImages(path, false);
        } else {
            getView().showPhotoHint();
        }
    }

    /**
     * Income uses the green color, direction 1 and a hidden pay-channel row. Expense uses the red
     * theme color, direction 0 and a visible pay channel, and sets reimbursement state only when
     * getBaoxiaoType() is 1. The remark hint and the amount and unit colors are set in both cases.
     */
    protected void updateDirectionStyle(boolean isIncome) {
        int style_color;
        if (isIncome) {
            style_color = R.color.color_40c1aa;
            getViewModel().direction.set((short) 1);
            getViewModel().isPayChannelVisible.set(false);
            onIncomeStyle();
        } else {
            style_color = R.color.theme_red_color;
            getViewModel().direction.set((short) 0);
            getViewModel().isPayChannelVisible.set(true);
            if (getViewModel().getBaoxiaoType() == 1) {
                setReimbursementState(getViewModel().baoxiao_allow.get(),
                        getViewModel().baoxiao_had.get());
            }
            onExpenseStyle();
        }

        getView().setHint(R.id.et_remark, getDetailsActivity().getString(R.string.cash_remark));
        getView().setViewTextColor(R.id.et_cost, style_color);
        getView().setViewTextColor(R.id.tv_current_unit, style_color);
    }

    protected void onIncomeStyle() {
    }

    protected void onExpenseStyle() {
    }

    /**
     * setUniteStyle is called only while isUniteStyle() returns false, which is the default here.
     */
    void updateUniteStyle() {
        if (isUniteStyle()) return;
        getView().setUniteStyle();
    }

    /**
     * Each call flips the view's selected state. Selecting it releases any previous player and
     * builds a new one. A local file is prepared synchronously from its file descriptor. A missing
     * file is downloaded to the same path with this presenter as callback, and onFinish prepares
     * it. Deselecting releases the player. Any exception is printed and not rethrown.
     */
    public void togglePlayer(View view) {
        try {
            view.setSelected(!view.isSelected());
            if (view.isSelected()) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                String path = PathUtil.getInstance().getSoundFilePath(this.getViewModel().soundPath.get());
                if (new File(path).exists()) {
                    FileInputStream fileInputStream = new FileInputStream(path);
                    mediaPlayer.setDataSource(fileInputStream.getFD());
                    mediaPlayer.prepare();
                } else {
                    OkHttpUtil.download(ApiInterface.debugHost("https://soundfiles.example/" + this.getViewModel().soundPath.get()), path, this);
                    getDetailsActivity().showLoadingView(false);
                }
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        AudioUtil.setPlaying(BillPresenter.this.getDetailsActivity(), true);
                        mp.start();
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Resets the play button and the global playing flag once the clip ends.
                        getView().getView(R.id.iv_player).setSelected(false);
                        AudioUtil.setPlaying(BillPresenter.this.getDetailsActivity(), false);
                    }
                });
            } else {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the combined day and detail time as HHmmssSSS and rejects it if it contains either
     * pattern. Example: a time of 00:00:00.000 formats to "000000000", so this returns false.
     */
    public boolean isTimeValid() {
        long date = getViewModel().day_time.get();
        String time = DateHelper.format(date + getViewModel().detail_time.get(), "HHmmssSSS");
        if (time.contains("000000000") || time.contains("082000000")) {
            return false;
        }
        return true;
    }


    /**
     * The allow value is always stored. For 0, the had flag resets to 0 and the label depends on
     * whether getBaoxiaoType2() is -1. For 1, the had flag and the have/need label are applied
     * only when getBaoxiaoType2() is -1; otherwise a red border is shown with the last flag true.
     * Any other allow value leaves the view unchanged.
     */
    private void setReimbursementState(int baoxiaoAllow, short baoxiaoHad) {
        getViewModel().baoxiao_allow.set(baoxiaoAllow);
        switch (baoxiaoAllow) {
            case 0:
                getViewModel().baoxiao_had.set((short) 0);
                if (getBaoxiaoType2() == -1) {
                    getView().setReimbursing(R.string.need_not_reimbursing, R.drawable.ripple_click_bg_gray_stroke_4radius, R.color.white, false);
                } else {
                    getView().setReimbursing(0, R.drawable.ripple_click_bg_white_gray_border_stroke_4radius, R.color.color_999999, false);
                }
                break;
            case 1:
                if (getBaoxiaoType2() == -1) {
                    getViewModel().baoxiao_had.set(baoxiaoHad);
                    if (baoxiaoHad == 1) {
                        getView().setReimbursing(R.string.have_reimbursing, R.drawable.ripple_click_bg_white_green_border_stroke_4radius, R.color.color_40c1aa, false);
                    } else {
                        getView().setReimbursing(R.string.need_reimbursing, R.drawable.ripple_click_bg_white_red_border_stroke_4radius, R.color.theme_red_color, false);
                    }
                } else {
                    getView().setReimbursing(0, R.drawable.ripple_click_bg_white_red_border_stroke_4radius, R.color.theme_red_color, true);
                }
                break;
        }
    }

    /**
     * For income the indicator shifts by half the title width (integer division: 301 becomes 150)
     * and page 1 is selected. For expense it returns to 0 and the theme color goes to the other
     * side of setCategoryStyle.
     */
    protected void updateCategoryStyle() {
        int itemWidth = getView().getView(R.id.rl_catelog_title).getWidth();
        if (isIncome) {
            getView().getView(R.id.v_scroll).setTranslationX(itemWidth / 2);
            getView().setCategoryStyle(-1, ThemeMenager.themeColor(), isIncome);
            getView().setCurrentItem(1);
            getView().setHint(R.id.et_remark, getDetailsActivity().getString(R.string.cash_remark));
        } else {
            getView().getView(R.id.v_scroll).setTranslationX(0);
            getView().setCategoryStyle(ThemeMenager.themeColor(), -1, isIncome);
        }
    }

    public String getPicturePath() {
        return StringUtil.isNotEmpty(getViewModel().picfile.get())
                ? new File(getViewModel().picfile.get().replace("file://", "")).exists()
                ? getViewModel().picfile.get() : ImageOptionUtil.getOssImageUrl(getDetailsActivity(), getViewModel().picfile.get(),
                1) : "";
    }

    public String resolvePicturePath(String path) {
        return StringUtil.isNotEmpty(path)
                ? new File(path.replace("file://", "")).exists()
                ? path : ImageOptionUtil.getOssImageUrl(getDetailsActivity(), path,
                1) : "";
    }

    public Base.TransitionMode getTransitionMode() {
        return Base.TransitionMode.RIGHT;
    }

    public void onPageReady() {
    }

    public void onPauseHook() {
    }

    @Override
    public void onFinish(int code) {
        getDetailsActivity().hideLoadingView(true);
        if (code == 0) {
            if (mediaPlayer != null) {
                String path = PathUtil.getInstance().getSoundFilePath(this.getViewModel().soundPath.get());
                try {
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (mediaPlayer != null)
                mediaPlayer.release();
        }
    }

    public void onPageScrolled(int index, int offset) {
    }

    public void onLoadHook() {
    }

    public void onTabChanged(int prePosition, int curPosition) {
    }

    public boolean isUniteStyle() {
        return false;
    }

    boolean isNewBill() {
        return false;
    }

    public void onRequestCode(int code) {
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    public boolean isPermissionRequired() {
        return false;
    }


    @Override
    public void onProcess(int process) {
    }

    @Override
    public void onCancelled() {
    }
}
