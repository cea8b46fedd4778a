package cn.prilafen.android.devicefp;

/**
 * Switches and intervals (ms) of the risk reports, one pair per data type as the risk-config
 * answer lists them. DeviceReporter sends type 3 (app list) and type 5 (device info); an unset
 * type stays off, with a 24 h interval.
 */
public class RiskConfig {
    public boolean type1Enabled;
    public long type1Interval = 24 * 3600000L;
    public boolean type2Enabled;
    public long type2Interval = 24 * 3600000L;
    public boolean type3Enabled;
    public long type3Interval = 24 * 3600000L;
    public boolean type4Enabled;
    public long type4Interval = 24 * 3600000L;
    public boolean type5Enabled;
    public long type5Interval = 24 * 3600000L;
}
