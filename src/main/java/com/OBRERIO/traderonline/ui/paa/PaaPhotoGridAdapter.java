package com.OBRERIO.traderonline.ui.paa;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.util.ImageLoader;

import java.util.ArrayList;

/**
 * Photo slots of a listing. Each item is a photo URL or "default" for an empty slot; the screen
 * refills the same list and calls notifyDataSetChanged. An empty slot asks the screen to pick a
 * photo, a photo's delete control asks it to remove that photo, and a long-press drag of a photo
 * asks it to move the photo once the drag ends. The context is the screen and must implement
 * ImageOnClickListener.
 */
public class PaaPhotoGridAdapter extends RecyclerView.Adapter<PaaPhotoGridAdapter.PhotoViewHolder> {

    public interface ImageOnClickListener {
        void selectImage(ImageView cell, ProgressBar cellLoader);

        void removePhoto(int position);

        void moveImage(int fromIndex, int toIndex);
    }

    private static final String EMPTY_SLOT = "default";

    private final Activity context;
    private final ArrayList<String> items;
    private final ImageOnClickListener listener;

    public PaaPhotoGridAdapter(Activity context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
        this.listener = (ImageOnClickListener) context;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.paa_photo_grid_item, parent, false);
        return new PhotoViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        String item = items.get(position);
        if (EMPTY_SLOT.equals(item)) {
            holder.photo.setImageResource(android.R.color.transparent);
            holder.photoLoader.setVisibility(View.GONE);
            holder.deletePhoto.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> listener.selectImage(holder.photo, holder.photoLoader));
        } else {
            holder.photoLoader.setVisibility(View.VISIBLE);
            ImageLoader.with(context).loadImageWithLoader(holder.photo, item, "small", holder.photoLoader);
            holder.deletePhoto.setVisibility(View.VISIBLE);
            holder.deletePhoto.setOnClickListener(v -> listener.removePhoto(holder.getAdapterPosition()));
            // A filled slot is not tapped to pick; it is only deleted or dragged.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        new ItemTouchHelper(new DragCallback()).attachToRecyclerView(recyclerView);
    }

    /**
     * Moves photos in the list while dragging and reports the whole move once, on release. Empty
     * slots neither move nor take a photo, so photos stay in the first slots as the screen expects.
     */
    private class DragCallback extends ItemTouchHelper.SimpleCallback {
        private int fromIndex = RecyclerView.NO_POSITION;
        private int toIndex = RecyclerView.NO_POSITION;

        DragCallback() {
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public int getDragDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int position = viewHolder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION || EMPTY_SLOT.equals(items.get(position))) {
                return 0;
            }
            return super.getDragDirs(recyclerView, viewHolder);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            if (EMPTY_SLOT.equals(items.get(to))) {
                return false;
            }
            items.add(to, items.remove(from));
            notifyItemMoved(from, to);
            if (fromIndex == RecyclerView.NO_POSITION) {
                fromIndex = from;
            }
            toIndex = to;
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (fromIndex != RecyclerView.NO_POSITION && fromIndex != toIndex) {
                listener.moveImage(fromIndex, toIndex);
            }
            fromIndex = RecyclerView.NO_POSITION;
            toIndex = RecyclerView.NO_POSITION;
        }
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.photo) ImageView photo;

        @BindView(R.id.photoLoader) ProgressBar photoLoader;

        @BindView(R.id.deletePhoto) TextView deletePhoto;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
