/*
 * Serializable holder for a list of ads, where each ADInfo carries an id, a last-update string, a
 * link and a picture path. ADInfo is a non-static inner class, so constructing one needs an
 * enclosing ADBean instance, as in bean.new ADInfo(...), and serializing an ADInfo also serializes
 * that enclosing bean.
 */
package com.quaralix.axcx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 广告列表 (旧解析 ApiRequestHelper.getADInfoByJson)
 */
public class ADBean implements Serializable {

    /**
     * Null until setAdInfos is called, because the default constructor creates no list.
     */
    private List<ADInfo> adInfos;

    public ADBean() {
    }

    public List<ADInfo> getAdInfos() {
        return adInfos;
    }

    public void setAdInfos(List<ADInfo> adInfos) {
        this.adInfos = adInfos;
    }

    /**
     * 一条广告: 图片路径(相对服务器根)与点击打开的链接
     */
    public class ADInfo implements Serializable {
        private int id;
        private String lastUpdate;
        private String url;
        private String pics;

        public ADInfo(int id, String lastUpdate, String url, String pics) {
            this.id = id;
            this.lastUpdate = lastUpdate;
            this.url = url;
            this.pics = pics;
        }

        public int getId() {
            return id;
        }

        public String getLastUpdate() {
            return lastUpdate;
        }

        public String getUrl() {
            return url;
        }

        public String getPics() {
            return pics;
        }

        @Override
        public String toString() {
            return "ADInfo{" +
                    "id=" + id +
                    ", lastUpdate='" + lastUpdate + '\'' +
                    ", url='" + url + '\'' +
                    ", pics='" + pics + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "ADBean{" +
                "adInfos=" + adInfos +
                '}';
    }
}
