/*
 * Shows attendance two ways: totals over a chosen date range and today's list. The range button
 * reveals the date fields and OK button and hides today's section, while the current-attendance
 * button does the reverse and fetches at once. Date pickers write each choice into its EditText
 * and into getfromdate or gettodate, which the OK press sends in a RequestByDate through the
 * inherited retrofitInterface; today's request uses getCurrentDateAndTime instead. Both responses
 * refill a kept list handed to an adapter, and an error whose error field is invalid_token sends
 * the user to LoginActivity and clears the stored token.
 */
package com.renrivan.gqms.fragments;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renrivan.gqms.R;
import com.renrivan.gqms.activities.LoginActivity;
import com.renrivan.gqms.adapters.CurrentDateAttendanceAdapter;
import com.renrivan.gqms.adapters.TotalAttendanceAdapter;
import com.renrivan.gqms.backend.models.RequestByDate;
import com.renrivan.gqms.backend.models.TotalAttendance;
import com.renrivan.gqms.models.Attendance;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewAttendanceFragment extends RenrivanFragment {
    LinearLayout totalAttendanceLayout;
    TotalAttendanceAdapter totalAttendanceAdapter;
    CurrentDateAttendanceAdapter currentDateAttendanceAdapter;
    /**
     * Today's date captured in onViewCreated and used only as each picker's initial selection;
     * month is zero-based as Calendar returns it, which DatePickerDialog also expects.
     */
    int  year, month, dayOfMonth;
    Calendar calendar;
    LinearLayout todaysAttendanceLayout;
    EditText fromDateEditText, toDateEditText;
    Button viewFromToDateButton, totalAttendanceOkButton, getCurrentAttendanceButton;
    /**
     * Stay null until a date is picked; the OK press sends them as they are.
     */
    public String getfromdate, gettodate;
    RecyclerView totalAttendanceRecyclerView, currentAttendanceRecyclerView;
    /**
     * Holds the total-attendance rows of the latest OK press.
     */
    List<TotalAttendance> totalAttendanceList = new ArrayList<>();
    /**
     * Set to the adapter's own item list inside setitemsToRecycler, as currentAttendanceItems is
     * in setitemscurrentdateToRecycler.
     */
    List<TotalAttendance> totalAttendanceItems = new ArrayList<>();
    /**
     * Cleared and refilled on each successful current-attendance response before being passed to
     * the adapter.
     */
    List<Attendance> currentAttendanceList = new ArrayList<>();
    List<Attendance> currentAttendanceItems = new ArrayList<>();


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_view_attendance, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Must come first: it sets retrofitInterface, which the click handlers below use.
        super.onViewCreated(view, savedInstanceState);


        todaysAttendanceLayout = (LinearLayout)view.findViewById(R.id.todays_attendance_layout);

        totalAttendanceLayout = (LinearLayout)view.findViewById(R.id.totalattendance_layout);

        fromDateEditText = (EditText)view.findViewById(R.id.et_fromdate);
        toDateEditText = (EditText)view.findViewById(R.id.et_todate);

        getCurrentAttendanceButton = (Button)view.findViewById(R.id.btn_getcurrentattendance);
        totalAttendanceOkButton = (Button)view.findViewById(R.id.btn_totalattendanceok);
        viewFromToDateButton = (Button)view.findViewById(R.id.btn_viewfromtodate);

        totalAttendanceRecyclerView = (RecyclerView)view.findViewById(R.id.totalattendes_holder);

        // Tells the RecyclerView that item changes do not alter its own size, so it can skip
        // relaying itself out.
        totalAttendanceRecyclerView.setHasFixedSize(true);
        totalAttendanceRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // Starts empty; rows arrive only through setItems after a successful response.
        totalAttendanceAdapter = new TotalAttendanceAdapter(getActivity(), new ArrayList<TotalAttendance>());
        totalAttendanceRecyclerView.setAdapter(totalAttendanceAdapter);

        currentAttendanceRecyclerView = (RecyclerView)view.findViewById(R.id.currentattendes_holder);

        currentAttendanceRecyclerView.setHasFixedSize(true);
        currentAttendanceRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        currentDateAttendanceAdapter = new CurrentDateAttendanceAdapter(getActivity(), new ArrayList<Attendance>());
        currentAttendanceRecyclerView.setAdapter(currentDateAttendanceAdapter);


        // Read once, so pickers opened later still start at the day the view was created.
        calendar = Calendar.getInstance();
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);


        viewFromToDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reveals the range controls; no request is sent until OK is pressed.
                totalAttendanceLayout.setVisibility(View.VISIBLE);
                fromDateEditText.setVisibility(View.VISIBLE);
                toDateEditText.setVisibility(View.VISIBLE);
                totalAttendanceOkButton.setVisibility(View.VISIBLE);
                todaysAttendanceLayout.setVisibility(View.GONE);

            }
        });

        fromDateEditText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // The picker's month is zero-based, so adding one gives the
                                // calendar month; nothing is zero-padded, so month index 0 with
                                // day 5 becomes "-1-5" after the year.
                                month = month+1;
                                fromDateEditText.setText(year+"-"+month+"-"+dayOfMonth);
                                // Same string as the field text; this copy is what the OK press
                                // sends.
                                getfromdate = year+"-"+month+"-"+dayOfMonth;
                            }
                        }, year, month, dayOfMonth);
                datePickerDialog.show();

            }
        });

        toDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // Same conversion and unpadded format as the from-date picker.
                                month = month + 1;
                                toDateEditText.setText(year + "-" + month + "-" + dayOfMonth);
                                gettodate = year + "-" + month + "-" + dayOfMonth;
                            }
                        }, year, month, dayOfMonth);
                datePickerDialog.show();
            }
        });

        totalAttendanceOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gettotalAttendance();
            }

            private void gettotalAttendance(){

                // The range is passed as two strings in from, to order.
                RequestByDate requestByDate = new RequestByDate(getfromdate, gettodate);

                retrofitInterface
                        .gettotalAttendance(requestByDate)
                        .enqueue(new Callback<List<TotalAttendance>>() {

                            @Override
                            public void onResponse(Call<List<TotalAttendance>> call, Response<List<TotalAttendance>> response) {
                                if (response.isSuccessful()) {
                                    // Clearing and refilling the same list keeps the reference the
                                    // adapter was given and drops rows from earlier presses.
                                    totalAttendanceList.clear();
                                    totalAttendanceList.addAll(response.body());
                                    totalAttendanceAdapter.setItems(totalAttendanceList);
                                    Log.e("Hello","totalattendence-addall");
                                }else{
                                    // Stays empty unless the error body parses, in which case the
                                    // else branch below shows an empty toast.
                                    String message = "";
                                    try {
                                        Log.e("hi","try");
                                        // getString throws JSONException when error_description or
                                        // error is missing, and the catch then leaves message
                                        // empty.
                                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                        jsonObject.getString("error_description");
                                        message = jsonObject.getString("error");
                                    } catch (JSONException | IOException e) {
                                        Log.e("hi","catch");
                                        e.printStackTrace();
                                    }
                                    // contentEquals on the empty default is false, so an unparsed
                                    // body never triggers logout; the getActivity check skips
                                    // logout when the fragment is detached.
                                    if (message.contentEquals("invalid_token") && getActivity() != null) {
                                        // Opens login, finishes the host activity so back does not
                                        // return to it, then clears the stored access token.
                                        Intent in = new Intent(getActivity(), LoginActivity.class);
                                        startActivity(in);
                                        getActivity().finish();
                                        getLocalStorage().clearAccessToken();
                                    } else {
                                        showToast(message);
                                    }

                                }
                            }

                            @Override
                            public void onFailure(Call<List<TotalAttendance>> call, Throwable t) {
                                t.printStackTrace();
                                // showError maps connection and timeout failures to fixed texts
                                // and uses this message for everything else.
                                showError(t, "Something went wrong, unable to get total attendance list");
                            }
                        });
            }

        });

        getCurrentAttendanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the range section and fetches today's list on every press.
                totalAttendanceLayout.setVisibility(View.GONE);
                todaysAttendanceLayout.setVisibility(View.VISIBLE);
                getTodaysLabourList();
            }

            private void getTodaysLabourList(){

                // Single-argument RequestByDate carrying today's date at midnight, as built by
                // getCurrentDateAndTime.
                RequestByDate requestByDate = new RequestByDate(RenrivanFragment.getCurrentDateAndTime());

                retrofitInterface
                        .getAttendaceByDate(requestByDate)
                        .enqueue(new Callback<List<Attendance>>() {

                            @Override
                            public void onResponse(Call<List<Attendance>> call, Response<List<Attendance>> response) {
                                if (response.isSuccessful()) {

                                    // Replaces the rows of earlier presses, then rebuilds the
                                    // adapter from a copy.
                                    currentAttendanceList.clear();
                                    currentAttendanceList.addAll(response.body());
                                    currentDateAttendanceAdapter.setItems(currentAttendanceList);
                                    setitemscurrentdateToRecycler();

                                }
                                else{
                                    String message = "";
                                    try {
                                        Log.e("hi","try");
                                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                        jsonObject.getString("error_description");
                                        message = jsonObject.getString("error");
                                    } catch (JSONException | IOException e) {
                                        Log.e("hi","catch");
                                        e.printStackTrace();
                                    }
                                    // Same token handling as the total-attendance error path:
                                    // invalid_token logs out, anything else is toasted.
                                    if (message.contentEquals("invalid_token") && getActivity() != null) {
                                        Intent in = new Intent(getActivity(), LoginActivity.class);
                                        startActivity(in);
                                        getActivity().finish();
                                        getLocalStorage().clearAccessToken();
                                    } else {
                                        showToast(message);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<List<Attendance>> call, Throwable t) {
                                // Connection and timeout failures get fixed texts from showError;
                                // others show this message.
                                showError(t, "Something went wrong, unable to get attendance list");
                            }
                        });

            }
        });
    }


    /**
     * Rebuilds the total adapter from a fresh list of its current items. Nothing happens when
     * getItems is null or empty; otherwise items are copied one by one, removeAll empties the
     * adapter and setItems gives it the copy. With three rows, the adapter ends with those same
     * three rows in the same order.
     */
    public void setitemsToRecycler(){
        if(totalAttendanceAdapter.getItems()!=null){
            if(totalAttendanceAdapter.getItems().size()>0){
                Log.e("ViewAttendancefrag","totalattendence-addall");
                // The copy is built before removeAll, so the rows handed to setItems do not depend
                // on what removeAll does to the adapter's list.
                totalAttendanceItems = totalAttendanceAdapter.getItems();
                List<TotalAttendance> newList = new ArrayList<>();
                for (int i = 0; i< totalAttendanceItems.size(); i++) {
                    newList.add(totalAttendanceItems.get(i));
                }
                totalAttendanceAdapter.removeAll();
                totalAttendanceAdapter.setItems(newList);
            }
        }
    }

    /**
     * Same rebuild as setitemsToRecycler for today's adapter; it runs after each successful
     * current-attendance response, so the adapter ends holding a new list with the items getItems
     * returned, in order.
     */
    public void setitemscurrentdateToRecycler(){
        if(currentDateAttendanceAdapter.getItems()!=null){
            if(currentDateAttendanceAdapter.getItems().size()>0){
                Log.e("ViewAttendancefrag","currentattendence-addall");
                currentAttendanceItems = currentDateAttendanceAdapter.getItems();
                List<Attendance> Newlist = new ArrayList<>();
                for (int i = 0; i< currentAttendanceItems.size(); i++) {
                    Newlist.add(currentAttendanceItems.get(i));
                }
                currentDateAttendanceAdapter.removeAll();
                currentDateAttendanceAdapter.setItems(Newlist);
            }
        }
    }


}
