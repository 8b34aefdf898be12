package com.lanrovan.lib.common;

public final class R {

    public static final class style {
        public static final int LanrovanBlueTheme = 0x7f0b009d;
        public static final int LanrovanDefaultTheme = 0x7f0b009e;
        public static final int LanrovanWhiteTheme = 0x7f0b009f;
    }

    public static final class string {
        public static final int app_name = 0x7f0900a4;
    }

    public static final class layout {
        public static final int layout_set_debug_url = 0x7f04011c;
    }

    public static final class id {
        public static final int cancel = 0x7f1004a0;
        public static final int content = 0x7f1002c5;
        public static final int enter = 0x7f1004a1;
    }

    public static final class attr {
        public static final int tool_bar_background = 0x7f01002d;
    }

    public static final class array{
        public static final int carrier = 0x7f0f000a;
    }
}
