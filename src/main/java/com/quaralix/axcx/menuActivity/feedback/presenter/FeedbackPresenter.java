/*
 * Submits FeedbackParams to the feedback endpoint set in the constructor; a successful reply is
 * parsed as a BaseHttpBean and is not passed on to the view here.
 */
package com.quaralix.axcx.menuActivity.feedback.presenter;

import com.quaralix.axcx.base.bean.BaseHttpBean;
import com.quaralix.axcx.base.mvp.view.BaseView;
import com.quaralix.axcx.base.request.ObjectRequest;
import com.quaralix.axcx.menuActivity.feedback.FeedbackParams;

public class FeedbackPresenter extends ObjectRequest<FeedbackParams, BaseHttpBean> {

    BaseView view;

    public FeedbackPresenter(BaseView view) {
        super(view);
        this.view = view;
        getModel().setApiInterface("http://app.example/api/callback");
    }

    @Override
    public void responseOk(BaseHttpBean bean) {
    }
}
