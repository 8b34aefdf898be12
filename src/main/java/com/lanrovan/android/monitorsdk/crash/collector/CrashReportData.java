package com.lanrovan.android.monitorsdk.crash.collector;

import com.lanrovan.android.monitorsdk.data.ReportData;

/**
 * A crash report: the common report fields plus what the crash collector adds.
 */
public class CrashReportData extends ReportData {
    private static final long serialVersionUID = 1L;
}
