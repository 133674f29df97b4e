/*
 * Collects a block's number and its undressed and dressed length, breadth and height from seven
 * text fields and posts them to the backend as one CreateBlock request. The create button runs
 * checkCreateValidations, which calls createBlock only when all three undressed dimensions are
 * non-empty. createBlock reads every field again, wraps the two sets of dimensions in BlockSize
 * objects and enqueues the call through the inherited retrofitInterface. A successful response
 * clears the form, while an error body whose error key is invalid_token sends the user back to
 * LoginActivity and drops the stored access token.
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

import com.renrivan.gqms.R;
import com.renrivan.gqms.activities.LoginActivity;
import com.renrivan.gqms.backend.models.CreateBlock;
import com.renrivan.gqms.models.BlockSize;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductionFragment extends RenrivanFragment {

    EditText blockNumber, undressedLength, undressedBreadth, undressedHeight, dressedLength, dressedBreadth, dressedHeight;

    Button createButton;

    Map<String, String> requestParams = new HashMap<>();

    Map<String, String> responseParams = new HashMap<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_production, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These lookups must finish before the button listener is set, since every handler below
        // reads the fields without null checks.
        blockNumber = (EditText) view.findViewById(R.id.block_number);
        undressedLength = (EditText) view.findViewById(R.id.undressed_length);
        undressedBreadth = (EditText) view.findViewById(R.id.undressed_breadth);
        undressedHeight = (EditText) view.findViewById(R.id.undressed_height);
        dressedLength = (EditText) view.findViewById(R.id.dressed_length);
        dressedBreadth = (EditText) view.findViewById(R.id.dressed_breadth);
        dressedHeight = (EditText) view.findViewById(R.id.dressed_height);


        createButton = (Button) view.findViewById(R.id.btn_create);


        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCreateValidations();
            }
        });
    }

    /**
     * Only the three undressed dimensions are required; the block number and dressed sizes go out
     * as typed, possibly as empty strings. Trimming makes whitespace-only input count as empty,
     * and each blank field gets its own "Required" error, so two blank fields show two errors and
     * no request is sent.
     */
    private void checkCreateValidations() {
        String length = undressedLength.getText().toString().trim();
        String breadth = undressedBreadth.getText().toString().trim();
        String height = undressedHeight.getText().toString().trim();

        if (!TextUtils.isEmpty(length) && !TextUtils.isEmpty(breadth) && !TextUtils.isEmpty(height)) {


            createBlock();

        } else {
            if (TextUtils.isEmpty(length)) {
                undressedLength.setError("Required");
            }
            if (TextUtils.isEmpty(breadth)) {
                undressedBreadth.setError("Required");
            }
            if (TextUtils.isEmpty(height)) {
                undressedHeight.setError("Required");
            }


        }
    }

    /**
     * Runs only after a successful create, so the next block starts from a blank form.
     */
    private void clearAllDetails() {
        blockNumber.getText().clear();
        undressedLength.getText().clear();
        undressedLength.getText().clear();
        undressedBreadth.getText().clear();
        undressedHeight.getText().clear();
        dressedLength.getText().clear();
        dressedBreadth.getText().clear();
        dressedHeight.getText().clear();
    }

    private void createBlock() {
        // Values are read and trimmed again here rather than passed from the validation step, and
        // they stay strings with no numeric parsing.
        BlockSize undressedSize = new BlockSize(undressedLength.getText().toString().trim(),undressedBreadth.getText().toString().trim(),undressedHeight.getText().toString().trim());
        BlockSize dressedSize = new BlockSize(dressedLength.getText().toString().trim(),dressedBreadth.getText().toString().trim(),dressedHeight.getText().toString().trim());

        CreateBlock createBlock = new CreateBlock(blockNumber.getText().toString().trim(),undressedSize,dressedSize);

        // Retrofit's enqueue runs the request in the background and, on Android, delivers both
        // callbacks on the main thread, so the views can be touched directly.
        retrofitInterface.createBlock(createBlock).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (response.isSuccessful()){
                    showToast("block created");
                    clearAllDetails();
                } else {
                    // Both strings start empty so that an unreadable error body ends in a toast
                    // with an empty message. getString throws when a key is absent, so a body
                    // without error_description also leaves errorKey empty and skips the login
                    // redirect.
                    String error = "";
                    String errorKey = "";
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        error = jsonObject.getString("error_description");
                        errorKey = jsonObject.getString("error");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }

                    // The getActivity check skips the redirect when the fragment has been detached
                    // before the response arrives.
                    if (errorKey.contentEquals("invalid_token") && getActivity() != null) {
                        Intent i = new Intent(getActivity(), LoginActivity.class);
                        startActivity(i);
                        getActivity().finish();
                        getLocalStorage().clearAccessToken();
                    } else {
                        showToast(error);
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // Reached on network or conversion failure rather than on an HTTP error status.
                call.cancel();
                closeProgressDialog();
                t.printStackTrace();
                showError(t, t.getMessage());
            }
        });


    }
}
