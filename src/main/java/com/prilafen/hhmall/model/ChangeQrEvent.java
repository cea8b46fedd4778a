package com.prilafen.hhmall.model;

/**
 * ================================================
 * 类描述：修改二维码
 * ================================================
 */

public class ChangeQrEvent {
}
