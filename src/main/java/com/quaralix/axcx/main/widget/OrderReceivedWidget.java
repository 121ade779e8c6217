/*
 * Shows the panel for an order a driver has taken: the driver's name and avatar, the plate and car
 * description, a cancel action and a call button. The constructor builds and appends the panel
 * once and subscribes to bus channel 3, whose events hide it; show and hide only toggle its
 * visibility. setDriver stores the driver that later clicks depend on and fills the two
 * SuperTextLayout rows. The top row's checkbox switches between showing the driver in that row and
 * showing the detail area.
 */
package com.quaralix.axcx.main.widget;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.rxbus.RxBus;
import com.quaralix.axcx.http.api.RetrofitResult;
import com.quaralix.axcx.listener.NoDoubleClickListener;
import com.quaralix.axcx.main.NewMainActivity;
import com.quaralix.axcx.main.bean.OrderDriver;
import com.quaralix.axcx.main.bean.ResultImpl;
import com.quaralix.axcx.main.utils.ConvertUtils;
import com.quaralix.axcx.main.viewmodel.MainViewModelImpl;
import com.quaralix.axcx.utils.MyApp;
import com.quaralix.axcx.utils.ImageLoader;
import com.quaralix.axcx.utils.LogUtils;
import com.quaralix.axcx.utils.PermissionUtils;
import com.quaralix.axcx.view.textview.SuperTextLayout;

import rx.functions.Action1;

/**
 * 接单状态widget，发单时 view
 */
public class OrderReceivedWidget extends BaseWidget {

    NewMainActivity mActivity;
    LinearLayout rootView;
    MainViewModelImpl mainViewModel;

    View ly_order_received, view_line;
    SuperTextLayout stl_info_top, stl_info_bottom;
    TextView tv_order_cancel;
    RelativeLayout rl_detail;
    ImageView img_driver_phone;

    /**
     * Null until setDriver is called; both click actions do nothing while it is null.
     */
    OrderDriver driver;

    /**
     * The view is built right away, and any event on channel 3 hides it until the activity is
     * destroyed.
     */
    public OrderReceivedWidget(NewMainActivity mActivity, LinearLayout rootView, MainViewModelImpl mainViewModel) {
        this.mActivity = mActivity;
        this.rootView = rootView;
        this.mainViewModel = mainViewModel;
        initView(rootView);
        initRx();
    }

    private void initRx() {
        mActivity.addSubscription(RxBus.getDefault().toObservable(3, RetrofitResult.class).subscribe(new Action1<RetrofitResult>() {
            @Override
            public void call(RetrofitResult retrofitResult) {
                hide();
            }
        }));
    }

    /**
     * Rebuilds only when the view was never created; the null check in initView keeps the panel
     * from being appended twice.
     */
    public void show() {
        if (ly_order_received != null)
            ly_order_received.setVisibility(View.VISIBLE);
        else
            initView(rootView);
    }

    public void hide() {
        if (ly_order_received != null)
            ly_order_received.setVisibility(View.GONE);
    }

    /**
     * Stored first so that clicks from now on use this driver's order id and phone.
     */
    public void setDriver(OrderDriver driver) {
        this.driver = driver;
        setMsg(driver);
    }

    private void initView(LinearLayout rootView) {
        // Inflated without a parent and appended at the end of the root, only once.
        if (ly_order_received == null) {
            ly_order_received = LayoutInflater.from(mActivity).inflate(R.layout.item_order_received, null);
            stl_info_top = (SuperTextLayout) ly_order_received.findViewById(R.id.stl_info_top);
            stl_info_bottom = (SuperTextLayout) ly_order_received.findViewById(R.id.stl_info_bottom);
            tv_order_cancel = (TextView) ly_order_received.findViewById(R.id.tv_order_cancel);
            view_line = ly_order_received.findViewById(R.id.view_line);
            rl_detail = (RelativeLayout) ly_order_received.findViewById(R.id.rl_detail);
            img_driver_phone = (ImageView) ly_order_received.findViewById(R.id.img_driver_phone);

            if (rootView != null)
                rootView.addView(ly_order_received, rootView.getChildCount());

            stl_info_top.setLeftString("正在为您服务");
            // child view ids 6, 1, 2 and 0 inside SuperTextLayout
            stl_info_top.getRightCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Checked moves the driver's image and two text lines into the top row and
                    // hides the detail area. Unchecked shows the plain status text and the detail
                    // area again.
                    if (isChecked) {
                        stl_info_top.getViewById(SuperTextLayout.LEFT_IMAGE).setVisibility(View.VISIBLE);
                        stl_info_top.getViewById(SuperTextLayout.LEFT_TOP_TEXT).setVisibility(View.VISIBLE);
                        stl_info_top.getViewById(SuperTextLayout.LEFT_BOTTOM_TEXT).setVisibility(View.VISIBLE);

                        stl_info_top.getViewById(SuperTextLayout.LEFT_TEXT).setVisibility(View.GONE);

                        rl_detail.setVisibility(View.GONE);
                    } else {
                        stl_info_top.getViewById(SuperTextLayout.LEFT_IMAGE).setVisibility(View.GONE);
                        stl_info_top.getViewById(SuperTextLayout.LEFT_TOP_TEXT).setVisibility(View.GONE);
                        stl_info_top.getViewById(SuperTextLayout.LEFT_BOTTOM_TEXT).setVisibility(View.GONE);

                        stl_info_top.getViewById(SuperTextLayout.LEFT_TEXT).setVisibility(View.VISIBLE);

                        rl_detail.setVisibility(View.VISIBLE);
                    }
                }
            });
            tv_order_cancel.setOnClickListener(clickListener);
            img_driver_phone.setOnClickListener(clickListener);
        }
    }

    /**
     * Does nothing for a null driver. Null fields leave the previous text in place, so a later
     * driver without a plate keeps the earlier plate.
     */
    private void setMsg(OrderDriver driver) {
        if (driver != null) {
            stl_info_top.setLeftTopString(ConvertUtils.name2DriverName(driver.getNickName()));
            // The avatar is loaded into both rows, and only when a portrait path is present; the
            // same image resource is passed as both fallback arguments.
            if (driver.getHeadPortrait() != null) {
                LogUtils.i("setMsg:driver.getHeadPortrait() " + driver.getHeadPortrait());
                ImageLoader.displayCircleImage(MyApp.getInstance(), (ImageView) stl_info_top.getViewById(SuperTextLayout.LEFT_IMAGE), "http://pictures.example/" + driver.getHeadPortrait(), R.mipmap.img_head_menuinfo, R.mipmap.img_head_menuinfo);
                ImageLoader.displayCircleImage(mActivity, (ImageView) stl_info_bottom.getViewById(SuperTextLayout.LEFT_IMAGE), "http://pictures.example/" + driver.getHeadPortrait(), R.mipmap.img_head_menuinfo, R.mipmap.img_head_menuinfo);
            }

            stl_info_bottom.setLeftTopString(ConvertUtils.name2DriverName(driver.getNickName()));

            if (driver.getCar() != null) {
                OrderDriver.Car car = driver.getCar();
                if (car.getPlateNo() != null)
                    stl_info_bottom.setLeftString(car.getPlateNo());
                // Joins the parts that are present with a middle dot: color 白, no brand and model
                // X give 白·X. A missing color with a brand present gives a leading dot, and when
                // no part is present the old text stays.
                StringBuffer carInfo = new StringBuffer();
                if (car.getColor() != null)
                    carInfo.append(car.getColor());
                if (car.getBrandName() != null)
                    carInfo.append("·" + car.getBrandName());
                if (car.getModelName() != null)
                    carInfo.append("·" + car.getModelName());
                if (!carInfo.toString().isEmpty())
                    stl_info_bottom.setLeftBottomString(carInfo.toString());
            }

            // Resets the top row to the same layout as the unchecked branch, without changing the
            // checkbox itself.
            stl_info_top.getViewById(SuperTextLayout.LEFT_IMAGE).setVisibility(View.GONE);
            stl_info_top.getViewById(SuperTextLayout.LEFT_TOP_TEXT).setVisibility(View.GONE);
            stl_info_top.getViewById(SuperTextLayout.LEFT_BOTTOM_TEXT).setVisibility(View.GONE);

            stl_info_top.getViewById(SuperTextLayout.LEFT_TEXT).setVisibility(View.VISIBLE);

            rl_detail.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Both callbacks are empty, so the outcome of this request does not change the panel here.
     */
    private void cancelOrder(int orderId) {
        mainViewModel.cancelOrder(orderId, new ResultImpl<RetrofitResult>() {
            @Override
            public void onResult(RetrofitResult result) {

            }

            @Override
            public void onError() {

            }
        });
    }

    NoDoubleClickListener clickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            // Dispatches by view id, and both cases require a driver.
            switch (v.getId()) {
                case R.id.tv_order_cancel:
                    if (driver != null) {
                        // The dialog cannot be dismissed by back or an outside touch. Only 确定
                        // sends the cancel, and it reads the order id from the driver held at that
                        // moment.
                        new AlertDialog.Builder(mActivity).setTitle("确认取消订单？").setCancelable(false)
                                .setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                cancelOrder(driver.getOrderId());
                            }
                        }).create().show();
                    }
                    break;
                case R.id.img_driver_phone:
                    // Calls only when the driver has a non-null phone number.
                    if (driver != null && driver.getPhone() != null)
                        PermissionUtils.callPhone(mActivity, driver.getPhone());
                    break;
            }
        }
    };
}
