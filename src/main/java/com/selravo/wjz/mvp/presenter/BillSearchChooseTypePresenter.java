/*
 * Drives a screen where the user picks which categories, pay channels or members a bill search
 * should filter on. onSearchTypeSelected chooses one of three loaders; each loader sets
 * chooseType, installs a fresh adapter over a new list, fills that list and an id-to-checked map
 * on a background thread, then seeds the checks on the main thread. Row checkboxes and the shared
 * select-all box both write into the current map, and confirmSelection posts the checked ids
 * through EventBus before closing the activity. onCreate has to run before any loader, because
 * loaders and adapters use recyclerView and checkBoxChooseAll.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.selravo.wjz.R;
import com.selravo.wjz.adapter.base.CommonAdapter;
import com.selravo.wjz.adapter.base.ViewHolder;
import com.selravo.wjz.db.service.UserMemberService;
import com.selravo.wjz.db.service.UserPayChannelService;
import com.selravo.wjz.db.service.UserSheetCatalogService;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserPayChannelDb;
import com.selravo.wjz.logic.BillHelper;
import com.selravo.wjz.model.api.HpUserPayChannel;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.model.view.SearchTypeModel;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.model.VUserSheetMember;
import com.selravo.wjz.mvp.model.ViewModel;
import com.selravo.wjz.mvp.view.BillSerchChooseView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.TextViewUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 帐单搜索类别选择Presenter
 */
public class BillSearchChooseTypePresenter extends BasePresenter<BillSerchChooseView,ViewModel> {
    /**
     * Each loader sets this, and both the select-all handler and confirmSelection switch on it;
     * while it is still 0 neither of them touches any map.
     */
    private int chooseType; //选择类型： 1 类别  2 支付渠道  3  成员
    private RecyclerView recyclerView;
    private CheckBox checkBoxChooseAll; //全选
    private ChooseTypeCatelogAdapter catelogAdapter;    //选择列表适配器： 类别
    /**
     * Keys are catalog ids and values their checked state; the insertion order of the
     * LinkedHashMap is the order in which confirmSelection posts the ids.
     */
    private LinkedHashMap<Long,Boolean> catelogChecked; //按钮选中结构
    private List<UserCatelogNameIconCount> catelogList; //选择数据集合

    private ChooseTypePayAdapter payAdapter;    //选择列表适配器： 支付渠道
    private LinkedHashMap<Long,Boolean> payChecked; //按钮选中结构
    private List<HpUserPayChannel> payList; //选择数据集合

    private ChooseTypeMemberAdapter memberAdapter;    //选择列表适配器： 成员
    private LinkedHashMap<Long,Boolean> memberChecked; //按钮选中结构
    private List<VUserSheetMember> memberList; //选择数据集合

    public BillSearchChooseTypePresenter(BillSerchChooseView view) {
        super(view);
        setViewModel(new ViewModel());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        recyclerView = (RecyclerView) getView().getView(R.id.recyclerview_chose_type);
        checkBoxChooseAll = (CheckBox) getView().getView(R.id.checkbox_choose_type);
        setCheckBoxStyle(checkBoxChooseAll);
        // By the time onClick runs the box has already toggled, so isChecked() is the new state,
        // and that one value is written for every id in the current list.
        checkBoxChooseAll.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                switch (chooseType) {
                    case 1: //类别全选
                        if (catelogAdapter!=null && catelogChecked!=null){
                            int size = catelogList.size();
                            for (int i=0; i<size; i++){
                                catelogChecked.put(catelogList.get(i).getCatelogId(),
                                        checkBoxChooseAll.isChecked());
                            }
                            // Rebinding makes convert set each row's box from the map again.
                            catelogAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 2: //支付渠道全选
                        if (payAdapter!=null && payChecked!=null) {
                            int size = payList.size();
                            for (int i=0; i<size; i++){
                                payChecked.put(payList.get(i).getId(), checkBoxChooseAll.isChecked());
                            }
                            payAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 3: //成员全选
                        if (memberAdapter!=null && memberChecked!=null) {
                            int size = memberList.size();
                            for (int i=0; i<size; i++){
                                memberChecked.put(memberList.get(i).getId(), checkBoxChooseAll.isChecked());
                            }
                            memberAdapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * checkBox按钮点中状态
     */
    private void setCheckBoxStyle(CheckBox checkBox){
        //设置checkBox 不同状态颜色
        Drawable drawable=ContextCompat.getDrawable(getView().getThisActivity(),R.drawable.checkbox_press);
        // The checked drawable is tinted with the theme colour; SRC_ATOP paints the colour only
        // over the drawable's own pixels, so its shape stays.
        DrawableCompat.setTintList(drawable,ColorStateList.valueOf(ThemeMenager.getThemeColor()));
        DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_ATOP);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, and the empty set matches every
        // state, so the checked entry has to be added first or the normal image would always show.
        stateListDrawable.addState(new int[]{android.R.attr.state_checked},drawable);
        stateListDrawable.addState(new int[]{},ContextCompat.getDrawable(getView().getThisActivity(),R.drawable.checkbox_nomal));
        // setCompoundDrawables draws with the bounds the drawable already has, so they are set
        // here to its minimum size.
        stateListDrawable.setBounds(0, 0, stateListDrawable.getMinimumWidth(), stateListDrawable.getMinimumHeight());
        checkBox.setCompoundDrawables(stateListDrawable,null,null,null);
    }

    /**
     * 加载选择数据
     */
    public void onSearchTypeSelected(SearchTypeModel searchTypeModel) {
        // The kind is matched on the model's display name against string resources; both
        // member-style names load members, and any other name loads nothing and leaves chooseType
        // as it was.
        if (getView().getThisActivity().getString(R.string.choose_leibei_name).equals(searchTypeModel.getShowName())){
            //选择类别
            loadCatelogs(searchTypeModel);
        }else if (getView().getThisActivity().getString(R.string.choose_zhifu_name).equals(searchTypeModel.getShowName())){
            //选择支付渠道
            loadPayChannels(searchTypeModel);
        }else if (getView().getThisActivity().getString(R.string.choose_chengyuan_name).equals(searchTypeModel.getShowName())
                || getView().getThisActivity().getString(R.string.choose_duixiang_name).equals(searchTypeModel.getShowName())){
            loadMembers(searchTypeModel);
        }
    }

    /**
     * 加载类别
     * @param searchTypeModel 用于选中保存的类别
     */
    private void loadCatelogs(final SearchTypeModel searchTypeModel) {
        chooseType = 1;
        //加载标题
        getView().reviewToolbarTitile(getView().getThisActivity().getString(R.string.choose_leibei_tooltitle));
        //加载列表adapter
        catelogList = new ArrayList<>();
        // The adapter is handed the same catelogList instance that the background task fills, so
        // the later notifyDataSetChanged shows the loaded rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getThisActivity());
        recyclerView.setLayoutManager(layoutManager);
        catelogAdapter = new ChooseTypeCatelogAdapter(getView().getThisActivity(),
                R.layout.item_adapter_billserch_choose_catelog_type,catelogList);
        recyclerView.setAdapter(catelogAdapter);
        //子线程加载数据
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The map is created once and then cleared, so checks from an earlier load do not
                // carry over; the database query runs off the main thread inside doInBackground.
                if (catelogChecked==null) {
                    catelogChecked = new LinkedHashMap<Long, Boolean>();
                }
                catelogChecked.clear();
                catelogList.clear();
                //加载类别
                List<UserCatelogNameIconCount> monthsCatelogList = UserSheetCatalogService
                        .getInstance().listCatalogSummaries();
                catelogList.addAll(monthsCatelogList);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // A null value list means no earlier selection, so every loaded id is checked
                // along with the select-all box. Otherwise only the saved ids are set true: with
                // saved ids [3, 7] and categories 3, 5 and 7, the map becomes {3:true, 7:true},
                // and row 5 is added as false when convert binds it. Saved ids that match no
                // loaded category also stay in the map.
                if (searchTypeModel.getValueList()==null){
                    //默认全选
                    int size = catelogList.size();
                    for (int i=0; i<size; i++){
                        catelogChecked.put(catelogList.get(i).getCatelogId(), true);
                    }
                    checkBoxChooseAll.setChecked(true);
                }else {
                    //已选择
                    int size = searchTypeModel.getValueList().size();
                    for (int i=0; i<size; i++){
                        catelogChecked.put(searchTypeModel.getValueList().get(i), true);
                    }
                }

                //加载结果
                if (catelogAdapter!=null){
                    // convert reads the map, so the rows are refreshed only after the checks are
                    // seeded.
                    catelogAdapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    /**
     * 加载支付渠道
     * @param searchTypeModel 用于选中保存的类别
     */
    private void loadPayChannels(final SearchTypeModel searchTypeModel) {
        // Same flow as loadCatelogs, keyed by pay channel id and using the shared row layout.
        chooseType = 2;
        //加载标题
        getView().reviewToolbarTitile(getView().getThisActivity().getString(R.string.choose_zhifu_tooltitle));
        //加载列表adapter
        payList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getThisActivity());
        recyclerView.setLayoutManager(layoutManager);
        payAdapter = new ChooseTypePayAdapter(getView().getThisActivity(),
                R.layout.item_adapter_billserch_choose_type,payList);
        recyclerView.setAdapter(payAdapter);
        //子线程加载数据
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                payList.clear();
                if (payChecked==null) {
                    payChecked = new LinkedHashMap<Long, Boolean>();
                }
                payChecked.clear();
                // Each database row is converted into an HpUserPayChannel through assignment
                // before it is added to payList.
                List<UserPayChannelDb> pays = UserPayChannelService.getInstance().listChannelsInSheet();
                int size = pays.size();
                for (int i=0; i<size; i++){
                    HpUserPayChannel payChannel = new HpUserPayChannel().assignment(pays.get(i));
                    payList.add(payChannel);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Same seeding rule as for categories: null means check all, otherwise only the
                // saved ids become true.
                if (searchTypeModel.getValueList()==null){
                    //默认全选
                    int size = payList.size();
                    for (int i=0; i<size; i++){
                        payChecked.put(payList.get(i).getId(), true);
                    }
                    checkBoxChooseAll.setChecked(true);
                }else {
                    //已选择
                    int size = searchTypeModel.getValueList().size();
                    for (int i=0; i<size; i++){
                        payChecked.put(searchTypeModel.getValueList().get(i), true);
                    }
                }

                //加载结果
                if (payAdapter!=null){
                    payAdapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    /**
     * 加载成员
     * @param searchTypeModel 用于选中保存的类别
     */
    private void loadMembers(final SearchTypeModel searchTypeModel) {
        // Same flow as loadCatelogs, keyed by member id; both member-style display names lead
        // here.
        chooseType = 3;
        //加载标题
        getView().reviewToolbarTitile(getView().getThisActivity().getString(R.string.choose_chengyuan_tooltitle));
        //加载列表adapter
        memberList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getThisActivity());
        recyclerView.setLayoutManager(layoutManager);
        memberAdapter = new ChooseTypeMemberAdapter(getView().getThisActivity(),
                R.layout.item_adapter_billserch_choose_type,memberList);
        recyclerView.setAdapter(memberAdapter);
        //子线程加载数据
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                memberList.clear();
                if (memberChecked==null) {
                    memberChecked = new LinkedHashMap<Long, Boolean>();
                }
                memberChecked.clear();
                // Only members returned by findMembersWithBills are listed, each converted into a
                // VUserSheetMember.
                List<UserMemberDb> members = UserMemberService.getInstance().findMembersWithBills();
                int size = members.size();
                for (int i=0; i<size; i++){
                    VUserSheetMember member = new VUserSheetMember().assignment(members.get(i));
                    memberList.add(member);
                }
                return null;
            }
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Same seeding rule: null checks every member and the select-all box, otherwise
                // only the saved ids become true.
                if (searchTypeModel.getValueList()==null){
                    //默认全选
                    int size = memberList.size();
                    for (int i=0; i<size; i++){
                        memberChecked.put(memberList.get(i).getId(), true);
                    }
                    checkBoxChooseAll.setChecked(true);
                }else {
                    //已选择
                    int size = searchTypeModel.getValueList().size();
                    for (int i=0; i<size; i++){
                        memberChecked.put(searchTypeModel.getValueList().get(i), true);
                    }
                }

                //加载结果
                if (memberAdapter!=null){
                    memberAdapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    /**
     * 确认选择
     */
    public void confirmSelection() {
        // The ids whose value is true are gathered in map order and posted under a code for each
        // kind: 306 for categories, 308 for pay channels, 307 for members.
        switch (chooseType) {
            case 1: //类别
                if (catelogChecked!=null && catelogList!=null){
                    List<Long> types = new ArrayList<>();
                    for (Long item: catelogChecked.keySet()) {
                        // Every value in the map is put as a boolean, so unboxing here does not
                        // meet a null.
                        if (catelogChecked.get(item)) {
                            types.add(item);
                        }
                    }
                    EventBus.getDefault().post(new EventCenter(306, types));
                }
                break;
            case 2: //支付渠道
                if (payChecked!=null && payList!=null){
                    List<Long> types = new ArrayList<>();
                    for (Long item: payChecked.keySet()) {
                        if (payChecked.get(item)) {
                            types.add(item);
                        }
                    }
                    EventBus.getDefault().post(new EventCenter(308, types));
                }
                break;
            case 3: //成员
                if (memberChecked!=null && memberList!=null){
                    List<Long> types = new ArrayList<>();
                    for (Long item: memberChecked.keySet()) {
                        if (memberChecked.get(item)) {
                            types.add(item);
                        }
                    }
                    EventBus.getDefault().post(new EventCenter(307, types));
                }
                break;
            default:
                break;
        }
        // The activity is finished in every case, including when nothing was posted.
        getView().getThisActivity().finish();
    }

    /**
     * 选中、非选中按钮，都可能切换全选的按钮状态
     */
    private void updateCheckAllState() {
        //判断是否全选了
        if (catelogChecked != null) {
            // Counts the true entries; the select-all box is checked only when that count is above
            // zero and equals the list size, so an empty list leaves it unchecked. For example, 3
            // of 3 checked sets it, and 2 of 3 clears it.
            int count = 0;
            for (Long item : catelogChecked.keySet()) {
                if (catelogChecked.get(item)) {
                    count++;
                }
            }
            // The maps are tested in the order category, pay channel, member, and the first one
            // that is non-null decides the state.
            if ((catelogList != null) && count > 0 && count == catelogList.size()) {
                checkBoxChooseAll.setChecked(true);
            } else {
                checkBoxChooseAll.setChecked(false);
            }
        }else if (payChecked != null){
            int count = 0;
            for (Long item : payChecked.keySet()) {
                if (payChecked.get(item)) {
                    count++;
                }
            }
            if ((payList != null) && count > 0 && count == payList.size()) {
                checkBoxChooseAll.setChecked(true);
            } else {
                checkBoxChooseAll.setChecked(false);
            }

        }else if (memberChecked != null){
            int count = 0;
            for (Long item : memberChecked.keySet()) {
                if (memberChecked.get(item)) {
                    count++;
                }
            }
            if ((memberList != null) && count > 0 && count == memberList.size()) {
                checkBoxChooseAll.setChecked(true);
            } else {
                checkBoxChooseAll.setChecked(false);
            }
        }
    }

    /**
     * 帐单类别选择adapter
     */
    private class ChooseTypeCatelogAdapter extends CommonAdapter<UserCatelogNameIconCount> {

        public ChooseTypeCatelogAdapter(Context context, int layoutId,
                                        List<UserCatelogNameIconCount> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, final UserCatelogNameIconCount data, int position) {
            // The category row shows the icon mapped from the stored icon value and the name,
            // styled together with its bill count.
            ImageView img = holder.findView(R.id.iv_catelog_icon_id);
            //类别icon
            img.setImageResource(BillHelper.getCategoryIconRes(data.getCatelogIcon()));
            //类别名称
            holder.setText4(R.id.text_name_choose_type, TextViewUtil.buildStyledText(context,
                    data.getCatelogName(), R.style.txt_catelog_name_style,
                    "(" + data.getCount() + "笔)",R.style.txt_catelog_count_style));
            // Rows are recycled, so a new listener is set before setChecked; otherwise setChecked
            // would fire the old listener and write the state under the previous row's id.
            // setChecked can also fire the new listener, which writes the same value back and
            // updates the select-all box.
            CheckBox checkBox=(CheckBox) holder.getView(R.id.checkbox_choose_type);
            //checkbox 状态
            setCheckBoxStyle(checkBox);
            if (catelogChecked!=null){
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        catelogChecked.put(data.getCatelogId(), isChecked);
                        updateCheckAllState();
                    }
                });

                // An id missing from the map is seeded as false, so the unboxing in setChecked
                // never meets null.
                if (catelogChecked.get(data.getCatelogId())==null){
                    catelogChecked.put(data.getCatelogId(), false);
                }
                checkBox.setChecked(catelogChecked.get(data.getCatelogId()));
            }else {
                // Without a map there is no state to show, so the box is simply cleared.
                checkBox.setChecked(false);
            }
        }
    }

    /**
     * 支付渠道适配器
     */
    private class ChooseTypePayAdapter extends CommonAdapter<HpUserPayChannel> {

        public ChooseTypePayAdapter(Context context, int layoutId, List<HpUserPayChannel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, final HpUserPayChannel data, int position) {
            // Same binding pattern as the category adapter, keyed by channel id and showing only
            // the name.
            holder.setText3(R.id.text_name_choose_type, data.getName());
            CheckBox checkBox=(CheckBox) holder.getView(R.id.checkbox_choose_type);
            //checkbox 状态
            setCheckBoxStyle(checkBox);
            if (payChecked!=null){
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        payChecked.put(data.getId(), isChecked);
                        updateCheckAllState();
                    }
                });

                // Missing ids are seeded as false so the unboxing below never meets null.
                if (payChecked.get(data.getId())==null){
                    payChecked.put(data.getId(), false);
                }
                checkBox.setChecked(payChecked.get(data.getId()));
            }else {
                checkBox.setChecked(false);
            }
        }
    }

    /**
     * 成员adapter
     */
    private class ChooseTypeMemberAdapter extends CommonAdapter<VUserSheetMember> {

        public ChooseTypeMemberAdapter(Context context, int layoutId,  List<VUserSheetMember> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, final VUserSheetMember data, int position) {
            // Same binding pattern, keyed by member id and showing only the name.
            holder.setText3(R.id.text_name_choose_type, data.getName());
            CheckBox checkBox=(CheckBox) holder.getView(R.id.checkbox_choose_type);
            //checkbox 状态
            setCheckBoxStyle(checkBox);
            if (memberChecked!=null){
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        memberChecked.put(data.getId(), isChecked);
                        updateCheckAllState();
                    }
                });

                // Missing ids are seeded as false so the unboxing below never meets null.
                if (memberChecked.get(data.getId())==null){
                    memberChecked.put(data.getId(), false);
                }
                checkBox.setChecked(memberChecked.get(data.getId()));
            }else {
                checkBox.setChecked(false);
            }
        }
    }
}
