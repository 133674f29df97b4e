/*
 * Lists machines in a RecyclerView, one row per machine with its id, name, rent flag, type and
 * registration number. Tapping a row opens UpdateMachineryActivity with that machine's fields as
 * string extras. The adapter keeps the caller's list by reference and hands the same list to every
 * view holder. Changes made through addItems, setItems or removeAll are therefore what a later tap
 * indexes into. setItems clears the list, asks for a full redraw, then appends the new entries
 * through addItems.
 */
package com.renrivan.gqms.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrivan.gqms.R;
import com.renrivan.gqms.activities.UpdateMachineryActivity;
import com.renrivan.gqms.models.MachineDetails;

import java.util.ArrayList;
import java.util.List;

public class FindAllMachinesAdapter extends RecyclerView.Adapter<FindAllMachinesAdapter.FindAllViewHolder> {

    /**
     * Same list object that was passed to the constructor; every view holder reads from it too.
     */
    private List<MachineDetails> machineDetails;
    private Context mcontext;

    public FindAllMachinesAdapter(Context context, List<MachineDetails> list){
        mcontext = context;
        machineDetails = list ;
    }

    /**
     * Null or empty input does nothing. Each entry is appended and announced at its new last
     * index, so adding 2 entries to 3 rows inserts at 3 and then at 4.
     */
    public void  addItems(List<MachineDetails> list ){
        if (list != null && list.size() > 0){
            for (int i = 0; i < list.size(); i++){
                machineDetails.add(list.get(i));
                notifyItemInserted(machineDetails.size() - 1);
            }
        }
    }

    @Override
    public int getItemCount() {
        return machineDetails.size();
    }

    /**
     * Returns a new list holding the same entries in order, so the caller can change its size
     * without touching the rows. It returns null, not an empty list, when there are no rows.
     */
    public List<MachineDetails> getItems(){
        List<MachineDetails> items = new ArrayList<>();
        if (machineDetails.size() > 0 ){
            for (int i = 0; i < machineDetails.size(); i++){
                    items.add(machineDetails.get(i));
            }
            if (items.size() > 0){
                return items;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull FindAllViewHolder holder, int position) {
        MachineDetails detail = machineDetails.get(position);
        holder.idText.setText(detail.getId());
        holder.nameText.setText(detail.getName());
        // The rent flag is shown as the text true or false.
        holder.rentText.setText(Boolean.toString(detail.isRent()));
        holder.typeText.setText(detail.getMachineryType());
        holder.regNoText.setText(detail.getRegNumber());
    }

    @NonNull
    @Override
    public FindAllViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_recycler_findall_machinery, parent, false);

        // Each holder gets the adapter's context and its list, not the parent's context.
        return new FindAllViewHolder(v, mcontext , machineDetails);

    }

    /**
     * Removes entries from the front one at a time, announcing each removal at position 0 and a
     * range change over the rest, then asks for a full redraw. A null or empty list is left alone.
     */
    public void removeAll() {

        if (machineDetails != null && machineDetails.size() > 0){
            while (machineDetails.size() > 0){
                machineDetails.remove(0);
                notifyItemRemoved(0);
                notifyItemRangeChanged(0, machineDetails.size());
            }
            notifyDataSetChanged();
        }
    }

    public class FindAllViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView idText;
        TextView nameText;
        TextView rentText;
        TextView typeText;
        TextView regNoText;
        /**
         * Replaced in the constructor by the adapter's own list, so a position from
         * getAdapterPosition indexes the current data.
         */
        List<MachineDetails> machines = new ArrayList<>();
        Context context;

        public FindAllViewHolder(View itemView, Context cont, List<MachineDetails> objects) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.context = cont;
            this.machines = objects;

            idText = itemView.findViewById(R.id.m_id);
            nameText = itemView.findViewById(R.id.m_name);
            rentText = itemView.findViewById(R.id.m_rent);
            typeText = itemView.findViewById(R.id.m_type);
            regNoText = itemView.findViewById(R.id.m_regnno);
        }

        @Override
        public void onClick(View view) {
            // It is RecyclerView.NO_POSITION (-1) while an update is pending: the tap then opens
            // nothing.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            MachineDetails machine = this.machines.get(position);

            Intent i = new Intent(context, UpdateMachineryActivity.class);
            i.putExtra("id", machine.getId());
            i.putExtra("machinename", machine.getName());
            i.putExtra("type", machine.getMachineryType());
            // Rent is sent as the string true or false, not as a boolean extra.
            i.putExtra("rent", Boolean.toString(machine.isRent()));
            i.putExtra("regno", machine.getRegNumber());
            context.startActivity(i);
        }
    }

    public void setItems(List<MachineDetails> machineDetails) {
        this.machineDetails.clear();
        notifyDataSetChanged();
        addItems(machineDetails);
    }
}
