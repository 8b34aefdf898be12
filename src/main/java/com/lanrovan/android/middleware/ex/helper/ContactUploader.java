package com.lanrovan.android.middleware.ex.helper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.android.wacai.webview.helper.SimpleSubscriber;
import com.lanrovan.android.middleware.ex.widget.AuthorityDialog;
import com.lanrovan.android.middleware.ex.widget.ListDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action0;

/**
 * Reads the contact the user picked and hands it to the page as {"name", "phone"}; a contact with
 * several numbers lets the user choose one.
 */
public class ContactUploader {
    private final Activity activity;
    private ContactParam param = new ContactParam();
    private boolean picking;
    private OnSelectContactCallback callback;

    public ContactUploader(Activity activity) {
        this.activity = activity;
    }

    public void setParam(ContactParam param) {
        this.param = param;
    }

    public void setPicking(boolean picking) {
        this.picking = picking;
    }

    public void setOnSelectContactCallback(OnSelectContactCallback callback) {
        this.callback = callback;
    }

    /**
     * Runs the pick once contacts may be read; while a pick is under way another is not started. A
     * refusal shows the page's tips, if it gave any.
     */
    public void runWhenReady(final Action0 action) {
        if (picking) {
            return;
        }
        new RxPermissions(activity).request(Manifest.permission.READ_CONTACTS).subscribe(new SimpleSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean granted) {
                if (granted) {
                    picking = true;
                    action.call();
                } else if (!TextUtils.isEmpty(param.tips)) {
                    new AuthorityDialog(activity, param.title, param.tips, true).show();
                }
            }
        });
    }

    public void parseContact(Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return;
        }
        ContentResolver resolver = activity.getContentResolver();
        String id = null;
        String name = null;
        try (Cursor c = resolver.query(uri, new String[]{ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                id = c.getString(0);
                name = c.getString(1);
            }
        }
        if (id == null) {
            return;
        }
        final List<String> phones = new ArrayList<>();
        try (Cursor c = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null)) {
            while (c != null && c.moveToNext()) {
                phones.add(normalize(c.getString(0)));
            }
        }
        final String contactName = name;
        if (phones.size() > 1) {
            new ListDialog(activity, index -> select(contactName, phones.get(index)),
                    phones.toArray(new String[0])).show();
        } else {
            select(contactName, phones.isEmpty() ? "" : phones.get(0));
        }
    }

    private void select(String name, String phone) {
        if (callback != null) {
            callback.onSelect(contact(name, phone).toString());
        }
    }

    /**
     * Every phone number of the phone's contacts, one entry each.
     */
    public static JSONArray readAllContacts(Context context) {
        JSONArray all = new JSONArray();
        try (Cursor c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
            while (c != null && c.moveToNext()) {
                all.put(contact(c.getString(0), normalize(c.getString(1))));
            }
        }
        return all;
    }

    private static JSONObject contact(String name, String phone) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name == null ? "" : name);
            json.put("phone", phone);
        } catch (JSONException ignore) {
        }
        return json;
    }

    /**
     * Keeps digits and a leading plus: "+86 138-0000 1111" gives "+8613800001111".
     */
    static String normalize(String number) {
        if (number == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            char ch = number.charAt(i);
            if (Character.isDigit(ch) || (ch == '+' && sb.length() == 0)) {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * What the page passes along with the request: the tips shown when contacts may not be read.
     */
    public static class ContactParam {
        public String title;
        public String tips;

        public static ContactParam fromJson(JSONObject json) {
            ContactParam param = new ContactParam();
            if (json != null) {
                param.title = json.isNull("title") ? null : json.optString("title");
                param.tips = json.optString("tips");
            }
            return param;
        }
    }

    public interface OnSelectContactCallback {
        void onSelect(String json);
    }
}
