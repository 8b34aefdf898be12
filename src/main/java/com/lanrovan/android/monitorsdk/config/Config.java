/*
 * Holds the report settings common to the ANR, crash and network configs: interaction modes for
 * debug and release, toast text, upload format, HTTP method, target URI and the report fields to
 * collect. The constructor first writes fixed defaults and then lets a builder replace any of
 * them. The public setters leave every value changeable after construction.
 */
package com.lanrovan.android.monitorsdk.config;

import com.lanrovan.android.monitorsdk.constants.ReportingInteractionMode;
import com.lanrovan.android.monitorsdk.crash.sender.HttpSender;
import com.lanrovan.android.monitorsdk.data.ReportField;

public abstract class Config {
    protected ReportingInteractionMode mDebugMode;
    protected ReportingInteractionMode mReleaseMode;
    protected String mToastText;
    protected HttpSender.Type mReportType;
    protected HttpSender.Method mHttpMethod;
    protected String mFromUri;
    protected ReportField[] mReportFields;

    /**
     * Defaults are written before the builder is read, so a null builder, or a builder field left
     * null, still leaves that setting filled in; for example, a builder with only setToastText
     * called ends with TOAST in debug, SILENT in release, JSON over POST and the given text.
     */
    public Config(Builder builder) {
        setDebugMode(ReportingInteractionMode.TOAST);
        setReleaseMode(ReportingInteractionMode.SILENT);
        setFromUri("https://monitor.example/client/api/logs");
        setReportType(HttpSender.Type.JSON);
        setHttpMethod(HttpSender.Method.POST);
        setToastText("程序异常,请重新打开");
        // Assigned directly rather than through setReportFields; these 13 fields are collected
        // unless the builder supplies its own array.
        mReportFields=new ReportField[]{ReportField.DEVICE_ID,ReportField.VERSION,ReportField.PACKAGE_NAME
                ,ReportField.PHONE_MODEL,ReportField.AVAILABLE_MEM_SIZE,ReportField.CUSTOM_DATA,
                ReportField.STACK_TRACE_HASH,ReportField.STACK_TRACE,ReportField.USER_COMMENT,
                ReportField.USER_CRASH_DATE,ReportField.IS_SILENT,ReportField.THREAD_DETAILS,ReportField.BRAND};
        if (builder != null) {
            if (builder.getDebugMode() != null) {
                setDebugMode(builder.getDebugMode());
            }
            if (builder.mReleaseMode != null) {
                setReleaseMode(builder.mReleaseMode);
            }
            if (builder.mToastText != null) {
                setToastText(builder.mToastText);
            }
            if (builder.mReportType != null) {
                setReportType(builder.mReportType);
            }
            if (builder.mHttpMethod != null) {
                setHttpMethod(builder.mHttpMethod);
            }
            if (builder.mFromUri != null) {
                setFromUri(builder.mFromUri);
            }
            // The builder's array is stored by reference, and an empty non-null array replaces the
            // defaults with no fields at all.
            if (builder.mReportFields != null) {
                setReportFields(builder.mReportFields);
            }
        }
    }


    public ReportingInteractionMode getDebugMode() {
        return mDebugMode;
    }

    public void setDebugMode(ReportingInteractionMode mDebugMode) {
        this.mDebugMode = mDebugMode;
    }

    public ReportingInteractionMode getReleaseMode() {
        return mReleaseMode;
    }

    public void setReleaseMode(ReportingInteractionMode mReleaseMode) {
        this.mReleaseMode = mReleaseMode;
    }

    public String getToastText() {
        return mToastText;
    }

    public void setToastText(String mToastText) {
        this.mToastText = mToastText;
    }

    public HttpSender.Type getReportType() {
        return mReportType;
    }

    public void setReportType(HttpSender.Type mReportType) {
        this.mReportType = mReportType;
    }

    public HttpSender.Method getHttpMethod() {
        return mHttpMethod;
    }

    public void setHttpMethod(HttpSender.Method mHttpMethod) {
        this.mHttpMethod = mHttpMethod;
    }

    public String getFromUri() {
        return mFromUri;
    }

    public void setFromUri(String mFromUri) {
        this.mFromUri = mFromUri;
    }

    public ReportField[] getReportFields() {
        return mReportFields;
    }

    public void setReportFields(ReportField[] mReportFields) {
        this.mReportFields = mReportFields;
    }


}
