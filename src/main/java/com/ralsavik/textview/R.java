package com.ralsavik.textview;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
        public static final int fontFamily=0x7f01000b;
    }
    public static final class drawable {
        public static final int ic_action_search=0x7f020017;
        public static final int ic_launcher=0x7f020018;
    }
    public static final class dimen {
        public static final int padding_large=0x7f040000;
        public static final int padding_medium=0x7f040001;
        public static final int padding_medium_large=0x7f040016;
        public static final int padding_small=0x7f040002;
    }
    public static final class layout {
        public static final int activity_test=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f0a0002;
        public static final int hello_world=0x7f0a0075;
        public static final int menu_settings=0x7f0a00b5;
        public static final int title_activity_test=0x7f0a00d8;
    }
    public static final class styleable {
        public static final int[] LHTTextView={
            0x7f01000b
        };
        public static final int LHTTextView_fontFamily=0;
    };
}
