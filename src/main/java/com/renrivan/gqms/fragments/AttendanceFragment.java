/*
 * Runs labour attendance in one of two modes picked by the "type" argument. "add" loads the labour
 * list so present labour can be ticked and posted, and "overtime" loads today's attendance so
 * overtime can be entered and posted. onViewCreated binds views, wires listeners and starts the
 * load for the mode, then setupHolder creates the adapters that later callbacks and popups fill.
 * Data moves from a server callback into labourList or attendanceList, through a selection popup,
 * into presentLabours or the overtime adapter, and out through an update button. A date-range
 * panel fetches total attendance, and an "invalid_token" error sends the user to LoginActivity.
 */
package com.renrivan.gqms.fragments;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.renrivan.gqms.R;
import com.renrivan.gqms.activities.LoginActivity;
import com.renrivan.gqms.adapters.OverTimeAdapter;
import com.renrivan.gqms.adapters.SelectLabourAdapter;
import com.renrivan.gqms.adapters.SelectOTLabourAdapter;
import com.renrivan.gqms.adapters.TitleAdapter;
import com.renrivan.gqms.adapters.TotalAttendanceAdapter;
import com.renrivan.gqms.backend.models.RequestByDate;
import com.renrivan.gqms.backend.models.TotalAttendance;
import com.renrivan.gqms.models.Attendance;
import com.renrivan.gqms.models.UserDetails;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses retrofitInterface and the toast, dialog and local storage helpers it inherits from
 * RenrivanFragment. Its own onClick handles only the two selection fields and the two update
 * buttons.
 */
public class AttendanceFragment extends RenrivanFragment implements View.OnClickListener {

    View attendeesLayout, overtimeLayout;
    FloatingActionButton fabAdd;
    EditText attendeesField, overtimeField, fromDateField, toDateField;
    Button updateButton,otUpdateButton,totalAttendanceOkButton,viewFromToDateButton,addEmployeeButton;

    RecyclerView attendeesHolder, overtimeHolder,totalAttendanceHolder;
    TitleAdapter titleAdapter;
    OverTimeAdapter overTimeAdapter;
    TotalAttendanceAdapter totalAttendanceAdapter;

    /**
     * Screen mode read from the arguments. With the empty default, neither mode branch in
     * onViewCreated runs and no list is loaded.
     */
    String type = "";

    /**
     * Filled only by getLabourList, and read when the present-labour popup opens.
     */
    List<UserDetails> labourList = new ArrayList<>();
    /**
     * After the popup's OK this holds the adapter's whole list, ticked and unticked rows alike,
     * and UpdateAttendance turns every entry into a record.
     */
    List<UserDetails> presentLabours = new ArrayList<>();
    /**
     * Appended to by getTodaysLabourList and offered in the overtime selection popup.
     */
    List<Attendance> attendanceList = new ArrayList<>();
    /**
     * Cleared and refilled on each successful date-range query, so results from one range do not
     * pile onto the next.
     */
    List<TotalAttendance> totalAttendanceList = new ArrayList<>();

    /**
     * Today's date, captured once in onViewCreated and used as the starting date of both pickers.
     * The month is zero-based, as Calendar gives it.
     */
    int year,month,day;
    Calendar calendar;

    /**
     * Range bounds in "year-month-day" form without zero padding. Each stays null until its own
     * picker sets it.
     */
    public String getfromdate,gettodate;

    /**
     * Not static, so it is called on an existing instance, yet it builds and returns a new
     * fragment. The "type" travels in the arguments Bundle and is read back in onViewCreated.
     */
    public AttendanceFragment newInstance(String s) {
        AttendanceFragment attenddanceFragment = new AttendanceFragment();
        Bundle args = new Bundle();
        args.putString("type", s);
        attenddanceFragment.setArguments(args);
        return attenddanceFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_attendance, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a present arguments Bundle overrides the empty default mode.
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        fabAdd=(FloatingActionButton) view.findViewById(R.id.fab);
        attendeesLayout=view.findViewById(R.id.attendes_layout);
        overtimeLayout=view.findViewById(R.id.overtime_layout);
        attendeesField=(EditText) view.findViewById(R.id.et_attendees);
        fromDateField=(EditText) view.findViewById(R.id.et_fromdate);
        toDateField=(EditText) view.findViewById(R.id.et_todate);
        overtimeField=(EditText) view.findViewById(R.id.et_overtime);
        updateButton = (Button) view.findViewById(R.id.btn_update);
        otUpdateButton = (Button) view.findViewById(R.id.btn_ot_update);
        totalAttendanceOkButton=(Button) view.findViewById(R.id.btn_totalattendanceok);
        viewFromToDateButton=(Button) view.findViewById(R.id.btn_viewfromtodate);
        addEmployeeButton=(Button) view.findViewById(R.id.btn_addemp);

        attendeesHolder=(RecyclerView)view.findViewById(R.id.attendes_holder);
        overtimeHolder=(RecyclerView)view.findViewById(R.id.overtime_holder);
        totalAttendanceHolder=(RecyclerView) view.findViewById(R.id.totalattendes_holder);

        // These views route to this fragment's onClick, which tells them apart by identity.
        overtimeField.setOnClickListener(this);
        attendeesField.setOnClickListener(this);
        otUpdateButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        fabAdd.setOnClickListener(this);

        //To enable date picker
        calendar=Calendar.getInstance();
        // Read once here, so a picker opened much later still starts on the date the view was
        // created.
        day=calendar.get(Calendar.DAY_OF_MONTH);
        month=calendar.get(Calendar.MONTH);
        year=calendar.get(Calendar.YEAR);

        // Only reveals the range fields and their OK button; no request is sent until that OK
        // button is pressed.
        viewFromToDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fromDateField.setVisibility(View.VISIBLE);
                toDateField.setVisibility(View.VISIBLE);
                totalAttendanceOkButton.setVisibility(View.VISIBLE);

            }
        });

        //from date picker
        fromDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The listener's year, month and day parameters shadow the fields. The three
                // values passed after the listener are the fields, so the dialog opens on the
                // captured date.
                DatePickerDialog datePickerDialog=new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months run 0 to 11, so one is added: month index 0 is stored
                        // as "1". Days and months below 10 keep a single digit, so month index 2,
                        // day 7 gives "-3-7".
                        fromDateField.setText(year+"-"+(month+1)+"-"+day);
                        getfromdate=year+"-"+(month+1)+"-"+day;
                    }
                },year,month,day);
                datePickerDialog.show();
            }
        });

        //to date picker
        toDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog datePickerDialog=new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // Same format as the from date, so both bounds reach RequestByDate in the
                        // same shape.
                        toDateField.setText(year+"-"+(month+1)+"-"+day);
                        gettodate=year+"-"+(month+1)+"-"+day;
                    }
                },year,month,day);
                datePickerDialog.show();
            }
        });

        //load total attendance for the chosen date range
        totalAttendanceOkButton.setOnClickListener(new View.OnClickListener() {
            // Sends getfromdate and gettodate as picked; nothing is sent until both are picked.
            private void gettotalAttendance() {
                if (getfromdate == null || gettodate == null) {
                    showToast("Please select dates");
                    return;
                }
                RequestByDate requestByDate= new RequestByDate(getfromdate,gettodate);
                retrofitInterface.gettotalAttendance(requestByDate).enqueue(new Callback<List<TotalAttendance>>() {
                    @Override
                    public void onResponse(Call<List<TotalAttendance>> call, Response<List<TotalAttendance>> response) {
                        if (response.isSuccessful()){
                            // Each successful response builds a fresh layout manager and an empty
                            // adapter, which then receives the rows through setItems below.
                            totalAttendanceHolder.setHasFixedSize(true);
                            totalAttendanceHolder.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            totalAttendanceAdapter = new TotalAttendanceAdapter(getActivity(), new ArrayList<TotalAttendance>());
                            totalAttendanceHolder.setAdapter(totalAttendanceAdapter);
                            // Clearing first replaces the previous range's rows instead of
                            // appending to them.
                            totalAttendanceList.clear();
                            totalAttendanceList.addAll(response.body());
                            totalAttendanceAdapter.setItems(totalAttendanceList);
                            Log.e("Hello","totalattendence-addall");
                            Log.e("Hi","getTotalAttendance");
                            Log.e("Hello","getTotalAttendanceadapter");
                        }
                        else {

                            // Stays empty when the error body is not JSON or lacks the expected
                            // keys.
                            String error = "";

                            try {
                                Log.e("hi", "try");

                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                // Reading "error_description" first means a body without it throws
                                // before "error" is read, which leaves error empty. The
                                // description itself is discarded here.
                                jObjError.getString("error_description");
                                error = jObjError.getString("error");

                            } catch (JSONException | IOException e) {
                                Log.e("hi", "catch");

                                e.printStackTrace();
                            }

                            // The getActivity() check covers a response that arrives after the
                            // fragment has left its activity. On "invalid_token" the login screen
                            // is started, the host finished and the stored token cleared.
                            if (error.contentEquals("invalid_token") && getActivity() != null) {
                                Intent i = new Intent(getActivity(), LoginActivity.class);
                                startActivity(i);
                                getActivity().finish();
                                getLocalStorage().clearAccessToken();
                            } else {
                                showToast(error);
                            }


                        }
                    }

                    @Override
                    public void onFailure(Call<List<TotalAttendance>> call, Throwable t) {
                        t.printStackTrace();
                        // Called for network or conversion failures, where no response body
                        // exists, so only the throwable is reported.
                        showError(t, "Something went wrong, unable to get total attendance list");
                    }
                });

            }

            @Override
            public void onClick(View view) {
                gettotalAttendance();
            }
        });

        //navigate to add employee fragemnt using float button
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attendeesField.setVisibility(View.GONE);
                fabAdd.setVisibility(View.GONE);
                getFragmentManager().beginTransaction().replace(R.id.fragment_attendance_layout, new AddEmployeeFragment()).commit();
            }
        });

        //navigate to add employee fragment using button
        addEmployeeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attendeesField.setVisibility(View.GONE);
                fabAdd.setVisibility(View.GONE);
                getFragmentManager().beginTransaction().replace(R.id.fragment_attendance_layout, new AddEmployeeFragment()).commit();
            }
        });


        // "add" shows the attendance controls and loads labour, and "overtime" shows the overtime
        // controls and loads today's attendance. Any other value changes no visibility and loads
        // nothing.
        if (type.contentEquals("add")){
            updateButton.setVisibility(View.VISIBLE);
            otUpdateButton.setVisibility(View.GONE);
            attendeesLayout.setVisibility(View.VISIBLE);
            overtimeLayout.setVisibility(View.GONE);
            getLabourList();
        }
        else if (type.contentEquals("overtime")){
            updateButton.setVisibility(View.GONE);
            otUpdateButton.setVisibility(View.VISIBLE);
            attendeesLayout.setVisibility(View.GONE);
            overtimeLayout.setVisibility(View.VISIBLE);
            getTodaysLabourList();
        }
        // Runs after the requests are enqueued but before any callback can run, because Retrofit
        // on Android delivers callbacks later on the main thread. So titleAdapter and
        // overTimeAdapter exist by the time responses, popups and update calls need them.
        setupHolder();

    }

    @Override
    public void onClick(View view) {
        if (view == attendeesField){
            // Cleared before the popup opens, so closing the popup without a usable selection
            // leaves nothing to send, and UpdateAttendance then asks for labour.
            presentLabours.clear();
            selectAttendancePopup();
        }

        else if (view == updateButton) {
            UpdateAttendance();
        }
        else if (view == overtimeField) {
            showSelectOTPopup();
        }
        else if (view == otUpdateButton) {
            UpdateOvertime();
        }

    }

    /**
     * Needs presentLabours filled by the popup's OK. Each entry becomes one Attendance built from
     * its id, user name and getPresent value, and createAttendance posts the whole list at once.
     */
    private void UpdateAttendance() {

        if (presentLabours != null && presentLabours.size() > 0) {
            showProgressDialog();

            // A local list, separate from the attendanceList field used for overtime.
            List<Attendance> attendanceList = new ArrayList<>();
            Log.e("Hello", "updateAttendance()");

            // The loop does not look at isChecked: if presentLabours holds five rows with three
            // ticked, five records are sent, each with its own present flag.
            for (int i = 0; i < presentLabours.size(); i++) {
                Attendance attendance = new Attendance(presentLabours.get(i).getId(), presentLabours.get(i).getUserName(), presentLabours.get(i).getPresent());
                attendanceList.add(attendance);
            }
            Log.e("Hello", attendanceList.size() + "  \n \n");

            retrofitInterface.createAttendance(attendanceList).enqueue(new Callback<JSONObject>() {
                @Override
                public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                    if (response.isSuccessful()) {
                        closeProgressDialog();
                        // On success, the list shows the labour marked present and the labour
                        // list is reloaded.
                        List<UserDetails> presents = new ArrayList<>();
                        // Only ticked rows are shown afterwards, although every row was sent.
                        for (UserDetails labour : presentLabours) {
                            if (labour.isChecked()) presents.add(labour);
                        }
                        titleAdapter.removeAll();
                        titleAdapter.setItems(presents);
                        showToast("Attendance added");
                        // Reloading refreshes labourList for the next time the popup opens.
                        getLabourList();
                    } else {

                        String error = "";

                        try {
                            Log.e("Hello", "Try");
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String error_description = jObjError.getString("error_description");
                            // As in the other handlers, a missing "error_description" throws first
                            // and leaves error empty.
                            error = jObjError.getString("error");

                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }

                        if (error.contentEquals("invalid_token") && getActivity() != null) {
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            startActivity(i);
                            getActivity().finish();
                            getLocalStorage().clearAccessToken();
                        } else {
                            // Every error other than "invalid_token" shows this fixed
                            // already-updated message, whatever the server said. It also clears
                            // the title list and closes the dialog.
                            showToast("Todays's attendance is already updated, you cannot update again");
                            titleAdapter.setItems(null);
                            closeProgressDialog();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JSONObject> call, Throwable t) {
                    // The progress dialog opened before the request is closed on failure too.
                    closeProgressDialog();
                    call.cancel();
                    t.printStackTrace();
                    showError(t, "Something went wrong, Unable to add attendance");
                }
            });
        } else {
            showToast("Please select labour");
        }
    }

    /**
     * Sends the overtime rows (presence and overtime hours) through updateAttendanceList. Nothing
     * is sent while there are none.
     */
    private void UpdateOvertime() {
        if (overTimeAdapter.getItems() != null) {
            showProgressDialog();
            retrofitInterface.updateAttendanceList(overTimeAdapter.getItems()).enqueue(new Callback<JSONObject>() {
                @Override
                public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                    // Closed before either branch, so both success and error dismiss the progress
                    // dialog.
                    closeProgressDialog();
                    if (response.isSuccessful()) {
                        showToast("Overtime updated");
                    } else {
                        String error = "";
                        String error_description = "";
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            error_description = jObjError.getString("error_description");
                            error = jObjError.getString("error");
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        if (error.contentEquals("invalid_token") && getActivity() != null) {
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            startActivity(i);
                            getActivity().finish();
                            getLocalStorage().clearAccessToken();
                        } else {
                            // Shows the description rather than the error code. It stays empty if
                            // the body could not be parsed.
                            showToast(error_description);
                        }
                    }
                }

                @Override
                public void onFailure(Call<JSONObject> call, Throwable t) {
                    closeProgressDialog();
                    call.cancel();
                    t.printStackTrace();
                    showError(t, "Something went wrong, Unable to update overtime");
                }
            });
        } else {
            showToast("Please select labour");
        }
    }

    /**
     * Replaces labourList with the server list. A null or empty body leaves the list as it was.
     */
    private void getLabourList() {
        showProgressDialog();
        retrofitInterface.getLabourList().enqueue(new Callback<List<UserDetails>>() {
            @Override
            public void onResponse(Call<List<UserDetails>> call, Response<List<UserDetails>> response) {
                if (response.isSuccessful()) {
                    // Closed on success whether or not the body had any rows.
                    closeProgressDialog();
                    if (response.body() != null && response.body().size() > 0) {
                        // Logs the list before and after the replacement.
                        Log.e("", "onResponse: "+labourList);
                        labourList.clear();
                        labourList.addAll(response.body());
                        Log.e("", "onResponse: "+labourList);
                    }
                } else {
                    closeProgressDialog();
                    String error = "";
                    String error_description = "";
                    try {
                        Log.e("hi", "try");
                        JSONObject  jObjError = new JSONObject(response.errorBody().string());
                         error_description = jObjError.getString("error_description");
                         error = jObjError.getString("error");
                    } catch (JSONException | IOException e) {
                        Log.e("hi", "catch");

                        e.printStackTrace();
                    }

                    if (error.contentEquals("invalid_token") && getActivity() != null) {
                        Intent i = new Intent(getActivity(), LoginActivity.class);
                        startActivity(i);
                        getActivity().finish();
                        getLocalStorage().clearAccessToken();
                    } else {
                        // Unlike the total-attendance handler, this one shows error_description
                        // rather than the error code.
                        showToast(error_description);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<UserDetails>> call, Throwable t) {
                // On failure labourList keeps whatever it held before.
                closeProgressDialog();
                call.cancel();
                t.printStackTrace();
                showError(t, "Something went wrong, unable to get labour list");
            }
        });
    }

    private void getTodaysLabourList() {
        // Fetches the records for the date getCurrentDateAndTime returns. The overtime popup then
        // offers them.
        RequestByDate requestByDate = new RequestByDate(getCurrentDateAndTime());
        retrofitInterface.getAttendaceByDate(requestByDate).enqueue(new Callback<List<Attendance>>() {
            @Override
            public void onResponse(Call<List<Attendance>> call, Response<List<Attendance>> response) {
                if (response.isSuccessful()){
                    closeCustomDialog();
                    // Appends without clearing, so each successful call adds its rows after any
                    // already held.
                    attendanceList.addAll(response.body());
                }else {

                    String error_description = "";
                    String error = "";

                    try {

                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        error_description = jObjError.getString("error_description");
                        error = jObjError.getString("error");

                    } catch (JSONException | IOException e) {

                        e.printStackTrace();
                    }

                    if (error.contentEquals("invalid_token") && getActivity() != null) {
                        Intent i = new Intent(getActivity(), LoginActivity.class);
                        startActivity(i);
                        getActivity().finish();
                        getLocalStorage().clearAccessToken();
                    } else {
                        showToast(error_description);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Attendance>> call, Throwable t) {
                call.cancel();
                closeCustomDialog();
                t.printStackTrace();
                // The throwable's own message is passed as the text to show.
                showError(t,t.getMessage());

            }
        });
    }


    /**
     * Uses the shared popup layout. The list shows whatever labourList holds when the popup opens,
     * so it is empty until getLabourList has answered.
     */
    private void selectAttendancePopup() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_popup_recycler, null);
        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        title.setText("Select Present Labour");
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dialog_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        SelectLabourAdapter attendanceAdapter = new SelectLabourAdapter(getActivity(), new ArrayList<UserDetails>());
        attendanceAdapter.setItems(labourList);
        recyclerView.setAdapter(attendanceAdapter);

        Button ok = (Button) view.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty adapter leaves presentLabours and the title list as they were. The
                // dialog closes either way.
                if (attendanceAdapter.getItems() != null && attendanceAdapter.getItems().size() > 0) {

                    // presentLabours takes the adapter's list as it stands, unticked rows
                    // included. Only the title list below is filtered to ticked rows.
                    presentLabours = attendanceAdapter.getItems();
                    List<UserDetails> labours = new ArrayList<>();
                    for (int i = 0; i < presentLabours.size(); i++) {
                        if (presentLabours.get(i).isChecked()) {
                            labours.add(presentLabours.get(i));
                        }
                    }

                    // removeAll followed by setItems replaces the title list rather than adding to
                    // it.
                    titleAdapter.removeAll();
                    titleAdapter.setItems(labours);
                }
                closeCustomDialog();
            }
        });

        getCustomDialog().show(view);

    }

    /**
     * Shows today's attendance for overtime selection. On OK, the ticked rows (getItems returns
     * only those) are copied into the overtime list.
     */
    private void showSelectOTPopup() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_popup_recycler, null);
        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        title.setText("Select OT Labour");
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dialog_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        SelectOTLabourAdapter selectOTLabourAdapter = new SelectOTLabourAdapter(getActivity(), new ArrayList<Attendance>());
        // Offers the rows that getTodaysLabourList has appended so far.
        selectOTLabourAdapter.setItems(attendanceList);
        recyclerView.setAdapter(selectOTLabourAdapter);

        Button ok = (Button) view.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no selection the overtime list keeps its rows. The dialog closes either
                // way.
                if (selectOTLabourAdapter.getItems() != null && selectOTLabourAdapter.getItems().size() > 0) {

                    overTimeAdapter.removeAll();
                    overTimeAdapter.setItems(selectOTLabourAdapter.getItems());
                }
                closeCustomDialog();
            }
        });

        getCustomDialog().show(view);

    }

    /**
     * Creates both lists' layout managers and empty adapters regardless of mode. The popups and
     * update calls use titleAdapter and overTimeAdapter, so this must run before them.
     */
    private void setupHolder(){

//      attendance holder
        attendeesHolder.setHasFixedSize(true);
        attendeesHolder.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        titleAdapter = new TitleAdapter(getActivity(), new ArrayList<UserDetails>());
        attendeesHolder.setAdapter(titleAdapter);

//      Over time holder
        overtimeHolder.setHasFixedSize(true);
        overtimeHolder.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        overTimeAdapter = new OverTimeAdapter(getActivity(), new ArrayList<>());
        overtimeHolder.setAdapter(overTimeAdapter);
    }

}
