package com.cyvedor.xy;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int qk_game_load01=0x7f020002;
        public static final int qk_game_load02=0x7f020003;
        public static final int qk_game_load03=0x7f020004;
        public static final int qk_game_load04=0x7f020005;
        public static final int qk_game_load05=0x7f020006;
        public static final int qk_game_load06=0x7f020007;
        public static final int qk_game_load07=0x7f020008;
        public static final int qk_game_load08=0x7f020009;
        public static final int qk_game_loadbg=0x7f02000a;
        public static final int qk_game_loading=0x7f02000b;
    }
    public static final class id {
        public static final int base_popup_content_root=0x7f060000;
        public static final int btn_finish=0x7f060007;
        public static final int btn_login=0x7f060004;
        public static final int btn_logout=0x7f060006;
        public static final int btn_pay=0x7f060005;
        public static final int btn_uploadUserInfo=0x7f060002;
        public static final int tool_bar=0x7f060001;
        public static final int tv_userInfo=0x7f060003;
        public static final int mv_display=0x7f060008;
        public static final int mv_stop=0x7f060009;
        public static final int qk_img_loading=0X7f06000a;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int movieplay=0X7f030001;
        public static final int qk_game_view_loading=0X7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int basepopup_error_decorview=0x7f050001;
        public static final int basepopup_error_destroyed=0x7f050002;
        public static final int basepopup_error_non_act_context=0x7f050003;
        public static final int basepopup_error_thread=0x7f050004;
        public static final int basepopup_has_been_shown=0x7f050005;
        public static final int basepopup_host=0x7f050006;
        public static final int basepopup_shown_successful=0x7f050007;
        public static final int basepopup_window_not_prepare=0x7f050008;
        public static final int basepopup_window_prepared=0x7f050009;
    }
    public static final class style {
        public static final int qk_game_style_loading=0X7f040000;
    }
}
