/*
 * Lets the user pick one coupon from a list that arrives as a sticky event, not from a request.
 * The received list is shown when the activity starts. Tapping a row posts its position on the bus
 * under code 4 and closes the screen. Leaving through the up button or the back key asks first,
 * and confirming posts 999999 through the same path.
 */
package com.quaralix.axcx.menuActivity.coupon.choosecoupon;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.quaralix.axcx.base.activity.BaseListActivity;
import com.quaralix.axcx.base.adapter.BaseListAdapter;
import com.quaralix.axcx.base.bean.BaseHttpMsg;
import com.quaralix.axcx.base.params.BasePageParams;
import com.quaralix.axcx.base.request.PagedRequest;
import com.quaralix.axcx.rxbus.RxBus;
import com.quaralix.axcx.main.bean.ConpousBean;
import com.quaralix.axcx.menuActivity.coupon.choosecoupon.adapter.ChooseCouponAdapter;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class NewChooseCouponActivity extends BaseListActivity {


    private List<ConpousBean> coupons;
    private ChooseCouponAdapter adapter;

    /**
     * Sticky delivery means a list posted before this activity subscribes is still handed over.
     * The handler only stores the list; it is displayed in onActivityStart.
     */
    @Subscribe(threadMode = ThreadMode.MainThread, sticky = true)
    public void getCouponBeanEvent(List<ConpousBean> couponBean) {
        this.coupons = couponBean;
    }

    @Override
    public View addTitleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View addCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onActivityStart() {
        // Pull-to-refresh is turned off because no paged request stands behind this list. If no
        // coupon list has arrived by now, nothing is set and the list stays empty.
        getRefreshLayout().setEnabled(false);
        setTitle("选择优惠券");
        if (coupons != null) {
            setData(coupons);
        }
    }

    /**
     * Shared exit for both a row tap and the discard dialog: the caller's value goes out on the
     * bus, then the activity finishes.
     */
    public void setChooseCouponResult(int p) {
        RxBus.getDefault().post(4, p);
        finish();
    }

    /**
     * With cancelable set to false, tapping outside or pressing back does not dismiss the dialog.
     * The negative button just closes it and keeps the user on the list.
     */
    private void showDiscardDialog(){
        new AlertDialog.Builder(mActivity).setTitle("放弃使用优惠券？")
                .setMessage("确认后将无法享用优惠价格")
                .setCancelable(false)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setChooseCouponResult(999999);
                    }
                }).create().show();
    }

    @Override
    public void showSucceed(BaseHttpMsg baseHttpMsg) {

    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager setLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    public BaseListAdapter setAdapter() {
        adapter = new ChooseCouponAdapter();
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int p, Object o) {
                setChooseCouponResult(p);
            }
        });
        return adapter;
    }

    @Override
    public PagedRequest setPresenter() {
        return null;
    }

    @Override
    public BasePageParams setParams() {
        return null;
    }


    /**
     * The home (up) item is routed to the discard dialog instead of the base handling, and other
     * items fall through to the superclass; onKeyDown treats the back key the same way.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem mItem) {
        boolean b = true;
        switch (mItem.getItemId()) {
            case android.R.id.home:
                b = false;
                showDiscardDialog();
                break;
            default:
                b = super.onOptionsItemSelected(mItem);
                break;
        }
        return b;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                b = false;
                showDiscardDialog();
                break;
            default:
                b = super.onKeyDown(keyCode, event);
                break;
        }
        return b;
    }

}
