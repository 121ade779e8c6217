/*
 * A shared base activity that the app's screens extend to get common setup, checks, login and
 * launch helpers. onCreate locks portrait, registers with EventBus, hides the action bar, adjusts
 * the Dalvik heap through reflection and builds the App Indexing client. onStart and onStop then
 * connect that client and disconnect it, and onDestroy unregisters from EventBus, so subclasses
 * must call each super method. Login posts credentials and reads a status list from the reply. On
 * success it stores encrypted credentials in the "user" preferences and opens the main screen; on
 * one server error it retries itself on a timer.
 */
package com.quaralix.axcx;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.quaralix.axcx.alipay.helper.AlipayHelper;
import com.quaralix.axcx.base.bean.BaseBean;
import com.quaralix.axcx.bean.ClientBean;
import com.quaralix.axcx.dialog.CommonDialog;
import com.quaralix.axcx.dialog.NetworkDialog;
import com.quaralix.axcx.http.ApiClient;
import com.quaralix.axcx.http.ApiRequestHelper;
import com.quaralix.axcx.http.TextResponseHandler;
import com.quaralix.axcx.listener.LoginCallback;
import com.quaralix.axcx.listener.PayResultListener;
import com.quaralix.axcx.location.MyAMapLocation;
import com.quaralix.axcx.main.NewMainActivity;
import com.quaralix.axcx.utils.DbInitializer;
import com.quaralix.axcx.utils.MyApp;
import com.quaralix.axcx.utils.SpeechHelper;
import com.quaralix.axcx.utils.ToastUtils;
import com.quaralix.axcx.utils.security.CryptoHelper;
import com.quaralix.axcx.wxapi.WechatPayHelper;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any subclass layout is built, so every screen derived from this class stays
        // portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Paired with unregister in onDestroy; a subclass that skips super.onCreate is never
        // registered, and its later unregister call has nothing to remove.
        EventBus.getDefault().register(this);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        // Kept so the anonymous login callbacks can show toasts and start activities without
        // qualifying the outer instance.
        context = this;
        //堆设置
        setMinHeapSize(6 * 1024 * 1024);
        setTargetHeapUtilization(0.75f);
        // Built here but connected only in onStart, so the lifecycle order onCreate, then onStart,
        // guarantees it is non-null when used.
        apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    //通过反射设置 VMRuntime 的目标堆利用率
    public static void setTargetHeapUtilization(float f) {
        try {
            // VMRuntime is reached by name because it is not a public API; on a runtime without it
            // the ClassNotFoundException branch logs and the activity carries on.
            Class c = Class.forName("dalvik.system.VMRuntime");
            Method getRuntimeMethod = c.getMethod("getRuntime");
            Object obj = getRuntimeMethod.invoke(null);
            if (obj == null) {
                Log.i("BAIDUMAPFORTEST", "setMinHeapSize: obj is null");
            } else {
                System.out.println(obj.getClass().getName());
                // The setter is looked up on the runtime object's own class, so a runtime lacking
                // the method ends in the NoSuchMethodException branch rather than a crash.
                Method setUtilizationMethod = obj.getClass().getMethod("setTargetHeapUtilization", float.class);
                setUtilizationMethod.invoke(obj, f);
            }


        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.i("BAIDUMAPFORTEST", "setMinHeapSize: ClassNotFoundException" + e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Log.i("BAIDUMAPFORTEST", "setMinHeapSize: NoSuchMethodException" + e);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.i("BAIDUMAPFORTEST", "setMinHeapSize: IllegalArgumentException" + e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.i("BAIDUMAPFORTEST", "setMinHeapSize: IllegalAccessException" + e);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Log.i("BAIDUMAPFORTEST", "setMinHeapSize: InvocationTargetException" + e);
        }
    }

    //通过反射设置 VMRuntime 的最小堆大小
    public static void setMinHeapSize(long l) {
        try {
            // Same reflective path as setTargetHeapUtilization, with a long argument; every
            // reflection failure is caught and logged, so heap tuning is best effort.
            Class c = Class.forName("dalvik.system.VMRuntime");
            Method getRuntimeMethod = c.getMethod("getRuntime");
            Object obj = getRuntimeMethod.invoke(null);

            if (obj == null) {
                Log.i("BAIDUMAPFORTEST", "setMinHeapSize: obj is null");
            } else {
                Method setMinimumHeapSizeMethod = obj.getClass().getMethod("setMinimumHeapSize", long.class);
                setMinimumHeapSizeMethod.invoke(obj, l);
            }


        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.i("BAIDUMAPFORTEST", "setMinHeapSize: ClassNotFoundException" + e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Log.i("BAIDUMAPFORTEST", "setMinHeapSize: NoSuchMethodException" + e);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.i("BAIDUMAPFORTEST", "setMinHeapSize: IllegalArgumentException" + e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.i("BAIDUMAPFORTEST", "setMinHeapSize: IllegalAccessException" + e);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Log.i("BAIDUMAPFORTEST", "setMinHeapSize: InvocationTargetException" + e);
        }
    }


    /**
     * 判断服务是否开启
     */
    public static boolean isServiceWorked(Context context, String serviceName) {
        // serviceName must be the fully qualified class name, because it is compared with equals
        // against ComponentName.getClassName; the loop stops at the first match.
        boolean isWork = false;
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager.getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    /**
     * value goes under the caller's key and city under the fixed "city" key; result is the request
     * code that comes back in onActivityResult.
     */
    public <T> void intentActivityForResult(Context context, Class<T> tClass, String key, String value, String city, int result) {
        Intent intent = new Intent(context, tClass);
        intent.putExtra(key, value);
        intent.putExtra("city", city);
        startActivityForResult(intent, result);
    }

    public <T> void intentActivityWithBundle(Context context, Class<T> tClass, Bundle bundle) {
        // The extras are nested under the single key "bundle", so a receiver reads them with
        // getBundleExtra("bundle"); context only supplies the target component, and this activity
        // does the launch.
        Intent intent = new Intent(context, tClass);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /**
     * Holds this activity and is set in onCreate; it is null before then.
     */
    Context context;

    private GoogleApiClient apiClient;

    /**
     * App Indexing 的页面浏览动作
     */
    public Action getIndexApiAction() {
        // The same Thing and VIEW action is rebuilt for both start and end, so the two calls
        // describe one page view.
        Thing object = new Thing.Builder()
                .setName("Base Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // connect must come before AppIndexApi.start, and onStop reverses the order, ending the
        // view before disconnecting.
        apiClient.connect();
        AppIndex.AppIndexApi.start(apiClient, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(apiClient, getIndexApiAction());
        apiClient.disconnect();
    }


    /**
     * 网络是否可用
     **/

    public static boolean isNetworkAvailable(Context context) {
        // Returns true at the first network whose state is CONNECTED; a null manager or a null
        // info array falls through to false.
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 提示启用网络
     **/
    public boolean setNetworkDialog(Context context) {
        // The return value is the availability check itself; the NetworkDialog is only a side
        // effect when offline.
        boolean ConnectedFlags = isNetworkAvailable(context);
        if (!ConnectedFlags) {
            NetworkDialog dialog = new NetworkDialog(BaseActivity.this);
            dialog.show();
        }
        return ConnectedFlags;
    }


    /**
     * With no arguments the loop never runs and the result is true; isNull below is its exact
     * negation.
     */
    public boolean notNull(Object... objects) {
        boolean b = true;
        for (Object o : objects) {
            if (o == null) {
                b = false;
                break;
            }
        }
        return b;
    }

    public boolean isNull(Object... objects) {
        boolean b = false;
        for (Object o : objects) {
            if (o == null) {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * A null counts the same as ""; for example notEmpty("a", "") is false, and with no arguments
     * it returns true.
     */
    public boolean notEmpty(String... strings) {
        boolean b = true;
        for (String s : strings) {
            if (s == null || s.isEmpty()) {
                b = false;
                break;
            }
        }
        return b;
    }

    /**
     * True as soon as any argument is null or empty: isEmpty("a", "") is true, while isEmpty("a",
     * "b") and a call with no arguments are false.
     */
    public boolean isEmpty(String... strings) {
        boolean b = true;
        for (String s : strings) {
            if (s == null || s.isEmpty()) {
                return b;
            }
        }
        b = false;
        return b;
    }

    /**
     * Gives register(this) in onCreate a BaseBean subscriber; the body is empty, so a subclass
     * overrides it to react to those events.
     */
    @Subscribe
    public void onEventMainThread(BaseBean bb) {


    }

    /**
     * Null unless something assigns it; onDestroy stops speech only when it is set.
     */
    SpeechHelper speaker;

    /**
     * 初始化本地数据库
     */
    public void insert2DB() {
        // A missing "initDB" key reads as true, so the initializer runs on every call until
        // something stores false under that key.
        SharedPreferences sh = getSharedPreferences("user", MODE_PRIVATE);
        boolean initDB = sh.getBoolean("initDB", true);
        if (initDB) {
            new DbInitializer(this).insert2DB();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the application instance rather than this activity, so the push check and resume do
        // not depend on the current screen.
        if (JPushInterface.isPushStopped(MyApp.getInstance())) {
            Log.i("BAIDUMAPFORTEST", "onResume: JPushInterface.isPushStopped(this)");
            JPushInterface.resumePush(MyApp.getInstance());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (speaker != null) speaker.stopSpeak();
        // Unregistering releases EventBus's reference to this activity, which otherwise would keep
        // receiving events after destruction.
        EventBus.getDefault().unregister(this);
    }

    //隐藏虚拟键盘
    public void hideSoftInputFromWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(BaseActivity.this.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 无结果跳转带传参的Activity
     */
    public <T> void startActivityWithBundle(Class<T> tClass, MyAMapLocation takeOrderLocation, ClientBean productClient) {
        // Either argument may be null; a null one is left out of the bundle, so the receiver must
        // handle a missing "myAMapLocation" or "client".
        Bundle bundle = new Bundle();
        //传送地点选择
        if (takeOrderLocation != null) {
            bundle.putSerializable("myAMapLocation", takeOrderLocation);
        }
        //传送客户信息
        if (productClient != null) bundle.putSerializable("client", productClient);

        intentActivityWithBundle(getApplicationContext(), tClass, bundle);
    }

    /**
     * Per-instance and never reset in this class, so the push-parameter retry budget spans every
     * login attempt on this activity.
     */
    private int loginRetryCount;


    /**
     * 登陆
     */
    public void login(final String phone, final String password, final String passwordMd5) {
        // phone and passwordMd5 are dereferenced directly, so callers must pass non-null values;
        // the length rule then needs exactly 11 phone characters and at least 6 password
        // characters.
        if (!phone.isEmpty() && !passwordMd5.isEmpty()) {
            if (phone.length() != 11 || password.length() < 6) {
                Toast.makeText(this, "号码或密码长度不够", Toast.LENGTH_SHORT).show();
            } else {
                final ApiRequestHelper apiRequestHelper = new ApiRequestHelper(this);
                RequestParams loginParams = null;
                try {
                    loginParams = apiRequestHelper.geLoginParams(phone, passwordMd5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The reply is parsed into a list whose first entry is the status: "OK", "ERROR"
                // or "FAILURE", with the message in entry 1.
                ApiClient.post("http://app.example/api/login", loginParams, new TextResponseHandler() {


                    @Override
                    public void onFailure(int statusCode, Header[] headers, String resultByJson, Throwable throwable) {

                        Log.i("BAIDUMAPFORTEST", "onFailure:resultByJson: " + resultByJson);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String resultByJson) {

                        Log.i("BAIDUMAPFORTEST", "onSuccess:resultByJson: " + resultByJson);
                        List<String> results = apiRequestHelper.resultByJson(resultByJson, new LoginCallback() {
                            @Override
                            public void toLogin() {

                            }

                            @Override
                            public void onError(Object error) {

                            }
                        });
                        // Guards the get(0) calls below; an empty or null parse shows a retry
                        // toast and stops.
                        if (results == null || results.isEmpty()) {
                            ToastUtils.show(BaseActivity.this, "点击失败，请重试");
                            return;
                        }

                        if (results.get(0).equals("OK")) {
                            startActivity(new Intent(context, NewMainActivity.class));
                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                            // Credentials are saved and the header rebuilt before finish, so the
                            // next screen starts with the stored token in place.
                            setPreferences(results, phone, passwordMd5, password);
                            ApiClient.setHeader(ApiClient.getAsyncHttpHeader());
                            finish();


                        } else if (results.get(0).equals("ERROR")) {
                            // Only the missing push-parameter error is retried, since that error
                            // can clear once push registration completes; any other ERROR message
                            // is shown once.
                            if (results.get(1).equalsIgnoreCase("极光推送参数不能为空！")) {
                                Log.i("BAIDUMAPFORTEST", "onSuccess:极光推送参数不能为空 ");
                                // The counter starts at 0 and is checked with <= 8, so up to 9
                                // retries are scheduled, each 1500 ms after the failed reply,
                                // before the failure toast is shown.
                                if (loginRetryCount <= 8) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            login(phone, password, passwordMd5);
                                        }
                                    }, 1500);
                                    // The increment follows scheduling but happens synchronously,
                                    // before the delayed login runs, so each retry sees the
                                    // updated count.
                                    loginRetryCount++;
                                } else {
                                    Toast.makeText(context, "登陆出错,请稍后再试", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(context, "登陆出错," + results.get(1), Toast.LENGTH_SHORT).show();
                            }
                        } else if (results.get(0).equals("FAILURE")) {
                            Toast.makeText(context, "登陆失败," + results.get(1), Toast.LENGTH_SHORT).show();
                        }


                    }
                });
            }
        } else {
            Toast.makeText(this, "账号或密码不能为空", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Entries 2 and 3 of the reply are the token and secret; with fewer than 4 entries nothing at
     * all is written.
     */
    public void setPreferences(List<String> results, String phone, String passwordMd5, String password) {
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        String token, sercet;
        if (results.size() >= 4) {
            token = results.get(2);
            sercet = results.get(3);
            int loginTimes = sharedPreferences.getInt("loginTimes", 0);
            // encrypt runs inside the builder chain before commit, so if any call throws, the
            // whole edit is dropped and no key is written.
            try {
                //保存登陆成功凭据
                sharedPreferences.edit().putString("token", token)
                        .putString("sercet", sercet)
                        .putString("phone", CryptoHelper.getInstance().encrypt(phone))
                        .putString("pwd", CryptoHelper.getInstance().encrypt(passwordMd5))
                        //加密密码
                        .putString("pwd_edt", CryptoHelper.getInstance().encrypt(password))
                        //登陆次数+1
                        .putInt("loginTimes", loginTimes + 1)
                        .putBoolean("firstLogin", false)//以后登陆不算第一次
                        .commit();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 授予读写权限
     */
    public void permissionExternalStorage() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 14 is shared with permissionWriteExternalStorage, so a result handler
            // cannot tell these two requests apart.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    14);
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS},
                    15);
        }
    }

    /**
     * 授予写权限
     */
    public void permissionWriteExternalStorage() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    14);
        }
    }

    /**
     * Check the permission
     */
    public boolean checkPermissionWriteExternalStorage() {
        // Only checks and never prompts; use permissionWriteExternalStorage to ask.
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查Gps是否开启
     */
    public void checkOpenGps() {
        LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (lm != null) {

            // The dialog appears only when the GPS provider is off; a null LocationManager skips
            // the check silently.
            if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                CommonDialog commonDialog = new CommonDialog(this, this);
                commonDialog.openGps(9);
            }
        }
    }

    public void openGPSSettings() {
        // Opens the system location settings screen only when GPS is off; it does not wait for or
        // report the user's choice.
        boolean gpsEnabled = android.provider.Settings.Secure.isLocationProviderEnabled(getContentResolver(), LocationManager.GPS_PROVIDER);
        if (!gpsEnabled) {
            startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only forwards to super; subclasses override it to act on request codes 14 and 15.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 支付宝支付
     *
     * @param payInfo  订单信息
     * @param listener 支付结果回调
     */
    public void PayByAli(String payInfo, final PayResultListener listener) {
        // The outcome arrives through listener rather than a return value.
        new AlipayHelper(this).payV2(payInfo, listener);
    }

    public void PayByWX(String gsonString) {
        // gsonString is handed straight to WechatPayHelper; no result callback is wired here.
        new WechatPayHelper(this).pay(gsonString);
    }

    public void callPhone(String phoneNumber) {
        // ACTION_CALL dials without a confirmation screen, so it needs CALL_PHONE.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        // Without the permission, the call is silently skipped and no permission request is made.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
            startActivity(intent);
    }


}
