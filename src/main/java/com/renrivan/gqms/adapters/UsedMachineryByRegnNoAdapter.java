/*
 * Shows machinery usage records in a RecyclerView, one row per record, filling seven text fields
 * and then letting the holder adjust the row by machinery type. The adapter keeps the caller's
 * list as its backing store, and every add, set and remove method changes that list and sends the
 * matching notification. For TRACTOR records only the feet-drilled field is visible, and for
 * HITACH records only the hours-worked field. getItems returns a copy of the held records, or null
 * when there are none.
 */
package com.renrivan.gqms.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrivan.gqms.R;
import com.renrivan.gqms.backend.models.RequestUseMachinery;

import java.util.ArrayList;
import java.util.List;

public class UsedMachineryByRegnNoAdapter extends RecyclerView.Adapter<UsedMachineryByRegnNoAdapter.UsedMachineryViewHolder> {

    /**
     * The caller's mutable list, used directly rather than copied.
     */
    private List<RequestUseMachinery> requestUseMachineries;
    /**
     * Stored here, but row inflation uses the parent's context instead.
     */
    private Context mcontext;

    public UsedMachineryByRegnNoAdapter(Context mcontext, List<RequestUseMachinery> requestUseMachineries) {
        this.mcontext = mcontext;
        this.requestUseMachineries = requestUseMachineries;
    }

    public void addItem(RequestUseMachinery requestUseMachinery) {
        requestUseMachineries.add(requestUseMachinery);
        // The appended record lands at size - 1; with 4 records already held it is reported as
        // inserted at 4.
        notifyItemInserted(requestUseMachineries.size() - 1);
    }

    public void addItems(List<RequestUseMachinery> requestUseMachineries) {
        // Null or empty input is ignored; each other record is appended and announced at its new
        // last index.
        if (requestUseMachineries != null && requestUseMachineries.size() > 0)
            for (int i = 0; i < requestUseMachineries.size(); i++) {
                this.requestUseMachineries.add(requestUseMachineries.get(i));
                notifyItemInserted(this.requestUseMachineries.size() - 1);
            }
    }

    @Override
    public int getItemCount() {
        return requestUseMachineries.size();
    }

    public List<RequestUseMachinery> getItems() {
        List<RequestUseMachinery> requestUseMachineries = new ArrayList<>();
        if (this.requestUseMachineries.size() > 0) {
            for (int i = 0; i < this.requestUseMachineries.size(); i++) {
                requestUseMachineries.add(this.requestUseMachineries.get(i));
            }
        }
        // An empty adapter returns null rather than an empty list.
        if (requestUseMachineries.size() > 0)
            return requestUseMachineries;
        else
            return null;
    }

    @Override
    public void onBindViewHolder(@NonNull UsedMachineryViewHolder holder, int position) {

        RequestUseMachinery requestUseMachinery = requestUseMachineries.get(position);

        holder.machineryId.setText(requestUseMachinery.getMachineryId());

        holder.name.setText(requestUseMachinery.getName());

        holder.type.setText(requestUseMachinery.getMachineryType());

        holder.regNo.setText(requestUseMachinery.getRegNo());

        holder.hoursWorked.setText(requestUseMachinery.getNoOfHoursWorked());
        holder.feetsDrilled.setText(requestUseMachinery.getNoOfFeetsDrilled());
        // blockNumber goes through String.valueOf, so its string form is what is displayed.
        holder.blockNumber.setText(String.valueOf(requestUseMachinery.getBlockNumber()));
        // Runs after the plain field copies, so a non-empty machinery name replaces the name set
        // above, and the type then decides which count is visible.
        holder.bind(position, requestUseMachinery);
    }

    @NonNull
    @Override
    public UsedMachineryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.view_recycler_currentdate_usedmachinery, parent, false);

        return new UsedMachineryViewHolder(view);
    }

    public void removeAll() {
        if (this.requestUseMachineries != null && this.requestUseMachineries.size() > 0) {
            // always remove the head so that no item is skipped as the list shrinks
            while (this.requestUseMachineries.size() > 0) {
                // With 3 rows the loop removes three times and reports changed ranges of 2, 1 and
                // 0 items.
                this.requestUseMachineries.remove(0);
                notifyItemRemoved(0);
                notifyItemRangeChanged(0, this.requestUseMachineries.size());
            }
            // The list is empty by this point, and a full refresh is requested on top of the
            // per-item notifications.
            notifyDataSetChanged();
        }

    }

    public void setItem(RequestUseMachinery requestUseMachinery) {
        // Clearing and refreshing first makes the single record land at index 0.
        this.requestUseMachineries.clear();
        notifyDataSetChanged();
        addItem(requestUseMachinery);
    }

    public void setItems(List<RequestUseMachinery> requestUseMachineries) {
        this.requestUseMachineries.clear();
        notifyDataSetChanged();
        addItems(requestUseMachineries);
    }

    public class UsedMachineryViewHolder extends RecyclerView.ViewHolder {

        TextView machineryId, name, type, regNo, hoursWorked, feetsDrilled, blockNumber;

        public UsedMachineryViewHolder(View itemView) {
            super(itemView);

            machineryId = itemView.findViewById(R.id.cd_machineryid);
            name = itemView.findViewById(R.id.cd_um_name);
            type = itemView.findViewById(R.id.cd_um_type);
            regNo = itemView.findViewById(R.id.cd_um_regnno);
            hoursWorked = itemView.findViewById(R.id.cd_um_hoursworked);
            feetsDrilled = itemView.findViewById(R.id.cd_um_feetsdrilled);
            blockNumber = itemView.findViewById(R.id.cd_um_block_no);
        }

        public void bind(final int position, final RequestUseMachinery machinery) {
            if (machinery != null) {
                if (!TextUtils.isEmpty(machinery.getMachineryName()))
                    name.setText(machinery.getMachineryName());
                // contentEquals matches exactly and is case-sensitive, so "tractor" matches
                // neither branch.
                if (machinery.getMachineryType().contentEquals("TRACTOR")) {
                    feetsDrilled.setVisibility(View.VISIBLE);
                    hoursWorked.setVisibility(View.GONE);
                } else if (machinery.getMachineryType().contentEquals("HITACH")) {
                    hoursWorked.setVisibility(View.VISIBLE);
                    feetsDrilled.setVisibility(View.GONE);
                }
            }
        }
    }


}
