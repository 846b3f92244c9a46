/*
 * Presents orientation choices as a one-pick list, reusing the count-time row layout and its
 * delay_time_item text view to show getOrientationStr. The list is created once and refilled in
 * place by setData. Tapping a row records it in clickPosition and triggers a full redraw that
 * colors the picked row tab_selected and the others black. It then notifies the listener with the
 * index and the adapter's own list.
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
import com.solvodor.screen.entity.OrientationBean;

import java.util.ArrayList;
import java.util.List;

public class SelectOrientationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<OrientationBean> mList = null;
    private Context context;
    private OnRecyclerItemClickListener mOnItemClickListene;

    /**
     * Starts at -1, so no row is highlighted until a tap or a call to setClickPosition.
     */
    public int clickPosition = -1;

    public SelectOrientationAdapter(Context context) {
        this.context = context;
        this.mList = new ArrayList<OrientationBean>();
    }

    public void setRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        mOnItemClickListene = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type keeps one holder per position.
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
            normalHolder.title.setText(mList.get(position).getOrientationStr());
            normalHolder.NitemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is updated before the listener runs, so a listener that reads
                    // clickPosition already sees the new index.
                    setClickPosition(position);
                    if (mOnItemClickListene != null) {
                        // mList goes out by reference, so its contents change with the next
                        // setData.
                        mOnItemClickListene.onItemClick(position, mList);
                    }
                }
            });
            // Setting a color in both branches resets rows that were highlighted before. Tapping
            // row 0 after row 1 leaves row 0 tab_selected and row 1 black.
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

    public void setData(List<OrientationBean> list){
        // The list is cleared in place, and clickPosition keeps its old index. A null or empty
        // input empties the rows shown.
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
        void onItemClick(int position, List<OrientationBean> list);
    }


    public void setClickPosition(int position) {
        this.clickPosition = position;
        notifyDataSetChanged();
    }
}
