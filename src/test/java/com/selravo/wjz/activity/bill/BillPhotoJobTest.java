/*
 * Checks that a bill saved with an album photo while signed in keeps a server key for the photo,
 * and that the record page then shows a picture in that bill's cell. The server field comes from
 * OnTheStartServer, which this class extends; the book is made on it first. The test reuses the
 * bill test helpers to open the bill page, type an amount and choose the album through the dialog.
 * albumPick builds the picker's result intent around a freshly written JPEG.
 */
package com.selravo.wjz.activity.bill;

import static com.selravo.wjz.activity.bill.BillFieldsJobTest.dialog;
import static com.selravo.wjz.activity.bill.BillFieldsJobTest.tap;
import static com.selravo.wjz.activity.bill.BillJobTest.find;
import static com.selravo.wjz.activity.bill.BillJobTest.keys;
import static com.selravo.wjz.activity.bill.BillJobTest.layout;
import static com.selravo.wjz.activity.bill.BillJobTest.next;
import static com.selravo.wjz.activity.sheet.Books.runTasks;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.widget.ImageView;

import com.selravo.wjz.JobServer;
import com.selravo.wjz.OnTheStartServer;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.sheet.Books;
import com.selravo.wjz.databinding.ActivityBillDetailsBinding;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.newbillpage.view.NewBillPageMVPActivity;
import com.selravo.wjz.picker.PhotoSelectActivity;
import com.selravo.wjz.picker.bean.PhotoMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** A synced bill's photo, kept by the server as files/ID, is loaded from it through the file hosts the start points there. */
@RunWith(RobolectricTestRunner.class)
public class BillPhotoJobTest extends OnTheStartServer {
    @Test
    public void aSyncedBillsPhotoShowsTheServersFile() throws Exception {
        // The book is made on the server, so a save from the bill page syncs to it.
        Books.makeBook(server, "日常账本");
        // Storage permissions are granted first so the album route is not stopped by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(NewBillPageMVPActivity.class).setup().get().findViewById(R.id.iv_handwork).performClick();
        BillDetailsActivity bill = next(BillDetailsActivity.class);
        ActivityBillDetailsBinding form = DataBindingUtil.findBinding(bill.findViewById(R.id.rl_content));
        form.amountLayout.getEditText().performClick();
        keys(bill, "70=");
        layout(bill);
        // The first photo slot opens the choice dialog once the page has been laid out.
        form.photoList.getChildAt(0).performClick();
        tap(dialog(), bill.getString(R.string.choose_from_album));
        // Hands the picker's result straight to the bill page, as if the photo page had returned.
        shadowOf(bill).receiveResult(new Intent(bill, PhotoSelectActivity.class), Activity.RESULT_OK, albumPick());
        form.saveText.performClick();
        runTasks();
        // signed in, the save syncs: the bill keeps the server's key of its photo
        MyApplication.getInstance().getDaoSession().clear();
        String pic = UserBillService.getInstance().getSheetBillsNotDeleted(PresenterController.getInstance().getSheetId()).get(0).getPic();
        // The key must be files/ followed by word characters and .jpg.
        assertTrue(pic, pic.matches("files/\\w+\\.jpg"));

        // 收支账单's cell asks the file host for files/ID; it has a picture only if the stand-in answered
        NewBillPageMVPActivity list = Robolectric.buildActivity(NewBillPageMVPActivity.class).setup().get();
        runTasks();
        List<ImageView> cells = new ArrayList<>();
        // Lays out and searches again on each try, clearing the list first so cells from earlier
        // tries are not counted twice.
        JobServer.await(() -> {
            layout(list);
            cells.clear();
            find(list.getWindow().getDecorView(), ImageView.class, cells);
            // Keeps only photo cells that already hold a drawable.
            cells.removeIf(cell -> cell.getId() != R.id.iv_photo || cell.getDrawable() == null);
            return !cells.isEmpty();
        });
        assertFalse("the photo cell is blank", cells.isEmpty());
    }

    /** The photo picker's answer: one photo chosen from the album. */
    public static Intent albumPick() throws Exception {
        File photo = File.createTempFile("album", ".jpg");
        // A 400 by 300 RGB image, all black because a new BufferedImage starts zeroed, is written
        // as JPEG so the file decodes as a real photo.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        PhotoMedia media = new PhotoMedia();
        media.setPath(photo.getAbsolutePath());
        ArrayList<PhotoMedia> picked = new ArrayList<>();
        picked.add(media);
        // The list goes under the extra the bill page reads the picked media from.
        return new Intent().putExtra("extra_result_media", picked);
    }
}
