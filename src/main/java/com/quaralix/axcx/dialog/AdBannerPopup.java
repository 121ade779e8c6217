/*
 * Inflates an ad banner layout and shows it as a full-screen popup at the bottom centre of the
 * given view's window as soon as it is constructed, then sizes the banner to a share of the
 * screen. setAd and setAdNew fill one banner page per ad from two different ad bean types, load
 * each image, and open MyWebViewActivity with the ad's link on tap. showPopupWindow looks up the
 * banner and close button, so the fill methods depend on it having run, which the constructor
 * ensures.
 */
package com.quaralix.axcx.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.quaralix.axcx.R;
import com.quaralix.axcx.banner.BannerView;
import com.quaralix.axcx.bean.ADBean;
import com.quaralix.axcx.main.bean.AdBean;
import com.quaralix.axcx.menuActivity.MyWebViewActivity;
import com.quaralix.axcx.utils.ImageLoader;

import java.util.List;

/**
 * Popup window that shows an ad banner.
 */

public class AdBannerPopup {
    private Context context;
    public View contentView = null;
    /**
     * Recreated on each showPopupWindow call, so the close button and dismiss() act on the latest
     * instance.
     */
    public PopupWindow popupWindow = null;
    private Activity activity;
    private BannerView banner;
    private ImageView closeButton;

    /**
     * Shows the popup right away, so callers fill it with setAd or setAdNew after construction.
     */
    public AdBannerPopup(Activity activity, View view) {
        this.context = activity;
        this.activity = activity;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_ad_banner, null);
        showPopupWindow(view);
    }

    /**
     * Runs after the popup is shown and resizes only the banner view; the popup itself stays full
     * screen.
     */
    private void updateSizes() {
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Rect rectangle = new Rect();
        Window window = activity.getWindow();
        // the top of the visible frame is the status bar height
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // Usable height below the status bar: for example, a 1920 px display with a 60 px frame
        // top gives 1860.
        int screenHeight = metrics.heightPixels - rectangle.top;
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        // Divides before multiplying in int math: 1860 / 3 * 2 = 1240 tall, and a 1080 px width
        // gives 1080 / 5 * 4 = 864 wide; remainders are dropped, so 1000 / 3 * 2 is 666.
        params.height = screenHeight / 3 * 2;
        params.width = metrics.widthPixels / 5 * 4;
        banner.setLayoutParams(params);
    }

    public void showPopupWindow(View view) {
        // Dismisses a popup left from an earlier call before this field is overwritten with a new
        // one.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        banner = (BannerView) contentView.findViewById(R.id.bannerimgview);
        closeButton = (ImageView) contentView.findViewById(R.id.img_shut);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        ColorDrawable dw = new ColorDrawable(activity.getResources().getColor(R.color.colorTransparent));
        this.popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);

        popupWindow.update();

        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        updateSizes();
    }

    public void setAd(List<ADBean.ADInfo> lst) {
        // setpageSize is called first, and the loop then reads pageViews.get(i) for each item, so
        // it relies on that call leaving at least lst.size() pages; an empty list sets up no
        // pages' click handlers.
        banner.setpageSize(lst.size());
        for (int i = 0; i < lst.size(); i++) {
            ImageView image = (ImageView) banner.pageViews.get(i).findViewById(R.id.viewpage1);
            ImageLoader.display(context, image, "http://server.example/" + lst.get(i).getPics());
            // Copied into a final local so that each page's listener keeps its own link.
            final String url = lst.get(i).getUrl();
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored when the link is null or empty, or is the text null or # in
                    // any letter case; otherwise the link is passed as the url extra.
                    if (url == null || url.isEmpty() || url.equalsIgnoreCase("null") || url.equalsIgnoreCase("#")) {
                        return;
                    }
                    Intent i = new Intent(context, MyWebViewActivity.class);
                    i.putExtra("url", url);
                    context.startActivity(i);
                }
            });
        }
    }

    public void setAdNew(List<AdBean> lst) {
        // Same as setAd, but reads the image path with getPic from the AdBean type.
        banner.setpageSize(lst.size());
        for (int i = 0; i < lst.size(); i++) {
            ImageView image = (ImageView) banner.pageViews.get(i).findViewById(R.id.viewpage1);
            ImageLoader.display(context, image, "http://server.example/" + lst.get(i).getPic());
            final String url = lst.get(i).getUrl();
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (url == null || url.isEmpty() || url.equalsIgnoreCase("null") || url.equalsIgnoreCase("#")) {
                        return;
                    }
                    Intent i = new Intent(context, MyWebViewActivity.class);
                    i.putExtra("url", url);
                    context.startActivity(i);
                }
            });
        }
    }

    public void dismiss() {
        // Does nothing before the first popup exists; unlike the close button, it doesn't check
        // isShowing first.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
