package cn.prilafen.android.lib.base;

/**
 * The lib resources that the base views and share helpers use, by type (held here so
 * that code outside the lib.base package reads them under these names).
 */
public final class BaseResources {

    public static final class DrawableRes2 {
        public static final int lib_icon_app_logo = R.drawable.lib_icon_app_logo;
    }

    public static final class Drawables {
        public static final int lib_icon_app_logo = R.drawable.lib_icon_app_logo;
    }

    public static final class LibResources {
        public static final int lib_black_fish = R.string.lib_black_fish;
        public static final int lib_cancel = R.string.lib_cancel;
        public static final int lib_continue_to_login = R.string.lib_continue_to_login;
        public static final int lib_copy_success = R.string.lib_copy_success;
        public static final int lib_go_to_login = R.string.lib_go_to_login;
        public static final int lib_no_support = R.string.lib_no_support;
        public static final int lib_send_img_file_not_exist = R.string.lib_send_img_file_not_exist;
        public static final int lib_sso_share_error = R.string.lib_sso_share_error;
        public static final int lib_tencent_is_not_installed = R.string.lib_tencent_is_not_installed;
    }

    public static final class colors {
        public static final int base_ui_app_default_end_color = R.color.base_ui_app_default_end_color;
    }

    public static final class drawable {
        public static final int lib_icon_no_network = R.drawable.lib_icon_no_network;
        public static final int lib_icon_system_error = R.drawable.lib_icon_system_error;
    }

    public static final class id {
        public static final int LibDialog_animation_loading = R.id.LibDialog_animation_loading;
        public static final int LibDialog_tv_loading = R.id.LibDialog_tv_loading;
        public static final int LibWeb_iv_back = R.id.LibWeb_iv_back;
        public static final int LibWeb_iv_refresh = R.id.LibWeb_iv_refresh;
        public static final int LibWeb_iv_share = R.id.LibWeb_iv_share;
        public static final int LibWeb_rl_header = R.id.LibWeb_rl_header;
        public static final int LibWeb_tv_close = R.id.LibWeb_tv_close;
        public static final int LibWeb_tv_header_title = R.id.LibWeb_tv_header_title;
        public static final int base_webview_tag = R.id.base_webview_tag;
        public static final int lib_iv_error_logo = R.id.lib_iv_error_logo;
        public static final int lib_iv_right_img = R.id.lib_iv_right_img;
        public static final int lib_rl_header_with_bar = R.id.lib_rl_header_with_bar;
        public static final int lib_tv_back = R.id.lib_tv_back;
        public static final int lib_tv_check_network_setting = R.id.lib_tv_check_network_setting;
        public static final int lib_tv_header_title = R.id.lib_tv_header_title;
        public static final int lib_tv_main_tips = R.id.lib_tv_main_tips;
        public static final int lib_tv_report = R.id.lib_tv_report;
        public static final int lib_tv_retry = R.id.lib_tv_retry;
        public static final int lib_tv_sub_tips = R.id.lib_tv_sub_tips;
    }

    public static final class layout {
        public static final int lib_default_loading_dialog = R.layout.lib_default_loading_dialog;
        public static final int lib_default_title_bar = R.layout.lib_default_title_bar;
        public static final int lib_view_network_error = R.layout.lib_view_network_error;
        public static final int lib_webview_title_bar = R.layout.lib_webview_title_bar;
    }

    public static final class layouts {
        public static final int lib_layout_transparent_bg = R.layout.lib_layout_transparent_bg;
    }

    public static final class string {
        public static final int lib_network_error_big_hint = R.string.lib_network_error_big_hint;
        public static final int lib_network_error_small_hint_default = R.string.lib_network_error_small_hint_default;
        public static final int lib_no_data_error_default = R.string.lib_no_data_error_default;
        public static final int lib_no_data_try_again_s = R.string.lib_no_data_try_again_s;
        public static final int lib_send_img_file_not_exist = R.string.lib_send_img_file_not_exist;
        public static final int lib_sso_share_error = R.string.lib_sso_share_error;
        public static final int lib_try_again = R.string.lib_try_again;
        public static final int lib_we_chat_is_not_installed = R.string.lib_we_chat_is_not_installed;
        public static final int lib_we_chat_is_not_installed_login = R.string.lib_we_chat_is_not_installed_login;
    }

    public static final class style {
        public static final int LibDefaultLoadingDialogStyle = R.style.LibDefaultLoadingDialogStyle;
    }
}
