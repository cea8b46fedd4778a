package cn.com.dorrario.dfp.android.obj.transfer;

import java.util.Map;

/** The headers and body that a fingerprint request is sent with. */
public class DFPSender {

    private final Map<String, String> httpHeader;
    private final String httpBody;

    public DFPSender(Map<String, String> httpHeader, String httpBody) {
        this.httpHeader = httpHeader;
        this.httpBody = httpBody;
    }

    public Map<String, String> getHttpHeader() {
        return httpHeader;
    }

    public String getHttpBody() {
        return httpBody;
    }
}
