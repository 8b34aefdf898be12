/*
 * Collects the optional report settings shared by every monitor config. Each setter only stores
 * its value, and a subclass's build() passes this builder to a Config constructor, which copies
 * every non-null field over its own defaults. A field left null means keep the default, so build()
 * can be called without any setter.
 */
package com.lanrovan.android.monitorsdk.config;

import com.lanrovan.android.monitorsdk.constants.ReportingInteractionMode;
import com.lanrovan.android.monitorsdk.crash.sender.HttpSender;
import com.lanrovan.android.monitorsdk.data.ReportField;

public abstract class Builder<T> {
    protected ReportingInteractionMode mDebugMode;
    protected ReportingInteractionMode mReleaseMode;
    protected String mToastText;
    protected HttpSender.Type mReportType;
    protected HttpSender.Method mHttpMethod;
    protected String mFromUri;
    protected ReportField[] mReportFields;

    public ReportingInteractionMode getDebugMode() {
        return mDebugMode;
    }

    /**
     * The setters return the raw base type, so in a fluent chain any subclass setter, such as
     * those on NetBuilder, must come before these, and build() reached through this return type
     * yields Object rather than T.
     */
    public Builder setDebugMode(ReportingInteractionMode mDebugMode) {
        this.mDebugMode = mDebugMode;
        return this;
    }

    public Builder setReleaseMode(ReportingInteractionMode mReleaseMode) {
        this.mReleaseMode = mReleaseMode;
        return this;
    }

    public Builder setToastText(String mToastText) {
        this.mToastText = mToastText;
        return this;
    }

    public Builder setReportType(HttpSender.Type mReportType) {
        this.mReportType = mReportType;
        return this;
    }

    public Builder setHttpMethod(HttpSender.Method mHttpMethod) {
        this.mHttpMethod = mHttpMethod;
        return this;
    }

    public Builder setFromUri(String mFromUri) {
        this.mFromUri = mFromUri;
        return this;
    }

    public Builder setReportFields(ReportField[] mReportFields) {
        this.mReportFields = mReportFields;
        return this;
    }

    public abstract T build();
}
