/*
 * Fetches the referee list from a fixed endpoint and passes it to the view. The constructor keeps
 * the view and sets that endpoint on the inherited model.
 */
package com.quaralix.axcx.menuActivity.tuijian.tuijianpeople.presenter;

import com.quaralix.axcx.base.params.BasePageParams;
import com.quaralix.axcx.base.request.ListRequest;
import com.quaralix.axcx.menuActivity.tuijian.tuijianpeople.TuiJianPeopleBean;
import com.quaralix.axcx.menuActivity.tuijian.tuijianpeople.view.TuiJianPeopleView;

import java.util.List;

public class TuiJianPeoplePresenter extends ListRequest<BasePageParams,TuiJianPeopleBean> {
    TuiJianPeopleView view;
    public TuiJianPeoplePresenter(TuiJianPeopleView view, Class<TuiJianPeopleBean> beanClass) {
        super(view, beanClass);
        this.view=view;

        getModel().setApiInterface("http://server.example/api/myreferee");
    }

    @Override
    public void responseOk(List<TuiJianPeopleBean> list) {
        // The list goes to the view exactly as received, with no filtering.
        view.showTuiJianPeopleBeans(list);
    }
}
