/*
 * A modal login dialog with no title. login() shows it, sets its layout, fills in the phone and
 * password from encrypted values in the "user" preferences, and wires up both buttons. The confirm
 * button checks the input and passes either an error message or the entered phone and password to
 * the LoginCallback; the cancel icon only closes the dialog. The views and the callback are
 * assigned only in login(), so it must run before any click handler can fire.
 */
package com.quaralix.axcx.main.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.utils.security.CryptoHelper;

public class LoginDialog implements View.OnClickListener{

    Dialog dialog;
    Context context;


    ImageView img_cancel;
    Button btn_confirm;
    EditText edt_phone;
    EditText edt_pwd;

    int mRequestCode;
    LoginCallback mCallback;

    public LoginDialog(Context context){
        super();
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }


    public void login(int requestCode,LoginCallback callback) throws Exception {
        this.mRequestCode = requestCode;
        this.mCallback = callback;
        // Because the dialog is not cancelable, the back key cannot close it; only the cancel icon
        // or a valid confirm dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        Window window =  dialog.getWindow();
        window.setContentView(R.layout.dialog_login);
        img_cancel = (ImageView) window.findViewById(R.id.img_cancel);
        edt_phone = (EditText) window.findViewById(R.id.edt_phone);
        edt_pwd = (EditText) window.findViewById(R.id.edt_pwd);
        btn_confirm = (Button) window.findViewById(R.id.btn_confirm);
        // These keys match the ones MainHelper.setTokenPreferences writes encrypted. A missing key
        // passes null to decrypt, and a field is filled in only when decrypt returns non-null.
        SharedPreferences preferences = context.getSharedPreferences("user",Context.MODE_PRIVATE);
        if(preferences != null){
            String phone = CryptoHelper.getInstance().decrypt(preferences.getString("phone",null));
            if(phone != null){
                edt_phone.setText(phone);
            }
            String pwd = CryptoHelper.getInstance().decrypt(preferences.getString("pwd_edt",null));
            if(pwd != null){
                edt_pwd.setText(pwd);
            }
        }
        img_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = edt_phone.getText().toString();
                String pwd = edt_pwd.getText().toString();
                // The checks run in order: empty fields first, then the phone must be exactly 11
                // characters and the password at least 6. For example, a 10-digit phone with an
                // 8-character password gets the length message. On either error the dialog stays
                // open so the input can be corrected.
                if(phone.isEmpty() || pwd.isEmpty()){
                    mCallback.onError("账号或密码不能为空");
                }else if(phone.length() != 11 || pwd.length() < 6){
                    mCallback.onError("号码或密码长度不够");
                }else{
                    // The callback receives the credentials before the dialog closes, and the
                    // dialog closes only after valid input.
                    mCallback.confirm(edt_phone.getText().toString(),edt_pwd.getText().toString());
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_cancel :
                dismiss();
                break;
        }
    }

    private void dismiss(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    public void show(){
        // Shows the dialog again only when it is not already visible.
        if (dialog != null & !isShowing()){
            dialog.show();
        }
    }

    private boolean isShowing(){
        return dialog.isShowing();
    }

    public interface LoginCallback{
        void confirm(String phone,String pwd);
        void onError(String error);
    }

}
