/*
 * Hosts the task detail screen. It sets up the toolbar with an up button and reads the task id
 * from the launching intent. It then reuses the fragment already in the content frame or adds a
 * new one, and builds a presenter for that id and fragment. The presenter registers itself with
 * the fragment in its own constructor, so no reference is kept here. App widgets are refreshed
 * whenever the activity stops.
 */
package com.mineza.bitproject.taskdetail;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.mineza.bitproject.Injection;
import com.mineza.bitproject.R;
import com.mineza.bitproject.util.ActivityUtils;
import com.mineza.bitproject.widget.BitProjectWidget;

public class TaskDetailActivity extends AppCompatActivity {

    public static final String EXTRA_TASK_ID = "TASK_ID";

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves exactly like the back button and returns to the previous screen.
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taskdetail_act);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setTitle(R.string.task_details);

        // Get the requested task id
        String taskId = getIntent().getStringExtra(EXTRA_TASK_ID);

        // After a configuration change the framework restores the fragment, so a new one is
        // created only on first launch; a new presenter is still built on every onCreate and
        // attached to whichever fragment is present.
        TaskDetailFragment taskDetailFragment = (TaskDetailFragment)
                getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (taskDetailFragment == null) {
            // Create the fragment
            taskDetailFragment = TaskDetailFragment.newInstance(taskId);
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), taskDetailFragment, R.id.contentFrame);
        }

        // Create the presenter
        new TaskDetailPresenterImpl(
                taskId,
                Injection.provideTasksRepository(getApplicationContext()),
                taskDetailFragment);
    }

    @Override
    protected void onStop() {
        // Refreshing on stop lets changes made on this screen reach the widgets.
        BitProjectWidget.updateWidgets(getApplicationContext());
        super.onStop();
    }
}
