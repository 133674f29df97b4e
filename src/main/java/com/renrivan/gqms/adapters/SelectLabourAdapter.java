/*
 * Shows users as rows with a name and a checkbox, and turns each box into attendance state.
 * Checking a row sets present to 1.0 and sets the checked flag; unchecking clears the flag and
 * sets present to 0. getItems returns every user after forcing present to 0 on any unchecked one,
 * so the caller gets both ticked and unticked users. Rows are bound from the caller's list, which
 * is kept by reference.
 */
package com.renrivan.gqms.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renrivan.gqms.R;
import com.renrivan.gqms.models.UserDetails;

import java.util.ArrayList;
import java.util.List;

public class SelectLabourAdapter extends RecyclerView.Adapter<SelectLabourAdapter.ViewHolder> {

    private List<UserDetails> attendanceList = new ArrayList<>();
    Context context;

    public SelectLabourAdapter(Context context1, List<UserDetails> list){
        attendanceList = list;
        context = context1;

    }

    /**
     * Null or empty input adds nothing. Each entry is announced at its new last index.
     */
    public void  addItems(List<UserDetails> list ){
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
    public UserDetails getItem(int position){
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
     * Returns a new list of every user in order, not only checked ones, after setting present to 0
     * on each unchecked entry in place. Returns null when the list is empty.
     */
    public List<UserDetails> getItems(){
        List<UserDetails> items = new ArrayList<>();
      if (attendanceList.size() > 0 ){
          for (int i = 0; i < attendanceList.size(); i++){
              // This changes the shared objects, so the adapter's own rows see the change too.
              if (!attendanceList.get(i).isChecked()){
                  attendanceList.get(i).setPresent(0f);
              }
              items.add(attendanceList.get(i));
          }
          if (items.size() > 0){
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
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_user_attendance, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Clears the list, asks for a full redraw, then appends through addItems.
     */
    public void setItems(List<UserDetails> items) {
        this.attendanceList.clear();
        notifyDataSetChanged();
        addItems(items);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView userNameText;
        CheckBox checkBox;



        public ViewHolder(View itemView) {
            super(itemView);
            userNameText = itemView.findViewById(R.id.user_name);
            checkBox = itemView.findViewById(R.id.checkbox);
        }

        public void bind(final int position, final UserDetails attendance) {

            userNameText.setText(attendance.getUserName());

            // The row view may have shown another row: its listener comes off first, so setting
            // the box reports nothing.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(attendance.isChecked());

            // Writes to the entry at the position captured when the row was bound.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // A checked box marks the user present with 1.0.
                        attendanceList.get(position).setPresent(1.0f);
                        attendanceList.get(position).setChecked(isChecked);
                    } else {
                        attendanceList.get(position).setChecked(isChecked);
                        attendanceList.get(position).setPresent(0f);
                    }
                }
            });

        }
    }
}
