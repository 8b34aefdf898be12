package com.selravo.wjz.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.JobServer;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.setting.SettingAppActivity;
import com.selravo.wjz.activity.sheet.Books;
import com.selravo.wjz.logic.LabelHelper;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.wjz.model.api.LabelsList;
import com.selravo.wjz.ui.view.TagGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** On the label manager, which shows every tag and each group's "+", a label is added to a group, saved from the toolbar on the server and set as frequently used. */
@RunWith(RobolectricTestRunner.class)
public class LabelJobTest {
    @Rule
    public final JobServer server = JobServer.rule();

    private static TagGroup tags(RecyclerView groups, int position) {
        return (TagGroup) Books.row(groups, position).findViewById(R.id.tg_labels);
    }

    /** The label manager, recreated (a rotation), shows its groups again. */
    @Test
    public void recreatedManagerShowsItsGroups() throws Exception {
        Books.seed();
        Books.login(server, "relabels@example.com");
        ActivityController<LabelActivity> manager = Robolectric.buildActivity(LabelActivity.class).setup().recreate();
        RecyclerView groups = (RecyclerView) manager.get().findViewById(R.id.rl_label_list);
        JobServer.await(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 3);
        assertNotNull(groups.getAdapter());
    }

    @Test
    public void addsALabelToAGroupAndMakesItFrequentlyUsed() throws Exception {
        Books.seed();
        Books.login(server, "labels@example.com");
        SettingAppActivity settings = Robolectric.buildActivity(SettingAppActivity.class).setup().get();
        settings.findViewById(R.id.label_manager_layout).performClick();
        LabelActivity manager = Books.open(LabelActivity.class);
        RecyclerView groups = (RecyclerView) manager.findViewById(R.id.rl_label_list);
        JobServer.await(() -> groups.getAdapter().getItemCount() == 3);
        // on a phone-sized page every tag of each group, its "+" last, lies inside the group
        View page = manager.getWindow().getDecorView();
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        for (int i = 0; i < groups.getChildCount(); i++) {
            TagGroup group = (TagGroup) groups.getChildAt(i).findViewById(R.id.tg_labels);
            for (int t = 0; t < group.getChildCount(); t++) {
                View tag = group.getChildAt(t);
                assertTrue(tag.getWidth() > 0 && tag.getRight() <= group.getWidth() && tag.getBottom() <= group.getHeight());
            }
        }

        TagGroup meals = tags(groups, 1);
        meals.getTagAt(meals.getChildCount() - 1).performClick();
        Intent named = shadowOf(manager).getNextStartedActivity();
        LabelSettingEditActivity edit = Robolectric.buildActivity(LabelSettingEditActivity.class, named).setup().get();
        JobServer.type(edit, R.id.et_label_name, "深夜食堂的烧烤和啤酒");
        ((Toolbar) edit.findViewById(R.id.common_toolbar)).getMenu().performIdentifierAction(R.id.action_sure, 0);
        JobServer.await(edit::isFinishing);
        shadowOf(manager).receiveResult(named, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Books.runTasks();
        LabelList added = LabelHelper.loadLabels().getLabel_group().get(1).getLabel_list().get(3);
        assertEquals("深夜食堂的烧烤和啤酒", added.getName());
        assertTrue(added.getId() > 0);

        tags(groups, 1).findTagView("深夜食堂的烧烤和啤酒").performLongClick();
        Books.row(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), 2).performClick();
        JobServer.await(() -> groups.getAdapter().getItemCount() == 4);
        Books.runTasks();
        LabelsList.LabelsData saved = LabelHelper.loadLabels();
        assertEquals("深夜食堂的烧烤和啤酒", saved.getLabel_like().get(0).getName());
        assertEquals("深夜食堂的烧烤和啤酒", tags(groups, 0).getTagAt(0).getText().toString());
    }
}
