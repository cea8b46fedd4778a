/*
 * Holds the cashier endpoints as static instances of a URL factory. Each one is configured through
 * chained private setters and then given its full URL by buildUrl, which joins the shared static
 * baseUrl to its relative path. setEnvironment swaps baseUrl and the online flag for every
 * instance together. Because getUrl rebuilds the URL on each call, the existing constants pick up
 * a new environment the next time they are read.
 */
package cn.prilafen.android.cash.net;

import cn.prilafen.android.lib.base.domain.TransformableUrlFactory;

public class CashierApi extends TransformableUrlFactory {
    /**
     * Static initializers run in textual order, so this field must stay above the constants: each
     * constant's buildUrl reads it during class initialization.
     */
    private static String baseUrl = "https://pay.cashier.example/pas/api";
    private static boolean online = true;
    public static final CashierApi cashierLayout        = new CashierApi("/cashier/getLayout").setJrFinance().buildUrl();
    public static final CashierApi payCheck             = new CashierApi("/cashier/payCheck").setJrFinance().buildUrl();
    /**
     * This is the only endpoint given an explicit timeout (11000). The others keep the inherited
     * default.
     */
    public static final CashierApi pay                  = new CashierApi("/cashier/pay").setTimeout(11000).setJrFinance().setPost().buildUrl();
    public static final CashierApi payQuery             = new CashierApi("/cashier/payQuery").setJrFinance().buildUrl();
    public static final CashierApi password             = new CashierApi("/behavior/password").setJrFinance().setPost().buildUrl();
    public static final CashierApi channelOrder         = new CashierApi("/cashier/channelOrder").setJrFinance().setPost().buildUrl();
    public static final CashierApi synPayNotify         = new CashierApi("/cashier/synPayNotify").setJrFinance().setPost().buildUrl();
    public static final CashierApi installmentInfo      = new CashierApi("/cashier/getInstallmentInfo").setJrFinance().setPost().buildUrl();
    public static final CashierApi checkQuota           = new CashierApi("/cashier/checkQuotaAvaiable").setJrFinance().setPost().buildUrl();
    public static final CashierApi validateSmsCode      = new CashierApi("/cashier/validateSmsCode").setJrFinance().setPost().buildUrl();
    public static final CashierApi smsCode              = new CashierApi("/cashier/getSmsCode").setJrFinance().setPost().buildUrl();

    /**
     * When true, buildUrl treats the relative path as the complete URL and ignores baseUrl.
     */
    protected boolean useRawUrl = false;

    protected CashierApi(String relativePath) {
        mRelativePath = relativePath;
    }

    public static boolean isOnline() {
        return online;
    }


    /**
     * Codes 1 to 4 select an environment. Codes 1 and 2 mark it online, and 3 and 4 mark it
     * offline. Any other code falls back to the same settings as 1.
     */
    public static void setEnvironment(int environment) {
        switch (environment) {
            case 1:
                baseUrl = "https://pay.cashier.example/pas/api";
                online = true;
                break;
            case 2:
                baseUrl = "http://pre.cashier.example/pas-web/api";
                online = true;
                break;
            case 3:
                baseUrl = "http://testin.cashier.example/pas-web/api";
                online = false;
                break;
            case 4:
                baseUrl = "http://10.32.16.17:10088/pas-web/api";
                online = false;
                break;
            default:
                baseUrl = "https://pay.cashier.example/pas/api";
                online = true;
                break;
        }
    }


    public CashierApi buildUrl() {
        if (!useRawUrl) {
            mUrl = baseUrl + mRelativePath;
        } else {
            mUrl = mRelativePath;
        }
        return this;
    }

    private CashierApi setPost() {
        mIsPost = true;
        return this;
    }

    private CashierApi setTimeout(int timeout) {
        mTimeout = timeout;
        return this;
    }

    private CashierApi setJrFinance() {
        mIsJrFinance = true;
        return this;
    }

    @Override
    public String getUrl() {
        buildUrl();
        return super.getUrl();
    }
}
