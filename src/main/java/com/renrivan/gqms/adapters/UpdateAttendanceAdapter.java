/*
 * Lists attendance rows whose present, absent and overtime fields can be edited in place, and
 * reports each edit through the AttendanceChanged callback together with the row position. The
 * adapter works on the list passed to its constructor and changes it in addItems, setItems and
 * removeAll, each with a matching notification. Each view holder keeps the three text watchers it
 * installed. When RecyclerView rebinds a recycled view to another row, bind can then detach the
 * old watchers before filling the fields and attaching new ones, so edits are reported against the
 * row currently shown.
 */
package com.renrivan.gqms.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renrivan.gqms.R;
import com.renrivan.gqms.models.Attendance;

import java.util.ArrayList;
import java.util.List;

public class UpdateAttendanceAdapter extends RecyclerView.Adapter<UpdateAttendanceAdapter.AttendanceViewHolder> {

    /**
     * May be null; each watcher checks it before calling, so edits are then simply not reported.
     */
    AttendanceChanged listener;
    /**
     * The empty list here is replaced by the constructor argument, which becomes the backing
     * store.
     */
    List<Attendance> attendances = new ArrayList<>();

    public UpdateAttendanceAdapter(List<Attendance> attendances, AttendanceChanged listener) {
        this.attendances = attendances;
        this.listener=listener;
    }

    public void addItems(List<Attendance> attendances) {
        if (attendances != null && attendances.size() > 0)
            for (int i = 0; i < attendances.size(); i++) {
                this.attendances.add(attendances.get(i));
                // Each appended record is announced at its new last index, so with 2 rows held,
                // adding 3 reports insertions at 2, 3 and 4.
                notifyItemInserted(this.attendances.size() - 1);
            }
    }

    @Override
    public int getItemCount() {
        return attendances.size();
    }

    @Override
    public void onBindViewHolder(AttendanceViewHolder holder, int position) {

        // Binding is handed to the holder, which needs the position to tag the edit callbacks it
        // sets up.
        holder.bind(position, attendances.get(position));

    }

    @Override
    public AttendanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating from the parent's context styles the row like the RecyclerView it goes into.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.view_recycler_update_attendancelist, parent, false);

        return new AttendanceViewHolder(view);
    }

    public void removeAll() {
        if (this.attendances != null && this.attendances.size() > 0)
            // always remove the head so that no item is skipped as the list shrinks
            while (this.attendances.size() > 0) {

                this.attendances.remove(0);
                notifyItemRemoved(0);
                // After each head removal the remaining items shift down by one, so all of them
                // are reported as changed starting at index 0.
                notifyItemRangeChanged(0, this.attendances.size());

            }
    }

    public void setItems(List<Attendance> items) {
        // Clearing and refreshing first means the new items are inserted into an empty list,
        // starting at index 0.
        this.attendances.clear();
        notifyDataSetChanged();
        addItems(items);
    }

    /**
     * Each method receives the field's full new text and the adapter position the row was bound
     * at.
     */
    public interface AttendanceChanged {
        void presentChanged(String value, int position);
        void absentChanged(String value, int position);
        void overtimeChanged(String value, int position);

    }

    public class AttendanceViewHolder extends RecyclerView.ViewHolder {
        /**
         * All six fields are editable text inputs, but only three of them get watchers.
         */
        EditText id, appUserId, appUserName, present, absent, overtimeHours;
        /**
         * Kept so the next bind can remove exactly the watchers this holder added; all three are
         * null before the first bind.
         */
        TextWatcher presentWatcher, absentWatcher, overtimeWatcher;

        public AttendanceViewHolder(View itemView) {
            super(itemView);
            id = itemView.findViewById(R.id.callback_id);
            appUserId = itemView.findViewById(R.id.callback_appuserid);
            appUserName = itemView.findViewById(R.id.callback_name);
            present = itemView.findViewById(R.id.callback_present);
            absent = itemView.findViewById(R.id.callback_absent);
            overtimeHours = itemView.findViewById(R.id.callback_overtimehr);
        }

        /**
         * The watchers of the row this view showed before come off, and the fields are filled
         * before this call adds its watchers, so setting the initial values is not reported
         * through them.
         */
        public void bind(final int position, final Attendance userAttendance) {
            // A null record leaves the row's previous text and watchers in place.
            if (userAttendance != null) {
                present.removeTextChangedListener(presentWatcher);
                absent.removeTextChangedListener(absentWatcher);
                overtimeHours.removeTextChangedListener(overtimeWatcher);
                id.setText(userAttendance.getId());
                appUserId.setText(userAttendance.getAppUserId());
                appUserName.setText(userAttendance.getAppUserName());
                // The value is shown in its Java float string form, so 1 displays as "1.0".
                if (!TextUtils.isEmpty(Float.valueOf(userAttendance.getPresent()).toString())) {
                    present.setText(Float.valueOf(userAttendance.getPresent()).toString());
                }

                if (!TextUtils.isEmpty(Float.valueOf(userAttendance.getAbsent()).toString())) {
                    absent.setText(Float.valueOf(userAttendance.getAbsent()).toString());
                }

                if (!TextUtils.isEmpty(Float.valueOf(userAttendance.getOverTimehr()).toString())) {
                    overtimeHours.setText(Float.valueOf(userAttendance.getOverTimehr()).toString());
                }

                // The watcher is stored in the field as it is added so the next bind can remove
                // it; its callback keeps this bind's position.
                present.addTextChangedListener(presentWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        if (listener != null) {
                            // Fires on every keystroke and passes the whole current text, which
                            // may be empty or not a number.
                            listener.presentChanged(String.valueOf(s), position);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                absent.addTextChangedListener(absentWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        if (listener != null) {
                            listener.absentChanged(String.valueOf(s), position);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                overtimeHours.addTextChangedListener(overtimeWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (listener!=null){
                        listener.overtimeChanged(String.valueOf(s),position);
                    }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
        }
    }

}
