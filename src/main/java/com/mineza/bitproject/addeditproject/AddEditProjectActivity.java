/*
 * Hosts the add/edit project screen by setting up a toolbar with an up arrow, reusing or creating
 * the AddEditProjectFragment in the content frame, and binding a new AddEditProjectPresenter to
 * it. The optional EDIT_PROJECT_ID_KEY intent extra chooses edit mode, and it drives both the
 * toolbar title and the presenter. The presenter's load flag is written in onSaveInstanceState and
 * read back in onCreate. A recreated activity therefore fetches the project again only if the
 * first load had not finished.
 */
package com.mineza.bitproject.addeditproject;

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

/**
 * Displays an add or edit project screen.
 */
public class AddEditProjectActivity extends AppCompatActivity {

    public static final int REQUEST_CODE = 1;
    /**
     * Assigned in onCreate before setActionBarTitle runs, which depends on it being non-null.
     */
    private ActionBar actionBar;

    // Key for the saved instance state.
    public static final String KEY_SHOULD_LOAD_DATA_FROM_REPO =
            "SHOULD_LOAD_DATA_FROM_REPO_KEY";

    /**
     * Recreated on every onCreate, including after a configuration change, and read in
     * onSaveInstanceState to persist its load flag.
     */
    private AddEditProjectPresenter presenter;

    /**
     * A null id means no project was passed in the intent, so the screen is in add mode.
     */
    private void setActionBarTitle(@Nullable String addEditExtraId) {
        if (addEditExtraId == null) {
            actionBar.setTitle(R.string.add_project);  // Add mode
        } else {
            actionBar.setTitle(R.string.edit_project);  // Edit mode
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow acts like the back button. Leaving this way sets no RESULT_OK,
        // unlike a save that ends in closeScreen.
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
        setContentView(R.layout.addproject_act);

        // The toolbar must be installed as the support action bar before getSupportActionBar can
        // return it.
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);


        // After a configuration change the fragment manager restores the old fragment, so a lookup
        // runs first and a new fragment is added only when none exists.
        AddEditProjectFragment addEditProjectFragment =
                (AddEditProjectFragment) getSupportFragmentManager().findFragmentById(
                        R.id.contentFrame);

        // getStringExtra returns null when the extra is absent, and that null puts both the title
        // and the presenter into add mode.
        String projectId = getIntent().getStringExtra(
                AddEditProjectFragment.EDIT_PROJECT_ID_KEY);
        setActionBarTitle(projectId);

        if (addEditProjectFragment == null) {
            addEditProjectFragment = AddEditProjectFragment.newInstance();

            if (getIntent().hasExtra(
                    AddEditProjectFragment.EDIT_PROJECT_ID_KEY)) {
                Bundle bundle = new Bundle();
                bundle.putString(AddEditProjectFragment.EDIT_PROJECT_ID_KEY,
                        projectId);
                addEditProjectFragment.setArguments(bundle);
            }

            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), addEditProjectFragment, R.id.contentFrame);
        }

        // Prevent the presenter from loading data from the repository if this is a config change.
        boolean shouldLoadDataFromRepo = true;
        // On first launch there is no saved state, so the flag stays true. On recreation it takes
        // the saved value: if onProjectLoaded already cleared it, start() skips the repository
        // fetch and the restored view text is kept.
        if (savedInstanceState != null) {
            // Data might not have loaded when the config change happen, so we saved the state.
            shouldLoadDataFromRepo = savedInstanceState.getBoolean(KEY_SHOULD_LOAD_DATA_FROM_REPO);
        }

        // Create the presenter
        presenter = new AddEditProjectPresenter(
                projectId,
                Injection.provideProjectsRepository(getApplicationContext()),
                addEditProjectFragment,
                shouldLoadDataFromRepo);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves whether loading is still pending. For example, rotating before onProjectLoaded
        // runs stores true, so the new presenter fetches again.
        outState.putBoolean(KEY_SHOULD_LOAD_DATA_FROM_REPO, presenter.isShouldLoadDataFromRepo());
        super.onSaveInstanceState(outState);
    }
}
