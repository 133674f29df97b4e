/*
 * Lists RequestUseMachinery records in a RecyclerView, one row each: id, name, type, registration
 * number, hours, feet, block and creation time. The caller's list is the backing list, and the
 * add, set and remove methods change it and notify the view. onBindViewHolder fills the texts,
 * then calls the holder's bind, which switches between the hours and feet views for TRACTOR and
 * HITACH types. A row tap passes the record's fields as extras to UpdateUsedMachineryActivity,
 * which reads them under the same keys.
 */
package com.renrivan.gqms.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrivan.gqms.R;
import com.renrivan.gqms.activities.UpdateUsedMachineryActivity;
import com.renrivan.gqms.backend.models.RequestUseMachinery;

import java.util.ArrayList;
import java.util.List;

public class DateUsedMachineryAdapter extends RecyclerView.Adapter<DateUsedMachineryAdapter.UsedMachineryViewHolder> {

    private List<RequestUseMachinery> requestUseMachineries;
    private Context mcontext;

    /**
     * The list reference is stored as is and shared with the caller.
     */
    public DateUsedMachineryAdapter(Context context, List<RequestUseMachinery> machineries) {
        mcontext = context;
        requestUseMachineries = machineries;
    }

    /**
     * Appends one record and notifies its index, the last one.
     */
    public void addItem(RequestUseMachinery machinery) {
        requestUseMachineries.add(machinery);
        notifyItemInserted(requestUseMachineries.size() - 1);
    }

    /**
     * Null or empty input is ignored; each added item is notified at its new last index.
     */
    public void addItems(List<RequestUseMachinery> machineries) {
        if (machineries != null && machineries.size() > 0) {
            for (int i = 0; i < machineries.size(); i++) {
                requestUseMachineries.add(machineries.get(i));
                notifyItemInserted(requestUseMachineries.size() - 1);
            }
        }
    }

    @Override
    public int getItemCount() {
        return requestUseMachineries.size();
    }

    /**
     * Returns a copy of the list, or null rather than an empty list when there are no items.
     */
    public List<RequestUseMachinery> getItems() {
        List<RequestUseMachinery> machineries = new ArrayList<>();
        if (requestUseMachineries.size() > 0) {
            for (int i = 0; i < requestUseMachineries.size(); i++) {
                machineries.add(requestUseMachineries.get(i));
            }
        }
        if (machineries.size() > 0) {
            return machineries;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull UsedMachineryViewHolder holder, int position) {
        RequestUseMachinery machinery = requestUseMachineries.get(position);

        // The machinery id is shown here, while the record's own id goes only into the click
        // Intent.
        holder.idView.setText(machinery.getMachineryId());
        holder.nameView.setText(machinery.getMachineryName());
        holder.typeView.setText(machinery.getMachineryType());
        holder.regNoView.setText(machinery.getMachineryRegNo());
        holder.hoursView.setText(machinery.getNoOfHoursWorked());
        holder.feetsView.setText(machinery.getNoOfFeetsDrilled());
        // The block number goes through String.valueOf before setText, unlike hours and feet,
        // which are set directly.
        holder.blockView.setText(String.valueOf(machinery.getBlockNo()));
        holder.createdView.setText(machinery.getCreatedTs());
        // bind runs after the texts, so it overrides the name and decides which of hours and feet
        // is visible.
        holder.bind(position, machinery);
    }

    @NonNull
    @Override
    public UsedMachineryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // The row is inflated with the parent's context, while the holder gets the context passed
        // to the adapter for starting activities.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_recycler_currentdate_usedmachinery, parent, false);
        return new UsedMachineryViewHolder(itemView, mcontext, requestUseMachineries);
    }

    /**
     * Removes from the front one at a time with a notification per step, then a full refresh; a
     * null or empty list does nothing.
     */
    public void removeAll() {
        if (requestUseMachineries != null && requestUseMachineries.size() > 0) {
            while (requestUseMachineries.size() > 0) {
                requestUseMachineries.remove(0);
                notifyItemRemoved(0);
                notifyItemRangeChanged(0, requestUseMachineries.size());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces all rows with the single record: clear, full refresh, then one insert at index 0.
     */
    public void setItem(RequestUseMachinery machinery) {
        requestUseMachineries.clear();
        notifyDataSetChanged();
        addItem(machinery);
    }

    public void setItems(List<RequestUseMachinery> machineries) {
        requestUseMachineries.clear();
        notifyDataSetChanged();
        addItems(machineries);
    }

    public class UsedMachineryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        List<RequestUseMachinery> machineries = new ArrayList<>();
        Context context;
        TextView idView, nameView, typeView, regNoView, hoursView, feetsView, blockView, createdView;

        public UsedMachineryViewHolder(View itemView, Context context, List<RequestUseMachinery> machineries) {
            super(itemView);
            this.context = context;
            this.machineries = machineries;
            itemView.setOnClickListener(this);

            idView = (TextView) itemView.findViewById(R.id.cd_machineryid);
            nameView = (TextView) itemView.findViewById(R.id.cd_um_name);
            typeView = (TextView) itemView.findViewById(R.id.cd_um_type);
            regNoView = (TextView) itemView.findViewById(R.id.cd_um_regnno);
            hoursView = (TextView) itemView.findViewById(R.id.cd_um_hoursworked);
            feetsView = (TextView) itemView.findViewById(R.id.cd_um_feetsdrilled);
            blockView = (TextView) itemView.findViewById(R.id.cd_um_block_no);
            createdView = (TextView) itemView.findViewById(R.id.cd_um_createddate);
        }

        /**
         * getMachineryType must be non-null for a non-null record, since contentEquals is called
         * on it.
         */
        public void bind(int index, RequestUseMachinery machinery) {
            if (machinery != null) {
                if (!TextUtils.isEmpty(machinery.getMachineryName())) {
                    nameView.setText(machinery.getMachineryName());
                }
                // Exact, case-sensitive match. TRACTOR hides hours and shows feet; HITACH does the
                // reverse. Any other type leaves the visibility a reused view had from its
                // previous row.
                if (machinery.getMachineryType().contentEquals("TRACTOR")){
                    feetsView.setVisibility(View.VISIBLE);
                    hoursView.setVisibility(View.GONE);
                }
                if (machinery.getMachineryType().contentEquals("HITACH")){
                    hoursView.setVisibility(View.VISIBLE);
                    feetsView.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public void onClick(View view) {
            // It is RecyclerView.NO_POSITION (-1) while an update is pending: the tap then opens
            // nothing.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            // Indexes the list shared with the adapter, so the record is the one shown at that
            // position.
            RequestUseMachinery machinery = machineries.get(position);
            Intent intent = new Intent(context, UpdateUsedMachineryActivity.class);
            // Keys match the getStringExtra keys in UpdateUsedMachineryActivity: "id" is the
            // record id and "mid" the machinery id.
            intent.putExtra("id", machinery.getId());
            intent.putExtra("mid", machinery.getMachineryId());
            intent.putExtra("machinename", machinery.getMachineryName());
            intent.putExtra("type", machinery.getMachineryType());
            intent.putExtra("regno", machinery.getMachineryRegNo());
            intent.putExtra("hrs", machinery.getNoOfHoursWorked());
            intent.putExtra("feets", machinery.getNoOfFeetsDrilled());
            intent.putExtra("block", machinery.getBlockNo());

            context.startActivity(intent);
        }
    }
}
