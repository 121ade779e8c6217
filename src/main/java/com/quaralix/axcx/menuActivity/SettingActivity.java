/*
 * Settings screen that blocks screen capture, hides the action bar and routes every button through
 * one click handler. onCreate inflates the layout, binds the views, creates the password fragments
 * and fills the version label from the locally installed app info. A click opens another activity
 * or a web page, or swaps a password fragment into the frag container with a back-stack entry. The
 * version button and the update row both start an update check.
 */
package com.quaralix.axcx.menuActivity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralix.axcx.BaseActivity;
import com.quaralix.axcx.R;
import com.quaralix.axcx.fragment.ModifyPwdFragment;
import com.quaralix.axcx.fragment.ResetPwdFragment;
import com.quaralix.axcx.menuActivity.setting.feerule.NewFeeRuleActivity;
import com.quaralix.axcx.update.AppInfo;
import com.quaralix.axcx.update.UpdateChecker;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    ImageButton backButton;

    Button modifyPwdButton;
    Button modifyPayPwdButton;
    Button feeRuleButton;
    Button clauseButton;
    Button versionUpdateButton;
    Button offlineMapButton;
    Button aboutUsButton;
    RelativeLayout updateLayout;
    TextView versionText;

    ResetPwdFragment resetPwdFragment;
    ModifyPwdFragment modifyPwdFragment;

    FragmentManager fragmentManager;

    Bundle argsBundle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE marks the window as secure, so the system blocks screenshots and screen
        // recording of this screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_setting);

        // Order matters: initButtons assigns versionText and loadAppInfo writes to it, so calling
        // loadAppInfo first would hit a null field.
        initBackButton();
        initButtons();
        initFragments();
        loadAppInfo();

    }

    private void loadAppInfo() {
        argsBundle = getIntent().getBundleExtra("bundle");
        // getLocalAppInfo may return null. When it does, or when the version name is null, the
        // label keeps the text set in the layout.
        AppInfo info = new UpdateChecker(SettingActivity.this).getLocalAppInfo();
        if(info != null){
            if(info.getVersionName() != null)
            versionText.setText(info.getVersionName());
        }
    }

    private void initFragments() {
        // The fragments are created once here, and the same instance is reused on every tap of the
        // password button.
        fragmentManager = getFragmentManager();

        resetPwdFragment = new ResetPwdFragment();
        modifyPwdFragment = new ModifyPwdFragment();
    }

    private void initButtons() {
        modifyPwdButton = (Button) findViewById(R.id.btn_modifyPwd);
        modifyPayPwdButton = (Button) findViewById(R.id.btn_modifyPayPwd);
        feeRuleButton = (Button) findViewById(R.id.btn_fee_rule);
        clauseButton = (Button) findViewById(R.id.btn_clause);
        versionUpdateButton = (Button) findViewById(R.id.btn_versionUpdate);
        offlineMapButton = (Button) findViewById(R.id.btn_offlineMap);
        aboutUsButton = (Button) findViewById(R.id.btn_aboutUs);
        updateLayout = (RelativeLayout) findViewById(R.id.rl_update);
        versionText = (TextView) findViewById(R.id.tv_version);

        modifyPwdButton.setOnClickListener(this);
        modifyPayPwdButton.setOnClickListener(this);
        clauseButton.setOnClickListener(this);
        feeRuleButton.setOnClickListener(this);
        // The update row and the version button share one case in onClick, so tapping either one
        // starts the same check.
        updateLayout.setOnClickListener(this);
        versionUpdateButton.setOnClickListener(this);
        offlineMapButton.setOnClickListener(this);
        aboutUsButton.setOnClickListener(this);

    }


    private void initBackButton() {
        backButton = (ImageButton) findViewById(R.id.arrow_back);
        backButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrow_back:
                finish();
                break;

            case R.id.btn_clause:
                startActivity(new Intent(this, MyLawProvisionActivity.class));
                break;
            case R.id.btn_offlineMap:
                startActivity(new Intent(this, OfflineMapActivity.class));
                break;

            case R.id.btn_aboutUs:
                // The about-us content is a server-hosted page shown inside the in-app web view
                // rather than a local screen.
                MyWebViewActivity.start(this,
                        "http://app.example/app/provision?appType=2&provisionType=4");
                break;

            case R.id.btn_modifyPwd:
                showFragment(modifyPwdFragment);
                break;

            case R.id.btn_modifyPayPwd:
                startActivity(new Intent(this, MyModifyPayPwdActivity.class));
                break;

            case R.id.btn_fee_rule:
                startActivity(new Intent(this, NewFeeRuleActivity.class));
                break;

            case R.id.btn_versionUpdate:
            case R.id.rl_update:
                // A fresh checker is built on every tap and configured with setShowToast(true)
                // before checkUpdate() runs.
                UpdateChecker updateChecker = new UpdateChecker(this);
                updateChecker.setShowToast(true);
                updateChecker.checkUpdate();
                break;
        }
    }

    /**
     * Replaces the content of the frag container with the given fragment and tags it with its
     * class name so it can be found by tag. addToBackStack(null) records the transaction, so Back
     * first restores the previous container content instead of finishing the activity.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.frag, fragment, fragment.getClass().getName())
                .addToBackStack(null)
                .commit();
    }

}
