package com.android.wacai.webview.library;

public final class R {

    public static final class array {
        public static final int carrier = 2131689482;
    }

    public static final class attr {
        public static final int tool_bar_background = 2130772013;
    }

    public static final class id {
        public static final int cancel = 2131756192;
        public static final int content = 2131755717;
        public static final int enter = 2131756193;
    }

    public static final class layout {
        public static final int layout_set_debug_url = 2130968860;
    }

    public static final class string {
        public static final int app_name = 2131296420;
    }

    public static final class style {
        public static final int LanrovanBlueTheme = 2131427485;
        public static final int LanrovanDefaultTheme = 2131427486;
        public static final int LanrovanWhiteTheme = 2131427487;
    }

    public static final class xml {
        public static final int planck_file_paths = 2131165186;
    }
}
