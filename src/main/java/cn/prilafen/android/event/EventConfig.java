/*
 * Carries the settings that EventTracker.init reads. The nested Builder writes straight into one
 * EventConfig, and build returns that same object. Setters called after build therefore still
 * change the built config. Unset fields keep their defaults: timeout 10 s, interval 30 s, empty
 * extra info and a null notice id.
 */
package cn.prilafen.android.event;

import android.content.Context;

public class EventConfig {

    private Context context;
    private boolean debug;
    private String appId;
    private String channel;
    /**
     * In seconds. EventTracker.getTimeoutMillis multiplies it by 1000, so 10 gives 10000.
     */
    private int timeoutSeconds = 10;
    private int intervalSeconds = 30;
    private String noticeUrl;
    private String extraInfo = "";
    /**
     * When non-null, EventTracker.init builds the notice URL from this id and ignores noticeUrl.
     */
    private Integer noticeId = null;

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public int getIntervalSeconds() {
        return intervalSeconds;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public Integer getNoticeId() {
        return noticeId;
    }

    public static class Builder {
        /**
         * The single instance that build returns, so reusing a builder mutates configs it already
         * produced.
         */
        private EventConfig config = new EventConfig();

        public Builder setContext(Context context) {
            this.config.context = context;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.config.debug = debug;
            return this;
        }

        public Builder setAppId(String appId) {
            this.config.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.config.channel = channel;
            return this;
        }

        public Builder setTimeoutSeconds(int timeoutSeconds) {
            this.config.timeoutSeconds = timeoutSeconds;
            return this;
        }

        public Builder setIntervalSeconds(int intervalSeconds) {
            this.config.intervalSeconds = intervalSeconds;
            return this;
        }

        public Builder setNoticeUrl(String noticeUrl) {
            this.config.noticeUrl = noticeUrl;
            return this;
        }

        public Builder setExtraInfo(String extraInfo) {
            this.config.extraInfo = extraInfo;
            return this;
        }

        /**
         * No validation is done, so a null context or app id passes through. init then skips the
         * screen-size update for a null context.
         */
        public EventConfig build() {
            return this.config;
        }
    }

}
