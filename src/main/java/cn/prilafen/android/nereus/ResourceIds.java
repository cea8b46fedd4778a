/*
 * Re-exposes resource ids from the generated R class as static final int fields in two nested
 * holders, one for view ids and one for layout ids. Each field takes the value of the R entry with
 * the same name when its holder class is initialized, so callers can refer to these ids through
 * ResourceIds. If any referenced R entry disappears, this class stops compiling.
 */
package cn.prilafen.android.nereus;

public final class ResourceIds {

    /**
     * Each field here copies the R.id entry whose name it repeats exactly; a new id needs both a
     * field here and an existing R.id entry.
     */
    public final static class ViewIds{
        public final static int info = R.id.info;
        public final static int tv_file_tree = R.id.tv_file_tree;
        public final static int unzip = R.id.unzip;
        public final static int btn_merge_patch = R.id.btn_merge_patch;
        public final static int btn_get_latestjson = R.id.btn_get_latestjson;
        public final static int btn_delete_cache = R.id.btn_delete_cache;
        public final static int btn_enable_cache = R.id.btn_enable_cache;
        public final static int btn_enable_html_cache = R.id.btn_enable_html_cache;
        public final static int btn_disable_cache = R.id.btn_disable_cache;
        public final static int btn_disable_index_html_cache = R.id.btn_disable_index_html_cache;
        public final static int latest_json = R.id.latest_json;
        public final static int current = R.id.current;
        public final static int next = R.id.next;
        public final static int action0 = R.id.action0;
        public final static int action_bar = R.id.action_bar;
        public final static int action_bar_activity_content = R.id.action_bar_activity_content;
        public final static int action_bar_container = R.id.action_bar_container;
        public final static int action_bar_root = R.id.action_bar_root;
        public final static int action_bar_spinner = R.id.action_bar_spinner;
        public final static int action_bar_subtitle = R.id.action_bar_subtitle;
        public final static int action_bar_title = R.id.action_bar_title;
        public final static int action_container = R.id.action_container;
        public final static int action_context_bar = R.id.action_context_bar;
        public final static int action_divider = R.id.action_divider;
        public final static int action_image = R.id.action_image;
        public final static int action_menu_divider = R.id.action_menu_divider;
        public final static int action_menu_presenter = R.id.action_menu_presenter;
        public final static int action_mode_bar = R.id.action_mode_bar;
        public final static int action_mode_bar_stub = R.id.action_mode_bar_stub;
        public final static int action_mode_close_button = R.id.action_mode_close_button;
        public final static int action_text = R.id.action_text;
        public final static int actions = R.id.actions;
        public final static int activity_chooser_view_content = R.id.activity_chooser_view_content;
        public final static int add = R.id.add;
        public final static int alertTitle = R.id.alertTitle;
        public final static int always = R.id.always;
        public final static int async = R.id.async;
        public final static int beginning = R.id.beginning;
        public final static int blocking = R.id.blocking;
        public final static int bottom = R.id.bottom;
        public final static int buttonPanel = R.id.buttonPanel;
        public final static int cancel_action = R.id.cancel_action;
        public final static int checkbox = R.id.checkbox;
        public final static int chronometer = R.id.chronometer;
        public final static int collapseActionView = R.id.collapseActionView;
        public final static int contentPanel = R.id.contentPanel;
        public final static int custom = R.id.custom;
        public final static int customPanel = R.id.customPanel;
        public final static int decor_content_parent = R.id.decor_content_parent;
        public final static int default_activity_button = R.id.default_activity_button;
        public final static int disableHome = R.id.disableHome;
        public final static int edit_query = R.id.edit_query;
        public final static int end = R.id.end;
        public final static int end_padder = R.id.end_padder;
        public final static int expand_activities_button = R.id.expand_activities_button;
        public final static int expanded_menu = R.id.expanded_menu;
        public final static int forever = R.id.forever;
        public final static int home = R.id.home;
        public final static int homeAsUp = R.id.homeAsUp;
        public final static int icon = R.id.icon;
        public final static int icon_group = R.id.icon_group;
        public final static int ifRoom = R.id.ifRoom;
        public final static int image = R.id.image;
        public final static int italic = R.id.italic;
        public final static int left = R.id.left;
        public final static int line1 = R.id.line1;
        public final static int line3 = R.id.line3;
        public final static int listMode = R.id.listMode;
        public final static int list_item = R.id.list_item;
        public final static int media_actions = R.id.media_actions;
        public final static int message = R.id.message;
        public final static int middle = R.id.middle;
        public final static int multiply = R.id.multiply;
        public final static int never = R.id.never;
        public final static int none = R.id.none;
        public final static int normal = R.id.normal;
        public final static int notification_background = R.id.notification_background;
        public final static int notification_main_column = R.id.notification_main_column;
        public final static int notification_main_column_container = R.id.notification_main_column_container;
        public final static int parentPanel = R.id.parentPanel;
        public final static int progress_circular = R.id.progress_circular;
        public final static int progress_horizontal = R.id.progress_horizontal;
        public final static int radio = R.id.radio;
        public final static int right = R.id.right;
        public final static int right_icon = R.id.right_icon;
        public final static int right_side = R.id.right_side;
        public final static int screen = R.id.screen;
        public final static int scrollIndicatorDown = R.id.scrollIndicatorDown;
        public final static int scrollIndicatorUp = R.id.scrollIndicatorUp;
        public final static int scrollView = R.id.scrollView;
        public final static int search_badge = R.id.search_badge;
        public final static int search_bar = R.id.search_bar;
        public final static int search_button = R.id.search_button;
        public final static int search_close_btn = R.id.search_close_btn;
        public final static int search_edit_frame = R.id.search_edit_frame;
        public final static int search_go_btn = R.id.search_go_btn;
        public final static int search_mag_icon = R.id.search_mag_icon;
        public final static int search_plate = R.id.search_plate;
        public final static int search_src_text = R.id.search_src_text;
        public final static int search_voice_btn = R.id.search_voice_btn;
        public final static int select_dialog_listview = R.id.select_dialog_listview;
        public final static int shortcut = R.id.shortcut;
        public final static int showCustom = R.id.showCustom;
        public final static int showHome = R.id.showHome;
        public final static int showTitle = R.id.showTitle;
        public final static int spacer = R.id.spacer;
        public final static int split_action_bar = R.id.split_action_bar;
        public final static int src_atop = R.id.src_atop;
        public final static int src_in = R.id.src_in;
        public final static int src_over = R.id.src_over;
        public final static int start = R.id.start;
        public final static int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
        public final static int submenuarrow = R.id.submenuarrow;
        public final static int submit_area = R.id.submit_area;
        public final static int tabMode = R.id.tabMode;
        public final static int tag_transition_group = R.id.tag_transition_group;
        public final static int text = R.id.text;
        public final static int text2 = R.id.text2;
        public final static int textSpacerNoButtons = R.id.textSpacerNoButtons;
        public final static int textSpacerNoTitle = R.id.textSpacerNoTitle;
        public final static int time = R.id.time;
        public final static int title = R.id.title;
        public final static int titleDividerNoCustom = R.id.titleDividerNoCustom;
        public final static int title_template = R.id.title_template;
        public final static int top = R.id.top;
        public final static int topPanel = R.id.topPanel;
        public final static int uniform = R.id.uniform;
        public final static int up = R.id.up;
        public final static int useLogo = R.id.useLogo;
        public final static int withText = R.id.withText;
        public final static int wrap_content = R.id.wrap_content;
    }

    /**
     * Layout ids built the same way from R.layout, again with each field named exactly like its R
     * entry.
     */
    public final static class LayoutIds{
        public final static int nereus_activity_debug_layout = R.layout.nereus_activity_debug_layout;
        public final static int nereus_activity_file_tree = R.layout.nereus_activity_file_tree;
        public final static int abc_action_bar_title_item = R.layout.abc_action_bar_title_item;
        public final static int abc_action_bar_up_container = R.layout.abc_action_bar_up_container;
        public final static int abc_action_menu_item_layout = R.layout.abc_action_menu_item_layout;
        public final static int abc_action_menu_layout = R.layout.abc_action_menu_layout;
        public final static int abc_action_mode_bar = R.layout.abc_action_mode_bar;
        public final static int abc_action_mode_close_item_material = R.layout.abc_action_mode_close_item_material;
        public final static int abc_activity_chooser_view = R.layout.abc_activity_chooser_view;
        public final static int abc_activity_chooser_view_list_item = R.layout.abc_activity_chooser_view_list_item;
        public final static int abc_alert_dialog_button_bar_material = R.layout.abc_alert_dialog_button_bar_material;
        public final static int abc_alert_dialog_material = R.layout.abc_alert_dialog_material;
        public final static int abc_alert_dialog_title_material = R.layout.abc_alert_dialog_title_material;
        public final static int abc_dialog_title_material = R.layout.abc_dialog_title_material;
        public final static int abc_expanded_menu_layout = R.layout.abc_expanded_menu_layout;
        public final static int abc_list_menu_item_checkbox = R.layout.abc_list_menu_item_checkbox;
        public final static int abc_list_menu_item_icon = R.layout.abc_list_menu_item_icon;
        public final static int abc_list_menu_item_layout = R.layout.abc_list_menu_item_layout;
        public final static int abc_list_menu_item_radio = R.layout.abc_list_menu_item_radio;
        public final static int abc_popup_menu_header_item_layout = R.layout.abc_popup_menu_header_item_layout;
        public final static int abc_popup_menu_item_layout = R.layout.abc_popup_menu_item_layout;
        public final static int abc_screen_content_include = R.layout.abc_screen_content_include;
        public final static int abc_screen_simple = R.layout.abc_screen_simple;
        public final static int abc_screen_simple_overlay_action_mode = R.layout.abc_screen_simple_overlay_action_mode;
        public final static int abc_screen_toolbar = R.layout.abc_screen_toolbar;
        public final static int abc_search_dropdown_item_icons_2line = R.layout.abc_search_dropdown_item_icons_2line;
        public final static int abc_search_view = R.layout.abc_search_view;
        public final static int abc_select_dialog_material = R.layout.abc_select_dialog_material;
        public final static int abc_tooltip = R.layout.abc_tooltip;
        public final static int notification_action = R.layout.notification_action;
        public final static int notification_action_tombstone = R.layout.notification_action_tombstone;
        public final static int notification_media_action = R.layout.notification_media_action;
        public final static int notification_media_cancel_action = R.layout.notification_media_cancel_action;
        public final static int notification_template_big_media = R.layout.notification_template_big_media;
        public final static int notification_template_big_media_narrow = R.layout.notification_template_big_media_narrow;
        public final static int notification_template_custom_big = R.layout.notification_template_custom_big;
        public final static int notification_template_icon_group = R.layout.notification_template_icon_group;
        public final static int notification_template_media = R.layout.notification_template_media;
        public final static int notification_template_part_chronometer = R.layout.notification_template_part_chronometer;
        public final static int notification_template_part_time = R.layout.notification_template_part_time;
        public final static int select_dialog_item_material = R.layout.select_dialog_item_material;
        public final static int select_dialog_multichoice_material = R.layout.select_dialog_multichoice_material;
        public final static int select_dialog_singlechoice_material = R.layout.select_dialog_singlechoice_material;
        public final static int support_simple_spinner_dropdown_item = R.layout.support_simple_spinner_dropdown_item;
    }


}
