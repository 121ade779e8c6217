/*
 * Fills a RecyclerView with dedicated-line order cards built from ExecutionZhuanXianBean items,
 * using the same two-stage binding as the trip list. onBindViewHolder wires child taps to one
 * shared listener with a type code, and onBind writes the row's data. The numeric order status
 * drives most of the card. It decides whether the driver section shows and whether cancelling is
 * allowed, and through getStatusText it supplies the status label. Each optional field, from the
 * prices to the passenger count, is shown or hidden on each bind, so recycled rows carry nothing
 * over from earlier orders.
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
import com.quaralix.axcx.traver.bean.ExecutionZhuanXianBean;
import com.quaralix.axcx.utils.ImageLoader;
import com.quaralix.axcx.utils.MyApp;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;

public class ExecutionZhuanXianListAdapter extends BaseListAdapter<ExecutionZhuanXianBean> {

    /**
     * Shared receiver of every row's child taps. While it is null, no click handlers are attached.
     */
    private OnChildItemClickListener childItemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because the RecyclerView adds the view itself.
        // viewType is unused, so every row uses the same layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_execution_zhuanxian, parent, false);
        return new ZhuanXianHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        super.onBindViewHolder(holder,position);
        // The bean and the bound position are captured for the handlers, so a tap reports the
        // position from the row's last bind.
        final ExecutionZhuanXianBean executionZhuanXianBean = getData().get(position);
        // A listener set after a row is bound reaches that row only on its next bind.
        if (childItemClickListener != null){
            ((ZhuanXianHolder)holder).pinCheAmount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type codes are 1 for the carpool price, 2 for the second price view (whose
                    // caption varies, see onBind) and 3 for the goods price.
                    childItemClickListener.onChildItemClick(v, position,new BigDecimal(1),executionZhuanXianBean);
                }
            });
            ((ZhuanXianHolder)holder).baoCheAmount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    childItemClickListener.onChildItemClick(v, position,new BigDecimal(2),executionZhuanXianBean);
                }
            });
            ((ZhuanXianHolder)holder).jiHuoAmount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    childItemClickListener.onChildItemClick(v, position,new BigDecimal(3),executionZhuanXianBean);
                }
            });
            ((ZhuanXianHolder)holder).phoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The phone and cancel buttons both send type 0, so a listener can tell them
                    // apart only by the view it receives.
                    childItemClickListener.onChildItemClick(v, position,new BigDecimal(0),executionZhuanXianBean);
                }
            });
            ((ZhuanXianHolder)holder).cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    childItemClickListener.onChildItemClick(v, position,new BigDecimal(0),executionZhuanXianBean);
                }
            });
        }
    }

    /**
     * The driver section follows the status alone, not whether a phone number exists as in the
     * trip list. The name and portrait are refreshed only when the section is shown.
     */
    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, ExecutionZhuanXianBean bean) {
        // Status 1 and status 6 hide the driver section, and every other status shows it. A null
        // status hides it too.
        if (bean.getStatus() == null || bean.getStatus().compareTo(new BigDecimal(1)) == 0
                || bean.getStatus().compareTo(new BigDecimal(6)) == 0){
            ((ZhuanXianHolder)holder).driverLayout.setVisibility(View.GONE);
            ((ZhuanXianHolder)holder).viewLine.setVisibility(View.GONE);
        }else {
            ((ZhuanXianHolder)holder).driverLayout.setVisibility(View.VISIBLE);
            ((ZhuanXianHolder)holder).viewLine.setVisibility(View.VISIBLE);
            // The driver text is two lines of HTML: the name enlarged, then colour, brand, model
            // and plate joined with '·' and '-'.
            if (bean.getName() != null) {
                ((ZhuanXianHolder) holder).driverName.setVisibility(View.VISIBLE);
                ((ZhuanXianHolder) holder).driverName.setText(Html.fromHtml("<big>"+bean.getName()
                        +"</big><br/>"+bean.getColor()+"·"+bean.getCarBrand()
                        +"·"+bean.getCarModel()+"-"+bean.getPlateNo()));
            }else {
                ((ZhuanXianHolder) holder).driverName.setVisibility(View.GONE);
            }
            // When the portrait is null the default picture replaces any old one on a recycled
            // row (Glide shows the error image for a null address).
            if (bean.getHeadPortrait() != null) {
                // The portrait path is appended to a fixed base address. The default picture
                // serves as both the placeholder and the error image.
                ImageLoader.displayCircleImage(MyApp.getInstance(), ((ZhuanXianHolder) holder).headImage,
                        "http://app.example/" + bean.getHeadPortrait(),
                        R.mipmap.list_user, R.mipmap.list_user);
            }else {
                ImageLoader.displayCircleImage(MyApp.getInstance(), ((ZhuanXianHolder) holder).headImage,
                        null, R.mipmap.list_user, R.mipmap.list_user);
            }

        }
        // A missing time makes the view INVISIBLE, and a time shows it again on a recycled view.
        if (bean.getRequiredTime() != null && !bean.getRequiredTime().isEmpty()){
            ((ZhuanXianHolder) holder).time.setVisibility(View.VISIBLE);
            ((ZhuanXianHolder) holder).time.setText(Html.fromHtml(bean.getRequiredTime()
                    + "<br/>时间"));
        }else {
            ((ZhuanXianHolder) holder).time.setVisibility(View.INVISIBLE);
        }

        ((ZhuanXianHolder)holder).address.setText(bean.getLineName());
        ((ZhuanXianHolder)holder).startCity.setText(bean.getStartCity());
        ((ZhuanXianHolder)holder).endCity.setText(bean.getEndCity());
        ((ZhuanXianHolder)holder).startAddress.setText(bean.getStartAddress());
        ((ZhuanXianHolder)holder).endAddress.setText(bean.getEndAddress());
        // Cancelling is allowed only for a status below 3, which covers codes 1 (not accepted) and
        // 2 (accepted) among the labelled codes. A null status hides the button. INVISIBLE keeps
        // the button's space, so the row layout does not shift.
        if (bean.getStatus() != null && bean.getStatus().compareTo(new BigDecimal(3))<0){
            ((ZhuanXianHolder)holder).cancelButton.setVisibility(View.VISIBLE);
            ((ZhuanXianHolder)holder).cancelButton.setEnabled(true);
        }else {
            ((ZhuanXianHolder)holder).cancelButton.setVisibility(View.INVISIBLE);
            ((ZhuanXianHolder)holder).cancelButton.setEnabled(false);
        }
        // The carpool and goods prices are hidden when empty, and otherwise shown with their
        // amount, also on a recycled view that an earlier row hid.
        if (bean.getPinCheAmount() == null
                || bean.getPinCheAmount().equals("")
                || bean.getPinCheAmount().equals("0")){
            ((ZhuanXianHolder) holder).pinCheAmount.setVisibility(View.GONE);
        }else {
            ((ZhuanXianHolder) holder).pinCheAmount.setVisibility(View.VISIBLE);
            ((ZhuanXianHolder) holder).pinCheAmount.setText(Html.fromHtml("<font color='#Fe8a03'><big>"
                    +bean.getPinCheAmount()+"</big></font> 元"+"<br/>拼车价"));
        }
        // This price view is shown only for a non-null, non-empty amount other than the text "0".
        // Its caption depends on isType(): true gives '拼车价' (carpool price) and false gives '包车价'
        // (charter price).
        if (bean.getBaoCheAmount() != null
                && !bean.getBaoCheAmount().equals("")
                && !bean.getBaoCheAmount().equals("0")){
            String text;
            if (bean.isType()){
                text = "拼车";
            }else {
                text = "包车";
            }
            if (bean.getBaoCheAmount() != null
                    && !bean.getBaoCheAmount().equals("")
                    && !bean.getBaoCheAmount().equals("0")){
                ((ZhuanXianHolder)holder).baoCheAmount.setVisibility(View.VISIBLE);
                ((ZhuanXianHolder)holder).baoCheAmount.setText(Html.fromHtml("<font color='#Fe8a03'><big>"
                        +bean.getBaoCheAmount()+"</big></font> 元"+"<br/>"+text+"价"));
            }else {
                ((ZhuanXianHolder) holder).baoCheAmount.setVisibility(View.GONE);
            }
        }else {
            ((ZhuanXianHolder) holder).baoCheAmount.setVisibility(View.GONE);
        }
        // The goods price follows the same text rule. For example, "0" hides it, but "0.0" would
        // show it, because strings are compared rather than numbers.
        if (bean.getJiHuoAmount() == null
                || bean.getJiHuoAmount().equals("")
                || bean.getJiHuoAmount().equals("0")){
            ((ZhuanXianHolder) holder).jiHuoAmount.setVisibility(View.GONE);
        }else {
            ((ZhuanXianHolder) holder).jiHuoAmount.setVisibility(View.VISIBLE);
            ((ZhuanXianHolder) holder).jiHuoAmount.setText(Html.fromHtml("<font color='#Fe8a03'><big>"
                    +bean.getJiHuoAmount()+"</big></font> 元"+"<br/>寄货价"));
        }
        // The status label is only touched when a status exists.
        if (bean.getStatus() != null) {
            // intValue drops any fraction, so a status of 2.5 picks the label for 2.
            String status = getStatusText(bean.getStatus().intValue());
            // A label hidden by an earlier row is shown again on rebind.
            if (status == null || status.isEmpty()) {
                ((ZhuanXianHolder) holder).orderStatus.setVisibility(View.GONE);
            } else {
                ((ZhuanXianHolder) holder).orderStatus.setVisibility(View.VISIBLE);
                ((ZhuanXianHolder) holder).orderStatus.setText(status);
            }
        }

        // The count is shown only when it is above zero, and shown again when a later row reuses
        // the view.
        if (bean.getPeople() != null && bean.getPeople().compareTo(new BigDecimal(0)) > 0){
            ((ZhuanXianHolder) holder).peopleCount.setVisibility(View.VISIBLE);
            ((ZhuanXianHolder) holder).peopleCount.setText(Html.fromHtml("<font color='#646464'><big>"
                    +bean.getPeople()+ "</big></font><br/>人数"));
        } else {
            ((ZhuanXianHolder) holder).peopleCount.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a status code to its label: 1 not accepted, 2 accepted, 3 order started, 4 reached
     * destination, 5 paid, 6 cancelled, 9 completed. Codes 7 and 8 and any unlisted value give the
     * empty string, which onBind treats as a reason to hide the label.
     */
    private String getStatusText(int status) {
        String statusText = "";
        switch (status) {
            case 1:
                statusText = "未接单";
                break;
            case 2:
                statusText = "已接单";
                break;
            case 3:
                statusText = "订单开始";
                break;
            case 4:
                statusText = "到达终点";
                break;
            case 5:
                statusText = "已支付";
                break;
            case 6:
                statusText = "已取消";
                break;
            case 7:
                statusText = "";
                break;
            case 8:
                statusText = "";
                break;
            case 9:
                statusText = "已完成";
                break;
        }
        return statusText;
    }

    /**
     * Replaces any earlier listener. Handlers that are already attached read this field when
     * tapped, so they reach the replacement.
     */
    public void setOnChildItemClickListener(OnChildItemClickListener childItemClickListener){
        this.childItemClickListener = childItemClickListener;
    }

    /**
     * Receiver for child taps in this list. type is 1, 2 or 3 for the three price views and 0 for
     * the phone and cancel buttons, and data is the row's bean.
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
     * Finds every child view of one row once by id, so binding does no view lookups. Unlike the
     * trip holder, it also holds the passenger count view and has no no-driver layout.
     */
    class ZhuanXianHolder extends Holder {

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

        TextView peopleCount;

        RelativeLayout driverLayout;

        public ZhuanXianHolder(View itemView) {
            super(itemView);
            // viewLine is kept as a plain View because only its visibility changes.
            viewLine = itemView.findViewById(R.id.view_line);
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

            peopleCount = (TextView) itemView.findViewById(R.id.tv_people);
        }
    }
}
