/*
 * Supplies the AMap marker info window from info_window_main and lets callers switch it between a
 * loading animation, an estimated-minutes display and a no-vehicle message. getInfoWindow and
 * getInfoContents each inflate a new view. setViewContent then stores that view and its children
 * in fields and starts the animation. showAnim, showTime and showError act only on the most
 * recently inflated window, and they do nothing until the map has asked for one.
 */
package com.quaralix.axcx.main.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.quaralix.axcx.R;
import com.quaralix.axcx.main.bean.ServiceTypes;

public class MainInfoWindowAdapter implements AMap.InfoWindowAdapter {

    Context context;
    View view;
    TextView tv_left;
    TextView tv_right;
    View view_line;
    ImageView img_loading;
    AnimationDrawable animD;

    public MainInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // The view is inflated with no parent, so the layout root's own layout parameters are not
        // applied.
        view = LayoutInflater.from(this.context).inflate(R.layout.info_window_main, null);
        setViewContent(marker, view);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        view = LayoutInflater.from(this.context).inflate(R.layout.info_window_main, null);
        setViewContent(marker, view);
        return view;
    }

    /**
     * 自定义infowindow窗口
     */
    private void setViewContent(Marker marker, View view) {
        if (view != null && marker != null) {
            tv_left = (TextView) view.findViewById(R.id.tv_left);
            tv_right = (TextView) view.findViewById(R.id.tv_right);
            view_line = view.findViewById(R.id.view_line);
            img_loading = (ImageView) view.findViewById(R.id.img_loading);
            // The cast needs the img_loading drawable in the layout to be an AnimationDrawable;
            // any other drawable throws ClassCastException.
            animD = (AnimationDrawable) img_loading.getDrawable();
            showAnim(true);
        }
    }

    public void showAnim(boolean isShow) {
        // Before any window has been inflated, view and animD are null and the call does nothing.
        if (view != null && animD != null) {
            if (isShow) {
                // The isRunning checks mean visibility changes only when the animation really
                // starts or stops, so calling showAnim(false) on a stopped animation leaves
                // tv_left untouched.
                if (!animD.isRunning()) {
                    animD.start();
                    img_loading.setVisibility(View.VISIBLE);
                    tv_left.setVisibility(View.GONE);
                }
            } else {
                if (animD.isRunning()){
                    animD.stop();
                    img_loading.setVisibility(View.GONE);
                    tv_left.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * The minute text is parsed as HTML, so "5" is shown as 5 with "分钟" on the next line;
     * showAnim(false) runs afterwards and can set tv_left visible again, which it already is.
     */
    public void showTime(String minute) {
        if (view != null) {
            tv_left.setVisibility(View.VISIBLE);
            tv_left.setText(Html.fromHtml(minute + "<br/>分钟"));
            view_line.setVisibility(View.VISIBLE);
            img_loading.setVisibility(View.GONE);
            showAnim(false);
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText("从这里出发");
        }
    }

    public void showError(int errorType) {
        if (view != null) {
            // The animation is stopped first: showAnim(false) shows the left text again.
            showAnim(false);
            tv_left.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
            img_loading.setVisibility(View.GONE);
            tv_right.setVisibility(View.VISIBLE);
            // Only BIG_DAIJIA (2) shows the no-driver text; every other type shows the no-vehicle
            // text.
            if (errorType == ServiceTypes.BIG_DAIJIA) {
                tv_right.setText("附近暂无可用司机");
            } else {
                tv_right.setText("附近暂无可用车辆");
            }
        }
    }
}
