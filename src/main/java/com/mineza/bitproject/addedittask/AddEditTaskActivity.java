/*
 * Hosts the add/edit task screen and mirrors the project screen's setup: toolbar with up
 * navigation, a fragment reused or created in the content frame, and a presenter rebuilt on each
 * onCreate. Two optional intent extras are read. The task id selects edit mode and goes to the
 * presenter, while the project id goes only into the fragment's arguments, and the fragment
 * supplies it at save time. The presenter's load flag survives recreation through the saved-state
 * bundle, and widgets are asked to refresh each time the activity stops.
 */
package com.mineza.bitproject.addedittask;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.test.espresso.IdlingResource;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.mineza.bitproject.Injection;
import com.mineza.bitproject.R;
import com.mineza.bitproject.util.ActivityUtils;
import com.mineza.bitproject.util.EspressoIdlingResource;
import com.mineza.bitproject.widget.BitProjectWidget;

/**
 * Displays an add or edit task screen.
 */
public class AddEditTaskActivity extends AppCompatActivity {

    public static final int REQUEST_CODE = 1;
    /**
     * Set in onCreate before setActionBarTitle uses it.
     */
    private ActionBar actionBar;

    public static final String KEY_SHOULD_LOAD_DATA_FROM_REPO =
            "SHOULD_LOAD_DATA_FROM_REPO_KEY";

    /**
     * Rebuilt on every onCreate and queried in onSaveInstanceState for its load flag.
     */
    private AddEditTaskPresenter addEditTaskPresenter;

    /**
     * A null task id means add mode.
     */
    private void setActionBarTitle(@Nullable String addEditExtraId) {
        if (addEditExtraId == null) {
            actionBar.setTitle(R.string.add_task);  // Add mode
        } else {
            actionBar.setTitle(R.string.edit_task);  // Edit mode
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves like back and sets no RESULT_OK.
        onBackPressed();
        return true;
    }


    /**
     * Retrieves the idling resource that is only used for testing.
     *
     * @return {@link IdlingResource} to be checked in the tests.
     */
    @VisibleForTesting
    public IdlingResource getIdlingResource() {
        return EspressoIdlingResource.getIdlingResource();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addtask_act);

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);


        // A restored fragment is reused after a configuration change; a new one is created only
        // when the lookup returns null.
        AddEditTaskFragment addEditTaskFragment =
                (AddEditTaskFragment) getSupportFragmentManager().findFragmentById(
                        R.id.contentFrame);

        // Null when the extra is absent, which makes the presenter treat the task as new.
        String taskId = getIntent().getStringExtra(
                AddEditTaskFragment.EDIT_TASK_ID_KEY);
        // The placeholder stays in this local variable: it is put into the bundle only when the
        // extra exists. Without the extra, the fragment's getString returns null for the project
        // id.
        String projectId = (getIntent().hasExtra(AddEditTaskFragment.PROJECT_ID_KEY)) ?
                getIntent().getStringExtra(AddEditTaskFragment.PROJECT_ID_KEY) : "PROJECT_ID_NULL";


        setActionBarTitle(taskId);

        // Arguments are built only for a freshly created fragment. A restored fragment keeps the
        // arguments it already had.
        if (addEditTaskFragment == null) {
            addEditTaskFragment = AddEditTaskFragment.newInstance();

            // The bundle is attached even when empty. The fragment calls getArguments().getString
            // in onCreateView without a null check, so it relies on a non-null bundle.
            Bundle bundle = new Bundle();
            if (getIntent().hasExtra(
                    AddEditTaskFragment.EDIT_TASK_ID_KEY)) {
                bundle.putString(AddEditTaskFragment.EDIT_TASK_ID_KEY, taskId);
            }
            if (getIntent().hasExtra(
                    AddEditTaskFragment.PROJECT_ID_KEY)) {
                bundle.putString(AddEditTaskFragment.PROJECT_ID_KEY, projectId);
            }

            addEditTaskFragment.setArguments(bundle);

            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), addEditTaskFragment, R.id.contentFrame);
        }

        // Prevent the presenter from loading data from the repository if this is a config change.
        boolean shouldLoadDataFromRepo = true;
        // First launch loads from the repository. On recreation the saved flag is used, so a load
        // already finished by onTaskLoaded is not repeated.
        if (savedInstanceState != null) {
            // Data might not have loaded when the config change happen, so we saved the state.
            shouldLoadDataFromRepo = savedInstanceState.getBoolean(KEY_SHOULD_LOAD_DATA_FROM_REPO);
        }

        // Create the presenter
        addEditTaskPresenter = new AddEditTaskPresenter(
                taskId,
                Injection.provideTasksRepository(getApplicationContext()),
                addEditTaskFragment,
                shouldLoadDataFromRepo);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores true if the task had not loaded yet when the activity was torn down, so the next
        // presenter fetches it.
        outState.putBoolean(KEY_SHOULD_LOAD_DATA_FROM_REPO,
                addEditTaskPresenter.isShouldLoadDataFromRepo());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        // onStop also runs after a save finishes the activity, so the widgets are asked to refresh
        // after any change made here.
        BitProjectWidget.updateWidgets(getApplicationContext());
        super.onStop();
    }


}
