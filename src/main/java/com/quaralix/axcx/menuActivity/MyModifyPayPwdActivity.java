/*
 * Sets or changes the pay password used for withdrawals. The member proves who they are with the
 * ID number of their real-name certification and types the new password twice; the two entries
 * must match before anything is sent. An accepted change closes the screen.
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
import com.quaralix.axcx.http.ApiClient;
import com.quaralix.axcx.http.ApiRequestHelper;
import com.quaralix.axcx.http.TextResponseHandler;
import com.quaralix.axcx.utils.LogUtils;
import com.quaralix.axcx.utils.ToastUtils;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * 修改支付密码
 */
public class MyModifyPayPwdActivity extends BaseActivity implements View.OnClickListener {

    TextView backButton;
    TextView titleText;
    EditText idCardEdit;
    EditText payPwdEdit;
    EditText rePayPwdEdit;
    Button confirmButton;

    /**
     * Created in onCreate before any click, since modifyPayPwd uses it both to build the request
     * and to read the reply.
     */
    ApiRequestHelper apiHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pay_pwd);
        apiHelper = new ApiRequestHelper(this);
        initViews();
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.arrow_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        idCardEdit = (EditText) findViewById(R.id.edt_id_card);
        payPwdEdit = (EditText) findViewById(R.id.edt_pay_pwd);
        rePayPwdEdit = (EditText) findViewById(R.id.edt_re_pay_pwd);
        confirmButton = (Button) findViewById(R.id.btn_modify_pay_pwd);

        titleText.setText(R.string.d_title_modify_pay_pwd);
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrow_back:
                finish();
                break;
            case R.id.btn_modify_pay_pwd:
                modifyPayPwd();
                break;
        }
    }

    private void modifyPayPwd() {
        String idCard = idCardEdit.getText().toString().trim();
        // Unlike the ID number, the passwords are not trimmed, so spaces count as characters and
        // must match in both entries.
        String password = payPwdEdit.getText().toString();
        String rePassword = rePayPwdEdit.getText().toString();
        if (idCard.isEmpty()) {
            ToastUtils.show(this, "请输入身份证号");
            return;
        }
        // Only the first entry is checked for empty; a blank second entry then fails the match
        // below.
        if (password.isEmpty()) {
            ToastUtils.show(this, "请输入支付密码");
            return;
        }
        // The comparison is exact and case-sensitive, so "abc1" and "ABC1" are rejected as
        // different.
        if (!password.equals(rePassword)) {
            ToastUtils.show(this, "两次输入的密码不一致");
            return;
        }
        // Both entries go to getModifyPayPwdParams even though they are equal by now.
        ApiClient.post("http://app.example/api/member/modifyPayPwd",
                apiHelper.getModifyPayPwdParams(idCard, password, rePassword), new TextResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        LogUtils.i(responseString);
                        // A transport failure keeps the screen open with the typed values, so the
                        // user can tap again.
                        Toast.makeText(MyModifyPayPwdActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        super.onSuccess(statusCode, headers, responseString);
                        LogUtils.i(responseString);
                        // No login callback is given, so a null result is treated here as a failed
                        // change with the generic retry text.
                        List<String> result = apiHelper.resultByJson(responseString, null);
                        if (result == null) {
                            Toast.makeText(MyModifyPayPwdActivity.this, "修改失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        } else if (result.get(0).equalsIgnoreCase("OK")) {
                            Toast.makeText(MyModifyPayPwdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            // Only an accepted change closes the screen; a rejected one leaves the
                            // fields filled for another try.
                            finish();
                        } else {
                            Toast.makeText(MyModifyPayPwdActivity.this, "修改失败，" + result.get(1), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
