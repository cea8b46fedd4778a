/*
 * Holds team income totals and a list of `ProfitBean` records as public fields with no getters or
 * setters, so callers read and write them directly.
 */
package com.prilafen.hhmall.model;

import java.util.List;

public class TeamIncomeBean {

    public String totalTypeAmount;
    public String todayAmount;
    public String waitTypeAmount;
    public String labelDesc;
    public int totalCount;
    public List<ProfitBean> teamProfitVos;

    /**
     * An inner class, not static, so creating one with `new` needs an enclosing `TeamIncomeBean`
     * instance.
     */
    public class ProfitBean {
        public String image;
        public int fromId;
        public String fromName;
        public int status;
        public int type;
        public String profitIncome;
        public String desc;
        public String createTime;
    }

}
