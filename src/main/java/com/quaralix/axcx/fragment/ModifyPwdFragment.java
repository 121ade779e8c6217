/*
 * Lets a signed-in user change the password. onClick checks the three entries in a fixed order and
 * only then calls modifyPassword, which posts MD5 hashes through ApiClient. When the reply parses
 * with status OK, savePassword rewrites the stored login in the user preferences and the fragment
 * pops itself; any other reply or a network failure only shows a toast. The activity field is
 * captured in onCreateView and used by every toast, the preferences and the input manager.
 */
package com.quaralix.axcx.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.quaralix.axcx.R;
import com.quaralix.axcx.http.ApiClient;
import com.quaralix.axcx.http.TextResponseHandler;
import com.quaralix.axcx.http.api.RetrofitResult;
import com.quaralix.axcx.utils.JsonUtils;
import com.quaralix.axcx.utils.LogUtils;
import com.quaralix.axcx.utils.Md5Utils;
import com.quaralix.axcx.utils.security.CryptoHelper;
import com.quaralix.axcx.utils.security.PasswordChecker;

import cz.msebera.android.httpclient.Header;

/**
 * 修改登录密码(已登录): 原密码 + 新密码(两次), 成功后更新本地保存的密码并返回上一页
 */
public class ModifyPwdFragment extends Fragment implements View.OnClickListener {

    public static final String URL_MODIFY_PWD = "http://app.example/api/member/modifyPwd";

    View rootView;
    EditText oldPwdEdit, newPwdEdit, rePwdEdit;
    Button confirmButton;
    ImageButton backButton;
    Activity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_modify_pwd, container, false);
        // Kept in a field so the network callbacks, which can run after the fragment is detached
        // and getActivity returns null, still have a Context for toasts.
        activity = getActivity();
        oldPwdEdit = (EditText) rootView.findViewById(R.id.edt_modify_old_pwd);
        newPwdEdit = (EditText) rootView.findViewById(R.id.edt_modify_new_pwd);
        rePwdEdit = (EditText) rootView.findViewById(R.id.edt_modify_re_pwd);
        confirmButton = (Button) rootView.findViewById(R.id.btn_modify_confirm);
        backButton = (ImageButton) rootView.findViewById(R.id.btn_modify_back);
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_modify_back:
                hideSoftInput();
                getFragmentManager().popBackStack();
                break;
            // Checks stop at the first failure and show its toast: an empty old password, a new
            // one under 6 characters, differing entries, then a WEAK rating from PasswordChecker;
            // abc12, for example, fails the length check before its strength is rated.
            case R.id.btn_modify_confirm:
                String oldPassword = oldPwdEdit.getText().toString();
                // New and repeated passwords are not trimmed, so a trailing space counts toward
                // the length and must match in both fields.
                String password = newPwdEdit.getText().toString();
                String rePassword = rePwdEdit.getText().toString();
                if (oldPassword.isEmpty()) {
                    Toast.makeText(activity, "请输入原密码", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (password.length() < 6) {
                    Toast.makeText(activity, "新密码长度不够", Toast.LENGTH_SHORT).show();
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
                modifyPassword(oldPassword, password);
                break;
        }
    }

    /**
     * Sends the three passwords as MD5 under oldPassword, password and rePassword.
     */
    private void modifyPassword(String oldPassword, final String password) {
        // The new password is hashed once and that hash fills both password and rePassword, which
        // holds because onClick already required the two entries to be equal; the plain text stays
        // final for savePassword.
        final String passwordMd5 = Md5Utils.getMD5Str(password);
        RequestParams params = new RequestParams();
        params.put("oldPassword", Md5Utils.getMD5Str(oldPassword));
        params.put("password", passwordMd5);
        params.put("rePassword", passwordMd5);
        ApiClient.post(URL_MODIFY_PWD, params, new TextResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Toast.makeText(activity, "连接服务器失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                LogUtils.i(responseString);
                // A null result means the body could not be parsed, and the failure toast then
                // uses the generic retry text instead of a server message.
                RetrofitResult result = JsonUtils.getHttpResult(responseString, null);
                if (result != null && "OK".equalsIgnoreCase(result.getStatus())) {
                    // Saving before leaving keeps pwd and pwd_edt in step with the password the
                    // server just accepted.
                    savePassword(password, passwordMd5);
                    Toast.makeText(activity, "密码修改成功", Toast.LENGTH_SHORT).show();
                    hideSoftInput();
                    // The reply can arrive after the user has left the screen; once detached,
                    // getFragmentManager returns null, so popping without this check would throw.
                    if (isAdded()) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    Toast.makeText(activity, "修改失败，" + (result != null ? result.getMsg() : "请稍后重试"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Keeps the saved login (pwd as MD5 and pwd_edt, both encrypted) in step with the new password.
     */
    private void savePassword(String password, String passwordMd5) {
        // Uses the same user preferences file that ApiClient reads the token from; commit writes
        // synchronously, so the new values are stored before the fragment closes.
        SharedPreferences preferences = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        try {
            preferences.edit()
                    .putString("pwd", CryptoHelper.getInstance().encrypt(passwordMd5))
                    .putString("pwd_edt", CryptoHelper.getInstance().encrypt(password))
                    .commit();
        } catch (Exception e) {
            // An encryption failure is only printed: the server change has already succeeded, so
            // the success toast still appears even though nothing was stored.
            e.printStackTrace();
        }
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The null checks cover a call made before the view exists.
        if (imm != null && rootView != null) {
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }
}
