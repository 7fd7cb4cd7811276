package cn.cj.dl;

public final class R {
    private R() { }

    public static final class drawable {

        public static int ic_download = 2131231212;

        private drawable() { }
    }

    public static final class string {

        public static int dl_apk_info_error = 2131952738;

        public static int dl_downloaded_progress = 2131952739;

        public static int dl_downloading = 2131952740;

        public static int dl_downloading_task = 2131952741;

        public static int dl_new_version = 2131952742;

        public static int dl_retry = 2131952743;

        public static int dl_service_running = 2131952744;

        public static int dl_size_error = 2131952745;

        public static int dl_size_error_redownload = 2131952746;

        public static int dl_task = 2131952747;

        private string() { }
    }

}
