/*
 * Generic base for RecyclerView adapters that keeps items in a list it owns and calls
 * notifyDataSetChanged after each change. Subclasses create and bind views; the onBindViewHolder
 * here only attaches click and long-click handlers that pass the bound position to the optional
 * listeners, so an override must call super to keep them.
 */
package com.solvodor.screen.adapter.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbstractRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> items = new ArrayList<>();
    protected Context context;
    protected OnItemViewClickListener onItemViewClickListener;
    protected OnItemLongViewClickListener onItemLongViewClickListener;

    protected AbstractRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemViewClickListener(OnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }

    public void setOnItemLongViewClickListener(OnItemLongViewClickListener onItemLongViewClickListener) {
        this.onItemLongViewClickListener = onItemLongViewClickListener;
    }

    public void removeAll() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public T getItem(int postion) {
        return items.get(postion);
    }

    /**
     * Copies the given elements into the adapter's list, so later changes to the caller's list are
     * not shown.
     */
    public void setData(List<T> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void insert(int index, T item) {
        items.add(index, item);
        notifyDataSetChanged();
    }

    public void insert(int index, List<T> item) {
        items.addAll(index, item);
        notifyDataSetChanged();
    }

    public void remove(int index) {
        // The refresh is skipped when the removed element is null.
        T obj = items.remove(index);
        if (obj != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * Removes every equal element; stepping index back rechecks the slot that the next element
     * shifts into, e.g. removing b from [a, b, b] clears both.
     */
    public void remove(T item) {
        for (int index = 0; index < items.size(); index++) {
            if (items.get(index).equals(item)) {
                remove(index);
                index--;
            }
        }
    }

    public void replace(int index, T item) {
        // Every element equal to the one at index is swapped, not just that slot: replace(0, z) on
        // [x, y, x] gives [z, y, z].
        Collections.replaceAll(items, getItem(index), item);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public List<T> getItems() {
        // Returns the live list; edits made through it are not followed by a refresh.
        return items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder.itemView != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemViewClickListener != null) {
                        onItemViewClickListener.onViewClick(holder.itemView, position);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongViewClickListener != null) {
                        onItemLongViewClickListener.onViewClick(holder.itemView, position);
                    }
                    // Returning true consumes the long press, so no click is delivered after it.
                    return true;
                }
            });
        }
    }

    public interface OnItemViewClickListener {
        void onViewClick(View view, int position);
    }

    public interface OnItemLongViewClickListener {
        void onViewClick(View view, int position);
    }
}
