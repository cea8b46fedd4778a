package com.prilafen.hhmall.model;

import java.util.List;

public class ProfitDetailBean {
    private String orderId;
    private String labelDesc;
    private String createTime;
    private String orderAmount;
    private String profitAmount;
    private int status;
    private int fromType;
    private int detailFlag;
    private List<SkuBean> skuList;

    public String getOrderId() {
        return orderId;
    }

    public String getLabelDesc() {
        return labelDesc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getProfitAmount() {
        return profitAmount;
    }

    public int getStatus() {
        return status;
    }

    public int getFromType() {
        return fromType;
    }

    public int getDetailFlag() {
        return detailFlag;
    }

    public List<SkuBean> getSkuList() {
        return skuList;
    }

    public static class SkuBean {
        private String name;
        private String imgPath;
        private String price;
        private int num;
        private String spec;
        private String profitAmount;
        private String afterSaleMsg;
        private String orderMemberId;

        public String getName() {
            return name;
        }

        public String getImgPath() {
            return imgPath;
        }

        public String getPrice() {
            return price;
        }

        public int getNum() {
            return num;
        }

        public String getSpec() {
            return spec;
        }

        public String getProfitAmount() {
            return profitAmount;
        }

        public String getAfterSaleMsg() {
            return afterSaleMsg;
        }

        public String getOrderMemberId() {
            return orderMemberId;
        }
    }
}
