package cn.prilafen.android.lib.base.event;

/**
 * A step of the pay-password sheet: 1 the result, 2 a page switch, 3 forgotten password,
 * 4 a password to check.
 */
public class LibPayEvent extends LibBaseEvent {

    public int eventType;
    public int pageCode;
    public int payResult;
    public String password;

    public LibPayEvent(int eventType, int payResult, int pageCode) {
        this.eventType = eventType;
        this.payResult = payResult;
        this.pageCode = pageCode;
    }
}
