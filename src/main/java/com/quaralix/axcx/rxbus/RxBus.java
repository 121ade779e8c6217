/*
 * Routes events between parts of the app through one shared Subject. post wraps a code and an
 * object in a Message, and toObservable hands back only the objects whose code and type match. The
 * subject publishes only to current subscribers, so an event posted before a subscription is never
 * seen by that subscriber. The serialized wrapper orders onNext calls made from several threads.
 */
package com.quaralix.axcx.rxbus;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 按 code 区分的事件总线: post(code, object) 发出, toObservable(code, 类型) 只收到同一 code 且类型相符的对象。
 * 订阅者在发出者的线程上收到事件。
 */
public class RxBus {

    /**
     * volatile lets the double-checked locking in getDefault publish a fully built instance to
     * other threads.
     */
    private static volatile RxBus defaultInstance;

    private final Subject<Object, Object> bus;

    public RxBus() {
        bus = new SerializedSubject<>(PublishSubject.create());
    }

    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 发送一个事件
     */
    public void post(int code, Object o) {
        bus.onNext(new Message(code, o));
    }

    /**
     * 只发出 code 相同且是 eventType 实例的对象
     */
    public <T> Observable<T> toObservable(final int code, final Class<T> eventType) {
        return bus.ofType(Message.class)
                .filter(new Func1<Message, Boolean>() {
                    @Override
                    public Boolean call(Message message) {
                        // isInstance is false for null, so an event posted with a null object
                        // reaches no subscriber.
                        return message.getCode() == code && eventType.isInstance(message.getObject());
                    }
                })
                .map(new Func1<Message, T>() {
                    @Override
                    public T call(Message message) {
                        return eventType.cast(message.getObject());
                    }
                });
    }

    private static class Message {
        private final int code;
        private final Object object;

        Message(int code, Object object) {
            this.code = code;
            this.object = object;
        }

        int getCode() {
            return code;
        }

        Object getObject() {
            return object;
        }
    }
}
