/*
 * Lists storeroom items as named rows with a tick box and collects the ones the user ticks. The
 * list given to the constructor is held without copying, so setItems, addItems and each tick-box
 * toggle all change the caller's list. Each row shows the item's stored checked state when bound,
 * and toggling writes the new state back. getItems returns the items whose isChecked() is true.
 */
package com.renrivan.gqms.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renrivan.gqms.R;
import com.renrivan.gqms.models.StoreRoomItems;

import java.util.ArrayList;
import java.util.List;

public class SelectUsageItemAdapter extends RecyclerView.Adapter<SelectUsageItemAdapter.ViewHolder>{
    /**
     * This is the same object as the constructor's argument; no copy is made.
     */
    List<StoreRoomItems> items;

    public SelectUsageItemAdapter(ArrayList<StoreRoomItems> items) {
        this.items = items;
    }

    /**
     * Sends one insertion notice per item at the new tail index; null or empty input does nothing.
     */
    public void addItems(List<StoreRoomItems> items) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                this.items.add(items.get(i));
                notifyItemInserted(this.items.size() - 1);
            }
        }
    }

    /**
     * Returns null for positions at or past the end.
     */
    public StoreRoomItems getItem(int position) {
        if (position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).hashCode();
    }

    /**
     * Returns the ticked items in list order, or null when the list is empty or nothing is ticked.
     */
    public List<StoreRoomItems> getItems() {
        List<StoreRoomItems> itemList = new ArrayList<>();

        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isChecked()) {
                    itemList.add(items.get(i));
                }
            }

            if (itemList.size() > 0) {
                return itemList;
            }
        }

        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_user_attendance, parent, false);
        return new ViewHolder(view);
    }

    /**
     * After the clear, the rows are exactly the given items.
     */
    public void setItems(List<StoreRoomItems> items) {
        this.items.clear();
        notifyDataSetChanged();
        addItems(items);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.user_name);
            checkBox = itemView.findViewById(R.id.checkbox);
        }

        /**
         * The row text and box state come from the item. The listener keeps the position so it can
         * find the item again on toggle.
         */
        public void bind(final int position, StoreRoomItems item) {
            nameView.setText(item.getName());


            // The row view may have shown another row: its listener comes off first, so setting
            // the box reports nothing.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(item.isChecked());

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes into the adapter's list, so the state survives the row view being
                    // reused for another item.
                    items.get(position).setChecked(isChecked);
                }
            });

        }
    }
}
