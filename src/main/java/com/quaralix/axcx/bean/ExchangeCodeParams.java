/*
 * Wraps a single code string. Only the constructor sets it, and the no-argument constructor leaves
 * it null, which toString prints as code='null'.
 */
package com.quaralix.axcx.bean;

import com.quaralix.axcx.base.params.BaseParams;

/**
 * 兑换码的请求参数
 */
public class ExchangeCodeParams extends BaseParams {

    private String code;

    public ExchangeCodeParams() {
    }

    public ExchangeCodeParams(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ExchangeCodeParams{" +
                "code='" + code + '\'' +
                '}';
    }
}
