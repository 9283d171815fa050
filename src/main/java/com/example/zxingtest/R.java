package com.example.zxingtest;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f0b004e;
        public static final int activity_vertical_margin = 0x7f0b004f;
    }

    public static final class drawable {
        public static final int ic_launcher = 0x7f02008c;
        public static final int qr_code_bg = 0x7f020103;
        public static final int scan_line = 0x7f0201df;
        public static final int shadow = 0x7f0201f0;
    }

    public static final class id {
        public static final int action_settings = 0x7f0d0310;
        public static final int btn_local_image = 0x7f0d00d3;
        public static final int capture_container = 0x7f0d00cc;
        public static final int capture_crop_view = 0x7f0d00ce;
        public static final int capture_mask_bottom = 0x7f0d00d0;
        public static final int capture_mask_left = 0x7f0d00d1;
        public static final int capture_mask_right = 0x7f0d00d2;
        public static final int capture_mask_top = 0x7f0d00cd;
        public static final int capture_preview = 0x7f0d00cb;
        public static final int capture_scan_line = 0x7f0d00cf;
        public static final int decode = 0x7f0d003f;
        public static final int decode_failed = 0x7f0d0040;
        public static final int decode_succeeded = 0x7f0d0041;
        public static final int quit = 0x7f0d0042;
        public static final int restart_preview = 0x7f0d0043;
        public static final int return_scan_result = 0x7f0d0044;
    }

    public static final class layout {
        public static final int activity_capture = 0x7f040020;
        public static final int activity_main = 0x7f04002a;
    }

    public static final class menu {
        public static final int main = 0x7f0f0000;
    }

    public static final class raw {
        public static final int beep = 0x7f060000;
    }

    public static final class string {
        public static final int action_settings = 0x7f0a00e5;
        public static final int app_name = 0x7f0a00e3;
        public static final int hello_world = 0x7f0a00e4;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f0e014b;
        public static final int AppTheme = 0x7f0e014c;
    }
}
