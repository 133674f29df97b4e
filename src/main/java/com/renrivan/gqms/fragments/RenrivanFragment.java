/*
 * Base fragment that gives subclasses shared helpers for backend calls, dialogs, toasts and a view
 * switcher with loading, no-data and content states. onViewCreated stores the root view and builds
 * retrofitInterface, so subclasses must call super before using either. hasLoadingView and
 * hasSwipeRefresh then look up optional views in that stored root. The BackendAPI and
 * LocalStorageData are built lazily and bound to whichever activity is attached at first use.
 * Failures in view lookups or switching are printed rather than thrown.
 */
package com.renrivan.gqms.fragments;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.renrivan.gqms.R;
import com.renrivan.gqms.backend.BackendAPI;
import com.renrivan.gqms.backend.RetrofitInterface;
import com.renrivan.gqms.backend.interceptors.OfflineException;
import com.renrivan.gqms.dialogs.CustomDialog;
import com.renrivan.gqms.localstorage.LocalStorageData;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RenrivanFragment extends Fragment {


    /**
     * Only the date part comes from the clock: the time and the Z are quoted literals, so every
     * result is that day's midnight written as UTC.
     */
    public static final String UTC_FORMATT =  "yyyy-MM-dd'T'00:00:00.000'Z'";
    /**
     * Formats the current instant in the device's default time zone with the pattern above, giving
     * strings shaped like yyyy-MM-dd'T'00:00:00.000Z; on any exception the stack trace is printed
     * and the empty string is returned.
     */
    public static String getCurrentDateAndTime() {

        String currentDateandTime = "";
        try {

            Calendar calendar = Calendar.getInstance();
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
            SimpleDateFormat sdf = new SimpleDateFormat(UTC_FORMATT, Locale.ENGLISH);
            Log.e("hii", "Date");
            currentDateandTime = sdf.format(calendar.getTime());
            Log.e("", "getcurrentDate");
            Log.e("hii", "Date");

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("", "getcurrentDate");
        return currentDateandTime;
    }

    /**
     * Public so subclasses can enqueue calls; null until onViewCreated runs.
     */
    public RetrofitInterface retrofitInterface;
    private BackendAPI backendAPI = null;
    private CustomDialog customDialog;
    private LocalStorageData localStorage = null;
    private ProgressDialog loadingDialog;
    private ProgressBar loading_indicator;
    private ViewSwitcher viewSwitcher;
    private TextView no_items;
    private View layoutView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Does nothing when getCustomDialog has never been called.
     */
    public void closeCustomDialog(){
        if(customDialog!=null){
            customDialog.closeDialog();
        }
    }

    public void closeProgressDialog(){
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }

    /**
     * Built once per fragment on first call with the activity attached then; later calls return
     * the same instance, as getLocalStorage does for its object.
     */
    public BackendAPI getBackendAPI(){
        if(backendAPI==null){
            backendAPI = new BackendAPI(getActivity());
        }
        return backendAPI;
    }

    /**
     * Closes the dialog from any earlier call first, so only the newest dialog is tracked and
     * closeCustomDialog reaches it.
     */
    public CustomDialog getCustomDialog(){
        closeCustomDialog();
        customDialog = new CustomDialog(getActivity());
        return customDialog;
    }

    public LocalStorageData getLocalStorage(){
        if(localStorage==null){
            localStorage = new LocalStorageData(getActivity());
        }
        return localStorage;
    }

    /**
     * Must run after onViewCreated, since layoutView is null before it; a layout without these ids
     * leaves the fields null, and the show and switch methods then fail inside their own try
     * blocks with only a printed trace.
     */
    public void hasLoadingView(){
        try{
            viewSwitcher = (ViewSwitcher)layoutView.findViewById(R.id.view_switcher);
            loading_indicator = (ProgressBar)layoutView.findViewById(R.id.progress_bar);
            no_items = (TextView)layoutView.findViewById(R.id.no_items_text);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Needs layoutView, like hasLoadingView. Does nothing when the layout has no swipe_refresh.
     */
    public void hasSwipeRefresh(){
        swipeRefreshLayout = (SwipeRefreshLayout)layoutView.findViewById(R.id.swipe_refresh);
        if(swipeRefreshLayout!=null) {
            // The refresh spinner cycles through the accent color, gray and blue.
            swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent),
                    Color.GRAY, Color.BLUE);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Hides the spinner at once instead of waiting for the reload, then hands off
                    // to the overridable hook.
                    swipeRefreshLayout.setRefreshing(false);
                    onReloadPressed();
                }
            });
        }
    }

    /**
     * Hook for subclasses; the base does nothing on a swipe refresh.
     */
    public void onReloadPressed(){}

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.layoutView = view;
        // Retrofit's create builds the interface implementation from the adapter that BackendAPI
        // supplies.
        retrofitInterface = getBackendAPI().baseAdapter().create(RetrofitInterface.class);
    }

    /**
     * Network-level failures map to fixed texts: OfflineException, ConnectException and
     * UnknownHostException give the no-connection toast, SocketTimeoutException gives the timeout
     * toast, and anything else shows the caller's message; nothing is shown while detached.
     */
    public void showError(Throwable t, String message){
        if(getActivity()!=null) {
            if (t instanceof OfflineException ||
                    t instanceof ConnectException ||
                    t instanceof UnknownHostException) {
                showToast("No internet connection");
            } else if (t instanceof SocketTimeoutException) {
                showToast("Connection timeout");
            } else {
                showToast(message);
            }
        }
    }

    public void showLoadingIndicator(){
        try{
            // Index 0 is the pane shared with showNoDataIndicator; switchToContentPage moves to
            // index 1.
            viewSwitcher.setDisplayedChild(0);
            loading_indicator.setVisibility(View.VISIBLE);
            no_items.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void showNoDataIndicator(String phrase){
        try{
            viewSwitcher.setDisplayedChild(0);
            loading_indicator.setVisibility(View.GONE);
            no_items.setVisibility(View.VISIBLE);
            no_items.setText(phrase);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reuses one dialog per fragment and resets title and message on each show, so text left by
     * updateProgressDialog does not carry over.
     */
    public void showProgressDialog(){
        if(loadingDialog==null){
            loadingDialog = new ProgressDialog(getActivity());
        }
        loadingDialog.setTitle("Loading");
        loadingDialog.setMessage("Please wait....");
        loadingDialog.show();
    }

    /**
     * Like showError, shows nothing once the fragment is detached.
     */
    public void showToast(String message){
        if(getActivity()!=null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void switchToContentPage(){
        try {
            viewSwitcher.setDisplayedChild(1);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Needs showProgressDialog to have run first, since loadingDialog is created only there.
     */
    public void updateProgressDialog(String message){
        loadingDialog.setMessage(message);
    }

}
