/*
 * Shows VIP price plans as selectable rows, each with the plan name, its discount price and a
 * per-month figure, both computed from the discount price through MathUtil. The public
 * clickPosition marks the one highlighted row; setClickPosition changes it and rebinds every row.
 * A tap only reports the row position and the shared list to the registered listener, so the
 * caller must call setClickPosition to move the highlight.
 */
package com.solvodor.screen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvodor.screen.R;
import com.solvodor.screen.entity.VipPriceInfo;
import com.solvodor.screen.utils.MathUtil;

import java.util.List;

public class VipTypeAdapter extends RecyclerView.Adapter<VipTypeAdapter.ViewHolder> {

    /**
     * -1 matches no row, so nothing is highlighted until setClickPosition runs.
     */
    public int clickPosition = -1;

    private List<VipPriceInfo.DataBean.PayPricesBean> mDataList;

    private Context mContext;

    private OnRecyclerItemClickListener onVipTypeItemClickListener;

    public VipTypeAdapter(Context context, List<VipPriceInfo.DataBean.PayPricesBean> dataList) {
        mDataList = dataList;
        mContext = context;
    }

    /**
     * Receives the tapped position with the adapter's own list reference, not a copy.
     */
    public interface OnRecyclerItemClickListener {
        void onItemClick(int pos, List<VipPriceInfo.DataBean.PayPricesBean> dataList);
    }

    public void setOnVipTypeItemClickListener(OnRecyclerItemClickListener onVipTypeItemClickListener) {
        this.onVipTypeItemClickListener = onVipTypeItemClickListener;
    }

    //成员变量，各控件
    static class ViewHolder extends RecyclerView.ViewHolder {
        View rowView;
        TextView vipDurationText;
        TextView vipPriceText;
        TextView vipAvgPriceText;
        ImageView hoverPic;
        RelativeLayout vipLayout;

        public ViewHolder(View view) {
            super(view);
            rowView = view;
            vipDurationText = view.findViewById(R.id.vip_duration_tv);
            vipPriceText = view.findViewById(R.id.vip_price_tv);
            vipAvgPriceText = view.findViewById(R.id.vip_avg_price);
            hoverPic = view.findViewById(R.id.vip_hover_iv);
            vipLayout = view.findViewById(R.id.vip_layout);
        }
    }

    @Override
    public VipTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_vip_page_duration_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VipTypeAdapter.ViewHolder viewHolder, int i) {
        int pos = i;
        VipPriceInfo.DataBean.PayPricesBean info = mDataList.get(pos);
        viewHolder.vipDurationText.setText(info.getName());

        // The discount price goes to MathUtil.div with divisor 100 and 2 places, and the result is
        // shown after a yuan sign.
        String priceStr = MathUtil.getInstance().div(info.getDiscountPrice(), 100d, 2);
        viewHolder.vipPriceText.setText("￥" + priceStr);


        int month = info.getQuantity();
        // Example: a discount of 2990 gives 2990 * 30 / 100 = 897.0, which avg pairs with the
        // plan's quantity at 2 places for the per-month text.
        double discountPrice = info.getDiscountPrice() * 30 / 100d;
        String avgPrice = MathUtil.getInstance().avg(discountPrice, month, 2);
        viewHolder.vipAvgPriceText.setText(avgPrice + "元/月");

        // Only the first row gets the time-limit badge; later rows hide the image view.
        if (0 == pos) {
            viewHolder.hoverPic.setBackground(mContext.getDrawable(R.drawable.vip_time_limit));
        } else {
            viewHolder.hoverPic.setVisibility(View.GONE);
        }

        // Both branches set color, size and background, so a recycled holder never keeps another
        // row's highlight.
        if (this.clickPosition == i) {
            viewHolder.vipPriceText.setTextColor(mContext.getResources().getColor(R.color.vip_price));
            viewHolder.vipDurationText.setTextColor(mContext.getResources().getColor(R.color.vip_price));
            viewHolder.vipPriceText.setTextSize(18);
            viewHolder.vipLayout.setBackgroundResource(R.drawable.vip_type_selected);
        } else {
            viewHolder.vipPriceText.setTextColor(mContext.getResources().getColor(R.color.vip_btn_text_default));
            viewHolder.vipDurationText.setTextColor(mContext.getResources().getColor(R.color.vip_btn_text_default));
            viewHolder.vipPriceText.setTextSize(16);
            viewHolder.vipLayout.setBackgroundResource(R.drawable.vip_type_default);
        }


        // The listener is re-created on each bind and reports the position this holder was bound
        // at.
        viewHolder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onVipTypeItemClickListener != null) {
                    onVipTypeItemClickListener.onItemClick(pos, mDataList);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * 设置默认哪个条目被点击了
     */
    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
        // A full refresh is used so the previously highlighted row is rebound with the default
        // style too.
        this.notifyDataSetChanged();
    }
}
