/*
 * Ties fragment lifecycle callbacks to subclass hooks: onCreateContentView builds the view,
 * onFragmentStart runs once the view exists, and load runs whenever the fragment is visible and
 * has a view. Visibility can arrive before or after the view is created, so load is triggered from
 * both onViewCreated and setUserVisibleHint and may run more than once. Subclasses that declare
 * @Subscribe methods are registered with EventBus in onCreate and unregistered in onDestroy.
 */
package com.quaralix.axcx.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.reflect.Method;

/**
 * Fragment 基类: 子类提供内容View; 界面创建后调用 onFragmentStart, 对用户可见时调用 load(懒加载).
 * 含 @Subscribe 方法的子类会注册到 EventBus.
 */
public abstract class BaseFragment extends Fragment {

    protected Context context;
    protected Context mContext;
    protected View rootView;
    /** 子类记录是否已加载过(两个名字供不同子类使用) */
    protected boolean isLoaded;
    protected boolean loaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasSubscriber(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = onCreateContentView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onFragmentStart();
        if (getUserVisibleHint()) {
            load();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before onCreateView; the rootView check leaves load to
        // onViewCreated in that case.
        if (isVisibleToUser && rootView != null) {
            load();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because onCreate registers only subclasses that have @Subscribe methods.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus 不接受没有 @Subscribe 方法的对象
     */
    static boolean hasSubscriber(Object object) {
        // getMethods lists only public methods, including inherited ones, so a non-public
        // @Subscribe method is not found here.
        for (Method method : object.getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) return true;
        }
        return false;
    }

    public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void onFragmentStart();

    /**
     * 对用户可见时调用, 可能多次
     */
    public abstract void load();
}
