/*
 * Lists every machine with editable block number, feet drilled and hours worked, and posts the
 * values for all machines in one call. getMachineryDetails loads the machines, shows them in
 * usageAdapter and builds usageRequests in the same order with '0' defaults; the adapter callbacks
 * write each edit into usageRequests by row position. After an upload, successful or not, the list
 * is reloaded, which replaces the inputs with fresh defaults.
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

import com.google.gson.JsonObject;
import com.renrivan.gqms.R;
import com.renrivan.gqms.activities.LoginActivity;
import com.renrivan.gqms.adapters.MachineUseageAdapter;
import com.renrivan.gqms.backend.models.RequestUseMachinery;
import com.renrivan.gqms.models.MachineDetails;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MachineryFragment extends RenrivanFragment implements View.OnClickListener {

    Button createButton;
    RecyclerView machineList;
    MachineUseageAdapter usageAdapter;
    /**
     * One request per machine, in the same order as machines and the adapter rows; this whole list
     * is the upload body.
     */
    List<RequestUseMachinery> usageRequests = new ArrayList<>();

    /**
     * Last fetched machine list; the create button does nothing while it is empty.
     */
    List<MachineDetails> machines = new ArrayList<>();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createButton = view.findViewById(R.id.btn_create);
        createButton.setOnClickListener(this);
        machineList = view.findViewById(R.id.machine_holder);
        setupViewHolder();
        getMachineryDetails();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_machinery, container, false);
    }

    /**
     * Builds a new, empty adapter each call, dropping the previous rows; it runs at view creation,
     * before each fetch and at the start of each upload, so the list stays empty until a fetch
     * fills it. usageRequests is not touched here.
     */
    private void setupViewHolder() {
        machineList.setHasFixedSize(true);
        machineList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Each callback writes straight into usageRequests at the row position, so an entry must
        // exist for every row, which createRequestMachines provides after each fetch.
        usageAdapter = new MachineUseageAdapter(new ArrayList<>(), new MachineUseageAdapter.MachineUseChanged() {
            @Override
            public void blocksChanged(String number, int pos) {
                usageRequests.get(pos).setBlockNo(number);
            }

            @Override
            public void feetsChanged(String feets, int pos) {
                usageRequests.get(pos).setNoOfFeetsDrilled(feets);
            }

            @Override
            public void hoursChanged(String hours, int pos) {
                usageRequests.get(pos).setNoOfHoursWorked(hours);
            }
        });
        machineList.setAdapter(usageAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v == createButton) {
            // With no machines loaded the tap is ignored without a message.
            if (machines != null && (machines.size() > 0)) {
                uploadUsageDetails();
            }
        }
    }

    /**
     * Builds one RequestUseMachinery per machine with id, name and type and three '0' strings,
     * which are sent as they are for rows the user never edits. Example: three machines give
     * entries at positions 0, 1 and 2, matching the three rows.
     */
    private void createRequestMachines() {
        usageRequests.clear();
        for (int i = 0; i < machines.size(); i++) {
            MachineDetails activeMachine = machines.get(i);
            RequestUseMachinery usage = new RequestUseMachinery(activeMachine.getId(), activeMachine.getName(), activeMachine.getMachineryType(), "0", "0", "0");
            usageRequests.add(i, usage);
        }
    }

    /**
     * Posts every entry of usageRequests, edited or not, in one createAllUsage call. The visible
     * list is emptied at once by setupViewHolder, and on success or server error
     * getMachineryDetails reloads the machines and rebuilds the requests, so edits are not kept;
     * invalid_token sends the user to login and other server errors show nothing.
     */
    private void uploadUsageDetails() {
        setupViewHolder();
        showProgressDialog();
        Call<JsonObject> addUsedMachineryDetails = retrofitInterface.createAllUsage(usageRequests);
        addUsedMachineryDetails.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    closeProgressDialog();
                    showToast("UsedMachinery's Created");
                    getMachineryDetails();
                } else {
                    usageAdapter.removeAll();
                    getMachineryDetails();
                    String error = "";
                    try {
                        JSONObject jsonObject1 = new JSONObject(response.errorBody().string());
                        // A missing error_description throws before 'error' is read, leaving error
                        // empty.
                        jsonObject1.getString("error_description");
                        error = jsonObject1.getString("error");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    if (error.contentEquals("invalid_token") && getActivity() != null) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                        getLocalStorage().clearAccessToken();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                call.cancel();
                closeProgressDialog();
                t.printStackTrace();
                showError(t, t.getMessage());
            }
        });

    }

    /**
     * Rebuilds the adapter, then fetches; a non-null body becomes machines, fills the adapter and
     * then rebuilds usageRequests in the same order. A null body or a failure keeps the previous
     * machines and usageRequests, but the freshly built adapter stays empty.
     */
    public void getMachineryDetails() {
        setupViewHolder();
        showProgressDialog();
        Call<List<MachineDetails>> call = retrofitInterface.getAllMachinery();
        call.enqueue(new Callback<List<MachineDetails>>() {
            @Override
            public void onResponse(Call<List<MachineDetails>> call, Response<List<MachineDetails>> response) {
                if (response.isSuccessful()) {
                    closeProgressDialog();
                    if (response.body() != null) {
                        machines = response.body();
                        usageAdapter.setItems(machines);
                        createRequestMachines();
                    } else {
                        showToast("No Machinery available, Please add machine first");
                    }
                } else {
                    closeProgressDialog();
                    String jsonString = "";
                    String error = "";
                    try {
                        JSONObject jsonObject1 = new JSONObject(response.errorBody().string());
                        jsonString = jsonObject1.getString("error_description");
                        error = jsonObject1.getString("error");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    // Other server errors show error_description, which is empty when the body
                    // could not be parsed.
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
            public void onFailure(Call<List<MachineDetails>> call, Throwable t) {
                call.cancel();
                closeProgressDialog();
                t.printStackTrace();
                showError(t, t.getMessage());
            }
        });
    }
}
