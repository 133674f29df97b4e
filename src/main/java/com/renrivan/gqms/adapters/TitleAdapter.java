/*
 * Lists user names as plain text rows. It keeps the list given to the constructor and changes it
 * in place through setItems, addItems and removeAll. Binding sets the name only when it is not
 * empty.
 */
package com.renrivan.gqms.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrivan.gqms.R;
import com.renrivan.gqms.models.UserDetails;

import java.util.ArrayList;
import java.util.List;

public class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.ViewHolder>{
    /**
     * Holds user details; the constructor replaces it with its own list.
     */
    private List<UserDetails> attendanceList = new ArrayList<>();
    Context context;
    public TitleAdapter(Context context,List<UserDetails> attendanceList) {
        this.attendanceList = attendanceList;
        this.context = context;

    }

    /**
     * Appends each item and notifies one insertion at the new end index.
     */
    public void addItems(List<UserDetails> items) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                attendanceList.add(items.get(i));
                notifyItemInserted(attendanceList.size() - 1);
            }
        }
    }

    @Override
    public int getItemCount() {
        return attendanceList.size();
    }

    @Override
    public long getItemId(int position) {
        return attendanceList.get(position).hashCode();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position, attendanceList.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_title, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Afterwards the list holds only the given items; null input leaves it empty.
     */
    public void setItems(List<UserDetails> items) {
        attendanceList.clear();
        notifyDataSetChanged();
        addItems(items);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.user_name);
        }

        /**
         * TextUtils.isEmpty is true for both null and empty names, and in either case the text
         * view is left unchanged.
         */
        public void bind(final int position, UserDetails details) {
            if (!TextUtils.isEmpty(details.getUserName())) {
                nameView.setText(details.getUserName());
            }
        }
    }

    /**
     * Empties the list one item at a time from the end, notifying each removal, then refreshes the
     * whole view. A null or empty list is left as it is.
     */
    public void removeAll() {

        if (attendanceList != null && attendanceList.size() > 0) {

            // Walk backwards so removals do not skip elements
            for (int i = attendanceList.size() - 1; i >= 0; i--) {
                attendanceList.remove(i);
                // With three rows, this removes index 2, then 1, then 0. After each removal, the
                // size equals the index just removed.
                notifyItemRemoved(i);
                notifyItemRangeChanged(i, attendanceList.size());
            }
            notifyDataSetChanged();

        }
    }
}
