/*
 * Shows an edit form for one used-machinery record, pre-filled from Intent extras, and sends the
 * edited record to the server. onCreate binds the views and fills them from the extras. It hides
 * the hours row for type TRACTOR and the feet and block rows for HITACH, then wires the button to
 * checkMachineValidations. That method sends only when the six editable fields are all non-blank.
 * It builds an UpdateUsedMachine and passes it to updateUsedMachine, which enqueues the Retrofit
 * call and opens UsedMachineryActivity on success.
 */
package com.renrivan.gqms.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renrivan.gqms.R;
import com.renrivan.gqms.backend.models.UpdateUsedMachine;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateUsedMachineryActivity extends RenrivanToolbarActivity {

    /**
     * The id and mid inputs hold the record id and the machinery id, the values
     * DateUsedMachineryAdapter puts under the "id" and "mid" keys.
     */
    EditText idInput, midInput, nameInput, typeInput, regNoInput, hoursInput, feetsInput, blockInput;
    Button updateButton;
    /**
     * Set from the two id fields on each button press, untrimmed.
     */
    String machineId, machineMid;
    LinearLayout hrsLayout, feetsLayout, blockLayout;

    private void checkMachineValidations() {
        String machineName = nameInput.getText().toString().trim();
        String machineRegNo = regNoInput.getText().toString().trim();
        String machineType = typeInput.getText().toString().trim();
        String hrs = hoursInput.getText().toString().trim();
        String feets = feetsInput.getText().toString().trim();
        String block = blockInput.getText().toString().trim();

        // The two id fields are not part of the check below, so an empty id still goes into the
        // request.
        machineId = idInput.getText().toString();
        machineMid = midInput.getText().toString();
        // Each field counts only after trim, so a value of "  " is empty here. Hours, feet and
        // block are required whatever the type, including rows hidden in onCreate.
        if (!TextUtils.isEmpty(machineName) && !TextUtils.isEmpty(machineRegNo) &&
                !TextUtils.isEmpty(machineType) && !TextUtils.isEmpty(hrs) && !TextUtils.isEmpty(feets)
                && !TextUtils.isEmpty(block)) {
            UpdateUsedMachine updateMachine = new UpdateUsedMachine(machineId, machineMid, machineName, machineType, machineRegNo, hrs, feets, block);
            updateUsedMachine(updateMachine);
        } else {
            // Every empty field gets its own "Required" error, so all missing fields show at once
            // rather than only the first.
            if (TextUtils.isEmpty(machineName)) {
                nameInput.setError("Required");
            }
            if (TextUtils.isEmpty(machineRegNo)) {
                regNoInput.setError("Required");
            }
            if (TextUtils.isEmpty(machineType)) {
                typeInput.setError("Required");
            }
            if (TextUtils.isEmpty(hrs)) {
                hoursInput.setError("Required");
            }
            if (TextUtils.isEmpty(feets)) {
                feetsInput.setError("Required");
            }
            if (TextUtils.isEmpty(block)) {
                blockInput.setError("Required");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_usedmachinery);

        idInput = (EditText) findViewById(R.id.callback_umid);
        midInput = (EditText) findViewById(R.id.callback_ummid);
        nameInput = (EditText) findViewById(R.id.callback_umname);
        typeInput = (EditText) findViewById(R.id.callback_umtype);
        regNoInput = (EditText) findViewById(R.id.callback_umregno);
        hoursInput = (EditText) findViewById(R.id.callback_um_worked);
        feetsInput = (EditText) findViewById(R.id.callback_um_drilled);
        blockInput = (EditText) findViewById(R.id.callback_umblockno);
        hrsLayout = (LinearLayout) findViewById(R.id.hrs_layout);
        feetsLayout = (LinearLayout) findViewById(R.id.feets_layout);
        blockLayout = (LinearLayout) findViewById(R.id.block_layout);

        // getStringExtra returns null for an absent key and setText(null) shows empty text, so a
        // missing extra leaves its field blank and the check then flags it.
        idInput.setText(getIntent().getStringExtra("id"));
        midInput.setText(getIntent().getStringExtra("mid"));
        nameInput.setText(getIntent().getStringExtra("machinename"));
        typeInput.setText(getIntent().getStringExtra("type"));
        regNoInput.setText(getIntent().getStringExtra("regno"));
        hoursInput.setText(getIntent().getStringExtra("hrs"));
        feetsInput.setText(getIntent().getStringExtra("feets"));
        blockInput.setText(getIntent().getStringExtra("block"));

        // The comparison is exact and case-sensitive after trim; any other type leaves all three
        // rows visible.
        String type = typeInput.getText().toString().trim();
        if (type.equals("TRACTOR")){
            hrsLayout.setVisibility(View.GONE);
        }
        if (type.equals("HITACH")){
            feetsLayout.setVisibility(View.GONE);
            blockLayout.setVisibility(View.GONE);
        }

        //Button click
        updateButton = (Button) findViewById(R.id.btn_update_usedmachinery);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkMachineValidations();
            }
        });

    }

    public void updateUsedMachine(UpdateUsedMachine updateMachine) {
        // retrofitInterface and showToastMessage are not declared in this class; they come from
        // RenrivanToolbarActivity.
        Call<JSONObject> call = retrofitInterface.updateUsedMachinery(updateMachine);
        // enqueue returns at once and the call runs in the background. On Android, Retrofit
        // delivers the callbacks on the main thread, so they can show toasts and start activities.
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // isSuccessful means an HTTP status from 200 to 299.
                if (response.isSuccessful()) {
                    showToastMessage("Used Machine Details Updated");
                    // A new UsedMachineryActivity is started, and this activity is not finished
                    // here, so it stays on the back stack.
                    Intent intent = new Intent(getApplicationContext(), UsedMachineryActivity.class);
                    startActivity(intent);
                }  else {
                    // An HTTP error is handled by parsing the error body and showing its
                    // "error_description". If the body is not JSON or either key is missing, a
                    // JSONException is thrown, caught and printed.
                    try {
                        JSONObject jsonObj = new JSONObject(response.errorBody().string());
                        showToastMessage(jsonObj.getString("error_description"));
                        jsonObj.getString("error");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // Called when no HTTP response arrived or it could not be turned into a
                // JSONObject; the cause in t is not shown.
                showToastMessage("Something went wrong");
            }
        });
    }
}
