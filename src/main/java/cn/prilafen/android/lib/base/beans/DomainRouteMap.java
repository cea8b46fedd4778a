package cn.prilafen.android.lib.base.beans;

import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.domain.DomainRuleManager;

/**
 * The hosts web pages must use now, as JSON: each host mapped to its current line.
 */
public class DomainRouteMap {

    private static final DomainRouteMap INSTANCE = new DomainRouteMap();

    public static DomainRouteMap getInstance() {
        return INSTANCE;
    }

    @Override
    public String toString() {
        return JsonUtils.toJson(DomainRuleManager.getInstance().getHostMappings());
    }
}
