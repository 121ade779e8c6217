/*
 * Carries the single id of the trip record to cancel, which fastjson writes under the key id.
 */
package com.quaralix.axcx.traver.params;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.axcx.base.params.BaseParams;

import java.math.BigDecimal;

/**
 * <pre>
 *     desc   : 取消行程参数
 * </pre>
 */
public class CancelTraverParams extends BaseParams {

    @JSONField(name = "id") private BigDecimal id;   // 行程记录id

    public CancelTraverParams(BigDecimal id) {
        this.id = id;
    }

    public BigDecimal getId() {
        return id;
    }
}
