/*
 * Drives each supervisor job screen, a fragment inside MainActivity, and checks what the backend
 * stored. open builds MainActivity with a type extra and keeps the activity and its container in
 * the fields main and screen. Every other helper reads those fields, so open must come first, and
 * each call replaces the previous screen. Popups and row lists fill in the background, so popup
 * and row retry through await until their rows exist; ok confirms whichever dialog is latest. The
 * scrolling tests tick or type in the first rows and scroll far down, so that views are reused,
 * then check that no reused view carries another row's input.
 */
package com.renrivan.gqms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrivan.gqms.activities.MainActivity;
import com.renrivan.gqms.backend.models.CreateStoreRoomItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The supervisor's jobs, each opened as its HomeActivity tile opens MainActivity, against the
 * stand-in, signed in as a supervisor. On a phone-sized screen: the attendance screen's sections
 * need its height for their lists to show rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SupervisorJobsTest extends BackendCase {

    /**
     * Set by open to the latest job's activity; the fragment-manager steps in the tests use it.
     */
    private MainActivity main;
    /** The container of MainActivity, holding the job's fragment. */
    private View screen;

    @Before
    public void signInFirst() throws Exception {
        // Every test starts signed in as a supervisor, so each job opens as that user would see
        // it.
        signInAsSupervisor();
    }

    private void open(String type) {
        // The type extra tells MainActivity which job's fragment to show, as StartTest shows for
        // Challan.
        Intent intent = new Intent(context, MainActivity.class).putExtra("type", type);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        screen = main.findViewById(R.id.container);
    }

    private void idle() {
        // Runs the tasks now queued on the main looper, such as posted callbacks and dialog
        // changes, without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the field until its popup lists rows (what it lists loads in the background). */
    private RecyclerView popup(int field) throws InterruptedException {
        // A one-element array lets the lambda pass its last list back out, because a lambda can
        // capture only effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        await(() -> {
            // Each try taps again: an earlier tap may have opened the popup before its rows
            // loaded, and an empty popup does not end the wait.
            tap(screen, field);
            idle();
            Dialog shown = ShadowDialog.getLatestDialog();
            // If no dialog is shown yet, or the dialog has no dialog_recycler_view, the value is
            // null and the wait goes on.
            list[0] = shown == null ? null : shown.findViewById(R.id.dialog_recycler_view);
            return list[0] != null && list[0].getAdapter().getItemCount() > 0;
        });
        return list[0];
    }

    private void ok() {
        // Confirms the most recent dialog, so it must directly follow the popup it is meant to
        // close.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    }

    private View row(int list, int position) throws InterruptedException {
        return row((RecyclerView) screen.findViewById(list), position);
    }

    private View row(RecyclerView rows, int position) throws InterruptedException {
        // A row that is off screen or not loaded yet has no view holder, so this waits until the
        // position is laid out.
        await(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(View parent, int id) {
        parent.findViewById(id).performClick();
    }

    private void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    private String text(View parent, int id) {
        // String.valueOf turns a null text into the string null instead of throwing.
        return String.valueOf(((TextView) parent.findViewById(id)).getText());
    }

    private CharSequence error(int field) {
        return ((EditText) screen.findViewById(field)).getError();
    }

    private void choose(int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        // idle lets any selection callback run before the next step reads its effect.
        idle();
    }

    private static String field(JsonObject record, String name) {
        // getAsString gives a JSON number or a JSON string as text, so comparisons use strings
        // such as 6; a missing field throws and fails the test.
        return record.get(name).getAsString();
    }

    /** Types each machine's quantity in its row of the diesel screen. */
    private void distribute(String... quantities) throws InterruptedException {
        // Row i of machine_holder gets quantities[i], so the quantities follow the machines' order
        // in that list.
        for (int i = 0; i < quantities.length; i++) type(row(R.id.machine_holder, i), R.id.item_usage, quantities[i]);
    }

    @Test
    public void attendanceListsLabourOnceAndStoresWhoIsPresent() throws Exception {
        addLabour("ravi");
        addLabour("mani");
        open("Attendance");
        RecyclerView labour = popup(R.id.et_attendees);
        // Two labourers give exactly two popup rows.
        assertEquals(2, labour.getAdapter().getItemCount());
        // Only row 0, ravi, is ticked.
        tap(row(labour, 0), R.id.checkbox);
        ok();
        tap(screen, R.id.btn_update);
        awaitToast("Attendance added");
        // The attendees list shows only who is present.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.attendes_holder)).getAdapter().getItemCount());

        List<JsonObject> stored = backend.stored("attendance");
        assertEquals("ravi", field(stored.get(0), "appUserName"));
        assertEquals(1f, stored.get(0).get("present").getAsFloat(), 0);
        // Both labourers are stored in popup order: the ticked one with present 1, the unticked
        // one with present 0.
        assertEquals(0f, stored.get(1).get("present").getAsFloat(), 0);
        // The update reloads the labour list; it still lists each labourer once.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // If the reload appended to the old list, the count would be 4; 2 shows it replaced the
        // list.
        assertEquals(2, popup(R.id.et_attendees).getAdapter().getItemCount());
    }

    @Test
    public void attendanceTotalsOfADateRangeShowARowPerLabourer() throws Exception {
        attendToday(addLabour("ravi"));
        open("Attendance");
        tap(screen, R.id.btn_viewfromtodate);
        // Each date picker is confirmed unchanged with its positive button, and the range it gives
        // holds today's attendance.
        for (int date : new int[]{R.id.et_fromdate, R.id.et_todate}) {
            tap(screen, date);
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // idle lets the date callback fill the field before the next picker opens.
            idle();
        }
        tap(screen, R.id.btn_totalattendanceok);

        View total = row(R.id.totalattendes_holder, 0);
        assertEquals("ravi", text(total, R.id.appusername));
        // The day count is shown as a float, 1.0.
        assertEquals("1.0", text(total, R.id.noofdayspresent));

        // Asked again after another labourer's attendance: each labourer is listed once.
        attendToday(addLabour("mani"));
        // Asking again with the same range must replace the rows: two labourers give 2, where
        // appending to the one old row would give 3.
        tap(screen, R.id.btn_totalattendanceok);
        RecyclerView totals = screen.findViewById(R.id.totalattendes_holder);
        // Waits for the second row before checking for exactly two, because the answer arrives in
        // the background.
        await(() -> totals.getAdapter().getItemCount() > 1);
        assertEquals(2, totals.getAdapter().getItemCount());
    }

    @Test
    public void attendanceAddButtonOpensTheNewLabourerFormInPlace() throws Exception {
        open("Attendance");
        tap(screen, R.id.btn_addemp);
        idle();
        // The new-labourer form is found through screen, so it opened inside MainActivity's
        // container rather than as another activity.
        assertTrue(screen.findViewById(R.id.btn_create_employee).isShown());
    }

    @Test
    public void overtimeUpdatesTodaysAttendance() throws Exception {
        attendToday(addLabour("ravi"));
        open("Overtime");
        popup(R.id.et_overtime);
        // Confirmed without ticking anything, the popup still leaves the one labourer in the
        // overtime rows.
        ok();
        View labourer = row(R.id.overtime_holder, 0);
        ((Spinner) labourer.findViewById(R.id.present)).setSelection(1);
        idle();
        type(labourer, R.id.overtime, "2");
        tap(screen, R.id.btn_ot_update);
        awaitToast("Overtime updated");

        JsonObject stored = backend.stored("attendance").get(0);
        assertEquals(0.75f, stored.get("present").getAsFloat(), 0);
        assertEquals(2f, stored.get("overTimehr").getAsFloat(), 0);
    }

    @Test
    public void machineryStoresEachMachinesUsage() throws Exception {
        addMachine("JCB", "HITACH", "KA01");
        addMachine("Swaraj", "TRACTOR", "KA02");
        open("Machinery");
        // The HITACH machine gets hours worked, and the TRACTOR gets feet drilled and a block, the
        // row fields each type offers.
        type(row(R.id.machine_holder, 0), R.id.hours_worked, "6");
        View tractor = row(R.id.machine_holder, 1);
        type(tractor, R.id.feet_drilled, "40");
        type(tractor, R.id.block_no, "B7");
        tap(screen, R.id.btn_create);
        awaitToast("UsedMachinery's Created");

        // One record is stored per machine, in list order: index 0 is KA01 and index 1 is KA02.
        List<JsonObject> used = backend.stored("usedmachinery");
        assertEquals("6", field(used.get(0), "noOfHoursWorked"));
        assertEquals("KA01", field(used.get(0), "machineryRegNo"));
        assertEquals("40", field(used.get(1), "noOfFeetsDrilled"));
        assertEquals("B7", field(used.get(1), "blockNo"));
    }

    @Test
    public void expensesAreStored() throws Exception {
        open("Expenses");
        type(screen, R.id.mess_expenses, "500");
        type(screen, R.id.other_expenses_title, "Tools");
        type(screen, R.id.other_expenses, "120");
        tap(screen, R.id.btn_update);
        awaitToast("expenses added");

        JsonObject expenses = backend.stored("expenses").get(0);
        assertEquals("500", field(expenses, "messExpses"));
        assertEquals("Tools", field(expenses, "others"));
        assertEquals("120", field(expenses, "othersCost"));
    }

    @Test
    public void dieselStockAndLaterDistributionAreStored() throws Exception {
        addMachine("JCB", "HITACH", "KA01");
        addMachine("Swaraj", "TRACTOR", "KA02");
        addMachine("Eicher", "TRACTOR", "KA03");
        open("Diesel");
        // yes makes received_deisel required, as the empty-field test shows, so the received
        // amount is typed next.
        tap(screen, R.id.yes);
        type(screen, R.id.received_deisel, "100");
        RecyclerView machines = popup(R.id.select_machine);
        // All three machines are ticked, so the diesel screen lists three rows.
        for (int i = 0; i < 3; i++) tap(row(machines, i), R.id.checkbox);
        ok();
        // 20, 30 and 5 go to the three machines in row order.
        distribute("20", "30", "5");
        tap(screen, R.id.btn_update);
        awaitToast("Stock updated");
        assertEquals("100", field(backend.stored("diesel").get(0), "recieved"));

        // Later that day (the cleared rows' views are kept for reuse): more diesel handed out, sent
        // with the distribution-only button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Kept so that the test can see the form replaced after the second send.
        Fragment before = main.getSupportFragmentManager().findFragmentById(R.id.container);
        popup(R.id.select_machine);
        ok();
        distribute("10", "4", "1");
        tap(screen, R.id.btn_update1);
        // Both rounds go into the day's single diesel record: three distributions each make 6.
        await(() -> backend.stored("diesel").get(0).getAsJsonArray("distributedTo").size() == 6);
        List<String> quantities = new ArrayList<>();
        for (JsonElement to : backend.stored("diesel").get(0).getAsJsonArray("distributedTo")) {
            quantities.add(field(to.getAsJsonObject(), "useOfDiesel"));
        }
        // The second round's quantities follow the first round's, in row order.
        assertEquals(Arrays.asList("20", "30", "5", "10", "4", "1"), quantities);
        // The screen starts over with a fresh diesel form in its place.
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) != before);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container).isVisible());
    }

    @Test
    public void productionStoresTheBlock() throws Exception {
        open("Production");
        type(screen, R.id.block_number, "B12");
        type(screen, R.id.undressed_length, "6");
        type(screen, R.id.undressed_breadth, "4");
        type(screen, R.id.undressed_height, "3");
        type(screen, R.id.dressed_length, "5");
        tap(screen, R.id.btn_create);
        awaitToast("block created");

        JsonObject block = backend.stored("block").get(0);
        // The block is stored with nested undressed and dressed sizes, each holding its own length
        // and breadth.
        assertEquals("B12", field(block, "blockNo"));
        assertEquals("4", field(block.getAsJsonObject("unDressedBlockSize"), "breadth"));
        assertEquals("5", field(block.getAsJsonObject("dressedBlockSize"), "length"));
    }

    @Test
    public void challanIsStoredWithItsType() throws Exception {
        open("Challan");
        // Its view built again, as on return from the back stack, lists each type once.
        Fragment form = main.getSupportFragmentManager().findFragmentById(R.id.container);
        // Detaching and attaching the same fragment rebuilds its view without creating a new
        // fragment.
        main.getSupportFragmentManager().beginTransaction().detach(form).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(form).commitNow();
        // Six entries mean the rebuilt spinner still holds one entry per type.
        assertEquals(6, ((Spinner) screen.findViewById(R.id.spinner_type)).getCount());
        type(screen, R.id.et_number, "C100");
        // Spinner position 2 is stored as type IT.
        choose(R.id.spinner_type, 2);
        type(screen, R.id.et_amount, "2500");
        tap(screen, R.id.btn_update);
        awaitToast("Challan Added");

        JsonObject challan = backend.stored("challan").get(0);
        assertEquals("C100", field(challan, "number"));
        assertEquals("IT", field(challan, "type"));
        assertEquals("2500", field(challan, "amount"));
    }

    @Test
    public void storeroomItemIsCreatedUpdatedAndUsed() throws Exception {
        open("Storeroom");
        type(screen, R.id.item_name, "Cement");
        type(screen, R.id.item_cost, "350");
        type(screen, R.id.item_quantity, "10");
        tap(screen, R.id.btn_create);
        awaitToast("Items added");

        // Picking the created item in the update popup fills its current quantity, 10.
        row(popup(R.id.update_item_name), 0).performClick();
        assertEquals("10", text(screen, R.id.update_item_quantity));
        type(screen, R.id.update_item_quantity, "8");
        tap(screen, R.id.btn_update);
        awaitToast("Item updated");
        assertEquals("8", field(backend.stored("item").get(0), "quantity"));

        // The ticked item appears in item_holder, and usage 3 is typed in its row.
        tap(row(popup(R.id.select_item), 0), R.id.checkbox);
        ok();
        type(row(R.id.item_holder, 0), R.id.item_usage, "3");
        tap(screen, R.id.btn_submit);
        awaitToast("uploaded distributed items");
        JsonObject used = backend.stored("useditems").get(0);
        // The usage record's itemId is the created item's id, which links the two records.
        assertEquals(field(backend.stored("item").get(0), "id"), field(used, "itemId"));
        assertEquals("3", field(used, "usage"));
    }

    @Test
    public void newEntriesAddALabourerAndAMachine() throws Exception {
        open("New Entries");
        type(screen, R.id.user_name, "ravi");
        type(screen, R.id.mobile_number, "9000000002");
        tap(screen, R.id.btn_create_employee);
        awaitToast("Labour added");
        // The labour list is fetched directly through the api, so the check does not depend on the
        // screen.
        assertEquals("ravi", api().getLabourList().execute().body().get(0).getUserName());

        tap(screen, R.id.add_machine);
        type(screen, R.id.name, "JCB");
        type(screen, R.id.reg_number, "KA01");
        // Spinner position 2 is stored as machineryType HITACH.
        choose(R.id.spinner_type, 2);
        // Toggling the rent switch stores rent as true.
        tap(screen, R.id.rent_switch);
        tap(screen, R.id.btn_create_machine);
        Dialog sending = ShadowDialog.getLatestDialog();
        // The sending dialog shows right after the tap and has closed by the time the success
        // toast appears.
        assertTrue(sending.isShowing());
        awaitToast("Vechile added");
        assertFalse(sending.isShowing());
        JsonObject machine = backend.stored("machinery").get(0);
        assertEquals("HITACH", field(machine, "machineryType"));
        assertEquals("KA01", field(machine, "regNumber"));
        assertTrue(machine.get("rent").getAsBoolean());
    }

    @Test
    public void jobsWithARequiredFieldLeftEmptySendNothing() throws Exception {
        open("Production");
        type(screen, R.id.undressed_length, "6");
        tap(screen, R.id.btn_create);
        // Only the undressed length is typed, so the breadth is flagged Required.
        assertEquals("Required", error(R.id.undressed_breadth));

        open("Challan");
        tap(screen, R.id.btn_update);
        // An empty challan gets both a field error on the number and a toast for the missing type.
        assertEquals("Required", error(R.id.et_number));
        assertEquals("Please challan type", ShadowToast.getTextOfLatestToast());

        open("Expenses");
        type(screen, R.id.other_expenses_title, "Tools");
        tap(screen, R.id.btn_update);
        // An expense title without any cost is refused with a toast.
        assertEquals("please enter expenses cost", ShadowToast.getTextOfLatestToast());

        open("Diesel");
        tap(screen, R.id.yes);
        tap(screen, R.id.btn_update);
        assertEquals("Required", error(R.id.received_deisel));

        open("New Entries");
        type(screen, R.id.user_name, "ravi");
        tap(screen, R.id.btn_create_employee);
        assertEquals("Required", error(R.id.mobile_number));

        // None of the refused forms sent anything: there is no record of any kind and no labourer.
        for (String kind : new String[]{"block", "challan", "expenses", "diesel"}) {
            assertTrue(kind, backend.stored(kind).isEmpty());
        }
        assertTrue(api().getLabourList().execute().body().isEmpty());
    }

    @Test
    public void aSecondAttendanceOfTheDayIsRefused() throws Exception {
        // ravi's attendance for today is already stored before the screen opens.
        attendToday(addLabour("ravi"));
        open("Attendance");
        tap(row(popup(R.id.et_attendees), 0), R.id.checkbox);
        ok();
        tap(screen, R.id.btn_update);
        awaitToast("Todays's attendance is already updated, you cannot update again");
        // The refused second attendance left the one stored record unchanged.
        assertEquals(1, backend.stored("attendance").size());
    }

    @Test
    public void aLostConnectionOrARefusedTokenClosesTheLoadingDialog() throws Exception {
        goOffline();
        open("Attendance");
        Dialog offline = ShadowDialog.getLatestDialog();
        // The loading dialog opened with the screen has to close even though the load fails
        // offline.
        await(() -> !offline.isShowing());

        goOnline();
        storeARefusedToken();
        // Each of these jobs loads lists when it opens; with the refused token, each one's loading
        // dialog must still close.
        for (String job : new String[]{"Attendance", "Machinery", "Diesel"}) {
            open(job);
            Dialog loading = ShadowDialog.getLatestDialog();
            await(() -> !loading.isShowing());
        }
    }

    @Test
    public void anAnswerAfterTheScreenIsLeftIsDropped() throws Exception {
        // The refused token makes the answer to the send a refusal, and the test checks that it is
        // not acted on.
        storeARefusedToken();
        open("Challan");
        type(screen, R.id.et_number, "C100");
        choose(R.id.spinner_type, 2);
        type(screen, R.id.et_amount, "2500");
        tap(screen, R.id.btn_update);
        // The fragment is removed right after the send, before the answer can arrive.
        main.getSupportFragmentManager().beginTransaction().remove(main.getSupportFragmentManager().findFragmentById(R.id.container)).commitNow();
        idle();
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) Thread.sleep(10);
        idle();
        // No activity was started, so the answer that arrived after the fragment left did not lead
        // to login.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theServersRefusalIsShown() throws Exception {
        addLabour("ravi");
        addMachine("JCB", "HITACH", "KA01");

        open("New Entries");
        type(screen, R.id.user_name, "ravi");
        type(screen, R.id.mobile_number, "9000000003");
        tap(screen, R.id.btn_create_employee);
        // A second labourer named ravi is refused, and the server's message is shown as a toast.
        awaitToast("User ravi already exists");

        // Distribution before today's stock is updated.
        open("Diesel");
        tap(row(popup(R.id.select_machine), 0), R.id.checkbox);
        ok();
        tap(screen, R.id.btn_update1);
        // The refusal names today's date, formatted by LocalDate.toString.
        awaitToast("No diesel stock for " + LocalDate.now() + ", update the stock first");
        // Neither refusal stored anything: there is still one labourer and no diesel record.
        assertEquals(1, api().getLabourList().execute().body().size());
        assertTrue(backend.stored("diesel").isEmpty());
    }

    // ---- rows that scroll: a row's view, reused for a later row, shows and reports that row alone

    @Test
    public void attendancePopupScrolledShowsAndStoresOnlyTheTicks() throws Exception {
        // Twenty labourers make the popup longer than one screen, so scrolling reuses row views.
        for (int i = 0; i < 20; i++) addLabour("L" + i);
        open("Attendance");
        int ticked = tickFirstRowsAndScroll(popup(R.id.et_attendees));
        ok();
        tap(screen, R.id.btn_update);
        awaitToast("Attendance added");
        int present = 0;
        // Summing present counts the stored ticks; a reused view that carried a tick to a later
        // row would raise the sum above ticked.
        for (JsonObject stored : backend.stored("attendance")) present += stored.get("present").getAsInt();
        assertEquals(ticked, present);
    }

    @Test
    public void overtimeRowsScrolledKeepTheirOwnChoices() throws Exception {
        // Twenty labourers, each with attendance stored for today.
        for (int i = 0; i < 20; i++) attendToday(addLabour("L" + i));
        open("Overtime");
        RecyclerView labour = popup(R.id.et_overtime);
        tap(row(labour, 0), R.id.checkbox);
        // The popup is scrolled after the tick, so the tick has to survive view reuse.
        scroll(labour, 100000);
        ok();
        RecyclerView rows = screen.findViewById(R.id.overtime_holder);
        // Of twenty labourers, 19 rows remain, so the tap on popup row 0 left one labourer out.
        assertEquals(19, rows.getAdapter().getItemCount());
        ((Spinner) row(rows, 0).findViewById(R.id.present)).setSelection(1);
        idle();
        type(row(rows, 0), R.id.overtime, "2");
        // Every view shown at the end has empty overtime, so row 0's 2 did not follow its view
        // when it was reused.
        for (View shown : scroll(rows, 100000)) assertEquals("", text(shown, R.id.overtime));
        scroll(rows, -100000);
        // Back at the top, row 0 shows the value kept for it, formatted as 2.0.
        assertEquals("2.0", text(row(rows, 0), R.id.overtime));
        tap(screen, R.id.btn_ot_update);
        awaitToast("Overtime updated");

        // Index 1 is the labourer in the first overtime row, because labourer 0 was left out of
        // the rows.
        JsonObject stored = backend.stored("attendance").get(1);
        assertEquals(0.75f, stored.get("present").getAsFloat(), 0);
        assertEquals(2f, stored.get("overTimehr").getAsFloat(), 0);
    }

    @Test
    public void machineryRowsScrolledShowAndStoreTheirOwnUsage() throws Exception {
        // Six TRACTOR machines come before six HITACH ones, so scrolling reuses a tractor row's
        // view for a HITACH row.
        for (int i = 0; i < 12; i++) addMachine("M" + i, i < 6 ? "TRACTOR" : "HITACH", "KA" + i);
        open("Machinery");
        type(row(R.id.machine_holder, 0), R.id.feet_drilled, "40");
        RecyclerView rows = screen.findViewById(R.id.machine_holder);
        for (View shown : scroll(rows, 100000)) {
            assertEquals("", text(shown, R.id.feet_drilled) + text(shown, R.id.hours_worked));
            // A HITACH row has to hide block_no even when its view showed it for a tractor.
            if (text(shown, R.id.machinery_type).equals("HITACH")) assertFalse(shown.findViewById(R.id.block_no).isShown());
        }
        type(row(rows, 11), R.id.hours_worked, "6");
        tap(screen, R.id.btn_create);
        awaitToast("UsedMachinery's Created");

        List<JsonObject> used = backend.stored("usedmachinery");
        assertEquals("40", field(used.get(0), "noOfFeetsDrilled"));
        // Hours left untyped are stored as 0; only the last machine, index 11, got 6.
        for (int i = 0; i < 11; i++) assertEquals("0", field(used.get(i), "noOfHoursWorked"));
        assertEquals("6", field(used.get(11), "noOfHoursWorked"));
    }

    @Test
    public void dieselRowsScrolledShowAndStoreTheirOwnTicksAndQuantities() throws Exception {
        for (int i = 0; i < 20; i++) addMachine("M" + i, "TRACTOR", "KA" + i);
        open("Diesel");
        tap(screen, R.id.yes);
        type(screen, R.id.received_deisel, "100");
        // ticked is the number of machines ticked, the first screenful of the popup.
        int ticked = tickAndTypeWhileScrolling(R.id.select_machine, R.id.machine_holder);
        tap(screen, R.id.btn_update);
        awaitToast("Stock updated");
        List<String> quantities = new ArrayList<>();
        for (JsonElement to : backend.stored("diesel").get(0).getAsJsonArray("distributedTo")) {
            quantities.add(field(to.getAsJsonObject(), "useOfDiesel"));
        }
        assertTyped(ticked, quantities);
    }

    @Test
    public void storeroomRowsScrolledShowAndStoreTheirOwnTicksAndUsage() throws Exception {
        // Twenty items are created through the api before the screen opens, so its popup lists
        // them all.
        for (int i = 0; i < 20; i++) api().createItem(new CreateStoreRoomItem("I" + i, "10", "5")).execute();
        open("Storeroom");
        int ticked = tickAndTypeWhileScrolling(R.id.select_item, R.id.item_holder);
        tap(screen, R.id.btn_submit);
        awaitToast("uploaded distributed items");
        List<String> usage = new ArrayList<>();
        for (JsonObject used : backend.stored("useditems")) usage.add(field(used, "usage"));
        assertTyped(ticked, usage);
    }

    /** Scrolls as a user would: rows that leave lend their views to rows that come. Returns those shown. */
    private List<View> scroll(RecyclerView rows, int by) {
        // 100000 px is more than any list here, so scrollBy stops at the end; a negative value
        // goes back to the top.
        rows.scrollBy(0, by);
        idle();
        List<View> shown = new ArrayList<>();
        // Children are the views laid out now, so only rows on screen are returned.
        for (int i = 0; i < rows.getChildCount(); i++) shown.add(rows.getChildAt(i));
        return shown;
    }

    /** Ticks the popup's first screenful and scrolls to its end, where only those show ticked, and back. */
    private int tickFirstRowsAndScroll(RecyclerView popup) throws InterruptedException {
        // getChildCount counts the rows on screen, so the ticked rows are exactly the first
        // screenful.
        int ticked = popup.getChildCount();
        for (int i = 0; i < ticked; i++) tap(row(popup, i), R.id.checkbox);
        for (View shown : scroll(popup, 100000)) {
            // Each shown view is checked by its adapter position: it is ticked if that position is
            // below ticked, and unticked otherwise.
            assertEquals(popup.getChildAdapterPosition(shown) < ticked, ((CheckBox) shown.findViewById(R.id.checkbox)).isChecked());
        }
        scroll(popup, -100000);
        return ticked;
    }

    /**
     * Ticks the field's popup as tickFirstRowsAndScroll does and confirms. In the rows this gives,
     * types "20" in the first, scrolls to the end, where no row shows a quantity, types "5" in the
     * last and scrolls back.
     */
    private int tickAndTypeWhileScrolling(int field, int list) throws InterruptedException {
        int ticked = tickFirstRowsAndScroll(popup(field));
        ok();
        type(row(list, 0), R.id.item_usage, "20");
        RecyclerView rows = screen.findViewById(list);
        for (View shown : scroll(rows, 100000)) assertEquals("", text(shown, R.id.item_usage));
        // The rows list only the ticked items, so ticked - 1 is the last row.
        type(row(rows, ticked - 1), R.id.item_usage, "5");
        scroll(rows, -100000);
        return ticked;
    }

    private static void assertTyped(int ticked, List<String> quantities) {
        // For example, ticked 7 expects 20, five empty strings, then 5: every untyped row is
        // stored with an empty quantity. With ticked 0, set throws.
        List<String> typed = new ArrayList<>(Collections.nCopies(ticked, ""));
        typed.set(0, "20");
        typed.set(ticked - 1, "5");
        assertEquals(typed, quantities);
    }
}
