package cn.prilafen.android.cash;

/**
 * The cashier's resource ids under the names its classes use; each field is the R value of the
 * same name.
 */
public final class CashResource {
    public static final class id {
        public static final int btn_confirm = R.id.btn_confirm;
        public static final int cash_tv_back = R.id.cash_tv_back;
        public static final int cash_tv_header_title = R.id.cash_tv_header_title;
        public static final int cdcv_valid = R.id.cdcv_valid;
        public static final int et_safe_code_tip = R.id.et_safe_code_tip;
        public static final int fl_pay = R.id.fl_pay;
        public static final int include_title = R.id.include_title;
        public static final int iv_bank_icon = R.id.iv_bank_icon;
        public static final int lav_normal_loading = R.id.lav_normal_loading;
        public static final int ll_cash_type = R.id.ll_cash_type;
        public static final int rl_change_type = R.id.rl_change_type;
        public static final int rl_fragment = R.id.rl_fragment;
        public static final int rl_safe = R.id.rl_safe;
        public static final int rl_select_type = R.id.rl_select_type;
        public static final int rl_valid = R.id.rl_valid;
        public static final int tv_bank_cash_num = R.id.tv_bank_cash_num;
        public static final int tv_bank_name_no = R.id.tv_bank_name_no;
        public static final int tv_return_cash_num = R.id.tv_return_cash_num;
        public static final int tv_this_time_limit = R.id.tv_this_time_limit;
        public static final int tv_valid_tip = R.id.tv_valid_tip;
    }

    public static final class string {
        public static final int cash_credit_card_info = R.string.cash_credit_card_info;
        public static final int cash_debit_card_info = R.string.cash_debit_card_info;
        public static final int cash_group = R.string.cash_group;
        public static final int cash_parameter_is_empty = R.string.cash_parameter_is_empty;
        public static final int cash_pay = R.string.cash_pay;
        public static final int cash_pay_success = R.string.cash_pay_success;
        public static final int cash_quota_amount = R.string.cash_quota_amount;
        public static final int cash_this_time_limit = R.string.cash_this_time_limit;
        public static final int cash_valid_month_and_year = R.string.cash_valid_month_and_year;
    }

    public static final class layout {
        public static final int cash_activity_group_pay = R.layout.cash_activity_group_pay;
    }

    public static final class anim {
        public static final int cash_activity_translate_bottom_in = R.anim.cash_activity_translate_bottom_in;
        public static final int cash_activity_translate_bottom_out = R.anim.cash_activity_translate_bottom_out;
    }

    public static final class color {
        public static final int gray_999999 = R.color.gray_999999;
    }

    public static final class IdRes2 {
        public static final int alpha_bg = R.id.alpha_bg;
        public static final int animation_loading = R.id.animation_loading;
        public static final int animation_success = R.id.animation_success;
        public static final int bank_icon = R.id.bank_icon;
        public static final int bank_info = R.id.bank_info;
        public static final int card_list = R.id.card_list;
        public static final int dialog_cancel = R.id.dialog_cancel;
        public static final int dialog_complete = R.id.dialog_complete;
        public static final int fl_pay_layout = R.id.fl_pay_layout;
        public static final int iv_dialog_back = R.id.iv_dialog_back;
        public static final int iv_dialog_close = R.id.iv_dialog_close;
        public static final int iv_right_jump = R.id.iv_right_jump;
        public static final int iv_select = R.id.iv_select;
        public static final int lav_normal_loading = R.id.lav_normal_loading;
        public static final int li_pay_type = R.id.li_pay_type;
        public static final int li_pay_way_change = R.id.li_pay_way_change;
        public static final int ll_bank_root_view = R.id.ll_bank_root_view;
        public static final int ll_hour = R.id.ll_hour;
        public static final int ll_loading = R.id.ll_loading;
        public static final int ll_success = R.id.ll_success;
        public static final int loading_layout = R.id.loading_layout;
        public static final int loop_view_left = R.id.loop_view_left;
        public static final int loop_view_right = R.id.loop_view_right;
        public static final int pay_way_info = R.id.pay_way_info;
        public static final int position = R.id.position;
        public static final int rl_head_layout = R.id.rl_head_layout;
        public static final int rl_prompt = R.id.rl_prompt;
        public static final int rl_root_layout = R.id.rl_root_layout;
        public static final int rl_select_type = R.id.rl_select_type;
        public static final int select_icon = R.id.select_icon;
        public static final int tv_bank_describe = R.id.tv_bank_describe;
        public static final int tv_bank_prompt = R.id.tv_bank_prompt;
        public static final int tv_card_no_money_tip = R.id.tv_card_no_money_tip;
        public static final int tv_dialog_title = R.id.tv_dialog_title;
        public static final int tv_hour_one = R.id.tv_hour_one;
        public static final int tv_hour_two = R.id.tv_hour_two;
        public static final int tv_loading = R.id.tv_loading;
        public static final int tv_minute_one = R.id.tv_minute_one;
        public static final int tv_minute_two = R.id.tv_minute_two;
        public static final int tv_open = R.id.tv_open;
        public static final int tv_open_quick_pay = R.id.tv_open_quick_pay;
        public static final int tv_order_money = R.id.tv_order_money;
        public static final int tv_pay_way_describe = R.id.tv_pay_way_describe;
        public static final int tv_return_amount = R.id.tv_return_amount;
        public static final int tv_second_one = R.id.tv_second_one;
        public static final int tv_second_two = R.id.tv_second_two;
        public static final int tv_select_name = R.id.tv_select_name;
        public static final int tv_stage = R.id.tv_stage;
        public static final int tv_stage_describe = R.id.tv_stage_describe;
        public static final int tv_stage_title = R.id.tv_stage_title;
        public static final int tv_submit = R.id.tv_submit;
        public static final int tv_text = R.id.tv_text;
        public static final int tv_total = R.id.tv_total;
        public static final int view_image_holder = R.id.view_image_holder;
        public static final int view_line_below_stage = R.id.view_line_below_stage;
        public static final int view_line_bottom = R.id.view_line_bottom;
    }

    public static final class ResString {
        public static final int cash_add_card_to_pay = R.string.cash_add_card_to_pay;
        public static final int cash_agreement_name = R.string.cash_agreement_name;
        public static final int cash_ali_client_download_tip = R.string.cash_ali_client_download_tip;
        public static final int cash_ali_pay_fail_tip = R.string.cash_ali_pay_fail_tip;
        public static final int cash_bill_time_out_tip = R.string.cash_bill_time_out_tip;
        public static final int cash_cancel = R.string.cash_cancel;
        public static final int cash_change_default_pay_way = R.string.cash_change_default_pay_way;
        public static final int cash_choose_bank_card = R.string.cash_choose_bank_card;
        public static final int cash_choose_pay_way = R.string.cash_choose_pay_way;
        public static final int cash_confirm = R.string.cash_confirm;
        public static final int cash_confirm_leave = R.string.cash_confirm_leave;
        public static final int cash_confirm_leave_cashier = R.string.cash_confirm_leave_cashier;
        public static final int cash_confirm_to_pay = R.string.cash_confirm_to_pay;
        public static final int cash_confirm_to_quit = R.string.cash_confirm_to_quit;
        public static final int cash_credit_card_info = R.string.cash_credit_card_info;
        public static final int cash_debit_card_info = R.string.cash_debit_card_info;
        public static final int cash_find_back_password = R.string.cash_find_back_password;
        public static final int cash_forget_password_locked = R.string.cash_forget_password_locked;
        public static final int cash_loading_time_line_two = R.string.cash_loading_time_line_two;
        public static final int cash_need_group_pay = R.string.cash_need_group_pay;
        public static final int cash_network_error = R.string.cash_network_error;
        public static final int cash_open_certification = R.string.cash_open_certification;
        public static final int cash_open_quota = R.string.cash_open_quota;
        public static final int cash_order_can_not_pay_or_already_pay = R.string.cash_order_can_not_pay_or_already_pay;
        public static final int cash_order_no_pay_way = R.string.cash_order_no_pay_way;
        public static final int cash_order_pay_failed = R.string.cash_order_pay_failed;
        public static final int cash_order_pay_wechat_not_support = R.string.cash_order_pay_wechat_not_support;
        public static final int cash_parameter_callback_is_empty = R.string.cash_parameter_callback_is_empty;
        public static final int cash_parameter_is_empty = R.string.cash_parameter_is_empty;
        public static final int cash_parameter_order_is_empty = R.string.cash_parameter_order_is_empty;
        public static final int cash_pay_cancel = R.string.cash_pay_cancel;
        public static final int cash_please_waiting = R.string.cash_please_waiting;
        public static final int cash_quit = R.string.cash_quit;
        public static final int cash_quota_amount = R.string.cash_quota_amount;
        public static final int cash_resend_bill = R.string.cash_resend_bill;
        public static final int cash_return_available_quota = R.string.cash_return_available_quota;
        public static final int cash_should_payment = R.string.cash_should_payment;
        public static final int cash_single_yuan = R.string.cash_single_yuan;
        public static final int cash_sorry_retry = R.string.cash_sorry_retry;
        public static final int cash_stage_number = R.string.cash_stage_number;
        public static final int cash_stage_number_with_bracket = R.string.cash_stage_number_with_bracket;
        public static final int cash_stages_rmb = R.string.cash_stages_rmb;
        public static final int cash_this_time_limit = R.string.cash_this_time_limit;
        public static final int cash_update_certification = R.string.cash_update_certification;
        public static final int cash_user_cancel = R.string.cash_user_cancel;
        public static final int cash_wechat_not_install = R.string.cash_wechat_not_install;
    }

    public static final class LayoutRes {
        public static final int cash_activity_pay_sdk = R.layout.cash_activity_pay_sdk;
        public static final int cash_fragment_change_default_pay_way = R.layout.cash_fragment_change_default_pay_way;
        public static final int cash_fragment_confirm_pay = R.layout.cash_fragment_confirm_pay;
        public static final int cash_fragment_load = R.layout.cash_fragment_load;
        public static final int cash_list_item_debit_card_layout = R.layout.cash_list_item_debit_card_layout;
        public static final int cash_list_item_pay_way = R.layout.cash_list_item_pay_way;
        public static final int cash_view_count_down = R.layout.cash_view_count_down;
        public static final int cash_view_date_choose = R.layout.cash_view_date_choose;
    }

    public static final class AnimRes {
        public static final int cash_activity_translate_bottom_in = R.anim.cash_activity_translate_bottom_in;
        public static final int cash_activity_translate_bottom_out = R.anim.cash_activity_translate_bottom_out;
        public static final int cash_dialog_bottom_out = R.anim.cash_dialog_bottom_out;
    }

    public static final class ColorRes {
        public static final int cash_DFCA7C = R.color.cash_DFCA7C;
        public static final int gray_222222 = R.color.gray_222222;
        public static final int gray_666666 = R.color.gray_666666;
        public static final int gray_999999 = R.color.gray_999999;
        public static final int gray_bbbbbb = R.color.gray_bbbbbb;
        public static final int gray_dddddd = R.color.gray_dddddd;
        public static final int orange_F0AF05 = R.color.orange_F0AF05;
        public static final int red_F14E4E = R.color.red_F14E4E;
    }

    public static final class DrawableRes {
        public static final int cash_icon_default_card = R.drawable.cash_icon_default_card;
        public static final int cash_icon_load_fail = R.drawable.cash_icon_load_fail;
        public static final int cash_icon_normal_yellow = R.drawable.cash_icon_normal_yellow;
        public static final int cash_icon_select_yellow = R.drawable.cash_icon_select_yellow;
        public static final int cash_icon_unable_gray = R.drawable.cash_icon_unable_gray;
        public static final int cash_linear_divider = R.drawable.cash_linear_divider;
    }

    public static final class Dimen {
        public static final int ts_15 = R.dimen.ts_15;
    }
}
