/*
 * Value object for one app version. The three-argument constructor describes the installed copy,
 * while the no-argument constructor and setters can hold the server's latest version. It is
 * Serializable, so it can be put in a Bundle or Intent extra.
 */
package com.quaralix.axcx.update;

import java.io.Serializable;

/**
 * 版本信息: 本机安装的版本, 或服务器上的最新版本(含下载地址与是否强制更新)
 */
public class AppInfo implements Serializable {

    /**
     * UpdateChecker compares this code, not versionName, to decide whether an update exists.
     */
    private int versionCode;
    private String versionName;
    private String description;
    private String downloadUrl;
    /**
     * 1 强制更新
     */
    private int force;

    /**
     * Leaves every field at its default: versionCode 0, strings null and force 0.
     */
    public AppInfo() {
    }

    /**
     * Used for the installed version: downloadUrl stays null and force stays 0.
     */
    public AppInfo(int versionCode, String versionName, String description) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.description = description;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    /**
     * Only the value 1 means forced; 0 or any other number is an optional update.
     */
    public boolean isForce() {
        return force == 1;
    }

    @Override
    public String toString() {
        // Includes every field, for logging.
        return "AppInfo{" +
                "versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", description='" + description + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", force=" + force +
                '}';
    }
}
