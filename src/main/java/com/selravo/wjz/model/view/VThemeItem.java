/*
 * Theme list item carrying a type, two title flags and observable theme data. Chained setters set
 * the type and the flags, and assignment fills the observable id, name, colour and image fields
 * from a stored theme row before returning this. The name observable comes from the VNameModel
 * parent.
 */
package com.selravo.wjz.model.view;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ObservableLong;

import com.selravo.wjz.greendao.ThemeDb;
import com.selravo.wjz.mvp.model.VNameModel;

public class VThemeItem extends VNameModel{
    public ObservableInt type = new ObservableInt();
    /**
     * Plain booleans whose setters send no change notification, unlike the observable fields
     * below.
     */
    private boolean isColorThemeTitle;
    private boolean isIndivatualThemeTitle;
    public ObservableLong id = new ObservableLong();
    public ObservableBoolean isSelected = new ObservableBoolean();
    public ObservableField<String> theme_color = new ObservableField<>();
    public ObservableField<String> theme_img_head = new ObservableField<>();
    public ObservableField<String> theme_img_menu = new ObservableField<>();
    public ObservableField<String> theme_img_cover = new ObservableField<>();
    public ObservableField<String> theme_img_ext1 = new ObservableField<>();
    public ObservableField<String> theme_img_ext2 = new ObservableField<>();

    public boolean isColorThemeTitle() {
        return isColorThemeTitle;
    }

    /**
     * Returns this so the type and both title flags can be set in one chained expression.
     */
    public VThemeItem setType(int type) {
        this.type.set(type);
        return this;
    }

    public VThemeItem setColorThemeTitle(boolean colorThemeTitle) {
        isColorThemeTitle = colorThemeTitle;
        return this;
    }

    public boolean isIndivatualThemeTitle() {
        return isIndivatualThemeTitle;
    }

    public VThemeItem setIndivatualThemeTitle(boolean indivatualThemeTitle) {
        isIndivatualThemeTitle = indivatualThemeTitle;
        return this;
    }

    public long getId() {
        return id.get();
    }

    public String getName() {
        return name.get();
    }

    public String getTheme_color() {
        return theme_color.get();
    }

    public String getTheme_img_head() {
        return theme_img_head.get();
    }

    public int getType() {
        return type.get();
    }

    public String getTheme_img_cover() {
        return theme_img_cover.get();
    }

    /**
     * Copies seven values; theme_img_ext1, theme_img_ext2 and isSelected keep whatever they held
     * before, so a reused item keeps old values there.
     */
    public VThemeItem assignment(ThemeDb data) {
        type.set(data.getType());
        id.set(data.getId());
        name.set(data.getName());
        theme_color.set(data.getTheme_color());
        theme_img_head.set(data.getTheme_img_head());
        theme_img_menu.set(data.getTheme_img_menu());
        theme_img_cover.set(data.getTheme_img_cover());
        return this;
    }

}
