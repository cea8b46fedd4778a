/*
 * Plain holder for share fields; the Builder sets only url, and build returns the same instance
 * each time, so the other fields must be assigned directly.
 */
package cn.prilafen.android.lib.base.sso;

public class ShareParams {

    public String url;
    public String title;
    public String imagePath;
    public String text;
    public String content;

    public static class Builder {

        private ShareParams params;

        public Builder() {
            params = new ShareParams();
        }

        public ShareParams build() {
            return params;
        }

        public Builder setUrl(String url) {
            params.url = url;
            return this;
        }
    }
}
