/*
 * Shows attendance rows, each with a user name, a present-fraction spinner and an overtime field.
 * Every change is written straight into the Attendance objects in the caller's list. The spinner
 * offers 1.0, 0.75, 0.5 and 0.0; the chosen string is parsed to a float and stored as present for
 * the row bound at that time. Overtime text is parsed on every change and stored for the row at
 * the holder's current adapter position. getItems hands back that same list with the edits
 * applied.
 */
package com.renrivan.gqms.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.renrivan.gqms.R;
import com.renrivan.gqms.models.Attendance;

import java.util.ArrayList;
import java.util.List;

public class OverTimeAdapter extends RecyclerView.Adapter<OverTimeAdapter.ViewHolder> {

    private List<Attendance> attendanceList = new ArrayList<>();
    Context context;
    /**
     * Choices shown in the spinner, in this order. bind finds a row's current value by matching
     * String.valueOf of it against these strings, so 0.75 selects index 1.
     */
    List<String> presentOptions = new ArrayList<>();

    public OverTimeAdapter(Context context1, List<Attendance> list){
        attendanceList = list;
        context = context1;
        presentOptions.add("1.0");
        presentOptions.add("0.75");
        presentOptions.add("0.5");
        presentOptions.add("0.0");

    }

    /**
     * Null or empty input adds nothing. Each entry is announced at its new last index.
     */
    public void  addItems(List<Attendance> list ){
        if (list != null && list.size() > 0){
            for (int i = 0; i < list.size(); i++){
                attendanceList.add(list.get(i));
                notifyItemInserted(attendanceList.size() - 1);
            }
        }
    }

    /**
     * A position at or past the end gives null.
     */
    public Attendance getItem(int position){
        if (position < attendanceList.size()){
            return attendanceList.get(position);
        }
        return null;
    }


    @Override
    public int getItemCount() {
        return attendanceList.size();
    }

    @Override
    public long getItemId(int position){

        // The item's hashCode, widened to long.
        return attendanceList.get(position).hashCode();
    }


    /**
     * Returns the live list itself, not a copy, so the caller sees and shares every edit. Returns
     * null when the list is empty.
     */
    public List<Attendance> getItems(){
      if (attendanceList.size() > 0 ){
           return attendanceList;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position, attendanceList.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_user_attendance, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Removes one entry at a time from the front, announcing each removal at 0. A null or empty
     * list is left alone.
     */
    public void removeAll() {
        if (attendanceList != null && attendanceList.size() > 0){
            while (attendanceList.size() > 0){
                attendanceList.remove(0);
                notifyItemRemoved(0);
                notifyItemRangeChanged(0, attendanceList.size());
            }
        }
    }

    /**
     * Clears the list, asks for a full redraw, then appends through addItems.
     */
    public void setItems(List<Attendance> items) {
        this.attendanceList.clear();
        notifyDataSetChanged();
        addItems(items);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView userNameText;
        Spinner presentSpinner;
        LinearLayout overtimeLayout;
        EditText overtimeEdit;
        CheckBox checkBox;
        TextWatcher overtimeWatcher;

        public ViewHolder(View itemView) {
            super(itemView);
            overtimeLayout = itemView.findViewById(R.id.overtime_layout);
            // The layout is shared with SelectLabourAdapter. Here the overtime part and the
            // checkbox are made visible.
            overtimeLayout.setVisibility(View.VISIBLE);
            userNameText = itemView.findViewById(R.id.user_name);
            checkBox = itemView.findViewById(R.id.checkbox);
            checkBox.setVisibility(View.VISIBLE);
            overtimeEdit = itemView.findViewById(R.id.overtime);
            presentSpinner = itemView.findViewById(R.id.present);
        }

        public void bind(final int position, final Attendance attendance) {

            userNameText.setText(attendance.getAppUserName());

            // A new adapter is built on each bind, over the shared option list.
            final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, presentOptions);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            presentSpinner.setAdapter(spinnerAdapter);

            // Spinner does not support item click listeners, selection is tracked instead
            presentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {
                    // position is the row at bind time and position1 is the chosen option, so
                    // picking index 2 stores 0.5.
                    attendanceList.get(position).setPresent(Float.parseFloat(presentOptions.get(position1)));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // The new adapter starts at "1.0": the row's own value is selected, so the listener
            // above keeps it.
            presentSpinner.setSelection(presentOptions.indexOf(String.valueOf(attendance.getPresent())));
            // The row view may have shown another row: its watcher comes off before the field shows
            // this row's hours (none when 0).
            overtimeEdit.removeTextChangedListener(overtimeWatcher);
            overtimeEdit.setText(attendance.getOverTimehr() == 0 ? "" : String.valueOf(attendance.getOverTimehr()));
            overtimeEdit.addTextChangedListener(overtimeWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // "1.5" stores 1.5f. Float.parseFloat also accepts forms such as "1e2",
                        // which gives 100.0. The row is read at the change, as RecyclerView
                        // reuses this row view for other rows.
                        float hour = Float.parseFloat(String.valueOf(s));
                        attendanceList.get(getAdapterPosition()).setOverTimehr(hour);
                    } catch (NumberFormatException e) {
                        // empty or incomplete input keeps the last value
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }
}
