// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which no registry serves. The chat
// is not rebuilt: no service is reachable, so no chat opens and nothing is ever unread.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
