/*
 * Lists the app's provisions (user agreement, privacy policy, legal statement); each row opens the
 * server's provision page of that type in MyWebViewActivity, the same page family the about-us
 * button and the registration agreement link open.
 */
package com.quaralix.axcx.menuActivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.quaralix.axcx.BaseActivity;
import com.quaralix.axcx.R;

/**
 * 法律条款
 */
public class MyLawProvisionActivity extends BaseActivity implements View.OnClickListener {

    TextView backButton;
    TextView titleText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law_provision);

        backButton = (TextView) findViewById(R.id.arrow_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(R.string.d_title_law_provision);

        backButton.setOnClickListener(this);
        findViewById(R.id.tv_law_user).setOnClickListener(this);
        findViewById(R.id.tv_law_privacy).setOnClickListener(this);
        findViewById(R.id.tv_law_statement).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrow_back:
                finish();
                break;
            case R.id.tv_law_user:
                MyWebViewActivity.start(this, "http://app.example/app/provision?appType=2&provisionType=1");
                break;
            case R.id.tv_law_privacy:
                MyWebViewActivity.start(this, "http://app.example/app/provision?appType=2&provisionType=2");
                break;
            case R.id.tv_law_statement:
                MyWebViewActivity.start(this, "http://app.example/app/provision?appType=2&provisionType=3");
                break;
        }
    }
}
