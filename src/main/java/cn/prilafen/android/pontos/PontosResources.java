package cn.prilafen.android.pontos;

/**
 * The resources of the card pages under the names their files use; each field is the R value of
 * the same name.
 */
public final class PontosResources {

    public static final class Anim {
        public static final int pontos_anim_text_in = R.anim.pontos_anim_text_in;
        public static final int pontos_anim_text_out = R.anim.pontos_anim_text_out;
    }

    public static final class ColorRes {
        public static final int base_ui_black_2 = R.color.base_ui_black_2;
        public static final int base_ui_gray_6 = R.color.base_ui_gray_6;
        public static final int base_ui_white = R.color.base_ui_white;
        public static final int pontos_333 = R.color.pontos_333;
        public static final int pontos_app_default_end_color = R.color.pontos_app_default_end_color;
        public static final int pontos_app_default_start_color = R.color.pontos_app_default_start_color;
    }

    public static final class Drawable2 {
        public static final int pontos_back_top = R.drawable.pontos_back_top;
        public static final int pontos_group_tag = R.drawable.pontos_group_tag;
        public static final int pontos_img_placeholder1 = R.drawable.pontos_img_placeholder1;
        public static final int pontos_notice_icon = R.drawable.pontos_notice_icon;
        public static final int pontos_page_indicator = R.drawable.pontos_page_indicator;
        public static final int pontos_second_kill_tag = R.drawable.pontos_second_kill_tag;
    }

    public static final class drawable {
        public static final int pontos_red_bg = R.drawable.pontos_red_bg;
    }

    public static final class Id {
        public static final int TANGRAM_ITEM_URL = R.id.TANGRAM_ITEM_URL;
        public static final int TANGRAM_VIEW_CONTAINER_ID = R.id.TANGRAM_VIEW_CONTAINER_ID;
        public static final int banner_text_view = R.id.banner_text_view;
        public static final int bricks_h_product_image = R.id.bricks_h_product_image;
        public static final int bricks_h_product_title = R.id.bricks_h_product_title;
        public static final int bricks_image = R.id.bricks_image;
        public static final int bricks_v_product_image = R.id.bricks_v_product_image;
        public static final int bricks_v_product_image_tag = R.id.bricks_v_product_image_tag;
        public static final int bricks_v_product_price = R.id.bricks_v_product_price;
        public static final int bricks_v_product_title = R.id.bricks_v_product_title;
        public static final int cl_content_layout = R.id.cl_content_layout;
        public static final int cl_home_item_message = R.id.cl_home_item_message;
        public static final int fl_page_fragment_container = R.id.fl_page_fragment_container;
        public static final int home_product_item_already_sale_count = R.id.home_product_item_already_sale_count;
        public static final int home_product_item_image = R.id.home_product_item_image;
        public static final int home_product_item_name = R.id.home_product_item_name;
        public static final int home_product_item_price = R.id.home_product_item_price;
        public static final int home_product_item_profit_money = R.id.home_product_item_profit_money;
        public static final int img_tool = R.id.img_tool;
        public static final int img_tool_bottom = R.id.img_tool_bottom;
        public static final int iv_home_item_message_novel = R.id.iv_home_item_message_novel;
        public static final int iv_home_item_message_novel_round = R.id.iv_home_item_message_novel_round;
        public static final int iv_icon = R.id.iv_icon;
        public static final int iv_item_image = R.id.iv_item_image;
        public static final int iv_product_tag = R.id.iv_product_tag;
        public static final int iv_product_text_tag = R.id.iv_product_text_tag;
        public static final int iv_tab_text = R.id.iv_tab_text;
        public static final int iv_tab_tip = R.id.iv_tab_tip;
        public static final int ll_content_layout = R.id.ll_content_layout;
        public static final int ll_fix_containor = R.id.ll_fix_containor;
        public static final int ll_tools = R.id.ll_tools;
        public static final int magic_indicator = R.id.magic_indicator;
        public static final int pontos_base_go_back = R.id.pontos_base_go_back;
        public static final int pontos_diy_image = R.id.pontos_diy_image;
        public static final int pontos_diy_menu = R.id.pontos_diy_menu;
        public static final int pontos_diy_red_point = R.id.pontos_diy_red_point;
        public static final int pontos_header_layout = R.id.pontos_header_layout;
        public static final int pontos_iv_share = R.id.pontos_iv_share;
        public static final int pontos_more_menu = R.id.pontos_more_menu;
        public static final int pontos_rl_header = R.id.pontos_rl_header;
        public static final int pontos_sold_out = R.id.pontos_sold_out;
        public static final int pontos_tv_header_img = R.id.pontos_tv_header_img;
        public static final int pontos_tv_header_title = R.id.pontos_tv_header_title;
        public static final int rl_bottom_layout = R.id.rl_bottom_layout;
        public static final int rl_container = R.id.rl_container;
        public static final int rl_top_layout = R.id.rl_top_layout;
        public static final int rv_menu_list = R.id.rv_menu_list;
        public static final int si_indicator = R.id.si_indicator;
        public static final int text_return_cash_tip = R.id.text_return_cash_tip;
        public static final int title = R.id.title;
        public static final int tv_current_page = R.id.tv_current_page;
        public static final int tv_home_item_message_novel = R.id.tv_home_item_message_novel;
        public static final int tv_item_value = R.id.tv_item_value;
        public static final int tv_tab_tip = R.id.tv_tab_tip;
        public static final int tv_tag_0 = R.id.tv_tag_0;
        public static final int tv_tag_1 = R.id.tv_tag_1;
        public static final int tv_tag_2 = R.id.tv_tag_2;
        public static final int tv_text = R.id.tv_text;
        public static final int tv_tool = R.id.tv_tool;
        public static final int tv_tool_bottom = R.id.tv_tool_bottom;
        public static final int tv_total_page = R.id.tv_total_page;
        public static final int v_status_bar = R.id.v_status_bar;
        public static final int v_status_bar_holder = R.id.v_status_bar_holder;
        public static final int view_pager = R.id.view_pager;
    }

    public static final class id {
        public static final int tab_status = R.id.tab_status;
        public static final int tab_time = R.id.tab_time;
        public static final int tablayout = R.id.tablayout;
    }

    public static final class Layout2 {
        public static final int bricks_h_product_item = R.layout.bricks_h_product_item;
        public static final int bricks_image_item = R.layout.bricks_image_item;
        public static final int bricks_text_item = R.layout.bricks_text_item;
        public static final int bricks_v_product_item = R.layout.bricks_v_product_item;
        public static final int bricks_v_product_three_item = R.layout.bricks_v_product_three_item;
        public static final int bricks_v_product_two_item = R.layout.bricks_v_product_two_item;
        public static final int pontos_announce_item_layout = R.layout.pontos_announce_item_layout;
        public static final int pontos_base_activity_title_bar = R.layout.pontos_base_activity_title_bar;
        public static final int pontos_float_ball_layout = R.layout.pontos_float_ball_layout;
        public static final int pontos_grid_item = R.layout.pontos_grid_item;
        public static final int pontos_hot_sale_product_item_layout = R.layout.pontos_hot_sale_product_item_layout;
        public static final int pontos_messag_bubble_layout = R.layout.pontos_messag_bubble_layout;
        public static final int pontos_notice_item_layout = R.layout.pontos_notice_item_layout;
        public static final int pontos_page_container_layout = R.layout.pontos_page_container_layout;
        public static final int pontos_page_title_layout = R.layout.pontos_page_title_layout;
        public static final int pontos_scroll_menu_item = R.layout.pontos_scroll_menu_item;
        public static final int pontos_scroll_menu_item_header = R.layout.pontos_scroll_menu_item_header;
        public static final int pontos_scroll_menu_layout = R.layout.pontos_scroll_menu_layout;
        public static final int pontos_status_bar = R.layout.pontos_status_bar;
        public static final int pontos_tab_pager_container_layout = R.layout.pontos_tab_pager_container_layout;
    }

    public static final class layout {
        public static final int pontos_sec_kill_header_layout = R.layout.pontos_sec_kill_header_layout;
        public static final int pontos_sec_header_tab_layout = R.layout.pontos_sec_header_tab_layout;
    }

    public static final class StringRes2 {
        public static final int pontos_money = R.string.pontos_money;
        public static final int pontos_return_cash = R.string.pontos_return_cash;
        public static final int pontos_rmb_with_space = R.string.pontos_rmb_with_space;
    }

    public static final class Styleable {
        public static final int[] PontosVerticalTextView = R.styleable.PontosVerticalTextView;
        public static final int PontosVerticalTextView_text_color = R.styleable.PontosVerticalTextView_text_color;
        public static final int PontosVerticalTextView_text_size = R.styleable.PontosVerticalTextView_text_size;
    }
}
