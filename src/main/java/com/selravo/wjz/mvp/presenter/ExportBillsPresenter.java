/*
 * Lets the user enter an email address and export bills to it, with a suggestion list under the
 * input. onCreate adds a RecyclerView backed by FilterAdapter and pre-fills the signed-in user's
 * email. It then attaches the adapter as a TextWatcher, so typing rebuilds the suggestions either
 * from resource domain suffixes (once "@" appears) or from earlier input history entries
 * containing "@". The presenter also creates and binds the view holders, and tapping a suggestion
 * copies it into the input. Confirming validates the text, shows loading and starts a sync task of
 * kind 6. Only when synCompleted reports kind 6 is exportBill sent; its reply is toasted and the
 * screen finishes.
 */
package com.selravo.wjz.mvp.presenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.adapter.BaseRecycleCallBack;
import com.selravo.wjz.adapter.MyViewHolder;
import com.selravo.wjz.adapter.RecycleAdapter;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.common.task.TaskSynEvent;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.view.EditCommonView;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.utils.AppSettingUtil;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入邮箱
 */
public class ExportBillsPresenter extends EditCommonPresenter implements BaseRecycleCallBack<String>,PresenterController.SynStateListener{

    public ExportBillsPresenter(EditCommonView editCommonView) {
        super(editCommonView);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        getView().getEditText().setLimitCount(0);
        getView().getEditText().setHint(getCommonActivity().getString(R.string.please_input_your_email));

        // The list gets a fixed height from a dimension resource and the full width of the parent.
        int height = getCommonActivity().getResources().getDimensionPixelSize(R.dimen.one_hundres_ten_dp);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getCommonActivity());
        // The adapter must exist before the RecyclerView binds and before the pre-fill below
        // touches its suppressChange flag.
        filterAdapter = new FilterAdapter();
        RecyclerView recyclerView = new RecyclerView(getCommonActivity());
        recyclerView.setAdapter(filterAdapter);
        recyclerView.setLayoutParams(linearLayoutParams);
        recyclerView.setLayoutManager(linearLayoutManager);


        LinearLayout linearLayout = (LinearLayout) getView().getView(R.id.ll_root);
        // The list is appended as the last child of the root layout, below the input.
        linearLayout.addView(recyclerView);

        // This hint replaces the one set a few lines above.
        getView().getEditText().setHint(R.string.please_input_email);

        // Pre-filling happens only when a passport exists and carries a non-empty email.
        if (UserInfoUtil.getInstance().getUserPassport() != null){
            String email = UserInfoUtil.getInstance().getUserPassport().getEmail();
            if (StringUtil.isNotEmpty(email)){
                filterAdapter.suppressChange = true;
                getView().getEditText().setText(email);
            }
        }

        // The watcher is attached last, after the pre-fill.
        getView().getEditText().addTextChangedListener(filterAdapter);
    }

    private FilterAdapter filterAdapter;
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getCommonActivity()).inflate(R.layout.layout_left_text_right_image, parent, false);
        view.setBackgroundResource(R.drawable.ripple_click_bg_white);
        view.findViewById(R.id.iv_right).setVisibility(View.GONE);
        // The holder gets the adapter's live list, so a click resolves to the suggestion currently
        // at that position.
        return new MyViewHolder<>(view, filterAdapter.getData(), itemClickListener);
    }

    @Override
    public void onBindViewHolder(MyViewHolder<String> holder, int position) {
        holder.findTextView(R.id.tv_left).setText(filterAdapter.getData().get(position));
    }

    private OnItemClickListener itemClickListener = new OnItemClickListener<String>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, String object, int position) {
            fillEmailInput(parent, view, object, position);
        }

        public void fillEmailInput(ViewGroup parent, View view, String object, int position) {
            // Setting the flag first makes the watcher skip the change caused by setText, so the
            // chosen address does not reopen a suggestion list. The list is then emptied.
            filterAdapter.suppressChange = true;
            getView().getEditText().setText(object);
            // This puts the cursor at the end of the filled address.
            getView().getEditText().setSelection(object.length());
            filterAdapter.getData().clear();
            filterAdapter.notifyDataSetChanged();

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, String object, int position) {
            return handleItemLongClick(parent, view, object, position);
        }

        public boolean handleItemLongClick(ViewGroup parent, View view, String object, int position){
            // Long clicks are never consumed.
            return false;
        }
    };

    @Override
    public void onNavigationBarChanged(NavigationBar navigationBar, int theme) {
        navigationBar.setNavigationIcon(R.drawable.ic_back_white);
        navigationBar.setTitle(R.string.export_bills);
        navigationBar.setMenus(new int[]{R.menu.menu_sure});
    }

    /**
     * Every path returns true; a failed check only shows a toast and stops there.
     */
    @Override
    public boolean canProceed(int id) {
        switch (id) {
            case R.id.action_sure:

                //发送邮箱到后台，发送邮件
                String email = getInputText();

                if (StringUtil.isEmpty(email)){
                    getCommonActivity().showToast(getCommonActivity().getString(R.string.please_input_email));
                    return true;
                }

                // The format check is only the presence of "@", so "a@" passes.
                if (!email.contains("@")){
                    getCommonActivity().showToast(getCommonActivity().getString(R.string.please_input_right_format_of_email));
                    return true;
                }


                getView().hideInput();
                getCommonActivity().showLoadingView(true);

                //立即同步
                IntentUtil.startSyncTask(getCommonActivity(),new TaskSynEvent(1,6));
                break;
        }
        return true;
    }

    @Override
    public void synCompleted(RespTBase<RespSyncData> response, int kind, int newItemCount) {
        //同步完成后发送邮箱
        if (kind != 6) return;
        // The address is read again from the input at completion time. Loading is hidden, the
        // server message is toasted and the activity closes whatever that message says. The
        // activity's hashCode is passed to the call.
        ApiInterfaceMethods.exportBill(getInputText(),0,new HttpListener<RespBase>() {
            @Override
            public void finish(RespBase result) {
                getCommonActivity().hideLoadingView(true);
                getCommonActivity().showToast(result.getMessage());
                getCommonActivity().finish();
            }
        },getCommonActivity().hashCode());
    }

    private class FilterAdapter extends RecycleAdapter<String> implements TextWatcher {

        public FilterAdapter() {
            // Starts with an empty list; the outer presenter creates and binds the view holders.
            super(new ArrayList<String>(), ExportBillsPresenter.this);
        }

        /**
         * Both lists are filled lazily on first need and then reused for the adapter's lifetime.
         */
        private List<String> mEmailTypes;
        private List<String> mCachedEmails;

        /**
         * One-shot flag: the next onTextChanged resets it and skips filtering.
         */
        boolean suppressChange = false;


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (suppressChange){

                suppressChange = false;
                return;
            }
            if (s == null) return;
            String input = s.toString();

            List<String> showEmails = new ArrayList<>();
            if (input.contains("@")){
                //如果为空则从资源中填充几种邮箱后缀
                if (mEmailTypes == null) {
                    mEmailTypes = new ArrayList<>();
                    for (String type : getCommonActivity().getResources().getStringArray(R.array.email_type_items)) {
                        mEmailTypes.add(type);
                    }
                }
                // The first "@" splits the input. "abc@" has it last, so every suffix is offered
                // ("abc@" + each). "abc@16" keeps only suffixes containing "16", each prefixed
                // with "abc@".
                int index = input.indexOf("@");

                if (index == input.length() - 1) {//比如"abc@"

                    //那么就直接补全后面所有邮箱
                    for (String emailType : mEmailTypes) {
                        showEmails.add(input + emailType);
                    }


                }else{

                    String subStr = input.substring(index + 1, input.length());//比如163补全@到结尾的
                    String prefix= input.substring(0, index+1);//前缀，比如12345@
                    for (String emailType : mEmailTypes) {
                        if (emailType.contains(subStr)) {
                            showEmails.add(prefix+emailType);
                        }
                    }
                }
            }else if (StringUtil.isNotEmpty(input)){//比如"12"

                //如果没缓存则填充，缓存是用户之前输入的邮箱
                if (mCachedEmails == null){
                    mCachedEmails = new ArrayList<>();
                    List<String> emails = AppSettingUtil.getInputHistory();
                    //过滤掉非邮箱的
                    if (emails != null) {
                        if (emails != null) {
                            for (int i = 0; i < emails.size();i++){
                                if (!emails.get(i).contains("@")){
                                    emails.remove(i);
                                    i--;
                                }
                            }
                            mCachedEmails.addAll(emails);
                        }

                    }
                }

                // Substring match anywhere in the address: "12" keeps every cached email that
                // contains "12".
                for (int i = 0; i < mCachedEmails.size(); i++) {
                    String email = mCachedEmails.get(i);
                    if (email.contains(input)){
                        showEmails.add(email);
                    }
                }

            }
            // The shared list is replaced in place. Empty input leaves showEmails empty, so the
            // list clears.
            getData().clear();
            getData().addAll(showEmails);
            notifyDataSetChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
