/*
 * Fills a RecyclerView with trip cards built from ExecutionTraverBean items, using one inflated
 * row layout whose child views TraverHolder looks up once and reuses. Binding is split in two.
 * onBindViewHolder attaches click handlers to the three price views, the phone button and the
 * cancel button, and each handler forwards its tap to the single listener field with a type code.
 * onBind, given the row's bean, writes the driver, times, route, cancel state and prices. Because
 * rows are recycled, each branch in onBind sets visibility one way or the other, so an earlier
 * trip's state is not left behind.
 */
package com.quaralix.axcx.traver.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.adapter.BaseListAdapter;
import com.quaralix.axcx.traver.bean.ExecutionTraverBean;
import com.quaralix.axcx.utils.DateTimeUtils;
import com.quaralix.axcx.utils.ImageLoader;
import com.quaralix.axcx.utils.MyApp;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;

import org.joda.time.DateTime;

public class ExecutionTraverListAdapter extends BaseListAdapter<ExecutionTraverBean> {

    /**
     * Single receiver for every child tap in every row. While it is null, onBindViewHolder
     * attaches no click handlers at all.
     */
    private OnChildItemClickListener childItemClickListener;

    /**
     * Inflates with the parent passed but attachToRoot false, so the layout params come from the
     * RecyclerView, which adds the view itself. viewType is ignored, so every row uses the same
     * layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.lv_traver_history, parent, false);
        return new TraverHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        super.onBindViewHolder(holder,position);
        // The bean and position are captured as finals for the handlers below, so a tap reports
        // the position the row had at its last bind.
        final ExecutionTraverBean executionTraverBean = getData().get(position);
        // Handlers are attached only while a listener is set. A listener set later reaches a row
        // only when that row is next bound, and a recycled row keeps the handlers from its
        // previous bind.
        if (childItemClickListener != null){
            ((TraverHolder)holder).pinCheAmount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type codes are 1 for the carpool price, 2 for the charter price and 3 for
                    // the goods price.
                    childItemClickListener.onChildItemClick(v, position,new BigDecimal(1),executionTraverBean);
                }
            });
            ((TraverHolder)holder).baoCheAmount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    childItemClickListener.onChildItemClick(v, position,new BigDecimal(2),executionTraverBean);
                }
            });
            ((TraverHolder)holder).jiHuoAmount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    childItemClickListener.onChildItemClick(v, position,new BigDecimal(3),executionTraverBean);
                }
            });
            ((TraverHolder)holder).phoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The phone and cancel buttons both send type 0, so a listener can tell them
                    // apart only by the view it receives.
                    childItemClickListener.onChildItemClick(v, position,new BigDecimal(0),executionTraverBean);
                }
            });
            ((TraverHolder)holder).cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    childItemClickListener.onChildItemClick(v, position,new BigDecimal(0),executionTraverBean);
                }
            });
        }
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, ExecutionTraverBean executionTraverBean) {
        // Views are recycled, and this branch sets visibility back to VISIBLE, driverName's too
        // when the trip has a name.
        if (executionTraverBean.getPhone() != null){
            ((TraverHolder)holder).orderStatus.setText("已接单");
            ((TraverHolder)holder).driverLayout.setVisibility(View.VISIBLE);
            ((TraverHolder)holder).viewLine.setVisibility(View.VISIBLE);
            // The name goes through Html.fromHtml, so any markup in it is rendered rather than
            // shown as text.
            if (executionTraverBean.getName() != null) {
                ((TraverHolder) holder).driverName.setVisibility(View.VISIBLE);
                ((TraverHolder) holder).driverName.setText(Html.fromHtml(executionTraverBean.getName()));
            }else {
                ((TraverHolder) holder).driverName.setVisibility(View.GONE);
            }
            // When the portrait is null the default picture replaces the previous driver's on a
            // recycled row (Glide shows the error image for a null address).
            if (executionTraverBean.getHeadPortrait() != null) {
                // The portrait path is appended to a fixed base address. The same default picture
                // serves as both the placeholder and the error image.
                ImageLoader.displayCircleImage(MyApp.getInstance(), ((TraverHolder) holder).headImage,
                        "http://app.example/" + executionTraverBean.getHeadPortrait(),
                        R.mipmap.list_user, R.mipmap.list_user);
            }else {
                ImageLoader.displayCircleImage(MyApp.getInstance(), ((TraverHolder) holder).headImage,
                        null, R.mipmap.list_user, R.mipmap.list_user);
            }

        }else {
            ((TraverHolder)holder).driverLayout.setVisibility(View.GONE);
            ((TraverHolder) holder).orderStatus.setText("未接单");
            ((TraverHolder)holder).viewLine.setVisibility(View.GONE);
        }
        // Parse failures are printed and clear the time text, so a recycled view does not keep
        // another trip's times.
        try {
            // Both times use the pattern year-month-day hour:minute:second. The text has three
            // lines: the start time, then '至' (to) and the end time, then the '时间' (time) caption.
            DateTime startTime = DateTimeUtils.forPattern(executionTraverBean.getStartTime(),
                    "yyyy-MM-dd HH:mm:ss");
            DateTime endTime = DateTimeUtils.forPattern(executionTraverBean.getEndTime(),
                    "yyyy-MM-dd HH:mm:ss");
            ((TraverHolder) holder).time.setText(Html.fromHtml(DateTimeUtils.getDatetime(startTime)
                    + "<br/>至 " + DateTimeUtils.getDatetime(endTime)+"<br/>时间"));
        } catch (Exception e) {
            e.printStackTrace();
            ((TraverHolder) holder).time.setText("");
        }
        ((TraverHolder)holder).address.setText(executionTraverBean.getStartCity()
                + "至" + executionTraverBean.getEndCity());
        ((TraverHolder)holder).startCity.setText(executionTraverBean.getStartCity());
        ((TraverHolder)holder).endCity.setText(executionTraverBean.getEndCity());
        ((TraverHolder)holder).startAddress.setText(executionTraverBean.getStartAddress());
        ((TraverHolder)holder).endAddress.setText(executionTraverBean.getEndAddress());
        // Cancel is shown and enabled only for status 1, 2 or 3. compareTo ignores scale, so a
        // status of 2.0 matches 2, where equals would not. Other statuses make the button
        // INVISIBLE, which keeps its layout space.
        if (executionTraverBean.getStatus().compareTo(new BigDecimal(1)) == 0
                || executionTraverBean.getStatus().compareTo(new BigDecimal(2)) == 0
                ||executionTraverBean.getStatus().compareTo(new BigDecimal(3)) == 0){
            ((TraverHolder)holder).cancelButton.setVisibility(View.VISIBLE);
            ((TraverHolder)holder).cancelButton.setEnabled(true);
        }else {
            ((TraverHolder)holder).cancelButton.setVisibility(View.INVISIBLE);
            ((TraverHolder)holder).cancelButton.setEnabled(false);
        }
        // A price is shown only when its string is non-null, non-empty and not exactly "0".
        // Because the comparison is on text, "0.00" is still shown. The amount is drawn large in
        // orange, followed by '元' (yuan) and a caption line.
        if (executionTraverBean.getPinCheAmount() != null
                && !executionTraverBean.getPinCheAmount().equals("")
                && !executionTraverBean.getPinCheAmount().equals("0")){
            // The visibility check skips the set when the view is already shown. The else branch
            // hides the view so a recycled row does not show an earlier trip's price.
            if (((TraverHolder) holder).pinCheAmount.getVisibility() != View.VISIBLE){
                ((TraverHolder) holder).pinCheAmount.setVisibility(View.VISIBLE);
            }
            ((TraverHolder)holder).pinCheAmount.setText(Html.fromHtml("<font color='#Fe8a03'><big>"
                    +executionTraverBean.getPinCheAmount()+ "</big></font> 元" + "<br/>拼车价"));
        }else {
            ((TraverHolder) holder).pinCheAmount.setVisibility(View.GONE);
        }
        // Same rule as the carpool price, with the caption '包车价' (charter price).
        if (executionTraverBean.getBaoCheAmount() != null
                && !executionTraverBean.getBaoCheAmount().equals("")
                && !executionTraverBean.getBaoCheAmount().equals("0")){
            if (((TraverHolder) holder).baoCheAmount.getVisibility() != View.VISIBLE){
                ((TraverHolder) holder).baoCheAmount.setVisibility(View.VISIBLE);
            }
            ((TraverHolder)holder).baoCheAmount.setText(Html.fromHtml("<font color='#Fe8a03'><big>"
                    +executionTraverBean.getBaoCheAmount()+"</big></font> 元"+"<br/>包车价"));
        }else {
            ((TraverHolder) holder).baoCheAmount.setVisibility(View.GONE);
        }
        // Same rule again, with the caption '寄货价' (goods price).
        if (executionTraverBean.getJiHuoAmount() != null
                && !executionTraverBean.getJiHuoAmount().equals("")
                && !executionTraverBean.getJiHuoAmount().equals("0")){
            if (((TraverHolder) holder).jiHuoAmount.getVisibility() != View.VISIBLE){
                ((TraverHolder) holder).jiHuoAmount.setVisibility(View.VISIBLE);
            }
            ((TraverHolder)holder).jiHuoAmount.setText(Html.fromHtml("<font color='#Fe8a03'><big>"
                    +executionTraverBean.getJiHuoAmount()+ "</big></font> 元"+"<br/>寄货价"));
        }else {
            ((TraverHolder) holder).jiHuoAmount.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any earlier listener. Handlers that are already attached read this field when
     * tapped, so they reach the replacement.
     */
    public void setOnChildItemClickListener(OnChildItemClickListener childItemClickListener){
        this.childItemClickListener = childItemClickListener;
    }

    /**
     * position carries the adapter position, and type carries the type code from
     * onBindViewHolder.
     */
    public interface OnChildItemClickListener<Data> {

        /**
         * @param view 被点击的View
         * @param position 条目位置
         * @param type 子项类型
         * @param data 子项关联的Data
         */
        void onChildItemClick(View view, int position,BigDecimal type, Data data);
    }

    /**
     * Finds every child view of one row once by id, so binding does no view lookups. It holds no
     * trip data of its own.
     */
    class TraverHolder extends Holder {

        View viewLine;

        CircleImageView headImage;
        CircleImageView phoneButton;
        TextView driverName;
        TextView orderStatus;
        TextView address;
        TextView time;
        ImageButton cancelButton;

        TextView startCity;
        TextView endCity;
        TextView startAddress;
        TextView endAddress;

        TextView pinCheAmount;
        TextView baoCheAmount;
        TextView jiHuoAmount;
        RelativeLayout driverLayout;
        RelativeLayout noDriverLayout;

        public TraverHolder(View itemView) {
            super(itemView);
            // viewLine is kept as a plain View because only its visibility is changed.
            viewLine = itemView.findViewById(R.id.view_line);
            noDriverLayout = (RelativeLayout) itemView.findViewById(R.id.rl_nodriver);
            driverLayout = (RelativeLayout) itemView.findViewById(R.id.rl_driver);
            headImage = (CircleImageView) itemView.findViewById(R.id.circle_head);
            phoneButton = (CircleImageView) itemView.findViewById(R.id.phone);
            driverName = (TextView) itemView.findViewById(R.id.tv_driver);
            orderStatus = (TextView) itemView.findViewById(R.id.tv_orderstatus);
            address = (TextView) itemView.findViewById(R.id.tv_address);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            cancelButton = (ImageButton) itemView.findViewById(R.id.tv_cancel);
            startCity = (TextView) itemView.findViewById(R.id.tv_start_city);
            endCity = (TextView) itemView.findViewById(R.id.tv_end_city);
            startAddress = (TextView) itemView.findViewById(R.id.tv_start_address);
            endAddress = (TextView) itemView.findViewById(R.id.tv_end_address);

            pinCheAmount = (TextView) itemView.findViewById(R.id.amount_pinChe);
            baoCheAmount = (TextView) itemView.findViewById(R.id.amount_baoChe);
            jiHuoAmount = (TextView) itemView.findViewById(R.id.amount_jiHuo);
        }
    }
}
