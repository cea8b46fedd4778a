// Stand-in for the player settings of Tencent's LiteAV video SDK (com.tencent.rtmp): see
// TXVodPlayer, which plays nothing, so the settings are taken and not used.
package com.tencent.rtmp;

public class TXVodPlayConfig {

    public void setCacheFolderPath(String path) {
    }

    public void setMaxCacheItems(int count) {
    }

    public void setMaxBufferSize(int size) {
    }
}
