/*
 * Paging request for trips in progress. The page and count go to the BasePageParams constructor,
 * and the user type is added under the JSON key type.
 */
package com.quaralix.axcx.traver.params;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.axcx.base.params.BasePageParams;

import java.math.BigDecimal;

/**
 * <pre>
 *     desc   : 进行中行程的分页参数
 * </pre>
 */
public class ExecutionTraverParams extends BasePageParams {

    @JSONField(name = "type") private BigDecimal type;   // 用户类型, 乘客为2

    public ExecutionTraverParams(int page, int count, BigDecimal type) {
        super(page, count);
        this.type = type;
    }

    public BigDecimal getType() {
        return type;
    }
}
