package com.prilafen.hhmall.model;

/**
 * 下单请求参数
 */
public class OrderParamBean {
}
