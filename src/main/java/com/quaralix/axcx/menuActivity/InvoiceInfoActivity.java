/*
 * Second step of an invoice request. The invoice screen passes the chosen orders' ids and their
 * total in its bundle, with the member record and the last location. The form asks for the
 * invoice header and content and where to post it; the address, addressee and phone start from
 * the member record (the address from the location when the record has none). All five fields are
 * required. The request goes out with the order ids, and an accepted request closes the screen.
 */
package com.quaralix.axcx.menuActivity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.activity.MBaseActivity;
import com.quaralix.axcx.bean.ClientBean;
import com.quaralix.axcx.http.ApiClient;
import com.quaralix.axcx.http.ApiRequestHelper;
import com.quaralix.axcx.http.TextResponseHandler;
import com.quaralix.axcx.listener.LoginCallback;
import com.quaralix.axcx.listener.NoDoubleClickListener;
import com.quaralix.axcx.location.MyAMapLocation;
import com.quaralix.axcx.utils.LogUtils;
import com.quaralix.axcx.utils.SnackbarUtils;

import cz.msebera.android.httpclient.Header;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 发票信息
 */
public class InvoiceInfoActivity extends MBaseActivity {

    TextView amountText;
    EditText headerEdit;
    EditText contentEdit;
    EditText addressEdit;
    EditText addresseeEdit;
    EditText phoneEdit;
    Button submitButton;

    /**
     * Builds the invoice parameters and parses replies; it is created in onActivityStart, and
     * submit relies on it.
     */
    ApiRequestHelper apiHelper;
    /**
     * Total of the chosen orders, shown and sent unchanged; it is null when the bundle lacked it,
     * and then submit refuses.
     */
    BigDecimal totalSum;
    /**
     * Ids of the chosen orders, sent with the request; when this is null or empty, submit also
     * refuses.
     */
    ArrayList<String> orderIds;

    @Override
    public View addTitleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null adds no title view of its own; the title text is set in onActivityStart.
        return null;
    }

    @NonNull
    @Override
    public View addCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_invoice_info, null);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        amountText = (TextView) view.findViewById(R.id.tv_invoice_amount);
        headerEdit = (EditText) view.findViewById(R.id.edt_invoice_header);
        contentEdit = (EditText) view.findViewById(R.id.edt_invoice_content);
        addressEdit = (EditText) view.findViewById(R.id.edt_post_address);
        addresseeEdit = (EditText) view.findViewById(R.id.edt_addressee);
        phoneEdit = (EditText) view.findViewById(R.id.edt_addressee_phone);
        submitButton = (Button) view.findViewById(R.id.btn_submit);
        // Only the submit button uses the click listener, whose switch handles just that id.
        submitButton.setOnClickListener(clickListener);
    }

    @Override
    public void onActivityStart() {
        setTitle("发票信息");
        apiHelper = new ApiRequestHelper(this);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Without a bundle the form stays blank and totalSum and orderIds stay null, so submit
        // stops at its first check.
        if (bundle == null) {
            return;
        }
        totalSum = (BigDecimal) bundle.getSerializable("totalSum");
        orderIds = bundle.getStringArrayList("orderIds");
        if (totalSum != null) {
            // BigDecimal keeps its scale in text, so a total of 12.50 shows as 12.50 元, not 12.5.
            amountText.setText(totalSum + " 元");
        }
        ClientBean client = (ClientBean) bundle.getSerializable("client");
        MyAMapLocation location = (MyAMapLocation) bundle.getSerializable("myAMapLocation");
        // Starts empty so setText gets text even with neither record nor location; a record with a
        // null address and no location passes null, which TextView shows as empty.
        String address = "";
        if (client != null) {
            address = client.getAddress();
            addresseeEdit.setText(client.getReal_name());
            phoneEdit.setText(client.getPhone());
        }
        // The location's address is used only when the record gave none, either null or empty.
        if ((address == null || address.isEmpty()) && location != null) {
            address = location.getAddress();
        }
        addressEdit.setText(address);
    }

    private NoDoubleClickListener clickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_submit:
                    submit();
                    break;
            }
        }
    };

    /**
     * Handed to resultByJson; onError forwards its error as text to responseError, and toLogin
     * calls responseNoAuth.
     */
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

    private void submit() {
        // The order list comes from the invoice screen, which only offers this step with at least
        // one order chosen.
        if (orderIds == null || orderIds.isEmpty() || totalSum == null) {
            // The message is shown on the inherited appBarLayout.
            SnackbarUtils.LongSnackbar(appBarLayout, "请先选择开票订单").show();
            return;
        }
        String header = headerEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        String addressee = addresseeEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        // Each of the five trimmed fields is required, and one message covers any that is missing.
        if (header.isEmpty() || content.isEmpty() || address.isEmpty() || addressee.isEmpty() || phone.isEmpty()) {
            SnackbarUtils.LongSnackbar(appBarLayout, "请填写完整的发票信息").show();
            return;
        }
        // getInvoiceInfoParams takes its arguments in its own order, with the total after the
        // header rather than in form order; keep that order when editing the call.
        ApiClient.post("http://rides.example/api/invoice",
                apiHelper.getInvoiceInfoParams(orderIds, header, totalSum, content, address, addressee, phone),
                new TextResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        LogUtils.i(responseString);
                        // Forwards the status code and body to the activity's own onFailure,
                        // inherited from its base class.
                        InvoiceInfoActivity.this.onFailure(statusCode, responseString);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        super.onSuccess(statusCode, headers, responseString);
                        LogUtils.i(responseString);
                        // A null result ends the handler with no message here; any report is left
                        // to resultByJson and loginCallback.
                        List<String> result = apiHelper.resultByJson(responseString, loginCallback);
                        if (result == null) {
                            return;
                        }
                        // Element 0 is the status, compared case-insensitively, and element 1 is
                        // the message; on OK an empty message falls back to the default, so ["OK",
                        // ""] shows 发票申请已提交 before the screen closes.
                        if (result.get(0).equalsIgnoreCase("OK")) {
                            Toast.makeText(InvoiceInfoActivity.this,
                                    result.get(1).isEmpty() ? "发票申请已提交" : result.get(1), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // Any other status keeps the screen open and reports element 1 through
                            // responseError.
                            responseError(result.get(1));
                        }
                    }
                });
    }
}
