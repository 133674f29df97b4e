/*
 * A fragment screen with two forms that swap visibility: one adds a labourer (name and mobile
 * number) and one adds a vehicle (name, registration number, rented switch and type spinner).
 * onViewCreated binds the widgets and then the listeners. onClick either switches which form is
 * visible, clearing both, or validates the matching form and starts a Retrofit request. Each
 * request shows the inherited progress dialog and closes it in its callback, and clears the form
 * on success. An error body whose error field is invalid_token sends the user to LoginActivity and
 * clears the stored access token; other errors show their description as a toast. The spinner and
 * switch listeners keep selectedType and rented current, and these values are read when a
 * CreateMachine is built.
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

public class AddEmployeeFragment extends RenrivanFragment implements View.OnClickListener,AdapterView.OnItemSelectedListener{

    String fragmentType = "";

    Spinner typeSpinner;
    Button addEmployeeButton,addMachineButton,createEmployeeButton,createMachineButton;
    View employeeView,machineryView;
    EditText userNameField,mobileNumberField,nameField,registrationField;
    Switch rentSwitch;
    ArrayAdapter<String> typeAdapter;

    /**
     * Spinner entries. Index 0 is a placeholder label that machine validation rejects, and
     * initialiseViews refills the list.
     */
    List<String> typeOptions = new ArrayList<>();
    /**
     * Label of the current spinner item, written by onItemSelected and read by
     * checkMachineValidations.
     */
    String selectedType;

    /**
     * Follows the rent switch through its change listener; clearMachineDetails unchecks the
     * switch, which sets this back to false through the same listener.
     */
    boolean rented;

    public AddEmployeeFragment() {
        // Required empty public constructor
    }

    /**
     * Both values are trimmed, so input made only of spaces counts as empty. The request is sent
     * only when both fields are filled; otherwise each empty field gets a Required error and
     * nothing is sent.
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
     * Needs a name, a registration number and a real vehicle type. For example, with the spinner
     * still on index 0, selectedType is Vehicle Type, so contains matches and no request is sent;
     * a toast asks for a type, and any blank field also gets a Required error.
     */
    private void checkMachineValidations() {
        String nameString = nameField.getText().toString().trim();
        String registrationNumber = registrationField.getText().toString().trim();

        if(!TextUtils.isEmpty(nameString) && !TextUtils.isEmpty(registrationNumber)
                && !selectedType.contains("Vehicle Type")){
            // rented and selectedType come from the listener-maintained fields, not from the
            // widgets at this moment.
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
     * Resets every machine input, including the spinner back to the placeholder at index 0, so the
     * next submit needs a new type choice.
     */
    private void clearMachineDetails(){
        nameField.getText().clear();
        registrationField.getText().clear();
        rentSwitch.setChecked(false);
        typeSpinner.setSelection(0);
    }

    /**
     * Sends a labour request carrying only a name and a mobile number; the progress dialog shown
     * here is closed in whichever callback Retrofit runs.
     */
    private void createLabour(String name,String mobileNumber){
        showProgressDialog();
        retrofitInterface.createEmployee(new RequestAddEmployee(name,mobileNumber))
                .enqueue(new Callback<JSONObject>() {
                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        // Reached on a network or conversion failure: the dialog is closed and the
                        // throwable goes to the inherited showError.
                        call.cancel();
                        closeProgressDialog();
                        t.printStackTrace();
                        showError(t,t.getMessage());
                    }

                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        closeProgressDialog();
                        // Only a successful response clears the form; otherwise the typed values
                        // stay so the user can send them again.
                        if(response.isSuccessful()) {
                            showToast("Labour added");
                            clearEmployeeDetails();
                        }else {
                            // Both strings stay empty when the body is not JSON. getString throws
                            // on a missing key, so a body without error_description also leaves
                            // errorCode empty and ends in the toast branch.
                            String errorDescription = "";
                            String errorCode = "";
                            try {
                                JSONObject errorBody = new JSONObject(response.errorBody().string());
                                errorDescription = errorBody.getString("error_description");
                                errorCode = errorBody.getString("error");
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }

                            // An invalid_token error ends the session: LoginActivity starts, the
                            // host activity finishes and the stored token is cleared. If the
                            // fragment has no activity, the toast branch runs instead.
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
     * Same request and error flow as createLabour, but for a vehicle; success resets the machine
     * form instead of the labour form.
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
     * Sends a pin along with the name and mobile number through the same createEmployee endpoint.
     * Its handling matches createLabour apart from the success text.
     */
    private void createSupervisor(String name,String mobileNumber,String pin){
        showProgressDialog();
        retrofitInterface.createEmployee(new RequestAddEmployee(name,mobileNumber,pin))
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
                            showToast("Employees added");
                            clearEmployeeDetails();
                        }else {
                            String errorDescription = "";
                            String errorCode = "";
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

                            response.raw().code();
                        }
                    }
                });
    }

    /**
     * Sends all four buttons and the spinner to this fragment's own handlers. It must run after
     * initialiseViews because it uses the widgets found there.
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
     * Looks up every widget in the inflated layout and fills the spinner. typeOptions is cleared
     * first, so recreating the view does not add a second set of entries.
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

        // The adapter is backed by typeOptions, so spinner position 0 is the placeholder label.
        typeAdapter = new ArrayAdapter<>(getActivity(),android.R.layout.simple_spinner_item,typeOptions);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(typeAdapter);
    }

    /**
     * Returns a new fragment with type stored in its arguments under the key type; the instance it
     * is called on is not changed.
     */
    public AddEmployeeFragment newInstance(String type) {
        AddEmployeeFragment addEmployeeFragment = new AddEmployeeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        addEmployeeFragment.setArguments(bundle);
        return addEmployeeFragment;
    }

    @Override
    public void onClick(View view) {
        // The toggle buttons swap the visible form and fall through to clear both forms. The
        // create buttons validate and return early, so their input stays until a request succeeds.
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

        // Reached only after a toggle, so switching forms discards any half-typed input in either
        // form.
        clearEmployeeDetails();
        clearMachineDetails();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; binding waits for onViewCreated, when the view exists.
        return inflater.inflate(R.layout.fragment_add_employee, container, false);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // Stores the item's label rather than its position, so validation compares against the
        // placeholder text.
        selectedType = adapterView.getItemAtPosition(position).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before the listeners are attached, because initialiseListeners uses
        // the fields set here.
        initialiseViews(view);
        initialiseListeners();
    }
}
