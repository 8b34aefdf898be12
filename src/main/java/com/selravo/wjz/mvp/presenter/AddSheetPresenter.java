/*
 * Shows the sheet templates in a three-column grid and turns a tap on one into a request to create
 * a user sheet. onCreate shows a loading view and builds the grid over the model's template list.
 * It loads the templates at once unless PresenterController reports the database is still being
 * set up; in that case initDataBaseFinish loads them later. The adapter calls back into this
 * presenter for view types, holder creation and binding, and the item click listener starts sheet
 * creation through task services. When userSheetsChange arrives with reason 1, the screen closes
 * and the sheet editor or the main view may open.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.sheet.AddSheetActivity;
import com.selravo.wjz.activity.sheet.EditSheetActivity;
import com.selravo.wjz.adapter.BindingHolder;
import com.selravo.wjz.adapter.BindingRecycleAdapter;
import com.selravo.wjz.adapter.BindingRecycleCallBack;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.common.task.TaskAddUserSheetEvent;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.point.SkyLineManager;
import com.selravo.wjz.home.service.CardListReqTaskEvent;
import com.selravo.wjz.home.util.EventNotifyManager;
import com.selravo.wjz.model.view.VSheetTemplete;
import com.selravo.wjz.mvp.BaseFragmentPresenter;
import com.selravo.wjz.mvp.IView;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.model.AddSheetModel;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.tint.TintBackgroundListener;
import com.selravo.wjz.ui.tint.TintRelativeLayout;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.PathUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.lanrovan.wjz.tool.UmengUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddSheetPresenter extends BaseFragmentPresenter<IView, AddSheetModel> implements BindingRecycleCallBack
        , PresenterController.InitDataBaseListener, PresenterController.SheetChangeListener {

    /**
     * Exposes the hosting view as the Base activity, using the same cast as getAddSheetActivity.
     */
    @Override
    public Base getActivity2() {
        return getAddSheetActivity();
    }

    /**
     * Created over the model's template list; loadSheetTemplates calls notifyDataSetChanged on it
     * once the model reports its data ready.
     */
    private BindingRecycleAdapter<VSheetTemplete> adapter;
    /**
     * Item geometry is computed once in initRecyclerView and applied to every holder; the margins
     * are pixel values read from dimension resources.
     */
    private float horizontalMargin;
    private float bottomMargin;
    private float itemWidth;
    private float itemHeight;
    private int spanCount;

    /**
     * The view must be an AddSheetActivity, because the model's intent extras and the corner
     * spacing are both read through that cast.
     */
    public AddSheetPresenter(IView iView) {
        super(iView);
        setViewModel(new AddSheetModel(getAddSheetActivity().getIntent().getExtras()));
        cornerSpacing = getAddSheetActivity().getResources().getDimensionPixelSize(R.dimen.four_dp);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getAddSheetActivity().showLoadingView(true, getAddSheetActivity().getString(R.string.initing_data));
        initRecyclerView();
        // When the database is still initializing, loading is left to initDataBaseFinish, which
        // this presenter receives as an InitDataBaseListener.
        if (!PresenterController.getInstance().isInitializingDatabase()) {
            loadSheetTemplates();
        }
    }

    private void initRecyclerView() {
        adapter = new BindingRecycleAdapter<>(getViewModel().getSheetTempletes(), this);
        spanCount = 3;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getAddSheetActivity(), spanCount);

        RecyclerView recyclerView = (RecyclerView) getView().getView(R.id.rl_list);
        horizontalMargin = getAddSheetActivity().getResources().getDimension(R.dimen.eight_dp);
        bottomMargin = getAddSheetActivity().getResources().getDimension(R.dimen.twenty_dp);
        // One column's width minus left and right margins; getWidth returns an int, so the
        // division truncates first. For example, a 1000 px list gives 333 per column, and with 12
        // px margins the item is 333 - 24 = 309 px wide.
        itemWidth = recyclerView.getWidth() / spanCount - 2 * horizontalMargin;
        // Keeps a 4:5 width-to-height ratio, e.g. 309 / 0.8 = 386.25, which becomes 386 when cast
        // in onCreateViewHolder.
        itemHeight = itemWidth / 0.8f;

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        // Hides the loading view shown in onCreate as soon as the grid is attached, whether or not
        // templates have loaded yet.
        getAddSheetActivity().hideLoadingView(true);
    }

    private void loadSheetTemplates() {
        getViewModel().initDataFinish(new TaskFinish() {
            @Override
            public void finish(Object in) {
                // The callback can arrive after the view is gone, so it stops when no activity is
                // attached.
                if (null == getAddSheetActivity())
                    return;
                getAddSheetActivity().hideLoadingView(true);
                adapter.notifyDataSetChanged();
            }
        }, 0);
    }

    @Override
    public void initDataBaseFinish() {
        loadSheetTemplates();
    }

    @Override
    public int getViewType(int position) {
        // Every cell uses the same layout, so one view type covers all positions.
        return 0;
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getAddSheetActivity()).inflate(R.layout.layout_sheet_item, parent, false);
        // Fixes each inflated item to the computed cell size; the casts drop the fractional part.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        params.width = (int) itemWidth;
        params.height = (int) itemHeight;
        itemView.setLayoutParams(params);
        return new BindingHolder<>(itemView, DataBindingUtil.bind(itemView), getViewModel().getSheetTempletes(), itemClickListener);
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        final VSheetTemplete templete = getViewModel().getSheetTempletes().get(position);
        holder.getBinding().setVariable(7, templete);
        holder.getBinding().executePendingBindings();

        View itemView = holder.getItemView();
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // Margins are reapplied on every bind, with no top margin, so rows are separated only by
        // the bottom margin.
        params.setMargins((int) horizontalMargin, 0, (int) horizontalMargin, (int) bottomMargin);
        itemView.setLayoutParams(params);

        final int toolHeightOffset = getAddSheetActivity().getResources().getDimensionPixelSize(R.dimen.eight_dp);
        TintRelativeLayout titleBar = (TintRelativeLayout) holder.findView(R.id.rl_cover);
        // The cover's background is built on demand from the template's bg_color: a darker shade
        // and the colour itself, cornerSpacing and three times it, and an eight-dp offset. With no
        // colour, the reference holds null.
        titleBar.setTintBackgroundListener(new TintBackgroundListener() {
            @Override
            public WeakReference<Drawable> getDrawableRef() {
                ThemeMenager.ThemeBackgroundDrawable backgroundDrawable = null;
                if (StringUtil.isNotEmpty(templete.getBg_color())) {
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse, so a malformed bg_color fails here.
                    backgroundDrawable = ThemeMenager.insetBackgroundDrawable(ThemeMenager.darkerColor(templete.getBg_color()),
                            Color.parseColor(templete.getBg_color()), cornerSpacing, cornerSpacing * 3, toolHeightOffset, 0);
                }
                return new WeakReference<Drawable>(backgroundDrawable);
            }
        });
        titleBar.setTintBackground(titleBar.getDrawableRef());

        String url = PathUtil.getInstance().buildApiUrl(1, templete.getBg_image());
        // Loads this template's cover image into the cell with the shared default display options.
        ImageLoader.getInstance().displayImage(url, (ImageView) holder.findView(R.id.iv_cover), ImageUtil.getDefaultOptions());
    }

    /**
     * Handles taps from every holder; long presses are consumed without doing anything.
     */
    private OnItemClickListener<VSheetTemplete> itemClickListener = new OnItemClickListener<VSheetTemplete>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, VSheetTemplete item, int position) {
            onTempleteClick(parent, view, item, position);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, VSheetTemplete item, int position) {
            return onTempleteLongClick(parent, view, item, position);
        }

        public void onTempleteClick(ViewGroup parent, View view, VSheetTemplete item, int position) {
            // With 15 or more sheets for the current uid the tap only shows a toast; at 14 sheets
            // a 15th may still be created.
            long countSheetsTo = UserSheetService.getInstance().countSheets(UserInfoUtil.getInstance().getUid());
            if (countSheetsTo >= 15L) {
                String toast = String.format(getAddSheetActivity().getString(R.string.format_can_create_sheets_at_most), "15");
                getAddSheetActivity().showToast(toast);
                return;
            }

            // a templete already picked means a sheet is being created
            for (VSheetTemplete vSheetTemplete : getViewModel().getSheetTempletes()) {
                if (vSheetTemplete.isSelected.get()) {
                    return;
                }
            }
            // Setting this flag is what makes the loop above turn away later taps while a creation
            // is under way.
            item.isSelected.set(true);
            SkyLineManager.create(false).put("wjz_uid", UserInfoUtil.getInstance().getUid())
                    .put("wjz_sheet_templete_id", item.getId()).send("wjz_sheetsdd_sheetclick");
            // A launch carrying the is_first extra also records an analytics event and marks the
            // login as manual in PresenterController.
            if (getAddSheetActivity().getIntent().getBooleanExtra("is_first", false)) {
                UmengUtil.onEvent(getAddSheetActivity(), "guest_create_sheet");
                PresenterController.getInstance().setHandWorkLogin(true);
            }
            EventBus.getDefault().post(new EventCenter(48));
            // The sheet is created by the task service from a database copy of the template. The
            // loading view shown next stays until userSheetsChange hides it with reason 1.
            IntentUtil.startTaskService(getAddSheetActivity(), new TaskAddUserSheetEvent(new SheetTempleteDb().assignment(item)));
            getAddSheetActivity().showLoadingView(false, getAddSheetActivity().getString(R.string.creating_sheet));

            // A card list request for the template is started only when EventNotifyManager can
            // build one; when uid is 0, notifications are suppressed first.
            CardListReqTaskEvent reqTaskEvent = EventNotifyManager.getInstance().buildCardListReqEvent(item.getId(), UserInfoUtil.getInstance().getUid(), 1006);
            if (null != reqTaskEvent) {
                if (UserInfoUtil.getInstance().getUid() == 0) {
                    EventNotifyManager.getInstance().setSuppressNotify(true);
                }
                IntentUtil.startTaskService(getAddSheetActivity(), reqTaskEvent);
            }
        }

        public boolean onTempleteLongClick(ViewGroup parent, View view, VSheetTemplete item, int position) {
            return true;
        }
    };


    /**
     * Pixel size of four dp, set in the constructor and passed twice (once tripled) to the cover
     * drawable.
     */
    int cornerSpacing;


    /**
     * Every caller relies on this cast; a view that is not an AddSheetActivity throws
     * ClassCastException.
     */
    public AddSheetActivity getAddSheetActivity() {
        return (AddSheetActivity) getView();
    }

    @Override
    public void userSheetsChange(UserSheetDb userSheet, int reason) {
        // Only reason 1 is acted on: the loading view is hidden and this screen is finished before
        // any next screen starts.
        if (reason == 1) {
            getAddSheetActivity().hideLoadingView(true);
            getAddSheetActivity().finish();
            // Outside the first-run flow, the new sheet opens in EditSheetActivity, marked as
            // coming from here. In the first-run flow, the main view opens only when uid is 0, and
            // otherwise nothing more starts.
            if (!(getViewModel().isFirst())) {
                Intent intent = new Intent(getAddSheetActivity(), EditSheetActivity.class);
                intent.putExtra("user_sheet", userSheet);
                intent.putExtra("is_from_add_sheet", true);
                getAddSheetActivity().startActivity(intent);
            } else {
                if (UserInfoUtil.getInstance().getUid() == 0) {
                    IntentUtil.startActivity(getAddSheetActivity(), MainViewActivity.class);
                }
            }
        }

    }

    /**
     * Batch changes are ignored by this screen.
     */
    @Override
    public void userSheetsChange(List<UserSheetDb> userSheets, int reason) {

    }
}
