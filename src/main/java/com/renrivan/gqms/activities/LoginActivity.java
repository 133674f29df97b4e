/*
 * Signs the user in with a two-step flow. A password-grant request built from the mail and
 * password is posted through the access-token adapter. On success the token is stored and
 * getUserDetails fetches the profile, stores it and opens the home screen that matches the role.
 * The progress dialog opened before the first request stays up until the second finishes, or until
 * either one fails. Stored mail and password are pre-filled in onCreate.
 */
package com.renrivan.gqms.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.renrivan.gqms.R;
import com.renrivan.gqms.backend.RetrofitInterface;
import com.renrivan.gqms.backend.models.ResponseLogin;
import com.renrivan.gqms.models.UserDetails;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends RenrivanToolbarActivity {

    EditText mailField;
    EditText passwordField;
    Button loginButton;
    View snackView;

    /**
     * Reused on every attempt; put overwrites each key, so no values from an earlier attempt
     * remain.
     */
    private Map<String, Object> requestMap = new HashMap<>();

    /**
     * When either trimmed field is empty, the user gets a single toast instead of per-field
     * errors.
     */
    private void checkValidations() {
        String mail = mailField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();

        if (!TextUtils.isEmpty(mail) && !TextUtils.isEmpty(password)) {
            if (!TextUtils.isEmpty(mail)) {
                if (!TextUtils.isEmpty(password)) {
                    showProgressDialog();
                    requestMap.put("username", mail);
                    requestMap.put("password", password);
                    // These are the OAuth2 password-grant form fields; the request body is this
                    // map, not the method arguments.
                    requestMap.put("grant_type", "password");
                    requestMap.put("scope", "read write");
                    requestMap.put("client_secret", "YOUR_CLIENT_SECRET");
                    requestMap.put("client_id", "YOUR_CLIENT_ID");
                    // mail is passed on so the success callback can store it next to the token.
                    login(mail, password);
                } else {
                    passwordField.setError("Required");
                }
            } else {
                mailField.setError("Required");
            }
        } else {
            Toast.makeText(this, "please enter all fields", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs only after a successful login has stored the token. The profile is stored before
     * routing, so LaunchActivity can later pick the same role on its own.
     */
    private void getUserDetails() {
        retrofitInterface.getUserDetails().enqueue(new Callback<UserDetails>() {
            @Override
            public void onFailure(Call<UserDetails> call, Throwable t) {
                closeProgressDialog();
                call.cancel();
                t.printStackTrace();
                showServerError(snackView, t);
            }

            @Override
            public void onResponse(Call<UserDetails> call, Response<UserDetails> response) {
                closeProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        String role = response.body().getAppUserRole();
                        getLocalStorageData().storeUserDetails(response.body());
                        // Roles are compared exactly. Any other or empty role closes the dialog
                        // and leaves the user on this screen.
                        if (!TextUtils.isEmpty(role) && role.contentEquals("SUPERVISER")) {
                            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (!TextUtils.isEmpty(role) && role.contentEquals("ADMIN")) {
                            Intent intent = new Intent(LoginActivity.this, AdminHomeActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                } else {
                    String error = "";
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        error = jsonObject.getString("error_description");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    int code = response.raw().code();
                    // Only a 400 whose description is exactly "Bad credentials" shows the server's
                    // text; every other failure shows a generic message.
                    if (code == 400 && error.equals("Bad credentials")) {
                        showSnackBar(snackView, error, "", Snackbar.LENGTH_SHORT, null);
                    } else {
                        showSnackBar(snackView, "Something went Wrong", "", Snackbar.LENGTH_SHORT, null);
                    }
                }
            }
        });
    }

    /**
     * Uses the separate access-token adapter instead of retrofitInterface, because this call is
     * the one that obtains the token.
     */
    private void login(final String mail, final String password) {
        showProgressDialog();
        getBackenedAPI().accessTokenAdapter().create(RetrofitInterface.class).login(requestMap).enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onFailure(Call<ResponseLogin> call, Throwable t) {
                closeProgressDialog();
                call.cancel();
                t.printStackTrace();
                showServerError(snackView, t);
            }

            @Override
            public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                Log.d("GQMS", "\n LOGIN ACTIVITY : [A_T_DETAILS] , Success");
                // On success the dialog stays open; getUserDetails closes it when the second
                // request ends.
                if (response.isSuccessful()) {
                    getLocalStorageData().storeAccessToken(response.body(), mail, "");
                    getUserDetails();
                } else {
                    // The dialog is closed here because no follow-up request will run to close it.
                    closeProgressDialog();
                    String error = "";
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        error = jsonObject.getString("error_description");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    int code = response.raw().code();
                    if (code == 400 && error.equals("Bad credentials")) {
                        showSnackBar(snackView, error, "", Snackbar.LENGTH_SHORT, null);
                    } else {
                        showSnackBar(snackView, "Something went Wrong", "", Snackbar.LENGTH_SHORT, null);
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        snackView = findViewById(R.id.snack_view);
        mailField = findViewById(R.id.mail);
        passwordField = findViewById(R.id.password);
        loginButton = findViewById(R.id.btn_login);
        // Pre-fills the fields from local storage; empty stored values leave the fields blank.
        String mail = getLocalStorageData().getmail();
        String password = getLocalStorageData().getPassword();
        if (!TextUtils.isEmpty(mail)) {
            mailField.setText(mail);
        }
        if (!TextUtils.isEmpty(password)) {
            passwordField.setText(password);
        }
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkValidations();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that a request still in progress may have left open, so it does not
        // outlive the activity.
        closeProgressDialog();
    }
}
