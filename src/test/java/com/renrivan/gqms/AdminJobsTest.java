/*
 * Drives the admin's screens end to end under Robolectric. Each test taps a control on
 * AdminHomeActivity through open(), which starts the requested activity by hand, and waits with
 * await for the backend's answers before checking rows on screen and what backend.stored holds.
 * Dates are entered through the real DatePickerDialog by pick, and cell scrolls a row into view
 * before reading it. After an update click, a test waits for the activity the update screen starts
 * and checks both its class and the fragment in replace_layout.
 */
package com.renrivan.gqms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrivan.gqms.activities.AdminAttendanceActivity;
import com.renrivan.gqms.activities.AdminDieselActivity;
import com.renrivan.gqms.activities.AdminHomeActivity;
import com.renrivan.gqms.activities.AdminMachineryActivity;
import com.renrivan.gqms.activities.AdminUsedMachineryActivity;
import com.renrivan.gqms.activities.AttendanceActivity;
import com.renrivan.gqms.activities.MachineryActivity;
import com.renrivan.gqms.activities.OvertimeActivity;
import com.renrivan.gqms.activities.UpdateAttendanceActivity;
import com.renrivan.gqms.activities.UpdateMachineryActivity;
import com.renrivan.gqms.activities.UpdateUsedMachineryActivity;
import com.renrivan.gqms.activities.UsedMachineryActivity;
import com.renrivan.gqms.backend.models.RequestDeiselDistributedTo;
import com.renrivan.gqms.backend.models.RequestDeiselUpdate;
import com.renrivan.gqms.backend.models.RequestUseMachinery;
import com.renrivan.gqms.fragments.AddMachineryFragment;
import com.renrivan.gqms.fragments.AttendanceFragment;
import com.renrivan.gqms.fragments.MachineryFragment;
import com.renrivan.gqms.fragments.ViewAttendanceFragment;
import com.renrivan.gqms.fragments.ViewDieselFragment;
import com.renrivan.gqms.fragments.ViewMachineryFragment;
import com.renrivan.gqms.fragments.ViewUsedMachineryFragment;
import com.renrivan.gqms.models.MachineDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The admin's jobs, each from AdminHomeActivity signed in as the stand-in's admin. On a
 * phone-sized screen: the view screens keep every section's button in sight above its list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AdminJobsTest extends BackendCase {

    /**
     * Read once per test instance; every date picked or stored below is counted from it, e.g.
     * minusDays(3) to today always includes today's attendance.
     */
    private final LocalDate today = LocalDate.now();
    private AdminHomeActivity home;

    @Before
    public void openAdminHome() throws Exception {
        // Signing in before the activity is built means the home screen already finds the token
        // and user details in storage.
        signIn("admin", "admin");
        home = Robolectric.buildActivity(AdminHomeActivity.class).setup().get();
    }

    // ---- admin home (job 13)

    @Test
    public void fabFormAddsAnEmployeeWhoIsStoredAsSupervisor() throws Exception {
        // The fab shows the employee form and hides the cost form; both visibilities are checked
        // before the form is filled.
        home.findViewById(R.id.fab).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_add_employee).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.view_add_cost).getVisibility());
        type(home, R.id.user_name, "ravi");
        type(home, R.id.mobile_number, "9000000002");
        type(home, R.id.password, "secret");
        home.findViewById(R.id.btn_create_employee).performClick();
        awaitToast("Employee added");
        // Index 1 because the signed-in admin is the first stored user and the new employee comes
        // second.
        JsonObject user = backend.stored("user").get(1);
        assertEquals("ravi", user.get("userName").getAsString());
        // The form takes only a name, number and password, yet the stored role is SUPERVISER, so
        // the role comes from this screen rather than from anything typed.
        assertEquals("SUPERVISER", user.get("appUserRole").getAsString());
    }

    @Test
    public void costsFormStoresTheFourCosts() throws Exception {
        type(home, R.id.cost_perday, "500");
        type(home, R.id.cost_perothour, "60");
        type(home, R.id.cost_perfeet, "12");
        type(home, R.id.cost_perhour, "900");
        home.findViewById(R.id.btn_create_cost).performClick();
        awaitToast("Costs added");
        JsonObject cost = backend.stored("cost").get(0);
        // The assertions pin each field to its backend key, e.g. the "60" typed into
        // cost_perothour must arrive as overTimeForHourdd.
        assertEquals("500", cost.get("forday").getAsString());
        assertEquals("60", cost.get("overTimeForHourdd").getAsString());
        assertEquals("12", cost.get("forFeet").getAsString());
        assertEquals("900", cost.get("forHour").getAsString());
    }

    @Test
    public void sixButtonsAndFiveTilesOpenTheirScreens() throws Exception {
        // Each row gives the id to tap, the activity that tap must start and the fragment that
        // activity must show in replace_layout; only the overtime tile leads to
        // AttendanceFragment.
        Object[][] screens = {
                {R.id.btn_adgetlabourbycurrentdate, AdminAttendanceActivity.class, ViewAttendanceFragment.class},
                {R.id.btn_adgetattfromtodates, AdminAttendanceActivity.class, ViewAttendanceFragment.class},
                {R.id.btn_adgetdieselbycurrentdate, AdminDieselActivity.class, ViewDieselFragment.class},
                {R.id.btn_adgetdieselfromtodate, AdminDieselActivity.class, ViewDieselFragment.class},
                {R.id.btn_adgetallmachinery, AdminMachineryActivity.class, ViewMachineryFragment.class},
                {R.id.btn_adgetusedmachinerycurrdate, AdminUsedMachineryActivity.class, ViewUsedMachineryFragment.class},
                {R.id.attendance_linearlayout, AdminAttendanceActivity.class, ViewAttendanceFragment.class},
                {R.id.disel_linearlayout, AdminDieselActivity.class, ViewDieselFragment.class},
                {R.id.usedmachinery_linearlayout, AdminUsedMachineryActivity.class, ViewUsedMachineryFragment.class},
                {R.id.machinery_linearlayout, AdminMachineryActivity.class, ViewMachineryFragment.class},
                {R.id.overtime_linearlayout, OvertimeActivity.class, AttendanceFragment.class}};
        for (Object[] screen : screens) {
            // All rows tap the same home instance; open() takes each started intent off the queue,
            // so the next row sees only the intent its own tap produced.
            assertShows(open((Integer) screen[0]), (Class<?>) screen[1], (Class<?>) screen[2]);
        }
    }

    // ---- attendance (job 14)

    @Test
    public void attendanceTotalsTodaysListAndARowsUpdate() throws Exception {
        // One labour marked present today, so the totals row below must read "1.0" for that name.
        attendToday(addLabour("ravi"));

        Activity totals = open(R.id.btn_adgetattfromtodates);
        totals.findViewById(R.id.btn_viewfromtodate).performClick();
        pick(totals, R.id.et_fromdate, today.minusDays(3));
        pick(totals, R.id.et_todate, today);
        totals.findViewById(R.id.btn_totalattendanceok).performClick();
        RecyclerView totalRows = totals.findViewById(R.id.totalattendes_holder);
        // The list fills after the backend answers, so the test waits for the count rather than
        // reading the adapter at once.
        await(() -> totalRows.getAdapter().getItemCount() == 1);
        assertEquals("ravi", cell(totalRows, 0, R.id.appusername));
        assertEquals("1.0", cell(totalRows, 0, R.id.noofdayspresent));
        // A second range on the same screen shows only its own rows: none.
        pick(totals, R.id.et_fromdate, today.minusDays(9));
        pick(totals, R.id.et_todate, today.minusDays(5));
        // Nine to five days back ends before today, the only attended day, so the same adapter
        // must drop to 0 rows.
        totals.findViewById(R.id.btn_totalattendanceok).performClick();
        await(() -> totalRows.getAdapter().getItemCount() == 0);

        Activity todays = open(R.id.btn_adgetlabourbycurrentdate);
        // Each section's button stays in sight and shows its own section again.
        todays.findViewById(R.id.btn_viewfromtodate).performClick();
        assertTrue(todays.findViewById(R.id.btn_getcurrentattendance).isShown());
        todays.findViewById(R.id.btn_getcurrentattendance).performClick();
        assertTrue(todays.findViewById(R.id.currentattendes_holder).isShown());
        RecyclerView rows = todays.findViewById(R.id.currentattendes_holder);
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("ravi", cell(rows, 0, R.id.appusernamec));
        // The row tap starts the update screen; its intent is taken from the shadow and started by
        // hand.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity update = start(shadowOf(todays).getNextStartedActivity());
        // "." is not a number, so the update is refused with a toast and no activity is started.
        type(update, R.id.callback_present, ".");
        update.findViewById(R.id.btn_update_attendance).performClick();
        assertEquals("Please enter valid numbers", ShadowToast.getTextOfLatestToast());
        type(update, R.id.callback_present, "1");
        type(update, R.id.callback_overtimehr, "2.5");
        update.findViewById(R.id.btn_update_attendance).performClick();
        // A valid update starts another activity only after the backend answers, so the test waits
        // for that intent.
        Activity back = start(awaitNextStarted(update));
        // The "2.5" typed into the overtime field is stored as the number 2.5.
        assertEquals(2.5f, backend.stored("attendance").get(0).get("overTimehr").getAsFloat(), 0f);
        assertShows(back, AttendanceActivity.class, AttendanceFragment.class);
        // Its first tab is the attendance entry: the labour list loads for the present-labour popup.
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        back.findViewById(R.id.et_attendees).performClick();
        // The popup lists exactly the one labour added at the start of the test.
        RecyclerView popup = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recycler_view);
        assertEquals(1, popup.getAdapter().getItemCount());
    }

    // ---- diesel (job 15)

    @Test
    public void dieselStockYesterdaysBalanceRangeTotalAndDistribution() throws Exception {
        // Two machines, so each distribution list below has two rows, KA01 then KA02.
        MachineDetails jcb = addMachine("JCB", "HITACH", "KA01");
        MachineDetails tractor = addMachine("Tractor", "TRACTOR", "KA02");
        RequestDeiselUpdate yesterday = new RequestDeiselUpdate("100", new ArrayList<>());
        // Midnight UTC of the previous day, so this stock of 100 counts as yesterday's; the next
        // entry, 50 with 10 and 20 distributed, counts as today's.
        yesterday.setCreatedTs(today.minusDays(1) + "T00:00:00.000Z");
        api().updateDeiselStock(yesterday).execute();
        api().updateDeiselStock(new RequestDeiselUpdate("50", Arrays.asList(
                new RequestDeiselDistributedTo(jcb.getId(), jcb.getName(), jcb.getMachineryType(), "10", jcb.getRegNumber()),
                new RequestDeiselDistributedTo(tractor.getId(), tractor.getName(), tractor.getMachineryType(), "20", tractor.getRegNumber())))).execute();

        Activity stock = open(R.id.btn_adgetdieselbycurrentdate);
        stock.findViewById(R.id.btn_getcurrentdiesel).performClick();
        pick(stock, R.id.et_date, today);
        stock.findViewById(R.id.btn_currentdieselok).performClick();
        RecyclerView stockRows = stock.findViewById(R.id.currentdiesel_holder);
        await(() -> stockRows.getAdapter().getItemCount() == 1);
        assertEquals("100", cell(stockRows, 0, R.id.tot_diesel_yesterdaybalance));
        // 120 matches the 100 carried over, plus 50 added, minus the 30 distributed.
        assertEquals("120", cell(stockRows, 0, R.id.tot_diesel_totalbalance));

        // The diesel tile opens the same screen; its yesterday-balance section lists the 100
        // stored for yesterday.
        Activity balance = open(R.id.disel_linearlayout);
        balance.findViewById(R.id.btn_viewyestbal).performClick();
        RecyclerView balanceRows = balance.findViewById(R.id.yesdiesel_holder);
        await(() -> balanceRows.getAdapter().getItemCount() == 1);
        assertEquals("100", cell(balanceRows, 0, R.id.tot_diesel_totalbalance));

        Activity range = open(R.id.btn_adgetdieselfromtodate);
        range.findViewById(R.id.btn_viewyestbal).performClick();
        assertTrue(range.findViewById(R.id.btn_viewfromtodate).isShown());
        range.findViewById(R.id.btn_viewfromtodate).performClick();
        assertTrue(range.findViewById(R.id.et_fromdate).isShown());
        pick(range, R.id.et_fromdate, today.minusDays(1));
        pick(range, R.id.et_todate, today);
        range.findViewById(R.id.btn_totaldiselok).performClick();
        RecyclerView rangeRows = range.findViewById(R.id.totaldiesel_holder);
        // Yesterday to today covers both stock entries, so there are two rows; from today alone
        // there is one.
        await(() -> rangeRows.getAdapter().getItemCount() == 2);
        // A second range on the same screen shows only its own row.
        pick(range, R.id.et_fromdate, today);
        range.findViewById(R.id.btn_totaldiselok).performClick();
        await(() -> rangeRows.getAdapter().getItemCount() == 1);

        Activity onDay = open(R.id.disel_linearlayout);
        onDay.findViewById(R.id.btn_getcurrentdiesel_distributed).performClick();
        pick(onDay, R.id.et_distributed_date, today);
        // Picking a single distribution date leaves the from-to section hidden.
        assertEquals(View.GONE, onDay.findViewById(R.id.fromtodate_distributed_layout).getVisibility());
        onDay.findViewById(R.id.btn_currentdiesel_distributed_ok).performClick();
        RecyclerView dayRows = onDay.findViewById(R.id.currentdiesel_distributed_holder);
        await(() -> dayRows.getAdapter().getItemCount() == 2);
        assertEquals("KA01", cell(dayRows, 0, R.id.tot_dist_diesel_regno));
        assertEquals("KA02", cell(dayRows, 1, R.id.tot_dist_diesel_regno));

        Activity overRange = open(R.id.disel_linearlayout);
        overRange.findViewById(R.id.btn_viewfromtodate_distributed).performClick();
        pick(overRange, R.id.et_distributed_fromdate, today.minusDays(1));
        pick(overRange, R.id.et_distributed_todate, today);
        overRange.findViewById(R.id.btn_totaldisel_distributed_ok).performClick();
        RecyclerView overRangeRows = overRange.findViewById(R.id.totaldiesel_distributed_holder);
        await(() -> overRangeRows.getAdapter().getItemCount() == 2);
        // Row 1 is the tractor; yesterday's entry distributed nothing, so only today's two rows
        // appear over the range.
        assertEquals("20", cell(overRangeRows, 1, R.id.tot_dist_useofdiesel));
    }

    // ---- used machinery (job 16)

    @Test
    public void usedMachineryByRegNoAndByDateAndARowsUpdate() throws Exception {
        MachineDetails jcb = addMachine("JCB", "HITACH", "KA01");
        api().createAllUsage(Collections.singletonList(new RequestUseMachinery(jcb.getId(), jcb.getName(), jcb.getMachineryType(), "5", "0", "0"))).execute();

        // Error path: an unknown registration number leaves its screen without rows.
        Activity unknown = open(R.id.usedmachinery_linearlayout);
        // The XX99 lookup is sent first, but its count is checked only after the KA01 rows arrive,
        // giving both calls time to answer.
        RecyclerView unknownRows = regNoLookup(unknown, "XX99");
        Activity byRegNo = open(R.id.usedmachinery_linearlayout);
        RecyclerView regNoRows = regNoLookup(byRegNo, "KA01");
        await(() -> regNoRows.getAdapter().getItemCount() == 1);
        assertEquals(0, unknownRows.getAdapter().getItemCount());
        assertEquals("JCB", cell(regNoRows, 0, R.id.cd_um_name));
        assertEquals("KA01", cell(regNoRows, 0, R.id.cd_um_regnno));

        Activity byDate = open(R.id.btn_adgetusedmachinerycurrdate);
        // Opens the registration-number section first, so the click below has to switch back to
        // the date section.
        byDate.findViewById(R.id.btn_getum_byregnno).performClick();
        assertTrue(byDate.findViewById(R.id.btn_getcurrentusedmachinery).isShown());
        byDate.findViewById(R.id.btn_getcurrentusedmachinery).performClick();
        assertTrue(byDate.findViewById(R.id.et_date).isShown());
        pick(byDate, R.id.et_date, today);
        byDate.findViewById(R.id.btn_used_machine_ok).performClick();
        RecyclerView rows = byDate.findViewById(R.id.current_usedm_holder);
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("KA01", cell(rows, 0, R.id.cd_um_regnno));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity update = start(shadowOf(byDate).getNextStartedActivity());
        // Changes the worked value to "7", which is then read back from the stored
        // noOfHoursWorked.
        type(update, R.id.callback_um_worked, "7");
        update.findViewById(R.id.btn_update_usedmachinery).performClick();
        Activity back = start(awaitNextStarted(update));
        assertEquals("7", backend.stored("usedmachinery").get(0).get("noOfHoursWorked").getAsString());
        // The update returns to UsedMachineryActivity showing MachineryFragment, not to the admin
        // screen.
        assertShows(back, UsedMachineryActivity.class, MachineryFragment.class);
        // A second date on the same screen shows only its own rows: none.
        pick(byDate, R.id.et_date, today.minusDays(1));
        // byDate is still alive after the update screen ran, so the same list can be queried
        // again.
        byDate.findViewById(R.id.btn_used_machine_ok).performClick();
        await(() -> rows.getAdapter().getItemCount() == 0);
    }

    // ---- machinery (job 17)

    @Test
    public void machineryListAndARowsUpdate() throws Exception {
        addMachine("JCB", "HITACH", "KA01");
        Activity list = open(R.id.machinery_linearlayout);
        list.findViewById(R.id.btn_findallmachinery).performClick();
        RecyclerView rows = list.findViewById(R.id.findall_machinery_holder);
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("KA01", cell(rows, 0, R.id.m_regnno));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity update = start(shadowOf(list).getNextStartedActivity());
        type(update, R.id.callback_mname, "JCB 3DX");
        // The text "true" typed into the rent field is stored as a boolean true.
        type(update, R.id.callback_mrent, "true");
        update.findViewById(R.id.btn_update_machinery).performClick();
        Activity back = start(awaitNextStarted(update));
        JsonObject machine = backend.stored("machinery").get(0);
        assertEquals("JCB 3DX", machine.get("name").getAsString());
        assertTrue(machine.get("rent").getAsBoolean());
        assertShows(back, MachineryActivity.class, AddMachineryFragment.class);
    }

    @Test
    public void machineryListClosesItsLoadingDialogOnALostConnectionOrARefusal() throws Exception {
        // With no active network the list call fails with a toast, and the loading dialog it
        // opened must be closed afterwards.
        goOffline();
        Activity offline = open(R.id.machinery_linearlayout);
        offline.findViewById(R.id.btn_findallmachinery).performClick();
        awaitToast("No internet connection");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        goOnline();
        // The network is back, but the stored token is refused, so this call fails at the backend
        // instead.
        storeARefusedToken();
        Activity refused = open(R.id.machinery_linearlayout);
        refused.findViewById(R.id.btn_findallmachinery).performClick();
        // Taken right after the click, so this is the loading dialog of this call; the test only
        // needs it to close.
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
    }

    // ---- overtime (job 18)

    @Test
    public void overtimeOpensOnItsOvertimePartAndSwapsTabs() throws Exception {
        Activity overtime = open(R.id.overtime_linearlayout);
        // Overtime opens with the overtime section shown and the attendance section gone.
        assertEquals(View.VISIBLE, overtime.findViewById(R.id.overtime_layout).getVisibility());
        assertEquals(View.GONE, overtime.findViewById(R.id.attendes_layout).getVisibility());
        TabLayout tabs = overtime.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        // Tab selection posts its fragment change; idling runs it before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertShows(overtime, OvertimeActivity.class, ViewAttendanceFragment.class);
        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, overtime.findViewById(R.id.overtime_layout).getVisibility());
    }

    // ---- error paths

    @Test
    public void emptyRequiredFieldsStoreNothing() throws Exception {
        // An empty cost form marks cost_perday as Required.
        home.findViewById(R.id.btn_create_cost).performClick();
        assertEquals("Required", error(home, R.id.cost_perday));
        // add_supervisor switches to the employee form so its button can be clicked empty.
        home.findViewById(R.id.add_supervisor).performClick();
        home.findViewById(R.id.btn_create_employee).performClick();
        assertEquals("Required", error(home, R.id.user_name));
        // Each update screen is started with an empty intent, so all of its fields are blank when
        // the button is clicked.
        Object[][] updates = {
                {UpdateAttendanceActivity.class, R.id.btn_update_attendance, R.id.callback_name},
                {UpdateMachineryActivity.class, R.id.btn_update_machinery, R.id.callback_mname},
                {UpdateUsedMachineryActivity.class, R.id.btn_update_usedmachinery, R.id.callback_umname}};
        for (Object[] form : updates) {
            Activity update = start(new Intent(context, (Class<?>) form[0]));
            update.findViewById((Integer) form[1]).performClick();
            assertEquals("Required", error(update, (Integer) form[2]));
        }
        // The condition is already true, so this skips the loop and idles the main looper once,
        // letting any posted call result run before the counts are checked.
        await(() -> true);
        assertEquals(0, backend.stored("cost").size());
        // Only the signed-in admin is stored; the empty employee form added nobody.
        assertEquals(1, backend.stored("user").size());
    }

    @Test
    public void aRepeatedUserNameIsRefused() throws Exception {
        home.findViewById(R.id.add_supervisor).performClick();
        type(home, R.id.user_name, "admin");
        type(home, R.id.mobile_number, "9000000003");
        type(home, R.id.password, "other");
        // "admin" is the name already signed in, so the backend refuses it and the user count
        // stays at 1.
        home.findViewById(R.id.btn_create_employee).performClick();
        awaitToast("User admin already exists");
        assertEquals(1, backend.stored("user").size());
    }

    // ---- helpers

    /** Taps a tile or button of the admin home and starts the screen it opens. */
    private Activity open(int id) {
        // getNextStartedActivity removes the intent from the queue, so each open sees only the
        // screen its own click started.
        home.findViewById(id).performClick();
        return start(shadowOf(home).getNextStartedActivity());
    }

    private Activity start(Intent intent) {
        try {
            // Robolectric records started intents without launching them, so this builds the named
            // activity with the intent, passing its extras to onCreate. The intent must name an
            // explicit component; an unknown class becomes an AssertionError so the test fails.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private Intent awaitNextStarted(Activity from) throws InterruptedException {
        // peek leaves the intent queued until one appears; the get below then takes it off the
        // queue.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private void assertShows(Activity screen, Class<?> activity, Class<?> fragment) {
        assertEquals(activity, screen.getClass());
        assertEquals(fragment, ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.replace_layout).getClass());
    }

    private RecyclerView regNoLookup(Activity screen, String regNo) {
        screen.findViewById(R.id.btn_getum_byregnno).performClick();
        // The date is picked before the number is typed. The list is returned without waiting, so
        // callers await its count.
        pick(screen, R.id.et1_date, today);
        type(screen, R.id.et_regnno, regNo);
        screen.findViewById(R.id.btn_um_regno_ok).performClick();
        return screen.findViewById(R.id.regnno_usedm_holder);
    }

    /** Opens the field's date picker and sets the date, as a user would. */
    private void pick(Activity screen, int field, LocalDate date) {
        screen.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run 0 to 11 while LocalDate's run 1 to 12, so March, 3, is passed as
        // 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the date listener write the field before the caller reads or submits it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static String error(Activity screen, int field) {
        CharSequence error = ((EditText) screen.findViewById(field)).getError();
        // Null when the field has no error set.
        return error == null ? null : error.toString();
    }

    /** The text of a view in a row, scrolled into sight as a user would. */
    private static String cell(RecyclerView list, int row, int view) {
        // A row off screen has no view holder, so it is scrolled to and laid out first; otherwise
        // findViewHolderForAdapterPosition would return null.
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(view)).getText().toString();
    }
}
