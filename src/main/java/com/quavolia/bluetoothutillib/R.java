package com.quavolia.bluetoothutillib;

public final class R {
    public static final class attr {
        public static final int cpv_animAutostart = 0x7f010008;
        public static final int cpv_animDuration = 0x7f010002;
        public static final int cpv_animSteps = 0x7f010009;
        public static final int cpv_animSwoopDuration = 0x7f010003;
        public static final int cpv_animSyncDuration = 0x7f010004;
        public static final int cpv_color = 0x7f010005;
        public static final int cpv_indeterminate = 0x7f010007;
        public static final int cpv_maxProgress = 0x7f010001;
        public static final int cpv_progress = 0x7f010000;
        public static final int cpv_startAngle = 0x7f01000a;
        public static final int cpv_thickness = 0x7f010006;
    }
    public static final class bool {
        public static final int cpv_default_anim_autostart = 0x7f060000;
        public static final int cpv_default_is_indeterminate = 0x7f060001;
    }
    public static final class color {
        public static final int card_shadow = 0x7f070007;
        public static final int card_white = 0x7f070008;
        public static final int cpv_default_color = 0x7f070009;
        public static final int device_dialog_background = 0x7f07000a;
        public static final int gray_header = 0x7f07000d;
        public static final int list_item_pressed = 0x7f070011;
        public static final int off_white = 0x7f070013;
        public static final int second_grey = 0x7f07001a;
    }
    public static final class drawable {
        public static final int card = 0x7f020011;
        public static final int list_selector = 0x7f02001a;
        public static final int rounded_corner_dialog = 0x7f02002e;
        public static final int rounded_corner_dialog_header = 0x7f020030;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f040008;
        public static final int activity_vertical_margin = 0x7f040009;
        public static final int cpv_default_thickness = 0x7f04000b;
    }
    public static final class id {
        public static final int action_settings = 0x7f080083;
        public static final int bluetooth_device_address = 0x7f08001f;
        public static final int bluetooth_device_name = 0x7f08001e;
        public static final int devices_list = 0x7f080063;
        public static final int dialog_header_textview = 0x7f080019;
        public static final int dialog_layout = 0x7f080006;
        public static final int no_device_found_layout = 0x7f080064;
        public static final int no_device_found_text_view = 0x7f080065;
        public static final int progress_bar = 0x7f08005e;
        public static final int refresh_msg_text_view = 0x7f080066;
        public static final int select_button = 0x7f080060;
    }
    public static final class integer {
        public static final int cpv_default_anim_duration = 0x7f090000;
        public static final int cpv_default_anim_steps = 0x7f090001;
        public static final int cpv_default_anim_swoop_duration = 0x7f090002;
        public static final int cpv_default_anim_sync_duration = 0x7f090003;
        public static final int cpv_default_max_progress = 0x7f090004;
        public static final int cpv_default_progress = 0x7f090005;
        public static final int cpv_default_start_angle = 0x7f090006;
    }
    public static final class layout {
        public static final int activity_bluetooth_dialog = 0x7f030000;
        public static final int quavolia_bluetooth_list_item_layout = 0x7f030008;
        public static final int nearby_devices_dialog = 0x7f03000f;
    }
    public static final class menu {
        public static final int bluetooth_dialog = 0x7f0c0000;
    }
    public static final class string {
        public static final int action_settings = 0x7f0a0000;
        public static final int app_name = 0x7f0a0002;
        public static final int cancel = 0x7f0a0003;
        public static final int de_no_device_found = 0x7f0a0010;
        public static final int de_refresh_msg = 0x7f0a0011;
        public static final int de_select_device = 0x7f0a0013;
        public static final int en_no_device_found = 0x7f0a002b;
        public static final int en_refresh_msg = 0x7f0a002c;
        public static final int en_select_device = 0x7f0a002e;
        public static final int es_no_device_found = 0x7f0a0046;
        public static final int es_refresh_msg = 0x7f0a0047;
        public static final int es_select_device = 0x7f0a0049;
        public static final int fr_no_device_found = 0x7f0a0061;
        public static final int fr_refresh_msg = 0x7f0a0062;
        public static final int fr_select_device = 0x7f0a0064;
        public static final int hello_world = 0x7f0a0075;
        public static final int it_no_device_found = 0x7f0a007e;
        public static final int it_refresh_msg = 0x7f0a007f;
        public static final int it_select_device = 0x7f0a0081;
        public static final int ja_no_device_found = 0x7f0a0099;
        public static final int ja_refresh_msg = 0x7f0a009a;
        public static final int ja_select_device = 0x7f0a009c;
        public static final int lang_english = 0x7f0a00ac;
        public static final int lang_french = 0x7f0a00ad;
        public static final int lang_german = 0x7f0a00ae;
        public static final int lang_italian = 0x7f0a00af;
        public static final int lang_japanese = 0x7f0a00b0;
        public static final int lang_portuguese = 0x7f0a00b1;
        public static final int lang_simplified_chinese = 0x7f0a00b2;
        public static final int lang_spanish = 0x7f0a00b3;
        public static final int lang_traditional_chinese = 0x7f0a00b4;
        public static final int pt_no_device_found = 0x7f0a00bf;
        public static final int pt_refresh_msg = 0x7f0a00c0;
        public static final int pt_select_device = 0x7f0a00c2;
        public static final int scan = 0x7f0a00d2;
        public static final int select = 0x7f0a00d3;
        public static final int title_activity_bluetooth_dialog = 0x7f0a00d7;
        public static final int zh_cn_no_device_found = 0x7f0a00e3;
        public static final int zh_cn_refresh_msg = 0x7f0a00e4;
        public static final int zh_cn_select_device = 0x7f0a00e6;
        public static final int zh_tw_no_device_found = 0x7f0a00fe;
        public static final int zh_tw_refresh_msg = 0x7f0a00ff;
        public static final int zh_tw_select_device = 0x7f0a0101;
    }
    public static final class style {
        public static final int CustomDialogTheme = 0x7f0b0002;
    }
    public static final class styleable {
        public static final int[] CircularProgressView = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a };
        public static final int CircularProgressView_cpv_animAutostart = 8;
        public static final int CircularProgressView_cpv_animDuration = 2;
        public static final int CircularProgressView_cpv_animSteps = 9;
        public static final int CircularProgressView_cpv_animSwoopDuration = 3;
        public static final int CircularProgressView_cpv_animSyncDuration = 4;
        public static final int CircularProgressView_cpv_color = 5;
        public static final int CircularProgressView_cpv_indeterminate = 7;
        public static final int CircularProgressView_cpv_maxProgress = 1;
        public static final int CircularProgressView_cpv_progress = 0;
        public static final int CircularProgressView_cpv_startAngle = 10;
        public static final int CircularProgressView_cpv_thickness = 6;
    }
}
