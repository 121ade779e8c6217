package com.quaralix.axcx.menuActivity.tuijian.tuijianpeople.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralix.axcx.R;
import com.quaralix.axcx.base.adapter.BaseListAdapter;
import com.quaralix.axcx.menuActivity.tuijian.tuijianpeople.TuiJianPeopleBean;
import com.quaralix.axcx.utils.ImageLoader;
import com.quaralix.axcx.view.RoundImageView;

/**
 * Adapter for referee rows. Each field is set only when the bean holds a non-empty value.
 */
public class TuiJianPeopleAdapter extends BaseListAdapter<TuiJianPeopleBean> {

    Context context;

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // The context is cached for ImageLoader in onBind, so onCreate must run before any bind.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_tuijian_people_new, parent, false);
        return new TuiJianPeopleViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder vh, int position, TuiJianPeopleBean bean) {
        // The stored path is relative and is appended to the server root. Empty or null paths skip
        // loading.
        if (bean.getHead_portrait() != null && !bean.getHead_portrait().equals(""))
            ImageLoader.display(context,((TuiJianPeopleViewHolder) vh).headImage,"http://server.example/" +bean.getHead_portrait());
        // A null or empty field leaves the TextView unchanged, so a recycled row can still show
        // the previous bean's text.
        if (bean.getReal_name() != null && !bean.getReal_name().equals(""))
            ((TuiJianPeopleViewHolder) vh).nameText.setText(bean.getReal_name());
        if (bean.getPhone() != null && !bean.getPhone().equals(""))
            ((TuiJianPeopleViewHolder) vh).phoneText.setText(bean.getPhone());
    }

    /**
     * Holder that looks up the avatar, name and phone views once per inflated row.
     */
    class TuiJianPeopleViewHolder extends BaseListAdapter<TuiJianPeopleBean>.Holder {
        RoundImageView headImage;
        TextView nameText, phoneText;

        public TuiJianPeopleViewHolder(View itemView) {
            super(itemView);
            headImage = (RoundImageView) itemView.findViewById(R.id.img_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            phoneText = (TextView) itemView.findViewById(R.id.tv_phone);
        }
    }
}
