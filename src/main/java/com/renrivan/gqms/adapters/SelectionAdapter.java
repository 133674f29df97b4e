/*
 * Shows a list of selectable entries, each a title and an image, and reports taps to a callback by
 * row position. The caller supplies the list and the callback at construction. The adapter keeps
 * that list itself, so setItems and addItems change the caller's list. Each bind sets the title
 * and image resource, then attaches a click listener that passes that row's position to the
 * callback.
 */
package com.renrivan.gqms.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.renrivan.gqms.R;
import com.renrivan.gqms.models.SelectionItem;

import java.util.ArrayList;
import java.util.List;

public class SelectionAdapter extends RecyclerView.Adapter<SelectionAdapter.SelectionViewHolder>{
    private List<SelectionItem> itemsList = new ArrayList<>();
    Context context;
    /**
     * Called on every row tap with no null check, so it must be non-null if rows can be clicked.
     */
    private Callback callback;

    public SelectionAdapter(Context context, List<SelectionItem> itemsList, Callback callback) {
        this.context = context;
        this.itemsList = itemsList;
        this.callback = callback;
    }

    /**
     * Adds each item at the end and notifies that single insertion; null or empty input is
     * ignored.
     */
    public void addItems(List<SelectionItem> items) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                itemsList.add(items.get(i));
                notifyItemInserted(itemsList.size() - 1);
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    @Override
    public long getItemId(int position) {
        return itemsList.get(position).hashCode();
    }

    @Override
    public void onBindViewHolder(SelectionViewHolder holder, int position) {
        if (holder != null) {
            holder.displayDetails(context, position, itemsList.get(position));
        }
    }

    @Override
    public SelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_selection_item, parent, false);
        return new SelectionViewHolder(view);
    }

    /**
     * Tells the view the old set is gone, then leaves exactly the given items.
     */
    public void setItems(List<SelectionItem> items) {
        itemsList.clear();
        notifyDataSetChanged();
        addItems(items);
    }

    class SelectionViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;
        TextView titleView;

        private SelectionViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview);
            titleView = itemView.findViewById(R.id.title);
        }

        /**
         * The image comes from a resource id held by the item. A null item leaves the row's old
         * contents and old listener in place.
         */
        private void displayDetails(Context context, final int position, SelectionItem item) {
            if (item != null) {
                titleView.setText(item.getTitle());

                imageView.setImageResource(item.getImageId());

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the position captured at bind time is passed, not the item.
                        callback.onItemClick(position);
                    }
                });

            }
        }
    }

    public interface Callback {
        void onItemClick(int position);
    }
}
