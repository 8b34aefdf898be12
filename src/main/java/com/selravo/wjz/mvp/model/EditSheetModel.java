/*
 * Edits a sheet's name, month start day, theme and currency through bindable fields seeded from
 * the given sheet. The currency code is turned into a display name with a symbol, looked up in the
 * exchange table. getNewUserSheet compares the edited values with the original and returns a clone
 * with only the changed fields set, stamped as updated. isChange makes the same four comparisons
 * without building anything. Both need a non-null original sheet.
 */
package com.selravo.wjz.mvp.model;

import android.databinding.ObservableField;
import android.databinding.ObservableInt;

import com.selravo.wjz.db.service.CountryExchangeService;
import com.selravo.wjz.db.service.ThemeService;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.greendao.ThemeDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.utils.DateHelper;
import com.lanrovan.wjz.tool.StringUtil;

public class EditSheetModel extends ViewModel {

    private UserSheetDb mUserSheet;
    public ObservableInt begin_of_month = new ObservableInt();
    public ObservableField<String> sheetName = new ObservableField<>();
    public ObservableField<String> date = new ObservableField<>();
    public ObservableField<String> currency = new ObservableField<>();
    public ObservableField<String> currencyName = new ObservableField<>();
    public ObservableField<String> themeName = new ObservableField<>();
    private Long sheetId;
    private Long themeId;
    private String bg_color;

    /**
     * A null sheet leaves every field empty; the getters then fall back to sheet id 0, theme id 1
     * and template id -1.
     */
    public EditSheetModel(UserSheetDb sheet) {
        mUserSheet = sheet;
        if (mUserSheet != null) {
            sheetId = mUserSheet.getId();
            themeId = mUserSheet.getTheme_id();
            bg_color = mUserSheet.getBg_color();
            sheetName.set(mUserSheet.getName());
            currency.set(mUserSheet.getCurrency());
            begin_of_month.set(mUserSheet.getBegin_of_month());
            ThemeDb themeDb = ThemeService.getInstance().getThemeById(mUserSheet.getTheme_id());
            if (themeDb != null) {
                themeName.set(themeDb.getName());
            }
        }
        setCurrencyName();
    }

    /**
     * For a currency whose name is N and symbol is S, the display becomes "N（S）" with full-width
     * brackets. An empty code or no database match leaves the previous display unchanged.
     */
    public void setCurrencyName() {
        if (StringUtil.isNotEmpty(currency.get())) {

            CountryExchangeDb countryExchangeDb = CountryExchangeService.getInstance().findByCurrency(currency.get());
            if (countryExchangeDb != null) {
                currencyName.set(countryExchangeDb.getCurrency_name() + "（" + countryExchangeDb.getCurrency_symbol() + "）");
            }
        }
    }


    @Override
    public long getSheetId() {
        // Unwraps the boxed id, using 0 when no sheet was given.
        return sheetId == null ? 0 : sheetId;
    }

    /**
     * Falls back to theme 1 when neither the sheet nor a later setThemeId supplied an id.
     */
    public Long getThemeId() {
        return themeId == null ? 1 : themeId;
    }

    public void setThemeId(Long themeId) {
        this.themeId = themeId;
    }

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public void setSheetName(String s) {
        sheetName.set(s);
    }

    public ObservableField<String> getSheetName() {
        return sheetName;
    }

    public String getCurrency() {
        return currency.get();
    }

    public UserSheetDb getUserSheet() {
        return mUserSheet;
    }

    public void setDate(String value) {
        date.set(value);
    }

    public void setThemeName(String name) {
        this.themeName.set(name);
    }

    public String getThemeNameValue() {
        return this.themeName == null ? null : this.themeName.get();
    }

    /**
     * The display name is set as given here, with no lookup, unlike setCurrencyName.
     */
    public void setCurrency(String currency, String currencyName) {
        this.currency.set(currency);
        this.currencyName.set(currencyName);
    }

    public UserSheetDb getNewUserSheet() {
        // The clone is what gets returned; mUserSheet itself stays unchanged, so isChange can
        // still compare against the original values.
        UserSheetDb userSheetDb = mUserSheet.clone();
        boolean isModify = false;
        // The month start comparison is done by value on the observable int.
        if (mUserSheet.getBegin_of_month() != begin_of_month.get()) {
            isModify = true;
            userSheetDb.setBegin_of_month(begin_of_month.get());
        }

        // A null sheet name counts as a change and is copied into the clone as null.
        if (!mUserSheet.getName().equals(sheetName.get())) {
            isModify = true;
            userSheetDb.setName(sheetName.get());
        }

        // compare theme ids by value, not by Long identity
        if (themeId == null ? mUserSheet.getTheme_id() != null : !themeId.equals(mUserSheet.getTheme_id())) {
            isModify = true;
            userSheetDb.setTheme_id(themeId);
            // The background color travels with the theme and is copied only when the theme id
            // changed.
            userSheetDb.setBg_color(bg_color);
        }

        // currency.get() must not be null here, or the comparison throws before the result is
        // built.
        if (!currency.get().equals(mUserSheet.getCurrency())) {
            isModify = true;
            userSheetDb.setCurrency(currency.get());
        }

        // a synced sheet that was modified must be uploaded again, as a version newer than the server's
        if (isModify) {
            userSheetDb.setUpdated(DateHelper.getAdjustedTimeMillis(true));
        }
        // Only a modified sheet in status 9 moves to status 1; other statuses are kept as they
        // are.
        if (isModify && userSheetDb.getSyncstatus() == 9) {
            userSheetDb.setSyncstatus(1);
        }

        return userSheetDb;
    }

    /**
     * Must use the same four checks as getNewUserSheet, so that a true result here means the clone
     * will carry a new updated time.
     */
    public boolean isChange() {
        boolean isModify = false;
        if (mUserSheet.getBegin_of_month() != begin_of_month.get()) {
            isModify = true;
        }

        if (!mUserSheet.getName().equals(sheetName.get())) {
            isModify = true;
        }

        // compare theme ids by value, treating null as a normal value
        if (themeId == null ? mUserSheet.getTheme_id() != null : !themeId.equals(mUserSheet.getTheme_id())) {
            isModify = true;
        }

        if (!currency.get().equals(mUserSheet.getCurrency())) {
            isModify = true;
        }

        return isModify;
    }

    /**
     * Returns -1 when no sheet was given, so callers can tell there is no template.
     */
    public long getSheetTemplateId() {
        return mUserSheet != null ? mUserSheet.getSheet_templete_id() : -1;
    }
}
