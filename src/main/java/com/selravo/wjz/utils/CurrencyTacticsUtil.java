/*
 * Keeps one RecordCurrencyInfo per sheet id, holding the currency and exchange rate new records
 * should use, chosen from the device's located country. The map is loaded from the "currency_info"
 * preference as JSON when the lazy singleton is built, and save writes it back.
 * updateSheetCurrency, refreshCurrency and refreshCurrencyInfo re-run applyLocationStrategy. That
 * strategy resolves the region with getLocatedRegion, finds its country row and rewrites every
 * record in applyLocatedCountry. putExchangeRate, removeExchangeRate and removeRecord change only
 * memory until save is called.
 */
package com.selravo.wjz.utils;

import com.lanrovan.wjz.tool.SPUtils;
import com.lanrovan.wjz.tool.StringUtil;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.db.service.CountryExchangeService;
import com.selravo.wjz.db.service.ExchangeRateService;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.greendao.ExchangeRateDb;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.logic.RecordCurrencyInfo;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.observable.BaiduLocHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CurrencyTacticsUtil {

    /**
     * Field initializers run before this body, so infoMap starts empty and is replaced only when
     * the preference holds JSON; Gson turns the object's string keys back into Long sheet ids. The
     * location strategy is applied to the loaded records but not saved here.
     */
    private CurrencyTacticsUtil() {
        String json = getPrefs().get("currency_info", "");
        if (StringUtil.isNotEmpty(json)) {
            Type type =
                    new TypeToken<HashMap<Long, RecordCurrencyInfo>>() {
                    }.getType();
            infoMap = new Gson().fromJson(json, type);
            applyLocationStrategy(getLocatedRegion());
        }
    }

    /**
     * Holder class: INSTANCE is created once, when Builder is first initialized by the first
     * getInstance call.
     */
    private static class Builder {
        public static CurrencyTacticsUtil INSTANCE = new CurrencyTacticsUtil();
    }

    public static CurrencyTacticsUtil getInstance() {

        return CurrencyTacticsUtil.Builder.INSTANCE;
    }


    private final String TAG = "CurrencyTacticsUtil";
    private HashMap<Long, RecordCurrencyInfo> infoMap = new HashMap<>();

    /**
     * A new record starts in the sheet currency at exchange 1; an existing one only gets its sheet
     * currency replaced and keeps its earlier allowLocCurrency. Either way the strategy rewrites
     * all records before they are saved.
     */
    public void updateSheetCurrency(long sheetId, String sheetCurrency, int allowLocCurrency) {
        RecordCurrencyInfo currencyInfo = getRecordCurrencyInfo(sheetId);
        if (currencyInfo == null) {
            currencyInfo = createRecordCurrencyInfo(sheetId, sheetCurrency, allowLocCurrency);
            infoMap.put(sheetId, currencyInfo);
            applyLocationStrategy(getLocatedRegion());
        } else {
            currencyInfo.setSheet_currency(sheetCurrency);
            applyLocationStrategy(getLocatedRegion());
        }
        save();
    }

    public void refreshCurrency() {
        long sheetId = PresenterController.getInstance().getSheetId();

        // A sheet id of 0 or less does nothing. Without a current sheet the currency falls back to
        // "CNY", and without a template the location currency is not allowed (0).
        if (sheetId > 0) {
            UserSheetDb sheetDb = PresenterController.getInstance().getCurrentSheet();
            SheetTempleteDb templeteDb = PresenterController.getInstance().getCurrentTemplete();
            int allowLocation = 0;
            if (templeteDb != null) {
                allowLocation = templeteDb.getAllow_location_currentcy();
            }
            updateSheetCurrency(sheetId, sheetDb != null ? sheetDb.getCurrency() : "CNY", allowLocation);
        }

    }

    private RecordCurrencyInfo createRecordCurrencyInfo(long sheetId, String sheetCurrency, int allowLocCurrency) {
        RecordCurrencyInfo currencyInfo = new RecordCurrencyInfo();
        // The country code comes from the country row named "中国", or "CN" when no such row exists.
        CountryExchangeDb countryExchangeDb = CountryExchangeService.getInstance().findFirstByName("中国");
        String countryCode = "CN";
        if (countryExchangeDb != null) {
            countryCode = countryExchangeDb.getCountry_code();
        }
        currencyInfo.setCountry_code(countryCode);
        currencyInfo.setSheetId(sheetId);
        currencyInfo.setSheet_currency(sheetCurrency);
        currencyInfo.setCurrency(sheetCurrency);
        currencyInfo.setExchange(1d);
        currencyInfo.setAllow_loc_currency(allowLocCurrency);
        return currencyInfo;
    }

    public void refreshCurrencyInfo() {
        applyLocationStrategy(getLocatedRegion());
        save();
    }

    /**
     * Returns the stored rate for that currency, or -1 when the sheet has no record, the currency
     * has no entry or the entry is 0.
     */
    public double getExchangeRate(long sheetId, String currency) {
        double exchangeRate = -1.0d;
        RecordCurrencyInfo currencyInfoDb = getRecordCurrencyInfo(sheetId);
        Double aDouble = null;
        if (currencyInfoDb != null) {
            aDouble = currencyInfoDb.getExchangeMap().get(currency);
        }
        if (aDouble != null && aDouble != 0) {
            exchangeRate = aDouble;
        }

        return exchangeRate;
    }

    public void putExchangeRate(String currency, double exchangeRate) {

        // Works on the current sheet. With no record yet, refreshCurrency creates and saves one
        // and the lookup is repeated; for a sheet id of 0 or less none exists and nothing is
        // stored. The new rate stays in memory until save.
        RecordCurrencyInfo currencyInfoDb = getRecordCurrencyInfo(PresenterController.getInstance().getSheetId());
        if (currencyInfoDb == null) {
            CurrencyTacticsUtil.getInstance().refreshCurrency();
            currencyInfoDb = getRecordCurrencyInfo(PresenterController.getInstance().getSheetId());
        }
        if (currencyInfoDb != null) {
            currencyInfoDb.getExchangeMap().put(currency, exchangeRate);
        }
    }

    public void removeExchangeRate(long sheetId, String currency) {
        RecordCurrencyInfo currencyInfoDb = getRecordCurrencyInfo(sheetId);
        if (currencyInfoDb != null) {
            currencyInfoDb.getExchangeMap().remove(currency);
        }
    }

    public void removeRecord(long sheetId) {
        // Changes only memory, so save must follow to persist it; clearAll, by contrast, deletes
        // the stored preference at once.
        infoMap.remove(sheetId);
    }

    public void save() {
        getPrefs().put("currency_info", new Gson().toJson(infoMap));
    }

    public void clearAll() {
        infoMap.clear();
        getPrefs().remove("currency_info");
    }


    private void applyLocationStrategy(String countryName) {

        Log.debug(TAG, "开始执行定位货币策略！！！！！");
        // Nothing changes when no country row matches the region name. A row whose currency_offen
        // is 0 rewrites the records only if countByCurrency finds at least one row for its
        // currency; any other value rewrites them directly.
        CountryExchangeDb countryExchangeDb = CountryExchangeService.getInstance().findFirstByName(countryName);

        if (countryExchangeDb != null) {
            String currency = countryExchangeDb.getCurrency();
            String country_code = countryExchangeDb.getCountry_code();
            if (countryExchangeDb.getCurrency_offen() == 0) {
                if (CountryExchangeService.getInstance().countByCurrency(currency) > 0) {
                    applyLocatedCountry(countryExchangeDb);
                }
            } else {
                applyLocatedCountry(countryExchangeDb);
            }

            Log.debug(TAG, "获取到的货币为：" + currency + "；国家代码为：" + country_code);

        }

    }

    /**
     * Records that allow the location currency take the located country's currency, unless the
     * country code is unchanged, in which case the earlier choice is kept. All other records fall
     * back to their sheet currency at an exchange of 1.
     */
    private void applyLocatedCountry(CountryExchangeDb countryExchangeDb) {
        Set<Map.Entry<Long, RecordCurrencyInfo>> entrySet = infoMap.entrySet();
        Iterator<Map.Entry<Long, RecordCurrencyInfo>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, RecordCurrencyInfo> next = iterator.next();
            RecordCurrencyInfo currencyInfo = next.getValue();
            if (currencyInfo.getAllow_loc_currency() == 1) {
                Log.debug(TAG, currencyInfo.getSheetId() + " 为允许使用定位货币策略，重新复制国家、货币、汇率等信息");
                String oldSheetCurrency = currencyInfo.getSheet_currency();
                String tempCurrency = countryExchangeDb.getCurrency();
                // With the same country code, tempCurrency keeps the record's current currency,
                // yet the exchange below is still recomputed.
                if (countryExchangeDb.getCountry_code().equals(currencyInfo.getCountry_code())) {
                    Log.debug(TAG, "定位国家和之前一致，继续使用：" + currencyInfo.getCurrency());
                    tempCurrency = currencyInfo.getCurrency();
                } else {
                    Log.debug(TAG, "定位国家和之前不一致，货币改为：" + tempCurrency);
                    currencyInfo.setCurrency(tempCurrency);
                    currencyInfo.setCountry_code(countryExchangeDb.getCountry_code());
                }
                // Exchange is 1 when the chosen currency equals the sheet currency. Otherwise a
                // stored rate is inverted: sheet CNY, chosen USD and a stored USD rate of 7.0 give
                // 1 / 7.0, about 0.1429, and a stored 0 gives 1. Without a stored rate the
                // database rate from sheet to chosen currency is used as is, with 1 when it is
                // missing, null or zero.
                if (!oldSheetCurrency.equals(tempCurrency)) {
                    Double exchangeDb = currencyInfo.getExchangeMap().get(tempCurrency);
                    if (exchangeDb != null) {
                        double exchange = exchangeDb == 0 ? 1 : 1 / exchangeDb;
                        currencyInfo.setExchange(exchange);
                    } else {
                        ExchangeRateDb exchangeRateDb = ExchangeRateService.getInstance().findRate(oldSheetCurrency, tempCurrency);
                        if (exchangeRateDb != null) {
                            double exchange = exchangeRateDb.getExchange() == null || exchangeRateDb.getExchange() == 0 ? 1d : exchangeRateDb.getExchange();

                            currencyInfo.setExchange(exchange);
                        } else {
                            currencyInfo.setExchange(1d);
                        }
                    }

                } else {
                    currencyInfo.setExchange(1d);
                }
            } else {
                currencyInfo.setCurrency(currencyInfo.getSheet_currency());
                currencyInfo.setExchange(1d);
            }
        }
    }

    /**
     * Defaults to "中国" when the locator has no country. Inside that country, a province containing
     * "台湾", "香港" or "澳门" replaces the name; when the province is empty, a city containing "香港" or
     * "澳门" does. The result is the name looked up in the country table.
     */
    private String getLocatedRegion() {
        BDLocation bdLocation = BaiduLocHelper.getInstance().getLastLocation();
        String city = BaiduLocHelper.getInstance().getCity();
        String countryName = BaiduLocHelper.getInstance().getCountry();
        if (!StringUtil.isNotEmpty(countryName)) {
            countryName = "中国";
        } else {
            if (countryName.equals("中国")) {
                if (!StringUtil.isNotEmpty(bdLocation.getProvince())) {
                    if (StringUtil.isNotEmpty(city)) {
                        if (city.contains("香港") || city.contains("澳门")) {
                            countryName = city;
                        }
                    }
                } else {
                    String province = bdLocation.getProvince();
                    if (province.contains("台湾") || province.contains("香港") || province.contains("澳门")) {
                        countryName = bdLocation.getProvince();
                    }
                }
            }
        }
        Log.debug(TAG, "定位到的区域为：" + countryName);
        return countryName;

    }

    public RecordCurrencyInfo getRecordCurrencyInfo(long sheetId) {
        return infoMap.get(sheetId);
    }

    /**
     * A new SPUtils on the "app_setting" file is built on every call; the constructor, save and
     * clearAll all go through it.
     */
    private SPUtils getPrefs() {
        return new SPUtils(MyApplication.getInstance().getAppContext(), "app_setting");
    }

}
