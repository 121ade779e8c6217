/*
 * Carries an order id, a free-text content string and an integer score. There are no setters, so
 * only the constructor sets these values; the no-argument form leaves orderId and score at 0 and
 * content null.
 */
package com.quaralix.axcx.bean;

import com.quaralix.axcx.base.params.BaseParams;

/**
 * 评价司机的请求参数
 */
public class EvaluateParams extends BaseParams {

    private int orderId;
    private String content;
    private int score;

    public EvaluateParams() {
    }

    public EvaluateParams(int orderId, String content, int score) {
        this.orderId = orderId;
        this.content = content;
        this.score = score;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getContent() {
        return content;
    }

    public int getScore() {
        return score;
    }

    @Override
    public String toString() {
        return "EvaluateParams{" +
                "orderId=" + orderId +
                ", content='" + content + '\'' +
                ", score=" + score +
                '}';
    }
}
