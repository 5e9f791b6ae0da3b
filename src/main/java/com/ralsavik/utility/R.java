package com.ralsavik.utility;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class drawable {
        public static final int icon=0x7f020019;
    }
    public static final class layout {
        public static final int main=0x7f03000e;
    }
    public static final class string {
        public static final int app_name=0x7f0a0002;
        public static final int hello=0x7f0a0074;
    }
}
