/*
 * Keeps backup host lines for each host and network type, and rewrites request URLs to the line
 * currently selected. addRule stores DomainRule objects in a map keyed by DomainKey. setSelection
 * picks the active network type and a 1-based line index. rewriteUrl and getHostMappings both read
 * that selection to choose bakLines[lineIndex - 1]. A lineIndex of 0, the initial value, leaves
 * URLs untouched and yields no mappings.
 */
package cn.prilafen.android.lib.base.domain;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.prilafen.android.lib.base.common.util.LogUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DomainRuleManager {
    private static final String TAG = "b";
    private static DomainRuleManager instance = new DomainRuleManager();
    private HashMap<DomainKey, DomainRule> rules = new HashMap<>();
    private int networkType = 1;
    private int lineIndex = 0;

    public static DomainRuleManager getInstance() {
        if (instance == null) {
            instance = new DomainRuleManager();
        }
        return instance;
    }

    private DomainRuleManager() {
    }

    /**
     * Rejects an empty host with a warning. A second rule for the same host (ignoring case) and
     * normalized network type is logged and dropped, so the first rule stays.
     */
    public void addRule(int networkType, String host, String[] hosts) {
        DomainRule rule = new DomainRule();
        rule.networkType = networkType;
        rule.bakLines = hosts;
        rule.hostUrl = host;

        if (rule != null && !TextUtils.isEmpty(rule.hostUrl)) {
            DomainKey key = new DomainKey(rule.hostUrl, rule.networkType);
            if (rules.containsKey(key)) {
                LogUtils.warn(TAG, "duplicate domain rule." + rule.toString());
                return;
            }
            rules.put(key, rule);
        } else {
            LogUtils.warn(TAG, "error domain rule.");
        }
    }

    public void addDefaultRule(String host, String[] hosts) {
        addRule(1, host, hosts);
    }

    /**
     * 指定目标域名 使用其目前那条线路通道
     *
     * @param networkType
     * @param lineIndex
     */
    public void setSelection(int networkType, int lineIndex) {
        this.networkType = networkType;
        this.lineIndex = lineIndex;
    }

    public String rewriteUrl(String u) {
        if (TextUtils.isEmpty(u)) {
            return u;
        }
        Uri url = Uri.parse(u);

        if (lineIndex == 0) {
            return u;
        }

        if (!"http".equalsIgnoreCase(url.getScheme()) &&
                !"https".equalsIgnoreCase(url.getScheme())) {
            return u;
        }

        if (TextUtils.isEmpty(url.getHost())) {
            return u;
        }

        // The current networkType goes through DomainKey, so a value of 0 or less matches rules
        // added with type 1.
        DomainKey key = new DomainKey(url.getHost(), networkType);
        String newUrl = u;
        if (rules.containsKey(key)) {
            DomainRule rule = rules.get(key);
            // Example: with two backup lines, lineIndex 2 picks bakLines[1], while lineIndex 3 is
            // out of range and returns the URL unchanged.
            if (rule.bakLines == null || rule.bakLines.length < lineIndex) {
                return u;
            }
            String line = rule.bakLines[lineIndex - 1];
            if (TextUtils.isEmpty(line)) {
                return u;
            }
            // replaceFirst treats the host as a regular expression and swaps its first match
            // anywhere in the URL string.
            newUrl = newUrl.replaceFirst(url.getHost(), line);

            LogUtils.debug(TAG, "url transform: " + u + " --> " + newUrl);
        }
        return newUrl;
    }

    /**
     * 当前网络类型与线路下，域名与备用线路的对应关系
     */
    public Map<String, String> getHostMappings() {
        Map<String, String> mappings = new HashMap<>();
        if (lineIndex == 0) {
            return mappings;
        }
        for (DomainRule rule : rules.values()) {
            // Normalizes both types the way DomainKey does, so 0 or a negative value counts as 1
            // on either side.
            if ((rule.networkType <= 0 ? 1 : rule.networkType) == (networkType <= 0 ? 1 : networkType)) {
                if (rule.bakLines == null || rule.bakLines.length < lineIndex) {
                    continue;
                }
                String line = rule.bakLines[lineIndex - 1];
                if (!TextUtils.isEmpty(line)) {
                    mappings.put(rule.hostUrl, line);
                }
            }
        }
        return mappings;
    }

    /**
     * Map key that compares hosts case-insensitively and stores network types of 0 or less as 1.
     */
    private static class DomainKey {

        public String host;
        public int networkType;
        public DomainKey(@NonNull String host, int networkType) {
            this.host = host;
            this.networkType = networkType;
            if (networkType <= 0) {
                this.networkType = 1;
            }
        }

        @Override
        public boolean equals(Object key) {
            if (key == null || !(key instanceof DomainKey)) {
                return false;
            }

            DomainKey other = (DomainKey) key;
            return this.networkType == other.networkType && this.host.equalsIgnoreCase(other.host);
        }

        @Override
        public int hashCode() {
            // Folding the case gives hosts that differ only in letter case the same hash.
            // networkType is at least 1, so the product is never forced to zero.
            return host.toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode() * networkType;
        }
    }

    public int getLineIndex() {
        return lineIndex;
    }

}
