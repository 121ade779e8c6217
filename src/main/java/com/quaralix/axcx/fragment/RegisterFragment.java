/*
 * Runs the sign-up screen: it checks the phone, code and password fields, asks the server for an
 * SMS code, and posts the registration. Every click first reads all four inputs and stores the
 * phone, password and their MD5 hashes in fields. The network callbacks and setPreferences then
 * reuse those values. A successful code request disables the code button and starts a
 * once-per-second countdown on countdownHandler, which restores the button when it ends. A
 * successful registration hands the phone, the plain password and its hash to LoginActivity.login.
 */
package com.quaralix.axcx.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralix.axcx.LoginActivity;
import com.quaralix.axcx.R;
import com.quaralix.axcx.bean.GetVerificationParams;
import com.quaralix.axcx.bean.RegisterParams;
import com.quaralix.axcx.http.ApiClient;
import com.quaralix.axcx.http.TextResponseHandler;
import com.quaralix.axcx.http.api.RetrofitResult;
import com.quaralix.axcx.menuActivity.MyWebViewActivity;
import com.quaralix.axcx.utils.JsonUtils;
import com.quaralix.axcx.utils.LogUtils;
import com.quaralix.axcx.utils.Md5Utils;
import com.quaralix.axcx.utils.security.CryptoHelper;
import com.quaralix.axcx.utils.security.PasswordChecker;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class RegisterFragment extends Fragment implements View.OnClickListener {

    View rootView;
    EditText phoneEdit, verificationCodeEdit, newPwdEdit, rePwdEdit;
    Button verificationCodeButton, registerButton;
    ImageButton showPwdButton, showRePwdButton, backButton;
    TextView lawTextView;
    private boolean passwordVisible;

    /**
     * Refilled from the inputs on every click, so the callbacks and setPreferences see the values
     * from the most recent click, not the one that started the request.
     */
    private String phone, password, verificationCode, passwordMd5, rePasswordMd5;


    /**
     * Set in onCreate. It is used as the Toast context and for the login call after registration.
     */
    LoginActivity activity;
    SharedPreferences preferences;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment manager attaches the returned view
        // itself.
        rootView = inflater.inflate(R.layout.frag_register, container,false);
        initViews();
        return rootView;
    }

    /**
     * Must run after inflation; every view lookup here reads from rootView.
     */
    private void initViews() {
        phoneEdit = (EditText) rootView.findViewById(R.id.edt_phone);
        verificationCodeEdit = (EditText) rootView.findViewById(R.id.edt_verificationCode);
        newPwdEdit = (EditText) rootView.findViewById(R.id.edt_newPwd);
        rePwdEdit = (EditText) rootView.findViewById(R.id.edt_rePwd);
        verificationCodeButton = (Button) rootView.findViewById(R.id.btn_verificationCode);
        registerButton = (Button) rootView.findViewById(R.id.btn_register);
        verificationCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        showPwdButton = (ImageButton) rootView.findViewById(R.id.img_showPwd);
        showRePwdButton = (ImageButton) rootView.findViewById(R.id.img_showPwd1);
        backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
        lawTextView = (TextView) rootView.findViewById(R.id.tv_law);

        showPwdButton.setOnClickListener(this);
        showRePwdButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        lawTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The inputs are read and hashed before the switch, even for clicks that ignore them, such
        // as back or the eye icons.
        phone = phoneEdit.getText().toString();
        verificationCode = verificationCodeEdit.getText().toString();
        password = newPwdEdit.getText().toString();
        String rePassword = rePwdEdit.getText().toString();
        passwordMd5 = Md5Utils.getMD5Str(password);
        rePasswordMd5 = Md5Utils.getMD5Str(rePassword);
        switch (v.getId()){
            case R.id.btn_back:
                getActivity().getFragmentManager().popBackStack();
                break;
            case R.id.btn_verificationCode:
                // Only exactly 11 characters passes; 10 or 12 digits both stop here with a toast
                // and send no request.
                if(phone.length()!=11){
                    Toast.makeText(activity,"请填写完整手机号",Toast.LENGTH_SHORT).show();
                    break;
                }

                GetVerificationParams params = new GetVerificationParams(phone, "1");
                LogUtils.i(params.toString());

                ApiClient.get("http://rideapp.example/api/smscode", params.getParams(), new TextResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        LogUtils.i(responseString);
                        Toast.makeText(activity, "连接服务器失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        super.onSuccess(statusCode, headers, responseString);
                        LogUtils.i(responseString);
                        // A null result means the response could not be parsed into a result, and
                        // that case gets the generic retry toast.
                        RetrofitResult result = JsonUtils.getHttpResult(responseString, null);
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("OK")) {
                                verificationCodeButton.setTextSize(12);
                                verificationCodeButton.setText("60s后重发");
                                verificationCodeButton.setBackgroundResource(R.drawable.bg_edt_register_1);
                                // Making the button unclickable blocks repeat requests until
                                // message 1 in countdownHandler restores it.
                                verificationCodeButton.setClickable(false);
                                startCountdown();

                            } else {
                                Toast.makeText(activity, "获取失败，" + result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.tv_law:
                MyWebViewActivity.start(activity,"http://rideapp.example/app/provision?appType=2&provisionType=1");
                break;

            // Both eye icons share one flag, so either icon toggles both password fields together.
            case R.id.img_showPwd:
            case R.id.img_showPwd1:
                togglePasswordVisibility();
                break;
            case R.id.btn_register:
                // Checks run in this order, and only the first failing check shows its toast:
                // match, then length, then strength, then an empty code, then an empty phone.
                if(!password.equals(rePassword)){
                    Toast.makeText(activity, "请确认密码一致", Toast.LENGTH_SHORT).show();
                    break;
                }

                if (phone.length() != 11 || password.length() < 6) {
                    Toast.makeText(activity, "号码或密码长度不够", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The password is sent to the server only if PasswordChecker rates it above WEAK.
                String strongLevel = PasswordChecker.passwordStrong(password);
                LogUtils.i(strongLevel);
                if(strongLevel.equalsIgnoreCase(PasswordChecker.WEAK)){
                    Toast.makeText(activity, "密码强度过弱,请使用数字与字母组合密码",
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                if (verificationCode.isEmpty()) {
                    Toast.makeText(activity, "请填写验证码", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (phone.isEmpty()) {
                    Toast.makeText(activity, "请填写手机号", Toast.LENGTH_SHORT).show();
                    break;
                }




                // Only the MD5 hashes of the two passwords go into the request; the plain password
                // stays local and is passed to login on success.
                RegisterParams registerParams = new RegisterParams(phone, verificationCode, passwordMd5, rePasswordMd5);
                ApiClient.post("http://rideapp.example/api/register",registerParams.getParams(), new TextResponseHandler(){
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        LogUtils.i(responseString);
                        Toast.makeText(activity, "连接服务器失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        super.onSuccess(statusCode, headers, responseString);
                        LogUtils.i(responseString);

                        RetrofitResult result = JsonUtils.getHttpResult(responseString, null);
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("OK")) {
                                Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
                                // The null check keeps a late response from reaching a missing
                                // activity.
                                if(activity!=null){
                                    activity.hideSoftInputFromWindow();
                                    activity.login(phone, password, passwordMd5);
                                }
                            } else {
                                Toast.makeText(activity, "注册失败，" + result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "注册失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
        }
    }
    /**
     * Seconds remaining on the code button. It drops by one per tick and is reset to 60 when the
     * countdown finishes.
     */
    int countdown=60;

    /**
     * The runnable runs once at once, then reposts itself every 1000 ms. Each run sends message 0,
     * so the first tick lands without delay and shows 59s. The repost only stops when message 1
     * clears the handler.
     */
    private void startCountdown(){

        countdownHandler.post(new Runnable() {
            @Override
            public void run() {
                countdownHandler.sendEmptyMessage(0);
                countdownHandler.postDelayed(this,1000);
            }
        });
    }

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
     * fragment. The UI updates below run on that thread.
     */
    Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            switch (msg.what){
                case 0:
                    // The guard keeps the count from going below zero. Example: the tick at about
                    // 59 s takes 1 to 0, skips the label update and sends message 1.
                    if(countdown>0){
                        countdown--;
                    }
                    if(countdown>0){
                        verificationCodeButton.setTextSize(12);
                        verificationCodeButton.setText(countdown+"s后重发");
                    } else {
                        countdownHandler.sendEmptyMessage(1);
                    }

                    break;
                case 1:
                    // Resets to 60 so the next successful code request counts down from the start.
                    countdown = 60;
                    if(countdownHandler.hasMessages(0)){
                        Log.i("BAIDUMAPFORTEST", "handleMessage: ");
                        countdownHandler.removeMessages(0);
                    }
                    // stop the self-reposting countdown task
                    countdownHandler.removeCallbacksAndMessages(null);
                    verificationCodeButton.setTextSize(15);
                    verificationCodeButton.setText( "获 取");
                    verificationCodeButton.setBackgroundResource(R.drawable.bg_edt_register);
                    verificationCodeButton.setClickable(true);
                    break;

            }
        }
    };


    /**
     * Needs at least four entries; item 2 is stored as the token and item 3 as the secret, and
     * shorter lists change nothing. The phone and both password forms come from the fields set by
     * the last click. If encryption throws, the chain stops before commit, so none of these keys
     * are written.
     */
    public void setPreferences(List<String> data){
        if(data.size()>=4){
            // Read before editing so the stored count goes up by exactly one, starting from 0 when
            // the key is absent.
            int loginTimes = preferences.getInt("loginTimes", 0);
            try {
                preferences.edit()
                        .putString("token", data.get(2))
                        .putString("sercet", data.get(3))
                        .putString("phone", CryptoHelper.getInstance().encrypt(phone))
                        .putString("pwd", CryptoHelper.getInstance().encrypt(passwordMd5))
                        .putString("pwd_edt", CryptoHelper.getInstance().encrypt(password))
                        .putInt("loginTimes", loginTimes +1)
                        .putBoolean("firstLogin",true)
                        .commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The flag holds the current state and flips only after both fields and both icons are
     * switched. Starting hidden, the first call makes the passwords visible and shows the close
     * icon.
     */
    private void togglePasswordVisibility() {
        if (passwordVisible) {

            newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            rePwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            showPwdButton.setImageResource(R.drawable.show_open);
            showRePwdButton.setImageResource(R.drawable.show_open);
        } else {
            newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            rePwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            showPwdButton.setImageResource(R.drawable.show_close);
            showRePwdButton.setImageResource(R.drawable.show_close);
        }
        passwordVisible = !passwordVisible;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so activity and preferences are set before any click
        // handler can use them.
        activity = (LoginActivity) getActivity();
        // Uses the private preference file that setPreferences writes to.
        preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
    }
}
