/*
 * Builds many small modal dialogs on one reused Dialog: payment channel pickers, payment
 * confirmations, order cancel, generic confirm, pay password, reservation handling, a GPS prompt,
 * a broadcast message, coupon and recharge confirms, login and logout. Each show method stores its
 * requestCode and Callback in fields, shows the dialog, swaps in its own layout and binds click
 * listeners. The listeners read those fields back when tapped, so the most recent show call
 * decides which code and callback a click reports. Results leave through Callback.sure with a
 * value whose type depends on the dialog, and cancel views share the class's own onClick.
 */
package com.quaralix.axcx.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.alipay.bean.PayRequest;
import com.quaralix.axcx.main.bean.PayChannel;
import com.quaralix.axcx.main.bean.PayInfoBean;
import com.quaralix.axcx.utils.ToastUtils;
import com.quaralix.axcx.utils.security.CryptoHelper;

public class CommonDialog implements View.OnClickListener {
    /**
     * The single Dialog behind every show method; each call replaces its content view, so calling
     * a second method swaps the screen instead of opening another window.
     */
    Dialog dialog;
    Context context;
    EditText edtPwd;
    EditText edtPhone;
    Activity activity;
    Button btnConfirm;
    EditText edtPayPwd;
    TextView tvContact;
    TextView tvOrderNo;
    TextView tvRealPay;
    TextView tvTitle;
    TextView tvPayYe;
    TextView tvPayWx;
    TextView tvPayAli;
    TextView tvPayInfo;
    TextView tvOrderId;
    TextView tvPayInfoNew;

    LinearLayout line1;
    LinearLayout line2;
    LinearLayout line3;
    /**
     * Written by each show method and read by the listeners at click time, not when they are
     * bound.
     */
    int requestCode;
    /**
     * Receives every result; a later show call replaces it, and listeners bound earlier then
     * report to the new callback.
     */
    Callback callback;
    ImageView imgCancel;
    TextView tvMsg;
    LinearLayout lyPayYu;
    LinearLayout lyPayWx;
    Button btnCancel;
    TextView tvStartOrder;
    LinearLayout lyPayAli;

    /**
     * FEATURE_NO_TITLE has to be requested before any content view is set, which is why it happens
     * here and not in the show methods.
     */
    public CommonDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * The Activity is used only by openGps, which starts the location settings screen for a result
     * through it.
     */
    public CommonDialog(Context context, Activity activity) {
        this.activity = activity;
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Returns false instead of throwing when there is no dialog.
     */
    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * Dismisses only while showing, so repeated calls, or a call after the user already closed the
     * dialog, do nothing.
     */
    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 选择支付方式
     *
     * @param realPay
     * @param requestCode
     * @param callback
     */
    public void payChannelConfirm(int status, double realPay, int requestCode, Callback callback) {
        // Each of the three text options reports a PayRequest built from status and the chosen
        // channel; a tap does not close the dialog, so the caller has to call dismiss.
        this.requestCode = requestCode;
        this.callback = callback;
        // Not cancelable, so back presses and outside taps do not close it.
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        // The content view is set after show(), and the findViewById lookups below work only once
        // this layout is in place.
        window.setContentView(R.layout.dialog_choose_pay_channel);
        tvPayInfo = (TextView) window.findViewById(R.id.tv_payInfo);
        tvPayYe = (TextView) window.findViewById(R.id.tv_pay_ye);
        tvPayAli = (TextView) window.findViewById(R.id.tv_pay_ali);
        tvPayWx = (TextView) window.findViewById(R.id.tv_pay_wx);
        // realPay is appended as a double, so 12.5 renders as "12.5" and 10 as "10.0", wrapped in
        // an HTML font tag that colours the amount.
        tvPayInfo.setText(Html.fromHtml("订单金额：<font color='#Fe8a03'>" + realPay + "</font>" + " 元，请选择付款方式"));

        tvPayYe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayRequest payRequest = new PayRequest(status, PayChannel.YUE);
                CommonDialog.this.callback.sure(CommonDialog.this.requestCode, payRequest);
            }
        });
        tvPayAli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayRequest payRequest = new PayRequest(status, PayChannel.ALI);
                CommonDialog.this.callback.sure(CommonDialog.this.requestCode, payRequest);
            }
        });

        tvPayWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayRequest payRequest = new PayRequest(status, PayChannel.WX);
                CommonDialog.this.callback.sure(CommonDialog.this.requestCode, payRequest);
            }
        });
    }

    /**
     * 选择支付方式    新的
     *
     * @param realPay
     * @param requestCode
     * @param callback
     */
    public void payChannelConfirmNew(int status, String no, double realPay, int requestCode, Callback callback) {
        // Same flow as payChannelConfirm, on the newer layout with clickable rows and an
        // order-number line.
        this.requestCode = requestCode;
        this.callback = callback;
        dialog.setCancelable(false);
        dialog.show();
        // Runs after show() and centres the window at full width with wrap-content height before
        // the layout is set.
        setDialogWindowAttr(dialog, context);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_choose_pay_channel_new);
        tvPayInfoNew = (TextView) window.findViewById(R.id.tv_pay_info);
        tvOrderId = (TextView) window.findViewById(R.id.tv_orderId);
        lyPayAli = (LinearLayout) window.findViewById(R.id.ly_pay_ali);
        lyPayWx = (LinearLayout) window.findViewById(R.id.ly_pay_wx);
        lyPayYu = (LinearLayout) window.findViewById(R.id.ly_pay_yu);
        tvPayInfoNew.setText(Html.fromHtml("待付金额：<font color='#f17f22'>￥<big>"+realPay+"</big></font>"));
        // The text is built even when no is null; the check below then hides the whole line.
        tvOrderId.setText("["+"订单号："+no+"]");
        // Hides the order line when no is null, the word "null" in any letter case, or empty; the
        // null test comes first so the method calls after it never run on null.
        if(no == null || no.equalsIgnoreCase("null") || no.isEmpty()){
            tvOrderId.setVisibility(View.GONE);
        }

        // The Alipay, WeChat and balance rows each report a PayRequest pairing status with their
        // channel.
        lyPayAli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayRequest payRequest = new PayRequest(status, PayChannel.ALI);
                CommonDialog.this.callback.sure(CommonDialog.this.requestCode, payRequest);
            }
        });

        lyPayWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayRequest payRequest = new PayRequest(status, PayChannel.WX);
                CommonDialog.this.callback.sure(CommonDialog.this.requestCode, payRequest);
            }
        });

        lyPayYu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayRequest payRequest = new PayRequest(status, PayChannel.YUE);
                CommonDialog.this.callback.sure(CommonDialog.this.requestCode, payRequest);
                // After a balance tap the row stops being clickable, so further taps send nothing
                // until setYEPayClickable(true) is called; the other two rows stay live.
                setYEPayClickable(false);
            }
        });
    }

    /**
     * 选择支付方式
     *
     * @param realPay
     * @param requestCode
     * @param callback
     */
    public void payChannelNew(int status,String no, double realPay, int requestCode, Callback callback) {
        // Same layout and order-number handling as payChannelConfirmNew, but the callback receives
        // the bare PayChannel value instead of a PayRequest.
        this.requestCode = requestCode;
        this.callback = callback;
        dialog.setCancelable(false);
        dialog.show();
        setDialogWindowAttr(dialog, context);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_choose_pay_channel_new);
        tvPayInfoNew = (TextView) window.findViewById(R.id.tv_pay_info);
        tvOrderId = (TextView) window.findViewById(R.id.tv_orderId);
        lyPayAli = (LinearLayout) window.findViewById(R.id.ly_pay_ali);
        lyPayWx = (LinearLayout) window.findViewById(R.id.ly_pay_wx);
        lyPayYu = (LinearLayout) window.findViewById(R.id.ly_pay_yu);
        // line2 and line3 are hidden together with the Alipay and WeChat rows when the amount is
        // zero; line1 is never changed.
        line1 = (LinearLayout) window.findViewById(R.id.line1);
        line2 = (LinearLayout) window.findViewById(R.id.line2);
        line3 = (LinearLayout) window.findViewById(R.id.line3);
        tvPayInfoNew.setText(Html.fromHtml("待付金额：<font color='#f17f22'>￥<big>"+realPay+"</big></font>"));
        tvOrderId.setText("["+"订单号："+no+"]");
        // Exact double comparison: 0.0 takes this branch, shows a toast and leaves only the
        // balance row, while 0.01 keeps all three options visible.
        if(realPay == 0){
            ToastUtils.show(context,"您所需支付价格为0元，请用余额支付");
            lyPayAli.setVisibility(View.GONE);
            lyPayWx.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        }
        if(no == null || no.equalsIgnoreCase("null") || no.isEmpty()){
            tvOrderId.setVisibility(View.GONE);
        }

        lyPayAli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends only the channel; the caller has to know the order from its own state.
                CommonDialog.this.callback.sure(CommonDialog.this.requestCode, PayChannel.ALI);
            }
        });

        lyPayWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog.this.callback.sure(CommonDialog.this.requestCode, PayChannel.WX);
            }
        });

        lyPayYu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog.this.callback.sure(CommonDialog.this.requestCode, PayChannel.YUE);
                // Same lock as in payChannelConfirmNew: the balance row ignores taps until
                // setYEPayClickable(true).
                setYEPayClickable(false);
            }
        });
    }

    /**
     * 余额支付的点击事件是否可用
     *
     * @param flag false 不可点击  true 可点
     */
    public void setYEPayClickable(boolean flag) {
        // lyPayYu is set only by the two newer picker methods; before either has run, this call
        // does nothing.
        if (null != lyPayYu) {
            lyPayYu.setClickable(flag);
        }
    }

    /**
     * Centres the window and makes it full width with wrap-content height; the edited LayoutParams
     * take effect only once passed back through setAttributes.
     */
    public static void setDialogWindowAttr(Dialog dlg, Context mCtx) {
        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dlg.getWindow().setAttributes(lp);
    }

    /**
     * 代付确认
     *
     * @param realPay
     * @param requestCode
     * @param callback
     */
    public void daiFuConfirm(PayRequest realPay, int requestCode, Callback callback) {
        // Shows the amount and order number from the PayRequest; confirm reports true and closes,
        // and there is no cancel button wired here.
        this.requestCode = requestCode;
        this.callback = callback;
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_confirm_realpay);
        btnConfirm = (Button) window.findViewById(R.id.btn_confirm);
        tvRealPay = (TextView) window.findViewById(R.id.tv_realPay);
        tvOrderNo = (TextView) window.findViewById(R.id.tv_orderNo);
        tvRealPay.setText(realPay.getRealPay() + " 元");
        tvOrderNo.setText(realPay.getNo());
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports before dismissing, so the callback runs while the dialog is still on
                // screen.
                CommonDialog.this.callback.sure(CommonDialog.this.requestCode, true);
                dismiss();
            }
        });
    }

    /**
     * 代付确认
     *
     * @param
     * @param requestCode
     * @param callback
     */
    public void daiFuConfirm(PayInfoBean realPay, int requestCode, Callback callback) {
        // Same screen filled from a PayInfoBean; unlike the PayRequest overload, confirm skips the
        // callback when it is null but still dismisses.
        this.requestCode = requestCode;
        this.callback = callback;
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_confirm_realpay);
        btnConfirm = (Button) window.findViewById(R.id.btn_confirm);
        tvRealPay = (TextView) window.findViewById(R.id.tv_realPay);
        tvOrderNo = (TextView) window.findViewById(R.id.tv_orderNo);
        tvRealPay.setText(realPay.getRealPay() + " 元");
        tvOrderNo.setText(realPay.getNo());
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != CommonDialog.this.callback) {
                    CommonDialog.this.callback.sure(CommonDialog.this.requestCode, true);
                }
                dismiss();
            }
        });
    }

    /**
     * 确认取消订单
     *
     * @param requestCode
     * @param callback
     */
    public void confirmCancelOrder(int requestCode, Callback callback) {
        this.requestCode = requestCode;
        this.callback = callback;
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_confirm_cancel_order);
        btnCancel = (Button) window.findViewById(R.id.btn_cancel);
        // Cancel goes to this class's onClick, which only dismisses and reports nothing.
        btnCancel.setOnClickListener(this);
        btnConfirm = (Button) window.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm reports true and then closes the dialog.
                CommonDialog.this.callback.sure(CommonDialog.this.requestCode, true);
                dismiss();
            }
        });
    }

    /**
     * 确认  通用  带标题
     *
     * @param requestCode
     * @param callback
     */
    public void confirmSomething(int requestCode, String content, Callback callback) {
        this.requestCode = requestCode;
        this.callback = callback;
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_confirm_something);
        tvTitle = (TextView) window.findViewById(R.id.tv_title);
        // A null content keeps whatever title text the layout already has.
        if (content != null) {
            tvTitle.setText(content);
        }
        btnCancel = (Button) window.findViewById(R.id.btn_cancel);
        // Same cancel and confirm wiring as confirmCancelOrder: cancel closes silently, confirm
        // reports true and closes.
        btnCancel.setOnClickListener(this);
        btnConfirm = (Button) window.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog.this.callback.sure(CommonDialog.this.requestCode, true);
                dismiss();
            }
        });
    }

    /**
     * 确认支付密码
     *
     * @param requestCode
     * @param callback
     */
    public void confirmPayPwd(int requestCode, Callback callback) {
        this.requestCode = requestCode;
        this.callback = callback;
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_tixian_pwd);
        edtPayPwd = (EditText) window.findViewById(R.id.edt_payPwd);
        btnCancel = (Button) window.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        btnConfirm = (Button) window.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is taken as typed, with no trimming, so spaces count as content.
                String s = edtPayPwd.getText().toString();
                // An empty entry shows a ToastDialog and returns early, keeping this dialog open
                // for another try; otherwise the text is reported and the dialog closes.
                if (s == null || s.isEmpty()) {
                    ToastDialog.show(context, "密码不能为空！");
                    return;
                }
                CommonDialog.this.callback.sure(CommonDialog.this.requestCode, s);
                dismiss();
            }
        });
    }

    /**
     * 处理预约单
     *
     * @param requestCode
     * @param callback
     */
    public void handleReservationOrder(int requestCode, final Callback callback) {
        // With a null context nothing is stored or shown, and the caller gets no result.
        if (context != null) {
            this.requestCode = requestCode;
            this.callback = callback;
            // Cancelable, so back or an outside tap closes it without calling the callback.
            dialog.setCancelable(true);
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.dialog_handle_reservation_order);
            tvStartOrder = (TextView) window.findViewById(R.id.tv_start_order);
            tvContact = (TextView) window.findViewById(R.id.tv_contact);
            tvStartOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The two choices are told apart only by the string: "1" from the
                    // tv_start_order view, "2" from tv_contact.
                    CommonDialog.this.callback.sure(CommonDialog.this.requestCode, "1");
                    dismiss();
                }
            });
            tvContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonDialog.this.callback.sure(CommonDialog.this.requestCode, "2");
                    dismiss();
                }
            });
        }
    }

    /**
     * 打开Gps
     *
     * @param
     */
    public void openGps(int requestCode) {
        // No callback is stored; the outcome comes back through the Activity's onActivityResult
        // with this requestCode.
        this.requestCode = requestCode;
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_open_gps);
        btnCancel = (Button) window.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        btnConfirm = (Button) window.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Needs the Activity given to the two-argument constructor.
                activity.startActivityForResult(intent, CommonDialog.this.requestCode);
                dismiss();
            }
        });
    }

    /**
     * 广播消息
     *
     * @param msg
     */
    public void showBroadcastActivities(String msg) {
        // Cancelable and stores no callback, so closing it reports nothing.
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_broadcast_activities);
        tvMsg = (TextView) window.findViewById(R.id.tv_msg);
        // A null msg keeps the layout's own text.
        if (msg != null) {
            tvMsg.setText(msg);
        }
    }

    /**
     * 确认 没有优惠券可选
     *
     * @param requestCode
     * @param callback
     */
    public void confirmNoCoupon(int requestCode, Callback callback) {
        this.requestCode = requestCode;
        this.callback = callback;
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_confirm_no_choose);
        btnCancel = (Button) window.findViewById(R.id.btn_cancel);
        // Same confirm and cancel pattern as confirmCancelOrder on its own layout.
        btnCancel.setOnClickListener(this);
        btnConfirm = (Button) window.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog.this.callback.sure(CommonDialog.this.requestCode, true);
                dismiss();
            }
        });
    }

    /**
     * 确认充值
     *
     * @param requestCode
     * @param callback
     */
    public void confirmRecharge(int requestCode, Callback callback) {
        this.requestCode = requestCode;
        this.callback = callback;
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_confirm_recharge);
        btnCancel = (Button) window.findViewById(R.id.btn_cancel);
        // Same confirm and cancel pattern as confirmCancelOrder on the recharge layout.
        btnCancel.setOnClickListener(this);
        btnConfirm = (Button) window.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog.this.callback.sure(CommonDialog.this.requestCode, true);
                dismiss();
            }
        });
    }

    /**
     * 登录
     *
     * @param requestCode
     * @param callback
     */
    public void login(int requestCode, Callback callback) throws Exception {
        // The throws clause means callers have to handle Exception.
        this.requestCode = requestCode;
        this.callback = callback;
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_login);
        imgCancel = (ImageView) window.findViewById(R.id.img_cancel);
        edtPhone = (EditText) window.findViewById(R.id.edt_phone);
        edtPwd = (EditText) window.findViewById(R.id.edt_pwd);
        btnConfirm = (Button) window.findViewById(R.id.btn_confirm);


        // Prefills from the private "user" preferences: the stored "phone" and "pwd_edt" values go
        // through CryptoHelper.decrypt, and a field is filled only when the result is not null.
        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            String phone = CryptoHelper.getInstance().decrypt(sharedPreferences.getString("phone", null));
            if (phone != null) {
                edtPhone.setText(phone);
            }
            String pwd = CryptoHelper.getInstance().decrypt(sharedPreferences.getString("pwd_edt", null));
            if (pwd != null) {
                edtPwd.setText(pwd);
            }
        }
        // The close icon goes to this class's onClick under img_cancel and only dismisses.
        imgCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone and password are sent as one string joined by a semicolon, for example
                // phone 5550100 and password abc give "5550100;abc".
                CommonDialog.this.callback.sure(CommonDialog.this.requestCode, edtPhone.getText().toString() + ";" + edtPwd.getText().toString());
                dismiss();
            }
        });
    }

    /**
     * 退出登录
     *
     * @param requestCode
     * @param callback
     */
    public void loginOut(int requestCode, Callback callback) {
        this.requestCode = requestCode;
        this.callback = callback;
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_login_out);
        btnCancel = (Button) window.findViewById(R.id.btn_cancel);
        btnConfirm = (Button) window.findViewById(R.id.btn_confirm);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm reports "loginOut" but leaves the dialog open; dismissing it is up to
                // the receiver.
                CommonDialog.this.callback.sure(CommonDialog.this.requestCode, "loginOut");
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Shared handler for the cancel buttons and the login close icon; any other view id does
        // nothing.
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.img_cancel:
                dismiss();
                break;
        }
    }


    /**
     * The value passed to sure depends on the method: a PayRequest, a PayChannel, Boolean true, or
     * a String such as the password, "1" or "2", the phone;password pair or "loginOut".
     */
    public interface Callback {
        /**
         * 对话框确认
         *
         * @param obj
         */
        void dialogSure(Object obj);

        /**
         * 回调
         *
         * @param requestCode
         * @param obj
         */
        void sure(int requestCode, Object obj);
    }
}
