package com.lanrovan.android.trinityconfig;

public final class R {
    public static final class attr {
        public static final int tool_bar_background=0x7f01002d;
    }
    public static final class array {
        public static final int carrier=0x7f0f000a;
    }
    public static final class color {
        public static final int colorAccent=0x7f0e0020;
        public static final int colorPrimary=0x7f0e0021;
        public static final int colorPrimaryDark=0x7f0e0022;
    }
    public static final class drawable {
        public static final int console_hammer=0x7f0200a5;
        public static final int console_shape_hammer=0x7f0200a6;
    }
    public static final class id {
        public static final int cancel=0x7f1004a0;
        public static final int codeView=0x7f1001c1;
        public static final int content=0x7f1002c5;
        public static final int enter=0x7f1004a1;
        public static final int title=0x7f100037;
        public static final int tv_extend=0x7f1001c0;
        public static final int tv_name=0x7f10027d;
    }
    public static final class layout {
        public static final int activity_console_list=0x7f04003a;
        public static final int activity_console_main=0x7f04003b;
        public static final int activity_console_text=0x7f04003c;
        public static final int console_list_item_1=0x7f040095;
        public static final int console_list_item_2=0x7f040096;
        public static final int layout_set_debug_url=0x7f04011c;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f0900a4;
        public static final int wac_auth_error=0x7f0903d9;
        public static final int wac_offline_error=0x7f0903da;
        public static final int wac_parse_error=0x7f0903db;
        public static final int wac_service_error=0x7f0903dc;
        public static final int wac_timeout_error=0x7f0903dd;
        public static final int wac_volley_error=0x7f0903de;
    }
    public static final class style {
        public static final int LanrovanBlueTheme=0x7f0b009d;
        public static final int LanrovanDefaultTheme=0x7f0b009e;
        public static final int LanrovanWhiteTheme=0x7f0b009f;
    }
}
