/*
 * Shows diesel figures in five switchable sections: stock for one picked date, yesterday's
 * balance, stock over a date range, distribution for one date, and distribution over a range.
 * Section buttons toggle layout visibility. Date fields open pickers that store the chosen date as
 * a year-month-day string in a public field, and OK buttons read those fields to build a
 * RequestByDate and send it through the inherited retrofitInterface. Each asynchronous response
 * fills that section's own adapter, and several error callbacks send the user to LoginActivity and
 * clear the access token when the error body says invalid_token. The two range queries share one
 * dieselList.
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
import com.renrivan.gqms.adapters.DieselDistributedToMachinesAdapter;
import com.renrivan.gqms.adapters.TotalDieselAdapter;
import com.renrivan.gqms.adapters.YesterdayDieselBalAdapter;
import com.renrivan.gqms.backend.models.RequestByDate;
import com.renrivan.gqms.backend.models.RequestDeiselUpdate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewDieselFragment extends RenrivanFragment {
    Button getCurrentDieselButton, currentDistributedDieselOkButton, totalDieselOkButton,
            viewYesterdayBalButton, viewFromToDateDistributedButton, totalDistributedDieselOkButton,
            currentDieselOkButton, viewFromToDateButton, getCurrentDistributedDieselButton;
    /**
     * Tapping any of these opens a DatePickerDialog instead of taking typed text; the picked value
     * is written both here and into the matching date string field.
     */
    EditText dateEdit, fromDateEdit, toDateEdit, distributedFromDateEdit, distributedToDateEdit, distributedDateEdit;
    /**
     * Buffer reused by both date-range queries: each successful range response clears it and
     * refills it before passing it to that section's adapter, so it holds whichever range answer
     * arrived last.
     */
    List<RequestDeiselUpdate> dieselList = new ArrayList<>();
    /**
     * Picked dates as year-month-day strings without zero padding; each stays null until its
     * picker fires, and a new pick overwrites the old value. getdate feeds the single-date stock
     * query, getDistDate the single-date distributed query, and the two from/to pairs the two
     * range queries.
     */
    public String getdate, getfromdate, gettodate, getfromdateDist, gettodateDist, getDistDate;
    LinearLayout currentDateLayout, yesterdayLayout, fromToDateLayout, fromToDateDistributedLayout, currentDistributedDateLayout;
    TotalDieselAdapter currentDieselAdapter, totalDieselAdapter;
    DieselDistributedToMachinesAdapter currentDistributedAdapter, totalDistributedAdapter;
    RecyclerView currentDieselHolder, yesterdayDieselHolder, totalDieselHolder, currentDistributedDieselHolder, totalDistributedDieselHolder;
    YesterdayDieselBalAdapter yesterdayDieselAdapter;
    /**
     * Set once in onViewCreated; the three ints hold the day, zero-based month and year of that
     * moment and seed every date picker, so pickers open on the view's creation day rather than on
     * the last picked date.
     */
    Calendar calendar;
    int currentMonth, currentYear, currentDay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_view_diesel, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Section containers; the section buttons below switch which of these five is visible.
        yesterdayLayout = (LinearLayout) view.findViewById(R.id.yesterday_layout);
        fromToDateLayout = (LinearLayout) view.findViewById(R.id.fromtodate_layout);
        currentDateLayout = (LinearLayout) view.findViewById(R.id.cdate_layout);
        currentDistributedDateLayout = (LinearLayout) view.findViewById(R.id.cdate_distributed_layout);
        fromToDateDistributedLayout = (LinearLayout) view.findViewById(R.id.fromtodate_distributed_layout);

        fromDateEdit = (EditText) view.findViewById(R.id.et_fromdate);
        toDateEdit = (EditText) view.findViewById(R.id.et_todate);
        dateEdit = (EditText) view.findViewById(R.id.et_date);
        distributedDateEdit = (EditText) view.findViewById(R.id.et_distributed_date);
        distributedFromDateEdit = (EditText) view.findViewById(R.id.et_distributed_fromdate);
        distributedToDateEdit = (EditText) view.findViewById(R.id.et_distributed_todate);

        getCurrentDieselButton = (Button) view.findViewById(R.id.btn_getcurrentdiesel);
        totalDieselOkButton = (Button) view.findViewById(R.id.btn_totaldiselok);
        viewFromToDateButton = (Button) view.findViewById(R.id.btn_viewfromtodate);
        currentDieselOkButton = (Button) view.findViewById(R.id.btn_currentdieselok);
        viewYesterdayBalButton = (Button) view.findViewById(R.id.btn_viewyestbal);
        getCurrentDistributedDieselButton = (Button) view.findViewById(R.id.btn_getcurrentdiesel_distributed);
        currentDistributedDieselOkButton = (Button) view.findViewById(R.id.btn_currentdiesel_distributed_ok);
        viewFromToDateDistributedButton = (Button) view.findViewById(R.id.btn_viewfromtodate_distributed);
        totalDistributedDieselOkButton = (Button) view.findViewById(R.id.btn_totaldisel_distributed_ok);

        // Each list gets a vertical layout manager and an adapter over an empty list up front, so
        // a response can fill it at any time; setHasFixedSize tells the RecyclerView that adapter
        // content changes do not alter its own size.
        totalDieselHolder = (RecyclerView) view.findViewById(R.id.totaldiesel_holder);
        totalDieselHolder.setHasFixedSize(true);
        totalDieselHolder.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        totalDieselAdapter = new TotalDieselAdapter(getActivity(), new ArrayList<>());
        totalDieselHolder.setAdapter(totalDieselAdapter);

        // Single-date stock reuses TotalDieselAdapter but with its own instance, so it and the
        // stock range list hold separate data.
        currentDieselHolder = (RecyclerView) view.findViewById(R.id.currentdiesel_holder);
        currentDieselHolder.setHasFixedSize(true);
        currentDieselHolder.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        currentDieselAdapter = new TotalDieselAdapter(getActivity(), new ArrayList<>());
        currentDieselHolder.setAdapter(currentDieselAdapter);

        yesterdayDieselHolder = (RecyclerView) view.findViewById(R.id.yesdiesel_holder);
        yesterdayDieselHolder.setHasFixedSize(true);
        yesterdayDieselHolder.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        yesterdayDieselAdapter = new YesterdayDieselBalAdapter(getActivity(), new ArrayList<>());
        yesterdayDieselHolder.setAdapter(yesterdayDieselAdapter);

        // Both distributed lists use DieselDistributedToMachinesAdapter, one instance per section.
        currentDistributedDieselHolder = (RecyclerView) view.findViewById(R.id.currentdiesel_distributed_holder);
        currentDistributedDieselHolder.setHasFixedSize(true);
        currentDistributedDieselHolder.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        currentDistributedAdapter = new DieselDistributedToMachinesAdapter(getActivity(), new ArrayList<>());
        currentDistributedDieselHolder.setAdapter(currentDistributedAdapter);

        totalDistributedDieselHolder = (RecyclerView) view.findViewById(R.id.totaldiesel_distributed_holder);
        totalDistributedDieselHolder.setHasFixedSize(true);
        totalDistributedDieselHolder.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        totalDistributedAdapter = new DieselDistributedToMachinesAdapter(getActivity(), new ArrayList<>());
        totalDistributedDieselHolder.setAdapter(totalDistributedAdapter);

        //populate current date, month and year
        calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based (0 to 11), the same convention DatePickerDialog takes, so
        // currentMonth is passed to the pickers unchanged.
        currentDay = calendar.get(Calendar.DATE);
        currentMonth = calendar.get(Calendar.MONTH);
        currentYear = calendar.get(Calendar.YEAR);

        // Each section button makes its own section and inputs visible and hides the other
        // sections, so only one query area shows at a time.
        getCurrentDieselButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides the container, the date field and its OK button are set visible
                // themselves; the other four containers are set GONE so they take no space.
                currentDateLayout.setVisibility(View.VISIBLE);
                dateEdit.setVisibility(View.VISIBLE);
                currentDieselOkButton.setVisibility(View.VISIBLE);
                yesterdayLayout.setVisibility(View.GONE);
                fromToDateLayout.setVisibility(View.GONE);
                currentDistributedDateLayout.setVisibility(View.GONE);
                fromToDateDistributedLayout.setVisibility(View.GONE);
            }
        });

        //open datepicker
        dateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs only when the user confirms a date, so cancelling the dialog
                // leaves both the field text and getdate as they were.
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        // The picker reports a zero-based month, so one is added: month index 2
                        // becomes 3 and the text reads year-3-day, with no zero padding on month
                        // or day.
                        int pickedMonth = month + 1;
                        dateEdit.setText(year + "-" + pickedMonth + "-" + dayOfMonth);
                        // The OK handler reads this string field, not the EditText's text, so the
                        // two are set together.
                        getdate = year + "-" + pickedMonth + "-" + dayOfMonth;
                    }
                }, currentYear, currentMonth, currentDay).show();
            }
        });

        currentDieselOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCurrentDiesel();
            }

            // Asks for the diesel record of the picked date and puts it in the current-date list.
            // A non-success response leaves the list as it was. Nothing is sent before a date is
            // picked.
            public void getCurrentDiesel() {
                // getdate is null until the picker's onDateSet has run, so this returns before any
                // request is built.
                if (getdate == null) {
                    showToast("Please select date");
                    return;
                }

                // The single-argument RequestByDate constructor serves one-day queries; the range
                // queries use the two-argument form.
                RequestByDate requestByDate = new RequestByDate(getdate);
                Call<RequestDeiselUpdate> call = retrofitInterface.getDieselByDate(requestByDate);

                call.enqueue(new Callback<RequestDeiselUpdate>() {
                    @Override
                    public void onFailure(Call<RequestDeiselUpdate> call, Throwable t) {
                        // Network or conversion failure: a generic toast only, and the list keeps
                        // its previous content.
                        showToast("Something went wrong");
                    }

                    @Override
                    public void onResponse(Call<RequestDeiselUpdate> call, Response<RequestDeiselUpdate> response) {
                        // Retrofit on Android delivers callbacks on the main thread, so the
                        // adapter is updated here directly through setItem with the one returned
                        // record.
                        if (response.isSuccessful()) {
                            RequestDeiselUpdate dieselUpdate = response.body();
                            currentDieselAdapter.setItem(dieselUpdate);
                        }
                    }
                });

            }
        });

        viewYesterdayBalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the date sections, this one has no input: showing it fires the request at
                // once, so every tap asks the server again.
                yesterdayLayout.setVisibility(View.VISIBLE);
                currentDateLayout.setVisibility(View.GONE);
                fromToDateLayout.setVisibility(View.GONE);
                currentDistributedDateLayout.setVisibility(View.GONE);
                fromToDateDistributedLayout.setVisibility(View.GONE);
                getDieselYestBal();
            }

            public void getDieselYestBal() {
                // No date is sent; the call takes no arguments.
                Call<RequestDeiselUpdate> call = retrofitInterface.getYesterdayDieselBal();

                call.enqueue(new Callback<RequestDeiselUpdate>() {
                    @Override
                    public void onFailure(Call<RequestDeiselUpdate> call, Throwable t) {
                        // The stack trace is printed in addition to passing the throwable to
                        // showError.
                        t.printStackTrace();
                        showError(t,"Something went wrong");
                    }

                    @Override
                    public void onResponse(Call<RequestDeiselUpdate> call, Response<RequestDeiselUpdate> response) {
                        // A non-success response is dropped here without any message or token
                        // check.
                        if (response.isSuccessful()) {
                            RequestDeiselUpdate dieselUpdate = response.body();
                            yesterdayDieselAdapter.setItem(dieselUpdate);
                        }
                    }
                });

            }
        });

        viewFromToDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the stock range inputs and OK button along with their container, and hides
                // the other four sections.
                fromToDateLayout.setVisibility(View.VISIBLE);
                fromDateEdit.setVisibility(View.VISIBLE);
                toDateEdit.setVisibility(View.VISIBLE);
                totalDieselOkButton.setVisibility(View.VISIBLE);
                currentDateLayout.setVisibility(View.GONE);
                yesterdayLayout.setVisibility(View.GONE);
                currentDistributedDateLayout.setVisibility(View.GONE);
                fromToDateDistributedLayout.setVisibility(View.GONE);
            }
        });

        // Same picker pattern as dateEdit, writing into getfromdate; from and to are set by
        // separate pickers, so either can be picked first or repicked alone.
        fromDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        int pickedMonth = month + 1;
                        fromDateEdit.setText(year + "-" + pickedMonth + "-" + dayOfMonth);
                        getfromdate = year + "-" + pickedMonth + "-" + dayOfMonth;
                    }
                }, currentYear, currentMonth, currentDay).show();
            }
        });

        // Writes into gettodate, the upper bound of the stock range query.
        toDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        int pickedMonth = month + 1;
                        toDateEdit.setText(year + "-" + pickedMonth + "-" + dayOfMonth);
                        gettodate = year + "-" + pickedMonth + "-" + dayOfMonth;
                    }
                }, currentYear, currentMonth, currentDay).show();
            }
        });

        totalDieselOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gettotalDiesel();
            }

            public void gettotalDiesel() {

                // Both bounds are sent as they stand; each is null until its own picker has been
                // confirmed.
                RequestByDate requestByDate = new RequestByDate(getfromdate, gettodate);
                Call<List<RequestDeiselUpdate>> call = retrofitInterface.gettotalDiesel(requestByDate);

                call.enqueue(new Callback<List<RequestDeiselUpdate>>() {
                    @Override
                    public void onFailure(Call<List<RequestDeiselUpdate>> call, Throwable t) {
                        t.printStackTrace();
                        showError(t,"Something went wrong");
                    }

                    @Override
                    public void onResponse(Call<List<RequestDeiselUpdate>> call, Response<List<RequestDeiselUpdate>> response) {
                        if (response.isSuccessful()) {
                            // Clearing first makes the list hold exactly this response; dieselList
                            // is also the buffer of the distributed range query, whose response
                            // clears it the same way.
                            dieselList.clear();
                            dieselList.addAll(response.body());
                            totalDieselAdapter.setItems(dieselList);

                        } else {
                            // Stays empty when the error body cannot be read or has no error
                            // string, which sends control to the toast branch with empty text.
                            String error = "";
                            try {
                                Log.e("hi", "try");
                                // errorBody().string() consumes the body stream; an unreadable
                                // body raises IOException and non-JSON or a missing error key
                                // raises JSONException, both caught below.
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                error = jsonObject.getString("error");
                            } catch (JSONException | IOException e) {
                                Log.e("hi", "catch");
                                e.printStackTrace();
                            }

                            // getActivity() is null once the fragment is detached, so the redirect
                            // is skipped then and the error text is toasted instead.
                            if (error.contentEquals("invalid_token") && getActivity() != null) {
                                // Opens the login screen, finishes the host activity so back does
                                // not return to it, then clears the stored access token.
                                Intent i = new Intent(getActivity(), LoginActivity.class);
                                startActivity(i);
                                getActivity().finish();
                                getLocalStorage().clearAccessToken();
                            } else {
                                showToast(error);
                            }
                        }
                    }
                });

            }
        });

        // Opens the single-date distributed section and hides the stock, yesterday, stock-range and
        // distributed-range sections.
        getCurrentDistributedDieselButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDistributedDateLayout.setVisibility(View.VISIBLE);
                distributedDateEdit.setVisibility(View.VISIBLE);
                currentDistributedDieselOkButton.setVisibility(View.VISIBLE);
                yesterdayLayout.setVisibility(View.GONE);
                fromToDateLayout.setVisibility(View.GONE);
                currentDateLayout.setVisibility(View.GONE);
                fromToDateDistributedLayout.setVisibility(View.GONE);
            }
        });

        distributedDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        // Same month shift as the other pickers; the result goes to getDistDate,
                        // which feeds only the single-date distributed query.
                        int pickedMonth = month + 1;
                        distributedDateEdit.setText(year + "-" + pickedMonth + "-" + dayOfMonth);
                        getDistDate = year + "-" + pickedMonth + "-" + dayOfMonth;
                    }
                }, currentYear, currentMonth, currentDay).show();
            }
        });

        currentDistributedDieselOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCurrentDistDiesel();
            }

            public void getCurrentDistDiesel() {
                // Uses the same getDieselByDate call as the single-date stock query; the two
                // differ in which adapter receives the record and in how errors are handled.
                RequestByDate requestByDate = new RequestByDate(getDistDate);
                Call<RequestDeiselUpdate> call = retrofitInterface.getDieselByDate(requestByDate);

                call.enqueue(new Callback<RequestDeiselUpdate>() {
                    @Override
                    public void onFailure(Call<RequestDeiselUpdate> call, Throwable t) {
                        showToast("Something went wrong");
                    }

                    @Override
                    public void onResponse(Call<RequestDeiselUpdate> call, Response<RequestDeiselUpdate> response) {
                        if (response.isSuccessful()) {
                            RequestDeiselUpdate dieselUpdate = response.body();

                            // The record reaches the distributed list only when it is non-null and
                            // has a distributedTo value; otherwise the list keeps its old content
                            // and no message appears.
                            if (dieselUpdate != null && dieselUpdate.getDistributedTo() != null) {
                                currentDistributedAdapter.setItem(dieselUpdate);
                            }

                        } else {
                            String error_description = "";
                            String error = "";
                            try {
                                Log.e("hi", "try");
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                // error_description is read before error, so if the body lacks
                                // error_description, getString throws and error stays empty as
                                // well, which leads to the toast branch.
                                error_description = jsonObject.getString("error_description");
                                error = jsonObject.getString("error");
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
                                // This section toasts the server's description; the two range
                                // sections toast the short error code instead.
                                showToast(error_description);
                            }
                        }
                    }
                });

            }
        });

        // Opens the distributed range section; its two date fields and OK button are shown along
        // with the container, and the other four sections are hidden.
        viewFromToDateDistributedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromToDateDistributedLayout.setVisibility(View.VISIBLE);
                distributedFromDateEdit.setVisibility(View.VISIBLE);
                distributedToDateEdit.setVisibility(View.VISIBLE);
                totalDistributedDieselOkButton.setVisibility(View.VISIBLE);
                currentDateLayout.setVisibility(View.GONE);
                yesterdayLayout.setVisibility(View.GONE);
                currentDistributedDateLayout.setVisibility(View.GONE);
                fromToDateLayout.setVisibility(View.GONE);
            }
        });

        // Writes into getfromdateDist, the lower bound of the distributed range query.
        distributedFromDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        int pickedMonth = month + 1;
                        distributedFromDateEdit.setText(year + "-" + pickedMonth + "-" + dayOfMonth);
                        getfromdateDist = year + "-" + pickedMonth + "-" + dayOfMonth;
                    }
                }, currentYear, currentMonth, currentDay).show();
            }
        });

        // Writes into gettodateDist, the upper bound of the distributed range query.
        distributedToDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        int pickedMonth = month + 1;
                        distributedToDateEdit.setText(year + "-" + pickedMonth + "-" + dayOfMonth);
                        gettodateDist = year + "-" + pickedMonth + "-" + dayOfMonth;
                    }
                }, currentYear, currentMonth, currentDay).show();
            }
        });

        totalDistributedDieselOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gettotalDistDiesel();
            }

            public void gettotalDistDiesel() {

                // Uses the same gettotalDiesel call as the stock range query, but sends the
                // distributed from/to dates and fills the distributed adapter.
                RequestByDate requestByDate = new RequestByDate(getfromdateDist, gettodateDist);
                Call<List<RequestDeiselUpdate>> call = retrofitInterface.gettotalDiesel(requestByDate);

                call.enqueue(new Callback<List<RequestDeiselUpdate>>() {
                    @Override
                    public void onFailure(Call<List<RequestDeiselUpdate>> call, Throwable t) {
                        t.printStackTrace();
                        showError(t,"Something went wrong");
                    }

                    @Override
                    public void onResponse(Call<List<RequestDeiselUpdate>> call, Response<List<RequestDeiselUpdate>> response) {
                        if (response.isSuccessful()) {
                            // Clears the dieselList shared with the stock range query before
                            // refilling it with this response.
                            dieselList.clear();
                            dieselList.addAll(response.body());
                            totalDistributedAdapter.setItems(dieselList);

                        } else {
                            String error = "";
                            try {
                                Log.e("hi", "try");
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                error = jsonObject.getString("error");
                            } catch (JSONException | IOException e) {
                                Log.e("hi", "catch");
                                e.printStackTrace();
                            }

                            // Same invalid_token handling as the stock range callback; any other
                            // error shows the short error code.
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
                });

            }
        });
    }

}
