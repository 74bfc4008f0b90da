package com.OBRERIO.traderonline.ui.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items. setItems keeps a copy, so a caller that removes an
 * item from its own list and then calls removeItem cuts each list once. Subclasses call super
 * from onBindViewHolder, which wires the row click to the listener.
 */
public abstract class ArrayRecyclerAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T item);
    }

    private List<T> items;
    private OnItemClickListener<T> onItemClickListener;

    public ArrayRecyclerAdapter() {
        this(new ArrayList<>());
    }

    public ArrayRecyclerAdapter(List<T> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, adapterPosition, getItem(adapterPosition));
            }
        });
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list (setItems(null)) shows as empty.
        return items == null ? 0 : items.size();
    }

    public void setItems(List<T> items) {
        this.items = items == null ? null : new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        addItem(getItemCount(), item);
    }

    public void addItem(int position, T item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }
}
