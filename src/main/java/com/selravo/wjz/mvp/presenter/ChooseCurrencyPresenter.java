/*
 * Shows a list of currencies through a binding RecyclerView adapter, with this presenter supplying
 * row creation and binding. The intent extras can give a currency to mark as selected and a
 * show_prompt flag. The model loads its data asynchronously and then refreshes the adapter.
 * Tapping a row posts EventCenter code 65 with that currency unless it was already selected, and
 * finishes the activity either way.
 */
package com.selravo.wjz.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.bill.ChooseCurrencyActivity;
import com.selravo.wjz.adapter.BindingHolder;
import com.selravo.wjz.adapter.BindingRecycleAdapter;
import com.selravo.wjz.adapter.BindingRecycleCallBack;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.databinding.LayoutCurrencyItemBinding;
import com.selravo.wjz.model.view.VCountryExchange;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.model.ChooseCurrencyModel;
import com.selravo.wjz.mvp.view.ChooseCurrencyView;
import com.selravo.wjz.other.EventCenter;
import com.lanrovan.wjz.tool.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class ChooseCurrencyPresenter extends BasePresenter<ChooseCurrencyView, ChooseCurrencyModel> implements BindingRecycleCallBack {
    /**
     * Backed by the model's VCountryExchange list and refreshed only through notifyDataSetChanged
     * once loading finishes.
     */
    private BindingRecycleAdapter<VCountryExchange> adapter;
    /**
     * The view must be a ChooseCurrencyActivity; that cast supplies the context for strings,
     * colors and inflation.
     */
    private Context context;
    /**
     * Read from the "show_prompt" extra; false when the extra or the whole bundle is absent.
     */
    private boolean showPrompt;
    public ChooseCurrencyPresenter(final ChooseCurrencyView view) {
        super(view);
        setViewModel(new ChooseCurrencyModel());
        this.context = (ChooseCurrencyActivity) view;
        Bundle bundle = ((Activity)view).getIntent().getExtras();
        if(bundle != null) {
            String currency = bundle.getString("currency");//设置默认选中
            showPrompt = bundle.getBoolean("show_prompt");
            // Passes the "currency" extra, possibly null, to the model as the preselected
            // currency.
            getViewModel().setgetSelectedCurrency(currency);
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The adapter must exist before initDataFinish, because its callback calls
        // notifyDataSetChanged on it.
        initRecyclerView();
        getViewModel().initDataFinish(new TaskFinish() {
            @Override
            public void finish(Object obj) {
                adapter.notifyDataSetChanged();
            }
        },0);
    }

    private void initRecyclerView(){
        RecyclerView recyclerView = (RecyclerView) getView().getView(R.id.rlv_datalist);
        adapter = new BindingRecycleAdapter<>(getViewModel().getVCountryExchanges(), this);
        recyclerView.setAdapter(adapter);
    }
    @Override
    public void onBindViewHolder(BindingHolder holder, final int position) {
        VCountryExchange exchange = getViewModel().getItem(position);
        String currency = exchange.getCurrency();
        // The code and dash appear only when a code exists, e.g. "USD" becomes "USD — " followed
        // by the currency name.
        if(StringUtil.isNotEmpty(currency)) {
            currency = currency + " — ";
        }
        String currencyShows = String.format(context.getString(R.string.currency_show),currency + exchange.getCurrency_name(),exchange.getCurrency_symbol());
        exchange.currency_content.set(currencyShows);
        // Binds the exchange to variable id 9 and flushes the binding now, before the text and
        // color are set by hand below.
        holder.getBinding().setVariable(9, exchange);
        holder.getBinding().executePendingBindings();
        TextView tv_name = (TextView) holder.findView(R.id.tv_name);
        tv_name.setText(String.format(context.getString(R.string.currency_show),currency + exchange.getCurrency_name(),exchange.getCurrency_symbol()));
        if(exchange.isSelected.get()) {
            tv_name.setTextColor(ContextCompat.getColor(context, R.color.color_41a1db));
            // With no prompt requested, the selected row's tv_click_set text is cleared.
            if(!showPrompt) {//不显示提示时清空选中项的设置文字
                TextView tv_click_set = (TextView) holder.findView(R.id.tv_click_set);
                tv_click_set.setText("");
            }
        } else {
            tv_name.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
        }
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_currency_item, parent, false);
        LayoutCurrencyItemBinding binding = (LayoutCurrencyItemBinding) DataBindingUtil.bind(view);
        // The holder gets the list and itemClickListener, so clicks arrive with the item at that
        // position.
        return  new BindingHolder<>(view,binding,getViewModel().getVCountryExchanges(),itemClickListener);
    }

    @Override
    public int getViewType(int position) {
        // All rows use one layout, so the view type is always 0.
        return 0;
    }

    private OnItemClickListener<VCountryExchange> itemClickListener = new OnItemClickListener<VCountryExchange>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, VCountryExchange exchange, int position) {
            // Only a change of currency is broadcast; picking the current one just closes the
            // screen.
            if(!exchange.isSelected.get()) {
                EventBus.getDefault().post(new EventCenter(65,exchange));
            }
            getView().finishActivity();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, VCountryExchange exchange, int position) {
            // Long clicks are not consumed.
            return false;
        }
    };
}
