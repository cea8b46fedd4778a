package cn.prilafen.android.pontos.constant;

/**
 * Keys of the card pages: intent extras and fragment arguments, and the members of the page DSL
 * that the page and its cells read.
 */
public class PontosKeys {

    // intent extras and fragment arguments
    public static final String PAGE_ID = "pontos_page_id";
    public static final String IS_IMMERSIVE = "pontos_is_immersive";
    public static final String KEY_PAGE_ID = "pontos_key_page_id";
    public static final String KEY_USE_CACHE = "pontos_key_use_cache";
    public static final String SCREEN_TYPE = "screen_type";
    public static final String KEY_SCREEN_TYPE = SCREEN_TYPE;
    public static final String EXTRA_TOP_OFFSET = "extra_top_offset";

    // members of the page DSL
    public static final String TEXT_STYLE = "textStyle";
    public static final String IMMERSIVE = "immersive";
    public static final String LOGO_URL = "logoUrl";
    public static final String TITLE = "title";
    public static final String SHARE = "share";
    public static final String TRACE_PAGE_ID = "tracePageId";
    public static final String INNER_DATA = "innerData";
    public static final String TITLE_TYPE = "titleType";
    public static final String HIDE_TITLE_BAR = "hideTitleBar";
    public static final String SHOW_BACK = "showBack";
    public static final String KEY_CONTAINER = "container";
    public static final String KEY_CONTENT = "content";
}
