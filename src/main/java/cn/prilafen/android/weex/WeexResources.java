package cn.prilafen.android.weex;

/**
 * The resources of the Weex hosts under the names their files use.
 */
public final class WeexResources {

    public static final class WeexStrings {
        public static final int weex_base_title = R.string.weex_base_title;
    }

    public static final class LayoutRes {
        public static final int weex_activity_base_layout = R.layout.weex_activity_base_layout;
        public static final int weex_fragment_base_layout = R.layout.weex_fragment_base_layout;
    }

    public static final class IdRes2 {
        public static final int fl_weex_containor = R.id.fl_weex_containor;
    }
}
