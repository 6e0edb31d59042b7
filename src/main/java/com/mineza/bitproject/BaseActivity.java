package com.mineza.bitproject;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.mineza.bitproject.agenda.AgendaActivity;
import com.mineza.bitproject.dashboard.DashboardActivity;
import com.mineza.bitproject.statistics.StatisticsActivity;

/**
 * Screen with the bottom navigation between the dashboard, the agenda and the statistics. The
 * layout must hold a BottomNavigationView with the id navigation.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first, so the navigation view looked up below already exists.
        setContentView(getLayoutId());

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        // Marked before the listener is set, so marking the current screen opens nothing.
        navigation.getMenu().findItem(getNavigationMenuItemId()).setChecked(true);
        navigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        // Picking the current screen's item starts nothing, and returning true
                        // still keeps it marked.
                        if (item.getItemId() != getNavigationMenuItemId()) {
                            openScreen(item.getItemId());
                        }
                        return true;
                    }
                });

        // Runs last, once the layout and the navigation are in place.
        initView(savedInstanceState);
    }

    private void openScreen(int navigationMenuItemId) {
        Class<?> screen;
        if (navigationMenuItemId == R.id.agenda_navigation_menu_item) {
            screen = AgendaActivity.class;
        } else if (navigationMenuItemId == R.id.statistics_navigation_menu_item) {
            screen = StatisticsActivity.class;
        } else {
            // Any other id, the dashboard item included, opens the dashboard.
            screen = DashboardActivity.class;
        }
        // An open screen is brought back instead of stacking a second copy.
        Intent intent = new Intent(this, screen);
        // Only the flag is added, so the screen being left stays in the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    public abstract void initView(Bundle savedInstanceState);

    public abstract int getLayoutId();

    public abstract int getNavigationMenuItemId();
}
