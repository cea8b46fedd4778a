// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. Weex is a whole
// rendering engine (a JavaScript bundle turned into native views); it is not rebuilt here.
package com.taobao.weex;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;

public class InitConfig {

    private final IWXImgLoaderAdapter imgAdapter;

    private InitConfig(IWXImgLoaderAdapter imgAdapter) {
        this.imgAdapter = imgAdapter;
    }

    public static class Builder {
        private IWXImgLoaderAdapter imgAdapter;

        public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
            imgAdapter = adapter;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(imgAdapter);
        }
    }
}
