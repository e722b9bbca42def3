/*
 * Holds a watched device as a MAC address and another name, both plain strings that are not
 * checked and stay null until set.
 */
package com.mimezo.app.bean;

/**
 * 关注设备
 */
public class BelieveDeviceBean {
    private String macAddress;
    private String otherName;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }
}
