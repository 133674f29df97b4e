/*
 * Manages storeroom items in three flows: creating an item, editing one picked from the cached
 * item list, and recording how much of several chosen items was used. Every button and the two
 * picker fields route through the single onClick. getStoreroomItems fills the allItems cache,
 * which both popups read. The usage flow keeps selectedItems and requestItems in step by position:
 * the selection popup sets selectedItems, createRequestItems builds one request per item at the
 * same index, and the usage adapter's callback writes typed usage into requestItems by row
 * position, which uploadDistributedData then sends. Each network callback handles an invalid_token
 * error by sending the user to LoginActivity and clearing the stored token.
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
import android.widget.TextView;

import com.renrivan.gqms.R;
import com.renrivan.gqms.activities.LoginActivity;
import com.renrivan.gqms.adapters.ItemUseageAdapter;
import com.renrivan.gqms.adapters.SelectUsageItemAdapter;
import com.renrivan.gqms.adapters.StoreroomItemAdapter;
import com.renrivan.gqms.backend.models.CreateStoreRoomItem;
import com.renrivan.gqms.backend.models.RequestStoreItemUse;
import com.renrivan.gqms.models.StoreRoomItems;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoreRoomFragment extends RenrivanFragment implements View.OnClickListener {

    EditText itemName,itemQuantity, itemCost , updateItemName, updateItemQuantity,updateItemCost,selectItem;

    Button createButton,updateButton,submitButton;

    /**
     * Cache of every item from the server; cleared and refilled in place, so adapters holding this
     * list see the new contents.
     */
    List<StoreRoomItems> allItems = new ArrayList<>();

    List<StoreRoomItems> selectedItems = new ArrayList<>();

    /**
     * Parallel to selectedItems: entry i carries the id and name of selectedItems.get(i) plus the
     * usage typed for row i.
     */
    List<RequestStoreItemUse> requestItems = new ArrayList<>();

    /**
     * Item chosen in the edit picker; its id addresses the update request.
     */
    StoreRoomItems selectedItem;

    RecyclerView itemHolder;

    ItemUseageAdapter itemUsageAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_store_room, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialiseviews(view);
        getStoreroomItems(false);
    }

    /**
     * Sends the edited values for selectedItem, so it needs the picker to have set selectedItem
     * first. On success it refetches the cache without opening the picker and empties the edit
     * fields.
     */
    private void UpdateItem(CreateStoreRoomItem createStoreRoomItem) {
        retrofitInterface.updateStoreRoomItem(selectedItem.getId(),createStoreRoomItem).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (response.isSuccessful()){
                    showToast("Item updated");
                    getStoreroomItems(false);
                    clearUpdateDetails();
                } else {
                    String error = "";
                    String errorKey = "";
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        // optString returns an empty string when error_description is absent, so
                        // unlike the other handlers a body with only an error key still reaches
                        // the invalid_token check.
                        error = jsonObject.optString("error_description");
                        errorKey = jsonObject.getString("error");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }

                    // The getActivity check skips the redirect when the fragment is already
                    // detached.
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
                call.cancel();
                t.printStackTrace();
                closeProgressDialog();
                showError(t,t.getMessage());
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == updateItemName){
            // Clears the edit fields before the picker opens, so setUpdateData starts from blank
            // fields and any value it skips stays empty.
            clearUpdateDetails();
            if (allItems != null && allItems.size() > 0){
                showPopUpRecycler();
            } else {
                // With an empty cache, fetches first and passes true so the picker opens once the
                // items arrive.
                getStoreroomItems(true);
            }

        } else if (view == createButton){
            checkCreateValidations();

        } else if (view == updateButton){
            checkUpdateValidations();


        } else if (view == selectItem){
            selectedItems.clear();
            showSelectionPopup();


        } else if (view == submitButton){
            // selectedItems is set only by the selection popup's OK button, so submitting without
            // a selection shows a toast instead of sending.
            if (selectedItems != null && selectedItems.size() > 0){
                uploadDistributedData();
            } else {
                showToast("select atleast one item");
            }

        }
    }


    /**
     * Trimmed name, cost and quantity are all required; each blank one gets its own "Required"
     * error. The constructor takes them as name, quantity, cost, which differs from the order read
     * here.
     */
    private void checkCreateValidations() {
        String name = itemName.getText().toString().trim();
        String cost = itemCost.getText().toString().trim();
        String quantity = itemQuantity.getText().toString().trim();

        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(cost) && !TextUtils.isEmpty(quantity)) {

            CreateStoreRoomItem item = new CreateStoreRoomItem(name,quantity,cost);

            createItem(item);
        } else {
            if (TextUtils.isEmpty(name)){
                itemName.setError("Required");
            }
            if (TextUtils.isEmpty(cost)){
                itemCost.setError("Required");
            }
            if (TextUtils.isEmpty(quantity)){
                itemQuantity.setError("Required");
            }

        }

    }

    /**
     * The name field is filled by the picker, so a blank name prompts a selection with a toast
     * instead of a field error.
     */
    private void checkUpdateValidations() {
        String name = updateItemName.getText().toString().trim();
        String cost = updateItemCost.getText().toString().trim();
        String quantity = updateItemQuantity.getText().toString().trim();

        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(cost) && !TextUtils.isEmpty(quantity)) {

            CreateStoreRoomItem item = new CreateStoreRoomItem(name,quantity,cost);

            UpdateItem(item);
        } else {
            if (TextUtils.isEmpty(name)){
                showToast("Select item");
            }
            if (TextUtils.isEmpty(cost)){
                updateItemCost.setError("Required");
            }
            if (TextUtils.isEmpty(quantity)){
                updateItemQuantity.setError("Required");
            }

        }

    }

    private void clearCreateDetails() {
        itemName.getText().clear();
        itemCost.getText().clear();
        itemQuantity.getText().clear();
    }

    private void clearUpdateDetails() {
        updateItemName.getText().clear();
        updateItemCost.getText().clear();
        updateItemQuantity.getText().clear();
    }

    /**
     * The progress dialog shown here is closed on success, on an error status and on failure. A
     * successful create also refetches the cache so the edit picker lists the new item.
     */
    private void createItem(CreateStoreRoomItem item) {
        showProgressDialog();
        retrofitInterface.createItem(item).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (response.isSuccessful()){
                    showToast("Items added");
                    clearCreateDetails();
                    closeProgressDialog();
                    getStoreroomItems(false);
                } else {
                    String error = "";
                    String errorKey = "";
                    try {
                        closeProgressDialog();
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        error = jsonObject.getString("error_description");
                        errorKey = jsonObject.getString("error");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }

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
                call.cancel();
                closeProgressDialog();
                t.printStackTrace();
                showError(t,t.getMessage());
            }
        });


    }

    /**
     * Rebuilds the request list from scratch with add(i, ...) so indexes match selectedItems;
     * every usage starts as an empty string until the user types one. For example, choosing three
     * items yields three requests, and typing in row 1 later updates requestItems.get(1).
     */
    private void createRequestItems() {
        requestItems.clear();
        for (int i = 0;i < selectedItems.size(); i++){
            RequestStoreItemUse storeItem = new RequestStoreItemUse(selectedItems.get(i).getId(),selectedItems.get(i).getName(),"");
            requestItems.add(i,storeItem);
        }
    }

    /**
     * Finds every field and button and registers this fragment as their click listener; the usage
     * RecyclerView is set up last.
     */
    private void initialiseviews(View view) {
        itemName = (EditText) view.findViewById(R.id.item_name);
        itemQuantity = (EditText) view.findViewById(R.id.item_quantity);
        itemCost = (EditText) view.findViewById(R.id.item_cost);
        updateItemName = (EditText) view.findViewById(R.id.update_item_name);
        updateItemCost = (EditText) view.findViewById(R.id.update_item_cost);
        updateItemQuantity = (EditText) view.findViewById(R.id.update_item_quantity);
        selectItem = (EditText) view.findViewById(R.id.select_item);

        createButton = (Button) view.findViewById(R.id.btn_create);
        updateButton = (Button) view.findViewById(R.id.btn_update);
        submitButton = (Button) view.findViewById(R.id.btn_submit);

        updateItemName.setOnClickListener(this);
        createButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        selectItem.setOnClickListener(this);

        itemHolder = (RecyclerView) view.findViewById(R.id.item_holder);
        setupViewHolder();

    }

    /**
     * Copies only non-empty values from selectedItem, so a blank name, cost or quantity leaves
     * that field unchanged.
     */
    private void setUpdateData() {
        if (selectedItem != null){
            if (!TextUtils.isEmpty(selectedItem.getName())){
                updateItemName.setText(selectedItem.getName());
            }
            if (!TextUtils.isEmpty(selectedItem.getCost())){
                updateItemCost.setText(selectedItem.getCost());
            }
            if (!TextUtils.isEmpty(selectedItem.getQuantity())){
                updateItemQuantity.setText(selectedItem.getQuantity());
            }

        }
    }

    /**
     * The usage adapter starts with an empty list; its callback indexes requestItems by adapter
     * position, which relies on createRequestItems having run right after the adapter received the
     * same selection.
     */
    private void setupViewHolder() {
        itemHolder.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);

        itemHolder.setLayoutManager(layoutManager);
        itemUsageAdapter = new ItemUseageAdapter(new ArrayList<StoreRoomItems>(), new ItemUseageAdapter.ItemChangeInterface() {
            @Override
            public void onUseageChanged(String usage, int position) {
                requestItems.get(position).setUsage(usage);
            }
        });
        itemHolder.setAdapter(itemUsageAdapter);
    }

    /**
     * Builds a one-off dialog listing allItems; tapping a row stores that item, closes the dialog
     * and fills the edit fields. The OK button is hidden because a row tap both selects and
     * closes.
     */
    private void showPopUpRecycler() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View popUpView = inflater.inflate(R.layout.view_popup_recycler,null);
        TextView title = (TextView) popUpView.findViewById(R.id.dialog_title);
        title.setText("Select item");
        RecyclerView recyclerView = (RecyclerView) popUpView.findViewById(R.id.dialog_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        StoreroomItemAdapter adapter = new StoreroomItemAdapter(allItems, new StoreroomItemAdapter.CallBack() {
            @Override
            public void onItemClick(int position) {
                // position indexes allItems directly because the adapter was built on that same
                // list.
                selectedItem = allItems.get(position);
                closeCustomDialog();
                setUpdateData();

            }
        });
        recyclerView.setAdapter(adapter);

        Button okButton = (Button) popUpView.findViewById(R.id.btn_ok);
        okButton.setVisibility(View.GONE);
        getCustomDialog().show(popUpView);

    }

    /**
     * Resets both the selection and the usage rows before offering every cached item again, so
     * each selection replaces the previous one rather than adding to it.
     */
    private void showSelectionPopup() {
        selectedItems.clear();
        itemUsageAdapter.removeAll();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View popUpView = inflater.inflate(R.layout.view_popup_recycler,null);
        TextView title = (TextView) popUpView.findViewById(R.id.dialog_title);
        title.setText("Select Storeroom items");
        RecyclerView recyclerView = (RecyclerView) popUpView.findViewById(R.id.dialog_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        final SelectUsageItemAdapter adapter = new SelectUsageItemAdapter(new ArrayList<StoreRoomItems>());
        adapter.setItems(allItems);
        recyclerView.setAdapter(adapter);

        Button okButton = (Button) popUpView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty result from the adapter leaves selectedItems empty and simply closes
                // the dialog. Otherwise the usage rows and the request list are built from the
                // same list, keeping their positions aligned.
                if (adapter.getItems() != null && adapter.getItems().size() > 0){
                    selectedItems = adapter.getItems();
                    itemUsageAdapter.setItems(selectedItems);
                    createRequestItems();
                }
                closeCustomDialog();
            }
        });
        getCustomDialog().show(popUpView);

    }

    /**
     * Sends requestItems as they stand, with whatever usage was typed for each row. Success
     * empties the usage rows but leaves selectedItems and requestItems unchanged.
     */
    private void uploadDistributedData() {
        retrofitInterface.updateDistributedItems(requestItems).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (response.isSuccessful()){
                    showToast("uploaded distributed items");
                    itemUsageAdapter.removeAll();
                } else {
                    String error = "";
                    String errorKey = "";
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        error = jsonObject.getString("error_description");
                        errorKey = jsonObject.getString("error");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }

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
                call.cancel();
                closeProgressDialog();
                t.printStackTrace();
                showError(t,t.getMessage());
            }
        });



    }

    /**
     * Reloads the item cache; open is true only when the edit picker was clicked with an empty
     * cache, so the picker appears once the data is in. A successful response with a null body
     * keeps the old cache and only shows a toast.
     */
    public void getStoreroomItems(final boolean open){
        retrofitInterface.getAllStoreItems().enqueue(new Callback<List<StoreRoomItems>>() {
            @Override
            public void onResponse(Call<List<StoreRoomItems>> call, Response<List<StoreRoomItems>> response) {
                if (response.isSuccessful()){
                    if (response.body() == null){
                        showToast("No items available");
                    } else {
                        // Clearing and adding, rather than replacing the list, keeps the same
                        // instance that the popup adapters were given.
                        allItems.clear();
                        allItems.addAll(response.body());
                        if (open){
                            showPopUpRecycler();
                        }
                    }

                } else {
                    // The dialog is closed on the error path, but a successful response does not
                    // close it here.
                    closeProgressDialog();
                    String error = "";
                    String errorKey = "";
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        error = jsonObject.getString("error_description");
                        errorKey = jsonObject.getString("error");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }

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
            public void onFailure(Call<List<StoreRoomItems>> call, Throwable t) {
                call.cancel();
                closeProgressDialog();
                t.printStackTrace();
                showError(t,t.getMessage());
            }
        });

    }
}
