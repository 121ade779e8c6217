/*
 * Redeems an exchange code. The entered text is wrapped in ExchangeCodeParams and posted to the
 * exchange endpoint, and the server's message is shown as a toast whatever its status. The screen
 * stays open after a reply, so another code can be tried.
 */
package com.quaralix.axcx.menuActivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.quaralix.axcx.BaseActivity;
import com.quaralix.axcx.R;
import com.quaralix.axcx.bean.ExchangeCodeParams;
import com.quaralix.axcx.http.ApiClient;
import com.quaralix.axcx.http.TextResponseHandler;
import com.quaralix.axcx.http.api.RetrofitResult;
import com.quaralix.axcx.utils.JsonUtils;
import com.quaralix.axcx.utils.LogUtils;
import com.quaralix.axcx.utils.ToastUtils;

import cz.msebera.android.httpclient.Header;

/**
 * 兑换码
 */
public class MyExchangeCodeActivity extends BaseActivity implements View.OnClickListener {

    EditText codeEdit;
    Button confirmButton;
    ImageView backButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exchange);
        initBackButton();
        initViews();

    }

    private void initViews() {
        codeEdit = (EditText) findViewById(R.id.edt_exchange);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

        confirmButton.setOnClickListener(this);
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
            case R.id.btn_confirm:
                String code = codeEdit.getText().toString();
                // Only exactly empty input is blocked; text of spaces alone is sent as entered.
                if (code.equals("")) {
                    ToastUtils.show(this,"请先输入兑换码");
                    return;
                }
                ApiClient.post("http://service.example/api/member/exchange", new ExchangeCodeParams(code).getParams(), new TextResponseHandler(){
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        LogUtils.i(responseString);
                        // Shown when the request fails at the network or HTTP level.
                        Toast.makeText(MyExchangeCodeActivity.this,"连接服务器失败",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        super.onSuccess(statusCode, headers, responseString);
                        LogUtils.i(responseString);
                        // No data class is given because only the msg is read. A reply that cannot
                        // be parsed gets the generic retry toast instead.
                        RetrofitResult httpResult = JsonUtils.getHttpResult(responseString, null);
                        if (httpResult!=null) {
                            Toast.makeText(MyExchangeCodeActivity.this,httpResult.getMsg(),Toast.LENGTH_SHORT).show();
                        }else
                            Toast.makeText(MyExchangeCodeActivity.this,"兑换失败，请重试",Toast.LENGTH_SHORT).show();
                    }
                });

                break;
        }
    }
}
