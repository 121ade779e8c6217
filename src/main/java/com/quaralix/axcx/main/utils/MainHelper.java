/*
 * Static helpers for the main ordering screen. They check order input before an order is created,
 * map a big service type to its default small type, show order-status alert dialogs, open the
 * driver evaluation screen, and save the login result to preferences. The methods keep no state of
 * their own; setTokenPreferences only writes to shared preferences.
 */
package com.quaralix.axcx.main.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.quaralix.axcx.bean.MyEvaluateInfo;
import com.quaralix.axcx.main.NewMainActivity;
import com.quaralix.axcx.main.bean.OrderDriver;
import com.quaralix.axcx.main.bean.ServiceTypes;
import com.quaralix.axcx.main.bean.TokenBean;
import com.quaralix.axcx.main.params.OrderParams;
import com.quaralix.axcx.menuActivity.evaluate.NewMyEvaluateActivity;
import com.quaralix.axcx.traver.activity.ExecutionTraverActivity;
import com.quaralix.axcx.utils.PreferenceHelper;
import com.quaralix.axcx.utils.security.CryptoHelper;

public class MainHelper {

    /**
     * 检查下单输入条件
     */
    public static boolean checkForCreateOrder(NewMainActivity activity, OrderParams params){
        boolean flag = false;
        // A type or smallType of 0 means nothing has been chosen yet. Each failing case shows a
        // snackbar message before returning false. Types other than BIG_KUAICHE pass as soon as
        // both values are set.
        if(params.getType() == 0 || params.getSmallType() == 0){
            activity.showSnackbar("请先选择订单类型");
            flag = false;
        }else{
            if(params.getType() == ServiceTypes.BIG_KUAICHE){
                if(params.getPeople() < 1){
                    activity.showSnackbar("请确认乘车人数");
                    return false;
                }
                // When pdFlag is 1, at most 2 people are allowed. For example, pdFlag 1 with 3
                // people shows the message and returns false, while 2 people pass.
                if(params.getPdFlag() == 1 && params.getPeople() > 2){
                    activity.showSnackbar("人数已超2人，请选择不拼车");
                    return false;
                }
            }
            flag = true;
        }
        return flag;
    }

    /**
     * Maps type 1, 3 and 4 to 43, 42 and 44; every other value, including 2, gives 40.
     */
    public static int getSmallType(int type){
        int smallType = ServiceTypes.SMALL_DAIJIA;
        switch (type){
            case ServiceTypes.BIG_ZHUANCHE :
                smallType = ServiceTypes.SMALL_SHUSHI;
                break;
            case ServiceTypes.BIG_CHUZUCHE :
                smallType = ServiceTypes.SMALL_CHUZUCHE;
                break;
            case ServiceTypes.BIG_KUAICHE :
                smallType = ServiceTypes.SMALL_KUAICHE;
                break;
        }
        return smallType;
    }

    public static void showOrderCanceled(final Activity context){
        // The dialog cannot be cancelled and has a single button that only closes it, so the user
        // has to acknowledge it.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("您的订单已取消")
                .setCancelable(false)
                .setPositiveButton("确定", null)
                .create();
        dialog.show();
    }

    public static void showTraverOrderReceived(final Activity context){
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("司机已接单")
                .setMessage("是否查看该订单？")
                .setCancelable(false)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The intent carries no order data, only the target screen. The negative
                        // button just closes the dialog.
                        context.startActivity(new Intent(context, ExecutionTraverActivity.class));
                    }
                })
                .create();
        dialog.show();
    }

    public static void showShunFengOrderReceived(final Activity context){
        // Same dialog and the same target screen as showTraverOrderReceived.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("司机已接单")
                .setMessage("是否查看该订单？")
                .setCancelable(false)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        context.startActivity(new Intent(context, ExecutionTraverActivity.class));
                    }
                })
                .create();
        dialog.show();
    }

    public static void toEvaluateDriver(Activity activity,OrderDriver orderDriver){
        MyEvaluateInfo myEvaluateInfo = null;
        // Nothing happens when orderDriver is null.
        if(orderDriver != null){
            myEvaluateInfo = new MyEvaluateInfo(orderDriver.getOrderId(),orderDriver.getNickName(),orderDriver.getPhone());
        }
        if(myEvaluateInfo != null){
            Intent intent = new Intent(activity,NewMyEvaluateActivity.class);
            Bundle args = new Bundle();
            // The evaluation info goes into a Bundle under "myEvaluateInfo", and that Bundle is
            // attached as the extra "bundle". The receiving screen has to read the bundle first
            // and then the key.
            args.putSerializable("myEvaluateInfo",myEvaluateInfo);
            intent.putExtra("bundle",args);
            activity.startActivity(intent);
        }
    }

    /**
     * 保存登录信息，手机号和输入的密码加密保存
     */
    public static void setTokenPreferences(TokenBean tokenBean,String phone,String pwd,String pwdEdt){
        SharedPreferences preferences = PreferenceHelper.get();
        // Nothing is saved when tokenBean is null.
        if(tokenBean != null){
            // loginTimes counts saved logins; it defaults to 0 when absent, so the first save
            // stores 1.
            int loginTimes = preferences.getInt("loginTimes",0);
            try {
                // Phone and pwd_edt are stored encrypted so LoginDialog can decrypt them; pwd is
                // stored encrypted too.
                preferences.edit()
                        .putString("token",tokenBean.getToken())
                        .putString("sercet",tokenBean.getSecret())
                        .putString("phone",CryptoHelper.getInstance().encrypt(phone))
                        .putString("pwd",CryptoHelper.getInstance().encrypt(pwd))
                        .putString("pwd_edt",CryptoHelper.getInstance().encrypt(pwdEdt))
                        .putInt("loginTimes",loginTimes + 1)
                        .putBoolean("firstLogin",false)
                        .commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void retryLogin(){
    }

}
