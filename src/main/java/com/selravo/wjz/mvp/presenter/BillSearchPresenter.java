/*
 * Drives a bill search screen by building three grid filters from model lists and turning the
 * user's picks into a query request. The filters cover sheet members, time presets and bill types.
 * onCreate binds the views and then runs initFilters. initFilters restores the current sheet's
 * saved query condition, fills the time and type lists, and starts a background load of the user
 * list. Adapters display the model's lists, and click handlers change those same objects before
 * refreshing. Event codes 306–308 write chosen id lists back into the type tiles. search validates
 * the amount range and opens the result screen with the model's request.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.bill.BillSearchChooseTypeActivity;
import com.selravo.wjz.activity.bill.BillSearchResultActivity;
import com.selravo.wjz.adapter.base.CommonAdapter;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.adapter.base.ViewHolder;
import com.selravo.wjz.db.service.SheetTempleteService;
import com.selravo.wjz.db.service.UserSheetShareService;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.model.view.SearchTypeModel;
import com.selravo.wjz.model.view.SearchUserModel;
import com.selravo.wjz.model.view.SerchTimeModel;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.model.BillSearchModel;
import com.selravo.wjz.mvp.view.BillSearchView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.ui.recycleview.FullyGridLayoutManager;
import com.selravo.wjz.ui.recycleview.GridSpacingItemDecoration;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.DatePickStartToLastDialog;
import com.selravo.wjz.ui.view.ToastWjz;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.EdittextCursorViewUtil;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.NumberUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;

import io.reactivex.Flowable;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

public class BillSearchPresenter extends BasePresenter<BillSearchView, BillSearchModel> {
    /**
     * Stays hidden, together with userNameView, until loadUsers finds at least one member row;
     * resetSearch uses its visibility to tell whether user choices exist.
     */
    private RecyclerView userRecyclerView;
    private RecyclerView timeRecyclerView;
    private RecyclerView typeRecyclerView;

    private TextView userNameView;
    private EditText queryInput;
    private TextView remarkNameView;

    /**
     * Created only in showUserFilter, so it is null until the background user load succeeds; every
     * use is null-checked.
     */
    private GridViewItemUser userAdapter;
    private GridViewItemTime timeAdapter;
    private GridViewItemType typeAdapter;
    /**
     * Taken from the view in onCreate and used as the context for chooser screens, the date dialog
     * and toasts.
     */
    private Base activity;

    //时间筛选控件
    private DatePickStartToLastDialog datePickDialog;

    public BillSearchPresenter(BillSearchView view) {
        super(view);
        // Each presenter gets its own BillSearchModel, which holds all filter lists and the query
        // fields that search reads.
        setViewModel(new BillSearchModel());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // activity and the bound views must be set before initFilters, which uses both the fields
        // and the views.
        activity = getView().getThisActivity();

        bindViews();

        initFilters();
    }

    private void initFilters() {
        // The model's name map is set up first, because buildTimeList and buildTypeList look up
        // display names through getMap().
        getViewModel().initDataMap();
        // The user filter starts hidden and is shown only from loadUsers' onPostExecute when the
        // sheet has share rows.
        userRecyclerView.setVisibility(View.GONE);
        userNameView.setVisibility(View.GONE);
        loadUsers();

        // If the current sheet has a positive id and its template stores a non-empty query
        // condition, that condition becomes the model's query. Otherwise the model keeps whatever
        // query it already had.
        if (getCurrentSheet()!=null&&getCurrentSheet().getId()>0){
            //有当前账本设置账本上次查询条件
            SheetTempleteDb sheetTempleteDb=SheetTempleteService.getInstance().findTemplete(getCurrentSheet().getSheet_templete_id());
            if (sheetTempleteDb!=null){
                String query_condition=sheetTempleteDb.getQuery_condition();
                if (StringUtil.isNotEmpty(query_condition))getViewModel().setQuery(query_condition);
            }
        }

        // analysisQuery runs after the saved condition is stored and before the edit-text flag and
        // the time and type key lists below are read.
        getViewModel().analysisQuery();

        // The free-text input and its label are shown only when the model reports an edit-text
        // field. search also reads the word only while the input is visible.
        if (getViewModel().isHaveEdietextView()){
            //设置输入框
            remarkNameView.setVisibility(View.VISIBLE);
            queryInput.setVisibility(View.VISIBLE);
            EdittextCursorViewUtil.tintCursorDrawable(queryInput);
            queryInput.addTextChangedListener(amountTextWatcher);
        }else {
            remarkNameView.setVisibility(View.GONE);
            queryInput.setVisibility(View.GONE);
        }

        // A spacing of one dp is shared by the decorations of all three grids.
        int spaceSize = getView().getThisActivity().getResources()
                .getDimensionPixelSize(R.dimen.one_dp);

        FullyGridLayoutManager timeListManager = new FullyGridLayoutManager(getView().getThisActivity(),
                3);

        //设置时间的RecyclerView
        buildTimeList();

        // The decoration's column count of 3 matches the layout manager's span count.
        timeRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, spaceSize, false));
        timeRecyclerView.setLayoutManager(timeListManager);
        timeRecyclerView.setNestedScrollingEnabled(false);


        // buildTimeList must run first, because the adapter is given the list that call puts in
        // the model.
        timeAdapter = new GridViewItemTime(getView().getThisActivity(), R.layout.item_adapter_bill_search,
                getViewModel().getListTimes());
        timeRecyclerView.setAdapter(timeAdapter);

        FullyGridLayoutManager typeListManager = new FullyGridLayoutManager(getView().getThisActivity(),
                3);

        buildTypeList();

        typeRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, spaceSize, false));
        typeRecyclerView.setLayoutManager(typeListManager);
        typeRecyclerView.setNestedScrollingEnabled(false);

        typeAdapter = new GridViewItemType(getView().getThisActivity(), R.layout.item_adapter_bill_search,
                getViewModel().getListTypes());

        typeRecyclerView.setAdapter(typeAdapter);

        // Each branch matches on the tile's display name, so renaming a name in the model's map
        // changes which branch runs. buildTypeList adds only tiles with a non-empty name, so
        // getShowName() is not null here.
        typeAdapter.setOnItemClickListener(new OnItemClickListener<SearchTypeModel>() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, SearchTypeModel searchTypeModel, int position) {
                // choose is used only by the two reimbursement branches and decides the clicked
                // tile's final state.
                boolean choose = true;
                // Picking "所有" selects only that tile. Every other tile is unselected and has its
                // value list cleared, so a later search carries no type values.
                if ("所有".equals(searchTypeModel.getShowName())) {
                    //当是选中所有选项时，选中项只有所有这一项
                    for (int i = 0, size = getViewModel().getListTypes().size(); i < size; ++i) {
                        SearchTypeModel searchTypeModel2 = getViewModel().getListTypes().get(i);
                        if (position == i) {
                            searchTypeModel2.setChoose(true);
                        } else {
                            searchTypeModel2.setChoose(false);
                            searchTypeModel2.clearList();
                        }
                    }

                    typeAdapter.notifyDataSetChanged();
                }

                // The category, payment and member/object tiles do not change state here. They
                // open the chooser screen with the tile model under the key "type", and their
                // state changes only when onEventMainThread later applies a value list.
                if ("类别".equals(searchTypeModel.getShowName())) {
                    //当是选中类别时，跳转到类别选择页面
                    IntentUtil.startActivity(activity, BillSearchChooseTypeActivity.class, "type", searchTypeModel);
                } else if (searchTypeModel.getShowName().equals("支付方式")) {
                    //当是选中支付方式时，跳转到支付方式选择页面
                    IntentUtil.startActivity(activity, BillSearchChooseTypeActivity.class, "type", searchTypeModel);
                } else if (searchTypeModel.getShowName().equals("成员")
                        || searchTypeModel.getShowName().equals("对象")) {
                    //点中成员或对象时
                    IntentUtil.startActivity(activity, BillSearchChooseTypeActivity.class, "type", searchTypeModel);
                } else if ("待报销".equals(searchTypeModel.getShowName())) {
                    //当点中待报销选项时
                    for (int i = 0, size = getViewModel().getListTypes().size(); i < size; ++i) {
                        // "已报销" and "所有" are unselected, so the two reimbursement states never
                        // stay chosen together. Because "所有" is unselected first, it does not stop
                        // the isOtherTypeChosen check.
                        SearchTypeModel searchTypeModel2 = getViewModel().getListTypes().get(i);
                        if (searchTypeModel2.getShowName().equals("已报销")
                                ||searchTypeModel2.getShowName().equals("所有")) {
                            searchTypeModel2.setChoose(false);
                        }
                        if (searchTypeModel2.getShowName().equals("待报销") && searchTypeModel2.isChoose()) {
                            //已选中且还有其他筛选项时取消选中
                            if (isOtherTypeChosen("待报销")) {
                                choose = false;
                            }
                        }
                    }

                    // If the tile was unselected it becomes selected. If it was selected, it is
                    // cleared only when another chosen tile comes before it in the list; otherwise
                    // it stays selected.
                    searchTypeModel.setChoose(choose);
                    typeAdapter.notifyDataSetChanged();
                } else if ("已报销".equals(searchTypeModel.getShowName())) {
                    //当点中已报销选项时
                    for (int i = 0, size = getViewModel().getListTypes().size(); i < size; ++i) {
                        // Mirrors the "待报销" branch with the two reimbursement names swapped.
                        SearchTypeModel searchTypeModel2 = getViewModel().getListTypes().get(i);
                        if (searchTypeModel2.getShowName().equals("待报销")
                                ||searchTypeModel2.getShowName().equals("所有")) {
                            searchTypeModel2.setChoose(false);
                        }
                        if (searchTypeModel2.getShowName().equals("已报销") && searchTypeModel2.isChoose()) {
                            //已选中且还有其他筛选项时取消选中
                            if (isOtherTypeChosen("已报销")) {
                                choose = false;
                            }
                        }
                    }

                    searchTypeModel.setChoose(choose);
                    typeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, SearchTypeModel searchTypeModel, int i) {
                return false;
            }
        });
    }

    /**
     * 第一个选中项既不是所有也不是typeName时返回true
     */
    private boolean isOtherTypeChosen(String typeName) {
        // Only the first chosen tile in list order decides the result. For example, with [所有 off,
        // 类别 on, 待报销 on] and typeName "待报销", 类别 is met first and true is returned. With [所有 off,
        // 待报销 on, 类别 on], false is returned. With nothing chosen, the loop ends and false is
        // returned.
        for (SearchTypeModel searchTypeModel2 : getViewModel().getListTypes()) {
            if ((searchTypeModel2.getShowName().equals("所有")
                    || searchTypeModel2.getShowName().equals(typeName)) && searchTypeModel2.isChoose())
                return false;
            if (searchTypeModel2.isChoose())
                return true;
        }

        return false;
    }

    private void bindViews() {
        // Every view comes from the view interface by id; the casts assume the layout types match.
        userRecyclerView = (RecyclerView) getView().getView(R.id.recyclerview_sheet_user);
        timeRecyclerView = (RecyclerView) getView().getView(R.id.recyclerview_sheet_time);
        typeRecyclerView = (RecyclerView) getView().getView(R.id.recyclerview_sheet_type);

        userNameView = (TextView) getView().getView(R.id.tv_name_user);
        queryInput = (EditText) getView().getView(R.id.et_query_input);
        remarkNameView = (TextView) getView().getView(R.id.tv_name_remark);

    }

    private void buildTimeList() {
        // A fresh list replaces the old one on each call, so resetSearch drops earlier choices and
        // custom date ranges.
        getViewModel().setListTimes(new ArrayList<SerchTimeModel>());
        for (int i = 0; i < getViewModel().getTimeList().size(); ++i) {
            SerchTimeModel serchTimeModel = new SerchTimeModel();

            // The chosen flag goes to the model built for index 0 of the key list. If that key
            // maps to an empty name, the model is not added and no time tile starts chosen.
            if (i == 0) {
                //第一项选中
                serchTimeModel.setChoose(true);
            }

            // The key list supplies map keys, and only keys that map to a non-empty name produce a
            // tile. The list can therefore be shorter than getTimeList().
            String key = getViewModel().getMap().get(getViewModel().getTimeList().get(i));
            if (StringUtil.isNotEmpty(key)) {
                serchTimeModel.setShowName(key);
                getViewModel().getListTimes().add(serchTimeModel);
            }
        }
    }

    private void buildTypeList() {
        // Built the same way as the time list: the first key's tile starts chosen, and keys with
        // empty names are skipped.
        getViewModel().setListTypes(new ArrayList<SearchTypeModel>());
        for (int i = 0; i < getViewModel().getTypeList().size(); ++i) {
            SearchTypeModel searchTypeModel = new SearchTypeModel();

            if (i == 0) {
                //第一项选中
                searchTypeModel.setChoose(true);
            }

            String key = getViewModel().getMap().get(getViewModel().getTypeList().get(i));
            if (StringUtil.isNotEmpty(key)) {
                searchTypeModel.setShowName(key);
                getViewModel().getListTypes().add(searchTypeModel);
            }
        }
    }

    /**
     * Restores default filters: the first time and type tiles are chosen, only the current user is
     * chosen, the text is empty, and the amount range is at its defaults.
     */
    public void resetSearch(){
        buildTimeList();
        buildTypeList();

        // isShown is true only once showUserFilter has made the grid visible, which is the only
        // case where the user list was loaded.
        if (userRecyclerView.isShown()){
            updateUserChoices();
        }

        if (timeAdapter!=null){
            // setItems is needed because the build methods replaced the list objects that the
            // adapters were holding.
            timeAdapter.setItems(getViewModel().getListTimes());
        }
        if(typeAdapter!=null){
            typeAdapter.setItems(getViewModel().getListTypes());
        }

        if (queryInput.isShown())queryInput.setText("");

        resetAmountRange();
    }

    private void resetAmountRange(){
        // The default range runs from 0 up to 9.99999999E06, the same upper value
        // validateAmountRange uses when the max field is empty.
        getViewModel().setMaxAmount(9.99999999E06);
        getViewModel().setMinAmount(0);
        getView().resetAmount();
    }

    private void updateUserChoices() {
        // Only the entry whose uid matches the logged-in user is chosen, and every other entry is
        // unselected.
        for (int i=0,size=getViewModel().getListUsers().size();i<size;++i){
            SearchUserModel userModel=getViewModel().getListUsers().get(i);
            if (UserInfoUtil.getInstance().getUid()==userModel.getUid()){
                userModel.setChoose(true);
            }else {
                userModel.setChoose(false);
            }
        }

        if(userAdapter!=null){
            userAdapter.setItems(getViewModel().getListUsers());
        }

    }

    public void search(){
        // The search word is copied only while the input is visible; otherwise the model keeps its
        // previous word.
        if (queryInput.isShown())getViewModel().setSearch_word(queryInput.getText().toString());
        // An inverted range is not searched. The warning toast comes from validateAmountRange, and
        // the amount fields are then put back to their defaults.
        if (validateAmountRange()){
            //金额范围正确
            getViewModel().setMinAmount(Double.parseDouble(getView().getMinAmount()));
            getViewModel().setMaxAmount(Double.parseDouble(getView().getMaxAmount()));
            // The request is built only after the amount bounds are stored in the model, and it is
            // passed to the result screen under "billQueryReq".
            IntentUtil.startActivity(getView().getThisActivity(), BillSearchResultActivity.class, "billQueryReq", getViewModel().makeBillQueryReq());
        }else {
            resetAmountRange();
        }
    }

    public boolean validateAmountRange(){
        boolean isRight=true;
        String minAmount=getView().getMinAmount();
        String maxAmount=getView().getMaxAmount();
        double amount_max = 0;
        double amount_min = 0;
        // An empty field takes its default bound. For example, min "50" with an empty max compares
        // 50 against 9.99999999E06 and passes, while min "100" with max "20" fails and shows the
        // error toast.
        amount_max = TextUtils.isEmpty(maxAmount) ? 9.99999999E06 : Double.parseDouble(maxAmount);
        amount_min=TextUtils.isEmpty(minAmount) ? 0:Double.parseDouble(minAmount);
        if (amount_min>amount_max){
            getView().showToast(getActivity2().getResources().getString(R.string.label_amount_input_error));
            isRight=false;
        }

        return isRight;
    }

    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        // Each code carries a List<Long> that is applied to one type tile: 306 to "类别", 307 to the
        // member/object tile and 308 to "支付方式". Other codes are ignored.
        switch (eventCenter.getEventCode()) {
            case 306:
                List<Long> categoryIdlist = (List<Long>) eventCenter.getData();
                applyTypeValues(categoryIdlist, "类别");
                break;
            case 307:
                List<Long> memberList = (List<Long>) eventCenter.getData();
                applyTypeValues(memberList, "成员");
                break;
            case 308:
                List<Long> paywayIdlist = (List<Long>) eventCenter.getData();
                applyTypeValues(paywayIdlist, "支付方式");
                break;
        }
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    /**
     * 设置类别、成员等
     */
    private void applyTypeValues(List<Long> list, String typeName) {
        SearchTypeModel searchAllTypeModel;
        try {
            // blockingFirst(null) gives null when there is no "所有" tile; that case and any
            // exception both leave searchAllTypeModel null, and the final step is then skipped.
            searchAllTypeModel = Flowable.fromIterable(getViewModel().getListTypes())
                    .filter(new Predicate<SearchTypeModel>() {
                        @Override
                        public boolean test(SearchTypeModel searchTypeModel) throws Exception {
                            return TextUtils.equals(searchTypeModel.getShowName(), "所有");
                        }
                    })
                    .blockingFirst(null);
        } catch (Exception e) {
            e.printStackTrace();
            searchAllTypeModel = null;
        }

        // Defaults to true, so if the counting stream below throws, "所有" ends up chosen.
        boolean isTypeClear=true;
        for (int i = 0, size = getViewModel().getListTypes().size(); i < size; ++i) {
            SearchTypeModel searchTypeModel = getViewModel().getListTypes().get(i);
            // A member list goes to whichever of "成员" or "对象" comes first, because the screen
            // shows only one of them under either name. A null or empty list unselects the tile.
            if (TextUtils.equals(typeName,"成员")
                    ||TextUtils.equals(typeName,"对象")) {
                if (TextUtils.equals(searchTypeModel.getShowName(),"成员")
                        ||TextUtils.equals(searchTypeModel.getShowName(),"对象")) {
                    //选中的是成员
                    searchTypeModel.setValueList(list);
                    searchTypeModel.setChoose(!isEmptyList(list));
                    break;
                }
            }else if (searchTypeModel.getShowName().equals(typeName)) {
                //选中的是其他的
                searchTypeModel.setValueList(list);
                searchTypeModel.setChoose(!isEmptyList(list));
                break;
            }
        }

        try {
            // Counts chosen tiles other than "所有". For example, with [所有, 类别, 成员], event 306 with
            // [3, 5] selects 类别 and clears "所有". A later 306 with an empty list unselects 类别, and
            // if nothing else is chosen, "所有" becomes chosen again.
            List<SearchTypeModel> filterTypeList = Flowable.fromIterable(getViewModel().getListTypes())
                            .filter(new Predicate<SearchTypeModel>() {
                                @Override
                                public boolean test(SearchTypeModel searchTypeModel) throws Exception {
                                    if (TextUtils.equals(searchTypeModel.getShowName(), "所有")) {
                                        return false;
                                    }
                                    return true;
                                }
                            })
                            .filter(new Predicate<SearchTypeModel>() {
                                @Override
                                public boolean test(SearchTypeModel searchTypeModel) throws Exception {
                                    if (searchTypeModel.isChoose()) {
                                        return true;
                                    }
                                    return false;
                                }
                            })
                            .toList().blockingGet();
            if (filterTypeList != null) {
                if (filterTypeList.size() == 0) {
                    isTypeClear = true;
                } else {
                    isTypeClear = false;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if (searchAllTypeModel!=null)searchAllTypeModel.setChoose(isTypeClear);

        if (typeAdapter != null) {
            typeAdapter.notifyDataSetChanged();
        }
    }

    private <T> boolean isEmptyList(List<T> list){
        return list==null||list.isEmpty();
    }

    public void loadUsers() {

        // The share rows are read on a background thread and the list is filled there. Showing the
        // grid waits for onPostExecute on the main thread.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                boolean isSucceed = false;
                //这里加载用户列表
                List<UserSheetShareDb> userSheetShareDbList = UserSheetShareService.getInstance().getActiveBySheet(PresenterController.getInstance().getSheetId());
                // With no share rows, the model's user list is not replaced and the filter stays
                // hidden.
                int userListSize = userSheetShareDbList.size();
                if (userListSize == 0) {
                    isSucceed = false;
                } else {
                    getViewModel().setListUsers(new ArrayList<SearchUserModel>());
                    for (int i = 0; i < userListSize; ++i) {
                        SearchUserModel searchUserModel = new SearchUserModel();
                        // Every user starts unselected; showUserFilter then selects the current
                        // user.
                        searchUserModel.setChoose(false);
                        searchUserModel.setUid(userSheetShareDbList.get(i).getUid());
                        searchUserModel.setShowName(userSheetShareDbList.get(i).getUser_nick());
                        getViewModel().getListUsers().add(searchUserModel);
                    }

                    isSucceed = true;
                }

                return isSucceed;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);

                if (aBoolean) {
                    showUserFilter();
                }
            }

        }.execute();
    }

    private void showUserFilter(){
        // The grid is configured only here, so it is set up once for each successful load.
        userRecyclerView.setVisibility(View.VISIBLE);
        userNameView.setVisibility(View.VISIBLE);

        int spaceSize = getView().getThisActivity().getResources()
                .getDimensionPixelSize(R.dimen.one_dp);

        FullyGridLayoutManager userGridLayoutManager = new FullyGridLayoutManager(getView().getThisActivity(),
                3);

        userRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, spaceSize, false));
        userRecyclerView.setLayoutManager(userGridLayoutManager);
        userRecyclerView.setNestedScrollingEnabled(false);
        for (int i=0,size=getViewModel().getListUsers().size();i<size;++i){
            SearchUserModel searchUserModel = getViewModel().getListUsers().get(i);
            // The current user's tile is relabelled "我的" and selected, so a user selection exists
            // before any click.
            if (UserInfoUtil.getInstance().getUid() == searchUserModel.getUid()) {
                //如果是当前用户
                searchUserModel.setShowName("我的");
                searchUserModel.setChoose(true);
            }
        }

        userAdapter = new GridViewItemUser(getView().getThisActivity(), R.layout.item_adapter_bill_search,
                getViewModel().getListUsers());
        userRecyclerView.setAdapter(userAdapter);

        userAdapter.setOnItemClickListener(new OnItemClickListener<SearchUserModel>() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, SearchUserModel searchUserModel, int position) {
                //防止全部都选成未选中
                int lastSelected = -1;
                // The chosen users are counted so the last chosen one cannot be unselected. For
                // example, if only index 2 is chosen, tapping 2 returns early. Tapping 0 selects
                // 0, and two users are then chosen.
                int totalSelected = 0;
                for (int i = 0, size = getViewModel().getListUsers().size(); i < size; ++i) {
                    if (getViewModel().getListUsers().get(i).isChoose()) {
                        totalSelected++;
                        lastSelected = i;
                    }
                }
                if (totalSelected < 2 && position == lastSelected) {
                    //如果只有一个被选中，且为本次点中的，则不能执行
                    return;
                }

                // Any other tap toggles the tapped user's state.
                if (searchUserModel.isChoose()) {
                    //当点选中时，到未选中状态
                    searchUserModel.setChoose(false);
                } else {
                    //当点未选中时，到选中状态
                    searchUserModel.setChoose(true);
                }

                userAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, SearchUserModel searchUserModel, int i) {
                return false;
            }
        });

    }

    /**
     * 设置筛选项的选中样式
     */
    private void styleFilterItem(boolean choosed,TextView textView){
        // Chosen tiles get the view's rounded stroke and the theme colour. Unchosen tiles get the
        // transparent ripple background and grey text.
        if (choosed){
            getView().setRoundBackgroundStroke(textView, 0);
            textView.setTextColor(ThemeMenager.themeColor());
        }else {
            textView.setBackgroundResource(R.drawable.ripple_click_bg_tran);
            textView.setTextColor(ContextCompat.getColor(getView().getThisActivity(),R.color.color_666666));
        }
    }

    /**
     * 显示时间选择器
     */
    private void showDatePicker(final SerchTimeModel timeModel) {
        // The dialog opens on the tile's current start and end times, and a committed range goes
        // through applyPickedDate.
        datePickDialog = new DatePickStartToLastDialog(activity, timeModel.getStarttime(), timeModel.getEndtime(), new DatePickStartToLastDialog.CommitDateInter() {
            @Override
            public void setDate(YearMonthWeekModel yearMonthWeekModel) {
                applyPickedDate(yearMonthWeekModel, timeModel);
            }
        });
        // The field is cleared on dismiss, so it refers to a dialog only while one is open.
        datePickDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                datePickDialog = null;
            }
        });
        datePickDialog.show();
    }

    /**
     * 选择了时间范围
     */
    private void applyPickedDate(YearMonthWeekModel yearMonthWeekModel, SerchTimeModel timeModel) {
        // A start after the end is refused with a toast and the tile keeps its old range.
        // Otherwise the range is stored on the tile and the grid is redrawn to show it.
        if (yearMonthWeekModel.getStartTime() > yearMonthWeekModel.getEndTime()) {
            ToastWjz.getInstance().showBottomToast(activity.getString(R.string.data_choose_mistake));
        } else {
            timeModel.setStarttime(yearMonthWeekModel.getStartTime());
            timeModel.setEndtime(yearMonthWeekModel.getEndTime());
            if(timeAdapter!=null){
                timeAdapter.notifyDataSetChanged();
            }
        }
    }

    private class GridViewItemUser extends CommonAdapter<SearchUserModel> {

        public GridViewItemUser(Context context, int layoutId, List<SearchUserModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, SearchUserModel searchTypeModel, int position) {
            TextView textView = (TextView) holder.getView(R.id.text_bill_serch_id);
            // Concatenating with "" makes a null name display as the text "null" instead of
            // failing.
            textView.setText(searchTypeModel.getShowName() + "");
            styleFilterItem(searchTypeModel.isChoose(),textView);
        }

    }

    private class GridViewItemType extends CommonAdapter<SearchTypeModel> {
        public GridViewItemType(Context context, int layoutId, List<SearchTypeModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, SearchTypeModel searchTypeModel, int position) {
            TextView textView = (TextView) holder.getView(R.id.text_bill_serch_id);

            // A tile that holds values shows their count after its name; for example, 类别 holding
            // three ids reads "类别(3)".
            final StringBuilder showName = new StringBuilder();
            if (searchTypeModel.getValueList()!=null&&searchTypeModel.getValueList().size()>0){
                showName.append("(").append(searchTypeModel.getValueList().size()).append(")");
                textView.setText(searchTypeModel.getShowName() + showName.toString());
            }else {
                textView.setText(searchTypeModel.getShowName());
            }

            styleFilterItem(searchTypeModel.isChoose(),textView);
        }
    }

    private class GridViewItemTime extends CommonAdapter<SerchTimeModel> {
        public GridViewItemTime(Context context, int layoutId, List<SerchTimeModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, final SerchTimeModel timeModel, final int position) {
            TextView textView = (TextView) holder.getView(R.id.text_bill_serch_id);
            // A custom range is shown only when both times are positive; otherwise the preset name
            // is shown.
            if (timeModel.getStarttime()>0 && timeModel.getEndtime()>0){
                String startTime = "";
                String endTime = "";
                String currentYear= DateHelper.getCurrentYearString();
                String selectYear=DateHelper.formatTime(timeModel.getStarttime(),"yyyy");
                // The year of the start time decides the format for both ends: the year is left
                // out when it is the current year and shown otherwise.
                if (selectYear.equals(currentYear)){
                    //同年不显示年
                    startTime=DateHelper.formatTime(timeModel.getStarttime(),"MM.dd");
                    endTime=DateHelper.formatTime(timeModel.getEndtime(),"MM.dd");
                }else {
                    //不同年显示年
                    startTime=DateHelper.formatTime(timeModel.getStarttime(),"yyyy.MM.dd");
                    endTime=DateHelper.formatTime(timeModel.getEndtime(),"yyyy.MM.dd");
                }
                textView.setText(startTime+"-"+endTime);
            }else {
                textView.setText(timeModel.getShowName());
            }
            styleFilterItem(timeModel.isChoose(),textView);

            // The click listener is set on the text view in each bind, so it always uses this
            // bind's position and model.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The last tile in the list is the custom range. It opens the date picker and
                    // is also selected.
                    if ((getViewModel().getListTimes().size() - 1) == position) {
                        //当选了筛时间时，弹出时间选择器
                        showDatePicker(timeModel);
                        chooseTime(timeModel, position);
                    } else {
                        //当点选中某个时间时，若其为未选中则选中其它的置为未选中
                        chooseTime(timeModel, position);
                    }
                }
            });
        }

        private void chooseTime(SerchTimeModel timeModel, int position) {
            // Tapping a tile that is already chosen changes nothing, so one time tile always stays
            // chosen. Otherwise only the tapped position is chosen.
            if (!timeModel.isChoose()) {
                for (int i = 0, size = getViewModel().getListTimes().size(); i < size; ++i) {
                    if (position == i) {
                        getViewModel().getListTimes().get(i).setChoose(true);
                    } else {
                        getViewModel().getListTimes().get(i).setChoose(false);
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Although named for amounts, this watcher is attached to queryInput and limits its display
     * length to 16.
     */
    private TextWatcher amountTextWatcher = new TextWatcher() {
        private int maxLength = 16;
        private int changeEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // changeEnd records where the latest inserted text ends, so trimming removes
            // characters from the end of what was just typed.
            changeEnd = start + count;
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // queryInput and s hold the same text here, so the empty check lets an empty input
                // skip trimming.
                if (!StringUtil.isEmpty(queryInput.getText().toString())) {
                    int dLen = NumberUtil.getDisplayLength(s.toString());
                    int exceedLen = dLen - maxLength;
                    // Half of the overflow is deleted before changeEnd; for example, a display
                    // length of 20 gives an overflow of 4 and removes 2 characters. An overflow of
                    // 1 gives 1 / 2 = 0 and removes nothing. The delete calls this watcher again
                    // with the shorter text, and any exception from the delete or selection is
                    // only printed.
                    if (exceedLen > 0) {
                        s.delete(changeEnd - exceedLen / 2, changeEnd);
                        queryInput.setSelection(changeEnd);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
