/*
 * Shows machines as rows with a name and a checkbox, taking each box's state from the machine's
 * checked flag. getItems returns only the machines flagged as checked. The caller's list is kept
 * by reference; setItems clears it, redraws, and appends the new entries.
 */
package com.renrivan.gqms.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renrivan.gqms.R;
import com.renrivan.gqms.models.MachineDetails;

import java.util.ArrayList;
import java.util.List;

public class SelectMachineAdapter extends RecyclerView.Adapter<SelectMachineAdapter.ViewHolder> {

    private List<MachineDetails> machineDetails = new ArrayList<>();
    Context context;

    public SelectMachineAdapter(Context context1, List<MachineDetails> list){
        machineDetails = list;
        context = context1;

    }

    /**
     * Null or empty input adds nothing. Each entry is announced at its new last index.
     */
    public void  addItems(List<MachineDetails> list ){
        if (list != null && list.size() > 0){
            for (int i = 0; i < list.size(); i++){
                machineDetails.add(list.get(i));
                notifyItemInserted(machineDetails.size() - 1);
            }
        }
    }

    /**
     * A position at or past the end gives null.
     */
    public MachineDetails getItem(int position){
        if (position < machineDetails.size()){
            return machineDetails.get(position);
        }
        return null;
    }


    @Override
    public int getItemCount() {
        return machineDetails.size();
    }

    @Override
    public long getItemId(int position){

        // The item's hashCode, widened to long.
        return machineDetails.get(position).hashCode();
    }


    /**
     * Returns a new list of the checked machines in order, or null when none are checked or the
     * list is empty. For three machines with only the second checked, it holds just that one.
     */
    public List<MachineDetails> getItems(){
        List<MachineDetails> checkedItem = new ArrayList<>();
      if (machineDetails.size() > 0 ){
          for (int i = 0; i < machineDetails.size(); i++){
              if (machineDetails.get(i).isChecked()){
                  checkedItem.add(machineDetails.get(i));
              }
          }
          if (checkedItem.size() > 0){
              return checkedItem;
          }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position, machineDetails.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.view_machine_usedmachines, parent, false);

        return new ViewHolder(v);
    }

    public void setItems(List<MachineDetails> machineDetails) {
        this.machineDetails.clear();
        notifyDataSetChanged();
        addItems(machineDetails);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView userNameText;
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            userNameText = itemView.findViewById(R.id.user_name);
            checkBox = itemView.findViewById(R.id.checkbox);
        }

        public void bind(final int position, final MachineDetails machine) {

            userNameText.setText(machine.getName());

            // The box shows the stored checked flag.
            checkBox.setChecked(machine.isChecked());

        }
    }
}
