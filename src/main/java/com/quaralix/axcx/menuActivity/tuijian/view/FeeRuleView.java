/*
 * View contract through which the member profile is delivered.
 */
package com.quaralix.axcx.menuActivity.tuijian.view;

import com.quaralix.axcx.base.mvp.view.BaseView;
import com.quaralix.axcx.bean.ClientBean;

public interface FeeRuleView extends BaseView {

    void clientBean(ClientBean client);
}
