package com.welmelio.sdk;

public final class R {
    public static final class attr {
        public static final int circleCrop = 0x7f0100dd;
        public static final int imageAspectRatio = 0x7f0100dc;
        public static final int imageAspectRatioAdjust = 0x7f0100db;
    }
    public static final class color {
        public static final int welmelio_inapp_full_screen_msg = 0x7f0d0076;
        public static final int welmelio_inapp_modal_msg = 0x7f0d0077;
        public static final int welmelio_inapp_slider_msg = 0x7f0d0078;
        public static final int welmelio_inapp_title = 0x7f0d0079;
    }
    public static final class dimen {
        public static final int welmelio_inapp_button_text_size = 0x7f0900ba;
        public static final int welmelio_inapp_fullscreen_center_image_top_margin = 0x7f0900ce;
        public static final int welmelio_inapp_fullscreen_message_text_size = 0x7f0900bb;
        public static final int welmelio_inapp_fullscreen_single_image_height = 0x7f0900bc;
        public static final int welmelio_inapp_fullscreen_title_text_bottom_margin = 0x7f0900bd;
        public static final int welmelio_inapp_fullscreen_title_text_size = 0x7f0900be;
        public static final int welmelio_inapp_fullscreen_two_images_height = 0x7f0900bf;
        public static final int welmelio_inapp_modal_button_margin = 0x7f0900cf;
        public static final int welmelio_inapp_modal_image_size = 0x7f0900c0;
        public static final int welmelio_inapp_modal_message_text_size = 0x7f0900d0;
        public static final int welmelio_inapp_modal_title_text_size = 0x7f0900d1;
        public static final int welmelio_inapp_slider_close_box_text_size = 0x7f0900d2;
        public static final int welmelio_inapp_slider_image_size = 0x7f0900c1;
        public static final int welmelio_inapp_slider_message_text_size = 0x7f0900c2;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f02009e;
        public static final int common_ic_googleplayservices = 0x7f0200b3;
    }
    public static final class id {
        public static final int adjust_height = 0x7f0e0049;
        public static final int adjust_width = 0x7f0e004a;
        public static final int buttonsLayout = 0x7f0e016e;
        public static final int closeTextView = 0x7f0e0174;
        public static final int image = 0x7f0e006c;
        public static final int image2 = 0x7f0e0172;
        public static final int leftButton = 0x7f0e0170;
        public static final int message = 0x7f0e016f;
        public static final int none = 0x7f0e0021;
        public static final int normal = 0x7f0e001d;
        public static final int rightButton = 0x7f0e0171;
        public static final int sliderLayout = 0x7f0e0173;
        public static final int title = 0x7f0e0070;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f0a0009;
        public static final int welmelio_inapp_message_fullscreen_text_max_lines = 0x7f0a000a;
        public static final int welmelio_inapp_message_modal_text_max_lines = 0x7f0a000b;
        public static final int welmelio_inapp_message_slider_text_max_lines = 0x7f0a000c;
    }
    public static final class layout {
        public static final int welmelio_inapp_activity_main = 0x7f030055;
        public static final int welmelio_inapp_fullscreen_1 = 0x7f030056;
        public static final int welmelio_inapp_fullscreen_2 = 0x7f030057;
        public static final int welmelio_inapp_fullscreen_3 = 0x7f030058;
        public static final int welmelio_inapp_modal_1 = 0x7f030059;
        public static final int welmelio_inapp_slider_1 = 0x7f03005a;
    }
    public static final class string {
        public static final int app_name = 0x7f070054;
        public static final int common_google_play_services_enable_button = 0x7f070024;
        public static final int common_google_play_services_enable_text = 0x7f070025;
        public static final int common_google_play_services_enable_title = 0x7f070026;
        public static final int common_google_play_services_install_button = 0x7f070027;
        public static final int common_google_play_services_install_text_phone = 0x7f070028;
        public static final int common_google_play_services_install_text_tablet = 0x7f070029;
        public static final int common_google_play_services_install_title = 0x7f07002a;
        public static final int common_google_play_services_notification_ticker = 0x7f07002b;
        public static final int common_google_play_services_unknown_issue = 0x7f07002c;
        public static final int common_google_play_services_unsupported_text = 0x7f07002d;
        public static final int common_google_play_services_unsupported_title = 0x7f07002e;
        public static final int common_google_play_services_update_button = 0x7f07002f;
        public static final int common_google_play_services_update_text = 0x7f070030;
        public static final int common_google_play_services_update_title = 0x7f070031;
        public static final int common_google_play_services_updating_text = 0x7f070032;
        public static final int common_google_play_services_updating_title = 0x7f070033;
        public static final int common_open_on_phone = 0x7f070035;
        public static final int common_signin_button_text = 0x7f070036;
        public static final int common_signin_button_text_long = 0x7f070037;
        public static final int resetAllLabel = 0x7f07019f;
        public static final int resetUserLabel = 0x7f0701a0;
        public static final int trackEventLabel = 0x7f0701f8;
        public static final int updateUserLabel = 0x7f0701fc;
        public static final int userEmailHint = 0x7f0701fd;
        public static final int userNameHint = 0x7f0701fe;
    }
    public static final class styleable {
        public static final int[] LoadingImageView = { 0x7f0100db, 0x7f0100dc, 0x7f0100dd };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    }
}
