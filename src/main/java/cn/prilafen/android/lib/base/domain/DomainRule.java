/*
 * Plain data holder for one backup-line rule: its network type, primary host and backup host
 * lines.
 */
package cn.prilafen.android.lib.base.domain;

import java.util.Arrays;

public class DomainRule {
    public int networkType;
    public String hostUrl;
    public String[] bakLines;

    @Override
    public String toString() {
        return "Domain Rule: [networkType:" + networkType + " , hostUrl:" + hostUrl + " , bakLines:" + Arrays.toString(bakLines) + " ]";
    }
}
