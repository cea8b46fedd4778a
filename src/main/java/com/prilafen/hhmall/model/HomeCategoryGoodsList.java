/*
 * Holds one home category's goods as two product lists, a regular one and a countdown one, plus
 * the countdown's time and category id. It is plain get/set pairs, with no logic tying the
 * countdown fields to either list.
 */
package com.prilafen.hhmall.model;

public class HomeCategoryGoodsList {
    private ProductResp goodsList;
    private ProductResp countDownGoodsList;
    /**
     * A primitive long, so it reads 0 until set, and nothing here checks it against
     * countDownGoodsList.
     */
    private long countDownTime;
    private long countDownCategoryId;

    public ProductResp getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(ProductResp goodsList) {
        this.goodsList = goodsList;
    }

    public ProductResp getCountDownGoodsList() {
        return countDownGoodsList;
    }

    public void setCountDownGoodsList(ProductResp countDownGoodsList) {
        this.countDownGoodsList = countDownGoodsList;
    }

    public long getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(long countDownTime) {
        this.countDownTime = countDownTime;
    }

    public long getCountDownCategoryId() {
        return countDownCategoryId;
    }

    public void setCountDownCategoryId(long countDownCategoryId) {
        this.countDownCategoryId = countDownCategoryId;
    }
}
