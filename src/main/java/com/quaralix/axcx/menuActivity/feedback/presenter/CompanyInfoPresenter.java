/*
 * Fetches the user's company information from the endpoint set in the constructor and hands the
 * parsed CompanyInfoBean to the FeedbackView through its companyInfo callback.
 */
package com.quaralix.axcx.menuActivity.feedback.presenter;

import com.quaralix.axcx.base.params.BaseParams;
import com.quaralix.axcx.base.request.ObjectRequest;
import com.quaralix.axcx.bean.CompanyInfoBean;
import com.quaralix.axcx.menuActivity.feedback.view.FeedbackView;

public class CompanyInfoPresenter extends ObjectRequest<BaseParams, CompanyInfoBean> {

    FeedbackView view;

    public CompanyInfoPresenter(FeedbackView view, Class<CompanyInfoBean> clazz) {
        super(view, clazz);
        this.view = view;
        // Points the shared model at the endpoint that returns the company details.
        getModel().setApiInterface("http://app.example/api/getSelfCompany");
    }

    @Override
    public void responseOk(CompanyInfoBean bean) {
        view.companyInfo(bean);
    }
}
