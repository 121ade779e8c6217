/*
 * Resets a forgotten password in two steps. The code button sends the phone number to the SMS
 * endpoint and, on an OK reply, starts a 60-second countdown that keeps the button disabled. The
 * confirm button checks the form and posts the phone, the code and the MD5 hashes of both password
 * entries. Both requests go through ApiClient with TextResponseHandler subclasses that parse the
 * reply with JsonUtils and accept status OK in any letter case. A successful reset pops the
 * fragment, and onDestroyView cancels the countdown so it cannot update a discarded button.
 */
package com.quaralix.axcx.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.quaralix.axcx.R;
import com.quaralix.axcx.bean.GetVerificationParams;
import com.quaralix.axcx.http.ApiClient;
import com.quaralix.axcx.http.ApiRequestHelper;
import com.quaralix.axcx.http.TextResponseHandler;
import com.quaralix.axcx.http.api.RetrofitResult;
import com.quaralix.axcx.utils.JsonUtils;
import com.quaralix.axcx.utils.LogUtils;
import com.quaralix.axcx.utils.Md5Utils;
import com.quaralix.axcx.utils.security.PasswordChecker;

import cz.msebera.android.httpclient.Header;

/**
 * 忘记密码: 手机号 + 短信验证码(type "2") + 新密码, 重置成功后返回上一页
 */
public class ResetPwdFragment extends Fragment implements View.OnClickListener {

    public static final String URL_RESET_PWD = "http://rideapp.example/api/resetPwd";

    View rootView;
    EditText phoneEdit, codeEdit, newPwdEdit, rePwdEdit;
    Button codeButton, confirmButton;
    ImageButton backButton;
    Activity activity;
    /**
     * Set only after an OK code reply, so it stays null until then, which onDestroyView checks.
     */
    CountDownTimer countDownTimer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_reset_pwd, container, false);
        activity = getActivity();
        phoneEdit = (EditText) rootView.findViewById(R.id.edt_reset_phone);
        codeEdit = (EditText) rootView.findViewById(R.id.edt_reset_code);
        newPwdEdit = (EditText) rootView.findViewById(R.id.edt_reset_new_pwd);
        rePwdEdit = (EditText) rootView.findViewById(R.id.edt_reset_re_pwd);
        codeButton = (Button) rootView.findViewById(R.id.btn_reset_code);
        confirmButton = (Button) rootView.findViewById(R.id.btn_reset_confirm);
        backButton = (ImageButton) rootView.findViewById(R.id.btn_reset_back);
        codeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The phone is trimmed before its length is checked, so spaces around an 11-digit number
        // are accepted; only the length is tested, not whether the characters are digits.
        String phone = phoneEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_reset_back:
                hideSoftInput();
                getFragmentManager().popBackStack();
                break;
            case R.id.btn_reset_code:
                // Exactly 11 characters are required, so 10 or 12 both show the incomplete-number
                // toast and send nothing.
                if (phone.length() != 11) {
                    Toast.makeText(activity, "请填写完整手机号", Toast.LENGTH_SHORT).show();
                    break;
                }
                requestCode(phone);
                break;
            case R.id.btn_reset_confirm:
                String code = codeEdit.getText().toString().trim();
                String password = newPwdEdit.getText().toString();
                String rePassword = rePwdEdit.getText().toString();
                // Checks stop at the first failure in this order: phone or new-password length
                // (one shared toast), equal entries, a WEAK rating, and the code last, so an empty
                // code is reported only once the passwords pass.
                if (phone.length() != 11 || password.length() < 6) {
                    Toast.makeText(activity, "号码或密码长度不够", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!password.equals(rePassword)) {
                    Toast.makeText(activity, "请确认密码一致", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (PasswordChecker.passwordStrong(password).equals(PasswordChecker.WEAK)) {
                    Toast.makeText(activity, "密码强度过弱,请使用数字与字母组合密码", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (code.isEmpty()) {
                    Toast.makeText(activity, "请填写验证码", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Each entry is hashed separately; they were just required to be equal, so the two
                // hashes match.
                resetPassword(phone, code, Md5Utils.getMD5Str(password), Md5Utils.getMD5Str(rePassword));
                break;
        }
    }

    private void requestCode(String phone) {
        // Disabled before sending so repeated taps cannot request several codes; every path except
        // an OK reply re-enables it, and on OK the countdown takes over.
        codeButton.setEnabled(false);
        ApiClient.get("http://rideapp.example/api/smscode", new GetVerificationParams(phone, "2").getParams(), new TextResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                codeButton.setEnabled(true);
                Toast.makeText(activity, "连接服务器失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                RetrofitResult result = JsonUtils.getHttpResult(responseString, null);
                if (result != null && "OK".equalsIgnoreCase(result.getStatus())) {
                    startCountdown();
                } else {
                    codeButton.setEnabled(true);
                    Toast.makeText(activity, "获取失败，" + (result != null ? result.getMsg() : "请稍后重试"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void startCountdown() {
        codeButton.setBackgroundResource(R.drawable.bg_edt_register_1);
        // 60000 ms in total with a tick every 1000 ms; the label shows whole seconds by integer
        // division, so 45300 ms left reads 45s后重发.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                codeButton.setText((millisUntilFinished / 1000) + "s后重发");
            }

            @Override
            public void onFinish() {
                // Restores the label, the normal background and the enabled state; after an OK
                // reply this is the only place the button is enabled again.
                codeButton.setText("获 取");
                codeButton.setBackgroundResource(R.drawable.bg_edt_register);
                codeButton.setEnabled(true);
            }
        }.start();
    }

    private void resetPassword(String phone, String code, String passwordMd5, String rePasswordMd5) {
        // The form is built by ApiRequestHelper from the phone, the code and the two hashes; the
        // helper is created with the activity.
        ApiRequestHelper helper = new ApiRequestHelper(activity);
        ApiClient.post(URL_RESET_PWD, helper.getResetPwdParams(phone, code, passwordMd5, rePasswordMd5), new TextResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Toast.makeText(activity, "连接服务器失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                LogUtils.i(responseString);
                // A null result means the body could not be parsed and leads to the generic retry
                // text below.
                RetrofitResult result = JsonUtils.getHttpResult(responseString, null);
                if (result != null && "OK".equalsIgnoreCase(result.getStatus())) {
                    Toast.makeText(activity, "密码重置成功，请用新密码登录", Toast.LENGTH_SHORT).show();
                    hideSoftInput();
                    // The reply may arrive after the user has left; once detached,
                    // getFragmentManager returns null, so this check prevents a crash.
                    if (isAdded()) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    Toast.makeText(activity, "重置失败，" + (result != null ? result.getMsg() : "请稍后重试"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && rootView != null) {
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroyView() {
        if (countDownTimer != null) {
            // Stops onTick and onFinish from touching codeButton after its view is destroyed.
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }
}
