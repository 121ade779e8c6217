/*
 * Runs the main ride-ordering screen. It builds the layout and passes most work to a MainWidget
 * backed by a MainViewModel, forwarding lifecycle calls to that widget. On start it registers a
 * receiver for order and pay-result broadcasts, starts the websocket, keep-alive and location
 * services, and asks for permissions; each order broadcast is routed by its title to widget
 * updates, dialogs and spoken prompts. RxJava subscriptions from the view model are gathered in
 * one composite that is released on destroy, and the screen also handles logout, re-login when
 * auth is lost (with retries while push registration is missing) and a double-press back-to-exit.
 */
package com.quaralix.axcx.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.quaralix.axcx.LoginActivity;
import com.quaralix.axcx.R;
import com.quaralix.axcx.dialog.PermissionDialogFragment;
import com.quaralix.axcx.location2.LocationService;
import com.quaralix.axcx.base.activity.MBaseNavActivity;
import com.quaralix.axcx.http.ApiClient;
import com.quaralix.axcx.http.api.RetrofitResult;
import com.quaralix.axcx.main.bean.ConpousBean;
import com.quaralix.axcx.main.bean.ErrorBean;
import com.quaralix.axcx.main.bean.FailureBean;
import com.quaralix.axcx.main.bean.OrderDriver;
import com.quaralix.axcx.main.bean.OrderStep;
import com.quaralix.axcx.main.bean.PayInfoBean;
import com.quaralix.axcx.main.bean.ResultImpl;
import com.quaralix.axcx.main.bean.TokenBean;
import com.quaralix.axcx.main.utils.LoginDialog;
import com.quaralix.axcx.main.utils.MainHelper;
import com.quaralix.axcx.main.view.MainView;
import com.quaralix.axcx.main.viewmodel.MainViewModel;
import com.quaralix.axcx.main.widget.MainWidget;
import com.quaralix.axcx.menuActivity.coupon.choosecoupon.NewChooseCouponActivity;
import com.quaralix.axcx.service.CoreService;
import com.quaralix.axcx.service.MyWebSocketService;
import com.quaralix.axcx.utils.MyApp;
import com.quaralix.axcx.utils.LogUtils;
import com.quaralix.axcx.utils.Md5Utils;
import com.quaralix.axcx.utils.PermissionUtils;
import com.quaralix.axcx.utils.SpeechUtils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NewMainActivity extends MBaseNavActivity implements MainView
{

	LinearLayout	ly_root_header;

	MainWidget		mainWidget;

	MainViewModel	viewModel;

	LoginDialog		loginDialog;

	/**
	 * The view model is created before the widget because the widget takes it as an argument. Any
	 * exception during setup is swallowed and null is returned, so mainWidget may stay unset.
	 */
	@Override
	@NonNull
	public View addCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View rootView = null;
		try
		{
			rootView = inflater.inflate(R.layout.activity_main_new, null);
			ly_root_header = (LinearLayout) rootView.findViewById(R.id.ly_root_header);
			viewModel = new MainViewModel(this, this);
			mainWidget = new MainWidget(this, rootView, savedInstanceState, viewModel);
		}
		catch ( Exception e )
		{
			rootView = null;
		}
		return rootView;
	}

	/**
	 * No separate title view is supplied; the title is set later in onActivityStart.
	 */
	@Override
	public View addTitleView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		return null;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mainWidget.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mainWidget.onPause();
	}

	@Override
	protected void onSaveInstanceState( Bundle outState )
	{
		super.onSaveInstanceState(outState);
		mainWidget.onSaveInstanceState(outState);
	}

	/**
	 * Pending requests are unsubscribed before the widget is torn down. Nulling the widget and
	 * view model lets the null checks in getStep, setStep, the pay-result branch and the login
	 * callback detect a destroyed screen. The receiver is nulled after unregistering so a second
	 * pass skips it.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		removeSubscription();
		mainWidget.onDestroy();
		mainWidget = null;
		viewModel = null;
		if ( orderMessageReceiver != null )
		{
			unregisterReceiver(orderMessageReceiver);
			orderMessageReceiver = null;
		}
	}

	/**
	 * Created lazily by addSubscription and holds every subscription the view model hands over, so
	 * removeSubscription can cancel them all at once.
	 */
	CompositeSubscription	mCompositeSubscription;

	@Override
	public void addSubscription( Subscription s )
	{
		if ( this.mCompositeSubscription == null )
		{
			this.mCompositeSubscription = new CompositeSubscription();
		}
		this.mCompositeSubscription.add(s);
	}

	@Override
	public void removeSubscription()
	{
		// An empty or never-created composite is skipped. In RxJava, an unsubscribed
		// CompositeSubscription also unsubscribes anything added to it afterwards.
		if ( mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions() )
		{
			mCompositeSubscription.unsubscribe();
		}
	}

	/**
	 * The widget starts first, then the receiver is registered, then the three services run. The
	 * two permission checks come last, and their answers arrive in onRequestPermissionsResult.
	 */
	@Override
	public void onActivityStart()
	{
		setTitle("安心出行");
		mainWidget.onActivityStart();
		registerMessageReceiver();
		startService(new Intent(mActivity, MyWebSocketService.class)); // 订单消息 (读取登录后保存的 token)
		startService(new Intent(mActivity, CoreService.class)); // 保活
		startService(new Intent(mActivity, LocationService.class)); // 持续定位
		PermissionUtils.checkLocationPermission(mActivity);
		PermissionUtils.checkStoragePermission(mActivity);
	}

	public void registerMessageReceiver()
	{
		IntentFilter orderMessageFilter = new IntentFilter();
		// Priority only affects delivery order for ordered broadcasts.
		orderMessageFilter.setPriority(1000);
		orderMessageFilter.addAction("com.quaralix.axcx.ORDER_MESSAGE_RECEIVED_ACTION");
		orderMessageFilter.addAction("com.quaralix.axcx.WXPAY_RESULT_ACTION");
		// RECEIVER_NOT_EXPORTED exists only from API 33, so older versions use the two-argument
		// overload.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU )
		{
			registerReceiver(orderMessageReceiver, orderMessageFilter, Context.RECEIVER_NOT_EXPORTED); // 只收本应用发来的广播
		}
		else
		{
			registerReceiver(orderMessageReceiver, orderMessageFilter);
		}
	}

	/**
	 * Order broadcasts carry the title, message and extra as string extras; the message is JSON
	 * for the received and arrived titles. Pay-result broadcasts carry an int under the same title
	 * key.
	 */
	private BroadcastReceiver	orderMessageReceiver	= new BroadcastReceiver()
														{

															public void onReceive( Context context, Intent intent )
															{
																LogUtils.i("orderMessageReceiver:" + intent.getAction());
																if ( "com.quaralix.axcx.ORDER_MESSAGE_RECEIVED_ACTION".equals(intent.getAction()) )
																{
																	String title = intent.getStringExtra("order_title");
																	String msg = intent.getStringExtra("order_message");
																	String extras = intent.getStringExtra("order_extra");
																	// Titles without a case, and the started-shunfeng
																	// case, leave the screen unchanged.
																	switch (title)
																	{
																		case OrderStep.TITLE_ORDER_RECEIVED:// 司机接单
																		{
																			if ( msg != null )
																			{
																				// The message is parsed with fastjson. Order type 1
																				// goes to the widget's in-screen flow, while any
																				// other type, for example 2, only shows the shunfeng
																				// dialog.
																				OrderDriver orderDriver = JSON.parseObject(msg, OrderDriver.class);
																				if ( orderDriver != null )
																				{
																					SpeechUtils.speak("司机已接单");
																					if ( orderDriver.getOrderType() == 1 )
																					{
																						mainWidget.onOrderReceived(orderDriver);
																					}
																					else
																					{
																						MainHelper.showShunFengOrderReceived(mActivity);
																					}
																				}
																			}
																		}
																			break;
																		// A cancel needs no payload: it speaks, shows a
																		// dialog and resets the widget.
																		case OrderStep.TITLE_ORDER_CANCELED:// 订单已取消
																		{
																			SpeechUtils.speak("您的订单已取消");
																			MainHelper.showOrderCanceled(mActivity);
																			mainWidget.onOrderCanceled();
																		}
																			break;
																		case OrderStep.TITLE_ACTIVITY:// 广播消息
																		{
																			if ( msg != null )
																			{
																				mainWidget.showBroadcastActivities(msg);
																			}
																		}
																			break;
																		case OrderStep.TITLE_ORDER_ARRIVED:// 到达
																		{
																			if ( msg != null )
																			{
																				// Arrival carries payment details, and a message
																				// that parses to null skips the widget.
																				PayInfoBean payInfo = JSON.parseObject(msg, PayInfoBean.class);
																				if ( payInfo != null )
																				{
																					mainWidget.onOrderArrived(payInfo);
																				}
																			}
																		}
																			break;
																		case OrderStep.TITLE_NOTICE:// 新消息
																			if ( msg != null )
																			{
																				SpeechUtils.speak("您有新的消息：" + msg);
																			}
																			break;
																		case OrderStep.TITLE_ORDER_RECEIVED_BY_DRIVER:// 司机接单，可点击查看
																			MainHelper.showTraverOrderReceived(mActivity);
																			SpeechUtils.speak("司机已接单,可点击查看");
																			break;
																		case OrderStep.TITLE_ORDER_STARTED_SHUNFENG:
																			break;
																	}
																}
																else if ( "com.quaralix.axcx.WXPAY_RESULT_ACTION".equals(intent.getAction()) )
																{
																	// The state is read from the order_title key as an
																	// int, defaulting to 2 when absent. mainWidget is
																	// checked because onDestroy clears it.
																	int state = intent.getIntExtra("order_title", 2);
																	if ( mainWidget != null )
																	{
																		mainWidget.payRusultByWX(state);
																	}
																}
															}
														};

	/**
	 * For both codes, only the first grant result decides. Location always returns without calling
	 * super. For storage, a grant breaks out to super and a denial returns early. Any other code
	 * goes straight to super.
	 */
	@Override
	public void onRequestPermissionsResult( int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults )
	{
		switch (requestCode)
		{
			case PermissionUtils.LOCATION_PERMISSION_CODE:
				if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED )
				{
					showSnackbar("定位权限已获取");
					LogUtils.i("定位权限已获取");
				}
				else
				{
					showSnackbar("定位权限被拒绝");
					LogUtils.i("定位权限被拒绝");
					// After a denial, a false result means the system will not prompt again, so
					// the dialog is shown with this request code.
					if ( !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) )
					{
						PermissionDialogFragment.newInstance(R.string.location_description_title, R.string.location_description_why_we_need_the_permission, requestCode)
								.show(getFragmentManager(), PermissionDialogFragment.class.getSimpleName());

						LogUtils.i("LOCATION_PERMISSION_CODE false 勾选了不再询问，并引导用户去设置中手动设置");
					}
				}
				return;
			case PermissionUtils.STORAGE_PERMISSION_CODE:
				if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED )
				{
					showSnackbar("存储权限已获取");
				}
				else
				{
					showSnackbar("存储权限被拒绝");
					LogUtils.i("定位权限被拒绝");
					// Same rule as the location branch, checked against the write-storage
					// permission.
					if ( !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) )
					{
						PermissionDialogFragment.newInstance(R.string.storage_description_title, R.string.storage_description_why_we_need_the_permission, requestCode)
								.show(getFragmentManager(), PermissionDialogFragment.class.getSimpleName());

						LogUtils.i("STORAGE_PERMISSION_CODE false 勾选了不再询问，并引导用户去设置中手动设置");
					}
					return;
				}
				break;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Falls back to STEP_INPUT when the widget is absent because setup failed or the screen was
	 * destroyed.
	 */
	@Override
	protected int getStep()
	{
		return mainWidget != null ? mainWidget.getStep() : OrderStep.STEP_INPUT;
	}

	@Override
	protected void setStep( int step )
	{
		if ( mainWidget != null )
		{
			mainWidget.setStep(step);
		}
	}

	/**
	 * The negative button has no listener, so only the positive button leads to confirmLoginOut.
	 */
	@Override
	protected void loginOut()
	{
		new AlertDialog.Builder(mActivity).setTitle("注销登陆").setMessage("是否确定注销登陆?").setCancelable(true).setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick( DialogInterface dialog, int which )
			{
				confirmLoginOut();
			}
		}).create().show();
	}

	/**
	 * The status is compared to "OK" ignoring case. On success the login screen opens and this one
	 * finishes; any other status shows the server message. Network errors are ignored.
	 */
	public void confirmLoginOut()
	{

		viewModel.loginOut(new ResultImpl<RetrofitResult>()
		{

			@Override
			public void onResult( RetrofitResult r )
			{
				if ( r.getStatus().equalsIgnoreCase("OK") )
				{
					startActivity(new Intent(mActivity, LoginActivity.class));
					finish();
				}
				else
				{
					showHttpSnack(r.getMsg());
				}
			}

			@Override
			public void onError()
			{

			}
		});
	}

	@Override
	protected void startMenuInfoActivity()
	{
		mainWidget.startMenuInfoActivity();
	}

	@Override
	protected void startQianBaoActivity()
	{
		mainWidget.startQianBaoActivity();
	}

	@Override
	protected void startSettingActivity()
	{
		mainWidget.startSettingActivity();
	}

	/**
	 * Counts the delayed retries in login and is not reset anywhere in this class.
	 */
	private int	reLoginTimes;

	/**
	 * Time of the last back press that showed the exit prompt; 0 means no prompt has been shown
	 * yet.
	 */
	long exitTime = 0;

	public void startChooseCouponActivity( List<ConpousBean> coupons )
	{
		Intent intent = new Intent(mActivity, NewChooseCouponActivity.class);
		// The coupons are posted as a sticky event before the start so the chooser can pick them
		// up when it is created; request code 8 tags the result.
		EventBus.getDefault().postSticky(coupons);
		mActivity.startActivityForResult(intent, 8);
	}

	/**
	 * One LoginDialog is reused across auth failures. Confirm hashes the password with MD5 and
	 * logs in again, first recreating the view model if onDestroy cleared it.
	 */
	@Override
	public void noAuth()
	{
		if ( loginDialog == null )
		{
			loginDialog = new LoginDialog(mActivity);
		}
		try
		{
			loginDialog.login(1, new LoginDialog.LoginCallback()
			{

				@Override
				public void confirm( final String username, final String password )
				{
					if ( viewModel == null )
					{
						viewModel = new MainViewModel(NewMainActivity.this, NewMainActivity.this);
					}
					final String passwordMd5 = Md5Utils.getMD5Str(password);

					try
					{
						login(username, passwordMd5, password);
					}
					catch ( Exception e )
					{
						e.printStackTrace();
					}
				}

				@Override
				public void onError( String msg )
				{
					showSnackbar(msg);
				}
			});
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * Sends the username, the MD5 password and the JPush registration id. On success the token and
	 * credentials are saved first, then a fresh main screen starts, the API header is rebuilt from
	 * the saved values and this instance finishes.
	 */
	private void login( final String username, final String passwordMd5, final String password )
	{

		viewModel.login(username, passwordMd5, JPushInterface.getRegistrationID(mContext), new ResultImpl<RetrofitResult<TokenBean>>()
		{

			@Override
			public void onError()
			{

			}

			@Override
			public void onResult( RetrofitResult<TokenBean> r )
			{
				if ( r.getStatus().equalsIgnoreCase("OK") )
				{
					showProgress(false);
					// save token and login info

					MainHelper.setTokenPreferences(r.getData(), username, passwordMd5, password);
					startActivity(new Intent(mContext, NewMainActivity.class));
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					ApiClient.setHeader(ApiClient.getAsyncHttpHeader());
					finish();
				}
				else if ( r.getMsg().equalsIgnoreCase("极光推送参数不能为空！") )
				{
					// 重新初始化极光推送，延时后重试登录
					JPushInterface.init(mContext);
					if ( JPushInterface.isPushStopped(MyApp.getInstance()) )
					{
						JPushInterface.resumePush(MyApp.getInstance());
					}
					if ( reLoginTimes <= 5 )
					{
						showProgress(true);
						getmDrawerLayout().postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								login(username, passwordMd5, password);
								reLoginTimes++;
							}
						}, 3000);
					}
					else
					{
						showProgress(false);
						showHttpSnack(r.getMsg());
					}
				}
				else
				{
					showHttpSnack(r.getMsg());
				}
			}
		});
	}

	/**
	 * Shows the HTTP status, the message and the api, joined with "//".
	 */
	@Override
	public void onError( ErrorBean errorBean )
	{
		if ( errorBean != null )
		{
			showSnackbar(errorBean.getHttpStatus() + "//" + errorBean.getHttpMsg() + "//" + errorBean.getApi());
		}
	}

	@Override
	public void onFailure( FailureBean fb )
	{
		if ( fb != null )
		{
			showSnackbar(fb.getMsg());
		}
	}

	@Override
	public void showHttpSnack( String result )
	{
		if ( result != null )
		{
			showSnackbar(result);
		}
	}

	/**
	 * Back closes an open drawer first. Otherwise a second press within 3000 ms finishes the
	 * screen; for example, a prompt at t=10000 followed by a press at t=12000 gives a gap of 2000,
	 * which finishes. At STEP_INPUT_COMPLETE, back returns to STEP_INPUT without updating
	 * exitTime. The finish path breaks to super.onKeyDown, while every other back path returns
	 * false.
	 */
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				if ( getmDrawerLayout().isDrawerOpen(Gravity.LEFT) )
				{
					getmDrawerLayout().closeDrawers();
				}
				else
				{
					if ( System.currentTimeMillis() - exitTime < 3000 )
					{
						finish();
						break;
					}
					else
					{
						if ( getStep() == OrderStep.STEP_INPUT_COMPLETE )
						{
							setStep(OrderStep.STEP_INPUT);
						}
						else
						{
							showSnackbar("再按一次退出");
							exitTime = System.currentTimeMillis();
						}
					}
				}
				return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
