/*
 * A fragment screen, inflated from the machinery layout, that holds a labour form and a vehicle
 * form and swaps which one is visible. onViewCreated finds the widgets, fills the vehicle-type
 * spinner and attaches the listeners. Create clicks validate the matching form and start a
 * Retrofit request that shows the inherited progress dialog until its callback runs. Success
 * clears that form. An invalid_token error code returns the user to LoginActivity and clears the
 * stored token, while other error descriptions are shown as toasts. The spinner and rent switch
 * listeners keep selectedType and rented up to date for building CreateMachine.
 */
package com.renrivan.gqms.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.renrivan.gqms.R;
import com.renrivan.gqms.activities.LoginActivity;
import com.renrivan.gqms.backend.models.CreateMachine;
import com.renrivan.gqms.backend.models.RequestAddEmployee;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddMachineryFragment extends RenrivanFragment implements View.OnClickListener,AdapterView.OnItemSelectedListener{

    String fragmentType = "";

    Spinner typeSpinner;
    Button addEmployeeButton,addMachineButton,createEmployeeButton,createMachineButton;
    View employeeView,machineryView;
    EditText userNameField,mobileNumberField,nameField,registrationField;
    Switch rentSwitch;
    ArrayAdapter<String> typeAdapter;

    /**
     * Holds the placeholder label at index 0 followed by the vehicle types; initialiseViews
     * rebuilds it.
     */
    List<String> typeOptions = new ArrayList<>();
    /**
     * Set by onItemSelected to the chosen label and compared with the placeholder text during
     * validation.
     */
    String selectedType;

    /**
     * Updated by the switch listener, so clearMachineDetails unchecking the switch also resets it.
     */
    boolean rented;

    public AddMachineryFragment() {
        // Required empty public constructor
    }

    /**
     * Trimmed input that is blank counts as missing; each missing field gets a Required error and
     * no request is sent.
     */
    private void checkEmployeeValidations() {
        String userName = userNameField.getText().toString().trim();
        String mobileNumber = mobileNumberField.getText().toString().trim();

        if(!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(mobileNumber)) {
            createLabour(userName, mobileNumber);
        }else {
            if(TextUtils.isEmpty(userName)) userNameField.setError("Required");
            if(TextUtils.isEmpty(mobileNumber)) mobileNumberField.setError("Required");
        }
    }

    /**
     * Sends a request only with a name, a registration number and a type other than the
     * placeholder. For example, TRACTOR passes the type check, but Vehicle Type at index 0
     * triggers the select-type toast.
     */
    private void checkMachineValidations() {
        String nameString = nameField.getText().toString().trim();
        String registrationNumber = registrationField.getText().toString().trim();

        if(!TextUtils.isEmpty(nameString) && !TextUtils.isEmpty(registrationNumber)
                && !selectedType.contains("Vehicle Type")){
            createMachine(new CreateMachine(nameString,rented,selectedType,registrationNumber));
        }else{
            if(TextUtils.isEmpty(nameString)) nameField.setError("Required");
            if(TextUtils.isEmpty(registrationNumber)) registrationField.setError("Required");
            if(selectedType.contains("Vehicle Type")) showToast("Please select vechile type");
        }
    }

    private void clearEmployeeDetails() {
        userNameField.getText().clear();
        mobileNumberField.getText().clear();
    }

    /**
     * Puts the spinner back on index 0, so selectedType returns to the placeholder and blocks a
     * repeat submit until a new type is chosen.
     */
    private void clearMachineDetails(){
        nameField.getText().clear();
        registrationField.getText().clear();
        rentSwitch.setChecked(false);
        typeSpinner.setSelection(0);
    }

    /**
     * Posts a name and mobile number. The progress dialog opened here is closed in both callbacks,
     * and success clears only the labour fields.
     */
    private void createLabour(String name,String mobileNumber){
        showProgressDialog();
        retrofitInterface.createEmployee(new RequestAddEmployee(name,mobileNumber))
                .enqueue(new Callback<JSONObject>() {
                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        // The failure path closes the dialog and hands the throwable to the
                        // inherited showError.
                        call.cancel();
                        closeProgressDialog();
                        t.printStackTrace();
                        showError(t,t.getMessage());
                    }

                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        closeProgressDialog();
                        if(response.isSuccessful()) {
                            showToast("Labour added");
                            clearEmployeeDetails();
                        }else {
                            String errorDescription = "";
                            String errorCode = "";
                            // optString gives an empty description for a missing key instead of
                            // throwing, so error is still read. If the body is not JSON or has no
                            // error key, errorCode stays empty and the toast branch runs.
                            try {
                                JSONObject errorBody = new JSONObject(response.errorBody().string());
                                errorDescription = errorBody.optString("error_description");
                                errorCode = errorBody.getString("error");
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }

                            // invalid_token sends the user to LoginActivity, finishes the host
                            // activity and clears the saved token; this needs an attached
                            // activity, otherwise the toast branch runs.
                            if (errorCode.contentEquals("invalid_token") && getActivity() != null) {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                                getLocalStorage().clearAccessToken();
                            } else {
                                showToast(errorDescription);
                            }
                        }
                    }
                });
    }


    /**
     * Sends the built CreateMachine; success resets the machine form, and errors follow the same
     * token handling as createLabour.
     */
    private void createMachine(CreateMachine createMachine){
        showProgressDialog();
        retrofitInterface.createMachinery(createMachine)
                .enqueue(new Callback<JSONObject>() {
                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        call.cancel();
                        closeProgressDialog();
                        t.printStackTrace();
                        showError(t,t.getMessage());
                    }

                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        closeProgressDialog();
                        if(response.isSuccessful()) {
                            showToast("Vechile added");
                            clearMachineDetails();
                        }else {
                            String errorDescription = "";
                            String errorCode = "";
                            // Here getString is used for both keys, so a body missing
                            // error_description throws before error is read, leaving errorCode
                            // empty.
                            try {
                                JSONObject errorBody = new JSONObject(response.errorBody().string());
                                errorDescription = errorBody.getString("error_description");
                                errorCode = errorBody.getString("error");
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }

                            if (errorCode.contentEquals("invalid_token") && getActivity() != null) {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                                getLocalStorage().clearAccessToken();
                            } else {
                                showToast(errorDescription);
                            }
                        }
                    }
                });
    }

    /**
     * Must follow initialiseViews: the buttons, spinner and switch it wires are the ones that
     * method looked up.
     */
    private void initialiseListeners() {
        addMachineButton.setOnClickListener(this);
        addEmployeeButton.setOnClickListener(this);
        createMachineButton.setOnClickListener(this);
        createEmployeeButton.setOnClickListener(this);
        typeSpinner.setOnItemSelectedListener(this);

        rentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                rented = b;
            }
        });

    }

    /**
     * Binds every widget from the inflated view. Clearing typeOptions before filling it keeps
     * exactly three entries when the view is recreated.
     */
    private void initialiseViews(View view) {

        addEmployeeButton = (Button) view.findViewById(R.id.add_employee);
        addMachineButton =  (Button) view.findViewById(R.id.add_machine);
        employeeView = view.findViewById(R.id.view_add_employee);
        userNameField = (EditText) view.findViewById(R.id.user_name);
        mobileNumberField = (EditText) view.findViewById(R.id.mobile_number);
        createEmployeeButton =  (Button) view.findViewById(R.id.btn_create_employee);
        machineryView = view.findViewById(R.id.view_add_machine);
        nameField = (EditText) view.findViewById(R.id.name);
        registrationField = (EditText) view.findViewById(R.id.reg_number);
        typeSpinner = (Spinner) view.findViewById(R.id.spinner_type);
        rentSwitch = (Switch) view.findViewById(R.id.rent_switch);
        createMachineButton = (Button) view.findViewById(R.id.btn_create_machine);

        typeOptions.clear();
        typeOptions.add("Vehicle Type");
        typeOptions.add("TRACTOR");
        typeOptions.add("HITACH");

        typeAdapter = new ArrayAdapter<>(getActivity(),android.R.layout.simple_spinner_item,typeOptions);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(typeAdapter);
    }

    /**
     * Returns a new instance whose arguments hold type under the key type.
     */
    public AddMachineryFragment newInstance(String type) {
        AddMachineryFragment addMachineryFragment = new AddMachineryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        addMachineryFragment.setArguments(bundle);
        return addMachineryFragment;
    }

    @Override
    public void onClick(View view) {
        // Toggle clicks change which form is shown and then clear both forms. Create clicks return
        // right after validation so entered text survives until a request succeeds.
        if(view == addEmployeeButton){
            employeeView.setVisibility(View.VISIBLE);
            machineryView.setVisibility(View.GONE);
        }else if(view == addMachineButton){
            employeeView.setVisibility(View.GONE);
            machineryView.setVisibility(View.VISIBLE);
        }else if(view == createEmployeeButton){
            checkEmployeeValidations();
            return;
        }else if(view == createMachineButton){
            checkMachineValidations();
            return;
        }else {
            return;
        }

        clearEmployeeDetails();
        clearMachineDetails();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the machinery layout; widget lookup waits for onViewCreated.
        return inflater.inflate(R.layout.fragment_add_machinery, container, false);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // Keeps the item label, which checkMachineValidations tests against the placeholder text.
        selectedType = adapterView.getItemAtPosition(position).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Widgets must exist before the listeners are attached to them.
        initialiseViews(view);
        initialiseListeners();
    }
}
