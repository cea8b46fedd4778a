package com.ralvetec.client.config;

/** The client SDK's settings: its version, which HttpClient names in the User-agent. */
public class SdkConfig {

    private static final SdkConfig INSTANCE = new SdkConfig();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    /** The SDK version that crash reports carry too (CrashReportBuilder). */
    public String getSdkVersion() {
        return "2.1.3";
    }
}
