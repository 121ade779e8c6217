/*
 * Drives one untitled Dialog that is reused for two screens: a reservation notice with a single
 * confirm button, and an order-in-progress screen where the rider can raise the fare or cancel.
 * Each method swaps the window's content view as needed. The view fields, window, callback, order
 * ids and addAmount are shared state that later calls overwrite. Raising the fare and cancelling
 * both post to the server through ApiClient, using parameters from a lazily created
 * ApiRequestHelper, and report the outcome with ToastDialog; a successful cancel also calls the
 * OrderCancelCallback and dismisses the dialog.
 */
package com.quaralix.axcx.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.bean.MyOrderDriver;
import com.quaralix.axcx.http.ApiClient;
import com.quaralix.axcx.http.ApiRequestHelper;
import com.quaralix.axcx.http.TextResponseHandler;
import com.quaralix.axcx.http.api.RetrofitResult;
import com.quaralix.axcx.main.bean.OrderDriver;
import com.quaralix.axcx.utils.JsonUtils;
import com.quaralix.axcx.utils.LogUtils;
import com.google.common.primitives.Doubles;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class OrderDialog {
    /**
     * Called only after the server confirms a cancel, with the orderId from the latest
     * onCreateOrder and true as data.
     */
    public interface OrderCancelCallback {
        void orderCanceled(int orderId, Object data);
    }

    Context context;
    Dialog dialog;
    Window window;
    TextView cancelText, addAmountText, tipsText;
    LinearLayout addAmountLayout;
    TextView confirmAmountText;
    RadioGroup amountGroup;
    EditText amountInput;
    Button confirmButton, cancelAddButton, confirmAddButton;
    /**
     * Starts at 2, the same as the first preset, and is changed only by the preset buttons or the
     * typed amount, so it carries over between orders on a reused dialog.
     */
    int addAmount = 2;
    /**
     * orderId is what the cancel callback receives; addAmountId is the id sent with a fare
     * increase.
     */
    int orderId;
    int addAmountId;
    OrderCancelCallback callback;
    /**
     * Created on the first network request and reused afterwards.
     */
    ApiRequestHelper request;

    public OrderDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public boolean isShowing() {
        // The dialog is created in the constructor, so this needs no null check.
        return dialog.isShowing();
    }

    /**
     * Sets a new content view each time. A later onCreateOrder sees that the order layout is gone
     * and loads it again.
     */
    public void onReservationOrder(MyOrderDriver order) {
        // Not cancelable, so only the confirm button closes the notice.
        dialog.setCancelable(false);
        // Shown before the content view is set; the window is kept so that onCreateOrder can tell
        // which layout it holds.
        dialog.show();
        window = dialog.getWindow();
        window.setContentView(R.layout.dialog_reservation_order);
        tipsText = (TextView) window.findViewById(R.id.tv_reservation_order_tips);
        confirmButton = (Button) window.findViewById(R.id.btn_confirm);
        tipsText.setText(order.getRealName() + "已收到您的预约订单，可在我的预约行程中查看，届时请与司机联系。谢谢！");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Same notice as the MyOrderDriver version, but it names the driver by nickname.
     */
    public void onReservationOrder(OrderDriver driver) {
        dialog.setCancelable(false);
        dialog.show();
        window = dialog.getWindow();
        window.setContentView(R.layout.dialog_reservation_order);
        tipsText = (TextView) window.findViewById(R.id.tv_reservation_order_tips);
        confirmButton = (Button) window.findViewById(R.id.btn_confirm);
        tipsText.setText(driver.getNickName() + "已收到您的预约订单，可在我的预约行程中查看，届时请与司机联系。谢谢！");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The layout is inflated when the window does not hold it yet (first use, or after a
     * reservation notice). A reused dialog keeps its views, and only the listeners are replaced so
     * they capture the new id.
     */
    public void onCreateOrder(final int id, final int orderId, OrderCancelCallback callback) {
        // Stored in fields because the add-amount confirm sends addAmountId and the cancel
        // callback reports orderId, both read at click time.
        this.orderId = orderId;
        this.addAmountId = id;
        this.callback = callback;
        // Not cancelable: this screen closes only through a successful cancel or an outside
        // dismiss() call.
        dialog.setCancelable(false);
        dialog.show();
        // Hides the fare panel left open from the previous order on a reused dialog.
        if (addAmountLayout != null) addAmountLayout.setVisibility(View.GONE);
        if (window == null || window.findViewById(R.id.tv_add_amount) == null) {
            window = dialog.getWindow();
            window.setContentView(R.layout.dialog_on_create_order);
            addAmountText = (TextView) window.findViewById(R.id.tv_add_amount);
            cancelText = (TextView) window.findViewById(R.id.tv_cancel);
            // Cleared so that the fare panel's views and listeners are looked up again in the
            // newly set layout rather than kept from the old one.
            addAmountLayout = null;
        }

        addAmountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add-amount views are set up the first time they are needed; the amount is
                // added to the order of the latest onCreateOrder (addAmountId).
                if (addAmountLayout == null) {
                    initAddAmountViews(id);
                }
                addAmountLayout.setVisibility(View.VISIBLE);
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context).setTitle("确认取消订单？")//设置对话框标题
                        .setCancelable(false)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮
                            @Override
                            public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                                // Runs only after the rider confirms in the alert; the negative
                                // button just closes the alert.
                                cancelOrder(id);
                            }
                        }).create().show();
            }
        });
    }

    /**
     * Binds the fare panel views from the current layout and wires them so that addAmount reflects
     * whichever changed last: the preset picked or the amount typed.
     */
    private void initAddAmountViews(final int id) {
        addAmountLayout = (LinearLayout) window.findViewById(R.id.ly_add_amount);
        confirmAmountText = (TextView) window.findViewById(R.id.tv_confirm_amount);
        amountGroup = (RadioGroup) window.findViewById(R.id.rd_add_amount);
        amountInput = (EditText) window.findViewById(R.id.edt_amount);
        cancelAddButton = (Button) window.findViewById(R.id.btn_cancel_add);
        confirmAddButton = (Button) window.findViewById(R.id.btn_confirm_add);

        confirmAmountText.setText("确认加价金额:￥ " + addAmount);
        amountGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the three presets to 2, 5 and 10; any other id leaves addAmount as it was,
                // but the label is still refreshed.
                switch (checkedId) {
                    case R.id.amount1:
                        addAmount = 2;
                        break;
                    case R.id.amount2:
                        addAmount = 5;
                        break;
                    case R.id.amount3:
                        addAmount = 10;
                        break;
                }
                confirmAmountText.setText("确认加价金额:￥ " + addAmount);
            }
        });
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text counts as 0, and the parsed value is truncated toward zero, so 7.9
                // becomes 7 and -3 stays -3.
                String amount = s.toString().equals("") ? "0" : s.toString();
                double d = parseAmount(amount);
                addAmount = (int) d;
                confirmAmountText.setText("确认加价金额:￥ " + addAmount);
            }
        });

        cancelAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAmountLayout.setVisibility(View.GONE);
            }
        });
        confirmAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only positive amounts are sent, so a blank, zero, negative or unparseable entry
                // shows a toast instead.
                if (addAmount > 0)
                    submitAddAmount(addAmountId);
                else
                    ToastDialog.show(context, "加价金额不能为 0");
            }
        });
    }

    private void submitAddAmount(final int id) {
        if (request == null)
            request = new ApiRequestHelper(context);
        // Sends addAmount as it stands at tap time, for the order id passed in.
        ApiClient.post("http://server.example/api/order/addamount", request.getAddAmountParams(id, addAmount), new TextResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastDialog.show(context, "连接服务器失败，请稍后再试...");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                Log.i("BAIDUMAPFORTEST", "btn_confirm_add:onSuccess: " + responseString);
                // Treats the first list entry as the status; on anything but OK, the second entry
                // is shown as the message, and a null or empty list shows nothing.
                List<String> data = request.resultByJson(responseString, null);
                if (data != null && data.size() != 0) {
                    if (data.get(0).equalsIgnoreCase("OK")) {
                        ToastDialog.show(context, "司机马上收到您的加价通知，请耐心等候");
                        addAmountLayout.setVisibility(View.GONE);
                    } else {
                        ToastDialog.show(context, data.get(1));
                    }
                }
            }
        });
    }

    /**
     * Returns 0 for text Guava can't parse: tryParse returns null, unboxing it throws, and the
     * catch swallows the exception. For example, abc gives 0 and 12.5 gives 12.5.
     */
    private double parseAmount(String amount) {
        double d = 0;
        try {
            d = Doubles.tryParse(amount);//字符串转双精度型
        } catch (Exception e) {
        }
        return d;
    }

    private void cancelOrder(int id) {
        if (request == null) {
            request = new ApiRequestHelper(context);
        }
        // The request body uses the id captured at onCreateOrder, while the callback below reports
        // the orderId field.
        ApiClient.post("http://server.example/api/order/cancel", request.getCancelOrderParams(id), new TextResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                LogUtils.i(responseString);
                ToastDialog.show(context, "取消失败，请重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                LogUtils.i(responseString);
                // A null parse result and a non-OK status both show a failure toast and leave the
                // dialog open; the non-OK case adds the server's message.
                RetrofitResult result = JsonUtils.getHttpResult(responseString, null);
                if (result != null) {
                    if (result.getStatus().equalsIgnoreCase("OK")) {
                        ToastDialog.show(context, "取消成功");
                        callback.orderCanceled(orderId, true);
                        dismiss();
                    } else {
                        ToastDialog.show(context, "取消失败，" + result.getMsg());
                    }
                } else {
                    ToastDialog.show(context, "取消失败，请重试");
                }
            }
        });

    }

    /**
     * Starts the call only when CALL_PHONE is already granted; otherwise it returns without asking
     * or telling the user.
     */
    public void callPhone(String phone) {
        Intent i = new Intent(Intent.ACTION_CALL);
        i.setData(Uri.parse("tel:" + phone));
        //判断是否有权限
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
            context.startActivity(i);
    }

}
