/*
 * Shows a paged list of special-line trips in progress and lets the user cancel a trip or phone
 * the number on it. It follows the same flow as the regular in-progress list: the set* overrides
 * supply the layout, adapter, presenter and params, and loaded pages reach setData through
 * showExecutionTraver. There are two differences. Each cancel first points the cancel presenter's
 * model at a separate endpoint. setParams also builds new page params on every call instead of
 * caching them.
 */
package com.quaralix.axcx.traver.fragment;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.adapter.BaseListAdapter;
import com.quaralix.axcx.base.bean.BaseHttpMsg;
import com.quaralix.axcx.base.fragment.BasePageFragment;
import com.quaralix.axcx.base.params.BasePageParams;
import com.quaralix.axcx.base.request.PagedRequest;
import com.quaralix.axcx.traver.request.CancelTraverPresenter;
import com.quaralix.axcx.traver.request.ExecutionZhuanXianPresenter;
import com.quaralix.axcx.traver.adapter.ExecutionZhuanXianListAdapter;
import com.quaralix.axcx.traver.bean.ExecutionZhuanXianBean;
import com.quaralix.axcx.traver.dialog.ExecutionZhuanXianView;
import com.quaralix.axcx.traver.params.CancelTraverParams;
import com.quaralix.axcx.utils.LogUtils;
import com.quaralix.axcx.utils.PermissionUtils;
import com.quaralix.axcx.utils.PhoneCallUtils;
import com.quaralix.axcx.utils.SnackbarUtils;

import java.math.BigDecimal;
import java.util.List;

public class ExecutionZhuanXianPageFragment extends BasePageFragment implements ExecutionZhuanXianView{


    private ExecutionZhuanXianPresenter presenter;
    private ExecutionZhuanXianListAdapter adapter;
    /**
     * Null until the first confirmed cancel; showSucceed relies on that null check.
     */
    private CancelTraverPresenter cancelPresenter;

    /**
     * Holds the row whose cancel was last confirmed.
     */
    private int clickedPosition;


    public static ExecutionZhuanXianPageFragment newInstance() {
        return new ExecutionZhuanXianPageFragment();
    }

    @Override
    public void onFragmentStart() {

    }

    @Override
    public void load() {
        // Loads only once. Flipping the flag stops later load calls from fetching again.
        if (!isLoaded) {
            onRefresh();
            isLoaded = !isLoaded;
        }
    }

    @Override
    public void showSucceed(BaseHttpMsg msg) {
        // The endpoint is set before each cancel, so this compares the response's api against the
        // special-line address that was just used.
        if (cancelPresenter != null && msg.getApi().equals(cancelPresenter.getModel().getApiInterface())) {
            SnackbarUtils.LongSnackbar(rootView, msg.getMsg()).show();
            onRefresh();
        }
    }

    @Override
    @NonNull
    public RecyclerView.LayoutManager setLayoutManager() {
        return new LinearLayoutManager(context);
    }

    @Override
    public BaseListAdapter setAdapter() {
        adapter = new ExecutionZhuanXianListAdapter();
        adapter.setOnChildItemClickListener(new ExecutionZhuanXianListAdapter.OnChildItemClickListener() {
            @Override
            public void onChildItemClick(View view, final int position, BigDecimal type, Object data) {
                // The cast assumes the adapter passes the row's ExecutionZhuanXianBean as data.
                final ExecutionZhuanXianBean bean = (ExecutionZhuanXianBean) data;
                LogUtils.i("traverAdapter:onChildItemClick: " + position + "//" + type + bean.toString());
                switch (view.getId()) {

                    case R.id.tv_cancel:
                        // The dialog cannot be dismissed by tapping outside it, so the user must
                        // confirm or cancel.
                        new AlertDialog.Builder(context).setTitle("确认取消行程？")
                                .setCancelable(false)
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // position is final, so the value from the tapped row is
                                        // still available when the dialog button is pressed later.
                                        clickedPosition = position;
                                        // Built lazily and kept for every later cancel from this
                                        // fragment.
                                        if (cancelPresenter == null) cancelPresenter = new CancelTraverPresenter(ExecutionZhuanXianPageFragment.this);
                                        // A row without an id sends nothing. Otherwise the
                                        // endpoint is set before every request, not just once, so
                                        // the model always carries the special-line address when
                                        // accessServer runs.
                                        if (bean.getId() != null) {
                                            // 专线行程使用单独的取消接口
                                            cancelPresenter.getModel().setApiInterface("http://travel-api.example/api/special/cancel");
                                            cancelPresenter.accessServer(new CancelTraverParams(bean.getId()));
                                        }
                                    }
                                }).create().show();
                        LogUtils.i("onChildItemClick: tv_cancel" + bean.getId());
                        break;
                    case R.id.phone:
                        LogUtils.i("onChildItemClick: phone");
                        // Skips rows with no number. Otherwise it requests the call permission and
                        // dials straight away.
                        if (bean.getPhone() != null) {
                            PermissionUtils.permissionCallPhone(context);
                            PhoneCallUtils.callPhone(context, bean.getPhone());
                        }
                        break;
                }
            }
        });

        return adapter;
    }

    @Override
    public PagedRequest setPresenter() {
        // The bean class passed in tells the presenter which type to build from each page of
        // results.
        presenter = new ExecutionZhuanXianPresenter(this, ExecutionZhuanXianBean.class);
        return presenter;
    }


    @Override
    public BasePageParams setParams() {
        // Builds new page params on every call. The regular in-progress list instead caches and
        // reuses one instance.
        return new BasePageParams(1, 5);
    }

    @Override
    public void showExecutionTraver(List<ExecutionZhuanXianBean> list) {
        // Passes the loaded page to the base class to display.
        setData(list);
    }
}
