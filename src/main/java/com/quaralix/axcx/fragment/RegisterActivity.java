/*
 * Opens the registration form directly inside the LoginActivity host and closes itself once the
 * form's back stack is empty.
 */
package com.quaralix.axcx.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quaralix.axcx.LoginActivity;

/**
 * 招募: 直接打开注册表单(RegisterFragment, 它需要 LoginActivity 作宿主); 关闭注册表单即退出本页.
 * 注册成功后和登录页一样自动登录并进入主页.
 */
public class RegisterActivity extends LoginActivity {

    private boolean registerFormShown;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            showFragment(new RegisterFragment());
        }
        // Set only after super.onCreate, so an onFormsChanged call made before this point never
        // finishes the activity.
        registerFormShown = true;
    }

    @Override
    protected void onFormsChanged(int backStackCount) {
        super.onFormsChanged(backStackCount);
        // With the form shown, a count of 0 means it was closed, so the whole page is closed too.
        if (registerFormShown && backStackCount == 0) {
            finish();
        }
    }
}
