/*
 * Shows a payment-method screen with the action bar hidden. onCreate inflates the layout, looks up
 * the back button and the Ali row views, and registers this activity as the click listener for the
 * back button and the row. onClick closes the screen when the back arrow is tapped.
 */
package com.quaralix.axcx.menuActivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralix.axcx.BaseActivity;
import com.quaralix.axcx.R;

public class PaymentActivity extends BaseActivity implements View.OnClickListener {

    ImageButton backButton;

    RelativeLayout aliLayout;
    TextView defaultAliText;
    ImageView addAliImage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // setContentView must run before the init methods, because findViewById only finds views
        // in the inflated layout.
        setContentView(R.layout.activity_payment);

        initBackButton();
        initAliViews();
    }

    private void initAliViews() {
        aliLayout = (RelativeLayout) findViewById(R.id.rl_ali);
        defaultAliText = (TextView) findViewById(R.id.tv_default_ali);
        addAliImage = (ImageView) findViewById(R.id.img_add_ali);

        aliLayout.setOnClickListener(this);
    }

    private void initBackButton() {
        backButton = (ImageButton) findViewById(R.id.arrow_back);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow's id has a case here, and finish() returns the user to the activity
        // below this one on the stack.
        switch (v.getId()){
            case R.id.arrow_back:
                finish();
                break;
        }
    }
}
