/*
 * Base for MVP activities. After the platform onCreate it stores this as both mActivity and
 * mContext and registers with the default EventBus only when a public method carries @Subscribe;
 * onDestroy undoes that registration.
 */
package com.quaralix.axcx.base.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.reflect.Method;

/**
 * MVP 界面的基类. 含 @Subscribe 方法的界面在 onCreate 中(子类创建界面之前)注册到 EventBus,
 * 粘性事件因此先于界面创建到达; onDestroy 时注销.
 */
public abstract class BaseMvpActivity extends AppCompatActivity {

    protected Activity mActivity;
    protected Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        if (hasSubscriber()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked because registration is conditional.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus 不接受没有 @Subscribe 方法的对象
     */
    private boolean hasSubscriber() {
        // getMethods sees only public methods, inherited ones included, so a non-public @Subscribe
        // method does not trigger registration.
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) return true;
        }
        return false;
    }
}
