// Stand-in for the editing types of Tencent's LiteAV video SDK (com.tencent.ugc): see TXVideoEditer.
package com.tencent.ugc;

import android.widget.FrameLayout;

public class TXVideoEditConstants {

    public static final class TXVideoInfo {
        /** In ms. */
        public long duration;
    }

    public static final class TXPreviewParam {
        public FrameLayout videoView;
        public int renderMode;
    }

    public static final class TXGenerateResult {
        public int retCode;
        public String descMsg;
    }
}
