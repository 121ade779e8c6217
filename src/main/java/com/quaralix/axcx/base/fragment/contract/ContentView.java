/*
 * Declares callbacks a Fragment implements to create its content view, set a progress type, handle
 * reconnection and react to starting.
 */
package com.quaralix.axcx.base.fragment.contract;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 提供Fragment 内容View的创建
 */
public interface ContentView {

    View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void setProgressType(int type);

    void onReconnection();

    void onFragmentStart();

}
