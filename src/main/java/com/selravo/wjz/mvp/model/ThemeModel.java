/*
 * Loads all themes in the background and marks the one whose id matches the "theme_id" argument as
 * selected. It splits them into color and individual groups by type, then builds one flat list
 * with header rows and tells the caller it is done.
 */
package com.selravo.wjz.mvp.model;

import android.databinding.ObservableArrayList;
import android.os.AsyncTask;
import android.os.Bundle;

import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.db.service.ThemeService;
import com.selravo.wjz.greendao.ThemeDb;
import com.selravo.wjz.model.view.VThemeItem;

import java.util.List;

public class ThemeModel extends ViewModel {
    private ObservableArrayList<VThemeItem> mThemeItems;
    private ObservableArrayList<VThemeItem> mColorItems;
    private ObservableArrayList<VThemeItem> mIndividuationItems;
    /**
     * getLong returns 0 when "theme_id" is absent, so in that case only a theme with id 0 would be
     * marked selected.
     */
    private long mThemeId;

    public ThemeModel(Bundle arguments) {
        super();
        mThemeItems = new ObservableArrayList<>();
        mColorItems = new ObservableArrayList<>();
        mIndividuationItems = new ObservableArrayList<>();
        mThemeId = arguments.getLong("theme_id");
    }

    @Override
    public void initDataFinish(final TaskFinish taskFinish, int taskId) {
        // Both group lists are cleared on the calling thread before the task starts, so a repeat
        // call does not duplicate entries; mThemeItems is rebuilt only in onPostExecute.
        mColorItems.clear();
        mIndividuationItems.clear();
        new AsyncTask<Void, Void, Void>() {
            /* 在这里实现异步操作*/
            @Override
            protected Void doInBackground(Void... params) {
                //初始化卡片主题
                List<ThemeDb> themeDbs = ThemeService.getInstance().getAllThemes();
                for (ThemeDb themeDb : themeDbs) {
                    VThemeItem vThemeItem = new VThemeItem().assignment(themeDb);
                    //设置当前选择主题项
                    if (vThemeItem.getId() == mThemeId) {
                        vThemeItem.isSelected.set(true);
                    }
                    // type 1 marks an individual (non-color) theme
                    if (vThemeItem.getType() == 1) {
                        mIndividuationItems.add(vThemeItem);
                    } else {
                        mColorItems.add(vThemeItem);
                    }
                }

                return null;
            }

            /* 当异步操作结束，从doInBackground获取数据 */
            @Override
            protected void onPostExecute(Void result) {
                // The flat order is color header, color items, individual header, individual
                // items. Headers get type -1 so they differ from real themes. For example, 3 color
                // and 2 individual themes give 7 entries, with headers at index 0 and 4.
                mThemeItems.clear();
                mThemeItems.add(new VThemeItem().setColorThemeTitle(true).setType(-1));
                mThemeItems.addAll(mColorItems);
                mThemeItems.add(new VThemeItem().setIndivatualThemeTitle(true).setType(-1));
                mThemeItems.addAll(mIndividuationItems);
                // Passes null; callers read the results through the getters.
                taskFinish.finish(null);
            }
        }.execute();
    }

    public ObservableArrayList<VThemeItem> getThemeItems() {
        return mThemeItems;
    }

    public ObservableArrayList<VThemeItem> getColorItems() {
        return mColorItems;
    }
}
