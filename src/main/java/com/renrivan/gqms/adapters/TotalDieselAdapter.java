/*
 * Shows diesel update records as rows in a RecyclerView, one inflated total-diesel row per record,
 * with five text fields copied from the record on each bind. The adapter uses the caller's list as
 * its own storage instead of a copy, so every add, set and remove method changes that same list
 * and then sends the matching change notification. Changing the list from outside without a
 * notification leaves the display stale. getItems hands back a fresh list of the held records, or
 * null when nothing is held.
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

public class TotalDieselAdapter extends RecyclerView.Adapter<TotalDieselAdapter.DieselViewHolder> {

    /**
     * The caller's list, used directly as the backing store; it must be mutable because add and
     * clear are called on it.
     */
    private List<RequestDeiselUpdate> requestDeiselUpdates;
    /**
     * Used only to get the inflater in onCreateViewHolder.
     */
    private Context mcontext;

    public TotalDieselAdapter(Context mcontext, List<RequestDeiselUpdate> requestDeiselUpdates) {
        this.mcontext = mcontext;
        this.requestDeiselUpdates = requestDeiselUpdates;
    }

    public void addItem(RequestDeiselUpdate requestDeiselUpdate) {
        requestDeiselUpdates.add(requestDeiselUpdate);
        // After the append the new record sits at size - 1, so a fourth item goes to index 3,
        // which is the position reported.
        notifyItemInserted(requestDeiselUpdates.size() - 1);
    }

    public void addItems(List<RequestDeiselUpdate> requestDeiselUpdates) {
        // A null or empty argument does nothing; otherwise each record is appended and announced
        // one at a time at its new last index.
        if (requestDeiselUpdates != null && requestDeiselUpdates.size() > 0)
            for (int i = 0; i < requestDeiselUpdates.size(); i++) {
                this.requestDeiselUpdates.add(requestDeiselUpdates.get(i));
                notifyItemInserted(this.requestDeiselUpdates.size() - 1);
            }
    }

    @Override
    public int getItemCount() {
        return requestDeiselUpdates.size();
    }

    public List<RequestDeiselUpdate> getItems() {
        List<RequestDeiselUpdate> requestDeiselUpdates = new ArrayList<>();
        if (this.requestDeiselUpdates.size() > 0) {
            for (int i = 0; i < this.requestDeiselUpdates.size(); i++) {
                requestDeiselUpdates.add(this.requestDeiselUpdates.get(i));
            }
        }
        // An empty adapter yields null rather than an empty list, so callers must check for null.
        if (requestDeiselUpdates.size() > 0)
            return requestDeiselUpdates;
        else
            return null;
    }

    @Override
    public void onBindViewHolder(@NonNull DieselViewHolder holder, int position) {

        // RecyclerView supplies a position in the range 0 to getItemCount() - 1.
        RequestDeiselUpdate requestDeiselUpdate = requestDeiselUpdates.get(position);

        holder.id.setText(requestDeiselUpdate.getId());
        holder.received.setText(requestDeiselUpdate.getRecieved());
        holder.totalBalance.setText(requestDeiselUpdate.getTotalBalance());
        holder.yesterdayBalance.setText(requestDeiselUpdate.getYesterdayBalance());
        holder.createdTs.setText(requestDeiselUpdate.getCreatedTs());

    }

    @NonNull
    @Override
    public DieselViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(mcontext)
                .inflate(R.layout.view_recycler_total_diesel, parent, false);

        return new DieselViewHolder(view);
    }

    public void removeAll() {
        if (this.requestDeiselUpdates != null && this.requestDeiselUpdates.size() > 0) {
            // always remove the head so that no item is skipped as the list shrinks
            while (this.requestDeiselUpdates.size() > 0) {
                this.requestDeiselUpdates.remove(0);
                notifyItemRemoved(0);
                // The remaining items have each shifted down by one, so they are reported as
                // changed from index 0; with 3 items this runs with counts 2, 1 and 0.
                notifyItemRangeChanged(0, this.requestDeiselUpdates.size());
            }
            notifyDataSetChanged();
        }

    }

    public void setItem(RequestDeiselUpdate requestDeiselUpdate) {
        // Clearing and refreshing before the add makes the given record the only row, at index 0.
        this.requestDeiselUpdates.clear();
        notifyDataSetChanged();
        addItem(requestDeiselUpdate);
    }

    public void setItems(List<RequestDeiselUpdate> requestDeiselUpdates) {
        this.requestDeiselUpdates.clear();
        notifyDataSetChanged();
        addItems(requestDeiselUpdates);
    }

    public class DieselViewHolder extends RecyclerView.ViewHolder {

        TextView id, received, totalBalance, yesterdayBalance, createdTs;

        public DieselViewHolder(View itemView) {
            super(itemView);
            id = itemView.findViewById(R.id.tot_diesel_id);
            received = itemView.findViewById(R.id.tot_diesel_received);
            totalBalance = itemView.findViewById(R.id.tot_diesel_totalbalance);
            yesterdayBalance = itemView.findViewById(R.id.tot_diesel_yesterdaybalance);
            createdTs = itemView.findViewById(R.id.tot_diesel_createdts);

        }
    }
}
