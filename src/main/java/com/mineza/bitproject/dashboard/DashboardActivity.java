/*
 * Hosts the dashboard fragment and wires it to a presenter built from the task and project
 * repositories, keeping the filter across recreation by saving it in onSaveInstanceState and
 * restoring it in initView. A task id passed as the "TASK_ID" intent extra is read in onStart and
 * opened in onResume, relying on the onStart, onResume, onPause order, and onPause clears it.
 * Home-screen widgets are refreshed each time the activity stops.
 */
package com.mineza.bitproject.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.mineza.bitproject.BaseActivity;
import com.mineza.bitproject.Injection;
import com.mineza.bitproject.R;
import com.mineza.bitproject.projects.ProjectsActivity;
import com.mineza.bitproject.util.ActivityUtils;
import com.mineza.bitproject.widget.BitProjectWidget;

/**
 * Displays tasks.
 */
public class DashboardActivity extends BaseActivity {

    private static final String FILTERING_KEY = "CURRENT_FILTERING_KEY";
    private DashboardPresenter mPresenter;
    private String mTaskId = null;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Set up the toolbar.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.dashboard_title);

        // Create the fragment
        DashboardFragment dashboardFragment =
                (DashboardFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // After recreation the fragment manager already holds the fragment, so a new one is added
        // only when none is found; otherwise a second copy would be stacked in the frame.
        if (dashboardFragment == null) {
            // Create the fragment, if it's not available
            dashboardFragment = DashboardFragment.newInstance();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), dashboardFragment, R.id.contentFrame);
        }

        // Set the presenter for this fragment
        mPresenter = new DashboardPresenter(
                Injection.provideTasksRepository(getApplicationContext()),
                Injection.provideProjectsRepository(getApplicationContext()),
                dashboardFragment);
        // A bundle exists only on recreation, and it carries the filter stored under
        // FILTERING_KEY.
        if (savedInstanceState != null) {
            // Restore the previous filtering state
            TasksFilterType currentFiltering =
                    (TasksFilterType) savedInstanceState.getSerializable(FILTERING_KEY);
            mPresenter.setFiltering(currentFiltering);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dashboard_act;
    }

    @Override
    public void onPause() {
        // Clearing the id here means a later onResume opens details only if onStart has just read
        // a fresh TASK_ID extra.
        mTaskId = null;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mTaskId != null) {
            mPresenter.openTaskDetails(mTaskId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(FILTERING_KEY, mPresenter.getFiltering());

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        mTaskId = getIntent().getStringExtra("TASK_ID");
        // Removing the extra consumes it, so the next onStart with the same intent reads null and
        // the details screen is not opened a second time.
        getIntent().removeExtra("TASK_ID");
    }

    @Override
    protected void onStop() {
        BitProjectWidget.updateWidgets(getApplicationContext());

        super.onStop();
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.dashboard_navigation_menu_item;
    }

    public void openProjects() {
        Intent intent = new Intent(this, ProjectsActivity.class);
        startActivity(intent);

    }

}
