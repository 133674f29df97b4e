/*
 * Lets the user record diesel stock for the day: it fetches the machine list when the view is
 * created, then either submits a received quantity or lets the user pick machines in a popup and
 * enter per-machine usage. The radio group switches between the received-quantity card with its
 * update button and the no-receipt path, and picking machines reveals the distributed update
 * button. Selected machines feed dieselAdapter for display and requestMachines for the request
 * body, kept in the same order so that an edit reported for a row updates the matching request
 * entry. Each network callback handles success, an invalid_token error that sends the user to
 * login, and other errors.
 */
package com.renrivan.gqms.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renrivan.gqms.R;
import com.renrivan.gqms.activities.LoginActivity;
import com.renrivan.gqms.adapters.DeiselDistributedAdapter;
import com.renrivan.gqms.adapters.SelectUsageMachineAdapter;
import com.renrivan.gqms.backend.models.RequestDeiselDistributedTo;
import com.renrivan.gqms.backend.models.RequestDeiselUpdate;
import com.renrivan.gqms.models.MachineDetails;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DieselFragment extends RenrivanFragment implements View.OnClickListener {
    /**
     * Machines taken from the popup; both the no-receipt stock update and the distributed update
     * refuse to send while it is empty.
     */
    List<MachineDetails> selectedMachines = new ArrayList<>();
    /**
     * Filled by getMachineryDetails and shown in the popup; tapping the machine field refetches
     * only when this is null, not when it is merely empty.
     */
    List<MachineDetails> availableMachines = new ArrayList<>();
    /**
     * One entry per selected machine in the same order as dieselAdapter's rows, so row i edits
     * entry i; both update calls send this list.
     */
    List<RequestDeiselDistributedTo> requestMachines = new ArrayList<>();
    RadioGroup stockChoiceGroup;
    EditText receivedDieselInput;
    // never bound to a view
    EditText extraInput;
    EditText selectMachineInput;
    View receivedCard;
    /**
     * True after 'yes' and false after 'no' in the radio group, and false before any choice; it
     * decides whether the update button demands a received quantity or selected machines.
     */
    boolean hasReceivedDiesel;
    Button updateButton;
    Button distributedUpdateButton;
    RecyclerView machineList;
    DeiselDistributedAdapter dieselAdapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before setupHolder and the fetch because both use them; the fetch starts
        // at once so availableMachines is ready before the user opens the popup.
        stockChoiceGroup = view.findViewById(R.id.radio_group);
        receivedCard = view.findViewById(R.id.card_received);
        receivedCard.setVisibility(View.GONE);
        receivedDieselInput = view.findViewById(R.id.received_deisel);
        selectMachineInput = view.findViewById(R.id.select_machine);
        machineList = view.findViewById(R.id.machine_holder);
        updateButton = view.findViewById(R.id.btn_update);
        distributedUpdateButton = view.findViewById(R.id.btn_update1);
        setupHolder();
        getMachineryDetails();
        selectMachineInput.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        distributedUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Distributed usage can only be sent after at least one machine was picked in the
                // popup.
                if (selectedMachines != null && selectedMachines.size() > 0) {
                    updateDieselDistributed();
                } else {
                    showToast("select machines");
                }
            }
        });
        stockChoiceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Both choices clear the received quantity so a value typed under 'yes' is not
                // sent after switching to 'no', and both hide the distributed button until
                // machines are picked again.
                if (checkedId == R.id.yes) {
                    hasReceivedDiesel = true;
                    receivedDieselInput.getText().clear();
                    receivedCard.setVisibility(View.VISIBLE);
                    updateButton.setVisibility(View.VISIBLE);
                    distributedUpdateButton.setVisibility(View.GONE);
                } else if (checkedId == R.id.no) {
                    hasReceivedDiesel = false;
                    receivedDieselInput.getText().clear();
                    updateButton.setVisibility(View.VISIBLE);
                    receivedCard.setVisibility(View.GONE);
                    distributedUpdateButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_diesel, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Clears the received quantity and the distributed rows; because i starts at 0 and the bound
     * is inclusive, the body runs at least once even when the adapter is already empty.
     */
    private void clearDetails() {
        for (int i = 0; i <= dieselAdapter.getItemCount(); i++) {
            receivedDieselInput.getText().clear();
            dieselAdapter.removeAll();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == selectMachineInput) {
            // With machines loaded it opens the picker, shows the distributed button and empties
            // the current rows so the new selection starts fresh; a null list triggers a refetch,
            // and an empty one only asks the user to add machines.
            if (availableMachines != null && availableMachines.size() > 0) {
                showSelectMachinepopup();
                distributedUpdateButton.setVisibility(View.VISIBLE);
                dieselAdapter.removeAll();
            } else if (availableMachines == null) {
                getMachineryDetails();
            } else if ((availableMachines.size() == 0)) {
                showToast("please add machines");
            }
        } else if (v == updateButton) {
            // Under 'yes' a non-blank quantity is sent at once and the return skips the error
            // marking; a blank one only marks the field. Otherwise at least one selected machine
            // is needed.
            if (hasReceivedDiesel) {
                if (!TextUtils.isEmpty(receivedDieselInput.getText().toString().trim())) {
                    updateDeiselStock();
                    return;
                }
                if (TextUtils.isEmpty(receivedDieselInput.getText().toString().trim())) {
                    receivedDieselInput.setError("Required");
                }
                if (extraInput != null && TextUtils.isEmpty(extraInput.getText().toString().trim())) {
                    extraInput.setError("Required");
                }

            } else {
                if (selectedMachines != null && selectedMachines.size() > 0) {
                    updateDeiselStock();
                } else {
                    showToast("select machines");
                }
            }
        }
    }

    /**
     * Rebuilds requestMachines from selectedMachines in order, copying id, name, machinery type
     * and registration number and leaving usage as an empty string for the adapter callback to
     * fill; after clear(), add(i, ...) appends, so index i matches row i.
     */
    private void createRequestMachines() {
        requestMachines.clear();
        for (int i = 0; i < selectedMachines.size(); i++) {
            RequestDeiselDistributedTo usage = new RequestDeiselDistributedTo(selectedMachines.get(i).getId(),
                    selectedMachines.get(i).getName(), selectedMachines.get(i).getMachineryType(),
                    "", selectedMachines.get(i).getRegNumber());
            requestMachines.add(i, usage);
        }
    }

    private void setupHolder() {
        machineList.setHasFixedSize(true);
        machineList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The callback indexes requestMachines by the row position, which assumes
        // createRequestMachines ran for the same selection that the adapter shows.
        dieselAdapter = new DeiselDistributedAdapter(new ArrayList<>(), new DeiselDistributedAdapter.ItemChangeInterface() {
            @Override
            public void onUseageChanged(String useage, int pos) {
                requestMachines.get(pos).setUseOfDiesel(useage);
            }
        });
        machineList.setAdapter(dieselAdapter);
    }

    /**
     * Shows availableMachines in a dialog list; OK takes the picker adapter's current items as the
     * selection only when there is at least one, so an empty result keeps the previous selection,
     * and the dialog closes in either case.
     */
    private void showSelectMachinepopup() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_popup_recycler, null);

        TextView title = contentView.findViewById(R.id.dialog_title);
        title.setText("Select Machines");

        RecyclerView machineListView = contentView.findViewById(R.id.dialog_recycler_view);
        machineListView.setHasFixedSize(true);
        machineListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // setup adapter
        final SelectUsageMachineAdapter machineAdapter = new SelectUsageMachineAdapter(new ArrayList<>());
        machineAdapter.setItems(availableMachines);
        machineListView.setAdapter(machineAdapter);

        Button okButton = contentView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (machineAdapter.getItems() != null && (machineAdapter.getItems().size() > 0)) {
                    // setItems runs before createRequestMachines from the same list, so the
                    // displayed rows and the request entries share one order.
                    selectedMachines = machineAdapter.getItems();
                    dieselAdapter.setItems(selectedMachines);
                    createRequestMachines();
                }
                closeCustomDialog();
            }
        });

        getCustomDialog().show(contentView);
    }

    /**
     * Sends the trimmed received quantity, which is empty on the 'no' path because the radio
     * handler clears it, together with the current requestMachines. Success and any error other
     * than invalid_token both clear the form; invalid_token opens login, finishes the host
     * activity and clears the stored access token.
     */
    private void updateDeiselStock() {
        RequestDeiselUpdate deiselUpdate = new RequestDeiselUpdate(receivedDieselInput.getText().toString().trim(),
                requestMachines);
        Call<JSONObject> updateDeisel = retrofitInterface.updateDeiselStock(deiselUpdate);
        updateDeisel.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (response.isSuccessful()) {
                    closeProgressDialog();
                    showToast("Stock updated");
                    clearDetails();
                } else {
                    String error = "";
                    try {
                        // getString throws JSONException on a missing key, so a body without
                        // error_description leaves error empty even if it has 'error', and the
                        // generic branch runs.
                        JSONObject jsonObject1 = new JSONObject(response.errorBody().string());
                        jsonObject1.getString("error_description");
                        error = jsonObject1.getString("error");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    // Only an explicit invalid_token reaches login; a null getActivity() means the
                    // fragment is detached, and the fixed message branch runs instead.
                    if (error.contentEquals("invalid_token") && getActivity() != null) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                        getLocalStorage().clearAccessToken();
                    } else {
                        showToast("Today's Diesel Stock is Already Updated ");
                        clearDetails();
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                call.cancel();
                closeProgressDialog();
                t.printStackTrace();
                showError(t, t.getMessage());
            }
        });
    }

    /**
     * Sends only requestMachines with the usage typed into the distributed rows. On success it
     * replaces this fragment with a fresh DieselFragment, which starts with no selection and a new
     * machine fetch; on other errors it shows the server's error_description, which is empty if
     * the body could not be parsed.
     */
    private void updateDieselDistributed() {
        RequestDeiselUpdate update = new RequestDeiselUpdate(requestMachines);
        retrofitInterface.updateDieselDistributed(update).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (response.isSuccessful()) {
                    closeProgressDialog();
                    clearDetails();
                    showToast("Stock updated");
                    DieselFragment fragment = new DieselFragment();
                    // getId() is the container this fragment was added to, so the new instance
                    // takes its place there.
                    getFragmentManager().beginTransaction().replace(getId(), fragment).commit();
                    clearDetails();
                } else {
                    String jsonString = "";
                    String error = "";
                    try {
                        JSONObject jsonObject1 = new JSONObject(response.errorBody().string());
                        jsonString = jsonObject1.getString("error_description");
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
            public void onFailure(Call<JSONObject> call, Throwable t) {
                call.cancel();
                closeProgressDialog();
                t.printStackTrace();
                showError(t, t.getMessage());
            }
        });
    }

    /**
     * Opens the progress dialog and fetches all machines; a non-null body replaces
     * availableMachines, while a null body or a failure keeps the previous list. Errors use the
     * same invalid_token handling as the updates and otherwise show error_description.
     */
    public void getMachineryDetails() {
        showProgressDialog();
        Call<List<MachineDetails>> call = retrofitInterface.getAllMachinery();
        call.enqueue(new Callback<List<MachineDetails>>() {
            @Override
            public void onResponse(Call<List<MachineDetails>> call, Response<List<MachineDetails>> response) {
                if (response.isSuccessful()) {
                    closeProgressDialog();
                    if (response.body() != null) {
                        availableMachines = response.body();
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
