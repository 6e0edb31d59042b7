/*
 * Screen that hosts the projects list. It sets up the toolbar with an up arrow that acts as back.
 * It reuses the fragment the system restored, or else adds a new one. On every create it builds a
 * presenter over the local data source, and the presenter binds itself to that fragment.
 */
package com.mineza.bitproject.projects;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.mineza.bitproject.Injection;
import com.mineza.bitproject.R;
import com.mineza.bitproject.util.ActivityUtils;

/**
 * Displays the projects list.
 */
public class ProjectsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.projects_act);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setTitle(R.string.projects_title);

        ProjectsFragment projectsFragment =
                (ProjectsFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // After a configuration change the fragment manager has already restored the fragment;
        // adding another would stack a second list in the same frame.
        if (projectsFragment == null) {
            projectsFragment = ProjectsFragment.newInstance();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), projectsFragment, R.id.contentFrame);
        }

        // Each filter is its own query of the local source.
        new ProjectsPresenter(
                Injection.createLocalDataSource(getApplicationContext()),
                projectsFragment);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like back, returning to whichever screen opened this one.
        onBackPressed();
        return true;
    }
}
