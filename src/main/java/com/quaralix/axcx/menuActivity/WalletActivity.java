/*
 * Wallet screen that shows the user's balance and coupon count and links to payment, account,
 * withdrawal, coupon and invoice screens. onCreate binds the views and calls loadData. loadData
 * reads the location and client from the "bundle" extra and sends up to three callback-based GET
 * requests: the member record (only when no client was passed), the balance and the coupon list.
 * Each success callback parses the JSON response and writes to a field or a text view, while
 * failures are only logged. The location and client fields are later passed on to the payment and
 * invoice screens.
 */
package com.quaralix.axcx.menuActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralix.axcx.BaseActivity;
import com.quaralix.axcx.R;
import com.quaralix.axcx.bean.ClientAmount;
import com.quaralix.axcx.bean.ClientBean;
import com.quaralix.axcx.bean.CouponInfoBean;
import com.quaralix.axcx.http.ApiClient;
import com.quaralix.axcx.http.TextResponseHandler;
import com.quaralix.axcx.http.api.RetrofitResult;
import com.quaralix.axcx.location.MyAMapLocation;
import com.quaralix.axcx.main.utils.ConvertUtils;
import com.quaralix.axcx.menuActivity.account.MyAccountActivity;
import com.quaralix.axcx.menuActivity.coupon.showcoupon.NewShowCouponActivity;
import com.quaralix.axcx.menuActivity.invoice.NewInvoiceActivity;
import com.quaralix.axcx.menuActivity.tixian.NewTiXianActivity;
import com.quaralix.axcx.utils.JsonUtils;
import com.quaralix.axcx.utils.LogUtils;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class WalletActivity extends BaseActivity implements View.OnClickListener {

    ImageButton backButton;

    RelativeLayout payLayout;
    RelativeLayout sumLayout;
    RelativeLayout withdrawLayout;
    RelativeLayout couponLayout;
    RelativeLayout invoiceLayout;

    TextView payText;
    TextView sumText;
    TextView couponText;

    ProgressDialog loadingDialog;

    /**
     * Holds either the client passed in the intent or, when none was passed, the decrypted member
     * record once that request succeeds.
     */
    ClientBean client;
    MyAMapLocation location;
    /**
     * Set only by a successful balance response whose data is not null.
     */
    ClientAmount amount;

    SharedPreferences userPrefs;

    Bundle argsBundle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_wallet);

        initBackButton();
        // initViews must run before loadData because the response callbacks write to sumText and
        // couponText.
        initViews();
        loadData();
    }

    private void initViews() {
        payLayout = (RelativeLayout) findViewById(R.id.rl_pay);
        sumLayout = (RelativeLayout) findViewById(R.id.rl_sum);
        withdrawLayout = (RelativeLayout) findViewById(R.id.rl_tixian);
        couponLayout = (RelativeLayout) findViewById(R.id.rl_coupon);
        invoiceLayout = (RelativeLayout) findViewById(R.id.rl_invoice);

        payText = (TextView) findViewById(R.id.tv_pay);
        sumText = (TextView) findViewById(R.id.tv_sum);
        couponText = (TextView) findViewById(R.id.tv_coupon);

        payLayout.setOnClickListener(this);
        sumLayout.setOnClickListener(this);
        withdrawLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        invoiceLayout.setOnClickListener(this);
    }

    private void loadData() {
        if (isNull(loadingDialog)) {
            loadingDialog = new ProgressDialog(this);
            // Cancelable, so the user can dismiss the dialog with the Back key.
            loadingDialog.setCancelable(true);
            loadingDialog.setMessage("加载中...");
        }
        loadingDialog.show();

        // Precondition: the starting intent must carry a "bundle" extra, or the getSerializable
        // calls below throw a NullPointerException.
        argsBundle = getIntent().getBundleExtra("bundle");
        // The location is never read on this screen; it is only forwarded to the payment and
        // invoice screens in onClick.
        location = (MyAMapLocation) argsBundle.getSerializable("myAMapLocation");
        client = (ClientBean) argsBundle.getSerializable("client");
        userPrefs = getSharedPreferences("user", MODE_PRIVATE);

        // The member record is requested only when the caller passed no client. A successful
        // result replaces the field but updates no view.
        if(client == null){
            ApiClient.get("http://app.example/api/member", new TextResponseHandler(){
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    LogUtils.i(responseString);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    LogUtils.i(responseString);
                    RetrofitResult<ClientBean> result = JsonUtils
                            .getHttpResult(responseString, ClientBean.class);
                    if(result != null){
                        // The status check ignores case, so "ok" and "OK" both pass, and the data
                        // is decrypted before it is stored in client.
                        if(result.getStatus().equalsIgnoreCase("OK")){
                            client = ConvertUtils.decryptClient(result.getData());
                        }
                    }
                }});
        }

        ApiClient.get("http://app.example/api/member/amount", new TextResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                LogUtils.i(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                LogUtils.i(responseString);
                RetrofitResult<ClientAmount> result = JsonUtils
                        .getHttpResult(responseString, ClientAmount.class);

                // When the response can't be parsed or carries no data, sumText keeps its layout
                // text and amount stays unset.
                if(result != null){
                    if(result.getData() != null){
                        amount = result.getData();
                        // The getYe() value is shown followed by a unit suffix, for example 12.5
                        // becomes "12.5 元".
                        sumText.setText(amount.getYe() + " 元");
                    }
                }
            }});

        ApiClient.get("http://app.example/api/member/conpous", new TextResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                LogUtils.i(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                LogUtils.i(responseString);

                // getHttpListResult parses the data part of the response as a list of
                // CouponInfoBean.
                RetrofitResult<List<CouponInfoBean>> result = JsonUtils
                        .getHttpListResult(responseString, CouponInfoBean.class);

                // Only a non-empty list changes couponText. With three coupons the text becomes
                // "3张", while an empty or missing list leaves the layout text in place.
                if(result != null)  if(result.getData() != null)
                {      if(result.getData().size() > 0){
                        couponText.setText(result.getData().size() + "张");
                    }
                }
            }
        });

        // If the dialog is showing, it is dismissed and the field cleared, so the next loadData
        // call builds a new dialog in the creation branch at the top.
        if(notNull(loadingDialog))if(loadingDialog.isShowing()){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void initBackButton() {
        backButton = (ImageButton) findViewById(R.id.arrow_back);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrow_back:
                finish();
                break;

            case R.id.rl_pay:
                // The payment and invoice screens receive the location and client through
                // startActivityWithBundle, while the other destinations start from plain intents
                // with no extras.
                startActivityWithBundle(PaymentActivity.class, location, client);
                break;

            case R.id.rl_sum:
                startActivity(new Intent(this, MyAccountActivity.class));
                break;

            case R.id.rl_tixian:
                startActivity(new Intent(this, NewTiXianActivity.class));
                break;

            case R.id.rl_coupon:
                startActivity(new Intent(this, NewShowCouponActivity.class));
                break;

            case R.id.rl_invoice:
                startActivityWithBundle(NewInvoiceActivity.class, location, client);
                break;
        }
    }
}
