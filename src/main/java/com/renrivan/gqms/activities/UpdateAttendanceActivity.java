/*
 * Lets a user edit one attendance record: the launching intent fills the form, the button
 * validates it, and a valid form is sent to the backend as an UpdateAttendance object. The id and
 * app user id fields are passed through unchecked, while name and the three counts must be present
 * and numeric. On success the app opens AttendanceActivity; an error response shows the server's
 * error_description, and a network failure shows a generic toast.
 */
package com.renrivan.gqms.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renrivan.gqms.R;
import com.renrivan.gqms.backend.models.UpdateAttendance;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity to Update Attendance Details of Employee.
 * */
public class UpdateAttendanceActivity extends RenrivanToolbarActivity{

    EditText nameInput,presentInput,absentInput,overtimeInput,idInput,appUserIdInput;
    Button updateButton;
    /**
     * Both ids are refreshed from their fields each time validation runs, right before the request
     * is built.
     */
    String attendanceId;
    String appUserId;

    /**
     * All four visible fields are required. Non-empty text that is not a number is refused with a
     * message.
     */
    private void checkValidations() {
        String name = nameInput.getText().toString().trim();
        String presentText = presentInput.getText().toString().trim();
        String absentText = absentInput.getText().toString().trim();
        String overtimeText = overtimeInput.getText().toString().trim();
        // Unlike the other fields, the ids are not trimmed and not checked for emptiness.
        attendanceId = idInput.getText().toString();
        appUserId = appUserIdInput.getText().toString();
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(presentText) && !TextUtils.isEmpty(absentText) && !TextUtils.isEmpty(overtimeText)) {
            try {
                // All three counts are parsed before the request is made, so one bad value stops
                // it: present "8", absent "x", overtime "2" throws on "x" and only the toast
                // appears. Values like "8.5" parse as floats.
                updateAttendance(new UpdateAttendance(attendanceId, appUserId, name, Float.valueOf(presentText), Float.valueOf(absentText), Float.valueOf(overtimeText)));
            } catch (NumberFormatException e) {
                showToastMessage("Please enter valid numbers");
            }
        } else {
            // Each empty field is marked on its own, so several can show Required at once.
            if (TextUtils.isEmpty(name)) {
                nameInput.setError("Required");
            }
            if(TextUtils.isEmpty(presentText))
            {
                presentInput.setError("Required");
            }
            if (TextUtils.isEmpty(absentText)) {
                absentInput.setError("Required");
            }
            if(TextUtils.isEmpty(overtimeText))
            {
                overtimeInput.setError("Required");
            }
        }
    }
    private void updateAttendance(UpdateAttendance updateAttendance) {
        // Uses the retrofitInterface created in the base class's setContentView, which onCreate
        // calls before the button can be pressed.
        retrofitInterface.updateAttendance(updateAttendance).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (response.isSuccessful()) {
                    showToastMessage("Details Updated");
                    // Starts AttendanceActivity as a new screen; this activity is not finished
                    // here.
                    Intent intent = new Intent(getApplicationContext(), AttendanceActivity.class);
                    startActivity(intent);
                } else {
                    try {
                        // The error body is expected to be JSON with an error_description string;
                        // if it is not, the exception is printed and no message is shown.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                            showToastMessage(jObjError.getString("error_description"));
                                jObjError.getString("error");

                        } catch (JSONException | IOException e1) {
                        e1.printStackTrace();
                    }
                    }
                }

                @Override
                public void onFailure(Call<JSONObject> call, Throwable t) {
                            showToastMessage("Something went wrong");
                }
            });
        }

        @Override
        protected void onCreate (Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            // Must run before any request, because the base class creates retrofitInterface inside
            // setContentView.
            setContentView(R.layout.view_recycler_update_attendancelist);

            idInput = (EditText) findViewById(R.id.callback_id);
            appUserIdInput = (EditText) findViewById(R.id.callback_appuserid);
            nameInput = (EditText) findViewById(R.id.callback_name);
            presentInput = (EditText) findViewById(R.id.callback_present);
            absentInput = (EditText) findViewById(R.id.callback_absent);
            overtimeInput = (EditText) findViewById(R.id.callback_overtimehr);

            // values passed in through the starting intent
            Float presentFloat = getIntent().getFloatExtra("present", 0);
            // Each missing count extra falls back to 0 and shows as "0.0"; a passed 8 shows as
            // "8.0".
            Float absentFloat = getIntent().getFloatExtra("absent", 0);
            Float overtimeHrsFloat = getIntent().getFloatExtra("overtime", 0);

            idInput.setText(getIntent().getStringExtra("id"));
            appUserIdInput.setText(getIntent().getStringExtra("appid"));
            nameInput.setText(getIntent().getStringExtra("name"));
            presentInput.setText(presentFloat.toString());
            absentInput.setText(absentFloat.toString());
            overtimeInput.setText(overtimeHrsFloat.toString());

            updateButton = (Button) findViewById(R.id.btn_update_attendance);
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkValidations();
                }
            });
        }

    }
