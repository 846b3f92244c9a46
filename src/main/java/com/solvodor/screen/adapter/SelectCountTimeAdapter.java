/*
 * Shows a single-choice list of count time options, each row a text from getTimeStr. The adapter
 * owns its list, which setData refills in place. A tap stores the row as clickPosition and redraws
 * all rows, so that row takes tab_selected and the rest black. It then passes the index and the
 * live list to the registered listener.
 */
package com.solvodor.screen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvodor.screen.R;
import com.solvodor.screen.entity.CountTimeBean;

import java.util.ArrayList;
import java.util.List;

public class SelectCountTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CountTimeBean> mList = null;
    private Context context;
    private OnRecyclerItemClickListener mOnItemClickListene;

    /**
     * -1 highlights no row, and any value outside the list also highlights none.
     */
    public int clickPosition = -1;

    public SelectCountTimeAdapter(Context context) {
        this.context = context;
        this.mList = new ArrayList<CountTimeBean>();
    }

    public void setRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        mOnItemClickListene = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are not reused across positions.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_count_time, parent, false);
        return new NormalHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NormalHolder) {
            final NormalHolder normalHolder = (NormalHolder) holder;
            normalHolder.title.setText(mList.get(position).getTimeStr());
            // The listener captures the bind-time position. It is replaced on every rebind, and
            // notifyDataSetChanged rebinds all rows, so after setData a tap reports the index the
            // row holds at that point.
            normalHolder.NitemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setClickPosition(position);
                    if (mOnItemClickListene != null) {
                        // The list passed is mList itself, not a copy, so a later setData clears
                        // and refills the same object the listener received.
                        mOnItemClickListene.onItemClick(position, mList);
                    }
                }
            });
            // Both colors are set on each bind. With clickPosition 2, row 2 turns tab_selected and
            // rows 0, 1 and 3 turn black.
            if(clickPosition == position){
                normalHolder.title.setTextColor(context.getResources().getColor(R.color.tab_selected));
            }else{
                normalHolder.title.setTextColor(context.getResources().getColor(R.color.black));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public void setData(List<CountTimeBean> list){
        // mList is created in the constructor and only cleared, never replaced. clickPosition is
        // not reset, so the old index stays highlighted on new data. A null or empty list clears
        // the rows shown.
        if(mList!=null){
            mList.clear();
        }
        if( list != null && list.size()>0){
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }


    class NormalHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private View NitemView;

        public NormalHolder(View itemView) {
            super(itemView);
            NitemView = itemView;
            title = itemView.findViewById(R.id.delay_time_item);
        }
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(int position, List<CountTimeBean> list);
    }


    public void setClickPosition(int position) {
        this.clickPosition = position;
        notifyDataSetChanged();
    }
}
