package com.prilafen.hhmall.base;

/**
 * 宿主 Activity 实现的标记接口
 */
public interface HostCallback {

}
