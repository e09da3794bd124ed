package com.zero.flutter_adcontent;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static int fl_detail_container = 2131231207;
        public static int fl_theater_container = 2131231209;
        public static int fl_video_container = 2131231210;
        public static int fl_video_feed_container = 2131231211;
        public static int fl_video_grid_container = 2131231212;
        public static int fl_view_novel_story_container = 2131231213;
        public static int fl_view_video_container = 2131231214;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_detail = 2131427358;
        public static int activity_teater = 2131427362;
        public static int activity_video = 2131427366;
        public static int view_novel_story = 2131427876;
        public static int view_video = 2131427878;
        public static int view_video_feed = 2131427879;
        public static int view_video_grid = 2131427880;
    }

    public static final class raw {
        public static int zeus_keep_res_djxsdk = 2131558401;

        private raw() {
        }
    }

    public static final class style {
        private style() {
        }

        public static int AppTheme = 2131689479;
    }
}
