/*
 * Sits between the main activity and MainModel. It holds the order being built in OrderParams, the
 * created order's info and an order step number, and forwards most requests to MainModel
 * unchanged. A few calls do extra work here. The client bean is cached so updateAdCode can later
 * decide whether to upload. Amount and cancel results are broadcast on RxBus under codes 1 and 3.
 * The created order id is parsed and stored. Ad downloads are skipped when the stored last-update
 * stamp matches the new one.
 */
package com.quaralix.axcx.main.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.location.AMapLocation;
import com.quaralix.axcx.bean.ClientBean;
import com.quaralix.axcx.rxbus.RxBus;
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
import com.quaralix.axcx.main.bean.OrderInfoBean;
import com.quaralix.axcx.main.bean.PayCallback;
import com.quaralix.axcx.main.bean.ResultImpl;
import com.quaralix.axcx.main.bean.TokenBean;
import com.quaralix.axcx.main.model.MainModel;
import com.quaralix.axcx.main.params.OrderParams;
import com.quaralix.axcx.main.utils.DownloadUtils;
import com.quaralix.axcx.main.view.MainView;
import com.quaralix.axcx.utils.LogUtils;
import com.google.common.primitives.Ints;

import java.util.List;

public class MainViewModel implements MainViewModelImpl {
    /**
     * Created in the constructor and recreated by getOrderParams if null; callers fill it before
     * calAmount, createOrder and getCars, which all send data from it.
     */
    OrderParams mOrderParams;
    OrderInfoBean mOrderInfoBean;

    /**
     * A plain value that callers set and read through setStep and getStep; nothing in this class
     * interprets it.
     */
    int mOrderStep;

    NewMainActivity mActivity;
    MainModel mainModel;
    /**
     * 用于判断是否，更新adCode
     */
    ClientBean mClientBean;

    public MainViewModel(NewMainActivity activity, MainView mainView) {
        mActivity = activity;
        // MainModel is built from the same activity and view, and every request below goes through
        // this one instance.
        mainModel = new MainModel(activity, mainView);
        mOrderParams = new OrderParams();
    }

    @Override
    public void setStep(int step) {
        mOrderStep = step;
    }

    @Override
    public int getStep() {
        return mOrderStep;
    }

    /**
     * Created on first use; createOrder writes the new order id here, so read it only after
     * createOrder's onResult has fired.
     */
    public OrderInfoBean getmOrderInfo() {
        if (mOrderInfoBean == null) {
            mOrderInfoBean = new OrderInfoBean();
        }
        return mOrderInfoBean;
    }

    @Override
    public OrderParams getOrderParams() {
        if (mOrderParams == null) {
            mOrderParams = new OrderParams();
        }
        return mOrderParams;
    }

    @Override
    public void getClientBean(ResultImpl<ClientBean> result) {
        mainModel.getClientBean(new ResultImpl<RetrofitResult<ClientBean>>() {
            @Override
            public void onResult(RetrofitResult<ClientBean> clientResult) {
                // Cached before it is passed on, because updateAdCode does nothing until this
                // field is set.
                mClientBean = clientResult.getData();
                result.onResult(clientResult.getData());
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void updateAdCode(String adCode) {
        if (mClientBean != null) {
            if(adCode == null){
                return;
            }
            // Uploads only when the client has no company yet, either a Java null or the literal
            // text "null"; e.g. company "null" uploads, company "X" does not.
            if (mClientBean.getCompany() == null || mClientBean.getCompany().equalsIgnoreCase("null")) {
                mainModel.updateAdCode(adCode);
            }
        }

    }

    @Override
    public void upDateLocation(AMapLocation location, float bearing) {
        mainModel.upDateLocation(location, bearing);
    }

    @Override
    public void calAmount(ResultImpl<Integer> resultImpl) {
        mainModel.getAmount(getOrderParams(), new ResultImpl<RetrofitResult<List<OrderAmountBean>>>() {
            @Override
            public void onResult(RetrofitResult<List<OrderAmountBean>> result) {
                // The amount in the params is reset to 0 and the raw result list is posted on
                // RxBus with code 1, while resultImpl gets only the constant 1 as a signal, so
                // subscribers to code 1 read the actual amounts.
                getOrderParams().setAmount(0);
                RxBus.getDefault().post(1, result);
                resultImpl.onResult(1);
            }

            @Override
            public void onError() {
                resultImpl.onError();
            }
        });
    }

    @Override
    public void createOrder(ResultImpl<Integer> resultImpl) {
        mainModel.createOrder(getOrderParams(), new ResultImpl<RetrofitResult>() {
            @Override
            public void onResult(RetrofitResult result) {
                try {
                    // Ints.tryParse returns null for text that is not an integer; unboxing that
                    // into int throws, and the catch below only logs it, so resultImpl gets
                    // neither onResult nor onError. E.g. msg "4521" stores and returns order id
                    // 4521.
                    int orderId = Ints.tryParse(result.getMsg());
                    getmOrderInfo().setOrderId(orderId);
                    resultImpl.onResult(orderId);
                } catch (Exception e) {
                    LogUtils.info(e.toString());
                }
            }

            @Override
            public void onError() {
                resultImpl.onError();
            }
        });
    }

    @Override
    public void showAd(String adCode, ResultImpl<List<AdBean>> resultImpl) {
        // A null adCode returns without calling resultImpl at all.
        if(adCode !=null) {
            mainModel.showAd(adCode, 2, resultImpl);
        }
    }

    @Override
    public void downloadAd(String adCode) {
        if(adCode !=null) {
            mainModel.downloadAd(adCode, 1, new ResultImpl<List<AdBean>>() {
                @Override
                public void onResult(List<AdBean> adBeans) {
                    // Only the first ad's last_update and url are compared and stored, though the
                    // whole list is handed to the downloader.
                    if (adBeans.size() > 0) {
                        //图标版本偏好设置
                        SharedPreferences sp = mActivity.getSharedPreferences("user", Context.MODE_PRIVATE);
                        // A stored stamp equal to the new one, ignoring case, skips the download;
                        // the first run compares against the default "null", so any other stamp
                        // downloads.
                        if (sp.getString("last_update_main", "null").equalsIgnoreCase(adBeans.get(0).getLast_update())) {
                            LogUtils.info("last_update_main.equals");
                        } else {
                            // commit writes synchronously, so the new stamp and url are saved
                            // before the download starts.
                            sp.edit()
                                    .putString("last_update_main", adBeans.get(0).getLast_update())
                                    .putString("url_main", adBeans.get(0).getUrl())
                                    .commit();
                            DownloadUtils.downloadStartAd(adBeans);
                        }
                    }
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    @Override
    public void getCars(double latitude, double longitude, ResultImpl<List<CarBean>> resultImpl) {
        LogUtils.info("111");
        if(getOrderParams() != null){
            LogUtils.info("222");
            // Sends the map center together with the type and small type from the current order
            // params, so set those before asking for nearby cars.
            mainModel.getCars(latitude,longitude,getOrderParams().getType(),getOrderParams().getSmallType(),resultImpl);
        }
    }

    @Override
    public void cancelOrder(int order_id, ResultImpl<RetrofitResult> resultImpl) {
        mainModel.cancelOrder(order_id, new ResultImpl<RetrofitResult>() {
            @Override
            public void onResult(RetrofitResult result) {
                // The server result goes out on RxBus with code 3, so subscribers to that code
                // learn of the cancel.
                RxBus.getDefault().post(3, result);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * From here down, each method forwards its arguments and callback straight to MainModel with
     * no local state change.
     */
    @Override
    public void getConpous(ResultImpl<List<ConpousBean>> resultImpl) {
        mainModel.getCoupous(resultImpl);
    }

    @Override
    public void payOrder(int order_id, int payMethod, int couponId, ResultImpl<PayCallback> resultImpl){
        mainModel.payOrder(order_id,payMethod,couponId,resultImpl);
    }

    @Override
    public void modifyOrderStatus(int order_id, ResultImpl<PayCallback> resultImpl) {
        mainModel.modifyOrderStatus(order_id,resultImpl);
    }

    @Override
    public void checkInOrder(ResultImpl<OrderDriver> resultImpl) {
        mainModel.checkInOrder(resultImpl);
    }

    @Override
    public void showDriver(int orderId, ResultImpl<DriverLoc> driverLocResultImpl) {
        mainModel.showDriver(orderId,driverLocResultImpl);
    }

    @Override
    public void checkJoinActivity(ResultImpl<List<JoinActivityBean>> resultImpl) {
        mainModel.checkJoinActivity(resultImpl);
    }

    @Override
    public void joinActivityAward(String activity_uid) {
        mainModel.joinActivityAward(activity_uid);
    }

    @Override
    public void login(String phone, String pwd, String registrationId, ResultImpl<RetrofitResult<TokenBean>> resultImpl) {
        mainModel.login(phone,pwd,registrationId,resultImpl);
    }

    @Override
    public void loginOut(ResultImpl<RetrofitResult> resultImpl) {
        mainModel.loginOut(resultImpl);
    }

    @Override
    public void checkNotice(int id, ResultImpl<List<NoticeBean>> resultImpl) {
        mainModel.checkNotice(id,resultImpl);
    }

    @Override
    public void checkMessage(ResultImpl<List<NoticeBean>> resultImpl) {
        mainModel.checkMessage(resultImpl);
    }


}
