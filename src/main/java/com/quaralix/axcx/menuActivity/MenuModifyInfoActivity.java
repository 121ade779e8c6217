/*
 * Shows and edits the member's profile. The client record comes from the launching intent's
 * "bundle" extra or, if absent, from a GET to the member endpoint, and showClientInfo copies it
 * into the form; empty region and address fields are filled from the passed location. Tapping the
 * modify text copies the form back into the shared client object through saveFormToClient, posts
 * it to the update endpoint and closes the screen on an "OK" status. Tapping the avatar opens a
 * dialog whose camera and album rows start request codes 1 and 2. onActivityResult saves the
 * chosen bitmap to a timestamped file and uploads it, then keeps the returned path for client.
 */
package com.quaralix.axcx.menuActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralix.axcx.BaseActivity;
import com.quaralix.axcx.R;
import com.quaralix.axcx.bean.ClientBean;
import com.quaralix.axcx.bean.Str;
import com.quaralix.axcx.city.CityPickCallback;
import com.quaralix.axcx.city.CityPickerDialog;
import com.quaralix.axcx.http.ApiClient;
import com.quaralix.axcx.http.ApiRequestHelper;
import com.quaralix.axcx.http.TextResponseHandler;
import com.quaralix.axcx.http.api.RetrofitResult;
import com.quaralix.axcx.location.MyAMapLocation;
import com.quaralix.axcx.main.utils.ConvertUtils;
import com.quaralix.axcx.utils.BitmapFileUtils;
import com.quaralix.axcx.utils.ImageLoader;
import com.quaralix.axcx.utils.ImagePicker;
import com.quaralix.axcx.utils.JsonUtils;
import com.quaralix.axcx.utils.LogUtils;
import com.quaralix.axcx.utils.MyApp;
import com.quaralix.axcx.utils.SnackbarUtils;
import com.quaralix.axcx.utils.ToastUtils;
import com.quaralix.axcx.utils.security.FileTypeUtils;
import com.quaralix.axcx.view.RoundImageView;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 侧滑“个人信息”界面
 */
public class MenuModifyInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared profile record that loadIntentData fills, saveFormToClient and the city picker edit,
     * and the update request sends. It stays null until the bundle supplies it or a member fetch
     * succeeds.
     */
    ClientBean client;
    /**
     * Location taken from the launching bundle. When it is null, the city picker opens at a fixed
     * default code and the form has no location fallback.
     */
    MyAMapLocation location;

    ImageButton backButton;
    TextView modifyText;

    RoundImageView headImage;
    EditText nickNameEdit;
    EditText genderEdit;
    EditText emailEdit;
    TextView cityText;
    EditText addressEdit;
    EditText postCodeEdit;

    LinearLayout chooseFragLayout;

    /**
     * Created lazily on the first click of any view, so it already exists before any of its own
     * rows can be clicked.
     */
    AvatarPickerDialog avatarDialog;
    TextView cameraText;
    TextView albumText;
    TextView cancelText;

    ApiRequestHelper apiHelper;
    /**
     * Path of the most recently saved avatar file, written in onActivityResult before the upload.
     */
    String imagePath;
    /**
     * Server path of the last uploaded avatar, copied into client by saveFormToClient.
     */
    String headPortrait;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        setContentView(R.layout.activity_menumodifyinfo);

        // Views must be bound before loadIntentData, because showClientInfo runs synchronously
        // when the bundle already holds a client and writes straight into those views.
        initTitleBar();
        initViews();
        loadIntentData();
        permissionExternalStorage();

        // Message 333 is handled two seconds later, where storage permission is requested again
        // and the database step may run.
        handler.sendEmptyMessageDelayed(333, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing queued messages stops a pending 333 message from running after the activity is
        // destroyed.
        if (handler!=null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 333:
                    permissionExternalStorage();
                    SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
                    // The "initDB" flag in the private "user" preferences defaults to true, so
                    // insert2DB runs whenever the flag was never stored as false.
                    boolean initDB = sp.getBoolean("initDB",true);
                    if (initDB){
                        Log.i("BAIDUMAPFORTEST", "handleMessage: initDB");
                        insert2DB();
                    }
                    break;
            }
        }
    };

    private void initViews() {
        headImage = (RoundImageView) findViewById(R.id.img_head);
        headImage.setType(RoundImageView.TYPE_CIRCLE);
        headImage.setOnClickListener(this);
        nickNameEdit = (EditText) findViewById(R.id.edt_nickName);
        genderEdit = (EditText) findViewById(R.id.edt_gender);
        emailEdit = (EditText) findViewById(R.id.edt_email);
        cityText = (TextView) findViewById(R.id.tv_city);
        cityText.setOnClickListener(this);
        addressEdit = (EditText) findViewById(R.id.edt_address);
        postCodeEdit = (EditText) findViewById(R.id.edt_postCode);
        chooseFragLayout = (LinearLayout) findViewById(R.id.ly_chooseFrag);
    }

    private void initTitleBar() {
        backButton = (ImageButton) findViewById(R.id.arrow_back);
        modifyText = (TextView) findViewById(R.id.tv_modify);

        backButton.setOnClickListener(this);
        modifyText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (avatarDialog == null) {
            avatarDialog = new AvatarPickerDialog(this);
        }
        switch (v.getId()) {
            case R.id.arrow_back:
                finish();
                break;
            case R.id.tv_city:
                chooseCityDialog();
                break;
            case R.id.img_head:
                permissionExternalStorage();
                // The dialog's row views are looked up only after show(), so its layout exists
                // when initDialogViews searches it.
                avatarDialog.show();
                avatarDialog.setCancelable(true);
                initDialogViews();
                break;
            case R.id.dialog_camera:
                permissionExternalStorage();
                // Request code 1 tells onActivityResult this is a camera result. hide() keeps the
                // dialog instance for reuse on the next avatar tap.
                startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), 1);
                avatarDialog.hide();
                break;
            case R.id.dialog_album:
                permissionExternalStorage();
                // Request code 2 marks an album pick from external image storage.
                startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
                avatarDialog.hide();
                break;
            case R.id.dialog_cancel:
                avatarDialog.hide();
                break;
            case R.id.tv_modify:
                // When client is null this starts an asynchronous fetch and returns at once, so
                // the check below still sees null and the user is asked to retry. A later tap
                // finds the loaded client, which already holds the form values.
                loadClientThenFill();
                if (client == null) {
                    ToastUtils.show(this, "未获取到信息，请稍后重试");
                    break;
                }
                Log.i("BAIDUMAPFORTEST", "onClick: " + client);
                // The body is built from client by ConvertUtils.getUpDateClientParams. Success
                // needs a parsable response with status "OK", compared without case; any other
                // status shows the server's msg.
                ApiClient.post("http://service.example/api/member/update",
                        ConvertUtils.getUpDateClientParams(client).getParams(),
                        new TextResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                super.onFailure(statusCode, headers, responseString, throwable);
                                LogUtils.i(responseString);
                                Toast.makeText(MenuModifyInfoActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                super.onSuccess(statusCode, headers, responseString);
                                LogUtils.i(responseString);
                                RetrofitResult httpResult = JsonUtils.getHttpResult(responseString, null);
                                if (httpResult != null) {
                                    if (httpResult.getStatus().equalsIgnoreCase("OK")) {
                                        Toast.makeText(MenuModifyInfoActivity.this, "更新成功", Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else {
                                        Toast.makeText(MenuModifyInfoActivity.this, "更新失败，" + httpResult.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(MenuModifyInfoActivity.this, "更新失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks and results without data change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) return;
        try {
            DateFormat df = new DateFormat();
            // 构造当前时间的字符串作为文件名称
            String name = df.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
            Bitmap bitmap = null;
            // For any other request code bitmap stays null, so nothing is shown, saved or
            // uploaded.
            if (requestCode == 1) { // 调用摄像头取样
                bitmap = ImagePicker.getCamera(data, null);
            } else if (requestCode == 2) { // 调用相册取样
                bitmap = ImagePicker.getAlbum(data, null);
            }
            if (bitmap != null) {
                headImage.setImageBitmap(bitmap);
                // 图片目录不存在时先创建
                File file = new File(Str.FILEIMAGEPATH);
                if(!file.exists()) file.mkdirs();
                // saveToSDCard returns the saved file's path. That path is type-checked, and only
                // image files go on to the upload.
                imagePath = BitmapFileUtils.saveToSDCard(Str.FILEIMAGEPATH, name, bitmap);
                if (!FileTypeUtils.isImageFileType(imagePath)) {
                    SnackbarUtils.LongSnackbar(chooseFragLayout, "需要上传图片类型文件").show();
                } else {
                    // apiHelper is created in loadIntentData before any pick can happen. As used
                    // here, the parsed reply list holds the status at index 0, a message at 1 and
                    // the stored path at 2.
                    ApiClient.post("http://service.example/file", apiHelper.getUpdateFileParams(imagePath), new TextResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                            LogUtils.i(responseString);

                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            super.onSuccess(statusCode, headers, responseString);
                            LogUtils.i(responseString);
                            List<String> result = apiHelper.resultByJson(responseString, null);
                            if (result != null && !result.isEmpty() && result.get(0).equalsIgnoreCase("OK")) {
                                // Keeping the server path means the next modify tap sends the new
                                // avatar with the profile, even if client is loaded only then.
                                headPortrait = result.get(2);
                            } else {
                                SnackbarUtils.LongSnackbar(chooseFragLayout, result != null && !result.isEmpty() ? result.get(1) : "上传失败，请稍后重试").show();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any exception while saving or uploading is only printed, and the preview set above
            // stays changed.
            e.printStackTrace();
        }
    }


    /**
     * Row views are looked up once and cached, while listeners are reattached on every show.
     */
    private void initDialogViews() {
        if (cameraText == null) {
            cameraText = (TextView) avatarDialog.findViewById(R.id.dialog_camera);
            albumText = (TextView) avatarDialog.findViewById(R.id.dialog_album);
            cancelText = (TextView) avatarDialog.findViewById(R.id.dialog_cancel);
        }
        cameraText.setOnClickListener(this);
        albumText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    /**
     * Makes sure the form values reach client. When client is null they are copied only inside the
     * fetch's success callback, so callers cannot rely on client being set when this returns.
     */
    private void loadClientThenFill() {
        if (client == null) {
            ApiClient.get("http://service.example/api/member", new TextResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    LogUtils.i(responseString);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    LogUtils.i(responseString);
                    RetrofitResult httpResult = JsonUtils.getHttpResult(responseString, ClientBean.class);
                    if (httpResult != null && httpResult.getStatus().equalsIgnoreCase("OK")) {
                        // If decryptClient yields null, the form is not copied and client stays
                        // null.
                        client = ConvertUtils.decryptClient((ClientBean) httpResult.getData());
                        if (client != null)
                            saveFormToClient();
                    }
                }
            });
        } else
            saveFormToClient();
    }

    /**
     * Copies the form into client. Blank text fields keep the existing values, so clearing a field
     * never erases it. Gender is written when its field is not blank: exactly "男" gives 1 and any
     * other text gives 2, for example "女". An uploaded avatar's path is written too.
     */
    private void saveFormToClient() {
        if (client != null) {
            String nickName = nickNameEdit.getText().toString();
            int gender = genderEdit.getText().toString().equals("男") ? 1 : 2;
            String email = emailEdit.getText().toString();
            String prov = "", city = "", county = "";
            String address = addressEdit.getText().toString();
            String postCode = postCodeEdit.getText().toString();

            if (nickName != null && !nickName.isEmpty()) {
                client.setNick_name(nickName);
            }
            if (!genderEdit.getText().toString().isEmpty()) {
                client.setGender(gender);
            }
            if (headPortrait != null) {
                client.setHead_portrait(headPortrait);
            }


            if (email != null && !email.isEmpty()) {
                client.setEmail(email);
            }
            // The city text is split on single spaces. "A B C" sets province A, city B and county
            // C. "A B" leaves county "", so the client's county is kept. Any other count leaves
            // all three unchanged.
            if (!cityText.getText().toString().isEmpty()) {
                String[] str_city = cityText.getText().toString().split(" ");
                if (str_city.length == 3) {
                    prov = str_city[0];
                    city = str_city[1];
                    county = str_city[2];
                } else if (str_city.length == 2) {
                    prov = str_city[0];
                    city = str_city[1];
                }
            }
            if (prov != null && !prov.isEmpty()) {
                client.setProvince(prov);
            }
            if (city != null && !city.isEmpty()) {
                client.setCity(city);
            }
            if (county != null && !county.isEmpty()) {
                client.setCounty(county);
            }

            if (address != null && !address.isEmpty()) {
                client.setAddress(address);
            }
            if (postCode != null && !postCode.isEmpty()) {
                client.setPost_code(postCode);
            }
            Log.i("BAIDUMAPFORTEST", "getClientForUpDate: "+client);
        }
    }


    /**
     * The picker opens at the location's ad code when one exists, otherwise at the fixed default.
     * The callback writes the three names space-separated, matching the split in saveFormToClient,
     * and also sets them on client directly when it is loaded.
     */
    public void chooseCityDialog() {
        String adCode = "340104";
        if (location != null)
            adCode = location.getAdCode();
        CityPickerDialog cityDialog = new CityPickerDialog();
        cityDialog.createDialog(this, adCode, new CityPickCallback() {
            @Override
            public void sure(String[] cityName) {
                if (cityName != null) {
                    // The callback reads indexes 0 to 2, so it expects a non-null array of at
                    // least three names.
                    Log.i("BAIDUMAPFORTEST", "sure:/" + cityName[0] + "/" + cityName[1] + "/" + cityName[2]);
                    cityText.setText(cityName[0] + " " + cityName[1] + " " + cityName[2]);
                    if (client != null) {
                        client.setProvince(cityName[0]);
                        client.setCity(cityName[1]);
                        client.setCounty(cityName[2]);
                    }
                }
            }
        });

    }

    private void loadIntentData() {
        // apiHelper is created here, before any avatar upload can use it.
        apiHelper = new ApiRequestHelper(this);
        Intent intent = getIntent();
        // Precondition: the launching intent must carry the "bundle" extra, because it is
        // dereferenced without a null check.
        Bundle bundle = intent.getBundleExtra("bundle");
        location = (MyAMapLocation) bundle.getSerializable("myAMapLocation");
        client = (ClientBean) bundle.getSerializable("client");
        if (client == null) {
            ApiClient.get("http://service.example/api/member", new TextResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    LogUtils.i(responseString);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    LogUtils.i(responseString);
                    RetrofitResult httpResult = JsonUtils.getHttpResult(responseString, ClientBean.class);
                    if (httpResult != null && httpResult.getStatus().equalsIgnoreCase("OK")) {
                        client = ConvertUtils.decryptClient((ClientBean) httpResult.getData());
                        if (client != null)
                            showClientInfo();
                    }
                }
            });
        } else
            showClientInfo();
    }

    /**
     * Requires a non-null client. The client's region is shown when its province is non-empty,
     * otherwise the location's. Address follows the same rule, and post code is set only when
     * non-empty. Gender 1 shows "男", and any other value shows "女".
     */
    private void showClientInfo() {
        String prov = "", city = "", county = "", address = "";
        // Without a location the fallback values stay "", so an empty client region shows as two
        // spaces.
        if (location!=null) {
            prov = location.getProvince();
            city = location.getCity();
            county = location.getDistrict();
            address = location.getAddress();
        }
        String postCode = client.getPost_code();
        String nickName = client.getNick_name();
        String head_portrait = client.getHead_portrait();
        String clientCounty = client.getCounty();
        String clientProvince = client.getProvince();
        String clientCity = client.getCity();
        String clientAddress = client.getAddress();
        String email = client.getEmail();
        int gender = client.getGender();
        if (clientProvince != null && !clientProvince.equals("")) {
            cityText.setText(clientProvince+" "+clientCity+" "+clientCounty);
        }else
            cityText.setText(prov+" "+city+" "+county);
        if (head_portrait != null && !head_portrait.equals("")) {
            // The stored head portrait is a relative path appended to the service base URL. The
            // same placeholder serves for loading and for errors.
            ImageLoader.displayCircleImage(MyApp.getInstance(),headImage,"http://service.example/"+head_portrait,R.mipmap.img_head_menuinfo,R.mipmap.img_head_menuinfo);
        }

        nickNameEdit.setText(nickName);
        genderEdit.setText(gender == 1 ? "男" : "女");
        emailEdit.setText(email);

        if (clientAddress != null && !clientAddress.equals("")) {
            addressEdit.setText(clientAddress);
        }else
            addressEdit.setText(address);
        if (postCode != null && !postCode.equals("")) {
            postCodeEdit.setText(postCode);
        }

    }

}
