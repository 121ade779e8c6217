/*
 * Paging parameters that fastjson serializes as pageIndex and pageSize. A default instance asks
 * for page 1 with 10 items, and the two-argument constructor sets both values without a range
 * check.
 */
package com.quaralix.axcx.base.params;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 分页参数: 页码从1开始, count 为每页条数
 */
public class BasePageParams extends BaseParams {

    @JSONField(name = "pageIndex") private int page = 1;    // 页码
    @JSONField(name = "pageSize") private int count = 10;   // 每页数量

    public BasePageParams() {
    }

    public BasePageParams(int page, int count) {
        this.page = page;
        this.count = count;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
