/*
 * Wraps each home-screen server call in an RxJava 1 subscription and turns its response into calls
 * on a MainView or on a caller's ResultImpl. Every public method follows the same path. It builds
 * the request from ApiService.ServerFactory.getDianDianServer() and runs it on the IO scheduler.
 * Its events arrive on the Android main thread, and the returned Subscription goes to
 * mainView.addSubscription. Transport errors always go to mainView.onFailure(null), and a "NOAUTH"
 * status always goes to mainView.noAuth(). Every other status is handled per method: forwarded to
 * the ResultImpl, shown with showHttpSnack, or dropped. Apart from the two references given to the
 * constructor, the model keeps no state between requests, so each call stands on its own.
 */
package com.quaralix.axcx.main.model;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.quaralix.axcx.bean.ClientBean;
import com.quaralix.axcx.http.api.ApiService;
import com.quaralix.axcx.http.api.RetrofitResult;
import com.quaralix.axcx.main.NewMainActivity;
import com.quaralix.axcx.main.bean.AdBean;
import com.quaralix.axcx.main.bean.CarBean;
import com.quaralix.axcx.main.bean.ConpousBean;
import com.quaralix.axcx.main.bean.DriverLoc;
import com.quaralix.axcx.main.bean.JoinActivityBean;
import com.quaralix.axcx.main.bean.NoticeBean;
import com.quaralix.axcx.main.bean.OrderAmountBean;
import com.quaralix.axcx.main.bean.OrderDriver;
import com.quaralix.axcx.main.bean.PayCallback;
import com.quaralix.axcx.main.bean.ResultImpl;
import com.quaralix.axcx.main.bean.TokenBean;
import com.quaralix.axcx.main.params.OrderAmountParams;
import com.quaralix.axcx.main.params.OrderParams;
import com.quaralix.axcx.main.params.UpdateLocationParams;
import com.quaralix.axcx.main.view.MainView;
import com.quaralix.axcx.utils.LogUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.List;

/**
 * Holds one activity and view pair for its whole life. Each method sends one request and returns
 * at once; outcomes arrive later, on the main thread, through mainView or the ResultImpl passed
 * in.
 */
public class MainModel {
    /**
     * Activity supplied at construction and kept as given.
     */
    private NewMainActivity mActivity;
    /**
     * Receives the outcomes shared by all requests: onFailure for transport errors, noAuth for a
     * "NOAUTH" status, and showHttpSnack for server messages. It also receives each Subscription
     * through addSubscription.
     */
    private MainView mainView;

    /**
     * Both references are stored as given. The methods call mainView without any null check, so
     * the view must be non-null before the first request.
     */
    public MainModel(NewMainActivity activity, MainView mainView) {
        this.mActivity = activity;
        this.mainView = mainView;
    }

    /**
     * 首页信息刷新
     */
    public void getClientBean(final ResultImpl<RetrofitResult<ClientBean>> result) {
        // Unlike most methods here, this one hands the whole RetrofitResult to the callback, so
        // the caller reads status and data itself. subscribeOn(Schedulers.io()) decides where the
        // request runs wherever it sits in the chain. observeOn(AndroidSchedulers.mainThread())
        // moves the callbacks below onto the main thread.
        Subscription subscription = ApiService.ServerFactory.getDianDianServer()
                .getClientBean()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<RetrofitResult<ClientBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Request failures end here and reach only the view. result is not called on
                    // this path, so a caller waiting on it gets no answer.
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.info("onError: " + e);
                        // Every onError in this model passes null to onFailure, so the view never
                        // receives error details from these requests.
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(RetrofitResult<ClientBean> clientBeanRetrofitResult) {
                        LogUtils.info("onNext: " + clientBeanRetrofitResult);
                        // A null response is ignored without any callback.
                        if (clientBeanRetrofitResult != null ) {
                            // equalsIgnoreCase treats "ok" and "OK" alike. A status of "OK" with
                            // null data delivers nothing. Any status other than "OK" or "NOAUTH"
                            // is dropped silently, with no snack, unlike updateAdCode.
                            if(clientBeanRetrofitResult.getStatus().equalsIgnoreCase("OK")) {
                                if(clientBeanRetrofitResult.getData() != null){
                                    // Passing the wrapper keeps status and message available to
                                    // the caller as well as the ClientBean data.
                                    result.onResult(clientBeanRetrofitResult);
                                }
                            } else if(clientBeanRetrofitResult.getStatus().equalsIgnoreCase("NOAUTH")){
                                /**
                                 * 其他地方登录
                                 */
                                mainView.noAuth();
                            }
                        }
                    }
                });
        // The Subscription reaches the view as soon as subscribe returns, while the request may
        // still be running on the IO thread.
        mainView.addSubscription(subscription);
    }

    public void updateAdCode(String adCode){
        // Sends the area code and reports only problems. "OK" does nothing, "NOAUTH" calls noAuth,
        // and any other status shows the server message. No callback is taken, so the caller
        // cannot learn of success.
        Subscription subscription = ApiService.ServerFactory.getDianDianServer()
                .updateAdCode(adCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<RetrofitResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.info("onError: " + e);
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(RetrofitResult retrofitResult) {
                        LogUtils.info("onNext: " + retrofitResult);
                        if (retrofitResult != null) {
                            // Trace: a response with status "FAIL" and message m fails the "OK"
                            // test, fails the "NOAUTH" test, and ends with m shown in a snack.
                            if(!retrofitResult.getStatus().equalsIgnoreCase("OK")) {
                                if(retrofitResult.getStatus().equalsIgnoreCase("NOAUTH")){
                                    /**
                                     * 其他地方登录
                                     */
                                    mainView.noAuth();
                                } else {
                                    mainView.showHttpSnack(retrofitResult.getMsg());
                                }
                            }
                        }
                    }
                });

        mainView.addSubscription(subscription);
    }

    public void upDateLocation(AMapLocation location,float bearing) {
        // The upload takes longitude, latitude, speed, location type and accuracy from the AMap
        // fix. bearing comes from the argument. The timestamp is the device clock in milliseconds
        // at call time, not a value read from the fix. location must be non-null, since its
        // getters run before any request is made.
        final UpdateLocationParams upLocationParams = new UpdateLocationParams(location.getLongitude(),
                location.getLatitude(),
                location.getSpeed(),
                bearing,
                System.currentTimeMillis(),
                location.getLocationType(),
                location.getAccuracy());
        // getMapParams() is evaluated eagerly on the calling thread while the chain is built; only
        // the network call itself moves to the IO scheduler.
        Subscription subscription = ApiService.ServerFactory.getDianDianServer()
                .upDateLocation(upLocationParams.getMapParams())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<RetrofitResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.info("onError: " + e);
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(RetrofitResult retrofitResult) {
                        // Unlike updateAdCode, the response is not logged. A null response does
                        // nothing, "OK" does nothing, and other statuses go to noAuth or the
                        // snack.
                        if (retrofitResult != null) {
                            if(!retrofitResult.getStatus().equalsIgnoreCase("OK")) {
                                if(retrofitResult.getStatus().equalsIgnoreCase("NOAUTH")){
                                    /**
                                     * 其他地方登录
                                     */
                                    mainView.noAuth();
                                }else {
                                    mainView.showHttpSnack(retrofitResult.getMsg());
                                }
                            }
                        }
                    }
                });
        mainView.addSubscription(subscription);
    }

    /**
     * 显示广告
     * @param adCode
     * @param type
     * @param result
     */
    public void showAd(String adCode, int type, final ResultImpl<List<AdBean>> result){
        // Fetches ads for the given area code and type, both sent as given.
        Subscription subscription = ApiService.ServerFactory.getDianDianServer()
                .getAd(adCode,type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<RetrofitResult<List<AdBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.info("onError: " + e);
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(RetrofitResult<List<AdBean>> retrofitResult) {
                        LogUtils.info("onNext: " + retrofitResult);
                        if (retrofitResult != null) {
                            if(retrofitResult.getStatus().equalsIgnoreCase("OK")){
                                // result may be null here; the list is then fetched but not
                                // delivered. Only the list is passed on, not the wrapper, and an
                                // empty list still counts as data.
                                if(retrofitResult.getData() != null && result != null){
                                    result.onResult(retrofitResult.getData());
                                }
                            } else if(retrofitResult.getStatus().equalsIgnoreCase("NOAUTH")){
                                /**
                                 * 其他地方登录
                                 */
                                mainView.noAuth();
                            }else {
                                // Statuses other than "OK" and "NOAUTH" show the server's getMsg()
                                // text, and the callback is not told.
                                mainView.showHttpSnack(retrofitResult.getMsg());
                            }
                        }
                    }
                });
        mainView.addSubscription(subscription);
    }

    /**
     * 下载广告图片
     * @param adCode
     * @param type
     * @param result
     */
    public void downloadAd(String adCode, int type, final ResultImpl<List<AdBean>> result){
        // Sends the same getAd(adCode, type) request as showAd. The two differ only in that result
        // is called here without a null check, so the caller must pass one.
        Subscription subscription = ApiService.ServerFactory.getDianDianServer()
                .getAd(adCode,type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<RetrofitResult<List<AdBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.info("onError: " + e);
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(RetrofitResult<List<AdBean>> retrofitResult) {
                        LogUtils.info("onNext: " + retrofitResult);
                        if (retrofitResult != null) {
                            if(retrofitResult.getStatus().equalsIgnoreCase("OK")) {
                                if (retrofitResult.getData() != null) {
                                    // Delivers the list as is; an empty list reaches the callback
                                    // like any other.
                                    result.onResult(retrofitResult.getData());
                                }
                            }else if(retrofitResult.getStatus().equalsIgnoreCase("NOAUTH")){
                                /**
                                 * 其他地方登录
                                 */
                                mainView.noAuth();
                            } else {
                                mainView.showHttpSnack(retrofitResult.getMsg());
                            }
                        }
                    }
                });
        mainView.addSubscription(subscription);
    }

    /**
     * 显示周围的车
     * @param lat
     * @param lon
     * @param type
     * @param smallType
     * @param result
     */
    public void getCars(double lat, double lon, int type, int smallType, final ResultImpl<List<CarBean>> result){
        // type and smallType are sent as given. result.onError() is the fallback for every path that
        // does not deliver data.
        Subscription subscription = ApiService.ServerFactory.getDianDianServer()
                .getCars(lat,lon,type,smallType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<RetrofitResult<List<CarBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors reach only the view here; result.onError() is not
                        // called on this path.
                        LogUtils.info("getCars\uff1aonError: " + e);
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(RetrofitResult<List<CarBean>> retrofitResult) {
                        if (retrofitResult != null) {
                            // Traces: "OK" with a list returns right after onResult. "OK" with
                            // null data, "NOAUTH", any other status, and a null response all fall
                            // through to the onError below. A "NOAUTH" status therefore triggers
                            // both noAuth and result.onError().
                            if(retrofitResult.getStatus().equalsIgnoreCase("OK")) {
                                if(retrofitResult.getData() != null){
                                    result.onResult(retrofitResult.getData());
                                    // This return is what keeps a delivered list from also
                                    // reaching result.onError().
                                    return;
                                }
                            }else if(retrofitResult.getStatus().equalsIgnoreCase("NOAUTH")){
                                /**
                                 * 其他地方登录
                                 */
                                mainView.noAuth();
                            } else {
                                // The snack shows the server message before the fallback below
                                // runs.
                                mainView.showHttpSnack(retrofitResult.getMsg());
                            }
                        }
                        // Runs on the main thread after any view call above, so noAuth or the
                        // snack has already happened when the caller's failure path starts.
                        result.onError();
                    }
                });
        mainView.addSubscription(subscription);
    }

    /**
     * 获取价格
     * @param params
     * @param result
     */
    public void getAmount(OrderParams params, final ResultImpl<RetrofitResult<List<OrderAmountBean>>> result) {
        // Builds the price request from OrderParams. Set-out time, city code and time pass through
        // unchanged. type and distance become strings by concatenation with "", so a value of 2
        // becomes "2". params must be non-null, since its getters run before any request.
        OrderAmountParams orderAmountParams = new OrderAmountParams(params.getSetOutTime(),
                params.getType()+"",params.getCityCode(),
                params.getDistance()+"",params.getTime());
        // Logs the whole OrderParams through its toString before sending.
        LogUtils.info("getAmount: "+params.toString());
        Subscription subscription = ApiService.ServerFactory.getDianDianServer()
                .getOrderAmount(orderAmountParams.getMapParams())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<RetrofitResult<List<OrderAmountBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // As elsewhere, a transport error reaches only the view; result.onError()
                        // is not called from here.
                        LogUtils.info("onError:getAmount " + e);
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(RetrofitResult<List<OrderAmountBean>> listRetrofitResult) {
                        LogUtils.info("onNext:getAmount " + listRetrofitResult);
                        if(listRetrofitResult != null){
                            // Traces: "OK" with data hands the whole wrapper to onResult and
                            // returns. "OK" with null data, "NOAUTH" and any other status reach
                            // result.onError() at the end of this block. A null response gets no
                            // callback, because that call sits inside the null check.
                            if(listRetrofitResult.getStatus().equalsIgnoreCase("OK")) {
                                if(listRetrofitResult.getData() != null){
                                    result.onResult(listRetrofitResult);
                                    return;
                                }
                            }else if(listRetrofitResult.getStatus().equalsIgnoreCase("NOAUTH")) {
                                /**
                                 * 其他地方登录
                                 */
                                mainView.noAuth();
                            } else {
                                mainView.showHttpSnack(listRetrofitResult.getMsg());
                            }
                            // Runs after noAuth or the snack, so the view is updated before the
                            // caller's failure path.
                            result.onError();
                        }
                    }
                });
        mainView.addSubscription(subscription);
    }

    /**
     * 创建订单，呼叫
     * @param params
     * @param result
     */
    public void createOrder(OrderParams params, final ResultImpl<RetrofitResult> result) {
        // The order map is logged before sending; getMapParams() is then called again to build the
        // request itself.
        LogUtils.info(params.getMapParams().toString());
        Subscription subscription = ApiService.ServerFactory.getDianDianServer()
                .createOrder(params.getMapParams())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<RetrofitResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.info(e.toString());
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(RetrofitResult listRetrofitResult) {
                        LogUtils.info("onNext:createOrder " + listRetrofitResult);
                        if(listRetrofitResult != null){
                            // On "OK" the whole wrapper goes to result, even when its data is
                            // null. "NOAUTH" and every other status stop at the view. The caller
                            // therefore hears only of successes.
                            if(listRetrofitResult.getStatus().equalsIgnoreCase("OK")){
                                result.onResult(listRetrofitResult);
                            }else if(listRetrofitResult.getStatus().equalsIgnoreCase("NOAUTH")){
                                /**
                                 * 其他地方登录
                                 */
                                mainView.noAuth();
                            } else {
                                mainView.showHttpSnack(listRetrofitResult.getMsg());
                            }
                        }
                    }
                });
        mainView.addSubscription(subscription);
    }

    /**
     * 取消订单
     * @param orderId
     * @param result
     */
    public void cancelOrder(int orderId,final ResultImpl<RetrofitResult> result) {
        // orderId is sent as given. Reporting matches createOrder: only an "OK" status reaches
        // result, and other statuses go to noAuth or the snack.
        Subscription subscription = ApiService.ServerFactory.getDianDianServer()
                .cancelOrder(orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<RetrofitResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.info(e.toString());
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(RetrofitResult listRetrofitResult) {
                        LogUtils.info("onNext:cancelOrder " + listRetrofitResult);
                        if(listRetrofitResult != null){
                            if(listRetrofitResult.getStatus().equalsIgnoreCase("OK")){
                                result.onResult(listRetrofitResult);
                            }else if(listRetrofitResult.getStatus().equalsIgnoreCase("NOAUTH")){
                                /**
                                 * 其他地方登录
                                 */
                                mainView.noAuth();
                            } else {
                                mainView.showHttpSnack(listRetrofitResult.getMsg());
                            }
                        }
                    }
                });
        mainView.addSubscription(subscription);
    }

    /**
     * 获取优惠券
     * @param result
     */
    public void getCoupous(final ResultImpl<List<ConpousBean>> result) {
        // Fetches the coupon list. The caller gets exactly one of onResult or onError for each
        // response or error. Transport errors call result.onError() in addition to onFailure, and
        // every non-delivering path in onNext also ends at result.onError().
        Subscription subscription = ApiService.ServerFactory.getDianDianServer()
                .getConpous()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<RetrofitResult<List<ConpousBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.info(e.toString());
                        mainView.onFailure(null);
                        result.onError();
                    }

                    @Override
                    public void onNext(RetrofitResult<List<ConpousBean>> listRetrofitResult) {
                        LogUtils.info("onNext:getCoupous " + listRetrofitResult);
                        if(listRetrofitResult != null){
                            if(listRetrofitResult.getStatus().equalsIgnoreCase("OK")){
                                if(listRetrofitResult.getData() != null){
                                    result.onResult(listRetrofitResult.getData());
                                    // The return keeps a delivered list from also reaching
                                    // result.onError() below.
                                    return;
                                }
                            }else if(listRetrofitResult.getStatus().equalsIgnoreCase("NOAUTH")){
                                /**
                                 * 其他地方登录
                                 */
                                mainView.noAuth();
                            }else {
                                mainView.showHttpSnack(listRetrofitResult.getMsg());
                            }
                        }
                        // Trace: a null response, "OK" with null data, "NOAUTH" after noAuth, and
                        // any other status after the snack all end here.
                        result.onError();
                    }
                });
        mainView.addSubscription(subscription);
    }

    public void payOrder(int orderId,int type,int couponpayflag,final ResultImpl<PayCallback> result) {
        // orderId, type and couponpayflag are sent as given. This service returns the raw body as
        // a String, which is parsed here with fastjson instead of arriving as a typed
        // RetrofitResult.
        Subscription subscription = ApiService.ServerFactory.getDianDianServer().payOrder(orderId,type,couponpayflag)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.info("onNext:payOrder: " + e.toString());
                        // Both the view and result hear of transport errors here, unlike in
                        // modifyOrderStatus.
                        mainView.onFailure(null);
                        result.onError();
                    }

                    @Override
                    public void onNext(String listRetrofitResult) {
                        // The parse runs on the main thread because it comes after observeOn. If
                        // parsing throws inside onNext, RxJava 1's subscriber wrapper routes the
                        // exception to onError above.
                        PayCallback payCallback = JSON.parseObject(listRetrofitResult, PayCallback.class);
                        LogUtils.info("onNext:payOrder: " + payCallback);
                        if(payCallback != null){
                            // Every status other than "NOAUTH" is passed on, failures included, so
                            // the caller must read getStatus() itself. Trace: "OK" goes to
                            // onResult, "NOAUTH" runs only noAuth, and a null parse result goes to
                            // onError.
                            if(payCallback.getStatus().equalsIgnoreCase("NOAUTH")){
                                /**
                                 * 其他地方登录
                                 */
                                mainView.noAuth();
                            } else {
                                result.onResult(payCallback);
                            }
                        }else {
                            result.onError();
                        }
                    }
                });
        mainView.addSubscription(subscription);
    }

    public void modifyOrderStatus(int orderId,final ResultImpl<PayCallback> result) {
        // Uses the same raw-String flow as payOrder for one orderId. A transport error reaches
        // only the view; result.onError() runs only when parsing yields null.
        Subscription subscription = ApiService.ServerFactory.getDianDianServer()
                .modifyOrderStatus(orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.info(e.toString());
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(String listRetrofitResult) {
                        PayCallback payCallback = JSON.parseObject(listRetrofitResult, PayCallback.class);
                        // Logs the raw body rather than the parsed object, unlike payOrder.
                        LogUtils.info("onNext:modifyOrderStatus: " + listRetrofitResult);
                        if(payCallback != null ){
                            if(payCallback.getStatus().equalsIgnoreCase("NOAUTH")){
                                /**
                                 * 其他地方登录
                                 */
                                mainView.noAuth();
                            } else {
                                // Any parsed status other than "NOAUTH" reaches result, so status
                                // checks belong to the caller.
                                result.onResult(payCallback);
                            }
                        }else {
                            result.onError();
                        }
                    }
                });
        mainView.addSubscription(subscription);
    }

    /**
     * 消费者检测订单
     */
    public void checkInOrder(final ResultImpl<OrderDriver> result) {
        // Only the OrderDriver data is passed on. "OK" with null data, a null response, and
        // statuses other than "OK" or "NOAUTH" produce no callback and no snack. A caller must not
        // rely on hearing back.
        Subscription subscription = ApiService.ServerFactory.getDianDianServer()
                .checkInOrder()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<RetrofitResult<OrderDriver>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.info(e.toString());
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(RetrofitResult<OrderDriver> listRetrofitResult) {
                        LogUtils.info("onNext:checkInOrder " + listRetrofitResult);
                        if (listRetrofitResult != null ) {
                            if(listRetrofitResult.getStatus().equalsIgnoreCase("OK")) {
                                if(listRetrofitResult.getData() != null){
                                    result.onResult(listRetrofitResult.getData());
                                }
                            } else if(listRetrofitResult.getStatus().equalsIgnoreCase("NOAUTH")){
                                /**
                                 * 其他地方登录
                                 */
                                mainView.noAuth();
                            }
                        }
                    }
                });
        mainView.addSubscription(subscription);
    }

    /**
     * 显示车辆位置信息
     */
    public void showDriver(int orderId, final ResultImpl<DriverLoc> result) {
        // Requests the driver location for orderId. Only DriverLoc data reaches result. Failure
        // statuses show a snack but never reach the callback.
        Subscription subscription = ApiService.ServerFactory.getDianDianServer()
                .showDriver(orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<RetrofitResult<DriverLoc>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.info(e.toString());
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(RetrofitResult<DriverLoc> listRetrofitResult) {
                        LogUtils.info("onNext:showDriver " + listRetrofitResult);
                        if (listRetrofitResult != null) {
                            if(listRetrofitResult.getStatus().equalsIgnoreCase("OK")){
                                if(listRetrofitResult.getData() != null){
                                    // Fires only for "OK" with non-null data; the wrapper's status
                                    // and message are not passed along.
                                    result.onResult(listRetrofitResult.getData());
                                }
                            } else if(listRetrofitResult.getStatus().equalsIgnoreCase("NOAUTH")){
                                /**
                                 * 其他地方登录
                                 */
                                mainView.noAuth();
                            }else {
                                mainView.showHttpSnack(listRetrofitResult.getMsg());
                            }
                        }
                    }
                });

        mainView.addSubscription(subscription);
    }

    /**
     * 检测是否有参加活动
     * @param result
     */
    public void checkJoinActivity(final ResultImpl<List<JoinActivityBean>> result) {
        // Only a non-null list under "OK" reaches result. Statuses other than "OK" and "NOAUTH"
        // are dropped without a snack.
        Subscription subscription = ApiService.ServerFactory.getDianDianServer()
                .checkJoinActivity()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<RetrofitResult<List<JoinActivityBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.info(e.toString());
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(RetrofitResult<List<JoinActivityBean>> listRetrofitResult) {
                        LogUtils.info("onNext:checkJoinActivity " + listRetrofitResult);
                        if (listRetrofitResult != null ) {
                            if(listRetrofitResult.getStatus().equalsIgnoreCase("OK")) {
                                if(listRetrofitResult.getData() != null){
                                    result.onResult(listRetrofitResult.getData());
                                }
                            } else if(listRetrofitResult.getStatus().equalsIgnoreCase("NOAUTH")){
                                /**
                                 * 其他地方登录
                                 */
                                mainView.noAuth();
                            }
                        }
                    }
                });
        mainView.addSubscription(subscription);
    }

    /**
     * 获取领取结果
     * @param code
     */
    public void joinActivityAward(String code) {
        // Sends code and reports only through the view. Every status other than "NOAUTH", "OK"
        // included, shows getMsg() in a snack, so the server's message is the whole outcome.
        // Trace: "OK" with message m shows m, and "ERROR" with message m also shows m.
        Subscription subscription = ApiService.ServerFactory.getDianDianServer()
                .joinActivityAward(code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<RetrofitResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.info(e.toString());
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(RetrofitResult listRetrofitResult) {
                        LogUtils.info("onNext:joinActivityAward " + listRetrofitResult);
                        if (listRetrofitResult != null ) {
                            if(listRetrofitResult.getStatus().equalsIgnoreCase("NOAUTH")){
                                /**
                                 * 其他地方登录
                                 */
                                mainView.noAuth();
                            }else {
                                mainView.showHttpSnack(listRetrofitResult.getMsg());
                            }
                        }
                    }
                });
        mainView.addSubscription(subscription);
    }

    /**
     * 登录
     */
    public void login(String mobilePhone, String password, String registrationId, final ResultImpl<RetrofitResult<TokenBean>> result){
        // Starts as null so the variable is definitely assigned when it is used after the try
        // block, even if that block fails before subscribe returns.
        Subscription subscription = null;
        try {
            // mobilePhone, password and registrationId are sent as given.
            subscription = ApiService.ServerFactory.getDianDianServer()
                    .login(mobilePhone, password, registrationId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<RetrofitResult<TokenBean>>() {
                        // The request emits a single response, handled in onNext. Completion
                        // needs no action.
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.info(e.toString());
                            mainView.onFailure(null);
                            // Both the view and result hear of transport errors, so a login screen
                            // can leave its waiting state.
                            result.onError();
                        }

                        @Override
                        public void onNext(RetrofitResult<TokenBean> tokenBeanRetrofitResult) {
                            LogUtils.info("onNext:login " + tokenBeanRetrofitResult);
                            if(tokenBeanRetrofitResult != null) {
                                // Any status other than "NOAUTH", failures included, goes to
                                // result with its TokenBean wrapper, so the caller decides from
                                // getStatus() whether login worked. A null response goes to
                                // result.onError().
                                if (tokenBeanRetrofitResult.getStatus().equalsIgnoreCase("NOAUTH")) {
                                    /**
                                     * 其他地方登录
                                     */
                                    mainView.noAuth();
                                } else {
                                    result.onResult(tokenBeanRetrofitResult);
                                }
                            } else {
                                result.onError();
                            }
                        }
                    });
        } catch (Exception e) {
            // Catches exceptions thrown while building the chain or subscribing; they are printed
            // and not rethrown. Errors from the request itself arrive later in onError instead.
            e.printStackTrace();
        }
        // Reached both after a normal subscribe and after the catch; in the second case
        // subscription still holds null.
        mainView.addSubscription(subscription);
    }

    /**
     * 退出登录
     * @param result
     */
    public void loginOut(final ResultImpl<RetrofitResult> result) {
        // Any response other than "NOAUTH" goes to result unchecked. A transport error or a null
        // response produces no callback.
        Subscription subscription = ApiService.ServerFactory.getDianDianServer()
                .loginOut()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<RetrofitResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.info(e.toString());
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(RetrofitResult loginOutRetrofitResult) {
                        LogUtils.info("onNext:loginOut " + loginOutRetrofitResult);
                        if (loginOutRetrofitResult != null) {
                            if(loginOutRetrofitResult.getStatus().equalsIgnoreCase("NOAUTH")){
                                /**
                                 * 其他地方登录
                                 */
                                mainView.noAuth();
                            }else {
                                result.onResult(loginOutRetrofitResult);
                            }
                        }
                    }
                });
        mainView.addSubscription(subscription);
    }

    /**
     * 公告
     */
    public void checkNotice(int type,final ResultImpl<List<NoticeBean>> result) {
        // type is sent as given. Only a non-null list under "OK" reaches result. Statuses other
        // than "OK" and "NOAUTH" are dropped without a snack.
        Subscription subscription = ApiService.ServerFactory.getDianDianServer()
                .checkNotice(type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<RetrofitResult<List<NoticeBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.info(e.toString());
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(RetrofitResult<List<NoticeBean>> listRetrofitResult) {
                        LogUtils.info("onNext:checkNotice " + listRetrofitResult);
                        if (listRetrofitResult != null ) {
                            if(listRetrofitResult.getStatus().equalsIgnoreCase("OK")){
                                if(listRetrofitResult.getData() != null){
                                    result.onResult(listRetrofitResult.getData());
                                }
                            } else if(listRetrofitResult.getStatus().equalsIgnoreCase("NOAUTH")){
                                /**
                                 * 其他地方登录
                                 */
                                mainView.noAuth();
                            }
                        }
                    }
                });
        mainView.addSubscription(subscription);
    }

    /**
     * 跑马灯
     */
    public void checkMessage(final ResultImpl<List<NoticeBean>> result) {
        // Handling matches checkNotice, but the request takes no type argument; both deliver
        // NoticeBean lists.
        Subscription subscription = ApiService.ServerFactory.getDianDianServer()
                .checkMessage()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<RetrofitResult<List<NoticeBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.info(e.toString());
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(RetrofitResult<List<NoticeBean>> listRetrofitResult) {
                        LogUtils.info("onNext:checkMessage " + listRetrofitResult);
                        if (listRetrofitResult != null) {
                            if(listRetrofitResult.getStatus().equalsIgnoreCase("OK")){
                                if(listRetrofitResult.getData() != null){
                                    // An empty list still counts as data and is delivered; only
                                    // null data is skipped.
                                    result.onResult(listRetrofitResult.getData());
                                }
                            } else if(listRetrofitResult.getStatus().equalsIgnoreCase("NOAUTH")){
                                /**
                                 * 其他地方登录
                                 */
                                mainView.noAuth();
                            }
                        }
                    }
                });
        // Like every method here, this returns before the response arrives; results come only
        // through the callbacks above.
        mainView.addSubscription(subscription);
    }

}
