/*
 * Holds one notice: id, title, body, a url, two creation-time strings and a read flag. The
 * six-argument constructor sets everything except read_flag, which stays null until setRead_flag
 * runs.
 */
package com.quaralix.axcx.bean;

import java.io.Serializable;

/**
 * 消息通知
 */
public class MyNoticeInfo implements Serializable {

    private String id;
    private String content;
    private String title;
    private String url;
    private String createTime;
    /**
     * Separate from createTime. Both are stored as given, and no code here derives one from the
     * other.
     */
    private String sCreateTime;
    /**
     * Kept as a string, so a read check compares text rather than testing a boolean; null means
     * the flag was never set.
     */
    private String read_flag;

    public MyNoticeInfo() {
    }

    public MyNoticeInfo(String id, String content, String title, String url, String createTime, String sCreateTime) {
        this.id = id;
        this.content = content;
        this.title = title;
        this.url = url;
        this.createTime = createTime;
        this.sCreateTime = sCreateTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Under JavaBeans rules, a name whose first two letters are capitals keeps its case. This
     * getter and setter therefore form the property SCreateTime, while the field itself is named
     * sCreateTime.
     */
    public String getSCreateTime() {
        return sCreateTime;
    }

    public void setSCreateTime(String sCreateTime) {
        this.sCreateTime = sCreateTime;
    }

    public String getRead_flag() {
        return read_flag;
    }

    public void setRead_flag(String read_flag) {
        this.read_flag = read_flag;
    }

    @Override
    public String toString() {
        return "MyNoticeInfo{" +
                "id='" + id + '\'' +
                ", content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", createTime='" + createTime + '\'' +
                ", sCreateTime='" + sCreateTime + '\'' +
                ", read_flag='" + read_flag + '\'' +
                '}';
    }
}
