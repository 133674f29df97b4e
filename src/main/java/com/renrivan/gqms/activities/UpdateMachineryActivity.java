/*
 * Lets a user edit one machine's details: the launching intent fills the form, the button checks
 * that name, registration number, rent and type are present, and a valid form is sent as an
 * UpdateMachine with the machine id passed separately. Rent stays text here, with no numeric
 * check. On success the app opens MachineryActivity; an error response shows the server's
 * error_description and a network failure a generic toast.
 */
package com.renrivan.gqms.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renrivan.gqms.R;
import com.renrivan.gqms.backend.models.UpdateMachine;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *  Activity for Machinery Update
 */

public class UpdateMachineryActivity extends RenrivanToolbarActivity{

    EditText machineIdInput, nameInput, typeInput, rentInput, regNoInput;
    Button updateButton;
    /**
     * Set from the id field only when a request is sent, not when the form is loaded.
     */
    String machineId;

    private void checkMachineValidations() {
        String name = nameInput.getText().toString().trim();
        String regNo = regNoInput.getText().toString().trim();
        String rent = rentInput.getText().toString().trim();
        String type = typeInput.getText().toString().trim();
        // Values are trimmed before the check, so a field of only spaces counts as empty and gets
        // marked.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(regNo) && !TextUtils.isEmpty(rent) && !TextUtils.isEmpty(type)) {
            // The id is not part of this object; updateMachine reads it from its field and passes
            // it beside the body.
            updateMachine(new UpdateMachine(name, rent, type, regNo));
        } else {
            if (TextUtils.isEmpty(name)) {
                nameInput.setError("Required");
            }
            if (TextUtils.isEmpty(regNo)) {
                regNoInput.setError("Required");
            }
            if (TextUtils.isEmpty(rent)) {
                rentInput.setError("Required");
            }
            if (TextUtils.isEmpty(type)) {
                typeInput.setError("Required");
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_recycler_update_machinery);
        machineIdInput = (EditText) findViewById(R.id.callback_mid);
        nameInput = (EditText) findViewById(R.id.callback_mname);
        typeInput = (EditText) findViewById(R.id.callback_mtype);
        rentInput = (EditText) findViewById(R.id.callback_mrent);
        regNoInput = (EditText) findViewById(R.id.callback_mregno);

        // String extras fill the fields as passed; a missing extra leaves the field empty, which
        // the check then flags for the four required fields but not for the id.
        machineIdInput.setText(getIntent().getStringExtra("id"));
        nameInput.setText(getIntent().getStringExtra("machinename"));
        typeInput.setText(getIntent().getStringExtra("type"));
        rentInput.setText(getIntent().getStringExtra("rent"));
        regNoInput.setText(getIntent().getStringExtra("regno"));

        updateButton = (Button) findViewById(R.id.btn_update_machinery);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkMachineValidations();
            }
        });
    }

    public void updateMachine(UpdateMachine updateMachine) {
        // The id is sent untrimmed and unchecked; an empty field still goes into the request.
        machineId = machineIdInput.getText().toString();
        retrofitInterface.updateMachinery(updateMachine, machineId).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (response.isSuccessful()) {
                    showToastMessage("Machine Details Updated");
                    // Opens a new MachineryActivity without finishing this one.
                    Intent intent = new Intent(getApplicationContext(), MachineryActivity.class);
                    startActivity(intent);
                } else {
                    try {
                        // If the error body is not JSON or lacks error_description, the exception
                        // is only printed and no toast is shown.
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
}
