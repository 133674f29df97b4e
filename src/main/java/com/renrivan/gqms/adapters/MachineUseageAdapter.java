/*
 * Shows machines as editable usage rows. Each row has a type label, a name, and hours, feet and
 * block fields whose visibility depends on the machine type. Edits in each field go to the
 * MachineUseChanged listener, together with the row position captured when the row was bound. The
 * adapter keeps the caller's machine list by reference, and the row count and binding come from
 * that list alone. setItems clears, redraws and appends; removeAll drains the list from the front.
 */
package com.renrivan.gqms.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renrivan.gqms.R;
import com.renrivan.gqms.backend.models.RequestUseMachinery;
import com.renrivan.gqms.models.MachineDetails;

import java.util.ArrayList;
import java.util.List;

public class MachineUseageAdapter extends RecyclerView.Adapter<MachineUseageAdapter.MachineViewHolder> {

    List<MachineDetails> machines = new ArrayList<>();
    /**
     * Filled by addItem. getItemCount and bind read only machines.
     */
    List<RequestUseMachinery> requests = new ArrayList<>();
    MachineUseChanged changeListener;

    public MachineUseageAdapter(List<MachineDetails> machineList, MachineUseChanged listener) {
        machines = machineList;
        this.changeListener = listener;
    }

    /**
     * Null or empty input adds nothing.
     */
    public void  addItem(List<RequestUseMachinery> list ){
        if (list != null && list.size() > 0){
            for (int i = 0; i < list.size(); i++){
                requests.add(list.get(i));
                notifyItemInserted(machines.size() - 1);
            }
        }
    }

    /**
     * Null or empty input adds nothing. Each machine is announced at its new last index, so two
     * added to a list of 3 land at 3 and 4.
     */
    public void  addItems(List<MachineDetails> list ){
        if (list != null && list.size() > 0){
            for (int i = 0; i < list.size(); i++){
                machines.add(list.get(i));
                notifyItemInserted(machines.size() - 1);
            }
        }
    }

    @Override
    public int getItemCount() {
        return machines.size();
    }

    @Override
    public void onBindViewHolder(MachineViewHolder holder, int position) {
        holder.bind(position, machines.get(position));
    }

    @Override
    public MachineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_machinery, parent, false);
        return new MachineViewHolder(v);
    }

    /**
     * Removes one entry at a time from the front, announcing each removal at 0 and a range change
     * over the rest. A null or empty list is left alone.
     */
    public void removeAll() {
        if (machines != null && machines.size() > 0){
            while (machines.size() > 0){
                machines.remove(0);
                notifyItemRemoved(0);
                notifyItemRangeChanged(0, machines.size());
            }
        }
    }

    /**
     * Clears the list, asks for a full redraw, then appends through addItems.
     */
    public void setItems(List<MachineDetails> items) {
        this.machines.clear();
        notifyDataSetChanged();
        addItems(items);
    }

    public class MachineViewHolder extends RecyclerView.ViewHolder {
        TextView typeText;
        EditText nameEdit;
        EditText hoursEdit;
        EditText feetEdit;
        EditText blockEdit;
        /**
         * Kept so the next bind can detach the watchers that this bind adds.
         */
        TextWatcher feetWatcher, blockWatcher, hoursWatcher;

        public MachineViewHolder(View itemView) {
            super(itemView);

            typeText = itemView.findViewById(R.id.machinery_type);
            nameEdit = itemView.findViewById(R.id.machinery_name);
            hoursEdit = itemView.findViewById(R.id.hours_worked);
            feetEdit = itemView.findViewById(R.id.feet_drilled);
            blockEdit = itemView.findViewById(R.id.block_no);
        }

        /**
         * The position is fixed when the row is bound, and every watcher added here reports that
         * value.
         */
        public void bind(final int position, final MachineDetails machineDetails) {
            if (machineDetails != null){
                nameEdit.setText(machineDetails.getName());
                typeText.setText(machineDetails.getMachineryType());

                // getMachineryType must be non-null here, because contentEquals is called on it.
                // The match is exact and case-sensitive. TRACTOR shows feet and block and hides
                // hours. HITACH shows hours and hides feet and block. Any other type changes no
                // visibility.
                if (machineDetails.getMachineryType().contentEquals("TRACTOR")) {
                    feetEdit.setVisibility(View.VISIBLE);
                    hoursEdit.setVisibility(View.GONE);
                    blockEdit.setVisibility(View.VISIBLE);
                }else if (machineDetails.getMachineryType().contentEquals("HITACH")) {
                    hoursEdit.setVisibility(View.VISIBLE);
                    feetEdit.setVisibility(View.GONE);
                    blockEdit.setVisibility(View.GONE);
                }


                // The row view may have shown another row: its watchers come off before its fields
                // are emptied, so neither that nor later edits reach the other row.
                feetEdit.removeTextChangedListener(feetWatcher);
                blockEdit.removeTextChangedListener(blockWatcher);
                hoursEdit.removeTextChangedListener(hoursWatcher);
                feetEdit.setText("");
                blockEdit.setText("");
                hoursEdit.setText("");

                // Watchers are added only after the fields are emptied, so clearing them sends no
                // callbacks.
                feetEdit.addTextChangedListener(feetWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // With no listener set, edits are dropped.
                        if (changeListener != null){
                            // Sends the whole field text, which may be empty, not only the change.
                            changeListener.feetsChanged(String.valueOf(s), position);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                blockEdit.addTextChangedListener(blockWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (changeListener != null){
                            // Same pattern as feet: the whole text and the position from bind.
                            changeListener.blocksChanged(String.valueOf(s), position);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                hoursEdit.addTextChangedListener(hoursWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (changeListener != null){
                            // Same pattern again for hours; for a TRACTOR row this field is
                            // hidden, but its watcher is still attached.
                            changeListener.hoursChanged(String.valueOf(s), position);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });


            }
        }
    }

    /**
     * One method per field. Each receives the full text and the row position taken at bind.
     */
    public interface MachineUseChanged {
        void feetsChanged(String feet, int position);
        void blocksChanged(String block, int position);
        void hoursChanged(String hours, int position);
    }
}
