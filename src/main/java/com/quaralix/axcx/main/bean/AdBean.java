/*
 * Ad bean with a picture path, a click-through url and an update stamp, all strings that stay null
 * until set.
 */
package com.quaralix.axcx.main.bean;

import com.quaralix.axcx.base.bean.BaseBean;

/**
 * 广告 (type 1 启动页图片, type 2 首页弹出)
 */
public class AdBean extends BaseBean {

    private String pic; // 图片路径
    private String url; // 点击打开的网址
    /**
     * Kept as a string; nothing in this class parses or compares it.
     */
    private String last_update; // 更新时间, 用于判断启动页图片是否需要重新下载

    public AdBean() {
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLast_update() {
        return last_update;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    @Override
    public String toString() {
        // Each value prints quoted, so a null field shows as 'null'.
        return "AdBean{" +
                "pic='" + pic + '\'' +
                ", url='" + url + '\'' +
                ", last_update='" + last_update + '\'' +
                '}';
    }
}
