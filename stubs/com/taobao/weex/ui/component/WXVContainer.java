// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. Weex is a whole
// rendering engine (a JavaScript bundle turned into native views); it is not rebuilt here.
// An element that holds others.
package com.taobao.weex.ui.component;

import java.util.ArrayList;
import java.util.List;

public class WXVContainer extends WXComponent {

    private final List<WXComponent> children = new ArrayList<>();

    public WXVContainer(String ref) {
        super(ref);
    }

    public int getChildCount() {
        return children.size();
    }

    public WXComponent getChild(int index) {
        return children.get(index);
    }
}
