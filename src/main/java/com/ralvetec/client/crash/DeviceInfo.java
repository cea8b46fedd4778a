package com.ralvetec.client.crash;

/** The app and device that a crash report was built on (CrashReportBuilder fills it). */
public class DeviceInfo {
    public String versionCode;
    public String versionName;
    public String appName;
    public String latitude;
    public String longitude;
    public String model;
    public String deviceId;
    public String osVersion;
    public String packageName;
    public String cpuInfo;
    public String brand;
    public String sdkVersion;
    public String product;
    public String userId;
    public String networkType;
    /** In bytes. */
    public long totalMemory;
}
