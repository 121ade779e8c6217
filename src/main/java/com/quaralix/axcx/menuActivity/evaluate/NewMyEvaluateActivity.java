/*
 * Lets the user rate an order and leave a text comment. The order comes from the launching
 * intent's bundle. A star bar updates the score and its label text. The confirm button posts the
 * order id, the text and the score to the server, then closes the screen once a result comes back.
 */
package com.quaralix.axcx.menuActivity.evaluate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralix.axcx.BaseActivity;
import com.quaralix.axcx.R;
import com.quaralix.axcx.bean.EvaluateParams;
import com.quaralix.axcx.bean.MyEvaluateInfo;
import com.quaralix.axcx.http.ApiClient;
import com.quaralix.axcx.http.TextResponseHandler;
import com.quaralix.axcx.http.api.RetrofitResult;
import com.quaralix.axcx.utils.JsonUtils;
import com.quaralix.axcx.utils.LogUtils;
import com.quaralix.axcx.utils.ToastUtils;
import com.quaralix.axcx.view.RatingBar;

import cz.msebera.android.httpclient.Header;

public class NewMyEvaluateActivity extends BaseActivity implements View.OnClickListener{

    ImageView backButton;
    Button confirmButton;
    MyEvaluateInfo orderInfo;

    RatingBar ratingBar;
    EditText contentEdit;
    TextView scoreText;

    /**
     * Starts at 5 to match the star bar's initial value, so submitting without touching the stars
     * sends the top score.
     */
    int score = 5;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_new);

        initBackButton();
        initViews();
        loadOrderInfo();
    }

    private void loadOrderInfo() {
        Bundle b = getIntent().getBundleExtra("bundle");
        // The intent carries a bundle under "bundle" with a serialized MyEvaluateInfo under
        // "myEvaluateInfo"; if that entry is missing, orderInfo stays null and submitting sends
        // nothing.
        orderInfo = (MyEvaluateInfo) b.getSerializable("myEvaluateInfo");

        if (orderInfo == null){
            return;
        }
    }

    private void initBackButton() {
        backButton = (ImageView) findViewById(R.id.arrow_back);
        backButton.setOnClickListener(this);
    }

    private void initViews() {
        scoreText = (TextView) findViewById(R.id.tv_pinfen);
        ratingBar = (RatingBar) findViewById(R.id.ratingbar);
        contentEdit = (EditText) findViewById(R.id.edt_evaluate);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

        confirmButton.setOnClickListener(this);

        // The star bar is configured only when the layout holds one; without it, score keeps its
        // default of 5.
        if (ratingBar != null) {
            ratingBar.setmClickable(true);
            ratingBar.setStarCount(5);
            ratingBar.setStar(5.0f);

            ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChange(int RatingCount) {
                    // The listener passes a whole star count, which is stored as the score to
                    // submit and shown as, say, 4 then ".0" followed by the describeScore label.
                    score = RatingCount;
                    scoreText.setText(score+".0分 ("+describeScore(score)+")");
                }
            });
        }
    }

    /**
     * Maps a star count to one of five labels: 1 or less gives the lowest, 2, 3 and 4 each get
     * their own label, and anything above 4 gives the highest.
     */
    private String describeScore(int count){
        if (count <= 1)
            return "太差了";
        else if (count <= 2 && count > 1)
            return "不满意";
        else if (count <= 3 && count > 2)
            return "一般";
        else if (count <= 4 && count > 3)
            return  "满意";
        else
            return "非常满意";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrow_back:
                finish();
                break;
            case R.id.btn_confirm:

                // Empty text blocks the submission with a hint toast; text made only of spaces
                // still passes this check.
                if (contentEdit.getText().toString().equalsIgnoreCase("")) {
                    ToastUtils.show(this, "请输入评价内容");
                    break;
                }

                String content = contentEdit.getText().toString();

                // Without an order there is no id to post, so the tap does nothing.
                if (orderInfo != null){
                    ApiClient.post("http://app.example/api/member/grand", new EvaluateParams(
                            orderInfo.getOrderId(), content, score
                    ).getParams(), new TextResponseHandler(){
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                            LogUtils.i(responseString);
                            // On a failed request the screen stays open, so the user can tap
                            // confirm again.
                            Toast.makeText(NewMyEvaluateActivity.this,"连接服务器失败",Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            super.onSuccess(statusCode, headers, responseString);
                            LogUtils.i(responseString);
                            RetrofitResult result = JsonUtils.getHttpResult(responseString, null);
                            // Any non-null result, whatever its status, shows the server's message
                            // and closes the screen; a null result keeps the screen open with a
                            // failure toast.
                            if (result != null) {
                                Toast.makeText(NewMyEvaluateActivity.this,result.getMsg(),Toast.LENGTH_SHORT).show();
                                NewMyEvaluateActivity.this.finish();
                            }else {
                                Toast.makeText(NewMyEvaluateActivity.this,"提交失败",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                break;
        }
    }
}
