/*
 * Fills a list view with plain text rows, one per string in the caller's list, reusing row views
 * through a holder stored in each view's tag.
 */
package com.solvodor.screen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvodor.screen.R;

import java.util.ArrayList;
import java.util.List;

public class SelectTypeAdapter extends BaseAdapter {
    /**
     * The empty list created here is replaced by the constructor argument, which may be null. The
     * adapter keeps the caller's reference, so edits to that list show after notifyDataSetChanged.
     */
    List<String> reportList = new ArrayList<>();
    private LayoutInflater mInflater;

    public SelectTypeAdapter(Context context , List<String> mReportList) {
        reportList = mReportList;
        this.mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // A null list yields zero rows, so getView and getItem are never asked for any.
        return reportList == null ? 0 : reportList.size();
    }

    @Override
    public Object getItem(int position) {
        return reportList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_type_select, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.reportTxt.setText(reportList.get(position));
        return convertView;
    }

    private class ViewHolder{
        private TextView reportTxt;

        public ViewHolder(View convertView){
            reportTxt = convertView.findViewById(R.id.video_report_item_title);
        }


    }

}
