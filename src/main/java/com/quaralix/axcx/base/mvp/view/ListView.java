package com.quaralix.axcx.base.mvp.view;

/**
 * 列表界面: 分页请求返回后告知是否还有下一页
 */
public interface ListView extends BaseView {

    /**
     * @param count 本页条数, -1 表示没有下一页
     */
    void isNextPage(int count);
}
