/*
 * Runs the account recharge screen: it loads the balance on start, lets the user pick a preset
 * amount or type one, choose Alipay or WeChat, and submit. The chosen amount and payment method
 * live in the fields amount and rechargeUrl. onClick, afterTextChanged and updateAmountSelection
 * write them, and recharge reads them. After a confirmation dialog, recharge posts to the chosen
 * endpoint and passes the parsed reply to PayByAli or PayByWX. Results come back through payResult
 * for Alipay and through the OrderMessageReceiver broadcast for WeChat, and a success reloads the
 * balance.
 */
package com.quaralix.axcx.menuActivity.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralix.axcx.BaseActivity;
import com.quaralix.axcx.R;
import com.quaralix.axcx.dialog.CommonDialog;
import com.quaralix.axcx.dialog.ToastDialog;
import com.quaralix.axcx.bean.ClientAmount;
import com.quaralix.axcx.http.ApiClient;
import com.quaralix.axcx.http.ApiRequestHelper;
import com.quaralix.axcx.http.TextResponseHandler;
import com.quaralix.axcx.http.api.RetrofitResult;
import com.quaralix.axcx.listener.PayResultListener;
import com.quaralix.axcx.menuActivity.account.accountinfo.NewMyAccountInfoActivity;
import com.quaralix.axcx.utils.JsonUtils;
import com.quaralix.axcx.utils.LogUtils;
import com.quaralix.axcx.utils.ToastUtils;
import com.google.common.primitives.Doubles;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * 我的账户主页面
 */
public class MyAccountActivity extends BaseActivity implements TextWatcher, View.OnClickListener, PayResultListener {
    //根据是支付宝还是微信选择设置这个值
    String rechargeUrl;
    /**
     * Created lazily in loadBalance. recharge uses it without a null check, which works because
     * onCreate calls loadBalance before any click can arrive.
     */
    ApiRequestHelper orderRequest;
    //额度
    double amount;
    ImageButton backButton;
    LinearLayout aliPayLayout;
    LinearLayout wxPayLayout;
    TextView aliPayText;
    TextView wxPayText;
    Button commitButton;
    Button amountButton0;
    Button amountButton1;
    Button amountButton2;
    Button amountButton3;
    Button amountButton4;
    Button amountButton5;
    TextView balanceText;
    TextView tixianHistoryText;
    EditText amountEdit;
    /**
     * Holds the last balance reply that parsed with data. It stays null until one arrives and is
     * replaced whole on each reload.
     */
    ClientAmount clientAmount;
    /**
     * Created lazily in loadBalance alongside orderRequest, and reused for every recharge
     * confirmation.
     */
    CommonDialog payConfirmDialog;
    /**
     * Registered in onCreate through registerMessageReceiver to receive the WeChat payment result,
     * and unregistered in onDestroy.
     */
    OrderMessageReceiver orderMessageReceiver;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_new);
        bindBackButton();
        registerMessageReceiver();
        // Views are bound before loadBalance runs, because its success callback writes
        // balanceText. loadBalance also creates the dialog and request helper that recharge needs.
        bindViews();

        /**
         * 第一次启动获取一次当前余额
         */
        loadBalance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(orderMessageReceiver);
    }

    /**
     * 获取余额
     */
    private void loadBalance() {
        // Both helpers are created only once, so the reloads after each successful payment reuse
        // the same dialog and request helper.
        if (isNull(payConfirmDialog)) {
            payConfirmDialog = new CommonDialog(this);
        }
        if (isNull(orderRequest)) {
            orderRequest = new ApiRequestHelper(this);
        }

        // The request is asynchronous, so the balance text keeps its old value until the reply
        // arrives. On failure the text is left unchanged and only the response is logged.
        ApiClient.get("http://api.example/api/member/amount", new TextResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                LogUtils.i(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                LogUtils.i(responseString);
                RetrofitResult<ClientAmount> result = JsonUtils.getHttpResult(responseString, ClientAmount.class);
                // A reply that cannot be parsed, or that carries no data, leaves clientAmount and
                // the displayed balance as they were.
                if (result != null && result.getData() != null) {
                    clientAmount = result.getData();
                    // Shows the value from getYe followed by the yuan unit, e.g. 12.5 becomes
                    // "12.5 元".
                    balanceText.setText(clientAmount.getYe() + " 元");
                }
            }
        });
    }

    /**
     * 注册广播（支付成功后微信回传的广播）
     */
    public void registerMessageReceiver() {
        orderMessageReceiver = new OrderMessageReceiver();
        IntentFilter filter = new IntentFilter();
        // A high priority puts this receiver ahead of lower-priority receivers when the broadcast
        // is sent as ordered.
        filter.setPriority(1000);
        // This action string must match the one checked in OrderMessageReceiver.onReceive, or
        // results are dropped.
        filter.addAction("com.quaralix.axcx.WXPAY_RESULT_ACTION");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(orderMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED); // 只收本应用发来的广播
        } else {
            registerReceiver(orderMessageReceiver, filter);
        }
    }

    private void bindBackButton() {
        backButton = (ImageButton) findViewById(R.id.arrow_back);
        backButton.setOnClickListener(this);
    }

    private void bindViews() {
        balanceText = ((TextView) findViewById(R.id.tv_myBalance));
        tixianHistoryText = ((TextView) findViewById(R.id.tv_tixian_history));
        amountButton0 = ((Button) findViewById(R.id.btn_sum_0));
        amountButton1 = ((Button) findViewById(R.id.btn_sum_1));
        amountButton2 = ((Button) findViewById(R.id.btn_sum_2));
        amountButton3 = ((Button) findViewById(R.id.btn_sum_3));
        amountButton4 = ((Button) findViewById(R.id.btn_sum_4));
        amountButton5 = ((Button) findViewById(R.id.btn_sum_5));
        amountEdit = ((EditText) findViewById(R.id.edt_sum));
        aliPayLayout = ((LinearLayout) findViewById(R.id.ly_pay_ali));
        wxPayLayout = ((LinearLayout) findViewById(R.id.ly_pay_wx));
        aliPayText = ((TextView) findViewById(R.id.tv_pay_ali));
        wxPayText = ((TextView) findViewById(R.id.tv_pay_wx));
        commitButton = ((Button) findViewById(R.id.btn_pay_commit));
        // Listeners are attached only after every field above is assigned, since bindListeners
        // dereferences each of them.
        bindListeners();
    }

    /**
     * 添加监听
     */
    private void bindListeners() {
        amountButton0.setOnClickListener(this);
        amountButton1.setOnClickListener(this);
        amountButton2.setOnClickListener(this);
        amountButton3.setOnClickListener(this);
        amountButton4.setOnClickListener(this);
        amountButton5.setOnClickListener(this);
        aliPayLayout.setOnClickListener(this);
        wxPayLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        tixianHistoryText.setOnClickListener(this);
        // The activity is its own TextWatcher, so every edit of the amount box recomputes amount
        // in afterTextChanged.
        amountEdit.addTextChangedListener(this);

    }


    /**
     * 监听实现
     */
    @Override
    public void onClick(View view) {
        // A single handler serves the back arrow, the history link, the six preset buttons, the
        // two payment layouts and the submit button, dispatched by view id.
        switch (view.getId()) {
            case R.id.arrow_back:
                finish();
                break;
            case R.id.tv_tixian_history:
                startActivity(new Intent(this, NewMyAccountInfoActivity.class));
                break;
            case R.id.btn_sum_0:
                // Each preset routes through updateAmountSelection, which both highlights the
                // button and sets amount from its label.
                updateAmountSelection(amountButton0);

                break;
            case R.id.btn_sum_1:
                updateAmountSelection(amountButton1);

                break;
            case R.id.btn_sum_2:
                updateAmountSelection(amountButton2);

                break;
            case R.id.btn_sum_3:
                updateAmountSelection(amountButton3);

                break;
            case R.id.btn_sum_4:
                updateAmountSelection(amountButton4);

                break;
            case R.id.btn_sum_5:
                updateAmountSelection(amountButton5);

                break;
            case R.id.ly_pay_ali:
                Log.i("BAIDUMAPFORTEST", "onClick: " + amount);
                updatePayMethodSelection(aliPayLayout);
                // Choosing a method only records the endpoint recharge will post to. The success
                // callback compares against these exact strings, so the two places must stay
                // identical.
                rechargeUrl = "http://api.example/api/order/recharge";

                break;
            case R.id.ly_pay_wx:
                updatePayMethodSelection(wxPayLayout);
                rechargeUrl = "http://api.example/api/order/wxrecharge";

                break;
            case R.id.btn_pay_commit:
                // All validation happens inside recharge. Tapping submit with nothing chosen only
                // shows a toast.
                recharge();
                break;

        }
    }

    /**
     * 充值
     */
    public void recharge() {
        // Requires a positive multiple of ten, checked in double arithmetic. 30 passes, while 0
        // and 25.5 (25.5 % 10 = 5.5) are rejected with the same message.
        if (amount > 0 && amount % 10 == 0 ) {
            // rechargeUrl stays null until one of the two payment layouts is tapped, so this
            // blocks submission without a method.
            if (rechargeUrl != null && !rechargeUrl.isEmpty()) {
                // Request code 0 is passed to confirmRecharge. Only the sure callback acts, and
                // only when the dialog hands back true.
                payConfirmDialog.confirmRecharge(0, new CommonDialog.Callback() {
                    @Override
                    public void dialogSure(Object o) {

                    }

                    @Override
                    public void sure(int requestCode, Object obj) {
                        // obj is cast straight to boolean, so the dialog must deliver a Boolean
                        // here.
                        boolean sure = (boolean) obj;
                        if (sure) {
                            // amount is concatenated as a double, so a chosen 30 is sent as
                            // "30.0".
                            RequestParams rechargeParams = orderRequest.getRechargeParams("" + amount);
                            final String url = rechargeUrl;
                            ApiClient.post(rechargeUrl, rechargeParams, new TextResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    super.onFailure(statusCode, headers, responseString, throwable);
                                    LogUtils.i(responseString);
                                    ToastUtils.show(MyAccountActivity.this, "连接服务器失败");
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    super.onSuccess(statusCode, headers, responseString);
                                    LogUtils.i(responseString);
                                    // The reply is parsed according to the endpoint it was posted
                                    // to: Alipay replies go through resultByJson, WeChat replies
                                    // through wxPayInforesultByJson.
                                    switch (url){
                                        case "http://api.example/api/order/recharge":
                                            List<String> list = orderRequest.resultByJson(responseString, null);
                                            // An "OK" first element, case ignored, means the order
                                            // was accepted and the second element goes to PayByAli
                                            // with this activity. Otherwise the second element is
                                            // shown as the message.
                                            if (list != null) {
                                                //充值提交成功
                                                if (list.get(0).equalsIgnoreCase("OK")) {
                                                    PayByAli(list.get(1), MyAccountActivity.this);

                                                } else {
                                                    ToastUtils.show(MyAccountActivity.this, list.get(1));
                                                }
                                            }
                                            break;
                                        case "http://api.example/api/order/wxrecharge":
                                            List<String> strings = orderRequest.wxPayInforesultByJson(responseString, null);
                                            // At least two elements are needed to report a failure
                                            // and three to pay. With "OK" and three or more
                                            // elements, the third goes to PayByWX; any other list
                                            // of two or more shows the second element in the
                                            // failure toast.
                                            if (strings != null && strings.size() >= 2) {
                                                //微信充值提交返回成功
                                                if (strings.get(0).equalsIgnoreCase("OK") && strings.size() >= 3) {
                                                    PayByWX(strings.get(2));
                                                } else {
                                                    ToastDialog.show(MyAccountActivity.this, "支付失败，" + strings.get(1));
                                                }
                                            } else {
                                                //意外错误!
                                                ToastDialog.show(MyAccountActivity.this, "支付失败，未获取到信息");
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                ToastUtils.show(this, "请选择支付方式");
            }
        } else {
            // The same message covers both a zero amount and a value that is not a multiple of
            // ten.
            ToastUtils.show(this, "输入金额必须是10的倍数");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    //输入金额
    @Override
    public void afterTextChanged(Editable s) {
        // Empty input is mapped to "0", so clearing the box resets amount to zero. Typing "50"
        // sets amount to 50.0.
        amount = parseAmount(s.toString().equals("") ? "0" : s.toString());
        // Only a non-zero typed value clears the preset highlight. Passing amountEdit reaches the
        // default branch of updateAmountSelection, so all six buttons are unselected and amount
        // keeps the typed value.
        if (amount != 0) {
            updateAmountSelection(amountEdit);
        }
    }

    //金额处理，无法解析时为 0
    private double parseAmount(String s) {
        double result = 0;
        try {
            // tryParse returns null for text it cannot read, such as "abc". Unboxing that null
            // throws, the catch swallows it, and the method returns 0.
            result = Doubles.tryParse(s.toString());
        } catch (Exception e) {
        }
        return result;
    }

    //支付方式
    private void updatePayMethodSelection(View view) {
        // Both options are reset before the tapped one is highlighted, so exactly one method
        // appears selected at a time.
        aliPayLayout.setBackgroundResource(R.drawable.bg_alpha_corner_edt_unselected);
        wxPayLayout.setBackgroundResource(R.drawable.bg_alpha_corner_edt_unselected);

        aliPayText.setTextColor(getResources().getColor(R.color.offline_down_title));
        wxPayText.setTextColor(getResources().getColor(R.color.offline_down_title));
        switch (view.getId()) {
            case R.id.ly_pay_ali:
                aliPayLayout.setBackgroundResource(R.drawable.bg_alpha_corner_edt_selected);
                aliPayText.setTextColor(getResources().getColor(R.color.color_yellow));
                break;
            case R.id.ly_pay_wx:
                wxPayLayout.setBackgroundResource(R.drawable.bg_alpha_corner_edt_selected);
                wxPayText.setTextColor(getResources().getColor(R.color.color_yellow));
                break;
            default:
                break;
        }
    }

    //充值金额
    private void updateAmountSelection(View view) {
        // All six presets are reset first, so at most one appears selected. A view without a
        // matching case, such as amountEdit, leaves all six unselected.
        amountButton0.setBackgroundResource(R.drawable.bg_alpha_corner_edt_unselected);
        amountButton1.setBackgroundResource(R.drawable.bg_alpha_corner_edt_unselected);
        amountButton2.setBackgroundResource(R.drawable.bg_alpha_corner_edt_unselected);
        amountButton3.setBackgroundResource(R.drawable.bg_alpha_corner_edt_unselected);
        amountButton4.setBackgroundResource(R.drawable.bg_alpha_corner_edt_unselected);
        amountButton5.setBackgroundResource(R.drawable.bg_alpha_corner_edt_unselected);
        amountButton0.setTextColor(getResources().getColor(R.color.offline_down_title));
        amountButton1.setTextColor(getResources().getColor(R.color.offline_down_title));
        amountButton2.setTextColor(getResources().getColor(R.color.offline_down_title));
        amountButton3.setTextColor(getResources().getColor(R.color.offline_down_title));
        amountButton4.setTextColor(getResources().getColor(R.color.offline_down_title));
        amountButton5.setTextColor(getResources().getColor(R.color.offline_down_title));
        switch (view.getId()) {
            case R.id.btn_sum_0:
                amountButton0.setBackgroundResource(R.drawable.bg_alpha_corner_edt_selected);
                amountButton0.setTextColor(getResources().getColor(R.color.color_yellow));
                // The box is cleared before amount is assigned. setText fires afterTextChanged,
                // which sets amount to 0, so the button's value must be written afterwards to
                // survive.
                amountEdit.setText("");
                amount = Doubles.tryParse(amountButton0.getText().toString());
                break;
            case R.id.btn_sum_1:
                amountButton1.setBackgroundResource(R.drawable.bg_alpha_corner_edt_selected);
                amountButton1.setTextColor(getResources().getColor(R.color.color_yellow));
                amountEdit.setText("");
                amount = Doubles.tryParse(amountButton1.getText().toString());
                break;
            case R.id.btn_sum_2:
                amountButton2.setBackgroundResource(R.drawable.bg_alpha_corner_edt_selected);
                amountButton2.setTextColor(getResources().getColor(R.color.color_yellow));
                amountEdit.setText("");
                amount = Doubles.tryParse(amountButton2.getText().toString());
                break;
            case R.id.btn_sum_3:
                amountButton3.setBackgroundResource(R.drawable.bg_alpha_corner_edt_selected);
                amountButton3.setTextColor(getResources().getColor(R.color.color_yellow));
                amountEdit.setText("");
                amount = Doubles.tryParse(amountButton3.getText().toString());
                break;
            case R.id.btn_sum_4:
                amountButton4.setBackgroundResource(R.drawable.bg_alpha_corner_edt_selected);
                amountButton4.setTextColor(getResources().getColor(R.color.color_yellow));
                amountEdit.setText("");
                amount = Doubles.tryParse(amountButton4.getText().toString());
                break;
            case R.id.btn_sum_5:
                amountButton5.setBackgroundResource(R.drawable.bg_alpha_corner_edt_selected);
                amountButton5.setTextColor(getResources().getColor(R.color.color_yellow));
                amountEdit.setText("");
                amount = Doubles.tryParse(amountButton5.getText().toString());
                break;
            default:
                break;
        }
    }

    //    支付宝支付结果
    @Override
    public void payResult(String string) {
        // Only the exact text 支付成功 counts as success. Any other result string is ignored without a
        // message and leaves the balance unchanged.
        if (string.equals("支付成功")) {
            Log.i("BAIDUMAPFORTEST", "payResult: " + string);
            ToastDialog.show(this, "充值成功！");
            loadBalance();
        }
    }

    //    微信支付结果
    public void payRusultByWX(int code) {
        // Code 0 shows success and reloads the balance, and -1 shows an error. Any other value,
        // including the broadcast default of 2, produces no message.
        if (code == 0) {
            ToastDialog.show(this, "充值成功！");
            loadBalance();
        }

        if (code == -1) {
            ToastDialog.show(this, "支付错误！");
        }
    }


    /**
     * A non-static inner class, so onReceive can call payRusultByWX on the enclosing activity.
     */
    public class OrderMessageReceiver extends BroadcastReceiver {
        public OrderMessageReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.quaralix.axcx.WXPAY_RESULT_ACTION".equals(intent.getAction())) {
                // A broadcast without the order_title extra yields 2, which payRusultByWX ignores.
                int code = intent.getIntExtra("order_title", 2);
                payRusultByWX(code);
            }
        }
    }

}
