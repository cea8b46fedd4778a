/*
 * Holds int resource-id constants. The five event_item keys are used as View tag keys by
 * EventTracker's bind methods, ClickDelegate and ExposureTracker. Android's keyed View.setTag
 * requires an application resource id as its key, which these values serve as.
 */
package cn.prilafen.android.event;

/**
 * Final and only accessed statically through the nested Id class.
 */
public final class ResourceIds {

    /**
     * The constants with initializers are compile-time constants that Java inlines into the
     * classes that read them, so changing one needs those classes recompiled. The event_item keys
     * are blank finals and are read from this class at run time instead.
     */
    public static final class Id {
        public static final int ALT = 2131296256;
        public static final int CTRL = 2131296257;
        public static final int FUNCTION = 2131296261;
        public static final int META = 2131296279;
        public static final int SHIFT = 2131296292;
        public static final int SYM = 2131296293;
        public static final int action_bar = 2131296328;
        public static final int action_bar_activity_content = 2131296329;
        public static final int action_bar_container = 2131296330;
        public static final int action_bar_root = 2131296332;
        public static final int action_bar_spinner = 2131296333;
        public static final int action_bar_subtitle = 2131296334;
        public static final int action_bar_title = 2131296335;
        public static final int action_container = 2131296336;
        public static final int action_context_bar = 2131296337;
        public static final int action_divider = 2131296338;
        public static final int action_image = 2131296339;
        public static final int action_menu_divider = 2131296341;
        public static final int action_menu_presenter = 2131296342;
        public static final int action_mode_bar = 2131296343;
        public static final int action_mode_bar_stub = 2131296344;
        public static final int action_mode_close_button = 2131296345;
        public static final int action_text = 2131296346;
        public static final int actions = 2131296347;
        public static final int activity_chooser_view_content = 2131296351;
        public static final int add = 2131296356;
        public static final int alertTitle = 2131296407;
        public static final int all = 2131296408;
        public static final int always = 2131296414;
        public static final int async = 2131296425;
        public static final int beginning = 2131296456;
        public static final int blocking = 2131296486;
        public static final int bottom = 2131296491;
        public static final int buttonPanel = 2131296604;
        public static final int center = 2131296651;
        public static final int center_horizontal = 2131296654;
        public static final int center_vertical = 2131296655;
        public static final int checkbox = 2131296663;
        public static final int chronometer = 2131296666;
        public static final int clip_horizontal = 2131296677;
        public static final int clip_vertical = 2131296678;
        public static final int collapseActionView = 2131296688;
        public static final int contentPanel = 2131296707;
        public static final int custom = 2131296738;
        public static final int customPanel = 2131296739;
        public static final int decor_content_parent = 2131296748;
        public static final int default_activity_button = 2131296750;
        public static final int disableHome = 2131296795;
        public static final int edit_query = 2131296835;
        public static final int end = 2131296852;
        /**
         * Attributes key: bindEventTagged writes the params string here only when it is non-empty.
         * ExposureTracker.getTagValue returns null when the stored value is not a String.
         */
        public static final int event_item_attributes;
        /**
         * Campaign key: markCampaign and bindEventTagged store Boolean true.
         * ExposureTracker.isCampaign returns false unless a Boolean is stored.
         */
        public static final int event_item_campaign;
        /**
         * Event id key: whether this tag is present and non-empty decides if a view is reported
         * for a click or an exposure at all.
         */
        public static final int event_item_id;
        /**
         * Name key: its value is passed as the eventType argument of EventTracker.sendEvent.
         */
        public static final int event_item_name;
        /**
         * Scm key: its value becomes the last sendEvent argument, which EventJson.setEventContext
         * also receives.
         */
        public static final int event_item_scm;
        public static final int expand_activities_button = 2131296892;
        public static final int expanded_menu = 2131296893;
        public static final int fill = 2131296914;
        public static final int fill_horizontal = 2131296915;
        public static final int fill_vertical = 2131296916;
        public static final int forever = 2131296972;
        public static final int home = 2131297068;
        public static final int homeAsUp = 2131297069;
        public static final int icon = 2131297194;
        public static final int icon_group = 2131297196;
        public static final int ifRoom = 2131297200;
        public static final int image = 2131297201;
        public static final int info = 2131297236;
        public static final int italic = 2131297259;
        public static final int left = 2131297557;
        public static final int line1 = 2131297592;
        public static final int line3 = 2131297593;
        public static final int listMode = 2131297606;
        public static final int list_item = 2131297610;
        public static final int message = 2131297803;
        public static final int middle = 2131297830;
        public static final int multiply = 2131297895;
        public static final int never = 2131297925;
        public static final int none = 2131297943;
        public static final int normal = 2131297944;
        public static final int notification_background = 2131297946;
        public static final int notification_main_column = 2131297947;
        public static final int notification_main_column_container = 2131297948;
        public static final int parentPanel = 2131297978;
        public static final int progress_circular = 2131298169;
        public static final int progress_horizontal = 2131298170;
        public static final int radio = 2131298197;
        public static final int right = 2131298247;
        public static final int right_icon = 2131298251;
        public static final int right_side = 2131298254;
        public static final int screen = 2131298375;
        public static final int scrollIndicatorDown = 2131298379;
        public static final int scrollIndicatorUp = 2131298380;
        public static final int scrollView = 2131298381;
        public static final int search_badge = 2131298400;
        public static final int search_bar = 2131298401;
        public static final int search_button = 2131298407;
        public static final int search_close_btn = 2131298411;
        public static final int search_edit_frame = 2131298414;
        public static final int search_go_btn = 2131298419;
        public static final int search_mag_icon = 2131298422;
        public static final int search_plate = 2131298423;
        public static final int search_src_text = 2131298425;
        public static final int search_voice_btn = 2131298427;
        public static final int select_dialog_listview = 2131298432;
        public static final int shortcut = 2131298481;
        public static final int showCustom = 2131298483;
        public static final int showHome = 2131298484;
        public static final int showTitle = 2131298485;
        public static final int spacer = 2131298503;
        public static final int split_action_bar = 2131298515;
        public static final int src_atop = 2131298519;
        public static final int src_in = 2131298520;
        public static final int src_over = 2131298521;
        public static final int start = 2131298529;
        public static final int submenuarrow = 2131298550;
        public static final int submit_area = 2131298552;
        public static final int tabMode = 2131298569;
        public static final int tag_transition_group = 2131298583;
        public static final int text = 2131298596;
        public static final int text2 = 2131298597;
        public static final int textSpacerNoButtons = 2131298599;
        public static final int textSpacerNoTitle = 2131298600;
        public static final int time = 2131298633;
        public static final int title = 2131298640;
        public static final int titleDividerNoCustom = 2131298641;
        public static final int title_template = 2131298650;
        public static final int top = 2131298666;
        public static final int topPanel = 2131298668;
        public static final int uniform = 2131299048;
        public static final int up = 2131299055;
        public static final int useLogo = 2131299067;
        public static final int withText = 2131299158;
        public static final int wrap_content = 2131299161;

        static {
            // Blank finals must be assigned exactly once in a static initializer. Being assigned
            // here makes them not constant expressions, so they cannot be switch case labels and
            // are not inlined into callers.
            event_item_attributes = 2131296885;
            event_item_campaign = 2131296886;
            event_item_id = 2131296887;
            event_item_name = 2131296888;
            // These assignments run when Id is initialized, which reading one of these
            // non-constant fields triggers. Reading an inlined constant does not trigger it.
            event_item_scm = 2131296889;
        }
    }
}
