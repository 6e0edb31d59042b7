/*
 * Defines the contract between the statistics screen and its presenter. The view receives task
 * counts, per-project statistics, error and empty-state signals, and reports through isActive
 * whether updates may still be applied.
 */
package com.mineza.bitproject.statistics;

import com.mineza.bitproject.BasePresenter;
import com.mineza.bitproject.BaseView;
import com.mineza.bitproject.data.stats.ProjectStatistics;

import java.util.List;

public interface StatisticsContract {
    interface View extends BaseView<Presenter> {

        void showError();

        void showTaskCounts(int active, int completed, int outdated);

        void showProjectStatistics(List<ProjectStatistics> projectWithTasks);

        void setLoadingIndicator(boolean active);

        void showEmptyState();

        boolean isActive();
    }

    interface Presenter extends BasePresenter {

    }
}
