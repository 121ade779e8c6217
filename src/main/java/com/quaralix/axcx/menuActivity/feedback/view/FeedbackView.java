/*
 * View contract for the feedback screen, adding a callback that receives company information.
 */
package com.quaralix.axcx.menuActivity.feedback.view;

import com.quaralix.axcx.base.mvp.view.BaseView;
import com.quaralix.axcx.bean.CompanyInfoBean;

public interface FeedbackView extends BaseView{
    void companyInfo(CompanyInfoBean bean);
}
