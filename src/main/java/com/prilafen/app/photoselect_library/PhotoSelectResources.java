package com.prilafen.app.photoselect_library;

/**
 * The picker's resources that some of its classes name through this holder in place of R.
 */
public final class PhotoSelectResources {

    public static final class drawable {
        public static final int icon_transparent_launcher = R.drawable.icon_transparent_launcher;
    }

    public static final class string {
        public static final int photos = R.string.photos;
        public static final int videos = R.string.videos;
        public static final int all_photo_and_video = R.string.all_photo_and_video;
        public static final int all_video = R.string.all_video;
    }

    public static final class layout {
        public static final int activity_image_delete_preview = R.layout.activity_image_delete_preview;
    }

    public static final class id {
        public static final int tv_title = R.id.tv_title;
        public static final int vp_photos = R.id.vp_photos;
        public static final int iv_delete = R.id.iv_delete;
        public static final int iv_back = R.id.iv_back;
    }
}
