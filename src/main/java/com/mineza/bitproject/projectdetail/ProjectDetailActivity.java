/*
 * Hosts the project detail screen. It sets up the toolbar with an up button and reads the project
 * id from the launching intent. It then connects a ProjectDetailFragment to a new
 * ProjectDetailPresenter that is given the tasks and projects repositories from Injection.
 */
package com.mineza.bitproject.projectdetail;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.mineza.bitproject.Injection;
import com.mineza.bitproject.R;
import com.mineza.bitproject.util.ActivityUtils;

/**
 * Displays project details screen.
 */
public class ProjectDetailActivity extends AppCompatActivity {

    public static final String PROJECT_ID_EXTRA = "PROJECT_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.projectdetail_act);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // This is not null because setSupportActionBar has just been given the layout's toolbar.
        ActionBar ab = getSupportActionBar();
        // The up button, and the title set to the details string.
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setTitle(R.string.project_details);

        // Get the requested project id
        String projectId = getIntent().getStringExtra(PROJECT_ID_EXTRA);

        ProjectDetailFragment infoFragment =
            (ProjectDetailFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
        // After a recreation the fragment manager restores the fragment, so a new one is added
        // only when none is found. This keeps duplicates from stacking. The presenter below is
        // still built on every onCreate and is not kept in a field.
        if(infoFragment == null) {
            infoFragment = ProjectDetailFragment.newInstance(projectId);
            ActivityUtils.addFragmentToActivity
                (
                    getSupportFragmentManager(),
                    infoFragment,
                    R.id.contentFrame
                );
            }

        // Create the presenter
        new ProjectDetailPresenter
            (
                projectId,
                Injection.provideTasksRepository(getApplicationContext()),
                Injection.provideProjectsRepository(getApplicationContext()),
                infoFragment
            );
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow act like the back button. Returning true reports the
        // navigation as handled.
        onBackPressed();
        return true;
    }
}
