/*
 * Value object read from a JSON update entry and compared by content, so metas parsed from
 * identical entries are equal.
 */
package com.lanrovan.android.rn.bridge.vo;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * A single-bundle update: where the zip is, its SHA-1 and its version. Two metas are equal when
 * url, shasum and version are.
 */
public class BundleMeta {
    public String url;
    public String shasum;
    public String version;

    public static BundleMeta from(JSONObject json) {
        BundleMeta meta = new BundleMeta();
        // The null fallback makes a missing key null rather than an empty string.
        meta.url = json.optString("url", null);
        meta.shasum = json.optString("shasum", null);
        meta.version = json.optString("version", null);
        return meta;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BundleMeta)) {
            return false;
        }
        BundleMeta other = (BundleMeta) o;
        return TextUtils.equals(url, other.url) && TextUtils.equals(shasum, other.shasum)
                && TextUtils.equals(version, other.version);
    }

    @Override
    public int hashCode() {
        // Joins the same three fields that equals compares, so equal metas hash alike; a null
        // enters as "null", e.g. url u, shasum s, version null hashes "u|s|null".
        return (url + "|" + shasum + "|" + version).hashCode();
    }
}
