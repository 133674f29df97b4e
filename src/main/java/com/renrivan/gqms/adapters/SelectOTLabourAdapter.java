/*
 * Shows attendance records as rows of names with a tick box, and lets the user mark who is
 * present. The list passed to the constructor is the adapter's own store. setItems clears that
 * list and refills it through addItems, and each tick-box change writes straight into the record
 * at that row. getItems then reads back only the records whose isPresent() is true, so it reflects
 * both the values the rows were bound with and any toggles made since.
 */
package com.renrivan.gqms.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renrivan.gqms.R;
import com.renrivan.gqms.models.Attendance;

import java.util.ArrayList;
import java.util.List;

public class SelectOTLabourAdapter extends RecyclerView.Adapter<SelectOTLabourAdapter.ViewHolder>{
    /**
     * The constructor replaces this with its own list argument, so the adapter and its caller
     * share one list object.
     */
    private List<Attendance> attendanceList = new ArrayList<>();
    Context context;

    public SelectOTLabourAdapter(Context context, List<Attendance> attendanceList) {
        this.attendanceList = attendanceList;
        this.context = context;
    }

    /**
     * Appends each item and reports one insertion at the new last index. With three rows and two
     * new items, it notifies positions 3 and then 4. Null or empty input changes nothing.
     */
    public void addItems(List<Attendance> items) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                attendanceList.add(items.get(i));
                notifyItemInserted(attendanceList.size() - 1);
            }
        }
    }

    /**
     * Positions at or past the end give null rather than an exception; a negative position still
     * reaches List.get.
     */
    public Attendance getItem(int position) {
        if (position < attendanceList.size()) {
            return attendanceList.get(position);
        } else  {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return attendanceList.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id comes from the record's hashCode.
        return attendanceList.get(position).hashCode();
    }

    /**
     * Returns the present records in list order, or null rather than an empty list when the
     * adapter is empty or no record is present.
     */
    public List<Attendance> getItems() {
        List<Attendance> items = new ArrayList<>();

        if (attendanceList.size() > 0) {
            for (int i = 0; i < attendanceList.size(); i++) {
                if (attendanceList.get(i).isPresent()) {
                    items.add(attendanceList.get(i));
                }
            }

            if (items.size() > 0) {
                return items;
            }
        }

        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position, attendanceList.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_user_attendance, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Clears, then refills, so after the call the rows are exactly the given items; null or empty
     * input leaves the list empty.
     */
    public void setItems(List<Attendance> items) {
        attendanceList.clear();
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

        /**
         * The position is fixed here, and the listener uses it to find the record when the box is
         * toggled.
         */
        public void bind(final int position, Attendance item) {
            if (item != null) {
                nameView.setText(item.getAppUserName());

                // The row view may have shown another row: its listener comes off first, so
                // setting the box reports nothing.
                checkBox.setOnCheckedChangeListener(null);

                // Only the values 1, 0.75 and 0.5 tick the box, and a row shown ticked counts as
                // ticked. Every other value, 0 included, leaves it unticked.
                if (item.getPresent() == 1f || item.getPresent() == 0.75 || item.getPresent() == 0.50){
                    checkBox.setChecked(true);
                    item.setPresent(true);
                }

                else checkBox.setChecked(false);

                // Each toggle stores the new state on the record at this row, which is what
                // getItems reads.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Log.e("otlabor", "onCheckedChanged: " );
                        if (isChecked) {
                            attendanceList.get(position).setPresent(true);
                        }

                        else {
                            attendanceList.get(position).setPresent(false);
                        }
                        attendanceList.get(position).setPresent(isChecked);
                    }
                });
            }
        }
    }
}
