/*
 * Shows the user's bank cards in one list that switches between a debit tab and a credit tab, both
 * held in the view model. Cards come from the server when the user is logged in. A side with no
 * cards gets a local placeholder card, and a hidden "linked card" row is added at the end when a
 * stored URL is set. Edits and deletions come back as EventBus events, which update the model,
 * re-check the placeholders and refresh the adapter. Prompt views are shown when the visible list
 * is empty, with different text depending on whether the network is up.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.other.AssetsAddActivity;
import com.selravo.wjz.activity.other.EditBankCardActivity;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.common.ShareViewManager;
import com.selravo.wjz.model.api.BankCard;
import com.selravo.wjz.model.api.HpBankCards;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.BaseFragmentPresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.model.BankCardListFragmentModel;
import com.selravo.wjz.mvp.view.TwoTabsActivitytView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.ui.view.dialog.CustomPositionDialog;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.SPUtils;
import com.lanrovan.wjz.tool.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Besides the tabs, the presenter reloads the cards when a login happens and opens either the
 * add-card screen or a login dialog from the menu.
 */
public class BankCardListPresenter extends BaseFragmentPresenter<TwoTabsActivitytView, BankCardListFragmentModel> implements PresenterController.LoginListener {
    /**
     * The adapter always reads from the model list for the current tab, so every change to the
     * model must be followed by a notify call.
     */
    private RecyclerView   recyclerView;
    private MyAdapter      adapter;
    /**
     * At most one share dialog is open at a time; the dismiss listener sets this back to null so
     * the next share tap can open a new one.
     */
    private ShareViewManager  shareViewManager;
    /**
     * Taken from the view's activity and later cast to Base for toasts and starting screens, so
     * the view must supply a Base activity.
     */
    private Context context;
    /**
     * true 储蓄卡显示，false 信用卡显示
     */
    private boolean            debitSelected = true;
    /**
     * Created on first use from the add menu when the user is not logged in, then kept for later
     * taps.
     */
    private LoginDialogPresenter mLoginDilogP;
    // 建设的defalt ID为：900001  招商defalt ID为：900002
    private long debitPlaceholderId  = 900001L;
    /**
     * These fixed ids let the code tell local placeholder cards apart from server cards, for
     * example when deciding whether a delete needs a server call.
     */
    private long creditPlaceholderId = 900002L;
    /**
     * Id of the type 2 linked-card row; handleCardRemoved checks it to spot a list that holds only
     * this row.
     */
    private long linkedCardId        = 900003L;

    /**
     * The model must be set before initView runs, because initView writes into it and starts
     * loading.
     */
    public BankCardListPresenter(TwoTabsActivitytView v) {
        super(v);
        this.context = getView().getThisActivity();
        this.setViewModel(new BankCardListFragmentModel());
        initView();
    }


    /**
     * The model is given two empty lists before the adapter is attached, so getItemCount can
     * return 0 instead of failing while the request is still running.
     */
    public void initView() {
        LinearLayoutManager linearLayoutManager = new
                LinearLayoutManager(context);
        recyclerView = (RecyclerView) getView().getView(R.id.rv_list);
        recyclerView.setLayoutManager(linearLayoutManager);
        List<BankCard> debits = new ArrayList<BankCard>();
        List<BankCard> credits = new ArrayList<BankCard>();
        HpBankCards bankCards = new HpBankCards();
        bankCards.setBankcard_list_debit(debits);
        bankCards.setBankcard_list_credit(credits);
        RespTBase<HpBankCards> respTBase = new RespTBase<>();
        respTBase.setData(bankCards);
        getViewModel().setBankCards(bankCards);
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
        loadBankCards();
    }

    /**
     * Prompt visibility is refreshed after every click, even when the tab did not change.
     */
    public void onTabClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                selectTab(true);
                break;
            case R.id.btn_right:
                selectTab(false);
                break;
            default:
                break;
        }
        refreshPromptVisibility();
    }

    /**
     * Either branch leaves each tab with real cards or exactly one placeholder, plus the linked
     * row when it is enabled. The lists are cleared and refilled in place instead of being
     * replaced.
     */
    private void loadBankCards() {
        if (isLogin()) {
            getView().showLoading(false);
            ApiInterfaceMethods.getBankList(new HttpListener() {
                @Override
                public void finish(Object object) {
                    onBankCardsResponse((RespTBase<HpBankCards>) object);
                }

                public void onBankCardsResponse(RespTBase<HpBankCards> respTBase) {
                    getView().hideLoading(true);
                    // "0000" is the success status; any other status leaves the lists as they were
                    // and shows the server message as a toast.
                    if (respTBase.getStatus().equals("0000")) {
                        getViewModel().getBankCards(true).clear();
                        getViewModel().getBankCards(false).clear();
                        // A null list and an empty list are handled the same way: both result in
                        // the debit placeholder being added.
                        if (respTBase.getData().getBankcard_list_debit() == null || respTBase
                                .getData().getBankcard_list_debit().size() == 0) {
                            getViewModel().getBankCards(true).add(createDebitPlaceholder());
                        } else {
                            getViewModel().getBankCards(true).addAll(respTBase.getData()
                                    .getBankcard_list_debit());
                        }

                        if (respTBase.getData().getBankcard_list_credit() == null || respTBase
                                .getData().getBankcard_list_credit().size() == 0) {
                            getViewModel().getBankCards(false).add(createCreditPlaceholder());
                        } else {
                            getViewModel().getBankCards(false).addAll(respTBase.getData()
                                    .getBankcard_list_credit());
                        }

                        // The linked row is appended after the cards, so it always ends up last in
                        // both tabs.
                        addLinkedCardIfNeeded(true);
                        addLinkedCardIfNeeded(false);
                        adapter.notifyDataSetChanged();
                        refreshPromptVisibility();
                    } else {
                        ((Base) context).showToast(respTBase.getMessage());
                    }
                }
            }, hashCode());
        } else {
            // When logged out no request is made; each tab shows only its placeholder and, if
            // enabled, the linked row.
            getViewModel().getBankCards(true).clear();
            getViewModel().getBankCards(false).clear();
            getViewModel().getBankCards(true).add(createDebitPlaceholder());
            getViewModel().getBankCards(false).add(createCreditPlaceholder());
            addLinkedCardIfNeeded(true);
            addLinkedCardIfNeeded(false);
            adapter.notifyDataSetChanged();
            refreshPromptVisibility();
        }
    }

    /**
     * The linked row is added only when the "sp_to_credit_card_url" preference holds a non-empty
     * string; otherwise the list is left unchanged.
     */
    private void addLinkedCardIfNeeded(boolean debits) {
        SPUtils spUtils = new SPUtils(context);
        if (StringUtil.isNotEmpty(spUtils.get("sp_to_credit_card_url", ""))) {
            getViewModel().getBankCards(debits).add(createLinkedCard());
        }
    }


    /**
     * Reconciles the placeholder after a card changes. With 1 or more real cards, the first type 1
     * card is removed and the method returns. With no real card and no placeholder, a placeholder
     * is inserted at index 0.
     * A type of 0 inserts the debit placeholder; any other value inserts the credit placeholder.
     */
    public void updatePlaceholderCard(List<BankCard> bankCards, int type) {
        // The count skips type 1 placeholders and type 2 linked rows, so the linked row never
        // counts as a real card.
        int count = 0;
        boolean hasPlaceholder = false;
        for (BankCard card : bankCards) {
            if (card.getType() == 1) {
                hasPlaceholder = true;
            } else if (card.getType() != 2) {
                count++;
            }
        }
        // Example: [placeholder, real] gives count 1, so the placeholder at index 0 is removed.
        // [linked] gives count 0 and no placeholder, so the result is [placeholder, linked].
        if (count >= 1) {
            for (int i = 0; i < bankCards.size(); i++) {
                if (bankCards.get(i).getType() == 1) {
                    bankCards.remove(i);
                    return;
                }
            }
        } else if (!hasPlaceholder) {
            if (type == 0) {
                bankCards.add(0, createDebitPlaceholder()); //保持或者第一位置为占口行
            } else {
                bankCards.add(0, createCreditPlaceholder());
            }
        }
    }

    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case 201:
                loadBankCards();
                break;
            case 202: {
                BankCard card = (BankCard) eventCenter.getData();
                // The edited card is looked up only in the tab that is currently shown.
                int index = getViewModel().getItemPosition(card.getId(), debitSelected);
                BankCardListFragmentModel model = getViewModel();
                model.updateItem(index, card, debitSelected);
                // Both tabs are reconciled, not just the current one. Passing 2 selects the credit
                // placeholder, because any non-zero type does.
                updatePlaceholderCard(getViewModel().getBankCards(true), 0);
                updatePlaceholderCard(getViewModel().getBankCards(false), 2);
                adapter.notifyDataSetChanged();
            }
            break;
            case 203: {
                long cardId = ((long) eventCenter.getData());
                int index = getViewModel().getItemPosition(cardId, debitSelected);
                BankCardListFragmentModel model = getViewModel();
                // The same index is used for the model removal and for notifyItemRemoved, so the
                // row animation matches the item that was removed.
                model.deleteItem(index, debitSelected);
                adapter.notifyItemRemoved(index);
                // This runs after the removal, so the size checks inside see the list without the
                // deleted card.
                handleCardRemoved(cardId);
            }
            break;
        }
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    public void onDestory() {
        super.onDestory();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the current tab is checked. If it is empty, exactly one of the two prompts is shown,
     * depending on network state; otherwise both are hidden.
     */
    private void refreshPromptVisibility() {
        if (getViewModel().getBankCards(debitSelected).size() == 0) {
            if (getView().getNetWork()) {
                getView().setVisibility(R.id.tv_no_wifi, View.GONE);
                getView().setVisibility(R.id.tv_prompt, View.VISIBLE);
            } else {
                getView().setVisibility(R.id.tv_prompt, View.GONE);
                getView().setVisibility(R.id.tv_no_wifi, View.VISIBLE);
            }
        } else {
            getView().setVisibility(R.id.tv_prompt, View.GONE);
            getView().setVisibility(R.id.tv_no_wifi, View.GONE);
        }
    }

    /**
     * Example: the debit list [real, linked] loses its real card and becomes [linked]. Size is 1
     * and the id matches linkedCardId, so the list is cleared and rebuilt as [placeholder,
     * linked], keeping the placeholder first. If a deleted placeholder leaves the list empty, a
     * prompt is shown instead of adding the placeholder back.
     */
    private void handleCardRemoved(long cardId) {
        if (getViewModel().getBankCards(debitSelected).size() == 0) {
            if (cardId == debitPlaceholderId || cardId == creditPlaceholderId) {
                if (getView().getNetWork()) {
                    getView().setVisibility(R.id.tv_no_wifi, View.GONE);
                    getView().setVisibility(R.id.tv_prompt, View.VISIBLE);
                } else {
                    getView().setVisibility(R.id.tv_prompt, View.GONE);
                    getView().setVisibility(R.id.tv_no_wifi, View.VISIBLE);
                }
            } else {
                addDefaultCard();
            }
        } else {
            if (getViewModel().getBankCards(debitSelected).size() == 1
                    && getViewModel().getBankCards(debitSelected).get(0).getId()
                    == linkedCardId) {
                getViewModel().getBankCards(debitSelected).clear();
                addDefaultCard();
                addLinkedCardIfNeeded(debitSelected);
            } else {
                getView().setVisibility(R.id.tv_prompt, View.GONE);
                getView().setVisibility(R.id.tv_no_wifi, View.GONE);
            }
        }
    }

    @Override
    public void login() {
        loadBankCards();
    }

    @Override
    public void logout() {
    }

    /**
     * Every callback reads the model list for the tab that is selected at the time of the call, so
     * a tab switch needs a full notifyDataSetChanged.
     */
    private class MyAdapter extends RecyclerView.Adapter {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            bindCard(viewHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int
                viewType) {
            return createCardViewHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return getViewModel().getBankCards(debitSelected).size();
        }

        /**
         * The row's visibility is reset first because views are recycled. A type 1 placeholder
         * shows the demo icon next to its card data. A type 2 linked row hides all content and
         * returns before any data is bound.
         */
        public void bindCard(MyViewHolder viewHolder, int position) {
            BankCard card = getCard(position);
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            viewHolder.demoIconView.setVisibility(View.GONE);
            if (card.getType() == 1) {
                viewHolder.demoIconView.setVisibility(View.VISIBLE);
            } else if (card.getType() == 2) {
                viewHolder.contentLayout.setVisibility(View.GONE);
                viewHolder.demoIconView.setVisibility(View.GONE);
                return;
            }
            viewHolder.nameView.setText(card.getCard_name());
            // Only a masked form of the card number is shown in the list.
            viewHolder.numberView.setText(StringUtil.maskBankCard(card.getCard_number()));
            ImageLoader.getInstance().displayImage(card.getBank_icon(), viewHolder.iconView, ImageUtil
                    .getDisplayOptions(R.drawable.ic_default_bank));
            // The listener is rebuilt on each bind so that it holds the card at this position, not
            // one from an earlier binding.
            viewHolder.contentLayout.setOnLongClickListener(new LongClickListener(card));
        }

        public MyViewHolder createCardViewHolder(ViewGroup parent,
                                                 int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout
                    .layout_bank_card_item, parent, false);
            return new MyViewHolder(itemView);
        }

        private BankCard getCard(int position) {
            return getViewModel().getBankCards(debitSelected).get(position);
        }

        /**
         * Both paths finish by posting event 203, which does the model removal in
         * onEventMainThread. On a server failure no event is posted and the card stays in the
         * list.
         */
        private void deleteCard(final long cardId) {
            getView().showLoading(false);
            // placeholder cards exist only locally, so no server request is needed
            if (cardId == creditPlaceholderId || cardId == debitPlaceholderId) {
                EventBus.getDefault().post(new EventCenter(203, cardId));
                return;
            }
            ApiInterfaceMethods.deleteBankCard(cardId, new HttpListener() {

                @Override
                public void finish(Object object) {
                    onDeleteResponse((RespBase) object);
                }


                public void onDeleteResponse(final RespBase respBase) {
                    getView().hideLoading(true);
                    // On success the removal goes through the event bus rather than changing the
                    // model directly.
                    if (respBase.getStatus().equals("0000")) {
                        EventBus.getDefault().post(new EventCenter(203, cardId));
                    }
                }

            }, hashCode());
        }

        private class LongClickListener implements View.OnLongClickListener {
            BankCard card;

            public LongClickListener(BankCard card) {
                this.card = card;
            }

            @Override
            public boolean onLongClick(View v) {
                boolean handled = false;
                // Placeholder cards (type 1) get no delete dialog and return false, so the long
                // press is not consumed.
                if (card.getType() != 1) {
                    String message = context
                            .getString(R.string.delete_bank_card);
                    CustomPositionDialog
                            confirmDialog = new CustomPositionDialog(context, 0,
                            message, R
                            .string
                            .cancel,
                            R.string
                                    .sure
                            , new
                            CustomPositionDialog
                                    .OnPositiveClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Only the positive button deletes; any other button just
                                    // closes the dialog.
                                    switch (which) {
                                        case DialogInterface
                                                .BUTTON_POSITIVE:
                                            deleteCard(card.getId());
                                            break;
                                    }
                                }
                            });
                    // The dialog can also be closed by touching outside it.
                    confirmDialog.setCanceledOnTouchOutside(true);
                    confirmDialog.show();
                    handled = true;
                }
                return handled;
            }
        }

        class MyViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener {
            ImageView         iconView;
            TextView          nameView;
            TextView          numberView;
            RelativeLayout    contentLayout;
            ImageView         demoIconView;
            private View itemView;

            /**
             * Both the content area and the share button send clicks to this holder, and onClick
             * tells them apart by view id.
             */
            public MyViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                contentLayout = findView(R.id.rl_content);
                contentLayout.setOnClickListener(this);
                findView(R.id.tv_bank_share).setOnClickListener(this);
                iconView = findView(R.id.iv_bank_icon);
                nameView = findView(R.id.tv_bank_name);
                numberView = findView(R.id.tv_bank_card_num);
                demoIconView = findView(R.id.iv_show_demo);
            }

            @Override
            public void onClick(View view) {
                // The card is looked up by the holder's current adapter position at click time,
                // not by the position it was bound with.
                BankCard card = getCard(getAdapterPosition());
                switch (view.getId()) {
                    case R.id.rl_content:
                        openEditCard(card);
                        break;
                    case R.id.tv_bank_share:
                        shareCard(card);
                        break;
                }
            }

            /**
             * Unchecked generic cast: the caller's target type decides T, so a wrong id or view
             * type only fails at the assignment.
             */
            public <T extends View> T findView(int id) {
                return (T) itemView.findViewById(id);
            }

            private void openEditCard(BankCard bankCard) {
                HashMap<String, Object> map = new HashMap<>();
                // The edit screen receives the whole card under the "bankCard" key; its changes
                // come back as event 202.
                map.put("bankCard", bankCard);
                IntentUtil.startActivityWithMap(context, EditBankCardActivity.class,
                        map);
            }

            private void shareCard(BankCard card) {
                // A tap while a share dialog is already open does nothing.
                if (shareViewManager == null) {
                    shareViewManager = new ShareViewManager
                            (context);
                    shareViewManager.setBankName(card.getCard_name());
                    shareViewManager.setUserName(card.getName());
                    shareViewManager.setBankSite(card.getBank_issuing());
                    shareViewManager.setBankCardNum(card.getCard_number());
                    // A null card type is treated like any value other than 1, so the branch site
                    // is shown. Card type 1 hides it.
                    if (card.getCard_type() != null && card.getCard_type() == 1) {
                        shareViewManager.setSiteHidden(true);
                    } else {
                        shareViewManager.setSiteHidden(false);
                    }
                    // The window background is made transparent so that only the shared layout is
                    // drawn.
                    shareViewManager.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    shareViewManager.show();
                    shareViewManager.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            shareViewManager = null;
                        }
                    });

                }
            }
        }

    }

    /**
     * Does nothing when the requested tab is already selected; otherwise it flips the flag and
     * rebinds the whole list.
     */
    public void selectTab(boolean isDebit) {
        if (debitSelected != isDebit) {
            debitSelected = isDebit;
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Placeholder for the debit tab: type 1 marks it as a demo card, card type 0 is used for
     * debit, and debitPlaceholderId identifies it as local.
     */
    private BankCard createDebitPlaceholder() {
        //建设银行
        BankCard bankCard = new BankCard();
        bankCard.setId(debitPlaceholderId);
        bankCard.setBank_icon("http://www.apix.cn/banklogo/ccb.png");
        bankCard.setCard_name("建设银行");
        bankCard.setCard_number("6217001588888888888");
        bankCard.setName("Demo User");
        bankCard.setBank_issuing("中国建设银行杭州市华星支行");
        bankCard.setService_phone("95533");
        bankCard.setCard_type(0l);
        bankCard.setType(1);
        return bankCard;
    }

    /**
     * Placeholder for the credit tab. Card type 1 makes the share dialog hide the branch site, and
     * no branch is set here.
     */
    private BankCard createCreditPlaceholder() {
        //招商银行
        BankCard bankCard = new BankCard();
        bankCard.setId(creditPlaceholderId);
        bankCard.setBank_icon("http://www.apix.cn/banklogo/cmb.png");
        bankCard.setCard_name("招商银行");
        bankCard.setCard_number("4392258388888888");
        bankCard.setName("Demo User");
        bankCard.setService_phone("95555");
        bankCard.setCard_type(1l);
        bankCard.setType(1);
        return bankCard;
    }

    /**
     * Only the id and type 2 are set; bindCard hides rows of this type, so no display fields are
     * needed.
     */
    private BankCard createLinkedCard() {
        BankCard bankCard = new BankCard();
        bankCard.setId(linkedCardId);
        bankCard.setType(2);
        return bankCard;
    }

    /**
     * Adds the placeholder for the current tab and hides the empty prompt, because the list now
     * has a row.
     */
    private void addDefaultCard() {
        if (debitSelected) {
            getViewModel().getBankCards(debitSelected).add(createDebitPlaceholder());
        } else {
            getViewModel().getBankCards(debitSelected).add(createCreditPlaceholder());
        }
        adapter.notifyDataSetChanged();
        getView().setVisibility(R.id.tv_prompt, View.GONE);
    }

    /**
     * Returns true for every item id, including ids that are not handled here.
     */
    public boolean onMenuItemClick(int itemId) {
        switch (itemId) {
            case R.id.action_add:
                //增加卡
                if (this.isLogin()) {
                    IntentUtil.startActivity((Base) context,
                            AssetsAddActivity.class);
                } else {
                    if (mLoginDilogP == null) {
                        mLoginDilogP = new LoginDialogPresenter(getView());
                    }
                    mLoginDilogP.showDialog2();
                }
                return true;
        }
        return true;
    }
}
