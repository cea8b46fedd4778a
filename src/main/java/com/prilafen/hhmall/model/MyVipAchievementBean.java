/*
 * Holds team and sales totals as three int counts and two float money totals. Each has a plain
 * getter and setter, with no checks between them.
 */
package com.prilafen.hhmall.model;

public class MyVipAchievementBean {
    private int directCount;//直推成员
    /**
     * Set on its own, so nothing keeps it at or below directCount.
     */
    private int finishCount;//其中完成任务的人数
    private int teamCount;//团队人数
    /**
     * As a float, a total like 1234567.89 is stored as 1234567.875, so printed sums can differ
     * from the exact figure.
     */
    private float saleAmount;//累计销售额
    private float settleAmount;//累计已结算收益

    public int getDirectCount() {
        return directCount;
    }

    public void setDirectCount(int directCount) {
        this.directCount = directCount;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public int getTeamCount() {
        return teamCount;
    }

    public void setTeamCount(int teamCount) {
        this.teamCount = teamCount;
    }

    public float getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(float saleAmount) {
        this.saleAmount = saleAmount;
    }

    public float getSettleAmount() {
        return settleAmount;
    }

    public void setSettleAmount(float settleAmount) {
        this.settleAmount = settleAmount;
    }
}
