/*
 * Shows store-room items as editable rows, each with a name and a usage field. Each usage edit is
 * reported, with the row's current adapter position, to the ItemChangeInterface given at
 * construction. The adapter keeps the caller's list by reference: addItems appends to it, setItems
 * clears it, redraws and appends, and removeAll clears it. Each bind empties the usage field, so
 * typed values live only with the listener, not in the list.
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
import com.renrivan.gqms.models.StoreRoomItems;

import java.util.ArrayList;
import java.util.List;

public class ItemUseageAdapter extends RecyclerView.Adapter<ItemUseageAdapter.ItemViewHolder> {

    /**
     * The initial empty list is replaced by the constructor argument.
     */
    List<StoreRoomItems> items = new ArrayList<>();
    ItemChangeInterface itemChangeListener;

    public ItemUseageAdapter(ArrayList<StoreRoomItems> storeRoomItems, ItemChangeInterface listener) {
        items = storeRoomItems;
        itemChangeListener = listener;
    }

    /**
     * Null or empty input adds nothing. Each entry is announced at its new last index.
     */
    public void  addItems(List<StoreRoomItems> list ){
        if (list != null && list.size() > 0){
            for (int i = 0; i < list.size(); i++){
                items.add(list.get(i));
                notifyItemInserted(items.size() - 1);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
            // A null entry is not bound.
            if (items.get(position) != null){
                holder.bind(items.get(position), position);
            }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_useage_item, parent, false);
        return new ItemViewHolder(v);
    }

    /**
     * Clears the list and asks for a full redraw. A null or empty list is left alone.
     */
    public void removeAll() {
        if (items != null && items.size() > 0){
            items.clear();

            notifyItemChanged(0, items.size());

            notifyDataSetChanged();
        }
    }

    public void setItems(List<StoreRoomItems> storeRoomItems) {
        this.items.clear();
        notifyDataSetChanged();
        addItems(storeRoomItems);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        EditText nameEdit;
        EditText usageEdit;
        TextWatcher usageWatcher;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameEdit = itemView.findViewById(R.id.item_name);
            usageEdit = itemView.findViewById(R.id.item_usage);

        }

        public void bind(StoreRoomItems storeRoomItems, final int position) {
            if (storeRoomItems != null){
                nameEdit.setText(storeRoomItems.getName());

                // The row view may have shown another row: its watcher comes off before its usage
                // is cleared.
                usageEdit.removeTextChangedListener(usageWatcher);
                usageEdit.setText("");
                usageEdit.addTextChangedListener(usageWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Sends the whole current text, not just the change, with the row's
                        // position when the text changes, as RecyclerView reuses this row view
                        // for other rows. The text may be empty.
                        itemChangeListener.onUseageChanged(String.valueOf(s), getAdapterPosition());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
        }
    }

    /**
     * Receives the full usage text, which may be empty, and the adapter position of the edited
     * row.
     */
    public interface ItemChangeInterface{
         void onUseageChanged(String usage, int position);
    }
}
