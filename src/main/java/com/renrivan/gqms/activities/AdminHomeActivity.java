/*
 * Runs the admin dashboard: it opens report screens and hosts two inline forms, one to add an
 * employee and one to set costs, on the same layout. Tiles and buttons start the attendance,
 * diesel, machinery, used-machinery or overtime activities. The fab or the add-supervisor button
 * hides the main options and shows the add-employee panel. Each form is validated locally, sent
 * asynchronously through the inherited retrofitInterface, and then handled by toasting, clearing
 * the form, or returning to login when the server reports an invalid token. Every view field must
 * be looked up in onCreate before any click arrives, because onClick and the callbacks use them
 * directly.
 */
package com.renrivan.gqms.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renrivan.gqms.R;
import com.renrivan.gqms.backend.models.CreateCosts;
import com.renrivan.gqms.backend.models.RequestAddEmployee;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminHomeActivity extends RenrivanToolbarActivity implements View.OnClickListener {

    /**
     * Dashboard tiles; each gets its own anonymous listener in onCreate rather than going through
     * onClick.
     */
    LinearLayout attendanceLayout, overtimeLayout, machineryLayout, dieselLayout, usedMachineryLayout;

    FloatingActionButton floatingButton;

    /**
     * Anchor view passed to showServerError when a request fails at the network level.
     */
    View snackView;

    /**
     * Panels that onClick swaps between by changing visibility; they share one screen instead of
     * being separate activities.
     */
    LinearLayout addEmployeeView, addCostView, mainOptionsLayout;

    Button addSupervisorButton;

    /**
     * Form inputs read by the two validators and emptied only after the server accepts the
     * matching request.
     */
    EditText userNameField, mobileNumberField, passwordField, costPerDayField, costPerOvertimeHourField, costPerFeetField, costPerHourField;

    Button createEmployeeButton, createCostButton, labourCurrentDateButton, attendanceDateRangeButton, dieselCurrentDateButton, dieselDateRangeButton, allMachineryButton, usedMachineryCurrentDateButton;

    /**
     * Sends costs only when all four trimmed fields are non-empty, and sends them as the raw
     * strings with no numeric parsing. Otherwise every empty field is flagged at once, not just
     * the first. Example: day "500" and the rest blank gives three "Required" errors and no
     * request.
     */
    private void checkCostValidations() {
        String costPerDay = costPerDayField.getText().toString().trim();
        String costPerOvertimeHour = costPerOvertimeHourField.getText().toString().trim();
        String costPerFeet = costPerFeetField.getText().toString().trim();
        String costPerHour = costPerHourField.getText().toString().trim();

        // Whitespace-only input counts as empty because each value was trimmed above.
        if (!TextUtils.isEmpty(costPerDay) && !TextUtils.isEmpty(costPerOvertimeHour) && !TextUtils.isEmpty(costPerFeet) && !TextUtils.isEmpty(costPerHour)) {
            createCosts(costPerDay, costPerOvertimeHour, costPerFeet, costPerHour);
        } else {
            if (TextUtils.isEmpty(costPerDay)) {
                costPerDayField.setError("Required");
            }
            if (TextUtils.isEmpty(costPerOvertimeHour)) {
                costPerOvertimeHourField.setError("Required");
            }
            if (TextUtils.isEmpty(costPerFeet)) {
                costPerFeetField.setError("Required");
            }
            if (TextUtils.isEmpty(costPerHour)) {
                costPerHourField.setError("Required");
            }
        }
    }

    /**
     * Applies the same all-or-flag rule to the employee form. The password is trimmed too, so
     * leading and trailing spaces never reach the server.
     */
    private void checkUserValidations() {
        String userName = userNameField.getText().toString().trim();
        String mobileNumber = mobileNumberField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();

        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(mobileNumber) && !TextUtils.isEmpty(password)) {
            createLabour(userName, mobileNumber, password);
        } else {
            if (TextUtils.isEmpty(userName)) {
                userNameField.setError("Required");
            }
            if (TextUtils.isEmpty(mobileNumber)) {
                mobileNumberField.setError("Required");
            }
            if (TextUtils.isEmpty(password)) {
                passwordField.setError("Required");
            }
        }
    }

    /**
     * Called only from the success callback, so a failed attempt keeps the typed values for a
     * retry.
     */
    private void clearEmployeeDetails() {
        userNameField.getText().clear();
        mobileNumberField.getText().clear();
        passwordField.getText().clear();
    }

    private void clearCostDetails() {
        costPerDayField.getText().clear();
        costPerOvertimeHourField.getText().clear();
        costPerFeetField.getText().clear();
        costPerHourField.getText().clear();
    }

    /**
     * Posts the four cost values asynchronously; the result arrives in one of the two callbacks
     * below, never as a return value.
     */
    private void createCosts(String costPerDay, String costPerOvertimeHour, String costPerFeet, String costPerHour) {
        retrofitInterface.createCost(new CreateCosts(costPerDay, costPerOvertimeHour, costPerFeet, costPerHour)).enqueue(new Callback<JSONObject>() {
            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // Network failure or an unreadable response: drop the call, close any dialog and
                // show the error on snackView.
                call.cancel();
                closeProgressDialog();
                t.printStackTrace();
                showServerError(snackView, t);
            }

            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                closeProgressDialog();
                // A 2xx reply confirms the save and empties the cost form so the same values are
                // not posted twice by accident.
                if (response.isSuccessful()) {
                    showToastMessage("Costs added");
                    clearCostDetails();
                } else {
                    // These defaults survive when the error body cannot be parsed, and that
                    // decides which branch runs below.
                    String error = "";
                    String errorCode = "";
                    try {
                        // The error body stream can be read only once, so it is turned into a
                        // JSONObject a single time here.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        // getString throws when a key is missing, so a body without
                        // "error_description" leaves errorCode at its initial value and the toast
                        // branch below runs.
                        error = jsonObject.getString("error_description");
                        errorCode = jsonObject.getString("error");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    int code = response.raw().code();
                    // An expired or rejected token ends the session. Login opens, and finish keeps
                    // Back from returning here. finish does not stop this method, so the token is
                    // still cleared afterwards.
                    if (errorCode.contentEquals("invalid_token")) {
                        Intent intent = new Intent(AdminHomeActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                        getLocalStorageData().clearAccessToken();
                    } else {
                        showToastMessage(error);
                    }
                }
            }
        });
    }

    /**
     * Creates an employee with the same request and response handling as createCosts, using
     * RequestAddEmployee as the body.
     */
    private void createLabour(String userName, String mobileNumber, String password) {
        retrofitInterface.createEmployee(new RequestAddEmployee(userName, mobileNumber, password)).enqueue(new Callback<JSONObject>() {
            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                call.cancel();
                closeProgressDialog();
                t.printStackTrace();
                showServerError(snackView, t);
            }

            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                closeProgressDialog();
                if (response.isSuccessful()) {
                    showToastMessage("Employee added");
                    clearEmployeeDetails();
                } else {
                    String error = "";
                    String errorCode = "";
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        error = jsonObject.getString("error_description");
                        errorCode = jsonObject.getString("error");
                        // Reached only when both keys parse. The user first sees this message, and
                        // the branch below then toasts the server's description or redirects to
                        // login.
                        showToastMessage("User already exists");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    int code = response.raw().code();
                    if (errorCode.contentEquals("invalid_token")) {
                        Intent intent = new Intent(AdminHomeActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                        getLocalStorageData().clearAccessToken();
                    } else {
                        showToastMessage(error);
                    }
                }
            }
        });
    }

    /**
     * Looks up the form inputs and buttons and sends all their clicks to this activity's onClick.
     * It must run after the panels are found in onCreate, because onClick changes their
     * visibility.
     */
    private void initialiseView() {
        floatingButton = findViewById(R.id.fab);
        addSupervisorButton = findViewById(R.id.add_supervisor);
        userNameField = findViewById(R.id.user_name);
        mobileNumberField = findViewById(R.id.mobile_number);
        passwordField = findViewById(R.id.password);
        costPerDayField = findViewById(R.id.cost_perday);
        costPerOvertimeHourField = findViewById(R.id.cost_perothour);
        costPerFeetField = findViewById(R.id.cost_perfeet);
        costPerHourField = findViewById(R.id.cost_perhour);
        createEmployeeButton = findViewById(R.id.btn_create_employee);
        createCostButton = findViewById(R.id.btn_create_cost);
        labourCurrentDateButton = findViewById(R.id.btn_adgetlabourbycurrentdate);
        attendanceDateRangeButton = findViewById(R.id.btn_adgetattfromtodates);
        dieselCurrentDateButton = findViewById(R.id.btn_adgetdieselbycurrentdate);
        dieselDateRangeButton = findViewById(R.id.btn_adgetdieselfromtodate);
        allMachineryButton = findViewById(R.id.btn_adgetallmachinery);
        usedMachineryCurrentDateButton = findViewById(R.id.btn_adgetusedmachinerycurrdate);
        floatingButton.setOnClickListener(this);
        addSupervisorButton.setOnClickListener(this);
        createCostButton.setOnClickListener(this);
        createEmployeeButton.setOnClickListener(this);
        labourCurrentDateButton.setOnClickListener(this);
        attendanceDateRangeButton.setOnClickListener(this);
        dieselCurrentDateButton.setOnClickListener(this);
        dieselDateRangeButton.setOnClickListener(this);
        allMachineryButton.setOnClickListener(this);
        usedMachineryCurrentDateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // This standalone if is checked apart from the else-if chain below; the fab matches none
        // of that chain's branches.
        if (view == floatingButton) {
            mainOptionsLayout.setVisibility(View.GONE);
            addCostView.setVisibility(View.GONE);
            addEmployeeView.setVisibility(View.VISIBLE);
        }
        // Shows the add-employee panel the same way the fab does: the main options and the cost
        // panel are hidden.
        if (view == addSupervisorButton) {
            mainOptionsLayout.setVisibility(View.GONE);
            addCostView.setVisibility(View.GONE);
            addEmployeeView.setVisibility(View.VISIBLE);
        } else if (view == createCostButton) {
            checkCostValidations();
        } else if (view == createEmployeeButton) {
            checkUserValidations();
        } else if (view == labourCurrentDateButton || view == attendanceDateRangeButton) {
            startActivity(new Intent(AdminHomeActivity.this, AdminAttendanceActivity.class));
        } else if (view == dieselCurrentDateButton || view == dieselDateRangeButton) {
            startActivity(new Intent(AdminHomeActivity.this, AdminDieselActivity.class));
        } else if (view == allMachineryButton) {
            startActivity(new Intent(AdminHomeActivity.this, AdminMachineryActivity.class));
        } else if (view == usedMachineryCurrentDateButton) {
            startActivity(new Intent(AdminHomeActivity.this, AdminUsedMachineryActivity.class));
        }
    }

    /**
     * Order matters: the layout is set and the panels and snackView are found before
     * initialiseView wires listeners, and then each tile gets a direct navigation listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_home);
        floatingButton = findViewById(R.id.fab);
        snackView = findViewById(R.id.snack_view);
        addEmployeeView = findViewById(R.id.view_add_employee);
        addCostView = findViewById(R.id.view_add_cost);
        mainOptionsLayout = findViewById(R.id.linearid);
        initialiseView();
        attendanceLayout = findViewById(R.id.attendance_linearlayout);
        attendanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminHomeActivity.this, AdminAttendanceActivity.class);
                startActivity(intent);
            }
        });
        dieselLayout = findViewById(R.id.disel_linearlayout);
        dieselLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminHomeActivity.this, AdminDieselActivity.class);
                startActivity(intent);
            }
        });
        usedMachineryLayout = findViewById(R.id.usedmachinery_linearlayout);
        usedMachineryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminHomeActivity.this, AdminUsedMachineryActivity.class);
                startActivity(intent);
            }
        });
        machineryLayout = findViewById(R.id.machinery_linearlayout);
        machineryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminHomeActivity.this, AdminMachineryActivity.class);
                startActivity(intent);
            }
        });
        // The overtime tile has no matching button in onClick; this listener is its only entry
        // point.
        overtimeLayout = findViewById(R.id.overtime_linearlayout);
        overtimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdminHomeActivity.this, OvertimeActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_logout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Logout clears both the token and the stored user details, which is what LaunchActivity
        // checks, so the next launch goes to login.
        if (item.getItemId() == R.id.action_logout) {
            getLocalStorageData().clearAccessToken();
            getLocalStorageData().clearUserDetails();
            startActivity(new Intent(AdminHomeActivity.this, LoginActivity.class));
            finish();
        }
        // The item is passed on to the superclass even after logout has been handled.
        return super.onOptionsItemSelected(item);
    }
}
