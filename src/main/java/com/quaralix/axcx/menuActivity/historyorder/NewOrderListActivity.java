/*
 * Trip menu screen with two rows: one opens the history order screen, the other opens the
 * reservation order list. Both rows share this activity as their click listener, and onClick tells
 * them apart by view id.
 */
package com.quaralix.axcx.menuActivity.historyorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.activity.MBaseActivity;
import com.quaralix.axcx.menuActivity.MyReservationOrderActivity;

public class NewOrderListActivity extends MBaseActivity implements View.OnClickListener {

    LinearLayout historyLayout, reservationLayout;

    @Override
    public View addTitleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @NonNull
    @Override
    public View addCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_order_list_new, null);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        // Both rows must exist in the layout, since the click listener is set on them straight
        // away.
        historyLayout = (LinearLayout) view.findViewById(R.id.ly_history);
        reservationLayout = (LinearLayout) view.findViewById(R.id.ly_reservation);
        historyLayout.setOnClickListener(this);
        reservationLayout.setOnClickListener(this);
    }

    @Override
    public void onActivityStart() {
        setTitle("我的行程");
    }

    @Override
    public void onClick(View v) {
        // Any other view id is ignored; each row starts its screen on top of this one, which stays
        // in the back stack.
        switch (v.getId()) {
            case R.id.ly_history:
                startActivity(new Intent(NewOrderListActivity.this, NewHistoryOrderActivity.class));
                break;
            case R.id.ly_reservation:
                startActivity(new Intent(NewOrderListActivity.this, MyReservationOrderActivity.class));
                break;
        }
    }
}
