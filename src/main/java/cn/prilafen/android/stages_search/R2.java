package cn.prilafen.android.stages_search;

/**
 * R's values as the constants that the ButterKnife annotations and this part's adapters name;
 * each field is the R value of the same name.
 */
public final class R2 {
    public static final class color {
        public static final int color_ff0024 = R.color.color_ff0024;
        public static final int stages_color_222222 = R.color.stages_color_222222;
        public static final int stages_color_999999 = R.color.stages_color_999999;
        public static final int stages_item_multi_pick_tag_color = R.color.stages_item_multi_pick_tag_color;
        public static final int stages_item_single_pick_tag_color = R.color.stages_item_single_pick_tag_color;
        public static final int stages_spinner_arrow_selected = R.color.stages_spinner_arrow_selected;
        public static final int stages_spinner_arrow_unselected = R.color.stages_spinner_arrow_unselected;
    }

    public static final class anim {
        public static final int hh_anim_in = R.anim.hh_anim_in;
        public static final int hh_anim_out = R.anim.hh_anim_out;
    }

    public static final class drawable {
        public static final int stages_icon_net_error = R.drawable.stages_icon_net_error;
        public static final int stages_icon_sort_asc = R.drawable.stages_icon_sort_asc;
        public static final int stages_icon_sort_desc = R.drawable.stages_icon_sort_desc;
        public static final int stages_icon_sort_uncheck = R.drawable.stages_icon_sort_uncheck;
        public static final int stages_icon_system_error = R.drawable.stages_icon_system_error;
        public static final int stages_item_filter_multi_pick_tag = R.drawable.stages_item_filter_multi_pick_tag;
        public static final int stages_item_filter_single_pick_tag = R.drawable.stages_item_filter_single_pick_tag;
    }

    public static final class id {
        public static final int bt_reload = R.id.bt_reload;
        public static final int btn_reset = R.id.btn_reset;
        public static final int btn_submit = R.id.btn_submit;
        public static final int cart_layout = R.id.cart_layout;
        public static final int cet_search = R.id.cet_search;
        public static final int ck_goods_item = R.id.ck_goods_item;
        public static final int classify_info = R.id.classify_info;
        public static final int classify_list = R.id.classify_list;
        public static final int dl_container = R.id.dl_container;
        public static final int epv_error = R.id.epv_error;
        public static final int error_page = R.id.error_page;
        public static final int et_price_lower = R.id.et_price_lower;
        public static final int et_price_upper = R.id.et_price_upper;
        public static final int fl_condition = R.id.fl_condition;
        public static final int fl_goods_tag = R.id.fl_goods_tag;
        public static final int fl_hot_title = R.id.fl_hot_title;
        public static final int fl_price = R.id.fl_price;
        public static final int fl_right_container = R.id.fl_right_container;
        public static final int fl_search_history = R.id.fl_search_history;
        public static final int gv_custom = R.id.gv_custom;
        public static final int iv_back = R.id.iv_back;
        public static final int iv_back_for_cat = R.id.iv_back_for_cat;
        public static final int iv_back_for_search = R.id.iv_back_for_search;
        public static final int iv_error_logo = R.id.iv_error_logo;
        public static final int iv_for_search = R.id.iv_for_search;
        public static final int iv_goods_item = R.id.iv_goods_item;
        public static final int iv_history = R.id.iv_history;
        public static final int iv_scroll_to_top = R.id.iv_scroll_to_top;
        public static final int ll_for_cat = R.id.ll_for_cat;
        public static final int ll_for_goods_error = R.id.ll_for_goods_error;
        public static final int ll_for_search = R.id.ll_for_search;
        public static final int ll_search = R.id.ll_search;
        public static final int ll_tag_container = R.id.ll_tag_container;
        public static final int nsv_container = R.id.nsv_container;
        public static final int recycler_view = R.id.recycler_view;
        public static final int rl_search_history_container = R.id.rl_search_history_container;
        public static final int rv_goods = R.id.rv_goods;
        public static final int rv_suggest_items = R.id.rv_suggest_items;
        public static final int text_person_see = R.id.text_person_see;
        public static final int text_recently_search = R.id.text_recently_search;
        public static final int tv_brand = R.id.tv_brand;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int tv_main_tips = R.id.tv_main_tips;
        public static final int tv_page_index = R.id.tv_page_index;
        public static final int tv_search = R.id.tv_search;
        public static final int tv_sort_all = R.id.tv_sort_all;
        public static final int tv_sort_price = R.id.tv_sort_price;
        public static final int tv_sort_sales = R.id.tv_sort_sales;
        public static final int tv_sub_tips = R.id.tv_sub_tips;
        public static final int tv_title_for_cat = R.id.tv_title_for_cat;
        public static final int tv_title_for_search = R.id.tv_title_for_search;
        public static final int v_question = R.id.v_question;
        public static final int view_delete = R.id.view_delete;
    }

    public static final class layout {
        public static final int stages_common_ui_net_error = R.layout.stages_common_ui_net_error;
        public static final int stages_item_goods_filter_tag = R.layout.stages_item_goods_filter_tag;
        public static final int stages_item_sort_tag_goods = R.layout.stages_item_sort_tag_goods;
    }

    public static final class string {
        public static final int lib_network_error_big_hint = R.string.lib_network_error_big_hint;
        public static final int lib_network_error_small_hint = R.string.lib_network_error_small_hint;
        public static final int lib_no_data_error = R.string.lib_no_data_error;
        public static final int lib_no_data_try_again = R.string.lib_no_data_try_again;
        public static final int lib_try_again = R.string.lib_try_again;
        public static final int stages_statics_cashback_sort_click = R.string.stages_statics_cashback_sort_click;
        public static final int stages_statics_jiage_sort_click = R.string.stages_statics_jiage_sort_click;
        public static final int stages_statics_jiage_sort_show = R.string.stages_statics_jiage_sort_show;
        public static final int stages_statics_search_result_filter = R.string.stages_statics_search_result_filter;
        public static final int stages_statics_search_result_shaixuan_zhankai_show = R.string.stages_statics_search_result_shaixuan_zhankai_show;
        public static final int stages_statics_search_result_sort_multiple = R.string.stages_statics_search_result_sort_multiple;
        public static final int stages_statics_search_result_sort_price = R.string.stages_statics_search_result_sort_price;
        public static final int stages_statics_search_result_sort_sale = R.string.stages_statics_search_result_sort_sale;
        public static final int stages_statics_shaixuan_sort_click = R.string.stages_statics_shaixuan_sort_click;
        public static final int stages_statics_shaixuan_sort_show = R.string.stages_statics_shaixuan_sort_show;
        public static final int stages_statics_tag_click = R.string.stages_statics_tag_click;
        public static final int stages_statics_tag_show = R.string.stages_statics_tag_show;
        public static final int stages_statics_xiaoliang_sort_click = R.string.stages_statics_xiaoliang_sort_click;
        public static final int stages_statics_xiaoliang_sort_show = R.string.stages_statics_xiaoliang_sort_show;
        public static final int stages_statics_yemu_type_click = R.string.stages_statics_yemu_type_click;
        public static final int stages_statics_yemu_type_show = R.string.stages_statics_yemu_type_show;
        public static final int stages_statics_zonghe_sort_click = R.string.stages_statics_zonghe_sort_click;
        public static final int stages_statics_zonghe_sort_show = R.string.stages_statics_zonghe_sort_show;
    }
}
