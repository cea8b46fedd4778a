// Stand-in for the recorded parts of Tencent's LiteAV video SDK (com.tencent.ugc): see TXUGCRecord.
// With no camera nothing is recorded, so there are never any parts.
package com.tencent.ugc;

import java.util.ArrayList;
import java.util.List;

public class TXUGCPartsManager {

    TXUGCPartsManager() {
    }

    public int getDuration() {
        return 0;
    }

    public List<String> getPartsPathList() {
        return new ArrayList<>();
    }

    public void deleteLastPart() {
    }

    public void deleteAllParts() {
    }
}
