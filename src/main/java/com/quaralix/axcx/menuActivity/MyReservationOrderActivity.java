/*
 * Lists the member's reserved orders. Tapping one offers the reservation dialog: starting the trip
 * sends the order id to the server and reloads the list, and contacting dials the driver's phone
 * once a driver has taken the order. Pulling the list down loads it again.
 */
package com.quaralix.axcx.menuActivity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.activity.MBaseActivity;
import com.quaralix.axcx.base.adapter.BaseListAdapter;
import com.quaralix.axcx.dialog.CommonDialog;
import com.quaralix.axcx.http.ApiClient;
import com.quaralix.axcx.http.ApiRequestHelper;
import com.quaralix.axcx.http.TextResponseHandler;
import com.quaralix.axcx.http.api.RetrofitResult;
import com.quaralix.axcx.listener.LoginCallback;
import com.quaralix.axcx.menuActivity.adapter.ReservationOrderAdapter;
import com.quaralix.axcx.menuActivity.historyorder.HistoryOrderBean;
import com.quaralix.axcx.utils.JsonUtils;
import com.quaralix.axcx.utils.LogUtils;
import com.quaralix.axcx.utils.PermissionUtils;
import com.quaralix.axcx.utils.SnackbarUtils;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * 预约订单
 */
public class MyReservationOrderActivity extends MBaseActivity {

    RecyclerView orderList;
    TextView emptyText;
    ReservationOrderAdapter adapter;
    ApiRequestHelper apiHelper;
    /**
     * Created once in onActivityStart and reused for every tapped order.
     */
    CommonDialog handleDialog;

    @Override
    public View addTitleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @NonNull
    @Override
    public View addCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_my_reservation_order, null);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        orderList = (RecyclerView) view.findViewById(R.id.rv_reservation_order);
        emptyText = (TextView) view.findViewById(R.id.tv_empty);
        orderList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReservationOrderAdapter();
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<HistoryOrderBean>() {
            @Override
            public void onItemClick(View view, int position, final HistoryOrderBean bean) {
                // "1" starts the trip and "2" contacts the driver.
                handleDialog.handleReservationOrder(0, new CommonDialog.Callback() {
                    // This screen acts only on the choice passed to sure; dialogSure is left
                    // empty.
                    @Override
                    public void dialogSure(Object o) {

                    }

                    @Override
                    public void sure(int requestCode, Object obj) {
                        // Equality is tested against the string constants, so null or any other
                        // value does nothing.
                        if ("1".equals(obj)) {
                            startOrder(bean);
                        } else if ("2".equals(obj)) {
                            contactDriver(bean);
                        }
                    }
                });
            }
        });
        orderList.setAdapter(adapter);
    }

    @Override
    public void onActivityStart() {
        setTitle("预约订单");
        // showProgress is used around loading the list.
        setProgressType(3);
        apiHelper = new ApiRequestHelper(this);
        // The dialog must exist before the first tap, because the item listener calls it directly.
        handleDialog = new CommonDialog(this);
        loadOrders();
    }

    @Override
    public void onReconnection() {
        super.onReconnection();
        loadOrders();
    }

    private void loadOrders() {
        showProgress(true);
        ApiClient.get("http://api.example/api/order/reservation", new TextResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                LogUtils.i(responseString);
                MyReservationOrderActivity.this.onFailure(statusCode, responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                LogUtils.i(responseString);
                showProgress(false);
                // The reply is parsed into a status, a message and a list of orders.
                RetrofitResult<List<HistoryOrderBean>> result = JsonUtils.getHttpListResult(responseString, HistoryOrderBean.class);
                // A null result means the reply could not be parsed; it is reported with a fixed
                // connection message.
                if (result == null) {
                    responseFailure("连接服务器失败！");
                } else if (result.getStatus().equalsIgnoreCase("OK")) {
                    List<HistoryOrderBean> orders = result.getData();
                    adapter.setData(orders);
                    // An empty or null order list shows the empty text and hides it otherwise.
                    emptyText.setVisibility(orders == null || orders.isEmpty() ? View.VISIBLE : View.GONE);
                } else if (result.getStatus().equalsIgnoreCase("NOAUTH")) {
                    responseNoAuth();
                } else {
                    responseError(result.getMsg());
                }
            }
        });
    }

    /**
     * Used only by resultByJson when starting a trip; the list parse handles login through its own
     * status check.
     */
    private LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onError(Object errorInfo) {
            responseError(String.valueOf(errorInfo));
        }

        @Override
        public void toLogin() {
            responseNoAuth();
        }
    };

    private void startOrder(HistoryOrderBean bean) {
        // An order without an id is skipped without a request or a message.
        if (bean.getOrderId() == null) {
            return;
        }
        // The id is passed on through intValue() as an int.
        ApiClient.post("http://api.example/api/order/reservation/start",
                apiHelper.getReservationOrderParams(bean.getOrderId().intValue()), new TextResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        LogUtils.i(responseString);
                        MyReservationOrderActivity.this.onFailure(statusCode, responseString);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        super.onSuccess(statusCode, headers, responseString);
                        LogUtils.i(responseString);
                        List<String> result = apiHelper.resultByJson(responseString, loginCallback);
                        // A null parse result ends here with no message from this method.
                        if (result == null) {
                            return;
                        }
                        // The second item is the server's message. When it is empty, a default
                        // text is shown in its place.
                        if (result.get(0).equalsIgnoreCase("OK")) {
                            Toast.makeText(MyReservationOrderActivity.this,
                                    result.get(1).isEmpty() ? "行程已开始" : result.get(1), Toast.LENGTH_SHORT).show();
                            // Reloading the list lets the started order show its new state from
                            // the server.
                            loadOrders();
                        } else {
                            responseError(result.get(1));
                        }
                    }
                });
    }

    private void contactDriver(HistoryOrderBean bean) {
        String phone = bean.getPhone();
        // An empty phone means no driver has taken the order yet, so no call is attempted.
        if (phone.isEmpty()) {
            SnackbarUtils.LongSnackbar(appBarLayout, "暂无司机接单").show();
            return;
        }
        // The call permission is requested first, then the driver's number is dialed.
        PermissionUtils.permissionCallPhone(mActivity);
        PermissionUtils.callPhone(mActivity, phone);
    }
}
