/*
 * Shows the member's profile. On creation it hides the action bar, binds the header and body
 * views, then requests the member record from the server. A response whose status equals OK,
 * ignoring case, is decrypted through ConvertUtils into the shared client field and rendered by
 * showClientInfo. Clicks reuse the launching intent's "bundle" extra, adding the current client
 * under "client" before opening the next screen. When the activity restarts, the record is fetched
 * and rendered again so that changes made on those screens appear.
 */
package com.quaralix.axcx.menuActivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralix.axcx.BaseActivity;
import com.quaralix.axcx.R;
import com.quaralix.axcx.bean.ClientBean;
import com.quaralix.axcx.http.ApiClient;
import com.quaralix.axcx.http.TextResponseHandler;
import com.quaralix.axcx.http.api.RetrofitResult;
import com.quaralix.axcx.main.utils.ConvertUtils;
import com.quaralix.axcx.utils.ImageLoader;
import com.quaralix.axcx.utils.JsonUtils;
import com.quaralix.axcx.utils.LogUtils;
import com.quaralix.axcx.utils.MyApp;
import com.quaralix.axcx.view.RoundImageView;

import cz.msebera.android.httpclient.Header;

public class MenuInfoActivity extends BaseActivity implements View.OnClickListener{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // The layout must be set before initActionViews and initViews, since both look their views
        // up by id in it.
        setContentView(R.layout.activity_menuinfo);
        initActionViews();
        initViews();
        // Runs last because the asynchronous response handler writes into the views bound just
        // above.
        fetchClientInfo();
    }

    TextView nickNameView;
    TextView signatureView;
    TextView certificationDetailView;
    TextView ownerDetailView;
    RoundImageView headImageView;
    RelativeLayout certificationLayout;
    RelativeLayout ownerLayout;
    private void initViews(){
        headImageView= (RoundImageView) findViewById(R.id.img_head);
        headImageView.setType(RoundImageView.TYPE_CIRCLE);
        nickNameView= (TextView) findViewById(R.id.tv_nick_name);
        signatureView= (TextView) findViewById(R.id.tv_signature);
        certificationDetailView= (TextView) findViewById(R.id.tv_certification_detail);
        ownerDetailView= (TextView) findViewById(R.id.tv_owner_detail);

        certificationLayout= (RelativeLayout) findViewById(R.id.rl_certification);
        ownerLayout= (RelativeLayout) findViewById(R.id.rl_owner);

        certificationLayout.setOnClickListener(this);
        ownerLayout.setOnClickListener(this);

    }

    /**
     * The handler only logs failures, so a failed request leaves the views at their layout
     * defaults and client stays null.
     */
    private void fetchClientInfo() {
        ApiClient.get("http://api.example/api/member", new TextResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                LogUtils.info(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                LogUtils.info(responseString);
                RetrofitResult<ClientBean> result= JsonUtils.getHttpResult(responseString,ClientBean.class);
                // A null parse result or any status other than OK is ignored, and the screen keeps
                // whatever it last showed.
                if (result!=null && result.getStatus().equalsIgnoreCase("OK")){
                    // Stored in the field rather than a local so that onClick can pass it on and
                    // onRestart knows a first load succeeded.
                    client= ConvertUtils.decryptClient(result.getData());
                    // Any exception while rendering is caught and printed, so a bad field cannot
                    // escape the network callback.
                    try {
                        showClientInfo(client);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * A null record changes nothing, and a field that is null leaves its view untouched.
     */
    private void showClientInfo(ClientBean clientInfo){
        if (clientInfo!=null) {
            String phone = clientInfo.getPhone();
            String nickName = clientInfo.getNick_name();
            String headImg = clientInfo.getHead_portrait();
            String certificate_no = clientInfo.getCertificate_no();
            // The stored portrait is a path joined onto the host. The same drawable serves as both
            // the placeholder and the error image, so no picture is shown until a load succeeds.
            if (headImg!=null && !headImg.equals("")){
                ImageLoader.displayCircleImage(MyApp.getInstance(), headImageView,"http://api.example/"+headImg,R.mipmap.img_head_menuinfo,R.mipmap.img_head_menuinfo);

            }
            if (nickName!=null){
                // An empty nickname falls back to the phone number and shows the signature line.
                // For example, nick_name "" with phone "123" shows "123", while a non-empty
                // nickname is shown as-is and the signature line is hidden.
                if (nickName.equals("")){
                    nickNameView.setText(phone);
                    signatureView.setVisibility(View.VISIBLE);
                }else {
                    nickNameView.setText(nickName);
                    signatureView.setVisibility(View.GONE);
                }

            }
            // Any non-empty certificate number counts as certified. In that case the detail text
            // and its colour are replaced; otherwise the layout's default text stays.
            if (certificate_no!=null && !certificate_no.equals("")){
                if (certificationDetailView!=null) {
                    certificationDetailView.setText("已认证");
                    certificationDetailView.setTextColor(getResources().getColor(R.color.colorPinChe));
                }
            }
        }
    }

    ImageButton backButton;
    TextView modifyInfoView;
    private void initActionViews() {
        backButton= (ImageButton) findViewById(R.id.arrow_back);
        modifyInfoView= (TextView) findViewById(R.id.tv_modifyInfo);
        backButton.setOnClickListener(this);
        modifyInfoView.setOnClickListener(this);
    }

    /**
     * Null until the first successful fetch, and replaced on every later successful fetch.
     */
    ClientBean client;
    @Override
    public void onClick(View view) {
        // The client is added on every click, the back arrow included, so the next screen receives
        // whatever record is current at click time, which may still be null.
        Bundle bundle=getIntent().getBundleExtra("bundle");
        bundle.putSerializable("client",client);
        // Ids not matched here, such as the owner row, only update the bundle.
        switch (view.getId()){
            case R.id.arrow_back:
                finish();
                break;
            case R.id.tv_modifyInfo:
                intentActivityWithBundle(MenuInfoActivity.this,MenuModifyInfoActivity.class,bundle);
                break;
            case R.id.rl_certification:
                intentActivityWithBundle(MenuInfoActivity.this,CertificationActivity.class,bundle);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The record is fetched again only after an earlier fetch has succeeded; it is then
        // decoded and shown exactly as in fetchClientInfo.
        if (client!=null){
            ApiClient.get("http://api.example/api/member", new TextResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    LogUtils.info(responseString);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    LogUtils.info(responseString);
                    RetrofitResult<ClientBean> result= JsonUtils.getHttpResult(responseString,ClientBean.class);
                    if (result!=null && result.getStatus().equalsIgnoreCase("OK")){
                        client= ConvertUtils.decryptClient(result.getData());
                        try {
                            showClientInfo(client);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

    }
}
