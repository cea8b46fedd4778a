/*
 * Plain data holder for one crash: device details, a formatted timestamp, a crash type string and
 * string extras.
 */
package com.ralvetec.client.crash;

import java.util.Map;

public final class CrashReport {
    public DeviceInfo device;
    public String timestamp;
    public String crashType;
    public Map<String, String> extras;

    public static class CrashTypes {
        public static String uncaughtType = "uncaught";
        public static String caughtType = "caught";
    }
}
