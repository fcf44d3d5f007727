package com.norvario.education.entity;

/**
 * 一个无线网络；排序时信号强的在前
 */
public class WifiBean implements Comparable<WifiBean> {

    private String wifiName;
    private String level;
    private int levels;
    private String capabilities;
    private String lnkSpeed;
    private String state;

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getLevels() {
        return levels;
    }

    public void setLevels(int levels) {
        this.levels = levels;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public String getLnkSpeed() {
        return lnkSpeed;
    }

    public void setLnkSpeed(String lnkSpeed) {
        this.lnkSpeed = lnkSpeed;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public int compareTo(WifiBean other) {
        return Integer.compare(other.levels, levels);
    }
}
