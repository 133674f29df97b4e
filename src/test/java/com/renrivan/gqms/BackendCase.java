/*
 * startBackend and stopBackend bracket every test. JUnit runs this base class's @Before before a
 * subclass's, so a sign-in in the subclass finds the backend already listening. The data helpers
 * call the same RetrofitInterface the screens use, with the stored token, so they need a prior
 * signIn. await and awaitToast pump the main looper, since Retrofit callbacks are posted there.
 */
package com.renrivan.gqms;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.Gson;
import com.renrivan.gqms.backend.BackendAPI;
import com.renrivan.gqms.backend.RetrofitInterface;
import com.renrivan.gqms.backend.models.CreateMachine;
import com.renrivan.gqms.backend.models.RequestAddEmployee;
import com.renrivan.gqms.backend.models.ResponseLogin;
import com.renrivan.gqms.localstorage.LocalStorageData;
import com.renrivan.gqms.models.Attendance;
import com.renrivan.gqms.models.MachineDetails;
import com.renrivan.gqms.models.UserDetails;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backendstub.BackendStub;

/**
 * Runs each test against a fresh stand-in backend at the app's backend_url, with helpers to sign
 * in through the app's own calls and to wait for answers on the main looper.
 */
public abstract class BackendCase {

    protected BackendStub backend;
    protected Context context;
    /** The network that goOffline took away, for goOnline to give back. */
    private NetworkInfo network;

    @Before
    public void startBackend() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The port comes from backend_url, so the app's own BackendAPI reaches this backend
        // without change.
        backend = new BackendStub(URI.create(context.getString(R.string.backend_url)).getPort());
        // Another run on this machine may hold the port for a while: wait for it, a minute at most.
        for (int tries = 0; ; tries++) {
            try {
                backend.start();
                return;
            } catch (java.net.BindException e) {
                // tries counts from 0, so the BindException is rethrown on the 601st failure,
                // after 600 sleeps of 100 ms.
                if (tries == 600) throw e;
                Thread.sleep(100);
            }
        }
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Signs in through oauth/token and userdetails, and stores token and user as LoginActivity does. */
    protected void signIn(String userName, String password) throws Exception {
        Map<String, Object> form = new HashMap<>();
        form.put("username", userName);
        form.put("password", password);
        form.put("grant_type", "password");
        LocalStorageData storage = new LocalStorageData(context);
        BackendAPI api = new BackendAPI(context);
        // The token call goes through the adapter without an Authorization header. The details
        // call goes through baseAdapter, which reads the token just stored, so these two lines
        // must stay in this order.
        storage.storeAccessToken(api.accessTokenAdapter().create(RetrofitInterface.class).login(form).execute().body(), userName, password);
        storage.storeUserDetails(api.baseAdapter().create(RetrofitInterface.class).getUserDetails().execute().body());
    }

    /** Signs in as the stand-in's admin, creates a supervisor and signs in as that supervisor. */
    protected void signInAsSupervisor() throws Exception {
        signIn("admin", "admin");
        // Created while signed in as admin; the following signIn then replaces the stored token
        // and user with the new employee's.
        api().createEmployee(new RequestAddEmployee("super", "9000000001", "secret")).execute();
        signIn("super", "secret");
    }

    /** Stores a token the stand-in refuses with invalid_token. */
    protected void storeARefusedToken() {
        // ResponseLogin has no setter, so the token is built from JSON; the password stored with
        // it is empty.
        new LocalStorageData(context).storeAccessToken(new Gson().fromJson("{\"access_token\":\"bogus\"}", ResponseLogin.class), "admin", "");
    }

    /** Takes the device's network away, so the app's calls fail as with no connection. */
    protected void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved before it is cleared, so that goOnline can put it back.
        network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /**
     * network is null until goOffline runs, so calling this first leaves the device with no active
     * network.
     */
    protected void goOnline() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
    }

    /** The app's calls with the stored token, for setting up data as another screen would. */
    protected RetrofitInterface api() {
        // Builds a new client on every call, so it always sends whatever token is stored at that
        // moment.
        return new BackendAPI(context).baseAdapter().create(RetrofitInterface.class);
    }

    /** Creates a labour employee and returns it as the labour list gives it. */
    protected UserDetails addLabour(String name) throws Exception {
        api().createEmployee(new RequestAddEmployee(name, "9000000002")).execute();
        List<UserDetails> labour = api().getLabourList().execute().body();
        // Takes the last entry of the list as the one just created.
        return labour.get(labour.size() - 1);
    }

    protected void attendToday(UserDetails labour) throws Exception {
        api().createAttendance(Collections.singletonList(new Attendance(labour.getId(), labour.getUserName(), 1f))).execute();
    }

    /** Creates an owned machine and returns it as the machinery list gives it. */
    protected MachineDetails addMachine(String name, String type, String regNumber) throws Exception {
        api().createMachinery(new CreateMachine(name, false, type, regNumber)).execute();
        List<MachineDetails> machines = api().getAllMachinery().execute().body();
        // As with labour, takes the last machine listed as the one just created.
        return machines.get(machines.size() - 1);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is checked before each pass, and the 10 ms sleep gives OkHttp's threads
        // time to answer and post to the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs work posted alongside the answer that made the condition true; it
        // runs even when the condition held at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the latest toast shows this text. */
    protected void awaitToast(String text) throws InterruptedException {
        // Only the latest toast is compared, so the wait ends as soon as the newest toast shows
        // this text.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
