package com.quaralix.axcx.main.viewmodel;

import com.amap.api.location.AMapLocation;
import com.quaralix.axcx.bean.ClientBean;
import com.quaralix.axcx.http.api.RetrofitResult;
import com.quaralix.axcx.main.bean.AdBean;
import com.quaralix.axcx.main.bean.CarBean;
import com.quaralix.axcx.main.bean.ConpousBean;
import com.quaralix.axcx.main.bean.DriverLoc;
import com.quaralix.axcx.main.bean.JoinActivityBean;
import com.quaralix.axcx.main.bean.NoticeBean;
import com.quaralix.axcx.main.bean.OrderDriver;
import com.quaralix.axcx.main.bean.PayCallback;
import com.quaralix.axcx.main.bean.ResultImpl;
import com.quaralix.axcx.main.bean.TokenBean;
import com.quaralix.axcx.main.params.OrderParams;

import java.util.List;

/**
 * The operations the main screen uses for client data, location, ads, ordering, payment,
 * activities, login and notices.
 */
public interface MainViewModelImpl {

    OrderParams getOrderParams();

    /**
     * The step is stored here and read back through getStep; this interface gives no meaning to
     * the numbers.
     */
    void setStep(int step);

    int getStep();

    void getClientBean(ResultImpl<ClientBean> result);

    /**
     * 上传获取到的 AdCode
     *
     * @param adCode
     */
    void updateAdCode(String adCode);

    /**
     * 上传位置
     *
     * @param location
     * @param bearing
     */
    void upDateLocation(AMapLocation location, float bearing);

    /**
     * 计算金额
     *
     * @param resultImpl
     */
    void calAmount(ResultImpl<Integer> resultImpl);

    /**
     * 获取创建的订单id
     *
     * @param resultImpl
     */
    void createOrder(ResultImpl<Integer> resultImpl);

    void showAd(String adCode,ResultImpl<List<AdBean>> resultImpl);

    /**
     * 判断是否需要下载广告，如果需要，则执行下载
     *
     * @param adCode
     */
    void downloadAd(String adCode);
    /**
     * 获取车辆位置信息
     *
     * @param centerLat
     * @param centerLon
     * @param resultImpl
     */
    void getCars(double centerLat, double centerLon, ResultImpl<List<CarBean>> resultImpl);
    /**
     * 取消订单
     *
     * @param resultImpl
     */
    void cancelOrder(int order_id, ResultImpl<RetrofitResult> resultImpl);

    /**
     * 获取卡券信息
     *
     * @param resultImpl
     */
    void getConpous(ResultImpl<List<ConpousBean>> resultImpl);

    /**
     * 支付订单
     * @param resultImpl
     */
    void payOrder(int order_id,int payMethod,int couponId,ResultImpl<PayCallback> resultImpl);

    /**
     * 修改订单状态
     *
     * @param resultImpl
     */
    void modifyOrderStatus(int order_id, ResultImpl<PayCallback> resultImpl);

    /**
     * 验证行程
     * @param resultImpl
     */
    void checkInOrder(ResultImpl<OrderDriver> resultImpl);

    /**
     * 获取司机的位置信息
     * @param orderId
     * @param driverLocResultImpl
     */
    void showDriver(int orderId, ResultImpl<DriverLoc> driverLocResultImpl);

    /**
     * 检查 用户是否获得参与活动的权限
     * @param resultImpl
     */
    void checkJoinActivity(ResultImpl<List<JoinActivityBean>> resultImpl);


    /**
     * 用户参与活动
     *
     * @param activity_uid
     */
    void joinActivityAward(String activity_uid);

    /**
     * 登录
     * @param phone
     * @param pwd
     * @param resultImpl
     */
    void login(String phone,String pwd,String registrationId, ResultImpl<RetrofitResult<TokenBean>> resultImpl);

    /**
     * 退出
     * @param resultImpl
     */
    void loginOut(ResultImpl<RetrofitResult> resultImpl);

    /**
     * 检查 公告
     *
     * @param type
     * @param resultImpl
     */
    void checkNotice(int type, ResultImpl<List<NoticeBean>> resultImpl);

    /**
     * 检查 消息
     * @param resultImpl
     */
    void checkMessage(ResultImpl<List<NoticeBean>> resultImpl);
}
