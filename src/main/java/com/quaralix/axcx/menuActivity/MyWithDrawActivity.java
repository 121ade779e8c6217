/*
 * Withdraws from the balance to a bank card. The balance is loaded on start; the bank is chosen
 * from the server's bank list, and the card number, opening branch and amount are typed. The
 * amount must be above zero and no more than the balance. After the pay password is typed in the
 * common dialog, it is checked by the server first, and only then is the withdrawal sent; an
 * accepted withdrawal closes the screen.
 */
package com.quaralix.axcx.menuActivity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.activity.MBaseActivity;
import com.quaralix.axcx.bean.BankInfo;
import com.quaralix.axcx.bean.ClientAmount;
import com.quaralix.axcx.dialog.CommonDialog;
import com.quaralix.axcx.http.ApiClient;
import com.quaralix.axcx.http.ApiRequestHelper;
import com.quaralix.axcx.http.TextResponseHandler;
import com.quaralix.axcx.http.api.RetrofitResult;
import com.quaralix.axcx.listener.LoginCallback;
import com.quaralix.axcx.listener.NoDoubleClickListener;
import com.quaralix.axcx.utils.JsonUtils;
import com.quaralix.axcx.utils.LogUtils;
import com.quaralix.axcx.utils.SnackbarUtils;

import cz.msebera.android.httpclient.Header;

import java.math.BigDecimal;
import java.util.List;

/**
 * 提现
 */
public class MyWithDrawActivity extends MBaseActivity {

    TextView balanceText;
    TextView bankText;
    EditText bankNoEdit;
    EditText khBankEdit;
    EditText amountEdit;
    Button withdrawButton;

    ApiRequestHelper apiHelper;
    /**
     * Created once in onActivityStart and reused for each withdrawal attempt.
     */
    CommonDialog payPwdDialog;
    /**
     * Null until the balance has loaded; no withdrawal is sent before that.
     */
    BigDecimal balance;
    /**
     * The bank picked from the list; null until one is chosen.
     */
    BankInfo chosenBank;

    @Override
    public View addTitleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @NonNull
    @Override
    public View addCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_my_withdraw, null);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        balanceText = (TextView) view.findViewById(R.id.tv_balance);
        bankText = (TextView) view.findViewById(R.id.tv_bank);
        bankNoEdit = (EditText) view.findViewById(R.id.edt_bank_no);
        khBankEdit = (EditText) view.findViewById(R.id.edt_kh_bank);
        amountEdit = (EditText) view.findViewById(R.id.edt_amount);
        withdrawButton = (Button) view.findViewById(R.id.btn_withdraw);

        // Both views share one listener, which dispatches on the view id.
        bankText.setOnClickListener(clickListener);
        withdrawButton.setOnClickListener(clickListener);
    }

    @Override
    public void onActivityStart() {
        setTitle("提现");
        apiHelper = new ApiRequestHelper(this);
        payPwdDialog = new CommonDialog(this);
        // The balance is loaded once per start. Nothing on this screen refreshes it later, even
        // after a withdrawal.
        loadBalance();
    }

    private NoDoubleClickListener clickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.tv_bank:
                    chooseBank();
                    break;
                case R.id.btn_withdraw:
                    withdraw();
                    break;
            }
        }
    };

    private LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onError(Object errorInfo) {
            responseError(String.valueOf(errorInfo));
        }

        @Override
        public void toLogin() {
            responseNoAuth();
        }
    };

    private void loadBalance() {
        // No progress indicator is shown for this request.
        ApiClient.get("http://api.example/api/member/amount", new TextResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                LogUtils.i(responseString);
                MyWithDrawActivity.this.onFailure(statusCode, responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                LogUtils.i(responseString);
                RetrofitResult<ClientAmount> result = JsonUtils.getHttpResult(responseString, ClientAmount.class);
                // A null result or null data leaves balance null, and withdraw refuses to continue
                // until a balance has loaded.
                if (result != null && result.getData() != null) {
                    try {
                        // Example: a value of 12.50 gives balance 12.50 and the text "12.50 元". A
                        // value that is not a decimal number throws NumberFormatException, which
                        // is caught below, leaving balance and the text unchanged.
                        balance = new BigDecimal(String.valueOf(result.getData().getYe()));
                        // The text shows the raw server value, not the parsed BigDecimal.
                        balanceText.setText(result.getData().getYe() + " 元");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Loads the bank list and offers it in a dialog; the tapped bank is kept in chosenBank.
     */
    private void chooseBank() {
        // The bank list is fetched again on every tap of the bank field.
        ApiClient.get("http://rides.example/api/bank", apiHelper.getChooseBankParams(1, 50, ""), new TextResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                LogUtils.i(responseString);
                MyWithDrawActivity.this.onFailure(statusCode, responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                LogUtils.i(responseString);
                final List<BankInfo> banks = apiHelper.getBankInfos(responseString, loginCallback);
                // Only a null list triggers the no-bank message. An empty but non-null list still
                // opens a dialog with no entries.
                if (banks == null) {
                    SnackbarUtils.LongSnackbar(appBarLayout, "暂无可选银行").show();
                    return;
                }
                // names keeps the same order as banks, so the index the dialog returns maps
                // straight back to a BankInfo.
                String[] names = new String[banks.size()];
                for (int i = 0; i < banks.size(); i++) {
                    names[i] = banks.get(i).getBankName();
                }
                new AlertDialog.Builder(MyWithDrawActivity.this)
                        .setTitle("选择银行")
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Each pick replaces the earlier one. The card number and branch
                                // fields are not cleared.
                                chosenBank = banks.get(which);
                                bankText.setText(chosenBank.getBankName());
                            }
                        })
                        .create().show();
            }
        });
    }

    /**
     * Checks run in a fixed order: bank, card number, branch, amount format, loaded balance, then
     * amount against balance. The first check that fails shows its message and stops.
     */
    private void withdraw() {
        final String bankNo = bankNoEdit.getText().toString().trim();
        final String khBank = khBankEdit.getText().toString().trim();
        String amountString = amountEdit.getText().toString().trim();
        if (chosenBank == null) {
            SnackbarUtils.LongSnackbar(appBarLayout, "请选择银行").show();
            return;
        }
        if (bankNo.isEmpty()) {
            SnackbarUtils.LongSnackbar(appBarLayout, "请输入银行卡号").show();
            return;
        }
        if (khBank.isEmpty()) {
            SnackbarUtils.LongSnackbar(appBarLayout, "请输入开户行").show();
            return;
        }
        BigDecimal amount;
        try {
            // BigDecimal rejects empty or non-numeric text with NumberFormatException, which is
            // turned into null here. It does accept exponent form: "1e2" parses as 100.
            amount = new BigDecimal(amountString);
        } catch (NumberFormatException e) {
            amount = null;
        }
        // signum rules out zero and negatives. Example: "0" gives 0 and "-5" gives -1, so both are
        // refused.
        if (amount == null || amount.signum() <= 0) {
            SnackbarUtils.LongSnackbar(appBarLayout, "请输入正确的提现金额").show();
            return;
        }
        if (balance == null) {
            SnackbarUtils.LongSnackbar(appBarLayout, "未获取到余额，请稍后重试").show();
            return;
        }
        // compareTo ignores scale. With a balance of 10, "10.00" compares as 0 and is allowed,
        // while "10.01" gives 1 and is refused.
        if (amount.compareTo(balance) > 0) {
            SnackbarUtils.LongSnackbar(appBarLayout, "提现金额不能大于余额").show();
            return;
        }
        // toPlainString writes the amount without an exponent, so "1e2" is sent as "100".
        final String amountParam = amount.toPlainString();
        // The dialog hands back the typed password as a String.
        payPwdDialog.confirmPayPwd(0, new CommonDialog.Callback() {
            @Override
            public void dialogSure(Object o) {

            }

            @Override
            public void sure(int requestCode, Object obj) {
                // The card number, branch and amount were captured when the button was tapped.
                // Edits made while the dialog is open are not sent.
                checkPayPwd((String) obj, bankNo, khBank, amountParam);
            }
        });
    }

    private void checkPayPwd(String password, final String bankNo, final String khBank, final String amount) {
        // The pay password is checked in its own request, and the withdrawal is sent only from
        // inside its success branch.
        ApiClient.post("http://rides.example/api/tixianPwd", apiHelper.getTiXianPwdParams(password), new TextResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                LogUtils.i(responseString);
                MyWithDrawActivity.this.onFailure(statusCode, responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                LogUtils.i(responseString);
                List<String> result = apiHelper.resultByJson(responseString, loginCallback);
                // A null parse result stops here, so no withdrawal is sent.
                if (result == null) {
                    return;
                }
                if (result.get(0).equalsIgnoreCase("OK")) {
                    sendWithdraw(bankNo, khBank, amount);
                } else {
                    // When the server gives no message, a default wrong-password text is shown.
                    responseError(result.get(1).isEmpty() ? "支付密码错误" : result.get(1));
                }
            }
        });
    }

    private void sendWithdraw(String bankNo, String khBank, String amount) {
        // chosenBank is read at send time, so a bank picked while the password check was pending
        // is the one sent.
        ApiClient.post("http://rides.example/api/tixian",
                apiHelper.getTiXianParams(bankNo, chosenBank.getBankName(), khBank, chosenBank.getId(), amount),
                new TextResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        LogUtils.i(responseString);
                        MyWithDrawActivity.this.onFailure(statusCode, responseString);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        super.onSuccess(statusCode, headers, responseString);
                        LogUtils.i(responseString);
                        List<String> result = apiHelper.resultByJson(responseString, loginCallback);
                        if (result == null) {
                            return;
                        }
                        if (result.get(0).equalsIgnoreCase("OK")) {
                            Toast.makeText(MyWithDrawActivity.this,
                                    result.get(1).isEmpty() ? "提现申请已提交" : result.get(1), Toast.LENGTH_SHORT).show();
                            // An accepted withdrawal closes the screen after the toast; the
                            // balance is not reloaded here.
                            finish();
                        } else {
                            // A rejected withdrawal keeps the screen open with the server's
                            // message.
                            responseError(result.get(1));
                        }
                    }
                });
    }
}
