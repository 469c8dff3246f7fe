package com.belbenex;

public final class R {
    private R() {}

    public static final class drawable {
        public static int flowhalt_by_zenyth = 0x7f040000;
        public static int flowhalt_text = 0x7f040001;
        public static int ic_flowhalt_logo = 0x7f040008;
        public static int ic_launcher = 0x7f040009;
        public static int ic_notification = 0x7f04000a;
        public static int ic_zenyth_logo = 0x7f04000b;
        public static int zenyth_original = 0x7f040019;

        private drawable() {}
    }

    public static final class string {
        public static int app_name = 0x7f080001;

        private string() {}
    }

    public static final class style {
        public static int Theme_BelbeNex = 0x7f090008;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f0b0000;
        public static int data_extraction_rules = 0x7f0b0001;

        private xml() {}
    }
}
