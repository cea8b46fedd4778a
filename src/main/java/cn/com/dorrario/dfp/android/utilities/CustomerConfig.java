package cn.com.dorrario.dfp.android.utilities;

/** The customer id, read by FRMS from the manifest's meta-data CUST_ID; sent with each request. */
public final class CustomerConfig {

    public static String custId;
}
