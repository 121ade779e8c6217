/*
 * Screen contract for the referee list, adding one callback that receives the beans the presenter
 * loaded.
 */
package com.quaralix.axcx.menuActivity.tuijian.tuijianpeople.view;

import com.quaralix.axcx.base.mvp.view.ListView;
import com.quaralix.axcx.menuActivity.tuijian.tuijianpeople.TuiJianPeopleBean;

import java.util.List;

public interface TuiJianPeopleView extends ListView{
    void showTuiJianPeopleBeans(List<TuiJianPeopleBean> list);
}
