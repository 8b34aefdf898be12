package com.selravo.wjz.activity.bill;

import static com.selravo.wjz.activity.sheet.Books.runTasks;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.databinding.DataBindingUtil;
import android.media.MediaPlayer;
import android.os.Looper;

import com.iflytek.cloud.SpeechUnderstander;
import com.selravo.wjz.JobServer;
import com.selravo.wjz.OnTheStartServer;
import com.selravo.wjz.MonthBills;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.common.task.TaskSynEvent;
import com.selravo.wjz.logic.RecordManager;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.newbillpage.view.NewBillPageMVPActivity;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.PathUtil;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

/** A voice bill's recording, kept by the server as files/ID after its sync, plays on another phone, which fetches it through the file host the start points there. */
@RunWith(RobolectricTestRunner.class)
public class VoiceBillJobTest extends OnTheStartServer {
    @AfterClass
    public static void stopListening() {
        SpeechUnderstander.setAudioInput(null);
    }

    @Test
    public void anotherPhonePlaysTheRecordingFromTheServer() throws Exception {
        server.login("voice@example.com", "secret1");
        new MonthBills();
        runTasks();
        NewBillPageMVPActivity page = Robolectric.buildActivity(NewBillPageMVPActivity.class).setup().get();
        runTasks();
        // the first hold asks for the microphone; once allowed, the session ends by itself
        BillJobTest.speak(page, "交通打车30");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        page.onRequestPermissionsResult(8, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{0});
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        com.selravo.wjz.databinding.ActivityBillDetailsBinding form = BillJobTest.said(page);
        // the home's guide bounces until tapped away: frames go with the clock from here
        ShadowChoreographer.setPaused(true);
        form.saveText.performClick();
        runTasks();
        String sound = BillJobTest.bills().get(0).getSound();
        assertTrue(sound, sound.startsWith("files/"));
        byte[] uploaded = new URL(server.base + "/" + sound).openStream().readAllBytes();

        // the other phone: no bill and no recording of its own until it syncs
        MyApplication.getInstance().getDaoSession().getUserBillDbDao().deleteAll();
        for (File f : new File(PathUtil.getInstance().getCacheDirPath(), "record").listFiles()) {
            f.delete();
        }
        IntentUtil.startTask(page, new TaskSynEvent(TaskSynEvent.TASK_TYPE_SYNC_DATA_BY_SELF, Collections.singletonList(PresenterController.getInstance().getSheetId())));
        runTasks();
        page = Robolectric.buildActivity(NewBillPageMVPActivity.class).setup().get();
        runTasks();
        BillJobTest.layout(page);
        BillJobTest.tapRow(page.findViewById(R.id.content_fragment_id), "¥30");
        BillDetailsActivity bill = BillJobTest.next(BillDetailsActivity.class);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        DataBindingUtil.findBinding(bill.findViewById(R.id.rl_content)).executePendingBindings();
        runTasks();
        bill.findViewById(R.id.iv_player).performClick();
        MediaPlayer player = ReflectionHelpers.getField(ReflectionHelpers.getField(bill, "mPresenter"), "mediaPlayer");
        JobServer.await(() -> shadowOf(player).getDataSource() != null);
        String path = PathUtil.getInstance().getSoundFilePath(sound);
        assertEquals(DataSource.toDataSource(path), shadowOf(player).getDataSource());
        assertArrayEquals(uploaded, Files.readAllBytes(new File(path).toPath()));
    }

    /** A session stopped by a second toggle is found at the path its start gave */
    @Test
    public void aSessionStoppedByToggleIsFoundAtItsPath() throws Exception {
        File spoken = File.createTempFile("spoken", ".txt");
        spoken.deleteOnExit();
        Files.write(spoken.toPath(), "交通打车30".getBytes(StandardCharsets.UTF_8));
        SpeechUnderstander.setAudioInput(spoken);
        RecordManager record = new RecordManager();
        record.toggleRecording();
        String started = record.getAudioPath();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        record.toggleRecording();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(started, record.getAudioPath());
        assertTrue(new File(started).isFile());
    }
}
