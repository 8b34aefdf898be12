package com.lanrovan.android.point;

public final class R {
    public static final class string {
        public static final int app_name = 2131296420;
    }
}
