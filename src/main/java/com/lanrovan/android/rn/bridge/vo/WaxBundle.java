/*
 * Gson fills the public fields directly from each entry, so JSON keys must match the field names
 * wax, rn, url, shasum and taskId. forList filters and patches the parsed entries, and every parse
 * failure collapses to an empty list.
 */
package com.lanrovan.android.rn.bridge.vo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * One RN bundle of the delivered bundle list: the module (wax) it belongs to, the RN bundle itself,
 * where its zip is and the SHA-1 of the zip.
 */
public class WaxBundle {

    /**
     * Serves both the wax module and the rn bundle, each with a name and a version.
     */
    public static class Module {
        public String name;
        public String version;
    }

    public Module wax;
    public Module rn;
    public String url;
    public String shasum;
    public String taskId;

    /**
     * Parses a JSON array of bundles, or an object holding it under "bundles"; entries without an
     * rn name, url or shasum are dropped. Unreadable input gives an empty list.
     */
    public static List<WaxBundle> forList(String json) {
        List<WaxBundle> result = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return result;
        }
        try {
            JsonElement root = new JsonParser().parse(json);
            JsonArray array = root.isJsonArray() ? root.getAsJsonArray()
                    : root.isJsonObject() && ((JsonObject) root).has("bundles") ? ((JsonObject) root).getAsJsonArray("bundles") : null;
            if (array == null) {
                return result;
            }
            Gson gson = new Gson();
            // E.g. [{"rn":{"name":"a"},"url":"u","shasum":"s"},{"url":"u"}] yields one bundle
            // whose wax is its rn; the second entry lacks an rn name.
            for (JsonElement element : array) {
                WaxBundle bundle = gson.fromJson(element, WaxBundle.class);
                // Gson returns null for a JSON null entry, which this check also drops.
                if (bundle != null && bundle.rn != null && !TextUtils.isEmpty(bundle.rn.name)
                        && !TextUtils.isEmpty(bundle.url) && !TextUtils.isEmpty(bundle.shasum)) {
                    if (bundle.wax == null) {
                        // With no wax module the rn module stands in, so wax is never null in the
                        // result; both fields then hold the same object.
                        bundle.wax = bundle.rn;
                    }
                    result.add(bundle);
                }
            }
        } catch (RuntimeException e) {
            // A parse error or a "bundles" value that is not an array discards even the entries
            // already accepted.
            result.clear();
        }
        return result;
    }
}
