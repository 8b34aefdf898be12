/*
 * Helpers for the job tests: resetting the app's controller and database, running queued work,
 * reaching list rows and started pages, and making accounts and books on the test server. seed
 * must run before screens touch the database. login registers and signs in an account; makeBook
 * and addBook walk the real screens and call runTasks between steps to run TaskService intents and
 * the main looper. Started activities and services are read from the application's shadow, so a
 * helper that reads them consumes intents a later call can no longer see.
 */
package com.selravo.wjz.activity.sheet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.selravo.wjz.JobServer;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.db.service.BaseService;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.request.ReqLogin;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.UserInfoUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** What the books' job tests share: the seeded database, the task service, lists, the server's books. */
public class Books {

    /** A new start of the app: no screen of an earlier test listens any more. */
    public static void seed() {
        // Clearing the controller's singleton makes the next getInstance build it anew.
        ReflectionHelpers.setStaticField(PresenterController.class, "instance", null);
        BaseService.Builder.instance = new BaseService.Builder();
        // Async tasks run inline on the caller.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The new controller sets up the app's own DAO database.
        PresenterController.getInstance().initDatabase(MyApplication.getInstance().getDaoSession().getDatabase());
    }

    /** Runs the tasks the screens handed to the task service, and the main looper, until none is left. */
    public static void runTasks() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // A fixed twenty rounds, each idling the main looper for 500 ms of clock time and sleeping
        // 10 ms of real time, give background threads time to post back.
        for (int i = 0; i < 20; i++) {
            Intent task;
            while ((task = shadowOf(app).getNextStartedService()) != null) {
                // Only TaskService intents are run; other started services are taken from the
                // queue and dropped.
                if (task.getComponent().getClassName().equals(TaskService.class.getName())) {
                    // Each task gets its own service instance, created and given the intent with
                    // start id 1.
                    Robolectric.buildService(TaskService.class, task).create().startCommand(0, 1);
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(10);
        }
    }

    /** The row at an adapter position of a list, laid out on a phone-sized screen. */
    public static android.view.View row(RecyclerView list, int position) {
        // Measuring and laying the list out at 1080 by 1920 binds the rows that fit on that
        // screen; a position outside them has no view holder and fails with a
        // NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The next page started of the given class (pages started before it are passed over), set up. */
    public static <T extends android.app.Activity> T open(Class<T> page) {
        Intent intent;
        // Intents for other pages are consumed on the way, so they cannot be read later.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(page.getName())) {
                return Robolectric.buildActivity(page, intent).setup().get();
            }
        }
        // Thrown once the queue runs out without a match.
        throw new AssertionError(page.getSimpleName() + " was not opened");
    }

    /**
     * A new account's book made as a user makes one: the main screen, the book list's add tile, then
     * the template of that name on the template list; the main screen then shows the book's home.
     */
    public static MainViewActivity makeBook(JobServer server, String template) throws Exception {
        seed();
        login(server, "books@example.com");
        // A paused choreographer keeps the main screen's looping animations from running.
        ShadowChoreographer.setPaused(true);
        MainViewActivity main = Robolectric.buildActivity(MainViewActivity.class).setup().get();
        runTasks();
        // passed over: the template list the main screen opens itself for an account with no book
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        addBook(template);
        return main;
    }

    /** A book added from the book list's add tile and the template of that name; the main screen then shows it. */
    public static void addBook(String template) throws InterruptedException {
        UserSheetActivity list = Robolectric.buildActivity(UserSheetActivity.class).setup().get();
        runTasks();
        RecyclerView books = (RecyclerView) list.findViewById(R.id.sheet_rv);
        // The add tile is the last item of the book list.
        row(books, books.getAdapter().getItemCount() - 1).performClick();
        AddSheetActivity add = open(AddSheetActivity.class);
        runTasks();
        RecyclerView templates = (RecyclerView) add.findViewById(R.id.rl_list);
        for (int i = 0; i < templates.getAdapter().getItemCount(); i++) {
            ViewGroup tile = (ViewGroup) row(templates, i);
            // A tile's first child is its name label; every tile with the given name is clicked.
            if (template.equals(((TextView) tile.getChildAt(0)).getText().toString())) {
                tile.performClick();
            }
        }
        runTasks();
    }

    /** Logs in an account registered on the server (in place of the one signed in); its token. */
    public static String login(JobServer server, String account) throws Exception {
        // Registers with the same password the login request sends below and keeps the token the
        // server returns.
        String token = server.register(account, "secret1");
        // The uid from before the login lets the wait below tell the new account from the one
        // already signed in.
        long before = UserInfoUtil.getInstance().getUid();
        ReqLogin login = UserInfoUtil.getInstance().buildLoginRequest();
        login.setAccount(account);
        login.setPasswd("secret1");
        ApiInterfaceMethods.login(login, new HttpListener() {
            @Override
            public void finish(Object answer) {
                // The user in the login response is stored, which signs the app in as that
                // account.
                UserInfoUtil.getInstance().setUserData(((RespTBase<HpUser>) answer).getData(), false);
            }
        }, 1);
        // Waits until the app is signed in with a uid other than the earlier one.
        JobServer.await(() -> UserInfoUtil.getInstance().ifLogin() && UserInfoUtil.getInstance().getUid() != before);
        return token;
    }

    /** A book the server knows, kept on this phone too and made the current one. */
    public static UserSheetDb serverBook(JobServer server, String token, String name) throws Exception {
        long id = 0;
        // The book is sent with id 0 in a sync from max-updated 0; the id returned for the row
        // with the same name is kept, and it stays 0 if no row matches.
        for (JsonElement row : server.post("/sync/sync_all", "{\"token\":\"" + token + "\",\"user_sheet_max_updated\":0,"
                + "\"user_sheet_list\":[{\"id\":0,\"name\":\"" + name + "\"}]}").getAsJsonObject("data").getAsJsonArray("user_sheet_list")) {
            if (name.equals(row.getAsJsonObject().get("name").getAsString())) {
                id = row.getAsJsonObject().get("id").getAsLong();
            }
        }
        // The local copy belongs to the signed-in uid.
        UserSheetDb sheet = new UserSheetDb(id, name, UserInfoUtil.getInstance().getUid(), 1L, null, null, 0L, 0L, 1, 1, 1, "CNY", 1L, 0);
        UserSheetService.getInstance().saveSheet(sheet);
        // The id is set again after saving, so the sheet made current surely carries the server's
        // id.
        sheet.setId(id);
        PresenterController.getInstance().changeUserSheet(sheet, 1);
        return sheet;
    }
}
