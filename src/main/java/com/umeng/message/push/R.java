package com.umeng.message.push;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int upush_notification_content_color = 2131100529;
        public static final int upush_notification_title_color = 2131100530;

        private color() {
        }
    }

    public static final class id {
        public static final int upush_notification_app_name = 2131297348;
        public static final int upush_notification_banner = 2131297349;
        public static final int upush_notification_content = 2131297350;
        public static final int upush_notification_content_layout = 2131297351;
        public static final int upush_notification_date = 2131297352;
        public static final int upush_notification_large_iv = 2131297353;
        public static final int upush_notification_shade_iv = 2131297354;
        public static final int upush_notification_small_icon = 2131297355;
        public static final int upush_notification_title = 2131297356;
        public static final int upush_notification_top_layout = 2131297357;

        private id() {
        }
    }

    public static final class layout {
        public static final int upush_notification_banner_layout = 2131493169;
        public static final int upush_notification_shade_layout = 2131493170;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820593;

        private string() {
        }
    }
}
