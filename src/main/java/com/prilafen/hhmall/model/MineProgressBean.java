/*
 * Holds progress toward a goal: float amounts, three URLs, a description, an int status and a
 * headFlag. objectFromData builds it from JSON, and callers read it through getters. isVip turns
 * headFlag into a boolean rather than exposing the int.
 */
package com.prilafen.hhmall.model;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class MineProgressBean {

    private String describe;
    /**
     * The amounts are float, which keeps about seven significant digits. For example, 1234567.89
     * is stored as 1234567.875, and differenceAmount is read from JSON rather than computed here.
     */
    private float goalAmount;
    /**
     * Has no getter or setter; parsing fills it, and isVip is its only reader.
     */
    private int headFlag;
    private String buyUrl;
    private float differenceAmount;
    private int status;
    private String ordersUrl;
    /**
     * Has a getter but no setter, so only parsing assigns it.
     */
    private String inviteUrl;
    private float validAmount;
    private float preAmount;

    public float getPreAmount() {
        return preAmount;
    }

    public void setPreAmount(float preAmount) {
        this.preAmount = preAmount;
    }

    public float getValidAmount() {
        return validAmount;
    }

    public void setValidAmount(float validAmount) {
        this.validAmount = validAmount;
    }

    public float getGoalAmount() {
        return goalAmount;
    }

    public void setGoalAmount(float goalAmount) {
        this.goalAmount = goalAmount;
    }

    public float getDifferenceAmount() {
        return differenceAmount;
    }

    public void setDifferenceAmount(float differenceAmount) {
        this.differenceAmount = differenceAmount;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    /**
     * gson is always a Gson, so parsing always goes through NBSGsonInstrumentation.fromJson.
     */
    public  static MineProgressBean objectFromData(String str){


        Gson gson = new Gson();
        return  (MineProgressBean) (!(gson instanceof Gson)?gson.fromJson(str,MineProgressBean.class) : NBSGsonInstrumentation.fromJson(gson,str,MineProgressBean.class));
    }

    public String getOrdersUrl() {
        return ordersUrl;
    }

    public void setOrdersUrl(String ordersUrl) {
        this.ordersUrl = ordersUrl;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isVip() {
        // Any positive headFlag counts, so 1 or 2 gives true, while 0 or a negative value gives
        // false, including the default 0 when the key is missing.
        return headFlag > 0;
    }

}
