package com.quaralix.axcx.menuActivity.tuijian.tuijianpeople.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaralix.axcx.R;
import com.quaralix.axcx.base.adapter.BaseListAdapter;
import com.quaralix.axcx.menuActivity.tuijian.tuijianpeople.TuiJianPeopleBean;
import com.quaralix.axcx.utils.ImageLoader;
import com.quaralix.axcx.view.RoundImageView;

/**
 * Adapter for referee rows. A field the bean holds empty is shown empty, or as the default avatar.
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
        // loading: the row's pending load is dropped and it shows the default avatar.
        if (bean.getHead_portrait() != null && !bean.getHead_portrait().equals(""))
            ImageLoader.display(context,((TuiJianPeopleViewHolder) vh).headImage,"http://server.example/" +bean.getHead_portrait());
        else {
            Glide.clear(((TuiJianPeopleViewHolder) vh).headImage);
            ((TuiJianPeopleViewHolder) vh).headImage.setImageResource(R.mipmap.img_head_menuinfo);
        }
        // A null or empty field clears the TextView, so a recycled row never shows the previous
        // bean's text.
        if (bean.getReal_name() != null && !bean.getReal_name().equals(""))
            ((TuiJianPeopleViewHolder) vh).nameText.setText(bean.getReal_name());
        else
            ((TuiJianPeopleViewHolder) vh).nameText.setText("");
        if (bean.getPhone() != null && !bean.getPhone().equals(""))
            ((TuiJianPeopleViewHolder) vh).phoneText.setText(bean.getPhone());
        else
            ((TuiJianPeopleViewHolder) vh).phoneText.setText("");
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
