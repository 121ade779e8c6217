/*
 * Binds TraverBean rows into the lv_traver row layout, filling driver, time, cities, addresses and
 * up to three price areas, and reports taps on those areas to one child-click listener. onCreate
 * inflates a row into TraverViewHolder, whose constructor looks up the views once. onBind fills
 * them from the item, and onBindViewHolder runs the base binding before attaching the click
 * handlers. The type and listener fields are shared by all rows, so set both before rows are
 * bound.
 */
package com.quaralix.axcx.traver.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.adapter.BaseListAdapter;
import com.quaralix.axcx.traver.bean.TraverBean;
import com.quaralix.axcx.utils.DateTimeUtils;
import com.quaralix.axcx.utils.ImageLoader;
import com.quaralix.axcx.utils.MyApp;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;

import org.joda.time.DateTime;

public class TraverListAdapter extends BaseListAdapter<TraverBean> {
    /**
     * Read at the end of onBind: 1 or 2 hides jiHuo and leaves pinChe and baoChe to their amount
     * checks; any other value, including the default 0, hides pinChe and baoChe.
     */
    private int type;

    /**
     * Only rows bound after this call use the new value; rows already on screen keep their
     * visibility until they are rebound.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * The amount argument is a fixed code naming the tapped area, not a price: 1 pinChe, 2 baoChe,
     * 3 jiHuo, 0 the phone icon.
     */
    public interface TraverChildClickListener<Data> {
        void onChildItemClick(View v, int position, BigDecimal amount, Data item);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lv_traver, viewGroup, false);
        return new TraverViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The handlers keep the bean and position of this bind, but each one reads the adapter's
        // listener field when tapped, not when attached.
        final TraverBean bean = getData().get(position);
        // With no listener at bind time no handlers are attached, so a listener set later only
        // reaches rows bound after it.
        if (listener != null) {
            ((TraverViewHolder) holder).pinCheLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onChildItemClick(view, position, new BigDecimal(1), bean);
                }
            });
            ((TraverViewHolder) holder).baoCheLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onChildItemClick(view, position, new BigDecimal(2), bean);
                }
            });
            ((TraverViewHolder) holder).jiHuoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onChildItemClick(view, position, new BigDecimal(3), bean);
                }
            });
            ((TraverViewHolder) holder).phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onChildItemClick(v, position, new BigDecimal(0), bean);
                }
            });
        }
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, TraverBean item) {
        // holder 内的 控件服务
        ((TraverViewHolder) holder).driverName
                .setText(Html.fromHtml("<big>" + item.getName() + "</big><br/>" +
                        item.getColor() + "·" + item.getCarBrand() + "·" + item.getCarModel() + "-" + item.getPlateNo()));
        // A start or end time that fails to parse clears timeText, so it does not keep the text of
        // the previously bound row.
        try {
            // Both times use the same seconds-precision pattern; if either fails, control jumps to
            // the catch, so the row never shows half a range.
            DateTime startTime = DateTimeUtils.forPattern(item.getStartTime(), "yyyy-MM-dd HH:mm:ss");
            DateTime endTime = DateTimeUtils.forPattern(item.getEndTime(), "yyyy-MM-dd HH:mm:ss");
            ((TraverViewHolder) holder).timeText.setText(Html.fromHtml(DateTimeUtils.getDatetime(startTime) + "<br/>至 "
                    + DateTimeUtils.getDatetime(endTime) + "<br/>时间"));
        } catch (Exception e) {
            e.printStackTrace();
            ((TraverViewHolder) holder).timeText.setText("");
        }

        // 头像
        ImageLoader.displayCircleImage(MyApp.getInstance(), ((TraverViewHolder) holder).headImage,
                "http://api.example/" + item.getHeadPortrait(), R.mipmap.list_user, R.mipmap.list_user);

        ((TraverViewHolder) holder).startCity.setText(item.getStartCity());
        ((TraverViewHolder) holder).endCity.setText(item.getEndCity());
        ((TraverViewHolder) holder).startAddress.setText(item.getStartAddress());
        ((TraverViewHolder) holder).endAddress.setText(item.getEndAddress());

        // A price area is shown only for a non-null value other than "" and "0": "35" shows the
        // area with 35 元, "0" hides it, and "0.00" still shows because the check compares strings.
        if (item.getPinCheAmount() != null && !item.getPinCheAmount().equals("") && !item.getPinCheAmount().equals("0")) {
            // Visibility is set only when it changes; the else branch hides the area so a recycled
            // row does not keep a previous item's price.
            if (((TraverViewHolder) holder).pinCheLayout.getVisibility() != View.VISIBLE) {
                ((TraverViewHolder) holder).pinCheLayout.setVisibility(View.VISIBLE);
            }
            ((TraverViewHolder) holder).pinCheAmount
                    .setText(Html.fromHtml("<font color='#Fe8a03' size='16'><big>" + item.getPinCheAmount() + "</big></font> 元<br/>拼车价"));
        } else {
            ((TraverViewHolder) holder).pinCheLayout.setVisibility(View.GONE);
        }
        if (item.getBaoCheAmount() != null && !item.getBaoCheAmount().equals("") && !item.getBaoCheAmount().equals("0")) {
            if (((TraverViewHolder) holder).baoCheLayout.getVisibility() != View.VISIBLE) {
                ((TraverViewHolder) holder).baoCheLayout.setVisibility(View.VISIBLE);
            }
            ((TraverViewHolder) holder).baoCheAmount
                    .setText(Html.fromHtml("<font color='#Fe8a03'><big>" + item.getBaoCheAmount() + "</big></font> 元<br/>包车价"));
        } else {
            ((TraverViewHolder) holder).baoCheLayout.setVisibility(View.GONE);
        }
        // The type check after these blocks can still override this result: a jiHuo amount of "20"
        // shows here but ends up GONE when type is 1.
        if (item.getJiHuoAmount() != null && !item.getJiHuoAmount().equals("") && !item.getJiHuoAmount().equals("0")) {
            if (((TraverViewHolder) holder).jiHuoLayout.getVisibility() != View.VISIBLE) {
                ((TraverViewHolder) holder).jiHuoLayout.setVisibility(View.VISIBLE);
            }
            ((TraverViewHolder) holder).jiHuoAmount
                    .setText(Html.fromHtml("<font color='#Fe8a03'><big>" + item.getJiHuoAmount() + "</big></font> 元<br/>寄货价"));
        } else {
            ((TraverViewHolder) holder).jiHuoLayout.setVisibility(View.GONE);
        }

        //根据type 隐藏 价格区域
        if (type == 1 || type == 2){
            ((TraverViewHolder) holder).jiHuoLayout.setVisibility(View.GONE);
        }else {
            ((TraverViewHolder) holder).pinCheLayout.setVisibility(View.GONE);
            ((TraverViewHolder) holder).baoCheLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Caches each row's views once per inflated layout so onBind and the click wiring reuse them
     * on every bind.
     */
    class TraverViewHolder extends Holder {
        // 头像、手机
        CircleImageView headImage, phone;
        // 司机名称、车信息
        TextView driverName;
        // 用车时间
        TextView timeText;
        // 出发城市、目的城市
        TextView startCity, endCity;
        // 出发地址、目的地址
        TextView startAddress, endAddress;
        // 拼车价、包车价、寄货价金额
        TextView pinCheAmount, baoCheAmount, jiHuoAmount;
        // 拼车价、包车价、寄货价金额区域
        LinearLayout pinCheLayout, baoCheLayout, jiHuoLayout;

        public TraverViewHolder(View v) {
            super(v);
            headImage = (CircleImageView) v.findViewById(R.id.circle_head);
            phone = (CircleImageView) v.findViewById(R.id.phone);
            // The phone icon starts hidden here, and onBind does not change its visibility.
            phone.setVisibility(View.GONE);
            driverName = (TextView) v.findViewById(R.id.tv_driver);
            timeText = (TextView) v.findViewById(R.id.tv_time);
            startCity = (TextView) v.findViewById(R.id.tv_start_city);
            endCity = (TextView) v.findViewById(R.id.tv_end_city);
            startAddress = (TextView) v.findViewById(R.id.tv_start_address);
            endAddress = (TextView) v.findViewById(R.id.tv_end_address);
            pinCheAmount = (TextView) v.findViewById(R.id.amount_pinChe);
            baoCheAmount = (TextView) v.findViewById(R.id.amount_baoChe);
            jiHuoAmount = (TextView) v.findViewById(R.id.amount_jiHuo);
            pinCheLayout = (LinearLayout) v.findViewById(R.id.ly_pinche);
            baoCheLayout = (LinearLayout) v.findViewById(R.id.ly_baoche);
            jiHuoLayout = (LinearLayout) v.findViewById(R.id.ly_jihuo);
        }

    }

    /**
     * Raw-typed, so the bean reaches onChildItemClick unchecked; null until
     * setOnChildItemClickListener is called.
     */
    private TraverChildClickListener listener;

    public void setOnChildItemClickListener(TraverChildClickListener listener) {
        this.listener = listener;
    }

}
