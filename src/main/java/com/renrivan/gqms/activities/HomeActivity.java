/*
 * Builds a fixed list of nine tiles in onCreate and hands it to SelectionAdapter in a three-column
 * grid. The adapter's click callback reads the tile back from the same list by position, so the
 * order the tiles are added is the order they appear and are looked up. The options menu comes
 * from menu_logout; its logout item empties local storage before LoginActivity opens.
 */
package com.renrivan.gqms.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.renrivan.gqms.R;
import com.renrivan.gqms.adapters.SelectionAdapter;
import com.renrivan.gqms.models.SelectionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The supervisor's home: one tile per type that MainActivity handles. A tap starts MainActivity
 * with the tile's title as the "type" extra.
 */
public class HomeActivity extends RenrivanToolbarActivity {

    /**
     * The adapter and the click callback share this list, and the position passed to onItemClick
     * indexes it directly, so a tile's place in the list must match its place on screen.
     */
    private final List<SelectionItem> tiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        tiles.add(new SelectionItem("Attendance", R.drawable.ic_attendance));
        tiles.add(new SelectionItem("Overtime", R.drawable.ic_overtime));
        tiles.add(new SelectionItem("Machinery", R.drawable.ic_machinery));
        tiles.add(new SelectionItem("Diesel", R.drawable.ic_diesel));
        tiles.add(new SelectionItem("Expenses", R.drawable.ic_expenses));
        tiles.add(new SelectionItem("Production", R.drawable.ic_production));
        tiles.add(new SelectionItem("Challan", R.drawable.ic_challan));
        tiles.add(new SelectionItem("Storeroom", R.drawable.ic_storeroom));
        tiles.add(new SelectionItem("New Entries", R.drawable.ic_new_entries));
        RecyclerView selectionHolder = findViewById(R.id.selection_holder);
        // Three columns, so the nine tiles fill three full rows.
        selectionHolder.setLayoutManager(new GridLayoutManager(this, 3));
        selectionHolder.setAdapter(new SelectionAdapter(this, tiles, new SelectionAdapter.Callback() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(HomeActivity.this, MainActivity.class);
                // Only the title string reaches MainActivity, so renaming a tile here changes the
                // type value MainActivity receives.
                intent.putExtra("type", tiles.get(position).getTitle());
                startActivity(intent);
            }
        }));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_logout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_logout) {
            // The token and the user details are both cleared before LoginActivity starts, so the
            // next screen finds neither stored.
            getLocalStorageData().clearAccessToken();
            getLocalStorageData().clearUserDetails();
            startActivity(new Intent(HomeActivity.this, LoginActivity.class));
            // Finishing this activity takes it off the back stack, so Back from the login screen
            // does not return to the tiles.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
