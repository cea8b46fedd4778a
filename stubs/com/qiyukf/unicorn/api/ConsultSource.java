// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which no registry serves. The chat
// is not rebuilt: no service is reachable, so no chat opens and nothing is ever unread.
package com.qiyukf.unicorn.api;

public class ConsultSource {

    public final String uri;
    public final String title;
    public final String custom;
    public ProductDetail productDetail;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
