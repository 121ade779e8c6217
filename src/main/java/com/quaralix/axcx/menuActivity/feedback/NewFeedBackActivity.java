/*
 * Feedback screen. On every start it requests company info to show a contact phone, and it sends
 * the typed feedback through a presenter. Both presenters report back to this activity:
 * companyInfo reveals the contact row, and showSucceed shows the server message only for replies
 * from the feedback endpoint. Both taps go through one shared listener.
 */
package com.quaralix.axcx.menuActivity.feedback;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.activity.MBaseActivity;
import com.quaralix.axcx.base.bean.BaseHttpMsg;
import com.quaralix.axcx.base.params.BaseParams;
import com.quaralix.axcx.bean.CompanyInfoBean;
import com.quaralix.axcx.listener.NoDoubleClickListener;
import com.quaralix.axcx.menuActivity.feedback.presenter.CompanyInfoPresenter;
import com.quaralix.axcx.menuActivity.feedback.presenter.FeedbackPresenter;
import com.quaralix.axcx.menuActivity.feedback.view.FeedbackView;
import com.quaralix.axcx.utils.PermissionUtils;
import com.quaralix.axcx.utils.SnackbarUtils;

public class NewFeedBackActivity extends MBaseActivity implements FeedbackView{

    FeedbackPresenter feedbackPresenter;
    CompanyInfoPresenter companyInfoPresenter;

    EditText feedbackEdit;
    TextView phoneText;
    Button submitButton;
    LinearLayout contactLayout;

    @Override
    public View addTitleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @NonNull
    @Override
    public View addCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_menu_feedback_new,null);
        // Binding right after inflation gives companyInfo and the click listener the view fields
        // they use.
        bindViews(view);
        return view;
    }

    private void bindViews(View v){
        feedbackEdit = (EditText) v.findViewById(R.id.edt_feedBack);
        phoneText = (TextView) v.findViewById(R.id.tv_contact_phone);
        submitButton = (Button) v.findViewById(R.id.btn_feedBack);
        contactLayout = (LinearLayout) v.findViewById(R.id.ly_contact);

        phoneText.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
    }

    @Override
    public void showSucceed(BaseHttpMsg main) {
        super.showSucceed(main);
        // Both presenters report to this same showSucceed, so the reply's API address is compared
        // with the feedback presenter's to show a message only for feedback submissions;
        // feedbackPresenter stays null until the first submit.
        if (feedbackPresenter != null && main.getApi().equalsIgnoreCase(feedbackPresenter.getModel().getApiInterface())){
            SnackbarUtils.LongSnackbar(appBarLayout,main.getMsg()).show();
        }
    }

    @Override
    public void onActivityStart() {
        setTitle("问题反馈");
        // The presenter is created once and reused, but a request goes out on every start, so
        // returning to the screen fetches the phone number again.
        if (companyInfoPresenter == null){
            companyInfoPresenter  = new CompanyInfoPresenter(this,CompanyInfoBean.class);
        }
        companyInfoPresenter.accessServer(new BaseParams());
    }

    @Override
    public void companyInfo(CompanyInfoBean info) {
        // Shows the contact row once company info arrives, with its phone number as the text a tap
        // will dial.
        contactLayout.setVisibility(View.VISIBLE);
        phoneText.setText(info.getPhone());
    }

    /**
     * One listener serves both the phone text and the submit button, told apart by view id.
     */
    private NoDoubleClickListener clickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View view) {
            switch (view.getId()){
                case R.id.tv_contact_phone:
                    //跳转拨打电话界面
                    PermissionUtils.permissionCallPhone(mActivity);
                    // Asks for the call permission, then dials whatever number phoneText currently
                    // shows.
                    PermissionUtils.callPhone(mActivity,phoneText.getText().toString());
                    break;
                case R.id.btn_feedBack:
                    String content = feedbackEdit.getText().toString();
                    // An empty box shows a hint and sends nothing.
                    if (content == null || content.isEmpty()){
                        SnackbarUtils.LongSnackbar(appBarLayout,"请输入反馈内容").show();
                        return;
                    }
                    // Created on the first submit, which is why showSucceed checks it for null.
                    if (feedbackPresenter == null){
                        feedbackPresenter = new FeedbackPresenter(NewFeedBackActivity.this);
                    }
                    // Each tap sends a new request with the current text; the input box is not
                    // cleared here.
                    feedbackPresenter.accessServer(new FeedbackParams(content));
                    break;
            }
        }
    };
}
