package com.TalreTra;

public final class R {

    private R() {}

    public static final class color {
        public static int colorAccent = 2131034157;

        public static int colorPrimary = 2131034158;

        public static int colorPrimaryDark = 2131034159;

        private color() {}
    }

    public static final class drawable {
        public static int ic_launcher = 2131165295;

        public static int ic_launcher_background = 2131165296;

        public static int ic_launcher_foreground = 2131165297;

        public static int splash = 2131165310;

        private drawable() {}
    }

    public static final class id {
        public static int admob_banner_area = 2131230789;

        public static int webView = 2131231034;

        private id() {}
    }

    public static final class layout {
        public static int main = 2131427360;

        public static int splash = 2131427370;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;

        public static int ic_launcher_foreground = 2131558401;

        public static int ic_launcher_round = 2131558402;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131689500;

        public static int confirmExit = 2131689519;

        public static int default_web_client_id = 2131689521;

        public static int firebase_database_url = 2131689526;

        public static int gcm_defaultSenderId = 2131689527;

        public static int google_api_key = 2131689528;

        public static int google_app_id = 2131689529;

        public static int google_crash_reporting_api_key = 2131689530;

        public static int google_storage_bucket = 2131689531;

        public static int notice = 2131689535;

        public static int project_id = 2131689543;

        public static int system_cancel = 2131689553;

        public static int system_exit = 2131689554;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 2131755013;

        private style() {}
    }
}
