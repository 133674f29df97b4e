/*
 * Keeps login and user data in EncryptedPreferences: the prefixed access token, mail and password
 * after login, and the user details as Gson JSON with the user id under a separate key. One
 * editor, created in the constructor, serves every write, and each store or clear method ends with
 * commit, so its changes are written synchronously. Getters fall back to an empty string when a
 * key is absent.
 */
package com.renrivan.gqms.localstorage;

import android.content.Context;

import com.google.gson.Gson;
import com.pddstudio.preferences.encrypted.EncryptedPreferences;
import com.renrivan.gqms.backend.models.ResponseLogin;
import com.renrivan.gqms.models.UserDetails;

public class LocalStorageData {

    private EncryptedPreferences sharedPreferences;

    /**
     * Created once and reused; every put and remove goes through it, and each method's commit
     * flushes that method's changes.
     */
    private EncryptedPreferences.EncryptedEditor editor;

    private Gson gson=new Gson();
    private Context context;

    public LocalStorageData(Context context) {
        this.context = context;

        sharedPreferences = new EncryptedPreferences.Builder(context).withEncryptionPassword("ENCRYPTION_PASSWORD").build();
        editor = sharedPreferences.edit();
    }

    /**
     * Overwrites the credential keys with empty strings rather than removing them, so the getters
     * then return the same "" as when nothing was ever stored.
     */
    public void clearAccessToken() {
        editor.putString("Bearer", "");
        editor.putString("at", "");
        editor.putString("mail", "");
        editor.putString("password", "");
        editor.commit();
    }

    /**
     * Removes the keys outright, so getUserDetails afterwards parses the "" default.
     */
    public void clearUserDetails() {
        editor.remove("user_details");
        editor.remove("user_id");
        editor.commit();
    }

    public String getAccessToken() {
        // The value already carries the "Bearer " prefix added by storeAccessToken.
        return sharedPreferences.getString("at", "");
    }

    public String getPassword() {
        return sharedPreferences.getString("password", "");
    }

    /**
     * Parses the JSON written by storeUserDetails back into a UserDetails.
     */
    public UserDetails getUserDetails(){
        String json = sharedPreferences.getString("user_details","");
        return gson.fromJson(json, UserDetails.class);
    }

    public String getUserID() {
        return sharedPreferences.getString("user_id", "");
    }

    public String getmail() {
        return sharedPreferences.getString("mail", "");
    }

    /**
     * A null login response leaves storage untouched. The token is saved as "Bearer " plus the raw
     * token, so a raw abc is stored as "Bearer abc".
     */
    public void storeAccessToken(ResponseLogin loginResponse,String mail,String password){
        if(loginResponse!=null){
            String access_token = "Bearer " + loginResponse.getAccess_token();
            editor.putString("at",access_token);
            editor.putString("mail",mail);
            editor.putString("password",password);
            editor.commit();
        }
    }

    /**
     * Saves the whole object as JSON and the id on its own key, so getUserID needs no parsing; a
     * null argument writes nothing.
     */
    public void storeUserDetails(UserDetails userDetails){
        if(userDetails!= null){
            Gson gson = new Gson();
            String userDetailsJson = gson.toJson(userDetails);
            editor.putString("user_details",userDetailsJson);
            editor.putString("user_id",userDetails.getId());
            editor.commit();
        }
    }
}
