/*
 * Lists payment methods in a grid, each cell showing a name, a remote icon loaded by Glide, and a
 * selected or default marker. Cells are recycled through a ViewHolder kept in the view's tag. The
 * selection lives in clickPosition; setClickPosition stores it and redraws every cell, so only the
 * matching row shows the selected drawable and color.
 */
package com.solvodor.screen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvodor.screen.R;
import com.solvodor.screen.entity.VipPriceInfo;

import java.util.List;

public class PayWayGridAdapter extends BaseAdapter {
    private List<VipPriceInfo.DataBean.PayWaysBean> mDataList;
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * -1 means no cell is selected. The field is public, and assigning it directly does not redraw
     * the grid, unlike setClickPosition.
     */
    public int clickPosition = -1;

    public PayWayGridAdapter(Context context, List<VipPriceInfo.DataBean.PayWaysBean> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mDataList = data;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh view gets its holder stored as the tag, and a recycled view returns that same
        // holder, so findViewById runs once per inflated cell.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_vip_page_payway_item2, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final VipPriceInfo.DataBean.PayWaysBean bean = mDataList.get(position);
        viewHolder.payWayNameTextView.setText(bean.getName());

        String imageUrl = bean.getImage();
        // A null or empty URL starts no load and clears the image a reused view still shows.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(mContext).load(imageUrl).into(viewHolder.payWayPic);
        } else {
            Glide.with(mContext).clear(viewHolder.payWayPic);
        }

        // Both branches set the marker and the text color, because a recycled cell may still carry
        // the other state. With clickPosition 1, cell 1 gets pay_type_select and vip_txt_checked
        // while cells 0 and 2 get the defaults.
        if (clickPosition == position) {
            viewHolder.payWayStatusPic.setBackgroundResource(R.drawable.pay_type_select);
            viewHolder.payWayNameTextView.setTextColor(mContext.getResources().getColor(R.color.vip_txt_checked));
        } else {
            viewHolder.payWayStatusPic.setBackgroundResource(R.drawable.pay_type_default);
            viewHolder.payWayNameTextView.setTextColor(mContext.getResources().getColor(R.color.vip_txt_default));
        }

        return convertView;
    }

    public void setClickPosition(int position) {
        this.clickPosition = position;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        private TextView payWayNameTextView;
        private ImageView payWayPic;
        private ImageView payWayStatusPic;

        public ViewHolder(View convertView) {
            payWayNameTextView = convertView.findViewById(R.id.vip_pay_type_name_tv);
            payWayPic = convertView.findViewById(R.id.vip_pay_type_pic);
            payWayStatusPic = convertView.findViewById(R.id.pay_type_status);

        }
    }

}
