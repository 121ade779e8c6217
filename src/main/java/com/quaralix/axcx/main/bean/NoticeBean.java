/*
 * Notice or message bean holding a title, content, an optional url and a read flag, all as
 * strings.
 */
package com.quaralix.axcx.main.bean;

import com.quaralix.axcx.base.bean.BaseBean;

/**
 * 公告 / 消息
 */
public class NoticeBean extends BaseBean {

    private String title;
    /**
     * Held as given; nothing here trims or escapes it.
     */
    private String content;
    private String url; // 点击打开的网址, 可为空
    /**
     * Stored as a string, so a test for unread has to compare text such as "0"; null means the
     * flag was never set.
     */
    private String read_flag; // "0" 未读

    public NoticeBean() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRead_flag() {
        return read_flag;
    }

    public void setRead_flag(String read_flag) {
        this.read_flag = read_flag;
    }

    @Override
    public String toString() {
        // Every field prints quoted, so a null url shows as 'null'.
        return "NoticeBean{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", read_flag='" + read_flag + '\'' +
                '}';
    }
}
