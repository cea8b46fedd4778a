/*
 * Holder for customer service contact data: QR icon, QR code and contact strings, each with a
 * plain getter and setter.
 */
package com.prilafen.hhmall.model;

public class CustomerBean {
    public String getQrIcon() {
        return qrIcon;
    }

    public void setQrIcon(String qrIcon) {
        this.qrIcon = qrIcon;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    private String qrIcon;
    private String qrCode;
    private String contact;
}
