package com.quaralix.axcx.base.request.contract;

/**
 * 分页请求
 */
public interface PagedRequestContract<Params, Data> extends RequestContract<Params> {

}
