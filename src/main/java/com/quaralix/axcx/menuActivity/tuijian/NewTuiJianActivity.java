/*
 * Referral screen. On start it fetches the member profile once through ReferralPresenter, which
 * calls back clientBean. That callback stores the client and, when a head portrait path is
 * present, downloads the image asynchronously into qrBitmap. A click builds a share link from the
 * client's phone, or from a fixed default before the profile arrives. It then either shares the
 * link as text or shows it as a QR code in a reused dialog, with qrBitmap as the logo. The options
 * menu opens the list of referred people.
 */
package com.quaralix.axcx.menuActivity.tuijian;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.activity.MBaseActivity;
import com.quaralix.axcx.bean.ClientBean;
import com.quaralix.axcx.http.ApiClient;
import com.quaralix.axcx.http.BinaryResponseHandler;
import com.quaralix.axcx.menuActivity.tuijian.presenter.ReferralPresenter;
import com.quaralix.axcx.menuActivity.tuijian.tuijianpeople.TuiJianPeopleActivity;
import com.quaralix.axcx.menuActivity.tuijian.view.FeeRuleView;
import com.quaralix.axcx.utils.ImagePicker;
import com.quaralix.axcx.utils.LogUtils;
import com.quaralix.axcx.utils.PermissionUtils;
import com.quaralix.axcx.utils.share.ShareUtils;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;

public class NewTuiJianActivity extends MBaseActivity implements View.OnClickListener,FeeRuleView{

    Button qrCodeButton;
    TextView tipView;
    LinearLayout shareLayout;

    /**
     * Logo for the QR code: the downloaded head portrait once its download has finished, otherwise
     * the app logo decoded on the first QR click.
     */
    Bitmap qrBitmap;
    ClientBean client;

    QrCodeDialog qrCodeDialog;

    ReferralPresenter tuiJianPresenter;

    @Override
    public View addTitleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null leaves the screen without a custom title view; the title text is set in
        // onActivityStart instead.
        return null;
    }

    @NonNull
    @Override
    public View addCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated with a null root, so its root layout params are not resolved
        // against a parent here.
        View view = inflater.inflate(R.layout.activity_tuijian_new, null);

        bindViews(view);

        return view;
    }


    private void bindViews(View view) {


        shareLayout = (LinearLayout) view.findViewById(R.id.ly_share);
        tipView = (TextView) view.findViewById(R.id.tv_tip);
        qrCodeButton = (Button) view.findViewById(R.id.btn_qrCode);

        shareLayout.setOnClickListener(this);
        tipView.setOnClickListener(this);
        qrCodeButton.setOnClickListener(this);


    }

    @Override
    public void onActivityStart() {
        setTitle("推荐有奖");


        // The null check makes the profile request run only once per activity instance, even if
        // onActivityStart is called again.
        if (tuiJianPresenter == null) {
            tuiJianPresenter = new ReferralPresenter(this, ClientBean.class);
            // Null params means the request takes no arguments. The reply comes back through the
            // presenter's responseOk, which forwards it to clientBean.
            tuiJianPresenter.accessServer(null);
        }
    }

    @Override
    public void onClick(View v) {

        // This default phone is used until clientBean has stored a profile, so a click before the
        // response still produces a link.
        String phone = "13800000000";
        if (client != null) {
            phone = client.getPhone();
        }

        String shareUrl = null;
        try {
            shareUrl = "http://rideshare.example/share?phone=" + phone + "&type=2";
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (v.getId()) {
            case R.id.ly_share:
                ShareUtils.shareText(this,"\"悦途\"：推荐有奖，点开链接注册吧！"+ shareUrl,"推荐有奖，快点推荐给朋友吧！");
                break;
            case R.id.btn_qrCode:

                PermissionUtils.permissionExternalStorage(mActivity);

                // The app logo is decoded only when no head portrait has arrived yet.
                if (qrBitmap == null) {
                    qrBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                }
                // The result replaces qrBitmap, so each later click rescales the already scaled
                // 360 by 360 bitmap unless a new portrait has arrived since.
                qrBitmap = ImagePicker.resizeBitmap(qrBitmap, 360, 360);

                // One dialog is created lazily and reused. The isShowing check keeps a second tap
                // from showing it again while it is open.
                if (qrCodeDialog==null) {
                    qrCodeDialog = new QrCodeDialog(mActivity);
                }

                if (qrCodeDialog!=null&&!qrCodeDialog.isShowing()) {
                    // The phone argument is null, so the dialog receives only the link and the
                    // logo.
                    qrCodeDialog.showQRCode(shareUrl, qrBitmap, null);
                }


                break;
        }
    }

    @Override
    public void clientBean(ClientBean client) {
        // Stored for onClick, which reads the phone number from it.
        this.client = client;

        String url = client.getHead_portrait();

        // Skips the download when the path is null, empty or the text null in any case, which
        // leaves qrBitmap unchanged.
        if (url!=null&&!url.equalsIgnoreCase("null")&&!url.isEmpty()){


            // the downloaded head portrait becomes the logo of the QR code
            ApiClient.get("http://rideshare.example/" + url, new BinaryResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                    super.onSuccess(statusCode, headers, binaryData);

                    // The decoded bitmap replaces qrBitmap, so only QR codes shown after this
                    // callback use the portrait.
                    ByteArrayInputStream bais = new ByteArrayInputStream(binaryData);

                    qrBitmap = ImagePicker.getBitMapFormInputStream(mActivity, bais);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                    // A failed download leaves qrBitmap as it was, so the app logo is still used.
                    super.onFailure(statusCode, headers, binaryData, error);
                }
            });
        }
    }


    //=================================menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tuijian,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LogUtils.i("MenuItem:"+item.getItemId());
        switch (item.getItemId()){
            // Home is only logged here; the call to super below still handles it.
            case android.R.id.home:
                LogUtils.i("home pressed");
                break;

            case R.id.item_tuijian:
                startActivity(new Intent(this, TuiJianPeopleActivity.class));
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
