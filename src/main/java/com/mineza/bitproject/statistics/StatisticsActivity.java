/*
 * Hosts the statistics screen. It sets up the toolbar, places a StatisticsFragment in the content
 * frame and builds a StatisticsPresenter from the task and project repositories, and that
 * presenter links itself to the fragment.
 */
package com.mineza.bitproject.statistics;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.mineza.bitproject.BaseActivity;
import com.mineza.bitproject.Injection;
import com.mineza.bitproject.R;
import com.mineza.bitproject.util.ActivityUtils;

public class StatisticsActivity extends BaseActivity {
    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.statistics_title);

        // After recreation the fragment manager may already hold the fragment, so it is reused
        // instead of adding a duplicate.
        StatisticsFragment statisticsFragment =
                (StatisticsFragment) getSupportFragmentManager().findFragmentById(
                        R.id.contentFrame);

        // Whether the fragment is reused or new, it gets a fresh presenter below. The presenter's
        // constructor calls setPresenter on the fragment, so no reference needs to be kept here.
        if (statisticsFragment == null) {
            // Create the fragment
            statisticsFragment = StatisticsFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    statisticsFragment, R.id.contentFrame);
        }

        // Create the presenter
        new StatisticsPresenter(
                Injection.provideTasksRepository(getApplicationContext()),
                Injection.provideProjectsRepository(getApplicationContext()),
                statisticsFragment);
    }

    /**
     * initView looks up R.id.toolbar in this layout and places the fragment in R.id.contentFrame.
     */
    @Override
    public int getLayoutId() {
        return R.layout.statistics_act;
    }


    @Override
    public int getNavigationMenuItemId() {
        return R.id.statistics_navigation_menu_item;
    }

}
