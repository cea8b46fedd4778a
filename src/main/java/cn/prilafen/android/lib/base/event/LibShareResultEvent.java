package cn.prilafen.android.lib.base.event;

/**
 * How a share ended, posted for the page that started it (and handed to its JavaScript as JSON):
 * the channel flag and the result (1 done, 2 cancelled, 0 failed).
 */
public class LibShareResultEvent extends LibBaseEvent {

    public int type;
    public int shareChannel;
    public int shareResult;
    public int code;

    /** A share handed to its channel. */
    public LibShareResultEvent(int shareChannel) {
        this(shareChannel, 1);
    }

    public LibShareResultEvent(int shareChannel, int shareResult) {
        this.shareChannel = shareChannel;
        this.shareResult = shareResult;
    }

    /** The share menu's own outcome: type, result, channel and code. */
    public LibShareResultEvent(int type, int shareResult, int shareChannel, int code) {
        this.type = type;
        this.shareResult = shareResult;
        this.shareChannel = shareChannel;
        this.code = code;
    }
}
