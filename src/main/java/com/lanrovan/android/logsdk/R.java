package com.lanrovan.android.logsdk;

public final class R {
    public static final class style {
        public static final int LanrovanBlueTheme = 2131427485;
        public static final int LanrovanDefaultTheme = 2131427486;
        public static final int LanrovanWhiteTheme = 2131427487;
    }

    public static final class string {
        public static final int app_name = 2131296420;
        public static final int wac_auth_error = 2131297241;
        public static final int wac_offline_error = 2131297242;
        public static final int wac_parse_error = 2131297243;
        public static final int wac_service_error = 2131297244;
        public static final int wac_timeout_error = 2131297245;
        public static final int wac_volley_error = 2131297246;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2130903040;
    }

    public static final class layout {
        public static final int layout_set_debug_url = 2130968860;
    }

    public static final class id {
        public static final int cancel = 2131756192;
        public static final int content = 2131755717;
        public static final int enter = 2131756193;
    }

    public static final class color {
        public static final int colorAccent = 2131623968;
        public static final int colorPrimary = 2131623969;
        public static final int colorPrimaryDark = 2131623970;
    }

    public static final class attr {
        public static final int tool_bar_background = 2130772013;
    }

    public static final class array {
        public static final int carrier = 2131689482;
    }
}
