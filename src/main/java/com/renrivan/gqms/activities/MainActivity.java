/*
 * Picks one screen from a text key in the launching intent and places the matching fragment into
 * the container under a name tag. Attendance and Overtime both use AttendanceFragment and differ
 * only in the mode string given to newInstance. New Entries builds AddEmployeeFragment in a
 * supervisor mode. A key that is empty or matches no branch leaves the container empty.
 */
package com.renrivan.gqms.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.renrivan.gqms.R;
import com.renrivan.gqms.fragments.AddEmployeeFragment;
import com.renrivan.gqms.fragments.AttendanceFragment;
import com.renrivan.gqms.fragments.ChallanFragment;
import com.renrivan.gqms.fragments.DieselFragment;
import com.renrivan.gqms.fragments.ExpensesFragment;
import com.renrivan.gqms.fragments.MachineryFragment;
import com.renrivan.gqms.fragments.ProductionFragment;
import com.renrivan.gqms.fragments.StoreRoomFragment;
import com.renrivan.gqms.fragments.RenrivanFragment;

/**
 * Hosts the fragment selected by the "type" extra of the starting intent.
 **/

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Bundle bundle = getIntent().getExtras();

        // The key is read from the extras bundle, so the launching intent is expected to carry
        // extras.
        String type = bundle.getString("type");

        // contentEquals compares exact characters, so case matters: "attendance" or "New entries"
        // match no branch and nothing is shown.
        if (!TextUtils.isEmpty(type)) {
            if (type.contentEquals("Attendance")) {
                // newInstance is called on a throwaway instance, and the fragment it returns, not
                // that instance, is the one added.
                RenrivanFragment attendanceFragment = new AttendanceFragment().newInstance("add");
                // The tag lets the fragment manager find this fragment later by name; each branch
                // uses its own tag.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, attendanceFragment, "attendance").commit();
            }

            else if (type.contentEquals("Machinery")) {
                RenrivanFragment machineryFragment = new MachineryFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.container, machineryFragment, "machinery").commit();
            }
            else if (type.contentEquals("Expenses")) {
                RenrivanFragment expensesFragment = new ExpensesFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.container, expensesFragment, "expenses").commit();
            }
            else if (type.contentEquals("Diesel")) {
                RenrivanFragment dieselFragment = new DieselFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.container, dieselFragment, "diesel").commit();
            } else if (!TextUtils.isEmpty(type) && type.contentEquals("Production")) {
                RenrivanFragment productionFragment = new ProductionFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.container, productionFragment, "production").commit();
            } else if (type.contentEquals("Challan")) {
                RenrivanFragment challanFragment = new ChallanFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.container, challanFragment, "challan").commit();
            } else if (type.contentEquals("Overtime")) {
                // Same fragment class as the Attendance branch, built with "overtime" instead of
                // "add" and tagged separately.
                RenrivanFragment overtimeFragment = new AttendanceFragment().newInstance("overtime");
                getSupportFragmentManager().beginTransaction().replace(R.id.container, overtimeFragment, "overtime").commit();
            } else if (type.contentEquals("Storeroom")) {
                RenrivanFragment storeRoomFragment = new StoreRoomFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.container, storeRoomFragment, "storeroom").commit();
            }
            else if (type.contentEquals("New Entries")) {
                // Held as AddEmployeeFragment rather than RenrivanFragment, unlike the other
                // branches.
                AddEmployeeFragment addSupervisorFragment = new AddEmployeeFragment().newInstance("SUPERVISER");
                getSupportFragmentManager().beginTransaction().replace(R.id.container, addSupervisorFragment, "addsupervisor").commit();

            }
        }
    }
}
