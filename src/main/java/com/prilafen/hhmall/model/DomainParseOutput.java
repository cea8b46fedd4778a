/*
 * Pairs one host name with an array of its resolved address strings.
 */
package com.prilafen.hhmall.model;

/**
 * ================================================
 * 类描述：域名解析的响应数据模型
 * ================================================
 */

public class DomainParseOutput {
    public String host; // 域名
    public String[] ips; // IP地址
}
