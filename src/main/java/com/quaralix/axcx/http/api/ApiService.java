/*
 * Declares the app's Retrofit endpoints relative to BASE_URL, each returning an RxJava 1
 * Observable that performs the call when subscribed. Most replies are decoded by fastjson into a
 * RetrofitResult typed with the payload bean, while payOrder and modifyOrderStatus return the raw
 * body text. ServerFactory builds one implementation lazily. Its OkHttp interceptor re-reads token
 * and sercet from the user preferences on every request, so a new login applies without rebuilding
 * the service.
 */
package com.quaralix.axcx.http.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.quaralix.axcx.bean.ClientBean;
import com.quaralix.axcx.main.bean.AdBean;
import com.quaralix.axcx.main.bean.CarBean;
import com.quaralix.axcx.main.bean.ConpousBean;
import com.quaralix.axcx.main.bean.DriverLoc;
import com.quaralix.axcx.main.bean.JoinActivityBean;
import com.quaralix.axcx.main.bean.NoticeBean;
import com.quaralix.axcx.main.bean.OrderAmountBean;
import com.quaralix.axcx.main.bean.OrderDriver;
import com.quaralix.axcx.main.bean.TokenBean;
import com.quaralix.axcx.utils.MyApp;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 首页使用的接口 (Retrofit + RxJava)
 */
public interface ApiService {

    /**
     * Retrofit requires the base address to end with a slash, and each relative path such as
     * api/member is resolved against it.
     */
    String BASE_URL = "http://app.example/";

    /**
     * 客户信息
     */
    @GET("api/member")
    Observable<RetrofitResult<ClientBean>> getClientBean();

    /**
     * 上传城市编码
     */
    @FormUrlEncoded
    @POST("api/updateAdCode")
    Observable<RetrofitResult> updateAdCode(@Field("cityCode") String cityCode);

    /**
     * 上传定位
     */
    @FormUrlEncoded
    @POST("api/upDateLocation")
    Observable<RetrofitResult> upDateLocation(@FieldMap Map<String, String> params);

    /**
     * 广告, type 1 启动页 / 2 首页弹出
     */
    @FormUrlEncoded
    @POST("api/getAd")
    Observable<RetrofitResult<List<AdBean>>> getAd(@Field("cityCode") String cityCode, @Field("type") int type);

    /**
     * 附近车辆
     */
    @FormUrlEncoded
    @POST("api/getCars")
    Observable<RetrofitResult<List<CarBean>>> getCars(@Field("latitude") double latitude, @Field("longitude") double longitude,
                                                      @Field("type") int type, @Field("serviceType") int serviceType);

    /**
     * 预估价格
     */
    @FormUrlEncoded
    @POST("api/getOrderAmount")
    Observable<RetrofitResult<List<OrderAmountBean>>> getOrderAmount(@FieldMap Map<String, String> params);

    /**
     * 创建订单, 订单号在 msg 中
     */
    @FormUrlEncoded
    @POST("api/createOrder")
    Observable<RetrofitResult> createOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/order/cancel")
    Observable<RetrofitResult> cancelOrder(@Field("orderId") int orderId);

    /**
     * 优惠券
     */
    @GET("api/member/conpous")
    Observable<RetrofitResult<List<ConpousBean>>> getConpous();

    /**
     * 支付, 返回原始文本 {status,msg,data}
     */
    @FormUrlEncoded
    @POST("api/payOrder")
    Observable<String> payOrder(@Field("orderId") int orderId, @Field("payType") int payType, @Field("couponId") int couponId);

    /**
     * Declared as String, so ScalarsConverterFactory returns the body unparsed and the caller
     * reads the status itself.
     */
    @FormUrlEncoded
    @POST("api/modifyOrderStatus")
    Observable<String> modifyOrderStatus(@Field("orderId") int orderId);

    /**
     * 进行中的订单
     */
    @GET("api/checkInOrder")
    Observable<RetrofitResult<OrderDriver>> checkInOrder();

    /**
     * 司机位置
     */
    @FormUrlEncoded
    @POST("api/showDriver")
    Observable<RetrofitResult<DriverLoc>> showDriver(@Field("driverId") int driverId);

    /**
     * GET with no parameters; the only per-user data sent are the token and secret headers that
     * the interceptor adds.
     */
    @GET("api/checkJoinActivity")
    Observable<RetrofitResult<List<JoinActivityBean>>> checkJoinActivity();

    /**
     * activityId is a String here, unlike the int ids taken by the order calls.
     */
    @FormUrlEncoded
    @POST("api/joinActivityAward")
    Observable<RetrofitResult> joinActivityAward(@Field("activityId") String activityId);

    /**
     * Like every call, this one carries the stored headers, which are empty strings until
     * something saves a token.
     */
    @FormUrlEncoded
    @POST("api/login")
    Observable<RetrofitResult<TokenBean>> login(@Field("username") String username, @Field("password") String password,
                                                @Field("registrationId") String registrationId);

    @GET("api/loginOut")
    Observable<RetrofitResult> loginOut();

    /**
     * 公告
     */
    @FormUrlEncoded
    @POST("api/checkNotice")
    Observable<RetrofitResult<List<NoticeBean>>> checkNotice(@Field("type") int type);

    /**
     * 消息
     */
    @GET("api/checkMessage")
    Observable<RetrofitResult<List<NoticeBean>>> checkMessage();

    /**
     * As a class nested in an interface it is implicitly public and static, reachable as
     * ApiService.ServerFactory.
     */
    class ServerFactory {

        /**
         * volatile ensures a thread that sees the field non-null also sees the fully built
         * service, which the double-checked locking below relies on.
         */
        private static volatile ApiService dianDianServer;

        /**
         * 单例; 每个请求都带上 SharedPreferences "user" 中保存的 token 与 sercet
         */
        public static ApiService getDianDianServer() {
            // The unlocked check keeps later calls cheap, and the second check inside the lock
            // stops two simultaneous first callers from both building a client.
            if (dianDianServer == null) {
                synchronized (ServerFactory.class) {
                    if (dianDianServer == null) {
                        OkHttpClient client = new OkHttpClient.Builder()
                                .addInterceptor(new Interceptor() {
                                    @Override
                                    public Response intercept(Chain chain) throws IOException {
                                        // Preferences are read on each request rather than cached,
                                        // and header() replaces any existing value with the same
                                        // name instead of adding a second one.
                                        SharedPreferences sp = MyApp.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
                                        Request request = chain.request().newBuilder()
                                                .header("token", sp.getString("token", ""))
                                                .header("secret", sp.getString("sercet", ""))
                                                .build();
                                        return chain.proceed(request);
                                    }
                                })
                                .build();
                        // Scalars is registered before fastjson, and Retrofit uses the first
                        // converter that accepts a type, so String results stay raw text while
                        // bean types go to fastjson.
                        dianDianServer = new Retrofit.Builder()
                                .baseUrl(BASE_URL)
                                .client(client)
                                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                                .addConverterFactory(ScalarsConverterFactory.create())
                                .addConverterFactory(Retrofit2ConverterFactory.create())
                                .build()
                                .create(ApiService.class);
                    }
                }
            }
            return dianDianServer;
        }
    }
}
