/*
 * Converts a map of report fields into one JSONObject keyed by each enum constant's name. A string
 * value that starts with "{" and parses as JSON is stored as a nested object; any other value is
 * stored as the plain string. The first entry that cannot be put aborts the whole build with
 * JSONReportException.
 */
package com.lanrovan.android.monitorsdk.crash.util;

import com.lanrovan.android.monitorsdk.data.ReportField;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Turns a report into JSON keyed by field name; values that are JSON objects are nested as such.
 */
public class JSONReportBuilder {

    public static JSONObject buildJSONReport(Map<ReportField, String> data) throws JSONReportException {
        JSONObject json = new JSONObject();
        for (Map.Entry<ReportField, String> entry : data.entrySet()) {
            try {
                // Keys come from name(), so renaming an enum constant renames its JSON key.
                json.put(entry.getKey().name(), toValue(entry.getValue()));
            } catch (JSONException e) {
                throw new JSONReportException("Could not create JSON object for key " + entry.getKey(), e);
            }
        }
        return json;
    }

    private static Object toValue(String value) {
        // A value such as "{broken" that fails to parse falls through and is kept as the raw
        // string, and a null value stays null.
        if (value != null && value.startsWith("{")) {
            try {
                return new JSONObject(value);
            } catch (JSONException ignore) {
            }
        }
        return value;
    }

    public static class JSONReportException extends Exception {
        private static final long serialVersionUID = 1L;

        public JSONReportException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
