package com.mineza.bitproject.agenda;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;

import com.mineza.bitproject.BaseActivity;
import com.mineza.bitproject.Injection;
import com.mineza.bitproject.R;
import com.mineza.bitproject.util.ActivityUtils;

/**
 * This is the Agenda Activity that hosts the fragment showing forecasted events from the
 * database.
 */
public class AgendaActivity extends BaseActivity {

    private DrawerLayout drawerLayout;

    /**
     * Sets up the Toolbar and adds the AgendaFragment
     * @param savedInstanceState Used for activity recreation
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // Set up the toolbar.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Assumes the layout supplies a toolbar with this id; without it the action bar is null
        // and this throws.
        getSupportActionBar().setTitle(R.string.agenda_title);

        // Create the fragment
        AgendaFragment agendaFragment =
                (AgendaFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // A fragment already attached to the content frame survives recreation, so only a missing
        // one is created and added; adding again would stack a second copy.
        if (agendaFragment == null) {
            agendaFragment = AgendaFragment.newInstance();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), agendaFragment, R.id.contentFrame);
        }

        // Set the presenter for this fragment
        AgendaPresenter presenter = new AgendaPresenter(
                Injection.provideTasksRepository(getApplicationContext()),
                agendaFragment);
    }

    @Override
    public int getLayoutId() {
        return R.layout.agenda_act;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.agenda_navigation_menu_item;
    }

}
