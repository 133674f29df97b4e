/*
 * Loads the full machinery list on demand and shows it in a vertical RecyclerView. A button tap
 * opens the inherited progress dialog and sends an asynchronous getAllMachinery request through
 * retrofitInterface. The callback closes the dialog, then either hands the returned list to
 * FindAllMachinesAdapter, shows a hint when the body is null, or reads the error body, returning
 * the user to LoginActivity with the access token cleared when the error is invalid_token.
 */
package com.renrivan.gqms.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.renrivan.gqms.R;
import com.renrivan.gqms.activities.LoginActivity;
import com.renrivan.gqms.adapters.FindAllMachinesAdapter;
import com.renrivan.gqms.models.MachineDetails;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewMachineryFragment extends RenrivanFragment {
    Button findAllMachineryButton;
    RecyclerView machineryHolder;
    FindAllMachinesAdapter machinesAdapter;
    /**
     * Replaced by the response list on each successful load rather than appended to; starts as an
     * empty list.
     */
    List<MachineDetails> machines = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_view_machinery, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findAllMachineryButton = (Button) view.findViewById(R.id.btn_findallmachinery);

        machineryHolder = (RecyclerView) view.findViewById(R.id.findall_machinery_holder);
        machineryHolder.setHasFixedSize(true);
        machineryHolder.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts on an empty list so the RecyclerView is ready before any data
        // arrives.
        machinesAdapter = new FindAllMachinesAdapter(getActivity(), new ArrayList<>());
        machineryHolder.setAdapter(machinesAdapter);


        findAllMachineryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before the request so it covers the wait. Every outcome of
                // the request closes it.
                showProgressDialog(); //submit request
                getAllMachines();
            }

            private void getAllMachines() {

                Call<List<MachineDetails>> call = retrofitInterface.getAllMachinery();
                call.enqueue(new Callback<List<MachineDetails>>() {
                    @Override
                    public void onResponse(Call<List<MachineDetails>> call, Response<List<MachineDetails>> response) {
                        if(response.isSuccessful()){
                            // Closed before the body is examined, so the dialog is gone whether
                            // the list or the hint toast follows.
                            closeProgressDialog();

                            // A successful response with a null body is treated as no machines
                            // having been added.
                            if(response.body()!=null){
                                machines = response.body();

                                machinesAdapter.setItems(machines);

                            }else{
                                showToast("No Machinery available, Please add machine first");
                            }
                        }else{
                            closeProgressDialog();
                            String error_description = "";
                            String error = "";
                            try {
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                // error_description is read first; if it is missing, getString
                                // throws and error stays empty, so the toast shows an empty
                                // description rather than redirecting.
                                error_description = jsonObject.getString("error_description");
                                error = jsonObject.getString("error");
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }

                            // A null getActivity() means the fragment is detached, so no redirect
                            // is attempted and the description is toasted.
                            if(error.contentEquals("invalid_token") && getActivity() != null) {
                                //redirect to login screen and clear the access token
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
                    public void onFailure(Call<List<MachineDetails>> call, Throwable t) {
                        closeProgressDialog();
                        // showError receives the throwable along with the fixed message.
                        showError(t, "Something went wrong, unable to get machinery list");
                    }
                });

            }
        });
    }
}
