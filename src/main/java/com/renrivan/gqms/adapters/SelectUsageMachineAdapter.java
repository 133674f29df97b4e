/*
 * Lists machines as named rows with a tick box and gathers the ones the user ticks. It keeps the
 * constructor's list without copying it, so setItems, addItems and box toggles all change that
 * same list. Binding sets each box from the machine's checked state and then listens for toggles,
 * which write back into the machine. getItems returns the machines whose isChecked() is true. It
 * inflates the same row layout as the attendance adapter and uses that layout's name and tick-box
 * views.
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
import com.renrivan.gqms.models.MachineDetails;

import java.util.ArrayList;
import java.util.List;

public class SelectUsageMachineAdapter extends RecyclerView.Adapter<SelectUsageMachineAdapter.ViewHolder>{
    /**
     * Shared with the caller, because the constructor stores the reference it is given.
     */
    List<MachineDetails> machines;

    public SelectUsageMachineAdapter(ArrayList<MachineDetails> machines) {
        this.machines = machines;
    }

    /**
     * Appends in order, notifying one insertion for each item. With two rows, adding three
     * notifies positions 2, 3 and 4.
     */
    public void addItems(List<MachineDetails> items) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                this.machines.add(items.get(i));
                notifyItemInserted(this.machines.size() - 1);
            }
        }
    }

    /**
     * Returns null instead of throwing when the position is at or past the end.
     */
    public MachineDetails getItem(int position) {
        if (position < machines.size()) {
            return machines.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return machines.size();
    }

    @Override
    public long getItemId(int position) {
        return machines.get(position).hashCode();
    }

    /**
     * Returns null, not an empty list, when there are no machines or none is ticked.
     */
    public List<MachineDetails> getItems() {
        List<MachineDetails> itemList = new ArrayList<>();

        if (machines.size() > 0) {
            for (int i = 0; i < machines.size(); i++) {
                if (machines.get(i).isChecked()) {
                    itemList.add(machines.get(i));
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
        holder.bind(position, machines.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_user_attendance, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Clearing first means the result holds only the new machines; null input leaves none.
     */
    public void setItems(List<MachineDetails> items) {
        this.machines.clear();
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

        public void bind(final int position, MachineDetails item) {
            nameView.setText(item.getName());

            // The row view may have shown another row: its listener comes off first, so setting
            // the box reports nothing.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(item.isChecked());

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The box's new state goes back into the machine, so a reused row view shows
                    // the right state when it is rebound.
                    machines.get(position).setChecked(isChecked);
                }
            });

        }
    }
}
