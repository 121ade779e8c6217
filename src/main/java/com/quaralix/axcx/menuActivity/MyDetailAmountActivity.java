/*
 * Shows the fare breakdown passed in the intent's "bundle" extra, using "amount", "orderType" and
 * "cityCode", with each figure suffixed " 元". After displaying the amounts, it fetches the member
 * record so that a rule tap can add the member's company to the fare-rule page URL. That URL opens
 * in MyWebViewActivity.
 */
package com.quaralix.axcx.menuActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralix.axcx.BaseActivity;
import com.quaralix.axcx.R;
import com.quaralix.axcx.bean.ClientBean;
import com.quaralix.axcx.http.ApiClient;
import com.quaralix.axcx.http.TextResponseHandler;
import com.quaralix.axcx.http.api.RetrofitResult;
import com.quaralix.axcx.main.bean.OrderAmountBean;
import com.quaralix.axcx.main.utils.ConvertUtils;
import com.quaralix.axcx.utils.JsonUtils;
import com.quaralix.axcx.utils.LogUtils;

import cz.msebera.android.httpclient.Header;

/**
 * 全额车费细节
 */
public class MyDetailAmountActivity extends BaseActivity implements View.OnClickListener {

    ImageView backButton;
    TextView totalAmountText;
    TextView baseAmountText;
    TextView distanceAmountText;
    TextView timeAmountText;
    TextView ruleText;

    /**
     * Defaults apply only when no bundle arrives. With a bundle, a missing "orderType" reads as 0
     * and a missing "cityCode" as null.
     */
    int orderType = 4;
    String cityCode = "230000";
    OrderAmountBean orderAmount;
    /**
     * Filled asynchronously by the member fetch. It stays null if the fetch fails, has not
     * finished yet, or never ran because no amount was passed.
     */
    ClientBean client;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail_amount);
        initBackButton();
        initViews();
        loadAmountDetails();

    }

    private void loadAmountDetails() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle!=null) {
            orderAmount = (OrderAmountBean) bundle.getSerializable("amount");
            orderType = bundle.getInt("orderType");
            cityCode = bundle.getString("cityCode");
            if (orderAmount!=null) {
                totalAmountText.setText(orderAmount.getTotalAmount()+" 元");
                baseAmountText.setText(orderAmount.getBaseAmount()+" 元");
                distanceAmountText.setText(orderAmount.getDistanceAmount()+" 元");
                timeAmountText.setText(orderAmount.getTimeAmount()+" 元");
                //回显时，开始尝试获取用户信息保存起来后续使用
                ApiClient.get("http://service.example/api/member", new TextResponseHandler(){
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        LogUtils.i(responseString);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        super.onSuccess(statusCode, headers, responseString);
                        LogUtils.i(responseString);
                        RetrofitResult httpResult = JsonUtils.getHttpResult(responseString, ClientBean.class);
                        if (httpResult!=null && httpResult.getStatus().equalsIgnoreCase("OK")) {
                            // Only the company field of this record is used later, by the rule
                            // link.
                            client = ConvertUtils.decryptClient((ClientBean) httpResult.getData());
                        }
                    }
                });
            }
        }
    }

    private void initViews() {
        totalAmountText = (TextView) findViewById(R.id.tv_totalAmount);
        baseAmountText = (TextView) findViewById(R.id.tv_baseAmount);
        distanceAmountText = (TextView) findViewById(R.id.tv_distanceAmount);
        timeAmountText = (TextView) findViewById(R.id.tv_timeAmount);
        ruleText = (TextView) findViewById(R.id.tv_rule);
        ruleText.setOnClickListener(this);
    }

    private void initBackButton() {
        backButton = (ImageView) findViewById(R.id.arrow_back);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrow_back:
                finish();
                break;
            case R.id.tv_rule:
                // The company id is appended only when non-empty. With the default values and no
                // company, the URL ends "calrule?cityCode=230000&type=2&serviceType=4".
                String company = "";
                if (client!=null) {
                    company = client.getCompany();
                }
                String url = null;
                if (company!=null && !company.isEmpty()) {
                    url = "http://service.example/www/calrule?cityCode=" + cityCode + "&type=2&serviceType=" + orderType + "&companyId=" + company;
                }else
                    url = "http://service.example/www/calrule?cityCode=" + cityCode + "&type=2&serviceType=" + orderType;
                if (url!=null && !url.equals("")) {
                    Intent intent = new Intent(this, MyWebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
                break;
        }
    }
}
