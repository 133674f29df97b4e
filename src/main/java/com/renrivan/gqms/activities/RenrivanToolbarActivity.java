package com.renrivan.gqms.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.LayoutRes;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.renrivan.gqms.R;
import com.renrivan.gqms.backend.BackendAPI;
import com.renrivan.gqms.backend.RetrofitInterface;
import com.renrivan.gqms.backend.interceptors.OfflineException;
import com.renrivan.gqms.localstorage.LocalStorageData;

import java.net.ConnectException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Base activity with helpers shared by the app's activities.
 *
 * Contains basic Functions common to activities.
 * Creates Retrofit Interface instance using Base API call.
 * 
 */

public class RenrivanToolbarActivity extends AppCompatActivity {


    /**
     * Only the date comes from the clock. The time and 'Z' are quoted literals, so the result is
     * the local date at a fixed midnight, not a converted UTC instant.
     */
    public static final String UTC_FORMATT = "yyyy-MM-dd'T'00:00:00.000'Z'";
    /**
     * Null until setContentView runs, so subclasses must set their layout before making any
     * network call.
     */
    public RetrofitInterface retrofitInterface;
    /**
     * Holds the application context, assigned in setContentView. It is null before then.
     */
    public Context context;
    public Snackbar snackbar;
    /**
     * Only showSnackForPerm and its dismiss callback update this flag.
     */
    boolean snackbarShown = false;
    private BackendAPI backenedAPI;

    private LocalStorageData localStorageData;
    private ProgressDialog loadingDialog;

    /**
     * SnackBar Call back interface
     */

    public interface SnackBarCallBack {
        void onClick();
    }

    /**
     * Dismiss the SnackBar if showed already.
     */

    public void dismissSnackBar() {
        if (snackbar != null)
            snackbar.dismiss();

    }

    /**
     * Returns the current date formatted with UTC_FORMATT.
     */

    public static String getCurrentDateAndTime() {
        // Returns "" if formatting throws.
        String currentDateandTime = "";
        try {
            Calendar cal = Calendar.getInstance();
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
            SimpleDateFormat sdf = new SimpleDateFormat(UTC_FORMATT, Locale.ENGLISH);
            Log.e("hii", "Date");
            currentDateandTime = sdf.format(cal.getTime());
            Log.e("", "getcurrentDate");
            Log.e("hii", "Date");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("", "getcurrentDate");
        return currentDateandTime;

    }

    /**
     * Check if Snackbar already shown or not
     */

    public boolean getSnackBar() {
        // True only while the held snackbar is showing or queued, so once it is gone
        // showServerError shows the next error.
        return snackbar != null && snackbar.isShownOrQueued();

    }

    /**
     * Hide keyboard programmatically
     */

    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Method to show Simple Progress Dialog
     */

    public void showProgressDialog() {
        // Both show methods reuse one dialog, so calling one after the other only changes the
        // title and message of the same instance.
        if (loadingDialog == null)
            loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("Loading");
        loadingDialog.setMessage("Please wait....");
        loadingDialog.show();
    }

    /**
     * Method to show Simple Progress Dialog while logging out
     */

    public void logoutProgressDialog() {
        if (loadingDialog == null)
            loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("Please wait...");
        loadingDialog.setMessage("Logging out...");
        loadingDialog.show();
    }

    /**
     * Method to update messages in Progress Dialog while showing
     * */

    public void updateProgressDialog(String progressDailogMessage) {
        // Must follow showProgressDialog or logoutProgressDialog, because loadingDialog is null
        // before either has run.
        loadingDialog.setMessage(progressDailogMessage);
    }

    /**
     * Method to Close Progress Dialog
     * */
    public void closeProgressDialog() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * Method to Show Toast Message
     * */
    public void showToastMessage(String message) {
        // Uses the application context, which is null before setContentView.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Method override from super-class: calls setContentView of super-class,
     * then sets context and creates retrofitInterface Instance
     * */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Order matters here. context has to be set first, because BackendAPI is built from it on
        // first use. The interface is rebuilt on each call, but the BackendAPI is cached.
        super.setContentView(layoutResID);
        context = getApplicationContext();
        retrofitInterface = getBackenedAPI().baseAdapter().create(RetrofitInterface.class);
    }

    /**
     * Shows a snackbar for a connection or server error, unless one is already shown.
     * */
    public void showServerError(View parentLayout, Throwable t) {

        // At most one error snackbar at a time. It is indefinite and has no action text, so it
        // stays until dismissSnackBar is called.
        if (!getSnackBar()) {
            if (t instanceof OfflineException || t instanceof ConnectException) {
                showSnackBar(parentLayout, "No Internet Connection", "", BaseTransientBottomBar.LENGTH_INDEFINITE, null);
            } else {
                showSnackBar(parentLayout, "Something went wrong, Try again later.", "", BaseTransientBottomBar.LENGTH_INDEFINITE, null);

            }
        }
    }

    /**
     * Method which instantiates Backend API class
     * */
    public BackendAPI getBackenedAPI() {
        // Created once and keeps whatever context was set at that moment, so it depends on
        // setContentView having run.
        if (backenedAPI == null) {
            backenedAPI = new BackendAPI(context);
        }
        return backenedAPI;
    }

    /**
     * Method which creates and instantiates Local Storage Class
     * with current Application Context
     *
     *
     * */
    public LocalStorageData getLocalStorageData() {
        // Same lazy rule as the backend API: it needs context to be set first.
        if (localStorageData == null)
            localStorageData = new LocalStorageData(context);
        return localStorageData;
    }

    /**
     * Camera and storage permissions.
     * */

    public String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Method to ask for permission based upon   the element passed.
     * */
    public void askForPermission(String[] permissionElement, Integer permissionType) {

        for (String permission : permissionElement) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

            }
        }
        ActivityCompat.requestPermissions(this, permissionElement, permissionType);
    }

    /**
     * Method to show Snackbar.
     * To use call back interface and can retry API calls if required
     * */
    public void showSnackBar(final View v, String error, String action, int duration, final SnackBarCallBack callBack) {

        // Overwrites the held reference without dismissing any snackbar already showing. The
        // action runs the callback only when one was given.
        snackbar = Snackbar.make(v, error, duration);
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        snackbar.setAction(action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null)
                    callBack.onClick();

            }
        });
        snackbar.show();
    }

    /**
     * Snackbar used to show permissions.
     **/
    public void showSnackForPerm() {
        // Requires a view with id snack_view in the current layout.
        snackbar = Snackbar.make(findViewById(R.id.snack_view), "Please Grant Permissions to upload Images", Snackbar.LENGTH_INDEFINITE);
        snackbar.setActionTextColor(getResources().getColor(R.color.red));
        View snackView = snackbar.getView();
        TextView textView = (TextView) snackView.findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.white));
        snackView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        snackbar.setAction("Enable", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Opens this app's details page in system settings, where the user can grant the
                // permissions.
                Uri uri = Uri.fromParts("package",
                        getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        snackbar.setCallback(new Snackbar.Callback() {
            @Override

            public void onDismissed(Snackbar transientBottomBar, int event) {
                super.onDismissed(transientBottomBar, event);
                snackbarShown = false;
                // Clearing the reference on dismissal lets getSnackBar report false again.
                snackbar = null;
            }
        });

        snackbar.show();
        snackbarShown = true;

    }
}
