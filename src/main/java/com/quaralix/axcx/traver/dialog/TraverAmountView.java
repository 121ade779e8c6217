/*
 * Contract through which a view receives a list of TraverAmount results.
 */
package com.quaralix.axcx.traver.dialog;

import com.quaralix.axcx.base.mvp.view.BaseView;
import com.quaralix.axcx.traver.bean.TraverAmount;

import java.util.List;

public interface TraverAmountView extends BaseView {

    void setTraverAmount(List<TraverAmount> result);

}
