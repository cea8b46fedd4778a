// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which no registry serves. The chat
// is not rebuilt: no service is reachable, so no chat opens and nothing is ever unread.
// The product card of a consultation.
package com.qiyukf.unicorn.api;

public class ProductDetail {

    private String title;
    private String desc;
    private String picture;
    private String url;
    private String note;
    private int show;
    private boolean alwaysSend;

    public static class Builder {
        private final ProductDetail detail = new ProductDetail();

        public Builder setTitle(String title) {
            detail.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            detail.desc = desc;
            return this;
        }

        public Builder setPicture(String picture) {
            detail.picture = picture;
            return this;
        }

        public Builder setUrl(String url) {
            detail.url = url;
            return this;
        }

        public Builder setNote(String note) {
            detail.note = note;
            return this;
        }

        public Builder setShow(int show) {
            detail.show = show;
            return this;
        }

        public Builder setAlwaysSend(boolean alwaysSend) {
            detail.alwaysSend = alwaysSend;
            return this;
        }

        public ProductDetail build() {
            return detail;
        }
    }
}
