package cn.prilafen.android.lib.base.webview;

/**
 * Calls the page's script of a web screen, whichever web view it shows (the system one or X5).
 */
public class JsCaller {

    private final FishWebview webView;
    private final TencentWebview x5WebView;

    public JsCaller(FishWebview webView) {
        this.webView = webView;
        this.x5WebView = null;
    }

    public JsCaller(TencentWebview webView) {
        this.webView = null;
        this.x5WebView = webView;
    }

    /** Runs a "javascript:" URL. */
    public void loadJs(String js) {
        if (webView != null) {
            webView.loadUrl(js);
        } else if (x5WebView != null) {
            x5WebView.loadUrl(js);
        }
    }

    public void callJs(String function) {
        if (webView != null) {
            webView.callJs(function);
        } else if (x5WebView != null) {
            x5WebView.callJs(function);
        }
    }

    public void callJsWithObject(String function, Object param) {
        if (webView != null) {
            webView.callJsWithObject(function, param);
        } else if (x5WebView != null) {
            x5WebView.callJsWithObject(function, param);
        }
    }
}
