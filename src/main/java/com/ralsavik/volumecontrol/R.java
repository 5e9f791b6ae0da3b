package com.ralsavik.volumecontrol;

public final class R {
    public static final class attr {
        public static final int barColor=0x7f01000f;
        public static final int barLength=0x7f010017;
        public static final int barWidth=0x7f010016;
        public static final int circleColor=0x7f010014;
        public static final int delayMillis=0x7f010013;
        public static final int fontFamily=0x7f01000b;
        public static final int radius=0x7f010015;
        public static final int rimColor=0x7f010010;
        public static final int rimWidth=0x7f010011;
        public static final int spinSpeed=0x7f010012;
        public static final int text=0x7f01000c;
        public static final int textColor=0x7f01000d;
        public static final int textSize=0x7f01000e;
    }
    public static final class color {
        public static final int bar_color=0x7f070000;
        public static final int green_battery_text_color=0x7f07000f;
        public static final int low_battery_text_color=0x7f070012;
        public static final int rim_color=0x7f070017;
        public static final int volume_label_text_color=0x7f07002b;
        public static final int volume_level_text_color=0x7f07002d;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040008;
        public static final int activity_vertical_margin=0x7f040009;
        public static final int center_square_side_length=0x7f04000a;
        public static final int margin_extra_extra_large=0x7f04000e;
        public static final int margin_medium=0x7f040012;
        public static final int padding_large=0x7f040000;
        public static final int padding_medium=0x7f040001;
        public static final int padding_medium_large=0x7f040016;
        public static final int padding_small=0x7f040002;
    }
    public static final class drawable {
        public static final int black_dial_circle_point=0x7f02000b;
        public static final int dial_circle=0x7f020013;
        public static final int dial_circle_logo=0x7f020014;
        public static final int dial_circle_logo_power_mode_on=0x7f020015;
        public static final int ic_action_search=0x7f020017;
        public static final int ic_launcher=0x7f020018;
        public static final int icon=0x7f020019;
        public static final int minus_icon=0x7f02001c;
        public static final int plus_icon=0x7f020027;
        public static final int volume_dial_control=0x7f020045;
        public static final int volume_progress_bar=0x7f020046;
        public static final int w_dial_circle_point=0x7f020048;
        public static final int white_dial_circle=0x7f020052;
        public static final int white_dial_circle_logo=0x7f020053;
        public static final int white_dial_circle_logo_power_mode_on=0x7f020054;
        public static final int white_minus_icon=0x7f020058;
        public static final int white_plus_icon=0x7f020061;
    }
    public static final class id {
        public static final int action_settings=0x7f080083;
        public static final int center_layout=0x7f080069;
        public static final int decrease_volume_button=0x7f08006d;
        public static final int drag_button=0x7f080021;
        public static final int increase_volume_button=0x7f08006e;
        public static final int progress_textview=0x7f080068;
        public static final int volume_knob_dial_circle_logo_button=0x7f08006c;
        public static final int volume_knob_inner_layout=0x7f08006a;
        public static final int volume_knob_test=0x7f080020;
        public static final int volume_progressbar=0x7f08006b;
        public static final int volume_textview=0x7f080067;
    }
    public static final class layout {
        public static final int activity_test=0x7f030003;
        public static final int drag_test=0x7f030009;
        public static final int main=0x7f03000e;
        public static final int remote_activity=0x7f030010;
    }
    public static final class menu {
        public static final int test=0x7f0c0002;
    }
    public static final class string {
        public static final int action_settings=0x7f0a0000;
        public static final int app_name=0x7f0a0002;
        public static final int hello=0x7f0a0074;
        public static final int hello_world=0x7f0a0075;
        public static final int menu_settings=0x7f0a00b5;
        public static final int title_activity_test=0x7f0a00d8;
        public static final int volume_text=0x7f0a00da;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b0000;
        public static final int AppTheme=0x7f0b0001;
    }
    public static final class styleable {
        public static final int[] LHTTextView={
            0x7f01000b
        };
        public static final int LHTTextView_fontFamily=0;
        public static final int[] ProgressWheel={
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
            0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017
        };
        public static final int ProgressWheel_barColor=3;
        public static final int ProgressWheel_barLength=11;
        public static final int ProgressWheel_barWidth=10;
        public static final int ProgressWheel_circleColor=8;
        public static final int ProgressWheel_delayMillis=7;
        public static final int ProgressWheel_radius=9;
        public static final int ProgressWheel_rimColor=4;
        public static final int ProgressWheel_rimWidth=5;
        public static final int ProgressWheel_spinSpeed=6;
        public static final int ProgressWheel_text=0;
        public static final int ProgressWheel_textColor=1;
        public static final int ProgressWheel_textSize=2;
        public static final int[] CirclePath={

        };
    };
}
