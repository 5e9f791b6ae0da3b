package com.ralsavik.navigationdrawer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020018;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040008;
        public static final int activity_vertical_margin=0x7f040009;
    }
    public static final class id {
        public static final int action_settings=0x7f080083;
        public static final int app=0x7f08007c;
        public static final int menu=0x7f08007b;
        public static final int slide_left_button=0x7f08007d;
        public static final int slide_right_button=0x7f08007e;
    }
    public static final class layout {
        public static final int slider=0x7f030015;
    }
    public static final class menu {
        public static final int test=0x7f0c0002;
    }
    public static final class string {
        public static final int action_settings=0x7f0a0000;
        public static final int app_name=0x7f0a0002;
        public static final int hello_world=0x7f0a0075;
        public static final int slide=0x7f0a00d4;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b0000;
        public static final int AppTheme=0x7f0b0001;
    }
}
