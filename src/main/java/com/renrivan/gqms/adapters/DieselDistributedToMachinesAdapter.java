/*
 * Turns a list of RequestDeiselUpdate records into rows, one for each distributed-to entry. Each
 * row shows that entry's machine name, type, registration number and diesel use. getItemCount sums
 * the entry counts of all updates. onBindViewHolder maps a row position back to an update and an
 * entry index within it. The add, set and remove methods change the caller's list, which the
 * adapter keeps as its backing list.
 */
package com.renrivan.gqms.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrivan.gqms.R;
import com.renrivan.gqms.backend.models.RequestDeiselUpdate;

import java.util.ArrayList;
import java.util.List;

public class DieselDistributedToMachinesAdapter extends RecyclerView.Adapter<DieselDistributedToMachinesAdapter.DieselViewHolder> {

    private List<RequestDeiselUpdate> requestDeiselUpdates;
    private Context mcontext;

    public DieselDistributedToMachinesAdapter(Context context, List<RequestDeiselUpdate> updates) {
        mcontext = context;
        requestDeiselUpdates = updates;
    }

    public void addItem(RequestDeiselUpdate update) {
        requestDeiselUpdates.add(update);
        notifyItemInserted(requestDeiselUpdates.size() - 1);
    }

    public void addItems(List<RequestDeiselUpdate> updates) {
        if (updates != null && updates.size() > 0) {
            for (int i = 0; i < updates.size(); i++) {
                requestDeiselUpdates.add(updates.get(i));
                notifyItemInserted(requestDeiselUpdates.size() - 1);
            }
        }
    }

    /**
     * One row per distributed-to entry of every update. An update without entries has no row.
     */
    @Override
    public int getItemCount() {
        // Example: updates with 2, 0 and 3 entries give 5 rows.
        int count = 0;
        for (RequestDeiselUpdate update : requestDeiselUpdates) {
            count += entryCount(update);
        }
        return count;
    }

    private static int entryCount(RequestDeiselUpdate update) {
        // A null distributed-to list counts as zero entries, the same as an empty one.
        return update.getDistributedTo() == null ? 0 : update.getDistributedTo().size();
    }

    /**
     * Returns a copy of the updates, not the rows, or null when there are none.
     */
    public List<RequestDeiselUpdate> getItems() {
        List<RequestDeiselUpdate> updates = new ArrayList<>();
        if (requestDeiselUpdates.size() > 0) {
            for (int i = 0; i < requestDeiselUpdates.size(); i++) {
                updates.add(requestDeiselUpdates.get(i));
            }
        }
        if (updates.size() > 0) {
            return updates;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull DieselViewHolder holder, int position) {
        // Rows run through the entries of the first update, then of the next, and so on: the row's
        // position is counted down through each update's entries until it falls inside one.
        int entry = position;
        // Trace with entry counts 2, 0, 3 and position 3: 3 is not below 2, so entry becomes 1; 1
        // is not below 0, so it stays 1; 1 is below 3, so the row is the third update's entry 1.
        // Updates with no entries are always passed over.
        RequestDeiselUpdate update = null;
        for (RequestDeiselUpdate each : requestDeiselUpdates) {
            if (entry < entryCount(each)) {
                update = each;
                break;
            }
            entry -= entryCount(each);
        }

        // A position below getItemCount always finds an update, so update is non-null here.
        holder.nameView.setText(update.getDistributedTo().get(entry).getName());
        holder.typeView.setText(update.getDistributedTo().get(entry).getMachineryType());
        holder.regNoView.setText(update.getDistributedTo().get(entry).getRegNumber());
        holder.useView.setText(update.getDistributedTo().get(entry).getUseOfDiesel());

        holder.setData();
    }

    @NonNull
    @Override
    public DieselViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Inflated with the adapter's context; attachToRoot is false because RecyclerView attaches
        // the row itself.
        View itemView = LayoutInflater.from(mcontext).inflate(R.layout.view_recycler_distributedto_diesel, parent, false);
        return new DieselViewHolder(itemView);
    }

    /**
     * Removes updates from the front one at a time, then does a full refresh; a null or empty list
     * does nothing.
     */
    public void removeAll() {
        if (requestDeiselUpdates != null && requestDeiselUpdates.size() > 0) {
            while (requestDeiselUpdates.size() > 0) {
                requestDeiselUpdates.remove(0);
                notifyItemRemoved(0);
                notifyItemRangeChanged(0, requestDeiselUpdates.size());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces all updates with the single update given.
     */
    public void setItem(RequestDeiselUpdate update) {
        requestDeiselUpdates.clear();
        notifyDataSetChanged();
        addItem(update);
    }

    /**
     * Null or empty input leaves the adapter empty after the clear.
     */
    public void setItems(List<RequestDeiselUpdate> updates) {
        requestDeiselUpdates.clear();
        notifyDataSetChanged();
        addItems(updates);
    }

    public class DieselViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, typeView, regNoView, useView;

        public DieselViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.tot_dist_diesel_machinery_name);
            typeView = (TextView) itemView.findViewById(R.id.tot_dist_diesel_machinery_type);
            regNoView = (TextView) itemView.findViewById(R.id.tot_dist_diesel_regno);
            useView = (TextView) itemView.findViewById(R.id.tot_dist_useofdiesel);
        }

        public void setData() {

        }
    }
}
