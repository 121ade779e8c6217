/*
 * Shows the fare estimate panel for the selected service and keeps the shared order parameters in
 * step with what the user picks. Construction subscribes to bus channel 1, and each event hides
 * every child of the root layout, then calls one of four show methods chosen by the type already
 * stored in the view model's OrderParams. Each show method keeps the matching estimate beans,
 * inflates its panel once and appends it, and resets type, smallType, pdFlag and amount to that
 * panel's default before writing them to OrderParams. Radio button changes rewrite those values
 * later. The last shown estimate, clickAmountBean, is what the shared click listener opens in the
 * detail screen.
 */
package com.quaralix.axcx.main.widget;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.rxbus.RxBus;
import com.quaralix.axcx.http.api.RetrofitResult;
import com.quaralix.axcx.listener.NoDoubleClickListener;
import com.quaralix.axcx.main.NewMainActivity;
import com.quaralix.axcx.main.bean.OrderAmountBean;
import com.quaralix.axcx.main.bean.ServiceTypes;
import com.quaralix.axcx.main.params.OrderParams;
import com.quaralix.axcx.main.viewmodel.MainViewModelImpl;
import com.quaralix.axcx.menuActivity.MyDetailAmountActivity;
import com.quaralix.axcx.view.AmountView;

import rx.functions.Action1;

import java.util.List;

/**
 * 预估金额金额widget
 */
public class OrderAmountWidget extends BaseWidget {

    NewMainActivity mActivity;
    LinearLayout rootView;

    MainViewModelImpl mainViewModel;
    /**
     * Optional and set through bindConfirmButton; setBtn_confirm skips the text update while it is
     * null, so the panels still work without it.
     */
    Button btn_confirm;
    /**
     * Set through bindTipAmountView, which also attaches the shared detail click listener.
     */
    TextView tv_tip_amount;

    /**
     * ###########快车##########
     */
    View ly_kuaiChe;
    RadioGroup rg_kuaiChe;
    RadioButton rb_kuaiche_pinChe;
    RadioButton rb_kuaiche_buPinChe;
    /**
     * Passenger count picker, capped at 4 when the fast car panel is built; each change goes
     * straight to OrderParams.setPeople and is not reset when estimates refresh.
     */
    AmountView av_people;

    /**
     * ###########专车##########
     */
    View ly_zhuanChe;
    RadioGroup rg_zhuanche;
    RadioButton rb_zhuanChe_shuShi;
    RadioButton rb_zhuanChe_haoHua;
    RadioButton rb_zhuanChe_shangWui;
    TextView tv_zhuanChe_amount;

    /**
     * ##########代驾##########
     */
    View ly_daiJia;
    TextView tv_daiJia_amount;
    /**
     * ##########出租车##########
     */
    View ly_taxi;
    TextView tv_taxi_amount;

    /**
     * Working copy of the values that setOrderParams writes into OrderParams. Each show method
     * resets them, and the switch methods change them per radio button. pdFlag is 1 only for the
     * carpool choice and 0 in every other case.
     */
    int type = ServiceTypes.BIG_KUAICHE;
    int smallType = ServiceTypes.SMALL_KUAICHE;
    int pdFlag = 0;
    double amount;
    /**
     * Stays null until the first estimate event has been shown, so detail clicks before that do
     * nothing.
     */
    OrderAmountBean clickAmountBean;//点击查看详情


    /**
     * 预估金额实体
     */
    OrderAmountBean pinCheAmount = new OrderAmountBean();
    /**
     * These start as new beans, not null, so getTotalAmount can be read even when an event lacks a
     * matching type id. In that case the bean keeps the value from the last event that had one.
     */
    OrderAmountBean buPinCheAmount = new OrderAmountBean();
    OrderAmountBean shuShiAmount = new OrderAmountBean();
    OrderAmountBean haoHuaAmount = new OrderAmountBean();
    OrderAmountBean shangWuAmount = new OrderAmountBean();
    OrderAmountBean daiJiaAmount = new OrderAmountBean();
    OrderAmountBean taxiAmount = new OrderAmountBean();


    /**
     * Subscribes at once through initBean, so the widget reacts to estimate events even before the
     * confirm button or tip view are bound.
     */
    public OrderAmountWidget(@NonNull NewMainActivity mActivity, @NonNull LinearLayout rootView, @NonNull MainViewModelImpl mainViewModel) {
        this.mActivity = mActivity;
        this.rootView = rootView;
        this.mainViewModel = mainViewModel;
        initBean();
    }

    public void bindConfirmButton(Button btn_confirm) {
        this.btn_confirm = btn_confirm;
    }

    public void bindTipAmountView(TextView tv_tip_amount) {
        this.tv_tip_amount = tv_tip_amount;
        tv_tip_amount.setOnClickListener(clickListener);
    }

    private void setBtn_confirm(CharSequence msg) {
        if (btn_confirm != null)
            btn_confirm.setText(msg);
    }

    private void initBean() {
        getOrderAmount();
    }

    private OrderParams getOrderParams() {
        return mainViewModel.getOrderParams();
    }

    /**
     * Pushes all four values into the view model's shared OrderParams. The event handler reads the
     * type back from there to pick the panel for the next estimate.
     */
    private void setOrderParams(int type, int smallType, int pdFlag, double amount) {
        getOrderParams().setType(type);
        getOrderParams().setSmallType(smallType);
        getOrderParams().setPdFlag(pdFlag);
        getOrderParams().setAmount(amount);
    }

    /**
     * 获取预估金额
     */
    public void getOrderAmount() {
        // Each event on channel 1 rebuilds the visible panel, until the activity is destroyed. The
        // list is cast without a check, so the payload must be a List of OrderAmountBean.
        mActivity.addSubscription(RxBus.getDefault().toObservable(1, RetrofitResult.class).subscribe(new Action1<RetrofitResult>() {
            @Override
            public void call(RetrofitResult retrofitResult) {
                List<OrderAmountBean> orderAmountBeen = (List<OrderAmountBean>) retrofitResult.getData();
                if (orderAmountBeen != null && rootView != null) {
                    // Hides any view in the root, not only this widget's panels, so that only the
                    // panel shown below stays visible.
                    if (rootView.getChildCount() != 0) {
                        for (int i = 0; i < rootView.getChildCount(); i++) {
                            View view = rootView.getChildAt(i);
                            if (view != null && view.getVisibility() != View.GONE)
                                view.setVisibility(View.GONE);
                        }
                    }
                    // The panel follows the type stored in OrderParams, not anything in the event.
                    // With any other type every child stays hidden. Example: children [fast car
                    // panel, special car panel] with type BIG_ZHUANCHE end as [GONE, VISIBLE].
                    if (getOrderParams().getType() == ServiceTypes.BIG_KUAICHE) {
                        showKuaiCheAmount(orderAmountBeen);
                    } else if (getOrderParams().getType() == ServiceTypes.BIG_ZHUANCHE) {
                        showZhuanCheAmount(orderAmountBeen);
                    } else if (getOrderParams().getType() == ServiceTypes.BIG_DAIJIA) {
                        showDaiJiaAmount(orderAmountBeen);
                    } else if (getOrderParams().getType() == ServiceTypes.BIG_CHUZUCHE) {
                        showTaxiAmount(orderAmountBeen);
                    }
                }
            }
        }));
    }

    /**
     * 显示快车
     */
    public void showKuaiCheAmount(List<OrderAmountBean> list) {
        // For each type id the last matching bean in the list wins, and a missing id keeps the
        // bean from an earlier event.
        for (OrderAmountBean bean : list) {
            if (bean.getTypeId() == ServiceTypes.SMALL_KUAICHE_PINCHE_YES) {
                pinCheAmount = bean;
                continue;
            }
            if (bean.getTypeId() == ServiceTypes.SMALL_KUAICHE_PINCHE_NO) {
                buPinCheAmount = bean;
            }
        }
        //快车，拼车，44，1
        clickAmountBean = pinCheAmount;
        // Defaults to carpool. In the refresh branch, switchKuaiChe then overwrites pdFlag, amount
        // and clickAmountBean with the values for the checked button.
        type = ServiceTypes.BIG_KUAICHE;
        smallType = ServiceTypes.SMALL_KUAICHE;
        pdFlag = 1;
        amount = pinCheAmount.getTotalAmount();
        // On the first event the panel is inflated with no parent and appended at the end of the
        // root. Later events only refresh texts, so the listeners are attached once.
        if (ly_kuaiChe == null) {
            ly_kuaiChe = LayoutInflater.from(mActivity).inflate(R.layout.item_kuaiche_new, null);
            rg_kuaiChe = (RadioGroup) ly_kuaiChe.findViewById(R.id.rg_kuaiChe);
            rb_kuaiche_pinChe = (RadioButton) ly_kuaiChe.findViewById(R.id.rb_kuaiche_pinChe);
            rb_kuaiche_buPinChe = (RadioButton) ly_kuaiChe.findViewById(R.id.rb_kuaiche_buPinChe);
            av_people = (AmountView) ly_kuaiChe.findViewById(R.id.av_people);

            // The double is concatenated as is, so a total of 23.0 renders as two lines: 拼车, then
            // a larger 约 23.0元.
            rb_kuaiche_pinChe.setText(Html.fromHtml("拼车<br/><big>约 " + pinCheAmount.getTotalAmount() + "元</big>"));
            rb_kuaiche_buPinChe.setText(Html.fromHtml("不拼车<br/><big>约 " + buPinCheAmount.getTotalAmount() + "元</big>"));
            setBtn_confirm(Html.fromHtml("确认拼车<small><small>(您最多可带1人)</small></small>"));

            rg_kuaiChe.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int id) {
                    switchKuaiChe(id);
                    // Writes the current working values, so type and smallType keep whatever the
                    // last show method set.
                    setOrderParams(OrderAmountWidget.this.type, OrderAmountWidget.this.smallType, OrderAmountWidget.this.pdFlag, OrderAmountWidget.this.amount);
                }
            });
            av_people.setMaxCount(4);
            av_people.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {
                    getOrderParams().setPeople(amount);
                }
            });
            if (rootView != null)
                rootView.addView(ly_kuaiChe, rootView.getChildCount());
        } else {
            rb_kuaiche_pinChe.setText(Html.fromHtml("拼车<br/><big>约 " + pinCheAmount.getTotalAmount() + "元</big>"));
            rb_kuaiche_buPinChe.setText(Html.fromHtml("不拼车<br/><big>约 " + buPinCheAmount.getTotalAmount() + "元</big>"));
            // Reapplies the checked button so that a refreshed estimate updates amount and
            // clickAmountBean for the user's choice. With no button checked the id matches no case
            // and the carpool defaults remain.
            switchKuaiChe(rg_kuaiChe.getCheckedRadioButtonId());
        }
        // Reached from both branches, so OrderParams matches the panel that is about to become
        // visible.
        setOrderParams(type, smallType, pdFlag, amount);
        ly_kuaiChe.setVisibility(View.VISIBLE);
    }

    /**
     * Maps a radio button id to the confirm text, pdFlag, amount and detail bean, and leaves type
     * and smallType as showKuaiCheAmount set them. Ids outside the two cases change nothing.
     */
    private void switchKuaiChe(int id) {
        switch (id) {
            case R.id.rb_kuaiche_pinChe:
                setBtn_confirm(Html.fromHtml("确认拼车<small><small>(您最多可带1人)</small></small>"));
                pdFlag = 1;
                amount = pinCheAmount.getTotalAmount();
                clickAmountBean = pinCheAmount;
                break;
            case R.id.rb_kuaiche_buPinChe:
                setBtn_confirm(Html.fromHtml("呼叫快车"));
                pdFlag = 0;
                amount = buPinCheAmount.getTotalAmount();
                clickAmountBean = buPinCheAmount;
                break;
        }
    }

    /**
     * 显示专车
     */
    public void showZhuanCheAmount(List<OrderAmountBean> list) {
        // Uses the same last-match rule as the fast car list, over three type ids.
        for (OrderAmountBean bean : list) {
            if (bean.getTypeId() == ServiceTypes.SMALL_SHUSHI) {
                shuShiAmount = bean;
                continue;
            }
            if (bean.getTypeId() == ServiceTypes.SMALL_HAOHUA) {
                haoHuaAmount = bean;
                continue;
            }
            if (bean.getTypeId() == ServiceTypes.SMALL_SHANGWU) {
                shangWuAmount = bean;
            }
        }
        //专车，舒适型，1，43
        clickAmountBean = shuShiAmount;
        type = ServiceTypes.BIG_ZHUANCHE;
        smallType = ServiceTypes.SMALL_SHUSHI;
        pdFlag = 0;
        amount = shuShiAmount.getTotalAmount();
        // The amount label shows the comfort price only on the first build. On later events
        // switchZhuanChe sets the label and the values from the checked button instead.
        if (ly_zhuanChe == null) {
            ly_zhuanChe = LayoutInflater.from(mActivity).inflate(R.layout.item_zhuanche_new, null);
            rg_zhuanche = (RadioGroup) ly_zhuanChe.findViewById(R.id.rg_zhuanche);
            rb_zhuanChe_shuShi = (RadioButton) ly_zhuanChe.findViewById(R.id.rb_zhuanChe_shuShi);
            rb_zhuanChe_haoHua = (RadioButton) ly_zhuanChe.findViewById(R.id.rb_zhuanChe_haoHua);
            rb_zhuanChe_shangWui = (RadioButton) ly_zhuanChe.findViewById(R.id.rb_zhuanChe_shangWui);
            tv_zhuanChe_amount = (TextView) ly_zhuanChe.findViewById(R.id.tv_zhuanChe_amount);

            // For an amount of 45.5 this gives 舒适型 约 45.5 元, with the number in the given font
            // color.
            tv_zhuanChe_amount.setText(Html.fromHtml("舒适型 约 <font color='#Fe8a03'>" + amount + "</font> 元"));
            tv_zhuanChe_amount.setOnClickListener(clickListener);

            rg_zhuanche.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int id) {
                    switchZhuanChe(id);
                    setOrderParams(OrderAmountWidget.this.type, OrderAmountWidget.this.smallType, OrderAmountWidget.this.pdFlag, OrderAmountWidget.this.amount);
                }
            });
            if (rootView != null)
                rootView.addView(ly_zhuanChe, rootView.getChildCount());
        } else
            switchZhuanChe(rg_zhuanche.getCheckedRadioButtonId());
        setOrderParams(type, smallType, pdFlag, amount);
        // Unlike the fast car panel, the confirm text is the same for every special car choice,
        // and it is set after the switch.
        setBtn_confirm(Html.fromHtml("呼叫专车"));
        ly_zhuanChe.setVisibility(View.VISIBLE);
    }

    /**
     * Changes smallType, amount, the label and the detail bean, while pdFlag stays 0. Ids outside
     * the three cases change nothing.
     */
    private void switchZhuanChe(int id) {
        switch (id) {
            case R.id.rb_zhuanChe_shuShi:
                smallType = ServiceTypes.SMALL_SHUSHI;
                amount = shuShiAmount.getTotalAmount();
                tv_zhuanChe_amount.setText(Html.fromHtml("舒适型 约 <font color='#Fe8a03'>" + amount + "</font> 元"));
                clickAmountBean = shuShiAmount;
                break;
            case R.id.rb_zhuanChe_haoHua:
                smallType = ServiceTypes.SMALL_HAOHUA;
                amount = haoHuaAmount.getTotalAmount();
                tv_zhuanChe_amount.setText(Html.fromHtml("豪华型 约 <font color='#Fe8a03'>" + amount + "</font> 元"));
                clickAmountBean = haoHuaAmount;
                break;
            case R.id.rb_zhuanChe_shangWui:
                smallType = ServiceTypes.SMALL_SHANGWU;
                amount = shangWuAmount.getTotalAmount();
                tv_zhuanChe_amount.setText(Html.fromHtml("七座商务型 约 <font color='#Fe8a03'>" + amount + "</font> 元"));
                clickAmountBean = shangWuAmount;
                break;
        }
    }


    /**
     * 显示代驾
     */
    public void showDaiJiaAmount(List<OrderAmountBean> list) {
        // Matches a single type id, and the last match in the list wins.
        for (OrderAmountBean bean : list) {
            if (bean.getTypeId() == ServiceTypes.SMALL_DAIJIA) {
                daiJiaAmount = bean;
            }
        }
        //代驾，代驾，2，40
        clickAmountBean = daiJiaAmount;
        type = ServiceTypes.BIG_DAIJIA;
        smallType = ServiceTypes.SMALL_DAIJIA;
        pdFlag = 0;
        amount = daiJiaAmount.getTotalAmount();
        if (ly_daiJia == null) {
            ly_daiJia = LayoutInflater.from(mActivity).inflate(R.layout.item_daijia_new, null);
            tv_daiJia_amount = (TextView) ly_daiJia.findViewById(R.id.tv_daiJia_amount);
            tv_daiJia_amount.setOnClickListener(clickListener);
            if (rootView != null)
                rootView.addView(ly_daiJia, rootView.getChildCount());
        }
        // Set on every call, unlike the special car label, because this panel has no choice to
        // reapply.
        tv_daiJia_amount.setText(Html.fromHtml("约 <font color='#Fe8a03'>" + amount + "</font> 元"));
        setOrderParams(type, smallType, pdFlag, amount);
        setBtn_confirm(Html.fromHtml("呼叫代驾"));
        ly_daiJia.setVisibility(View.VISIBLE);
    }

    /**
     * 显示出租车
     */
    public void showTaxiAmount(List<OrderAmountBean> list) {
        for (OrderAmountBean bean : list) {
            if (bean.getTypeId() == ServiceTypes.SMALL_CHUZUCHE) {
                // The last bean with the taxi type id wins; without one, the bean from an earlier
                // event is kept.
                taxiAmount = bean;
            }
        }
        //出租车，出租车，3，42
        clickAmountBean = taxiAmount;
        type = ServiceTypes.BIG_CHUZUCHE;
        smallType = ServiceTypes.SMALL_CHUZUCHE;
        pdFlag = 0;
        amount = taxiAmount.getTotalAmount();
        if (ly_taxi == null) {
            ly_taxi = LayoutInflater.from(mActivity).inflate(R.layout.item_taxi_new, null);
            tv_taxi_amount = (TextView) ly_taxi.findViewById(R.id.tv_taxi_amount);
            tv_taxi_amount.setOnClickListener(clickListener);
            if (rootView != null)
                rootView.addView(ly_taxi, rootView.getChildCount());
        }
        // Like the designated driver panel, the label is refreshed on every call rather than only
        // when the panel is first built.
        tv_taxi_amount.setText(Html.fromHtml("约 <font color='#Fe8a03'>" + amount + "</font> 元"));
        setOrderParams(type, smallType, pdFlag, amount);
        setBtn_confirm(Html.fromHtml("呼叫出租车"));
        ly_taxi.setVisibility(View.VISIBLE);
    }

    /**
     * Shared by the tip view and the amount labels. It opens the detail screen for
     * clickAmountBean, adding the order type and city code from OrderParams. Although it is
     * declared last, field initializers run before the constructor body, so it exists before any
     * bind or show call uses it.
     */
    NoDoubleClickListener clickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            if (clickAmountBean != null && getOrderParams() != null) {
                Bundle bundle = new Bundle();
                // putSerializable takes a Serializable, so OrderAmountBean must implement it for
                // this line to compile.
                bundle.putSerializable("amount", clickAmountBean);
                bundle.putInt("orderType", getOrderParams().getType());
                bundle.putString("cityCode", getOrderParams().getCityCode());
                Intent intent = new Intent(mActivity, MyDetailAmountActivity.class);
                intent.putExtra("bundle", bundle);
                mActivity.startActivity(intent);
            }
        }
    };


}
