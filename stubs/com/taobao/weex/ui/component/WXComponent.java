// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. Weex is a whole
// rendering engine (a JavaScript bundle turned into native views); it is not rebuilt here.
// A rendered element: its reference and its attributes.
package com.taobao.weex.ui.component;

import java.util.HashMap;
import java.util.Map;

public class WXComponent {

    private final String ref;
    private final Map<String, Object> attrs = new HashMap<>();

    public WXComponent(String ref) {
        this.ref = ref;
    }

    public String getRef() {
        return ref;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }
}
