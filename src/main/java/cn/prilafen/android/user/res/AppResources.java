package cn.prilafen.android.user.res;

import cn.prilafen.android.user.R;

/**
 * The user centre's resource ids under the names its classes use; each field is the R value of
 * the same name.
 */
public final class AppResources {
    public static final class id {
        public static final int address_add_list = R.id.address_add_list;
        public static final int address_add_select_location = R.id.address_add_select_location;
        public static final int address_add_set_detail = R.id.address_add_set_detail;
        public static final int address_add_set_name = R.id.address_add_set_name;
        public static final int address_add_set_phone = R.id.address_add_set_phone;
        public static final int address_add_submit = R.id.address_add_submit;
        public static final int address_location_Rl = R.id.address_location_Rl;
        public static final int address_location_set = R.id.address_location_set;
        public static final int address_switch = R.id.address_switch;
        public static final int address_tag = R.id.address_tag;
        public static final int address_tag_add = R.id.address_tag_add;
        public static final int address_tag_btn = R.id.address_tag_btn;
        public static final int address_tag_company = R.id.address_tag_company;
        public static final int address_tag_divider = R.id.address_tag_divider;
        public static final int address_tag_home = R.id.address_tag_home;
        public static final int address_tag_new = R.id.address_tag_new;
        public static final int address_tag_plus = R.id.address_tag_plus;
        public static final int address_tag_school = R.id.address_tag_school;
        public static final int btn_submit = R.id.btn_submit;
        public static final int default_tag = R.id.default_tag;
        public static final int et_contact = R.id.et_contact;
        public static final int et_content = R.id.et_content;
        public static final int et_input = R.id.et_input;
        public static final int gv_feedback_photo = R.id.gv_feedback_photo;
        public static final int gv_feedback_type = R.id.gv_feedback_type;
        public static final int img_del_photo = R.id.img_del_photo;
        public static final int iv_checkbox = R.id.iv_checkbox;
        public static final int iv_goods_icon = R.id.iv_goods_icon;
        public static final int iv_hotel_icon = R.id.iv_hotel_icon;
        public static final int iv_locate = R.id.iv_locate;
        public static final int iv_locate_bg = R.id.iv_locate_bg;
        public static final int iv_photo_pre_back = R.id.iv_photo_pre_back;
        public static final int iv_photo_pre_title = R.id.iv_photo_pre_title;
        public static final int iv_select_addr = R.id.iv_select_addr;
        public static final int iv_select_photo = R.id.iv_select_photo;
        public static final int lib_rl_header_with_bar = R.id.lib_rl_header_with_bar;
        public static final int lib_tv_back = R.id.lib_tv_back;
        public static final int lib_tv_header_menu = R.id.lib_tv_header_menu;
        public static final int lib_tv_header_title = R.id.lib_tv_header_title;
        public static final int ll_add_address_layout = R.id.ll_add_address_layout;
        public static final int ll_addr_item = R.id.ll_addr_item;
        public static final int ll_default_load_next_page = R.id.ll_default_load_next_page;
        public static final int ll_empty_address = R.id.ll_empty_address;
        public static final int ll_images = R.id.ll_images;
        public static final int ll_load_more_end = R.id.ll_load_more_end;
        public static final int loading_view = R.id.loading_view;
        public static final int lv_address_list = R.id.lv_address_list;
        public static final int map_map = R.id.map_map;
        public static final int rb_score = R.id.rb_score;
        public static final int rl_photo_show = R.id.rl_photo_show;
        public static final int rl_search_layout = R.id.rl_search_layout;
        public static final int rv_available_addr = R.id.rv_available_addr;
        public static final int rv_photos = R.id.rv_photos;
        public static final int rv_result_list = R.id.rv_result_list;
        public static final int rv_title = R.id.rv_title;
        public static final int sdv_user_pager_image = R.id.sdv_user_pager_image;
        public static final int tv_add_addr = R.id.tv_add_addr;
        public static final int tv_add_photo = R.id.tv_add_photo;
        public static final int tv_address_detail = R.id.tv_address_detail;
        public static final int tv_address_name = R.id.tv_address_name;
        public static final int tv_address_phone_number = R.id.tv_address_phone_number;
        public static final int tv_booking_time = R.id.tv_booking_time;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_continue_eva = R.id.tv_continue_eva;
        public static final int tv_date_check_in = R.id.tv_date_check_in;
        public static final int tv_date_leave = R.id.tv_date_leave;
        public static final int tv_detail = R.id.tv_detail;
        public static final int tv_edit = R.id.tv_edit;
        public static final int tv_footer_add_address = R.id.tv_footer_add_address;
        public static final int tv_goods_name = R.id.tv_goods_name;
        public static final int tv_hotel_name = R.id.tv_hotel_name;
        public static final int tv_hotel_room_type = R.id.tv_hotel_room_type;
        public static final int tv_score = R.id.tv_score;
        public static final int tv_search = R.id.tv_search;
        public static final int tv_tab_comment = R.id.tv_tab_comment;
        public static final int tv_tab_uncomment = R.id.tv_tab_uncomment;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_type = R.id.tv_type;
        public static final int user_feedback_del_photo_iv = R.id.user_feedback_del_photo_iv;
        public static final int user_feedback_select_photo_iv = R.id.user_feedback_select_photo_iv;
        public static final int vp_evaluate = R.id.vp_evaluate;
        public static final int vp_user_photos = R.id.vp_user_photos;
    }

    public static final class string {
        public static final int user_addr_add = R.string.user_addr_add;
        public static final int user_addr_add_title = R.string.user_addr_add_title;
        public static final int user_addr_confirm_title = R.string.user_addr_confirm_title;
        public static final int user_addr_edit = R.string.user_addr_edit;
        public static final int user_addres_add_hint = R.string.user_addres_add_hint;
        public static final int user_addres_delete = R.string.user_addres_delete;
        public static final int user_addres_delete_content = R.string.user_addres_delete_content;
        public static final int user_addres_delete_content_cancel = R.string.user_addres_delete_content_cancel;
        public static final int user_addres_delete_content_ok = R.string.user_addres_delete_content_ok;
        public static final int user_addres_title = R.string.user_addres_title;
        public static final int user_address_add_default = R.string.user_address_add_default;
        public static final int user_address_not_found = R.string.user_address_not_found;
        public static final int user_address_not_found_hint = R.string.user_address_not_found_hint;
        public static final int user_address_tag_hint = R.string.user_address_tag_hint;
        public static final int user_address_tag_title = R.string.user_address_tag_title;
        public static final int user_address_write_addr_title = R.string.user_address_write_addr_title;
        public static final int user_eva_check_in_time = R.string.user_eva_check_in_time;
        public static final int user_eva_input_hint = R.string.user_eva_input_hint;
        public static final int user_eva_leave_time = R.string.user_eva_leave_time;
        public static final int user_eva_my_evaluation = R.string.user_eva_my_evaluation;
        public static final int user_eva_publish_success = R.string.user_eva_publish_success;
        public static final int user_eva_score = R.string.user_eva_score;
        public static final int user_eva_tab_comment = R.string.user_eva_tab_comment;
        public static final int user_eva_tab_uncomment = R.string.user_eva_tab_uncomment;
        public static final int user_eva_to_evaluation = R.string.user_eva_to_evaluation;
        public static final int user_feedback_input_hint = R.string.user_feedback_input_hint;
        public static final int user_feedback_success = R.string.user_feedback_success;
        public static final int user_share_addr_head = R.string.user_share_addr_head;
    }

    public static final class layout {
        public static final int user_activity_address_add = R.layout.user_activity_address_add;
        public static final int user_activity_address_list = R.layout.user_activity_address_list;
        public static final int user_activity_address_set = R.layout.user_activity_address_set;
        public static final int user_activity_evaluate_detail = R.layout.user_activity_evaluate_detail;
        public static final int user_activity_evaluate_input = R.layout.user_activity_evaluate_input;
        public static final int user_activity_evaluate_order = R.layout.user_activity_evaluate_order;
        public static final int user_activity_feedback = R.layout.user_activity_feedback;
        public static final int user_activity_image_preview = R.layout.user_activity_image_preview;
        public static final int user_activity_map_address = R.layout.user_activity_map_address;
        public static final int user_activity_search_address = R.layout.user_activity_search_address;
        public static final int user_available_addr_item = R.layout.user_available_addr_item;
        public static final int user_available_addr_none_item = R.layout.user_available_addr_none_item;
        public static final int user_feedback_grid_photo_item = R.layout.user_feedback_grid_photo_item;
        public static final int user_feedback_type = R.layout.user_feedback_type;
        public static final int user_item_layout_photogrid_view = R.layout.user_item_layout_photogrid_view;
        public static final int user_layout_address_title = R.layout.user_layout_address_title;
        public static final int user_layout_comment_list_goods = R.layout.user_layout_comment_list_goods;
        public static final int user_layout_evaluate_result_orders = R.layout.user_layout_evaluate_result_orders;
        public static final int user_layout_image_preview_page = R.layout.user_layout_image_preview_page;
        public static final int user_layout_right_name_title_bar = R.layout.user_layout_right_name_title_bar;
        public static final int user_layout_un_comment_list_goods = R.layout.user_layout_un_comment_list_goods;
        public static final int user_list_item_address = R.layout.user_list_item_address;
        public static final int user_view_default_load_more = R.layout.user_view_default_load_more;
    }

    public static final class drawable {
        public static final int user_feedback_add_photo = R.drawable.user_feedback_add_photo;
        public static final int user_icon_current_location = R.drawable.user_icon_current_location;
    }

    public static final class color {
        public static final int evaluate_transparent = R.color.evaluate_transparent;
        public static final int user_black_2 = R.color.user_black_2;
    }

    public static final class dimen {
        public static final int user_eva_image_size = R.dimen.user_eva_image_size;
    }
}
