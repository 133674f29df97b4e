/*
 * Collects mess, repair and general expenses plus one titled 'other' expense from text fields and
 * posts them as a single Expenses record. The submit button validates first; a valid form is sent
 * and cleared on success, while a server error shows its message or, for invalid_token, returns
 * the user to login and clears the stored token.
 */
package com.renrivan.gqms.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.renrivan.gqms.R;
import com.renrivan.gqms.activities.LoginActivity;
import com.renrivan.gqms.models.Expenses;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExpensesFragment extends RenrivanFragment {

    EditText messInput;
    EditText repairInput;
    EditText generalInput;
    EditText otherExpensesInput;
    EditText otherTitleInput;
    Button submitButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_expenses, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messInput = view.findViewById(R.id.mess_expenses);
        repairInput = view.findViewById(R.id.repair_expenses);
        generalInput = view.findViewById(R.id.general_expenses);
        otherExpensesInput = view.findViewById(R.id.other_expenses);
        otherTitleInput = view.findViewById(R.id.other_expenses_title);
        submitButton = view.findViewById(R.id.btn_update);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValidations();
            }
        });
    }

    private void checkValidations() {
        // Sending is blocked only when mess, repair and general are all blank and the other pair
        // is incomplete; any one of the first three, or a full title and cost pair, is enough.
        // Example: first three blank, title 'Fuel', cost blank is blocked with 'please enter
        // expenses cost', and all five blank is blocked with no message, while mess 100 with the
        // same incomplete pair is still sent.
        if (TextUtils.isEmpty(messInput.getText().toString().trim()) && TextUtils.isEmpty(repairInput.getText().toString().trim())
                && TextUtils.isEmpty(generalInput.getText().toString().trim()) && (TextUtils.isEmpty(otherTitleInput.getText().toString().trim())
                || TextUtils.isEmpty(otherExpensesInput.getText().toString().trim()))) {
            if (TextUtils.isEmpty(otherTitleInput.getText().toString().trim())) {
                if (!TextUtils.isEmpty(otherExpensesInput.getText().toString().trim())) {
                    showToast("please enter other expenses title");
                }
            } else if (!TextUtils.isEmpty(otherTitleInput.getText().toString().trim())) {
                if (TextUtils.isEmpty(otherExpensesInput.getText().toString().trim())) {
                    showToast("please enter expenses cost");
                }
            }
        } else {
            createExpenses();
        }
    }

    /**
     * Runs only after a successful post, so a failed post keeps the user's input for another try.
     */
    private void clearAllFields() {
        messInput.getText().clear();
        otherExpensesInput.getText().clear();
        repairInput.getText().clear();
        generalInput.getText().clear();
        otherTitleInput.getText().clear();
    }

    private void createExpenses() {
        // The constructor takes mess, general, repair, title and cost in that order; every value
        // is sent trimmed and may be empty.
        Expenses expenses = new Expenses(messInput.getText().toString().trim(), generalInput.getText().toString().trim(),
                repairInput.getText().toString().trim(),
                otherTitleInput.getText().toString().trim(), otherExpensesInput.getText().toString().trim());
        retrofitInterface.createExpenses(expenses).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    showToast("expenses added");
                    clearAllFields();
                } else {
                    String jsonString = "";
                    String error = "";
                    try {
                        // This endpoint's error body is read for 'message', not error_description;
                        // a missing key throws and leaves both strings empty.
                        JSONObject jsonObject1 = new JSONObject(response.errorBody().string());
                        jsonString = jsonObject1.getString("message");
                        error = jsonObject1.getString("error");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    if (error.contentEquals("invalid_token") && getActivity() != null) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                        getLocalStorage().clearAccessToken();
                    } else {
                        showToast(jsonString);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The call is cancelled and the throwable goes to the base error display.
                call.cancel();
                closeProgressDialog();
                t.printStackTrace();
                showError(t, t.getMessage());
            }
        });
    }
}
