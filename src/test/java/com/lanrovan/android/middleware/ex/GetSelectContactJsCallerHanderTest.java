/*
 * Checks the contact-picker action. A stub contacts provider holds one contact with two numbers,
 * and the action starts a pick on the contacts list. After the pick, a dialog lists the contact's
 * numbers; choosing one sends the name and that number to the page as a JSON string.
 */
package com.lanrovan.android.middleware.ex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.android.wacai.webview.WebViewTestHost;
import com.android.wacai.webview.middleware.MiddlewareManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GetSelectContactJsCallerHanderTest {

    /** The phone's contacts: Ann, with two numbers. */
    public static class Contacts extends ContentProvider {
        /**
         * Serves both lookups the action makes. A path under /contacts/5 yields the contact row
         * with id 5 and name Ann. Any other query yields a data1 column that holds the two numbers
         * only when the first selection argument is "5", and no rows otherwise.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.getPath().startsWith("/contacts/5")) {
                MatrixCursor c = new MatrixCursor(new String[]{"_id", "display_name"});
                c.addRow(new Object[]{"5", "Ann"});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{"data1"});
            if ("5".equals(args[0])) {
                c.addRow(new Object[]{"138 0000 1111"});
                c.addRow(new Object[]{"+86 139-2222-3333"});
            }
            return c;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void thePageGetsThePickedContactWithTheNumberTheUserChose() throws Exception {
        WebViewTestHost.initSdk();
        MiddlewareManager.getInstance().addMiddleWare(new GetSelectContactBridgeMiddleWare());
        WebViewTestHost host = WebViewTestHost.open("https://a.test/transfer").loadPage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Uri ann = Uri.parse("content://com.android.contacts/contacts/5");
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);

        host.callAction("compatGetSelectContact", new JSONObject(), "cb_1");
        ShadowActivity.IntentForResult pick = shadowOf(host.activity).getNextStartedActivityForResult();
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
        shadowOf(host.activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(ann));
        // Runs the queued main-thread work so the number dialog is showing before it is read.
        WebViewTestHost.idle();

        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(com.lanrovan.android.middleware.ex.contacts.R.id.webv_lvDayList);
        assertEquals(2, choices.getCount());
        // Position 1 is the second number, +86 139-2222-3333. The page receives it as
        // +8613922223333: spaces and dashes are removed and the plus sign is kept.
        choices.performItemClick(null, 1, 1);
        // The JSON reaches the page as a quoted string argument, which is why every quote in the
        // expected call is escaped.
        assertTrue(host.lastJs(), host.lastJs().contains(
                "window.getSelectContact('{\\\"name\\\":\\\"Ann\\\",\\\"phone\\\":\\\"+8613922223333\\\"}')"));
    }
}
