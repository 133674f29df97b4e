/*
 * Shows storeroom items as rows of name, cost and quantity, and reports row taps by position when
 * a callback is given. The constructor's list is kept and changed in place by setItems and
 * addItems. Binding fills the three text views from the item. Only if a callback exists does it
 * attach a click listener carrying that row's position.
 */
package com.renrivan.gqms.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrivan.gqms.R;
import com.renrivan.gqms.models.StoreRoomItems;

import java.util.ArrayList;
import java.util.List;

public class StoreroomItemAdapter extends RecyclerView.Adapter<StoreroomItemAdapter.ViewHolder>{
    private List<StoreRoomItems> itemsList = new ArrayList<>();
    /**
     * May be null, in which case rows get no click listener.
     */
    private CallBack callBack;

    public StoreroomItemAdapter(List<StoreRoomItems> itemsList, CallBack callBack) {
        this.itemsList = itemsList;
        this.callBack = callBack;
    }

    /**
     * Sends one insertion notice per added item at the new last index; null or empty input does
     * nothing.
     */
    public void addItems(List<StoreRoomItems> items) {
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
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position, itemsList.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_storeroom_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Empties the list and refreshes before appending, so the rows match the given items.
     */
    public void setItems(List<StoreRoomItems> items) {
        itemsList.clear();
        notifyDataSetChanged();
        addItems(items);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, costView, quantityView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_name);
            costView = itemView.findViewById(R.id.item_cost);
            quantityView = itemView.findViewById(R.id.item_quantity);
        }

        /**
         * A null item leaves whatever text the row view showed before, but the row still gets a
         * click listener.
         */
        public void bind(final int position,StoreRoomItems details) {
            if (details != null) {
                nameView.setText(details.getName());

                costView.setText(details.getCost());
                quantityView.setText(details.getQuantity());
            }

            // Without a callback, rows are not clickable through this adapter.
            if (callBack != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the position captured at bind time is passed.
                        callBack.onItemClick(position);
                    }
                });
            }
        }
    }

    public interface CallBack {
        void onItemClick(int position);
    }
}
