/*
 * Shows a paged list of trips in progress and lets the user cancel a trip or phone the number on
 * it. The set* overrides hand a linear layout, the adapter, an ExecutionTraverPresenter and cached
 * page params to BasePageFragment. Loaded pages come back through showExecutionTraver into
 * setData. A cancel runs through a CancelTraverPresenter that is created on first use. When its
 * request succeeds, showSucceed shows the server message and reloads the list.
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
import com.quaralix.axcx.traver.request.ExecutionTraverPresenter;
import com.quaralix.axcx.traver.adapter.ExecutionTraverListAdapter;
import com.quaralix.axcx.traver.bean.ExecutionTraverBean;
import com.quaralix.axcx.traver.dialog.ExecutionTraverView;
import com.quaralix.axcx.traver.params.CancelTraverParams;
import com.quaralix.axcx.traver.params.ExecutionTraverParams;
import com.quaralix.axcx.utils.LogUtils;
import com.quaralix.axcx.utils.PermissionUtils;
import com.quaralix.axcx.utils.PhoneCallUtils;
import com.quaralix.axcx.utils.SnackbarUtils;

import java.math.BigDecimal;
import java.util.List;

/**
  进行中 子界面
*/

public class ExecutionTraverPageFragment extends BasePageFragment implements ExecutionTraverView{
    ExecutionTraverPresenter presenter;
    ExecutionTraverListAdapter adapter;
    ExecutionTraverParams params;
    /**
     * Stays null until the first confirmed cancel, so showSucceed checks for null before using it.
     */
    CancelTraverPresenter cancelPresenter;
    /**
     * Set to the row whose cancel was confirmed, just before the request is sent.
     */
    private int clickedPosition;

    public static ExecutionTraverPageFragment newInstance(){
        return new  ExecutionTraverPageFragment();
    }

    @Override
    public void onFragmentStart() {

    }

    @Override
    public void load() {
        // The flag flips after the first refresh, so later load calls fetch nothing. Any further
        // reloads go through onRefresh directly.
        if (!isLoaded){
            onRefresh();
            isLoaded=!isLoaded;
        }
    }

    @Override
    public void showSucceed(BaseHttpMsg msg) {
        // Only a success whose api matches the cancel endpoint is handled; other success messages
        // are ignored. The null check covers a fragment where no cancel has been confirmed yet.
        if (cancelPresenter != null && msg.getApi().equals(cancelPresenter.getModel().getApiInterface())){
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
        adapter = new ExecutionTraverListAdapter();
        adapter.setOnChildItemClickListener(new ExecutionTraverListAdapter.OnChildItemClickListener() {
            @Override
            public void onChildItemClick(View view, final int position, BigDecimal type, Object data) {
                // The cast depends on the adapter passing the row's ExecutionTraverBean as data.
                final ExecutionTraverBean bean = (ExecutionTraverBean) data;
                LogUtils.i( "traverAdapter:onChildItemClick: " + position + "//" + type + bean.toString());
                switch (view.getId()) {

                    case R.id.tv_cancel:
                        // The dialog cannot be dismissed by tapping outside it, so the user must
                        // pick one of the two buttons.
                        new AlertDialog.Builder(context).setTitle("确认取消行程？")
                                .setCancelable(false)
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        clickedPosition = position;
                                        // Created once with this fragment as its view, then reused
                                        // for every later cancel.
                                        if (cancelPresenter == null) cancelPresenter = new CancelTraverPresenter(ExecutionTraverPageFragment.this);
                                        // No request is sent when the row has no id; the dialog
                                        // still closes.
                                        if (bean.getId() !=null)
                                            cancelPresenter.accessServer(new CancelTraverParams(bean.getId()));
                                    }
                                }).create().show();
                        LogUtils.i( "onChildItemClick: tv_cancel" + bean.getId());
                        break;
                    case R.id.phone:
                        LogUtils.i( "onChildItemClick: phone");
                        // Nothing happens without a number. Otherwise the call-phone permission is
                        // requested and the call is placed right away.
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
        presenter=new ExecutionTraverPresenter(this,ExecutionTraverBean.class);
        return presenter;
    }



    @Override
    public BasePageParams setParams() {
        if (params==null){
            // Built on the first call and then returned as the same instance, so any state the
            // params hold carries over between calls.
            params=new ExecutionTraverParams(1,5,new BigDecimal(2));
        }
        return params;
    }


    @Override
    public void showExecutionTraver(List<ExecutionTraverBean> traverBeanList) {
            // Passes each loaded page to the base class, which owns the list data.
            setData(traverBeanList);
    }
}
