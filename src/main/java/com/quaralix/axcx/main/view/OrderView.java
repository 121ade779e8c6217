/*
 * Callbacks that report order state changes to a view: created with its id, canceled, received
 * with driver data, arrived with pay info, paid, started, waiting, and input begun and completed.
 */
package com.quaralix.axcx.main.view;

import com.quaralix.axcx.main.bean.OrderDriver;
import com.quaralix.axcx.main.bean.PayInfoBean;

public interface OrderView {
    void onOrderCreated(int order_id);

    void onOrderCanceled();

    void onOrderReceived(OrderDriver orderDriver);

    void onOrderArrived(PayInfoBean payInfoBean);

    void onOrderPaid();

    void onOrderStart();

    void onOrderWaiting();

    void onOrderInput();

    void onOrderInputCompleted();
}
