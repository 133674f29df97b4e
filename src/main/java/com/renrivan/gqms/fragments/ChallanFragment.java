/*
 * Takes a challan's number, amount and type, checks that all three are filled, and posts them
 * through createChallan. The type comes from a spinner over a fixed list whose first entry is a
 * prompt. onItemSelected copies the chosen label into selectedType, which checkValidations reads
 * when the update button is pressed. A successful post clears the form, and an "invalid_token"
 * error sends the user to LoginActivity and clears the stored token.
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
import android.widget.EditText;
import android.widget.Spinner;

import com.renrivan.gqms.R;
import com.renrivan.gqms.activities.LoginActivity;
import com.renrivan.gqms.models.Challan;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the spinner's selection listener, so selectedType follows the visible choice.
 */
public class ChallanFragment extends RenrivanFragment implements AdapterView.OnItemSelectedListener {

    EditText numberField, amountField;
    Spinner typeSpinner;
    Button updateButton;

    /**
     * Label of the chosen spinner row. It is null until onItemSelected first runs.
     */
    String selectedType;
    ArrayAdapter<String> typeAdapter;
    List<String> challanTypes = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_challan, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        numberField = (EditText) view.findViewById(R.id.et_number);
        amountField = (EditText) view.findViewById(R.id.et_amount);
        typeSpinner = (Spinner) view.findViewById(R.id.spinner_type);
        updateButton = (Button) view.findViewById(R.id.btn_update);

        typeSpinner.setOnItemSelectedListener(this);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkValidations();
            }
        });

        //set adapter to types of challan spinner
        challanTypes.clear();
        // Clearing first matters because the list is a field that outlives the view; a rebuilt
        // view would otherwise repeat the entries. Position 0 is a prompt rather than a type, and
        // validation rejects it by this exact text.
        challanTypes.add("Select type of challan");
        challanTypes.add("IF");
        challanTypes.add("IT");
        challanTypes.add("CMS");
        challanTypes.add("DNP");
        challanTypes.add("SMET");
        typeAdapter = new ArrayAdapter<>(getActivity(),android.R.layout.simple_spinner_item,challanTypes);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(typeAdapter);

    }

    /**
     * Either builds a Challan and sends it, or flags every missing part in one pass. Example: an
     * empty number, amount "500" and type "IF" mark only the number field. Empty number and amount
     * with the prompt still selected mark both fields and also show the type toast.
     */
    private void checkValidations() {

        String number = numberField.getText().toString().trim();
        String amount = amountField.getText().toString().trim();

        if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(amount) && !selectedType.contentEquals("") && !selectedType.contentEquals("Select type of challan")) {
            Challan challan = new Challan(number, selectedType, amount);
            updateDetails(challan);

        } else {
            if (TextUtils.isEmpty(number)) {
                numberField.setError("Required");
            }
            if (TextUtils.isEmpty(amount)) {
                amountField.setError("Required");
            }
            if (TextUtils.isEmpty(selectedType) || selectedType.contentEquals("Select type of challan")) {
            showToast("Please challan type");
            }

        }
    }

    /**
     * Setting the same adapter again brings the spinner back to its first row, the prompt.
     */
    private void clearFields(){
        amountField.setText("");
        numberField.setText("");
        typeSpinner.setAdapter(typeAdapter);
    }


    private void updateDetails(Challan challan) {
        // Success shows a toast and clears the form. Errors show error_description, except
        // "invalid_token", which leads to the login screen.
        retrofitInterface.createChallan(challan).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (response.isSuccessful()) {
                    showToast("Challan Added");
                    clearFields();
                } else {
                    String error_description = "";
                    String error = "";

                    try {

                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        error_description = jObjError.getString("error_description");
                        error = jObjError.getString("error");

                    } catch (JSONException | IOException e) {

                        e.printStackTrace();
                    }

                    // The getActivity() check covers a response that arrives after the fragment
                    // has left its activity.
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
            public void onFailure(Call<JSONObject> call, Throwable t) {
                call.cancel();
                closeProgressDialog();
                t.printStackTrace();
                showError(t,t.getMessage());

            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Stores the row's label text, which checkValidations compares against the prompt.
        selectedType = adapterView.getItemAtPosition(i).toString();

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
