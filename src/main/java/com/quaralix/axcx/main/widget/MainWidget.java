/*
 * Runs the main map screen for ordering a ride. It sets up the AMap view and location, lets the
 * user pick a start and an end, prices the drive route, creates the order, follows the assigned
 * driver and takes payment. Order progress is a step stored in the shared view model: setStep
 * stores it and switches which views, markers and polling loops are active, while the OrderView
 * callbacks move the screen from one step to the next. Timed work runs as message codes on a
 * main-looper Handler, posted through a thread pool, and several codes reschedule themselves. The
 * host activity forwards its lifecycle through onActivityStart, onResume, onPause,
 * onSaveInstanceState and onDestroy.
 */
package com.quaralix.axcx.main.widget;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.quaralix.axcx.R;
import com.quaralix.axcx.alipay.helper.AlipayHelper;
import com.quaralix.axcx.base.bean.BaseEvent;
import com.quaralix.axcx.bean.ClientBean;
import com.quaralix.axcx.city.AssetReader;
import com.quaralix.axcx.location.MyAMapLocation;
import com.quaralix.axcx.dialog.AdBannerPopup;
import com.quaralix.axcx.dialog.CommonDialog;
import com.quaralix.axcx.dialog.JoinActivityDialog;
import com.quaralix.axcx.dialog.OrderDialog;
import com.quaralix.axcx.rxbus.RxBus;
import com.quaralix.axcx.http.api.RetrofitResult;
import com.quaralix.axcx.listener.NoDoubleClickListener;
import com.quaralix.axcx.listener.NoDoubleTabSelectedListener;
import com.quaralix.axcx.listener.PayResultListener;
import com.quaralix.axcx.main.NewMainActivity;
import com.quaralix.axcx.main.adapter.MainInfoWindowAdapter;
import com.quaralix.axcx.main.bean.AdBean;
import com.quaralix.axcx.main.bean.CarBean;
import com.quaralix.axcx.main.bean.ChoosePositionEvent;
import com.quaralix.axcx.main.bean.ConpousBean;
import com.quaralix.axcx.main.bean.DriverLoc;
import com.quaralix.axcx.main.bean.JoinActivityBean;
import com.quaralix.axcx.main.bean.NoticeBean;
import com.quaralix.axcx.main.bean.OrderDriver;
import com.quaralix.axcx.main.bean.OrderStep;
import com.quaralix.axcx.main.bean.OrderType;
import com.quaralix.axcx.main.bean.PayCallback;
import com.quaralix.axcx.main.bean.PayChannel;
import com.quaralix.axcx.main.bean.PayInfoBean;
import com.quaralix.axcx.main.bean.ResultImpl;
import com.quaralix.axcx.main.bean.ServiceTypes;
import com.quaralix.axcx.main.fragment.ChoosePositionFrag;
import com.quaralix.axcx.main.params.OrderParams;
import com.quaralix.axcx.main.utils.AMapUtils;
import com.quaralix.axcx.main.utils.MainHelper;
import com.quaralix.axcx.main.utils.SensorEventHelper;
import com.quaralix.axcx.main.view.OrderView;
import com.quaralix.axcx.main.viewmodel.MainViewModelImpl;
import com.quaralix.axcx.menuActivity.MenuInfoActivity;
import com.quaralix.axcx.menuActivity.SettingActivity;
import com.quaralix.axcx.menuActivity.WalletActivity;
import com.quaralix.axcx.traver.activity.TraverActivity;
import com.quaralix.axcx.update.UpdateChecker;
import com.quaralix.axcx.utils.DateTimePickerDialog;
import com.quaralix.axcx.utils.DateTimeUtils;
import com.quaralix.axcx.utils.ImageLoader;
import com.quaralix.axcx.utils.LogUtils;
import com.quaralix.axcx.utils.MyApp;
import com.quaralix.axcx.utils.RouteUtil;
import com.quaralix.axcx.utils.SpeechUtils;
import com.quaralix.axcx.view.textview.SuperTextLayout;
import com.quaralix.axcx.wxapi.WechatPayHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import rx.functions.Action1;

/**
 * Implements OrderView, so the same step callbacks are reached from setStep, from the restored
 * ongoing order in checkInOrder, from the order dialog and from the payment flow.
 */
public class MainWidget extends BaseWidget implements OrderView {


    @Override
    public void onOrderStart() {

    }

    @Override
    public void onOrderWaiting() {

    }

    /**
     * Cached pool whose tasks only post messages to mHandler; the posted work itself still runs on
     * the main looper, so view and marker changes in handleMessage stay on the UI thread.
     */
    ExecutorService mThreadPool;
    /**
     * Message codes for mHandler. UPDATE_LOCATION, SHOW_CAR, SHOW_DRIVER and CHECK_NOTICE queue
     * themselves again from handleMessage; the other codes run once each time they are requested.
     */
    private static final int UPDATE_LOCATION = 1;
    private static final int UPDATE_ADCODE = 2;
    private static final int SHOW_AD = 3;
    private static final int DOWNLOAD_AD = 4;
    private static final int SHOW_CAR = 5;
    private static final int CHECK_IN_ORDER = 6;
    private static final int SHOW_DRIVER = 7;
    private static final int CHECK_JOIN_ACTIVITY = 8;
    private static final int CHECK_APP_UPDATE = 9;
    private static final int CHECK_NOTICE = 10;
    private static final int CHECK_MESSAGE = 11;
    /**
     * Built on the main looper, so each case may touch views and map markers directly. In the
     * repeating cases the work is started first and the next tick is queued right after; the
     * requests themselves answer later through callbacks, so the interval counts from when the
     * tick runs, not from when the answer arrives.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_LOCATION: // 上传定位数据
                    upDateLocation();
                    // This loop repeats with no step check: once the first good fix starts it, the
                    // location is uploaded every 50 s until onDestroy clears the handler's queue.
                    sendEmptyMsgDelayToHandler(UPDATE_LOCATION, 50000); // 2次上传定位的时间间隔
                    break;
                case UPDATE_ADCODE: // 上传城市编码
                    updateAdCode();
                    break;
                case SHOW_AD: // 广告展示
                    showAd();
                    break;
                case DOWNLOAD_AD: // 广告下载
                    downloadAd();
                    break;
                case SHOW_CAR: // 获取附近车辆
                    getCars();
                    // Car polling continues every 20 s only while the user is still entering the
                    // order. In any other step the loop ends after this fetch, and sendShowCarMsg
                    // is what starts it again.
                    if (mainViewModel.getStep() == OrderStep.STEP_INPUT) {
                        sendEmptyMsgDelayToHandler(SHOW_CAR, 20000);
                    }
                    break;
                case CHECK_IN_ORDER: // 检查是否有在途订单
                    checkInOrder();
                    break;
                case SHOW_DRIVER: // 检查司机位置
                    showDriver();
                    // Driver tracking repeats every 10 s only while the order is in the received
                    // step. Leaving that step ends the loop, and onOrderCanceled and
                    // onOrderArrived also remove any queued tick.
                    if (mainViewModel.getStep() == OrderStep.STEP_ORDER_RECEIVED) {
                        sendEmptyMsgDelayToHandler(SHOW_DRIVER, 10000);
                    }
                    break;
                case CHECK_JOIN_ACTIVITY: // 检查是否有可参加活动
                    checkJoinActivity();
                    break;
                case CHECK_APP_UPDATE: // 检查版本更新
                    checkAppUpdate(false);
                    break;
                case CHECK_NOTICE: // 检查消息通知
                    checkNotice();
                    // 550000 ms is 550 s, a little over nine minutes between notice checks,
                    // counted from the first check that onActivityStart queues.
                    sendEmptyMsgDelayToHandler(CHECK_NOTICE, 550000); // 检查通知的时间间隔
                    break;
                case CHECK_MESSAGE: // 检查消息
                    checkMessage();
                    break;
            }
        }
    };

    /**
     * Posts through the pool rather than directly, so the message reaches the queue a moment after
     * this call returns, and a hasMessages check made straight afterwards may not see it yet.
     */
    private void sendEmptyMsgToHandler(final int what) {
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(what);
            }
        });
    }

    /**
     * Same as sendEmptyMsgToHandler, but the delay starts when the pool task posts the message,
     * not when this method is called.
     */
    private void sendEmptyMsgDelayToHandler(final int what, final long delayMillis) {
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessageDelayed(what, delayMillis);
            }
        });
    }

    /**
     * Used before starting the car or driver loop, so a second loop is not added while one is
     * queued; the null check allows calls at any time.
     */
    private boolean isHandlerHasMessages(int what) {
        return mHandler != null && mHandler.hasMessages(what);
    }

    /**
     * Removes every queued message with this code; a loop that is running ends because nothing is
     * left to reschedule it.
     */
    private void removeHandlerMsg(int what) {
        if (mHandler != null && mHandler.hasMessages(what)) {
            mHandler.removeMessages(what);
        }
    }

    /**
     * Like sendEmptyMsgToHandler, but it puts a payload in msg.obj; handleMessage switches on
     * msg.what only.
     */
    private void sendMsgToHandler(final int what, final Object object) {
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage();
                msg.what = what;
                msg.obj = object;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Amount passed to the payment dialog: real pay minus the chosen coupon amount, raised to 0
     * when the coupon is larger. choosePayChannel sets it.
     */
    double payAmount = 0;
    /**
     * View references found in initView. setWidget wraps some of them, and the step methods show
     * and hide them.
     */
    LinearLayout ly_root_header;
    private LayoutTransition layoutTransition;
    LinearLayout ly_root_notice;
    NoticeWidget noticeWidget;
    TabLayout tab_layout;
    ImageButton imgbtn_location;
    CardView cv_time_location;
    RadioGroup rg_time;
    AppCompatRadioButton rb_now;
    AppCompatRadioButton rb_reservation;
    LinearLayout rl_position;
    SuperTextLayout stv_time;
    SuperTextLayout stv_start;
    SuperTextLayout stv_end;
    LinearLayout ly_orderAmount;
    ImageView img_amount_loading;
    AnimationDrawable amountAnimD;
    TextView tv_tip_amount;
    Button btn_confirm;
    OrderAmountWidget orderAmountWidget;
    private NewMainActivity mActivity;
    private View rootView;
    private Bundle savedInstanceState;
    MainViewModelImpl mainViewModel;
    private MapView mMapView = null;
    private AMap aMap = null;
    /**
     * Single-shot location client. AMapUtils.startSingleLocation gets the previous instance and
     * returns the one to keep, and onDestroy releases it.
     */
    private AMapLocationClient locationClientSingle = null;
    private AMapLocationClient locationClientContinue = null;
    /**
     * Stays null until the first successful single fix. Ads, city code, location upload, car
     * search and the location button do nothing map-based while it is null.
     */
    private AMapLocation mAMapLocation; // 定位成功后的定位信息
    private Marker locationMarker;//定位图标Marker
    private Marker locationInfoMarker; // 位置信息Marker
    MainInfoWindowAdapter infoWindowAdapter;
    /**
     * Cars from the latest fetch and the markers drawn for them. getCars replaces the list and
     * matches each marker to a car by the id stored as the marker's object.
     */
    List<CarBean> carBeens = new ArrayList<>();
    List<SmoothMoveMarker> carMarkers = new ArrayList<>();
    /**
     * Start and end markers of the priced route. onDriveRouteSearched adds them, and the input and
     * driver-received steps remove them.
     */
    private Marker startMarker;
    private Marker endMarker;
    /**
     * Marks the order's destination while a driver is assigned. onOrderReceived sets it, and
     * arrival or a return to input removes it.
     */
    private Marker destinationMarker;
    /**
     * Moving marker for the assigned driver. It is created on the first position answer and
     * removed when the order is canceled in the received step or arrives.
     */
    private SmoothMoveMarker driverMarker;

    /**
     * Sensor helper that gets the current location marker from both location listeners; onDestroy
     * unregisters it and clears its marker.
     */
    private SensorEventHelper mSensorHelper;

    private RouteSearch mRouteSearch;
    OrderReceivedWidget receivedWidget;

    /**
     * Current order and driver. checkInOrder and onOrderReceived set it, showDriver reads the
     * driver id from it, and onOrderPaid passes it to the evaluation screen.
     */
    OrderDriver mOrderDriver;
    /**
     * Payment being finished. onOrderPaid reads its id to update the order status, so
     * choosePayChannel or the proxy-pay confirm sets it before onOrderPaid runs.
     */
    PayInfoBean mPayInfo;

    OrderDialog createOrderDialog;
    /**
     * One dialog shared by payment channel choice, proxy-pay confirm and platform announcements;
     * whichever of them runs first creates it.
     */
    CommonDialog dialogUtils;

    /**
     * True between a tap on the second tab and the forced switch back to the first tab; in that
     * moment the first tab's handler skips reloading prices and cars.
     */
    boolean isShunFengTabSelected = false;
    /**
     * Index, in the list read from service_type.json, of the service type that the first tab
     * stands for.
     */
    int chooseType;
    private GeocodeSearch mGeocodeSearch;
    ChoosePositionFrag startFragment; // 选择起点地址
    ChoosePositionFrag endFragment;   // 选择终点地址

    // ↑ 初始化

    LatLng lastCameraCenter; // 上次地图视图移动停止的中心点
    boolean isFirstCameraMove = true;  // 如果是第一次移动地图，不显示车辆信息窗口
    boolean hasGetCars = false; // 判断是否获取到了可用车辆数据

    /**
     * setWidget wraps views that initView looks up, so it must run after initView; initRx needs
     * mActivity, which is assigned just before.
     */
    public MainWidget(NewMainActivity activity, View rootView, Bundle savedInstanceState,MainViewModelImpl mainViewModel) {
        this.mActivity = activity;
        this.rootView = rootView;
        this.savedInstanceState = savedInstanceState;
        this.mainViewModel = mainViewModel;
        initRx();
        mThreadPool = Executors.newCachedThreadPool();
        // Registering lets onPositionEvent receive start and end choices from the chooser
        // fragments; the isRegistered check prevents a second registration, and onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setUpMap(rootView,savedInstanceState);
        initView(rootView);
        setWidget();
    }

    private void initRx() {
        // Any RetrofitResult posted on RxBus code 3 resets the screen through onOrderCanceled;
        // the activity unsubscribes it when it is destroyed.
        mActivity.addSubscription(RxBus.getDefault().toObservable(3, RetrofitResult.class).subscribe(new Action1<RetrofitResult>() {
            @Override
            public void call(RetrofitResult retrofitResult) {
                onOrderCanceled();
            }
        }));
    }

    private void setWidget() { // 设置小部件
        // OrderAmountWidget gets the confirm button and the tip text as well as the amount panel,
        // so those three views are handled together with the price.
        orderAmountWidget = new OrderAmountWidget(mActivity, ly_orderAmount, mainViewModel);
        orderAmountWidget.bindConfirmButton(btn_confirm);
        orderAmountWidget.bindTipAmountView(tv_tip_amount);
        // NoticeWidget fills the notice bar, which checkNotice shows or hides depending on how
        // many notices come back.
        noticeWidget = new NoticeWidget(mActivity, ly_root_notice, mainViewModel);
    }

    /**
     * Queues the startup checks with delays from 5 s to 20 s. Only CHECK_NOTICE repeats after its
     * first run; the other four run once for each call to this method, so calling it again queues
     * a new round.
     */
    public void onActivityStart() {
        getClient();
        sendEmptyMsgDelayToHandler(CHECK_IN_ORDER, 5000); // 延迟5秒之后去获取进行中的订单
        sendEmptyMsgDelayToHandler(CHECK_JOIN_ACTIVITY, 8000); // 延迟8秒之后去检查是否有可参加的活动
        sendEmptyMsgDelayToHandler(CHECK_NOTICE, 10000); // 延迟10秒之后去检查消息通知
        sendEmptyMsgDelayToHandler(CHECK_MESSAGE, 12000); // 延迟12秒之后去检查消息
        sendEmptyMsgDelayToHandler(CHECK_APP_UPDATE, 20000); // 延迟20秒之后去更新
    }

    /**
     * The handler's timed check passes false; a caller that wants the user to see the result
     * passes true to setShowToast.
     */
    public void checkAppUpdate(boolean isShowToast) {
        UpdateChecker checker = new UpdateChecker(mActivity);
        checker.setShowToast(isShowToast);
        checker.checkUpdate();
    }

    /**
     * Sent unchanged as the notice type in every notice request from checkNotice.
     */
    int NoticeTypeId = 6;

    /**
     * An empty list hides the notice bar; a non-empty list shows it and passes the list to
     * noticeWidget. An error leaves the bar as it was.
     */
    public void checkNotice() {
        mainViewModel.checkNotice(NoticeTypeId, new ResultImpl<List<NoticeBean>>() {
            @Override
            public void onResult(List<NoticeBean> noticeBeanList) {
                LogUtils.i(noticeBeanList.toString());
                if (noticeBeanList.size() <= 0) {
                    ly_root_notice.setVisibility(View.GONE);
                } else {
                    ly_root_notice.setVisibility(View.VISIBLE);
                    noticeWidget.setMsg(noticeBeanList);
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Shows the small badge as soon as one message has read flag "0" and then stops scanning.
     * Nothing here clears the badge when every message is read.
     */
    public void checkMessage() {
        mainViewModel.checkMessage(new ResultImpl<List<NoticeBean>>() {
            @Override
            public void onResult(List<NoticeBean> noticeBeanList) {
                if (noticeBeanList.size() > 0) {
                    for (NoticeBean beanList : noticeBeanList) {
                        if (beanList.getRead_flag().equalsIgnoreCase("0")) {
                            if (mActivity.getMsgBadgeProvider() != null) {
                                mActivity.getMsgBadgeProvider().showSmallBadge();
                            }
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Loads the head image into the navigation header, with the same placeholder used while
     * loading and on failure. The header text is set only when the nickname is not empty, so an
     * empty name keeps the current text.
     */
    public void getClient() {
        mainViewModel.getClientBean(new ResultImpl<ClientBean>() {
            @Override
            public void onResult(ClientBean clientBean) {
                String nick_name = clientBean.getNick_name();
                String head_portrait = clientBean.getHead_portrait();
                ImageLoader.displayCircleImage(MyApp.getInstance(), mActivity.getImg_header(), "http://app.example/" + head_portrait, R.mipmap.img_head_menuinfo, R.mipmap.img_head_menuinfo);
                if (!nick_name.isEmpty()) {
                    mActivity.setNaviHeaderText(nick_name);
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Restores an ongoing order by mapping its status to a step callback: 1 goes to created, 2, 3
     * and 7 go to received, and 4 goes to payment. Any other status leaves the screen as it is. An
     * error leaves the input screen in place.
     */
    public void checkInOrder() {
        mainViewModel.checkInOrder(new ResultImpl<OrderDriver>() {
            @Override
            public void onResult(OrderDriver orderDriver) {
                mOrderDriver = orderDriver;
                int status = orderDriver.getStatus();
                if (status == 1) { // 待接单
                    onOrderCreated(orderDriver.getOrderId());
                } else if ((status > 1) && (status < 4)) { // 已接单
                    onOrderReceived(orderDriver);
                } else if (status == 4) { // 待支付
                    // The payment data is built from the order's own fields, so onOrderArrived
                    // runs the same coupon and channel flow it runs for a live arrival.
                    PayInfoBean payInfo = new PayInfoBean(orderDriver.getOrderId(), orderDriver.getPayChannel(), orderDriver.getRealPay(),"");
                    onOrderArrived(payInfo);
                } else if (status == 7) {
                    onOrderReceived(orderDriver);
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Opens one confirmation dialog for each non-null activity in the list. Confirming a dialog
     * claims the award for that activity's id.
     */
    private void checkJoinActivity() {
        mainViewModel.checkJoinActivity(new ResultImpl<List<JoinActivityBean>>() {
            @Override
            public void onResult(List<JoinActivityBean> mJoinActivityBeenList) {
                if (mJoinActivityBeenList.size() > 0) {
                    for (int i = 0; i < mJoinActivityBeenList.size(); i++) {
                        // Declared final so each dialog's callback keeps its own bean; with
                        // several activities, each confirm claims the matching id.
                        final JoinActivityBean bean = mJoinActivityBeenList.get(i);
                        if (bean != null) {
                            JoinActivityDialog dialog = new JoinActivityDialog(mActivity, mActivity.findViewById(R.id.main_content));
                            dialog.confirmJoinActivityInfo(bean, 1, new JoinActivityDialog.Callback() {
                                @Override
                                public void joinActivityConfirm(int resultCode, Object object) {
                                    joinActivityAward(bean.getId());
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    public void joinActivityAward(String id) {
        mainViewModel.joinActivityAward(id);
    }

    /**
     * Sends the city code of the last fix; it does nothing before the first fix.
     */
    public void updateAdCode() {
        if (mAMapLocation != null) {
            mainViewModel.updateAdCode(mAMapLocation.getAdCode());
        }
    }

    /**
     * Sends the fix together with the location marker's current rotation. Ticks before both exist
     * send nothing, but the loop keeps rescheduling.
     */
    public void upDateLocation() {
        if (mAMapLocation != null && locationMarker != null) {
            mainViewModel.upDateLocation(mAMapLocation, locationMarker.getRotateAngle());
        }
    }

    /**
     * Requests ads for the city code of the last fix and opens a banner popup only for a non-empty
     * list. Any exception while the popup is built is logged and does not reach the caller.
     */
    public void showAd() {
        if (mAMapLocation != null) {
            mainViewModel.showAd(mAMapLocation.getAdCode(), new ResultImpl<List<AdBean>>() {
                @Override
                public void onResult(List<AdBean> mAdBeanList) {
                    try {
                        if (mAdBeanList != null && mAdBeanList.size() > 0) {
                            // 显示广告
                            new AdBannerPopup(mActivity, rootView).setAdNew(mAdBeanList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("BAIDUMAPFORTEST", "showAd:MyAdDialog " + e.toString());
                    }
                }

                @Override
                public void onError() {
                }
            });
        }
    }

    public void downloadAd() {
        if (mAMapLocation != null) {
            mainViewModel.downloadAd(mAMapLocation.getAdCode());
        }
    }

    /**
     * Fetches cars around the last fix and syncs their markers. Old markers are cleared only when
     * the map shows at most one marker on screen. The info window and the markers are then
     * refreshed from the new list, and each marker whose stored id matches a car moves smoothly to
     * it, while a marker with no matching car is hidden. An empty list or an error clears the cars
     * and markers and shows the error window for the current service type.
     */
    public void getCars() {
        if (mAMapLocation != null) {
            mainViewModel.getCars(mAMapLocation.getLatitude(), mAMapLocation.getLongitude(), new ResultImpl<List<CarBean>>() {
                @Override
                public void onResult(List<CarBean> beanList) {
                    // Set for any answer, even an empty one, so later camera stops may show the
                    // car info window.
                    hasGetCars = true;
                    if (carMarkers.size() > 0) {
                        if (aMap != null && aMap.getMapScreenMarkers().size() <= 1) {
                            AMapUtils.clearCarMarkers(carMarkers);
                        }
                    }
                    if (beanList.size() > 0) {
                        carBeens = beanList;
                        AMapUtils.showLocationInfoMarkerWindowWithoutAnim(stv_start, locationInfoMarker, infoWindowAdapter, carBeens, getOrderParams().getType());
                        // addCarMarkers gets the previous marker list and returns the list to
                        // keep; the matching loop below walks that returned list.
                        carMarkers = AMapUtils.addCarMarkers(mActivity, aMap, getOrderParams().getType(), carBeens, carMarkers);
                        for (int i = 0; i < carMarkers.size(); i++) {
                            SmoothMoveMarker marker = carMarkers.get(i);
                            boolean isExits = false;
                            for (int j = 0; j < carBeens.size(); j++) {
                                CarBean bean = carBeens.get(j);
                                // The marker's object has to hold the car id as an Integer; the
                                // cast unboxes it for comparison with the bean's id.
                                if (bean.getId() == (int) marker.getMarker().getObject()) {
                                    AMapUtils.smoothMove(mActivity, getOrderParams().getType(), bean, marker);
                                    isExits = true;
                                }
                            }
                            if (!isExits) {
                                marker.setVisible(false);
                            }
                        }
                    } else {
                        carBeens.clear();
                        AMapUtils.clearCarMarkers(carMarkers);
                        if (infoWindowAdapter != null) {
                            infoWindowAdapter.showError(getOrderParams().getType());
                        }
                    }
                }

                @Override
                public void onError() {
                    carBeens.clear();
                    AMapUtils.clearCarMarkers(carMarkers);
                    if (infoWindowAdapter != null) {
                        infoWindowAdapter.showError(getOrderParams().getType());
                    }
                }
            });
        }
    }

    /**
     * Runs only when an order is known and the step is received. Each answer centers the camera on
     * the driver without changing the zoom. The first answer creates the driver marker; later
     * answers animate it only when the distance from its current position is above 50, so a
     * distance of 30, for example, leaves it in place. The order line is redrawn on every answer.
     */
    private void showDriver() {
        if (mOrderDriver != null && getStep() == OrderStep.STEP_ORDER_RECEIVED) {
            mainViewModel.showDriver(mOrderDriver.getDriverId(), new ResultImpl<DriverLoc>() {
                @Override
                public void onResult(DriverLoc driverLoc) {
                    LatLonPoint driverPoint = new LatLonPoint(driverLoc.getLatitude(), driverLoc.getLongitude());
                    AMapUtils.animateCameraWithOutZoom(aMap, AMapUtils.convert2LatLng(driverPoint));
                    if (driverMarker == null) {
                        driverMarker = AMapUtils.addDriverMarker(aMap, driverMarker, driverLoc, mOrderDriver);
                    } else {
                        float distance = AMapUtils.calculateLineDistance(driverMarker.getPosition(), AMapUtils.convert2LatLng(driverPoint));
                        if (distance > 50) {
                            AMapUtils.smoothMarkerMove(mActivity, driverPoint, driverMarker, 10);
                        }
                    }
                    AMapUtils.addOrderPolyline(mActivity, aMap, driverPoint, mOrderDriver);
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    /**
     * Passes the caller's callback straight to the view model; onOrderArrived uses it to decide
     * whether the coupon chooser opens.
     */
    public void getConpous(ResultImpl<List<ConpousBean>> resultImpl) {
        mainViewModel.getConpous(resultImpl);
    }

    /**
     * Asks the server to start payment on the chosen channel, then hands off. Alipay pays with the
     * order string from getMsg, balance pay counts as paid at once, and WeChat pay starts with
     * getData and finishes later in payRusultByWX. Any status other than OK, ignoring case, shows
     * the server message as a failure.
     */
    public void payOrder(final PayInfoBean payInfo) {
        mainViewModel.payOrder(payInfo.getId(), payInfo.getPayChannel(), payInfo.getCouponId(), new ResultImpl<PayCallback>() {
            @Override
            public void onResult(PayCallback payCallback) {
                // The balance-pay button is enabled again as soon as any answer arrives, so the
                // user can try again from the same dialog.
                if (dialogUtils != null) {
                    dialogUtils.setYEPayClickable(true);
                }
                if (payCallback.getStatus().equalsIgnoreCase("OK")) {
                    switch (payInfo.getPayChannel()) {
                        case PayChannel.ALI:
                            AlipayHelper alipayHelper = new AlipayHelper(mActivity);
                            alipayHelper.payV2(payCallback.getMsg(), new PayResultListener() {
                                @Override
                                public void payResult(String result) {
                                    // Payment counts as successful only when the helper returns
                                    // exactly this text, ignoring case; any other text is shown to
                                    // the user as it is.
                                    if (result.equalsIgnoreCase("支付成功")) {
                                        onOrderPaid();
                                    } else {
                                        mActivity.showSnackbar(result);
                                    }
                                }
                            });
                            break;
                        case PayChannel.YUE:
                            onOrderPaid();
                            if (dialogUtils != null) {
                                dialogUtils.setYEPayClickable(true);
                            }
                            break;
                        case PayChannel.WX:
                            WechatPayHelper payHelper = new WechatPayHelper(mActivity);
                            LogUtils.i(payCallback.toString());
                            payHelper.pay(payCallback.getData());
                            break;
                    }
                } else {
                    switch (payInfo.getPayChannel()) {
                        case PayChannel.YUE:
                            if (dialogUtils != null) {
                                dialogUtils.setYEPayClickable(true);
                            }
                            // Clearing the coupon id changes payInfo in place. The channel
                            // dialog's callback holds the same object, so a retry sends no coupon.
                            if (payCallback.getMsg().contains("优惠券")) {
                                payInfo.setCouponId(0);
                            }
                            break;
                    }
                    mActivity.showSnackbar("支付失败，" + payCallback.getMsg());
                }
            }

            @Override
            public void onError() {
                if (dialogUtils != null) {
                    dialogUtils.setYEPayClickable(true);
                }
                mActivity.showSnackbar("支付失败，未获取到支付信息");
            }
        });
    }

    /**
     * Maps the WeChat pay result: 0 finishes the order and -1 shows a failure message. Any other
     * code does nothing.
     */
    public void payRusultByWX(int code) {
        switch (code) {
            case 0: // 成功
                onOrderPaid();
                break;
            case -1: // 失败
                mActivity.showSnackbar("微信支付失败");
                break;
        }
    }

    public int getStep() {
        return mainViewModel.getStep();
    }

    /**
     * Stores the step in the view model first, then sets up the screen for it. Input resets the
     * form and markers and restarts car polling. Input-complete starts the pricing animation.
     * Order-created sets the time choice back to now and hides the price panel. Order-received
     * hides the form, tabs and pins and stops car polling. Other steps, such as
     * STEP_INPUT_START_COMPLETE, are only stored.
     */
    public void setStep(int step) {
        mainViewModel.setStep(step);
        switch (step) {
            case OrderStep.STEP_INPUT: // 初始化
                onOrderInput(); //【1】订单环节之输入订单
                showTabToolbar(true);
                break;
            case OrderStep.STEP_INPUT_COMPLETE: // 计费
                onOrderInputCompleted(); //【2】订单环节之确认订单
                break;
            case OrderStep.STEP_ORDER_CREATED: // 创建订单之后的操作
                // Checking rb_now fires the radio listener when the choice changes, which clears
                // the reservation time in the order params.
                rb_now.setChecked(true);
                showAmountView(false);
                showAmountAnim(false);
                break;
            case OrderStep.STEP_ORDER_RECEIVED: // 司机接单之后的操作
                showTimeLocView(false);
                showTabToolbar(false);
                removeShowCarMsg();
                if (locationInfoMarker != null) {
                    locationInfoMarker.setVisible(false);
                }
                if (locationMarker != null) {
                    locationMarker.setVisible(false);
                }
                if (startMarker != null) {
                    startMarker.remove();
                }
                if (endMarker != null) {
                    endMarker.remove();
                }
                break;
        }
    }

    /**
     * Clears the current cars and markers, then queues a fetch after 1 s; the SHOW_CAR case keeps
     * the loop going from there while the step is input.
     */
    private void sendShowCarMsg() {
        carBeens.clear();
        AMapUtils.clearCarMarkers(carMarkers);
        sendEmptyMsgDelayToHandler(SHOW_CAR, 1000);
    }

    /**
     * Stops the car loop and clears what it drew, so no car markers are left during pricing or a
     * trip.
     */
    private void removeShowCarMsg() {
        removeHandlerMsg(SHOW_CAR);
        carBeens.clear();
        AMapUtils.clearCarMarkers(carMarkers);
    }

    /**
     * Returns the screen to order entry. It clears the destination, shows the form, makes the
     * center pin visible (creating it if the map-loaded listener has not yet done so) and removes
     * the route and destination markers. Car polling starts unless a SHOW_CAR message is already
     * queued.
     */
    @Override
    public void onOrderInput() { // 【1】初始化
        mActivity.setToolbarIcon(R.drawable.ic_action_navi);
        showTimeLocView(true);
        showLocationView(true);
        showAmountView(false);
        showAmountAnim(false);
        if (receivedWidget != null) {
            receivedWidget.hide();
        }
        stv_end.setLeftString("请选择目的地");
        // The destination is set to null in the params, so onPositionEvent waits for a new end
        // before it searches a route again.
        AMapUtils.setEnd(getOrderParams(), null);
        if (locationInfoMarker == null) {
            locationInfoMarker = AMapUtils.addMarkerInScreenCenter(aMap, locationInfoMarker, null);
        }
        locationInfoMarker.setVisible(true);
        if (locationMarker != null) {
            locationMarker.setVisible(true);
        }
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        if (destinationMarker != null) {
            destinationMarker.remove();
            destinationMarker = null;
        }
        if (!isHandlerHasMessages(SHOW_CAR)) {
            sendShowCarMsg();
        }
    }

    @Override
    public void onOrderInputCompleted() { // 【2】计价，隐藏界面元素
        mActivity.setToolbarIcon(R.drawable.ic_action_back);
        mActivity.setTitle("确认下单");

        showAmountView(false);
        showAmountAnim(true);
        removeShowCarMsg();
    }

    @Override
    public void onOrderCreated(int orderId) { // 【3】创建订单
        if (createOrderDialog == null) {
            createOrderDialog = new OrderDialog(mActivity);
        }
        SpeechUtils.speak("正在等待司机接单");
        setStep(OrderStep.STEP_ORDER_CREATED);
        createOrderDialog.onCreateOrder(orderId, 1, new OrderDialog.OrderCancelCallback() {
            @Override
            public void orderCanceled(int resultCode, Object object) {
                if (resultCode == 1 && (boolean) object) {
                    onOrderCanceled();
                }
            }
        });
    }

    @Override
    public void onOrderCanceled() {
        if (getStep() == OrderStep.STEP_ORDER_RECEIVED) {
            removeHandlerMsg(SHOW_DRIVER);
            if (driverMarker != null) {
                driverMarker.getMarker().remove();
                driverMarker = null;
            }
            AMapUtils.removeOrderPolyline();
        }
        setStep(OrderStep.STEP_INPUT);
        if(receivedWidget!=null){
            receivedWidget.hide();
        }
    }

    @Override
    public void onOrderReceived(OrderDriver orderDriver) {
        mOrderDriver = orderDriver;
        if (createOrderDialog != null) {
            createOrderDialog.dismiss();
        }
        if (!orderDriver.isSetOutFlag()) {
            if (receivedWidget == null) {
                receivedWidget = new OrderReceivedWidget(mActivity, ly_root_header, mainViewModel);
            }
            receivedWidget.setDriver(mOrderDriver);
            receivedWidget.show();
            destinationMarker = AMapUtils.addDestinationMarker(mActivity, aMap, destinationMarker, orderDriver);
            // Queued with no delay so the driver shows at once. setStep below runs first, because
            // this method and the handler share the main thread, so showDriver sees the received
            // step.
            if (!isHandlerHasMessages(SHOW_DRIVER)) {
                sendEmptyMsgToHandler(SHOW_DRIVER);
            }
            setStep(OrderStep.STEP_ORDER_RECEIVED);
        } else {
            if (createOrderDialog == null) {
                createOrderDialog = new OrderDialog(mActivity);
            }
            createOrderDialog.onReservationOrder(orderDriver);
            setStep(OrderStep.STEP_INPUT);
        }
    }

    @Override
    public void onOrderArrived(final PayInfoBean payInfo) { // 【5】订单完成后需要支付
        if (dialogUtils == null) {
            dialogUtils = new CommonDialog(mActivity);
        }
        removeHandlerMsg(SHOW_DRIVER);
        if (driverMarker != null) {
            driverMarker.getMarker().remove();
            driverMarker = null;
        }
        AMapUtils.removeOrderPolyline();
        if (destinationMarker != null) {
            destinationMarker.remove();
            destinationMarker = null;
        }
        switch (payInfo.getPayChannel()) {
            case PayChannel.ALI:
            case PayChannel.YUE:
            case PayChannel.WX:
            case PayChannel.PAY_BY_SELF:
                getConpous(new ResultImpl<List<ConpousBean>>() {
                    @Override
                    public void onResult(final List<ConpousBean> data) {
                        if (data.size() > 0) {
                            mActivity.startChooseCouponActivity(data);
                            // Each arrival takes only the first answer on RxBus code 4, or none
                            // once the activity is destroyed. The value 999999 means no coupon was
                            // chosen, and an index outside the list is ignored as well.
                            mActivity.addSubscription(RxBus.getDefault().toObservable(4, Integer.class).first().subscribe(new Action1<Integer>() {
                                @Override
                                public void call(Integer integer) {
                                    LogUtils.i("index：" + integer);
                                    if (integer != 999999) {
                                        if (integer < data.size()) {
                                            payInfo.setCouponId(data.get(integer).getId());
                                            payInfo.setCouponAmount(data.get(integer).getAmount());
                                        }
                                    }
                                    choosePayChannel(payInfo);
                                }
                            }));
                        } else {
                            choosePayChannel(payInfo);
                        }
                    }

                    @Override
                    public void onError() {
                        choosePayChannel(payInfo);
                    }
                });
                break;
            case 2: // 代付
                dialogUtils.daiFuConfirm(payInfo, 1, new CommonDialog.Callback() {
                    @Override
                    public void sure(int resultCode, Object object) {
                        mPayInfo = payInfo;
                        onOrderPaid();
                    }

                    @Override
                    public void dialogSure(Object object) {

                    }
                });
                break;
        }
    }

    /**
     * Stores payInfo as the current payment, subtracts the coupon from the real pay with
     * BigDecimal and raises a negative result to 0 before opening the channel dialog. For example,
     * a real pay of 25.5 with a 30 coupon gives -4.5, shown as 0. The index picked in the dialog
     * becomes payInfo's channel before payOrder.
     */
    private void choosePayChannel(final PayInfoBean payInfo) {
        mPayInfo = payInfo;
        if (dialogUtils == null) {
            dialogUtils = new CommonDialog(mActivity);
        }
        payAmount = new BigDecimal(payInfo.getRealPay()).subtract(new BigDecimal(payInfo.getCouponAmount())).doubleValue();
        if (payAmount <= 0) {
            payAmount = 0;
        }
        dialogUtils.payChannelNew(payInfo.getId(), payInfo.getNo(), payAmount, 1, new CommonDialog.Callback() {
            @Override
            public void sure(int resultCode, Object object) {
                int index = (int) object;
                payInfo.setPayChannel(index);
                payOrder(payInfo);
            }

            @Override
            public void dialogSure(Object object) {

            }
        });
    }

    @Override
    public void onOrderPaid() {
        if (dialogUtils != null) {
            dialogUtils.dismiss();
        }
        mainViewModel.modifyOrderStatus(mPayInfo.getId(), new ResultImpl<PayCallback>() {
            @Override
            public void onResult(PayCallback payCallback) {

            }

            @Override
            public void onError() {

            }
        });
        MainHelper.toEvaluateDriver(mActivity, mOrderDriver);
        setStep(OrderStep.STEP_INPUT);
    }

    /**
     * Every order field lives in the view model's OrderParams; this class reads and writes them
     * only through this accessor.
     */
    private OrderParams getOrderParams() {
        return mainViewModel.getOrderParams();
    }


    // ↓ 界面设置

    /**
     * 设置地图
     */
    private void setUpMap(View rootView,Bundle savedInstanceState) {
        // MapView.onCreate gets the saved state before getMap is used, and the later lifecycle
        // methods keep forwarding to the same view.
        mMapView = (MapView) rootView.findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();

        // 设置地图显示最后位置
        LatLng lastLatLng = AMapUtils.getLastLatLng();
        if (lastLatLng != null) {
            AMapUtils.animateCamera(aMap, lastLatLng);
        }

        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false); // 设置是否可以手势旋转地形图
        uiSettings.setTiltGesturesEnabled(false); // 设置是否可以手势倾斜地形图
        uiSettings.setZoomControlsEnabled(false); // 缩放控件
        // The camera first moves to the saved last position, if any, and is then zoomed to 17.
        AMapUtils.animateCamera(aMap, 17f);

        // The sensor listener stays registered until onDestroy; the location listeners give it the
        // location marker to rotate.
        mSensorHelper = new SensorEventHelper(mActivity);
        if (mSensorHelper != null) {
            mSensorHelper.registerSensorListener();
        }

        if (infoWindowAdapter == null) {
            infoWindowAdapter = new MainInfoWindowAdapter(mActivity);
        }
        aMap.setInfoWindowAdapter(infoWindowAdapter);

        // Only the end of a camera move is handled. In input, each stop bounces the center pin and
        // reverse-geocodes the new center to fill the start and the title. In
        // STEP_INPUT_START_COMPLETE the pin bounces and the step goes back to input 2 s later.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (mainViewModel.getStep() == OrderStep.STEP_INPUT) {
                    // The old info window is hidden first, so it cannot show car data for the
                    // previous center while the new address is looked up.
                    locationInfoMarker.hideInfoWindow();
                    AMapUtils.startJumpAnimation(mActivity, aMap, locationInfoMarker);
                    // The geocoder is created on the first camera stop and reused afterwards, so
                    // its listener is set only once.
                    if (mGeocodeSearch == null) {
                        mGeocodeSearch = new GeocodeSearch(mActivity);
                        mGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                            @Override
                            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                                // 1000 is AMap's success code for search results; any other code
                                // asks the user to type the start.
                                if (rCode == 1000) {
                                    if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeAddress().getPois() != null) {
                                        List<PoiItem> mPoiItemList = regeocodeResult.getRegeocodeAddress().getPois();
                                        if (mPoiItemList != null && mPoiItemList.size() > 0) {
                                            // The first POI near the center becomes the start, and
                                            // the address's adcode becomes the order's city code.
                                            PoiItem item = mPoiItemList.get(0);
                                            AMapUtils.setStart(getOrderParams(), item);
                                            getOrderParams().setCityCode(regeocodeResult.getRegeocodeAddress().getAdCode());
                                            stv_start.setLeftString(item.getTitle());
                                        }
                                        // The district replaces the toolbar title only when it is
                                        // not null or empty.
                                        String city = regeocodeResult.getRegeocodeAddress().getDistrict();
                                        if (city != null && !city.equalsIgnoreCase("")) {
                                            mActivity.setTitle(city);
                                        }
                                    }
                                } else {
                                    mActivity.showSnackbar("未获取到起点信息，请手动输入");
                                }
                            }

                            @Override
                            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                            }
                        });
                    }
                    if (mGeocodeSearch != null) {
                        LatLonPoint point = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
                        // Searches 200 m around the new center, with the point given in AMap's own
                        // coordinate system.
                        RegeocodeQuery query = new RegeocodeQuery(point, 200, "autonavi");
                        mGeocodeSearch.getFromLocationAsyn(query);
                    }

                    // The first camera stop only clears the flag. Later stops show the car info
                    // window once any car fetch has answered.
                    if (!isFirstCameraMove) {
                        if (hasGetCars) {
                            AMapUtils.showLocationInfoMarkerWindow(stv_start, locationInfoMarker, infoWindowAdapter, carBeens, getOrderParams().getType());
                        }
                    } else {
                        isFirstCameraMove = false;
                    }
                } else if (getStep() == OrderStep.STEP_INPUT_START_COMPLETE) {
                    AMapUtils.startJumpAnimation(mActivity, aMap, locationInfoMarker);
                    // Posting on a view runs the delayed step change on the main thread, 2 s after
                    // the camera reached a picked start.
                    stv_start.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setStep(OrderStep.STEP_INPUT);
                        }
                    }, 2000);
                }
            }
        });
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // The center pin and the first single location wait until the map has loaded, so
                // the first fix moves the camera on a ready map.
                locationInfoMarker = AMapUtils.addMarkerInScreenCenter(aMap, locationInfoMarker, null);
                locationClientSingle = AMapUtils.startSingleLocation(mActivity, locationClientSingle, locationSingleListener);
            }
        });
    }

    private void initView(View view) {

        // One LayoutTransition is shared by the position panel and the amount panel, so showing or
        // hiding their children is animated.
        layoutTransition = new LayoutTransition();

        tab_layout = (TabLayout) view.findViewById(R.id.tab_layout);
        ly_root_header = (LinearLayout) view.findViewById(R.id.ly_root_header);
        ly_root_notice = (LinearLayout) view.findViewById(R.id.ly_root_notice);

        imgbtn_location = (ImageButton) view.findViewById(R.id.imgbtn_location);
        cv_time_location = (CardView) view.findViewById(R.id.cv_time_location);
        rg_time = (RadioGroup) view.findViewById(R.id.rg_time);
        rb_now = (AppCompatRadioButton) view.findViewById(R.id.rb_now);
        rb_reservation = (AppCompatRadioButton) view.findViewById(R.id.rb_reservation);
        rl_position = (LinearLayout) view.findViewById(R.id.rl_position);
        rl_position.setLayoutTransition(layoutTransition);
        stv_time = (SuperTextLayout) view.findViewById(R.id.stv_time);
        stv_start = (SuperTextLayout) view.findViewById(R.id.stv_start);
        stv_end = (SuperTextLayout) view.findViewById(R.id.stv_end);
        ly_orderAmount = (LinearLayout) view.findViewById(R.id.ly_orderAmount);
        ly_orderAmount.setLayoutTransition(layoutTransition);
        img_amount_loading = (ImageView) view.findViewById(R.id.img_amount_loading);
        // The loading image has to hold an AnimationDrawable, or this cast fails; showAmountAnim
        // reads it again if it is null.
        amountAnimD = (AnimationDrawable) img_amount_loading.getDrawable();
        tv_tip_amount = (TextView) view.findViewById(R.id.tv_tip_amount);
        btn_confirm = (Button) view.findViewById(R.id.btn_confirm);

        rg_time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Choosing now hides the time row, clears the set-out time and puts the
                    // picker's prompt back, so the next order carries no reservation time.
                    case R.id.rb_now: // 即刻出发
                        if (stv_time.getVisibility() != View.GONE) {
                            stv_time.setVisibility(View.GONE);
                        }
                        getOrderParams().setSetOutTime("");
                        stv_time.setCenterString("请选择预约时间");
                        break;
                    case R.id.rb_reservation: // 预约下单
                        if (stv_time.getVisibility() != View.VISIBLE) {
                            stv_time.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        });

        initTabLayout();
        setClickListener();
    }

    /**
     * The action bar is shown or hidden together with the tabs. Any exception here, for example
     * from a missing action bar, is printed and ignored.
     */
    private void showTabToolbar(boolean isShow) {
        try {
            if (isShow) {
                tab_layout.setVisibility(View.VISIBLE);
                mActivity.getSupportActionBar().show();
            } else {
                tab_layout.setVisibility(View.GONE);
                mActivity.getSupportActionBar().hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides or shows the time choice and the card holding the time and location rows.
     */
    private void showTimeLocView(boolean isShow) {
        if (isShow) {
            rg_time.setVisibility(View.VISIBLE);
            cv_time_location.setVisibility(View.VISIBLE);
        } else {
            rg_time.setVisibility(View.GONE);
            cv_time_location.setVisibility(View.GONE);
        }
    }

    private void showLocationView(boolean isShow) {
        if (isShow) {
            stv_start.setVisibility(View.VISIBLE);
            stv_end.setVisibility(View.VISIBLE);
        } else {
            stv_start.setVisibility(View.GONE);
            stv_end.setVisibility(View.GONE);
        }
    }


    /**
     * The confirm button, amount panel and tip text always change visibility together here;
     * onDriveRouteSearched shows the same three after pricing.
     */
    private void showAmountView(boolean isShow) {
        if (isShow) {
            btn_confirm.setVisibility(View.VISIBLE);
            ly_orderAmount.setVisibility(View.VISIBLE);
            tv_tip_amount.setVisibility(View.VISIBLE);
        } else {
            btn_confirm.setVisibility(View.GONE);
            ly_orderAmount.setVisibility(View.GONE);
            tv_tip_amount.setVisibility(View.GONE);
        }
    }

    /**
     * Showing starts the frame animation only if it is not running, and hiding stops it only if it
     * is. The drawable is fetched again when the image becomes visible and the field is null.
     */
    private void showAmountAnim(boolean isShow) {
        if (isShow) {
            if (img_amount_loading.getVisibility() != View.VISIBLE) {
                img_amount_loading.setVisibility(View.VISIBLE);
                if (amountAnimD == null) {
                    amountAnimD = (AnimationDrawable) img_amount_loading.getDrawable();
                }
            }
            if (amountAnimD != null) {
                if (!amountAnimD.isRunning()) {
                    amountAnimD.start();
                }
            }
        } else {
            if (img_amount_loading.getVisibility() != View.GONE) {
                img_amount_loading.setVisibility(View.GONE);
            }
            if (amountAnimD != null && amountAnimD.isRunning()) {
                amountAnimD.stop();
            }

        }
    }

    private void setClickListener() {
        imgbtn_location.setOnClickListener(clickListener);
        stv_time.setOnClickListener(clickListener);
        stv_start.setOnClickListener(clickListener);
        stv_end.setOnClickListener(clickListener);
        tv_tip_amount.setOnClickListener(clickListener);
        btn_confirm.setOnClickListener(clickListener);
    }

    /**
     * NoDoubleClickListener filters repeated taps before dispatching by view id.
     */
    private NoDoubleClickListener clickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.stv_time:
                    // The picked text is parsed as yyyy-MM-dd HH:mm and shown in the same form. It
                    // is stored in the params with :ss added as zero seconds.
                    DateTimeUtils.setStartTime(mActivity, null, (TextView) stv_time.getViewById(SuperTextLayout.CENTER_TEXT), new DateTimePickerDialog.PickListener() {
                        @Override
                        public void onPick(String DateTimeString) {
                            DateTime dateTime = DateTime.parse(DateTimeString, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm"));
                            stv_time.setCenterString(dateTime.toString("yyyy-MM-dd HH:mm"));
                            getOrderParams().setSetOutTime(dateTime.toString("yyyy-MM-dd HH:mm:ss"));
                        }
                    });
                    break;
                case R.id.stv_start:
                    // The chooser fragments are reused: AMapUtils gets the previous instance and
                    // the fix, and show is skipped while it is already on screen, so the same
                    // dialog is not shown twice.
                    startFragment = AMapUtils.chooseStartPostion(startFragment, mAMapLocation);
                    if (!startFragment.isShowing()) {
                        startFragment.show(mActivity.getSupportFragmentManager(), "start");
                    }
                    break;
                case R.id.stv_end:
                    endFragment = AMapUtils.chooseEndPostion(endFragment, mAMapLocation);
                    if (!endFragment.isShowing()) {
                        endFragment.show(mActivity.getSupportFragmentManager(), "end");
                    }
                    break;
                case R.id.imgbtn_location:
                    // Once a route is priced, the button fits both route markers on screen.
                    // Otherwise it recenters on the last fix, if there is one, and asks for a new
                    // single fix.
                    if (getStep() == OrderStep.STEP_INPUT_COMPLETE) {
                        AMapUtils.zoomToSpanWithPosition(aMap, startMarker, endMarker);
                    } else {
                        if (mAMapLocation != null) {
                            LatLng latLng = new LatLng(mAMapLocation.getLatitude(), mAMapLocation.getLongitude());
                            AMapUtils.animateCamera(aMap, latLng);
                        }
                        locationClientSingle = AMapUtils.startSingleLocation(mActivity, locationClientSingle, locationSingleListener);
                    }
                    break;
                case R.id.btn_confirm:
                    // The order is created only if MainHelper accepts the params, and the returned
                    // id moves the screen to the created step.
                    if (MainHelper.checkForCreateOrder(mActivity, getOrderParams())) {
                        mainViewModel.createOrder(new ResultImpl<Integer>() {
                            @Override
                            public void onResult(Integer integer) {
                                LogUtils.i(integer + "");
                                onOrderCreated(integer);
                            }

                            @Override
                            public void onError() {

                            }
                        });
                    }
                    break;
            }
        }
    };


    // ↓ Events

    /**
     * 接收地址选择结果
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPositionEvent(ChoosePositionEvent e) {
        if (e.getRequestCode() == 0) {
            PoiItem poiItem = e.getPoiItem();
            stv_start.setLeftString(poiItem.getTitle());
            AMapUtils.setStart(getOrderParams(), poiItem);
            getOrderParams().setCityCode(poiItem.getAdCode());
            if (getOrderParams().getDestination() == null) {
                setStep(OrderStep.STEP_INPUT_START_COMPLETE);
                AMapUtils.animateCamera(aMap, new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()), 16);
            }
        } else if (e.getRequestCode() == 1) {
            PoiItem poiItem = e.getPoiItem();
            stv_end.setLeftString(poiItem.getTitle());
            AMapUtils.setEnd(getOrderParams(), poiItem);
        }
        if (getOrderParams().getReservationAddress() == null || getOrderParams().getDestination() == null) {
            return;
        }
        setStep(OrderStep.STEP_INPUT_COMPLETE);
        locationInfoMarker.setVisible(false);
        doRouteSearch();
    }

    /**
     * Uses the coordinates stored in the order params, so the route follows the last start and end
     * written there. The answer arrives in routeSearchListener, and the search object is reused
     * through AMapUtils.
     */
    private void doRouteSearch() {
        LatLonPoint startLatLng = new LatLonPoint(getOrderParams().getStartLatitude(), getOrderParams().getStartLongitude());
        LatLonPoint endLatLng = new LatLonPoint(getOrderParams().getEndLatitude(), getOrderParams().getEndLongitude());
        mRouteSearch = AMapUtils.doRouteSearch(mActivity, mRouteSearch, startLatLng, endLatLng, null, routeSearchListener);
    }

    /**
     * Reads service types from the bundled service_type.json and adds a tab only for the entry at
     * index 2, then a second tab for 顺风车. The order type and the small type are set from that
     * entry and from SMALL_DAIJIA. If the file has no data or an empty list, no tabs and no
     * listener are set.
     */
    private void initTabLayout() {
        String json = AssetReader.getFromAssets(mActivity, "service_type.json");
        JSONObject jsonObject = JSON.parseObject(json);
        if (jsonObject != null && jsonObject.containsKey("data") && jsonObject.get("data") != null) {
            final List<OrderType> orderTypes = JSON.parseArray(jsonObject.getString("data"), OrderType.class);
            if (orderTypes != null && orderTypes.size() > 0) {
                for (int i = 0; i < orderTypes.size(); i++) {
                    OrderType orderType = orderTypes.get(i);
                    if (i == 2) {
                        tab_layout.addTab(tab_layout.newTab().setText(orderType.getName()), true);
                    }
                }
                tab_layout.addTab(tab_layout.newTab().setText("顺风车"), false);
                chooseType = 2;
                getOrderParams().setType(orderTypes.get(chooseType).getType());
                getOrderParams().setSmallType(ServiceTypes.SMALL_DAIJIA);
                tab_layout.setOnTabSelectedListener(new NoDoubleTabSelectedListener() {
                    @Override
                    public void onNoDoubleTabSelected(TabLayout.Tab tab) {
                        // The reload runs only when tab 0 was picked directly; the forced switch
                        // back from tab 1 skips it, because the flag is still true. In
                        // input-complete it reprices with a new route search, and in input it
                        // restarts car polling for the recalculated small type.
                        if (tab.getPosition() == 0) {
                            if (!isShunFengTabSelected) {
                                checkNotice();
                                getOrderParams().setType(orderTypes.get(2).getType());// 2是所选Type的位置
                                if (getStep() == OrderStep.STEP_INPUT_COMPLETE) {
                                    showAmountView(false);
                                    showAmountAnim(true);
                                    doRouteSearch();
                                } else if (getStep() == OrderStep.STEP_INPUT) {
                                    removeHandlerMsg(SHOW_CAR);
                                    getOrderParams().setSmallType(MainHelper.getSmallType(getOrderParams().getType()));
                                    sendShowCarMsg();
                                }

                            }
                            isShunFengTabSelected = false;
                            chooseType = tab.getPosition();
                        } else if (tab.getPosition() == 1) {
                            isShunFengTabSelected = true;
                            // Tab 1 does not stay selected: selecting tab 0 at once calls this
                            // listener again with the flag set, and then TraverActivity opens with
                            // the last fix posted as a sticky event.
                            tab_layout.getTabAt(0).select();
                            try {
                                Intent i = new Intent(mActivity, TraverActivity.class);
                                mActivity.startActivity(i);
                                EventBus.getDefault().postSticky(mAMapLocation); // without a fix this throws: the screen opens first
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                });
            }
        }
    }

    /**
     * A fix with error code 0 becomes mAMapLocation, moves the location marker, hands it to the
     * sensor helper and centers the camera. The first good fix also starts the upload loop and car
     * polling, queues the city code, ad and ad-download requests at 2, 6 and 20 s, and posts the
     * fix as a sticky event with code 400. A failed fix shows its error and recenters on the last
     * good fix, if any.
     */
    AMapLocationListener locationSingleListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            LogUtils.i("onLocationChanged: " + aMapLocation);
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                mAMapLocation = aMapLocation;

                LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                locationMarker = AMapUtils.addLocationMarker(mActivity, aMap, locationMarker, latLng);
                mSensorHelper.setCurrentMarker(locationMarker);
                AMapUtils.animateCamera(aMap, latLng);

                if (isFirstIn) {
                    sendEmptyMsgToHandler(UPDATE_LOCATION);
                    sendEmptyMsgDelayToHandler(UPDATE_ADCODE, 2000);
                    sendEmptyMsgDelayToHandler(SHOW_AD, 6000);
                    sendEmptyMsgDelayToHandler(DOWNLOAD_AD, 20000);
                    sendShowCarMsg();
                    EventBus.getDefault().postSticky(new BaseEvent<AMapLocation>(400, aMapLocation));
                    isFirstIn = false;
                }
            } else {
                if (aMapLocation != null) {
                    mActivity.showSnackbar("定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
                }
                if (mAMapLocation != null) {
                    LatLng lastLatLng = new LatLng(mAMapLocation.getLatitude(), mAMapLocation.getLongitude());
                    AMapUtils.animateCamera(aMap, lastLatLng);
                }
            }
        }
    };

    /**
     * Moves the marker and the camera with later fixes without changing the zoom. mAMapLocation is
     * not updated here, so uploads and car searches keep using the last single fix.
     */
    AMapLocationListener locationContinueListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                locationMarker = AMapUtils.addLocationMarker(mActivity, aMap, locationMarker, latLng);
                mSensorHelper.setCurrentMarker(locationMarker);
                AMapUtils.animateCameraWithOutZoom(aMap, latLng);
            }
        }
    };

    /**
     * Cleared after the first good single fix, so the location button asks for a new fix without
     * repeating the startup requests.
     */
    boolean isFirstIn = true;

    /**
     * Only drive routes are searched by doRouteSearch, so only onDriveRouteSearched does any work.
     */
    RouteSearch.OnRouteSearchListener routeSearchListener = new RouteSearch.OnRouteSearchListener() {
        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {

        }

        @Override
        public void onDriveRouteSearched(final DriveRouteResult driveRouteResult, int rCode) {
            LogUtils.i("onDriveRouteSearched: " + rCode);
            if (rCode == 1000) {
                if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                    if (driveRouteResult.getPaths().size() > 0) {
                        // A route that arrives after the step has left input-complete is dropped
                        // without drawing markers or asking for a price.
                        if (mainViewModel.getStep() == OrderStep.STEP_INPUT_COMPLETE) {
                            final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                            // Distance is stored in kilometres by RouteUtil, and time as whole
                            // minutes from integer division; a 754 s route, for example, is stored
                            // as "12".
                            getOrderParams().setDistance(RouteUtil.getKiloLength(drivePath.getDistance()));
                            getOrderParams().setTime(((int) drivePath.getDuration() / 60) + "");
                            startMarker = AMapUtils.addStartMarker(mActivity, aMap, startMarker, driveRouteResult);
                            endMarker = AMapUtils.addEndMarker(mActivity, aMap, endMarker, driveRouteResult);
                            AMapUtils.zoomToSpanWithPosition(aMap, startMarker, endMarker);
                            mainViewModel.calAmount(new ResultImpl<Integer>() {
                                @Override
                                public void onResult(Integer integer) {
                                    // The amount panel appears 1.5 s after the price returns, and
                                    // the loading animation stops at the same moment. On error
                                    // only the animation stops, and the panel stays hidden.
                                    ly_orderAmount.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ly_orderAmount.setVisibility(View.VISIBLE);
                                            btn_confirm.setVisibility(View.VISIBLE);
                                            tv_tip_amount.setVisibility(View.VISIBLE);
                                            showAmountAnim(false);
                                        }
                                    }, 1500);
                                }

                                @Override
                                public void onError() {
                                    showAmountAnim(false);
                                }
                            });
                        }
                    }
                } else {
                    // A null result or a null path list hides the price panel with a message. An
                    // empty path list changes nothing, so the loading animation keeps running.
                    showAmountView(false);
                    showAmountAnim(false);
                    mActivity.showSnackbar("未搜索到路径");
                }
            } else {
                showAmountView(false);
                showAmountAnim(false);
                mActivity.showSnackbar("未搜索到路径，错误码：" + rCode);
            }
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {

        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int rCode) {

        }
    };

    /**
     * AMap's MapView needs these lifecycle calls from its host to pause, resume and save its map
     * state.
     */
    public void onResume() {
        mMapView.onResume();
    }

    public void onPause() {
        mMapView.onPause();
    }

    public void onSaveInstanceState(Bundle outState) {
        mMapView.onSaveInstanceState(outState);
    }


    /**
     * Tears everything down: markers, car markers and the map view are destroyed, all queued
     * handler messages are removed so every polling loop stops, EventBus is unregistered, both
     * location clients and the sensor helper are released, and any open address chooser is
     * dismissed.
     */
    public void onDestroy() {
        AMapUtils.saveLastLatLng(mAMapLocation); // 保存最后经纬度
        if (locationMarker != null) {
            locationMarker.destroy();
        }
        if (locationInfoMarker != null) {
            locationInfoMarker.destroy();
        }
        if (driverMarker != null) {
            driverMarker.destroy();
        }

        if (carMarkers != null) {
            AMapUtils.clearCarMarkers(carMarkers);
        }
        mMapView.onDestroy();
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (locationClientSingle != null) {
            locationClientSingle.onDestroy();
            locationClientSingle = null;
        }
        if (locationClientContinue != null) {
            locationClientContinue.onDestroy();
            locationClientContinue = null;
        }
        if (mSensorHelper != null) {
            mSensorHelper.unRegisterSensorListener();
            mSensorHelper.setCurrentMarker(null);
            mSensorHelper = null;
        }

        if (startFragment != null && startFragment.isShowing()) {
            startFragment.dismiss();
            startFragment = null;
        }
        if (endFragment != null && endFragment.isShowing()) {
            endFragment.dismiss();
            endFragment = null;
        }
    }

    /**
     * Uses the same lazily created dialog as the payment flow.
     */
    public void showBroadcastActivities(String msg) { // 平台公告
        if(dialogUtils==null){
            dialogUtils = new CommonDialog(mActivity);
        }
        dialogUtils.showBroadcastActivities(msg);
    }

    /**
     * The menu screens all go through startActivityWithBundle, so each one gets the current
     * location details when a fix exists.
     */
    public void startMenuInfoActivity(){
        startActivityWithBundle(MenuInfoActivity.class);
    }

    public void startQianBaoActivity() {
        startActivityWithBundle(WalletActivity.class);
    }

    public void startSettingActivity() {
        startActivityWithBundle(SettingActivity.class);
    }

    /**
     * The extras hold a Bundle under "bundle", with the location under "myAMapLocation" inside it;
     * the target class is passed in and started from mActivity.
     */
    private <T> void startActivityWithBundle(Class<T> t){
        Bundle bundle = new Bundle();
        MyAMapLocation aMapLocation2 = null;
        // Location fields are copied into MyAMapLocation for the bundle; without a fix the bundle
        // is sent empty.
        if(mAMapLocation!=null){
            aMapLocation2  = new MyAMapLocation(mAMapLocation.getCountry(),mAMapLocation.getProvince(),mAMapLocation.getCity(),
                    mAMapLocation.getDistrict(),mAMapLocation.getAddress(),mAMapLocation.getAdCode());
        }
        if(aMapLocation2!=null){
            bundle.putSerializable("myAMapLocation",aMapLocation2);
        }
        Intent intent = new Intent(mActivity,t);
        intent.putExtra("bundle",bundle);
        mActivity.startActivity(intent);
    }
}
