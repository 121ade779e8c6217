/*
 * Real-name certification. The profile screen passes the member record in its bundle; the real
 * name and ID number typed here are written into it and the whole record goes to the same update
 * endpoint the profile editor uses. When no record came along it is fetched first, and the user
 * is asked to tap again, as the profile editor does. An accepted update closes the screen, and the
 * profile screen shows the new state when it reloads on restart.
 */
package com.quaralix.axcx.menuActivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralix.axcx.BaseActivity;
import com.quaralix.axcx.R;
import com.quaralix.axcx.bean.ClientBean;
import com.quaralix.axcx.http.ApiClient;
import com.quaralix.axcx.http.TextResponseHandler;
import com.quaralix.axcx.http.api.RetrofitResult;
import com.quaralix.axcx.main.utils.ConvertUtils;
import com.quaralix.axcx.utils.JsonUtils;
import com.quaralix.axcx.utils.LogUtils;
import com.quaralix.axcx.utils.ToastUtils;

import cz.msebera.android.httpclient.Header;

/**
 * 实名认证
 */
public class CertificationActivity extends BaseActivity implements View.OnClickListener {

    TextView backButton;
    TextView titleText;
    EditText realNameEdit;
    EditText idCardEdit;
    Button certificationButton;

    /**
     * Member record being edited, taken from the intent bundle or from fetchClient once its reply
     * lands, and null until then; certify writes the typed name and ID into it and sends the whole
     * record.
     */
    ClientBean client;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        initViews();
        // initViews must run first, since loadClient may call showClient, which writes into the
        // edit fields.
        loadClient();
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.arrow_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        realNameEdit = (EditText) findViewById(R.id.edt_real_name);
        idCardEdit = (EditText) findViewById(R.id.edt_id_card);
        certificationButton = (Button) findViewById(R.id.btn_certification);

        titleText.setText(R.string.d_title_certification);
        backButton.setOnClickListener(this);
        certificationButton.setOnClickListener(this);
    }

    private void loadClient() {
        // The record is read from key client inside the bundle extra; a missing bundle or record
        // leads to a network fetch instead.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            client = (ClientBean) bundle.getSerializable("client");
        }
        if (client != null) {
            showClient();
        } else {
            fetchClient();
        }
    }

    private void fetchClient() {
        // The request is asynchronous, so client stays null until the reply arrives, and a tap
        // before then takes certify's refetch path.
        ApiClient.get("http://service.example/api/member", new TextResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A failed fetch is only logged; the user finds out on the next tap, which fetches
                // again.
                LogUtils.i(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                LogUtils.i(responseString);
                RetrofitResult httpResult = JsonUtils.getHttpResult(responseString, ClientBean.class);
                // Only a status of OK, in any letter case, is used; any other reply leaves client
                // null and the form as it was.
                if (httpResult != null && httpResult.getStatus().equalsIgnoreCase("OK")) {
                    // The fetched record goes through ConvertUtils.decryptClient before use; a
                    // null from it leaves client unset, so nothing is shown.
                    client = ConvertUtils.decryptClient((ClientBean) httpResult.getData());
                    if (client != null)
                        showClient();
                }
            }
        });
    }

    /**
     * A member already certified sees the stored name and number.
     */
    private void showClient() {
        // Null or empty values leave their field untouched, so a record with only a name fills
        // just the name field.
        String realName = client.getReal_name();
        String certificateNo = client.getCertificate_no();
        if (realName != null && !realName.isEmpty()) {
            realNameEdit.setText(realName);
        }
        if (certificateNo != null && !certificateNo.isEmpty()) {
            idCardEdit.setText(certificateNo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrow_back:
                finish();
                break;
            case R.id.btn_certification:
                certify();
                break;
        }
    }

    private void certify() {
        // Both values are trimmed, so input of spaces alone counts as empty.
        String realName = realNameEdit.getText().toString().trim();
        String idCard = idCardEdit.getText().toString().trim();
        if (realName.isEmpty()) {
            ToastUtils.show(this, "请输入真实姓名");
            return;
        }
        if (idCard.isEmpty()) {
            ToastUtils.show(this, "请输入身份证号");
            return;
        }
        // With no record yet, the tap only starts a fetch and is dropped; the user must tap again
        // after it lands.
        if (client == null) {
            fetchClient();
            ToastUtils.show(this, "未获取到信息，请稍后重试");
            return;
        }
        // The typed values go into the shared record before the post, so they stay in client
        // whether or not the update is accepted.
        client.setReal_name(realName);
        client.setCertificate_no(idCard);
        // The whole record, converted by ConvertUtils.getUpDateClientParams, is posted, not just
        // the two certification fields.
        ApiClient.post("http://service.example/api/member/update",
                ConvertUtils.getUpDateClientParams(client).getParams(),
                new TextResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        LogUtils.i(responseString);
                        // A transport failure keeps the screen open with the typed values, so the
                        // user can tap again.
                        Toast.makeText(CertificationActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        super.onSuccess(statusCode, headers, responseString);
                        LogUtils.i(responseString);
                        // No data class is passed, as only the status and message are read.
                        RetrofitResult httpResult = JsonUtils.getHttpResult(responseString, null);
                        if (httpResult != null) {
                            // Only OK closes the screen; any other status keeps it open and shows
                            // the server's message after the failure prefix, and an unparsable
                            // reply gets the generic retry text.
                            if (httpResult.getStatus().equalsIgnoreCase("OK")) {
                                Toast.makeText(CertificationActivity.this, "认证信息已提交", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(CertificationActivity.this, "认证失败，" + httpResult.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(CertificationActivity.this, "认证失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
