/*
 * Screen for choosing orders to invoice. It listens for InvoiceChkBean events, shows the selected
 * count and total, and shows the next button only while something is selected. The menu item
 * toggles between select all and select none by posting InvoiceChkAllBean. The next button copies
 * the chosen total and order ids into the bundle received with the launching intent and opens
 * InvoiceInfoActivity.
 */
package com.quaralix.axcx.menuActivity.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.activity.MBaseActivity;
import com.quaralix.axcx.listener.NoDoubleClickListener;
import com.quaralix.axcx.menuActivity.InvoiceInfoActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class NewInvoiceActivity extends MBaseActivity {
    Bundle bundle ;
    MenuItem invoiceMenuItem ;
    InvoiceChkBean chkBean;
    Button nextButton ;
    TextView tipView ;
    @NonNull
    @Override
    public View addCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_invoice_new, null);
        bindViews(view);
        return view;
    }
    @Override
    public View addTitleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
    private void bindViews(View view) {
        nextButton = (Button) view.findViewById(R.id.btn_next);
        tipView = (TextView) view.findViewById(R.id.tv_tip);
        nextButton.setOnClickListener(noDoubleClickListener);
    }
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_next:
                    // chkBean is set by now, because the button only becomes visible after an
                    // event with a count above zero. bundle comes from onActivityStart, so the
                    // launching intent must carry a bundle extra named bundle.
                    bundle.putSerializable("totalSum",chkBean.getTotalSum());
                    bundle.putStringArrayList("orderIds",chkBean.getOrderIds());
                    Intent intent = new Intent(mActivity,InvoiceInfoActivity.class);
                    intent.putExtra("bundle",bundle);
                    startActivity(intent);
                    break;
            }
        }
    };
    @Override
    public void onActivityStart() {
        setTitle("发票报销");
        // Keeps the caller's bundle so the next button can add the selection to it.
        bundle = getIntent().getBundleExtra("bundle");
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void getChkBeanEvent(InvoiceChkBean bean) {
        chkBean = bean;
        if(bean.getNum()>0){
            if(nextButton.getVisibility()!= View.VISIBLE){
                nextButton.setVisibility(View.VISIBLE);
            }
        }else{
            if(nextButton.getVisibility()!=View.GONE){
                nextButton.setVisibility(View.GONE);
            }
            // invoiceMenuItem is assigned in onCreateOptionsMenu, which may run after the first
            // zero count arrives. When the selection drops to zero, the item returns to its
            // unchecked select-all state.
            if (invoiceMenuItem != null) {
            invoiceMenuItem.setChecked(false);
            invoiceMenuItem.setTitle("全选");
            }
        }
        // Example: three orders totalling 45.00 give the tip 已选中 3 个 共45.00元, with both numbers
        // colored.
        tipView.setText(Html.fromHtml("已选中 <font color='#Fe8a03'>" + bean.getNum() + "</font> 个 共<font color='#Fe8a03'>" + bean.getTotalSum() + "</font>元"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_invoice,menu);
        invoiceMenuItem = menu.findItem(R.id.item_invoice);
        invoiceMenuItem.setChecked(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.item_invoice:
                // The checked flag holds the select-all state; the title names the action the next
                // tap will take.
                item.setChecked(!item.isChecked());
                if (item.isChecked()){
                    item.setTitle("全不选");
                }else{
                    item.setTitle("全选");
                }
                // InvoiceFragment's subscriber applies this to every row and answers with a new
                // InvoiceChkBean.
                EventBus.getDefault().post(new InvoiceChkAllBean(item.isChecked()));
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
