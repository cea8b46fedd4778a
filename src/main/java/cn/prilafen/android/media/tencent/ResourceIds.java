package cn.prilafen.android.media.tencent;

/**
 * The video editor's resources, by type.
 */
public final class ResourceIds {

    public static final class LayoutRes {
        public static final int activity_video_editer = R.layout.activity_video_editer;
    }

    public static final class IdRes2 {
        public static final int editer_back_ll = R.id.editer_back_ll;
        public static final int editer_fl_video = R.id.editer_fl_video;
        public static final int editer_ib_play = R.id.editer_ib_play;
        public static final int editer_layout_player = R.id.editer_layout_player;
        public static final int editer_tools_view = R.id.editer_tools_view;
        public static final int editer_tv_done = R.id.editer_tv_done;
        public static final int editer_video_progress_view = R.id.editer_video_progress_view;
        public static final int layout_video_cut = R.id.layout_video_cut;
        public static final int tv_cut_video_done = R.id.tv_cut_video_done;
        public static final int tv_cut_video_duration = R.id.tv_cut_video_duration;
    }
}
