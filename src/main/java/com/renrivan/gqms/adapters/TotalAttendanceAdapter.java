/*
 * Shows per-user attendance totals: id, name, days present, days absent, and the date range they
 * cover. The list given to the constructor is kept and changed in place by addItems, setItems and
 * removeAll. Each bind reads the record at its position and writes all six text views directly
 * from it. getItems hands back a separate list of every record, so adding to or removing from that
 * list leaves the adapter untouched.
 */
package com.renrivan.gqms.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrivan.gqms.R;
import com.renrivan.gqms.backend.models.TotalAttendance;
import com.renrivan.gqms.models.UserDetails;

import java.util.ArrayList;
import java.util.List;

public class TotalAttendanceAdapter extends RecyclerView.Adapter<TotalAttendanceAdapter.AttendanceViewHolder> {

    /**
     * Shared with the caller, because the constructor stores the reference.
     */
    private List<TotalAttendance> totalAttendances;
    /**
     * Used to inflate row views in onCreateViewHolder.
     */
    private Context mcontext;

    public TotalAttendanceAdapter(Context context, List<TotalAttendance> attendances){
        this.mcontext = context;
        this.totalAttendances = attendances;
    }

    /**
     * Each added record is notified as one insertion at the end; null or empty input is ignored.
     */
    public void addItems(List<TotalAttendance> items) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                totalAttendances.add(items.get(i));
                notifyItemInserted(totalAttendances.size() - 1);
            }
        }
    }

    @Override
    public int getItemCount() {
        return totalAttendances.size();
    }

    /**
     * Copies every record, without filtering, into a new list. Returns null rather than an empty
     * list when there are no records.
     */
    public List<TotalAttendance> getItems(){
        List<TotalAttendance> items = new ArrayList<>();

        if (totalAttendances.size()>0) {
            for (int i = 0; i < totalAttendances.size(); i++) {
                items.add(totalAttendances.get(i));
            }
        }

        if (items.size() > 0){
            return items;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull AttendanceViewHolder holder, int position) {
        TotalAttendance attendance = totalAttendances.get(position);
        holder.appUserIdView.setText(attendance.getAppUserId());
        holder.appUserNameView.setText(attendance.getAppUserName());
        // The day counts become Float values before display, so 3 shows as "3.0" and 12.5 as
        // "12.5".
        holder.daysPresentView.setText(Float.valueOf(attendance.getNoOfDaysPresent()).toString());
        holder.daysAbsentView.setText(Float.valueOf(attendance.getNoOfDaysAbsent()).toString());
        holder.fromDateView.setText(attendance.getFormDate());
        holder.toDateView.setText(attendance.getToDate());
    }

    @NonNull
    @Override
    public AttendanceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the stored context rather than the parent's context.
        final View view = LayoutInflater.from(mcontext).inflate(R.layout.view_recycler_total_attendance, viewGroup, false);
        return new AttendanceViewHolder(view);
    }

    public class AttendanceViewHolder extends RecyclerView.ViewHolder{
        TextView appUserIdView;
        TextView appUserNameView;
        TextView daysPresentView, daysAbsentView;
        TextView fromDateView;
        TextView toDateView;
        public AttendanceViewHolder(View itemView) {
            super(itemView);
            appUserIdView = itemView.findViewById(R.id.appuserid);
            appUserNameView = itemView.findViewById(R.id.appusername);
            daysPresentView = itemView.findViewById(R.id.noofdayspresent);
            daysAbsentView = itemView.findViewById(R.id.noofdaysabsent);
            fromDateView = itemView.findViewById(R.id.fromdate);
            toDateView = itemView.findViewById(R.id.todate);
        }

        public void bind(final int position, UserDetails details) {
            if (!TextUtils.isEmpty(details.getUserName())) {
                appUserNameView.setText(details.getUserName());
            }
        }
    }

    /**
     * Removes records from the end one at a time, with a removal notice for each, then refreshes
     * everything. A null or empty list is left alone.
     */
    public void removeAll() {

        if (totalAttendances != null && totalAttendances.size() > 0) {

            // Walk backwards so removals do not skip elements
            for (int i = totalAttendances.size() - 1; i >= 0; i--) {
                totalAttendances.remove(i);
                notifyItemRemoved(i);
                // After removing index i the size is i, so this range starts at the new end.
                notifyItemRangeChanged(i, totalAttendances.size());
            }
            notifyDataSetChanged();

        }
    }

    /**
     * Clears and refreshes before appending, so only the given records remain.
     */
    public void setItems(List<TotalAttendance> items) {
        totalAttendances.clear();
        notifyDataSetChanged();
        addItems(items);
    }

}
