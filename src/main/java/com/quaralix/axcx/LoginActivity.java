/*
 * Runs the login screen. It fills the phone field from the last saved value, sends phone, raw
 * password and password hash to login, and opens register or reset-password fragments above the
 * form. Opening a fragment puts it on the back stack. A back-stack listener shows the fragment
 * container only while that stack is non-empty, and back pops the top fragment before it would
 * leave the screen.
 */
package com.quaralix.axcx;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quaralix.axcx.fragment.RegisterFragment;
import com.quaralix.axcx.fragment.ResetPwdFragment;
import com.quaralix.axcx.utils.Md5Utils;
import com.quaralix.axcx.utils.security.CryptoHelper;

/**
 * 登录: 手机号 + 密码, 通过 BaseActivity.login 登录; "注册" 与 "忘记密码" 在本页之上打开
 * RegisterFragment / ResetPwdFragment (返回栈), 返回时回到登录表单.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    EditText phoneEdit, pwdEdit;
    Button loginButton;
    ImageButton showPwdButton;
    TextView registerText, forgetPwdText;
    View fragmentContainer;
    /**
     * False while the password is masked; the eye button flips it and sets the input type and icon
     * to match.
     */
    private boolean passwordVisible;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        fillSavedPhone();
        // Registered before anything is pushed, so every later push or pop updates the container.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                onFormsChanged(getFragmentManager().getBackStackEntryCount());
            }
        });
        // Applies the current count once, since the listener fires only on changes; after
        // recreation a restored back stack can already be non-zero.
        onFormsChanged(getFragmentManager().getBackStackEntryCount());
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.edt_login_phone);
        pwdEdit = (EditText) findViewById(R.id.edt_login_pwd);
        loginButton = (Button) findViewById(R.id.btn_login);
        showPwdButton = (ImageButton) findViewById(R.id.img_login_show_pwd);
        registerText = (TextView) findViewById(R.id.tv_login_register);
        forgetPwdText = (TextView) findViewById(R.id.tv_login_forget_pwd);
        fragmentContainer = findViewById(R.id.login_fragment_container);
        loginButton.setOnClickListener(this);
        showPwdButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
    }

    /**
     * Puts the phone number of the last login back into the form.
     */
    private void fillSavedPhone() {
        // The value under "phone" in the private "user" preferences is decrypted before use.
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        // Any failure while reading or decrypting is only logged and leaves the phone field as it
        // was.
        try {
            String phone = CryptoHelper.getInstance().decrypt(preferences.getString("phone", null));
            if (phone != null) {
                phoneEdit.setText(phone);
                // Puts the cursor after the last digit.
                phoneEdit.setSelection(phone.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fragment container covers the form while a fragment is on the back stack.
     */
    protected void onFormsChanged(int backStackCount) {
        // Example: one pushed fragment gives 1 and shows the container; popping it gives 0, hides
        // the container and reveals the form.
        fragmentContainer.setVisibility(backStackCount > 0 ? View.VISIBLE : View.GONE);
    }

    public void showFragment(Fragment fragment) {
        // Hides the keyboard so it does not stay over the fragment.
        hideSoftInputFromWindow();
        // replace drops any fragment already in the container, addToBackStack(null) lets back undo
        // the whole transaction, and the tag is the fragment's class name; commit is applied
        // later, and the back-stack listener then shows the container.
        getFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.login_fragment_container, fragment, fragment.getClass().getName())
                .addToBackStack(null)
                .commit();
    }

    /**
     * Back closes the open fragment first.
     */
    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            hideSoftInputFromWindow();
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                hideSoftInputFromWindow();
                String phone = phoneEdit.getText().toString().trim();
                String pwd = pwdEdit.getText().toString();
                // The password is not trimmed, so spaces count; an empty password is sent as an
                // empty string rather than the MD5 of an empty string.
                login(phone, pwd, pwd.isEmpty() ? "" : Md5Utils.getMD5Str(pwd));
                break;
            case R.id.img_login_show_pwd:
                passwordVisible = !passwordVisible;
                // Switches between visible and masked password input within the text class.
                pwdEdit.setInputType(passwordVisible ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Keeps the cursor at the end after the input type changes.
                pwdEdit.setSelection(pwdEdit.getText().length());
                // show_close is used while the password is visible, show_open while it is masked.
                showPwdButton.setImageResource(passwordVisible ? R.drawable.show_close : R.drawable.show_open);
                break;
            case R.id.tv_login_register:
                showFragment(new RegisterFragment());
                break;
            case R.id.tv_login_forget_pwd:
                showFragment(new ResetPwdFragment());
                break;
        }
    }
}
