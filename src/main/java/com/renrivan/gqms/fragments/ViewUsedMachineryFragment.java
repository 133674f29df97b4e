/*
 * Shows used-machinery records in one of two search modes, by date alone or by registration number
 * plus date, each with its own input panel and RecyclerView. Two toggle buttons swap which panel
 * is visible. Tapping a date field opens a DatePickerDialog that starts on today's date, and the
 * chosen date is saved as a string field. That panel's OK button sends the saved date (and the
 * typed registration number) through retrofitInterface and pushes the reply into the panel's
 * adapter. The date strings are the state shared between the picker callbacks and the request
 * methods, so each request carries whatever date was last picked in its panel.
 */
package com.renrivan.gqms.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renrivan.gqms.R;
import com.renrivan.gqms.adapters.DateUsedMachineryAdapter;
import com.renrivan.gqms.adapters.UsedMachineryByRegnNoAdapter;
import com.renrivan.gqms.backend.models.RequestByDate;
import com.renrivan.gqms.backend.models.RequestUseMachinery;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewUsedMachineryFragment extends RenrivanFragment {

    /**
     * Today's day, zero-based month and year, read once in onViewCreated and used only as the
     * starting selection of both date pickers.
     */
    int day, month, year;
    Calendar calendar;
    LinearLayout dateLayout, regnoLayout;
    EditText dateInput, regnoDateInput, regnoInput;
    Button getCurrentButton, getByRegnoButton, usedMachineOkButton, regnoOkButton;

    /**
     * getdate is written by the date-mode picker and read by the date request; getdate1 and
     * getregn serve the registration-number mode the same way. Each date is a year-month-day
     * string without zero padding.
     */
    public String getdate, getdate1, getregn;

    RecyclerView currentHolder, regnoHolder;
    DateUsedMachineryAdapter dateAdapter;
    UsedMachineryByRegnNoAdapter regnoAdapter;
    /**
     * Backing list for the date-mode adapter; it is cleared and refilled on each successful date
     * response, so rows from an earlier query do not pile up.
     */
    List<RequestUseMachinery> usedMachineries = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates here; the view lookups wait for onViewCreated, when the view tree exists.
        return inflater.inflate(R.layout.fragment_view_used_machinery, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dateLayout = (LinearLayout) view.findViewById(R.id.date_layout);
        regnoLayout = (LinearLayout) view.findViewById(R.id.regno_layout);
        dateInput = (EditText) view.findViewById(R.id.et_date);
        regnoDateInput = (EditText) view.findViewById(R.id.et1_date);
        regnoInput = (EditText) view.findViewById(R.id.et_regnno);
        getCurrentButton = (Button) view.findViewById(R.id.btn_getcurrentusedmachinery);
        usedMachineOkButton = (Button) view.findViewById(R.id.btn_used_machine_ok);
        getByRegnoButton = (Button) view.findViewById(R.id.btn_getum_byregnno);
        regnoOkButton = (Button) view.findViewById(R.id.btn_um_regno_ok);
        currentHolder = (RecyclerView) view.findViewById(R.id.current_usedm_holder);
        // Both lists start with empty adapters so each RecyclerView has something to bind before
        // any response arrives; later replies replace the adapter contents, not the adapter.
        currentHolder.setHasFixedSize(true);
        currentHolder.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        dateAdapter = new DateUsedMachineryAdapter(getActivity(), new ArrayList<>());
        currentHolder.setAdapter(dateAdapter);

        regnoHolder = (RecyclerView) view.findViewById(R.id.regnno_usedm_holder);
        regnoHolder.setHasFixedSize(true);
        regnoHolder.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        regnoAdapter = new UsedMachineryByRegnNoAdapter(getActivity(), new ArrayList<>());
        regnoHolder.setAdapter(regnoAdapter);

        calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        // Switches to registration-number mode: its panel and inputs appear and the date panel is
        // set to GONE, so only one search form takes up space at a time.
        getByRegnoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regnoLayout.setVisibility(View.VISIBLE);
                regnoDateInput.setVisibility(View.VISIBLE);
                regnoInput.setVisibility(View.VISIBLE);
                regnoOkButton.setVisibility(View.VISIBLE);
                dateLayout.setVisibility(View.GONE);
            }
        });

        regnoDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener's year, month and dayOfMonth parameters shadow the fields of the
                // same names, so the fields keep today's values and each new dialog opens on today
                // rather than on the last pick.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, so 1 is added: picking 5 March
                        // delivers month 2, and the text becomes year-3-5.
                        month = month + 1;
                        regnoDateInput.setText("" + year + "-" + month + "-" + dayOfMonth);
                        // The request reads this field, not the EditText text, which is only for
                        // display.
                        getdate1 = "" + year + "-" + month + "-" + dayOfMonth;
                    }
                }, year, month, day);
                datePickerDialog.show();
            }
        });

        getregn = regnoInput.getText().toString();

        regnoOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUmByRegnNo();
            }

            // Re-reads the registration number at click time, so the request uses what is typed
            // now; the date comes from the last pick in this panel.
            public void getUmByRegnNo() {
                getregn = regnoInput.getText().toString();
                RequestByDate date = new RequestByDate(getdate1);
                // The call runs asynchronously; the adapter changes only in onResponse on a 2xx
                // reply, and an error status is dropped with no message.
                retrofitInterface.getUsedMachineryByRegno(date, getregn).enqueue(new Callback<RequestUseMachinery>() {
                    @Override
                    public void onResponse(Call<RequestUseMachinery> call, Response<RequestUseMachinery> response) {
                        if (response.isSuccessful()) {
                            RequestUseMachinery requestUseMachinery = response.body();
                            // This endpoint returns a single record, which the adapter receives
                            // through setItem rather than as a list.
                            regnoAdapter.setItem(requestUseMachinery);
                        }
                    }

                    @Override
                    public void onFailure(Call<RequestUseMachinery> call, Throwable t) {
                        // Retrofit routes only network or conversion failures here; HTTP error
                        // statuses go to onResponse instead.
                        showError(t, "Something went wrong");
                    }
                });
            }
        });

        // Mirror of the registration-number toggle: shows the date panel and hides the other one.
        getCurrentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regnoLayout.setVisibility(View.GONE);
                dateLayout.setVisibility(View.VISIBLE);
                dateInput.setVisibility(View.VISIBLE);
                usedMachineOkButton.setVisibility(View.VISIBLE);
            }
        });

        dateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same picker setup as the registration-number date field, but the result goes to
                // getdate.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        month = month + 1;
                        dateInput.setText("" + year + "-" + month + "-" + dayOfMonth);
                        getdate = "" + year + "-" + month + "-" + dayOfMonth;
                    }
                }, year, month, day);
                datePickerDialog.show();
            }
        });

        usedMachineOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUsedMachinerysbyDate();
            }

            // Sends only the picked date; the reply is a list of records, unlike the single record
            // of the registration-number search.
            public void getUsedMachinerysbyDate() {
                RequestByDate date = new RequestByDate(getdate);
                retrofitInterface.getUsedMachineryByDate(date).enqueue(new Callback<List<RequestUseMachinery>>() {
                    @Override
                    public void onResponse(Call<List<RequestUseMachinery>> call, Response<List<RequestUseMachinery>> response) {
                        // Only a successful response reaches the adapter, and its rows replace
                        // the earlier ones.
                        if (response.isSuccessful()) {
                            usedMachineries.clear();
                            usedMachineries.addAll(response.body());
                            dateAdapter.setItems(usedMachineries);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<RequestUseMachinery>> call, Throwable t) {
                        showError(t, "Something went wrong");
                    }
                });
            }
        });
    }
}
