package com.zero.flutter_gromore_ads;

public final class R {
    private R() {}

    public static final class id {
        public static int splash_ad_container;
        public static int splash_ad_logo;

        private id() {}

        static {
            splash_ad_container = 2131232157;
            splash_ad_logo = 2131232158;
        }
    }

    public static final class layout {
        public static int activity_ad_splash;

        private layout() {}

        static {
            activity_ad_splash = 2131427356;
        }
    }

    public static final class mipmap {
        public static int flutterads_logo;

        private mipmap() {}

        static {
            flutterads_logo = 2131492864;
        }
    }

    public static final class style {
        public static int SplashTheme;
        public static int WindowAnimationStyle;

        private style() {}

        static {
            SplashTheme = 2131689762;
            WindowAnimationStyle = 2131690045;
        }
    }

    public static final class xml {
        public static int bd_file_paths;
        public static int gdt_file_path;
        public static int mb_provider_paths;
        public static int network_config;
        public static int pangle_file_paths;
        public static int sigmob_provider_paths;
        public static int tt_file_paths;

        private xml() {}

        static {
            bd_file_paths = 2131820544;
            gdt_file_path = 2131820547;
            mb_provider_paths = 2131820550;
            network_config = 2131820551;
            pangle_file_paths = 2131820552;
            sigmob_provider_paths = 2131820553;
            tt_file_paths = 2131820554;
        }
    }
}
