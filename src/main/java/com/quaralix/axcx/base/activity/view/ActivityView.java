/*
 * Contract an activity screen implements: it supplies its content and title views from an
 * inflater, container and saved state, and receives start, reconnection and progress-type calls.
 */
package com.quaralix.axcx.base.activity.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ActivityView {

    @NonNull
    View addCreateView(LayoutInflater inflater, ViewGroup container,
                       Bundle savedInstanceState);

    View addTitleView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState);

    void onActivityStart();

    void onReconnection();

    void setProgressType(int type);

}
