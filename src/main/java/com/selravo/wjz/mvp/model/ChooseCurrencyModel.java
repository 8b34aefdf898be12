/*
 * Loads the common currencies from the database on a background thread and wraps each one as a
 * VCountryExchange. The entry whose currency code equals the preselected one is marked as
 * selected. Results are cached for adapter lookups by position and are also handed to the caller's
 * TaskFinish on the main thread. The preselected code must be set before loading starts.
 */
package com.selravo.wjz.mvp.model;

import android.os.AsyncTask;

import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.db.service.CountryExchangeService;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.model.view.CurrencySelectedModel;
import com.selravo.wjz.model.view.VCountryExchange;

import java.util.ArrayList;
import java.util.List;

public class ChooseCurrencyModel extends ViewModel {

    private List<CurrencySelectedModel> mCurrencys = new ArrayList<>();
    private List<VCountryExchange> mVCountryExchanges = new ArrayList<>();
    private String mSelectedCurrency;

    /**
     * The action argument is not used. Each call starts a new task, and the cached list is
     * replaced when that task finishes.
     */
    @Override
    public void initDataFinish(final TaskFinish taskFinish, int action) {
        new AsyncTask<Void, Void, List<VCountryExchange>>() {
            @Override
            protected List<VCountryExchange> doInBackground(Void... params) {
                List<CountryExchangeDb> list = CountryExchangeService.getInstance().getCommonCurrencies();
                List<VCountryExchange> vCountryExchanges = new ArrayList<>();
                for (CountryExchangeDb countryExchangeDb : list) {
                    VCountryExchange vCountryExchange = new VCountryExchange().assignment(countryExchangeDb);
                    // mSelectedCurrency is read on the worker thread, so it must be set through
                    // setgetSelectedCurrency before this method is called.
                    if (vCountryExchange.getCurrency().equals(mSelectedCurrency)) {
                        vCountryExchange.isSelected.set(true);
                    }
                    vCountryExchanges.add(vCountryExchange);
                }
                return vCountryExchanges;
            }

            @Override
            protected void onPostExecute(List<VCountryExchange> list) {
                // The cache is replaced on the main thread, so position lookups never see a
                // half-filled list.
                mVCountryExchanges.clear();
                mVCountryExchanges.addAll(list);
                // The caller receives the same list that was copied into the cache.
                taskFinish.finish(list);
            }
        }.execute();
    }

    public void setCurrencys(List<CurrencySelectedModel> currencys) {
        this.mCurrencys = currencys;
    }

    public List<CurrencySelectedModel> getCurrencys() {
        return mCurrencys;
    }

    /**
     * Valid only after loading has finished; before that the cache is empty and any position
     * throws IndexOutOfBoundsException.
     */
    public VCountryExchange getItem(int position) {
        return mVCountryExchanges.get(position);
    }

    public List<VCountryExchange> getVCountryExchanges() {
        return mVCountryExchanges;
    }

    public String getSelectedCurrency() {
        return mSelectedCurrency;
    }

    public void setgetSelectedCurrency(String currency) {
        mSelectedCurrency = currency;
    }
}
