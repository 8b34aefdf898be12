package com.valbedor.mobilepayment;

public final class R {

    public static final class style {
        public static final int AppBaseTheme = 2131427340;
        public static final int AppTheme = 2131427398;
    }

    public static final class string {
        public static final int apk = 2131296419;
        public static final int app_name = 2131296420;
        public static final int back = 2131296451;
        public static final int cp_loading = 2131296600;
        public static final int entryTitle = 2131296683;
        public static final int hello_world = 2131296785;
        public static final int jar = 2131296823;
        public static final int menu_settings = 2131296936;
        public static final int mp_desk = 2131296953;
        public static final int payBYAPK = 2131297023;
        public static final int payBYJAR = 2131297024;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2130903040;
    }

    public static final class layout {
        public static final int activity_main = 2130968655;
        public static final int activity_mup = 2130968658;
        public static final int activity_plugin_main = 2130968664;
        public static final int activity_web_view = 2130968680;
        public static final int valbedor_initialize_main = 2130968716;
        public static final int dialog_normal = 2130968749;
        public static final int dialog_progress = 2130968753;
        public static final int entry_activity = 2130968762;
    }

    public static final class id {
        public static final int btn0 = 2131755582;
        public static final int et_property1 = 2131755817;
        public static final int et_property2 = 2131755819;
        public static final int guide = 2131755583;
        public static final int imageView1 = 2131755758;
        public static final int img_log = 2131755757;
        public static final int init_info = 2131755759;
        public static final int negativeButton = 2131755821;
        public static final int payBYapk = 2131755849;
        public static final int payBYjar = 2131755850;
        public static final int positiveButton = 2131755820;
        public static final int tv_property1 = 2131755816;
        public static final int tv_property2 = 2131755818;
        public static final int web_view = 2131755693;
    }

    public static final class drawable {
        public static final int cpay_loading_logo = 2130837671;
        public static final int cpface_loading_bg = 2130837672;
        public static final int good0 = 2130837741;
        public static final int good1 = 2130837742;
        public static final int good2 = 2130837743;
        public static final int good3 = 2130837744;
        public static final int ic_launcher = 2130838085;
        public static final int icon = 2130838235;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131362037;
        public static final int activity_vertical_margin = 2131362097;
    }

    public static final class color {
        public static final int blue_btn_bg_color = 2131623952;
        public static final int blue_btn_bg_pressed_color = 2131623953;
        public static final int button_text_color = 2131623962;
        public static final int colorAccent = 2131623968;
        public static final int colorPrimary = 2131623969;
        public static final int colorPrimaryDark = 2131623970;
        public static final int common_bg_text = 2131624063;
        public static final int common_btn_blue_bg_color = 2131624064;
        public static final int common_btn_gray_bg_color = 2131624065;
        public static final int common_field_split = 2131624066;
        public static final int common_non_input_bg_color = 2131624075;
        public static final int common_prompt_color = 2131624076;
        public static final int common_text_color_black = 2131624077;
        public static final int common_text_color_gray = 2131624078;
        public static final int common_text_color_white = 2131624079;
        public static final int common_tv_left_text_color = 2131624080;
        public static final int error_stroke_color = 2131624110;
        public static final int float_transparent = 2131624111;
        public static final int gray_btn_bg_color = 2131624114;
        public static final int gray_btn_bg_pressed_color = 2131624115;
        public static final int layout_head_color = 2131624121;
        public static final int material_blue_grey_80 = 2131624144;
        public static final int material_blue_grey_90 = 2131624146;
        public static final int material_blue_grey_95 = 2131624148;
        public static final int material_deep_teal_20 = 2131624150;
        public static final int material_deep_teal_50 = 2131624152;
        public static final int red_btn_bg_color = 2131624248;
        public static final int red_btn_bg_pressed_color = 2131624249;
        public static final int success_stroke_color = 2131624257;
        public static final int sweet_dialog_bg_color = 2131624258;
        public static final int text_color = 2131624264;
        public static final int trans_success_stroke_color = 2131624270;
        public static final int warning_stroke_color = 2131624299;
    }
}
