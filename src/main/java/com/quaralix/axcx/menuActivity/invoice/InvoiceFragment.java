/*
 * Lists invoiceable orders in pages and tracks which ones the user has selected, keeping a running
 * count, a BigDecimal total of their paid amounts and their order ids. A row click toggles one
 * row, and select-all events from the menu toggle them all. Both update the shared selection map
 * in InvoiceAdapter and then call postSelectionChange, which redraws the list and posts an
 * InvoiceChkBean on EventBus. onRefresh clears everything so the count, total and map start again
 * from zero.
 */
package com.quaralix.axcx.menuActivity.invoice;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quaralix.axcx.base.adapter.BaseListAdapter;
import com.quaralix.axcx.base.bean.BaseHttpMsg;
import com.quaralix.axcx.base.fragment.BasePageFragment;
import com.quaralix.axcx.base.params.BasePageParams;
import com.quaralix.axcx.base.request.PagedRequest;
import com.quaralix.axcx.menuActivity.invoice.presenter.InvoicePresenter;
import com.quaralix.axcx.menuActivity.invoice.view.InvoiceView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class InvoiceFragment extends BasePageFragment implements InvoiceView {
    @Override
    public void load() {
        // The flag makes only the first call trigger a refresh.
        if(!loaded){
            onRefresh();
            loaded = !loaded;
        }
    }

    @Override
    public void onFragmentStart() {}

    @Override
    public void showSucceed(BaseHttpMsg msg) {}

    @NonNull
    @Override
    public RecyclerView.LayoutManager setLayoutManager() {
        return new LinearLayoutManager(context);
    }

    private int checkedNum ;
    private BigDecimal totalSum = new BigDecimal(0) ;
    ArrayList<String> orderIds  = new ArrayList<>() ;

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Clearing the map and resetting preSize to 0 makes the next setData give every row a
        // fresh unchecked entry.
        InvoiceAdapter.getIsSelected().clear();
        if(adapter!=null){
            adapter.setPreSize(0);
        }
        checkedNum = 0 ;
        totalSum = new BigDecimal(0);
        orderIds  = new ArrayList<>() ;
        // Posts a zero count and zero total so listeners reset their display.
        postSelectionChange();
    }

    InvoiceAdapter adapter;
    @Override
    public BaseListAdapter setAdapter() {
        adapter = new InvoiceAdapter();
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<InvoiceBean>() {
            @Override
            public void onItemClick(View view, int position, InvoiceBean bean) {
                final InvoiceAdapter.InvoiceHolder holder = (InvoiceAdapter.InvoiceHolder) view.getTag();
                holder.checkBox.toggle();
                // The map key is the row's data position, the same index onBind reads.
                InvoiceAdapter.getIsSelected().put(position, holder.checkBox.isChecked());
                if (holder.checkBox.isChecked()) {
                    // Example: checking rows paid 12.50 and 8.00 gives count 2 and total 20.50;
                    // unchecking the first leaves 1 and 8.00.
                    checkedNum++;
                    totalSum = totalSum.add(bean.getRealPay());
                    orderIds.add(bean.getId());
                } else {
                    // Skipped when the count is already zero, so this path never drives the count
                    // below zero.
                    if (checkedNum > 0) {
                        --checkedNum;
                        totalSum = totalSum.subtract(bean.getRealPay());
                        if (orderIds.contains(bean.getId())) {
                            orderIds.remove(bean.getId());
                        }
                    }
                }
                postSelectionChange();
            }
        });
        return adapter;
    }

    InvoiceChkBean chkBean ;
    private void postSelectionChange() {
        // Redraws the rows so their checkboxes match the map after select-all changes.
        adapter.notifyDataSetChanged();
        // One InvoiceChkBean is reused and updated in place; it holds the fragment's own orderIds
        // list, not a copy.
        if(chkBean==null){
            chkBean = new InvoiceChkBean(checkedNum,totalSum,orderIds);
        }else{
            chkBean.setNum(checkedNum);
            chkBean.setTotalSum(totalSum);
            chkBean.setOrderIds(orderIds);
        }
        EventBus.getDefault().post(chkBean);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void getAllChkBeanEvent(InvoiceChkAllBean bean) {
        if(bean.isAllChecked()){
            for(int i=0;i<adapter.getData().size();i++) {
                // Only rows that are currently unselected are added, so selecting all twice never
                // counts a row twice.
                if(!InvoiceAdapter.getIsSelected().get(i)){
                    InvoiceAdapter.getIsSelected().put(i, true);
                    checkedNum++;
                    totalSum = totalSum.add(adapter.getData().get(i).getRealPay());
                    orderIds.add(adapter.getData().get(i).getId());
                }
            }
        }else{
            for(int i=0;i<adapter.getData().size();i++) {
                // Only selected rows are removed, which keeps count, total and ids in step with
                // the map.
                if(InvoiceAdapter.getIsSelected().get(i)){
                    InvoiceAdapter.getIsSelected().put(i, false);
                    checkedNum--;
                    totalSum = totalSum.subtract(adapter.getData().get(i).getRealPay());
                    if(orderIds.contains(adapter.getData().get(i).getId())) {
                        orderIds.remove(adapter.getData().get(i).getId());
                    }
                }
            }
        }
        postSelectionChange();
    }

    @Override
    public PagedRequest setPresenter() {
        presenter = new InvoicePresenter(this, InvoiceBean.class);
        return presenter;
    }

    @Override
    public BasePageParams setParams() {
        params = new BasePageParams(1, 5);
        return params;
    }

    @Override
    public void showInvoiceList(List<InvoiceBean> beans) {
        setData(beans);
    }

    InvoicePresenter presenter;
    BasePageParams params;
}
