/*
 * Tests sign-in, the splash screen's routing and sign-out in Robolectric, with the backend and
 * stored-state helpers inherited from BackendCase. tryLogin builds a LoginActivity, fills the mail
 * and password fields and clicks login without waiting. loginAs then waits for the activity to
 * finish and returns the intent it started. snackbarText waits for the activity's snackbar field
 * to be set and reads its text. splashOpens runs LaunchActivity and advances the main looper past
 * the splash delay to read which screen it opens. Tests that need a stored token or user sign in
 * first, so that stored state decides where the splash goes.
 */
package com.renrivan.gqms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrivan.gqms.activities.AdminHomeActivity;
import com.renrivan.gqms.activities.HomeActivity;
import com.renrivan.gqms.activities.LaunchActivity;
import com.renrivan.gqms.activities.LoginActivity;
import com.renrivan.gqms.localstorage.LocalStorageData;
import com.renrivan.gqms.models.UserDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends BackendCase {

    private LoginActivity tryLogin(String mail, String password) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the fields are filled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mail)).setText(mail);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // The click only starts the login; callers that need its outcome must wait, as loginAs and
        // snackbarText do.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    private Intent loginAs(String mail, String password) throws Exception {
        LoginActivity login = tryLogin(mail, password);
        // getNextStartedActivity is read only after LoginActivity is finishing, so the start of
        // the next screen has already happened.
        await(() -> login.isFinishing());
        return shadowOf(login).getNextStartedActivity();
    }

    private String snackbarText(LoginActivity login) throws Exception {
        // The snackbar is read only once the activity has assigned it; reading it earlier would
        // throw on null.
        await(() -> login.snackbar != null);
        return ((TextView) login.snackbar.getView().findViewById(R.id.snackbar_text)).getText().toString();
    }

    private Intent splashOpens() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // 2500 ms of looper time covers the splash delay: StartTest shows the next screen starts
        // after 2400 ms and by 2500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(2500, TimeUnit.MILLISECONDS);
        return shadowOf(launch).getNextStartedActivity();
    }

    @Test
    public void adminLoginOpensAdminHome() throws Exception {
        Intent next = loginAs("admin", "admin");
        assertEquals(AdminHomeActivity.class.getName(), next.getComponent().getClassName());
        // The password is not kept on the device, so the next login form does not show it.
        assertEquals("", new LocalStorageData(context).getPassword());
    }

    @Test
    public void employeeWithPasswordLogsInToHome() throws Exception {
        // Both accounts are signed in through the helpers, the admin last, so before the form is
        // used the stored user is the admin's.
        signInAsSupervisor();
        signIn("admin", "admin"); // the admin's user is stored, so the check below sees what login stored
        Intent next = loginAs("super", "secret");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The stored role is the supervisor's, so the form's login replaced the admin's stored
        // details.
        assertEquals("SUPERVISER", new LocalStorageData(context).getUserDetails().getAppUserRole());
    }

    @Test
    public void emptyFieldAndWrongPasswordAreRefused() throws Exception {
        // An empty password is refused before any answer is awaited; the toast is read at once,
        // not through the snackbar.
        tryLogin("admin", "");
        assertEquals("please enter all fields", ShadowToast.getTextOfLatestToast());
        // A wrong password's refusal arrives later and is shown in the snackbar, so it is read
        // through snackbarText's wait.
        assertEquals("Bad credentials", snackbarText(tryLogin("admin", "wrong")));
    }

    @Test
    public void noNetworkShowsNoInternetConnection() throws Exception {
        goOffline();
        LoginActivity login = tryLogin("admin", "admin");
        assertEquals("No Internet Connection", snackbarText(login));
        // Once that snackbar is gone, the next failure shows again.
        login.dismissSnackBar();
        // One second of looper time lets the dismissal finish before the second click.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        login.findViewById(R.id.btn_login).performClick();
        // Passes once the snackbar the activity holds after the second click is shown or queued,
        // so a dismissed snackbar does not block the next message.
        await(() -> login.snackbar.isShownOrQueued());
    }

    @Test
    public void storedTokenAndUserSkipLoginToTheRolesHome() throws Exception {
        signIn("admin", "admin");
        // With a stored token and user, the splash picks the home screen by role: the admin goes
        // to AdminHomeActivity.
        assertEquals(AdminHomeActivity.class.getName(), splashOpens().getComponent().getClassName());
        signInAsSupervisor();
        // Signing in as the supervisor replaces the stored user, and the splash now opens
        // HomeActivity.
        assertEquals(HomeActivity.class.getName(), splashOpens().getComponent().getClassName());
    }

    @Test
    public void aStoredUserWithoutAKnownRoleGoesToLogin() throws Exception {
        signIn("admin", "admin");
        LocalStorageData storage = new LocalStorageData(context);
        // Two stored users: one with no appUserRole and one whose role is LABOUR. Both send the
        // splash to LoginActivity, although the admin sign-in left a token stored.
        for (String user : new String[]{"{\"id\":\"7\"}", "{\"id\":\"7\",\"appUserRole\":\"LABOUR\"}"}) {
            storage.storeUserDetails(new Gson().fromJson(user, UserDetails.class));
            assertEquals(LoginActivity.class.getName(), splashOpens().getComponent().getClassName());
        }
    }

    @Test
    public void invalidTokenReturnsToLoginAndClearsIt() throws Exception {
        storeARefusedToken();
        AdminHomeActivity admin = Robolectric.buildActivity(AdminHomeActivity.class).setup().get();
        // All four cost fields get 10, so the create-cost click sends a request, and the refusal
        // of that request is what this test follows.
        for (int id : new int[]{R.id.cost_perday, R.id.cost_perothour, R.id.cost_perfeet, R.id.cost_perhour}) {
            ((EditText) admin.findViewById(id)).setText("10");
        }
        admin.findViewById(R.id.btn_create_cost).performClick();
        await(() -> admin.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(admin).getNextStartedActivity().getComponent().getClassName());
        // The refused token is also cleared, so the next start does not reuse it.
        assertEquals("", new LocalStorageData(context).getAccessToken());
    }

    @Test
    public void logoutClearsTokenAndUser() throws Exception {
        signInAsSupervisor();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Logging out from HomeActivity's menu opens LoginActivity.
        shadowOf(home).clickMenuItem(R.id.action_logout);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        LocalStorageData storage = new LocalStorageData(context);
        assertEquals("", storage.getAccessToken());
        // The user details are removed, not just emptied: getUserDetails returns null.
        assertNull(storage.getUserDetails());
    }
}
