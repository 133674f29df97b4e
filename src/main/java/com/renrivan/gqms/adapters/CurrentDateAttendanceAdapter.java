/*
 * Feeds a RecyclerView with one row per Attendance record: id, user id, name, present, absent and
 * overtime. The adapter keeps the caller's list as its backing list, and the add, set and remove
 * methods change that list and notify the view. Each view holder holds the same list. On a tap it
 * opens UpdateAttendanceActivity with the tapped record's fields as extras.
 */
package com.renrivan.gqms.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrivan.gqms.R;
import com.renrivan.gqms.activities.UpdateAttendanceActivity;
import com.renrivan.gqms.models.Attendance;
import com.renrivan.gqms.models.UserDetails;

import java.util.ArrayList;
import java.util.List;

public class CurrentDateAttendanceAdapter extends RecyclerView.Adapter<CurrentDateAttendanceAdapter.AttendanceViewHolder> {

    private List<Attendance> currentAttendances;
    private Context mcontext;

    /**
     * The list reference is stored as is, so the caller and the adapter share one list; a null
     * list fails on the first getItemCount.
     */
    public CurrentDateAttendanceAdapter(Context context, List<Attendance> attendances) {
        mcontext = context;
        currentAttendances = attendances;
    }

    /**
     * Null or empty input is ignored. Each item is notified at its new last index: with 3 rows,
     * adding 2 notifies 3, then 4.
     */
    public void addItems(List<Attendance> attendances) {
        if (attendances != null && attendances.size() > 0) {
            for (int i = 0; i < attendances.size(); i++) {
                currentAttendances.add(attendances.get(i));
                notifyItemInserted(currentAttendances.size() - 1);
            }
        }
    }

    @Override
    public int getItemCount() {
        return currentAttendances.size();
    }

    /**
     * Returns a new list with the same elements, or null rather than an empty list when there are
     * none, so callers must check for null.
     */
    public List<Attendance> getItems() {
        List<Attendance> attendances = new ArrayList<>();
        if (currentAttendances.size() > 0) {
            for (int i = 0; i < currentAttendances.size(); i++) {
                attendances.add(currentAttendances.get(i));
            }
        }
        if (attendances.size() > 0) {
            return attendances;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull AttendanceViewHolder holder, int position) {
        Attendance attendance = currentAttendances.get(position);

        holder.idView.setText(attendance.getId());
        holder.appUserIdView.setText(attendance.getAppUserId());
        holder.appUserNameView.setText(attendance.getAppUserName());
        // The numeric values are turned into text with String.valueOf before setText.
        holder.presentView.setText(String.valueOf(attendance.getPresent()));
        holder.absentView.setText(String.valueOf(attendance.getAbsent()));
        holder.overTimeView.setText(String.valueOf(attendance.getOverTimehr()));
    }

    @NonNull
    @Override
    public AttendanceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // The parent is passed for layout parameters but attachToRoot is false, because
        // RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(mcontext).inflate(R.layout.view_recycler_current_date_attendance, parent, false);
        // The holder gets the adapter's own list, so a click reads the current data at the click's
        // position.
        return new AttendanceViewHolder(itemView, mcontext, currentAttendances);
    }

    /**
     * Removes from the front one at a time, notifying each removal and the shifted range, then
     * does a full refresh. A null or empty list does nothing.
     */
    public void removeAll() {
        if (currentAttendances != null && currentAttendances.size() > 0) {
            while (currentAttendances.size() > 0) {
                currentAttendances.remove(0);
                notifyItemRemoved(0);
                notifyItemRangeChanged(0, currentAttendances.size());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * The list is cleared and a full refresh sent before adding, so the insert notifications count
     * from an empty list. A null or empty input leaves the adapter empty.
     */
    public void setItems(List<Attendance> attendances) {
        currentAttendances.clear();
        notifyDataSetChanged();
        addItems(attendances);
    }

    public class AttendanceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        List<Attendance> attendances = new ArrayList<>();
        Context context;
        TextView idView, appUserIdView, appUserNameView, presentView, absentView, overTimeView;

        public AttendanceViewHolder(View itemView, Context context, List<Attendance> attendances) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.context = context;
            this.attendances = attendances;
            idView = (TextView) itemView.findViewById(R.id.id);
            appUserIdView = (TextView) itemView.findViewById(R.id.appuseridc);
            appUserNameView = (TextView) itemView.findViewById(R.id.appusernamec);
            presentView = (TextView) itemView.findViewById(R.id.presentc);
            absentView = (TextView) itemView.findViewById(R.id.absent);
            overTimeView = (TextView) itemView.findViewById(R.id.overtimehr);


        }

        /**
         * Overwrites the name only when the user name is non-empty, so an empty name keeps the
         * text already shown.
         */
        public void bind(int index, UserDetails details) {
            if (!TextUtils.isEmpty(details.getUserName())) {
                appUserNameView.setText(details.getUserName());
            }
        }

        @Override
        public void onClick(View view) {
            // The adapter position is read at click time. It is RecyclerView.NO_POSITION (-1)
            // while a removal or other update is still pending: the tap then opens nothing.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            // The position is also the index into the shared list, since holder and adapter hold
            // the same list.
            Attendance attendance = attendances.get(position);
            Intent intent = new Intent(context, UpdateAttendanceActivity.class);
            float present = attendance.getPresent();
            intent.putExtra("id", attendance.getId());
            intent.putExtra("appid", attendance.getAppUserId());
            intent.putExtra("name", attendance.getAppUserName());
            // Stored as a float extra, so the receiving activity has to read it back as a float.
            intent.putExtra("present", present);
            intent.putExtra("absent", attendance.getAbsent());
            intent.putExtra("overtime", attendance.getOverTimehr());

            context.startActivity(intent);
        }
    }
}
