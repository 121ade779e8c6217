/*
 * Carries an int code and a payload through EventBus; the no-argument constructor leaves the code
 * 0 and the content null.
 */
package com.quaralix.axcx.base.bean;

/**
 * EventBus 事件: requestCode 区分事件来源, content 为携带的数据
 */
public class BaseEvent<T> {

    private int requestCode;
    /**
     * Set only by the two-argument constructor; there is no setter.
     */
    private T content;

    public BaseEvent() {
    }

    public BaseEvent(int requestCode, T content) {
        this.requestCode = requestCode;
        this.content = content;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public T getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "BaseEvent{" +
                "requestCode=" + requestCode +
                ", content=" + content +
                '}';
    }
}
