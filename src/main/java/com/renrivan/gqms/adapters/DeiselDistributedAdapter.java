/*
 * Shows one row per MachineDetails, with the machine name and an editable quantity field. Each
 * change to a quantity is reported to an ItemChangeInterface listener with the field's text and
 * the row's adapter position. Each bind clears the quantity field, so a typed quantity stays in
 * the field only until the row is rebound; afterwards it exists only in what the listener was
 * sent.
 */
package com.renrivan.gqms.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renrivan.gqms.R;
import com.renrivan.gqms.models.MachineDetails;

import java.util.ArrayList;
import java.util.List;

public class DeiselDistributedAdapter extends RecyclerView.Adapter<DeiselDistributedAdapter.ItemViewHolder> {

    /**
     * Replaced by the constructor's argument, so the adapter works on the caller's list.
     */
    List<MachineDetails> machines = new ArrayList<>();

    public interface ItemChangeInterface {
        /**
         * Gets the field's whole current text and the row position on each change.
         */
        public void onUseageChanged(String useage, int position);
    }

    ItemChangeInterface listener;


    public DeiselDistributedAdapter(ArrayList<MachineDetails> machines, DeiselDistributedAdapter.ItemChangeInterface listener) {
        this.machines = machines;
        this.listener = listener;
    }

    /**
     * Null or empty input is ignored; each item is notified at its new last index.
     */
    public void addItems(List<MachineDetails> items) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                machines.add(items.get(i));
                notifyItemInserted(machines.size() - 1);
            }
        }
    }

    @Override
    public int getItemCount() {
        return machines.size();
    }


    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        // A null entry still counts as a row but is not bound, so its reused view keeps whatever
        // the previous row showed.
        if (machines.get(position) != null) {
            holder.bind(machines.get(position), position);
        }
    }

    @Override
    public DeiselDistributedAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent,
                                                                      int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_useage_item, parent, false);
        return new DeiselDistributedAdapter.ItemViewHolder(view);
    }

    /**
     * Removes from the front one at a time, notifying each removal and the shifted range; there is
     * no full refresh at the end.
     */
    public void removeAll() {
        if (machines != null && machines.size() > 0) {
            while (machines.size() > 0) {
                machines.remove(0);
                notifyItemRemoved(0);
                notifyItemRangeChanged(0, machines.size());
            }
        }
    }

    /**
     * Cleared and fully refreshed before adding, so the inserts count from index 0.
     */
    public void setItems(List<MachineDetails> items) {
        machines.clear();
        notifyDataSetChanged();
        addItems(items);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        EditText nameView, usageView;
        TextWatcher usageWatcher;

        public ItemViewHolder(View itemView) {
            super(itemView);

            nameView = (EditText) itemView.findViewById(R.id.item_name);
            usageView = (EditText) itemView.findViewById(R.id.item_usage);
            usageView.setHint("Qunatity distributed");
        }

        public void bind(MachineDetails machine, int position) {
            if (machine != null) {
                nameView.setText(machine.getName());

                // RecyclerView reuses a row view for other rows: the previous row's watcher comes
                // off before its quantity is cleared, and the position is read when the text
                // changes, so a quantity goes to the row it is typed in.
                usageView.removeTextChangedListener(usageWatcher);
                // Runs after the old watcher is removed, so clearing the field reports nothing to
                // the listener.
                usageView.setText("");
                usageView.addTextChangedListener(usageWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Fires on every keystroke with the whole text: typing "12" reports "1",
                        // then "12". The position is -1 (NO_POSITION) while an adapter update is
                        // pending.
                        listener.onUseageChanged(String.valueOf(charSequence), getAdapterPosition());
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
            }


        }

    }
}
