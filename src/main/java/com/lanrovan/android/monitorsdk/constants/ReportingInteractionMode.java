package com.lanrovan.android.monitorsdk.constants;

/**
 * How the user is told about a crash report.
 */
public enum ReportingInteractionMode {
    SILENT,
    TOAST
}
