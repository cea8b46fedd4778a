package cn.prilafen.android.lib.base;

/**
 * The lib resources that the lib screens and dialogs use, by type.
 */
public final class LibResources {

    public static final class DrawableRes2 {
        public static final int lib_icon_dd = R.drawable.lib_icon_dd;
        public static final int lib_icon_qq = R.drawable.lib_icon_qq;
        public static final int lib_icon_qq_zone = R.drawable.lib_icon_qq_zone;
        public static final int lib_icon_qrcode = R.drawable.lib_icon_qrcode;
        public static final int lib_icon_share_save = R.drawable.lib_icon_share_save;
        public static final int lib_icon_sina = R.drawable.lib_icon_sina;
        public static final int lib_icon_wx = R.drawable.lib_icon_wx;
        public static final int lib_icon_wx_timeline = R.drawable.lib_icon_wx_timeline;
    }

    public static final class LibColor {
        public static final int base_ui_app_default_end_color = R.color.base_ui_app_default_end_color;
    }

    public static final class LibDrawable {
        public static final int lib_cert_img_id_card_back = R.drawable.lib_cert_img_id_card_back;
        public static final int lib_cert_img_id_card_front = R.drawable.lib_cert_img_id_card_front;
        public static final int lib_eye_close = R.drawable.lib_eye_close;
        public static final int lib_eye_open = R.drawable.lib_eye_open;
        public static final int lib_quota_share_card_bg = R.drawable.lib_quota_share_card_bg;
        public static final int lib_quota_share_normal_card_bg = R.drawable.lib_quota_share_normal_card_bg;
    }

    public static final class LibId {
        public static final int bfiv_gift = R.id.bfiv_gift;
        public static final int btn_submit = R.id.btn_submit;
        public static final int et_verification_code_input = R.id.et_verification_code_input;
        public static final int fwb_common_webview = R.id.fwb_common_webview;
        public static final int iv_close = R.id.iv_close;
        public static final int iv_dialog_back = R.id.iv_dialog_back;
        public static final int iv_dialog_close = R.id.iv_dialog_close;
        public static final int iv_eye = R.id.iv_eye;
        public static final int iv_qr_quota = R.id.iv_qr_quota;
        public static final int layout_pwd_edit = R.id.layout_pwd_edit;
        public static final int lib_layout_header = R.id.lib_layout_header;
        public static final int lib_layout_network_error = R.id.lib_layout_network_error;
        public static final int lib_nested_content = R.id.lib_nested_content;
        public static final int password_input_view = R.id.password_input_view;
        public static final int pb_webview_progress = R.id.pb_webview_progress;
        public static final int recycler_payment = R.id.recycler_payment;
        public static final int rl_quota_bg = R.id.rl_quota_bg;
        public static final int rl_way = R.id.rl_way;
        public static final int sdv_img = R.id.sdv_img;
        public static final int sdv_payment_icon = R.id.sdv_payment_icon;
        public static final int srl_webview_refresh = R.id.srl_webview_refresh;
        public static final int tv_black_fish_quota_beat = R.id.tv_black_fish_quota_beat;
        public static final int tv_black_fish_quota_money = R.id.tv_black_fish_quota_money;
        public static final int tv_fifth = R.id.tv_fifth;
        public static final int tv_first = R.id.tv_first;
        public static final int tv_forget_password = R.id.tv_forget_password;
        public static final int tv_fourth = R.id.tv_fourth;
        public static final int tv_name_right_text = R.id.tv_name_right_text;
        public static final int tv_order_money = R.id.tv_order_money;
        public static final int tv_password_tip = R.id.tv_password_tip;
        public static final int tv_second = R.id.tv_second;
        public static final int tv_sixth = R.id.tv_sixth;
        public static final int tv_third = R.id.tv_third;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_way_right_text = R.id.tv_way_right_text;
    }

    public static final class LibLayout {
        public static final int lib_activity_base = R.layout.lib_activity_base;
        public static final int lib_activity_black_fish_quota_share = R.layout.lib_activity_black_fish_quota_share;
        public static final int lib_activity_x5_fish_webview = R.layout.lib_activity_x5_fish_webview;
        public static final int lib_float_ball_layout = R.layout.lib_float_ball_layout;
        public static final int lib_fragment_choose_payment = R.layout.lib_fragment_choose_payment;
        public static final int lib_fragment_password_verify = R.layout.lib_fragment_password_verify;
        public static final int lib_fragment_pay_order_info = R.layout.lib_fragment_pay_order_info;
        public static final int lib_single_pic_dialog = R.layout.lib_single_pic_dialog;
        public static final int lib_view_pay_password = R.layout.lib_view_pay_password;
    }

    public static final class LibString {
        public static final int lib_black_fish = R.string.lib_black_fish;
        public static final int lib_choose_first_payment = R.string.lib_choose_first_payment;
        public static final int lib_confirm_to_pay = R.string.lib_confirm_to_pay;
        public static final int lib_label_add_payment = R.string.lib_label_add_payment;
        public static final int lib_money_symbol = R.string.lib_money_symbol;
        public static final int lib_money_symbol_no_space = R.string.lib_money_symbol_no_space;
        public static final int lib_my_quota_beat_other_person = R.string.lib_my_quota_beat_other_person;
        public static final int lib_okay = R.string.lib_okay;
    }

    public static final class LibStyle {
        public static final int LibDefaultLoadingDialogStyle = R.style.LibDefaultLoadingDialogStyle;
        public static final int LibFatFishLoadingDialogStyle = R.style.LibFatFishLoadingDialogStyle;
    }

    public static final class StringRes {
        public static final int lib_ding_ding = R.string.lib_ding_ding;
        public static final int lib_no_support = R.string.lib_no_support;
        public static final int lib_qrcode = R.string.lib_qrcode;
        public static final int lib_save = R.string.lib_save;
        public static final int lib_sina_wei_bo = R.string.lib_sina_wei_bo;
        public static final int lib_tencent = R.string.lib_tencent;
        public static final int lib_tencent_qzone = R.string.lib_tencent_qzone;
        public static final int lib_we_chat_circle = R.string.lib_we_chat_circle;
        public static final int lib_we_chat_friends = R.string.lib_we_chat_friends;
    }

    public static final class color {
        public static final int base_ui_app_default_end_color = R.color.base_ui_app_default_end_color;
    }

    public static final class id {
        public static final int fwb_common_webview = R.id.fwb_common_webview;
        public static final int lib_react_root_view = R.id.lib_react_root_view;
        public static final int pb_webview_progress = R.id.pb_webview_progress;
        public static final int srl_webview_refresh = R.id.srl_webview_refresh;
    }

    public static final class layout {
        public static final int lib_activity_fish_webview = R.layout.lib_activity_fish_webview;
        public static final int lib_activity_react_native = R.layout.lib_activity_react_native;
    }

    public static final class string {
        public static final int lib_okay = R.string.lib_okay;
    }

    public static final class style {
        public static final int LibDefaultLoadingDialogStyle = R.style.LibDefaultLoadingDialogStyle;
    }
}
