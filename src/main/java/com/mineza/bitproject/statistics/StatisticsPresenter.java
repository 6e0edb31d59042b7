/*
 * Loads tasks and projects from their repositories and turns them into statistics for the view.
 * start issues two independent loads. The task load counts completed, overdue and active tasks for
 * showTaskCounts, and the project load passes ProjectWithTasks through ProjectSummaryCalculator to
 * showProjectStatistics. Each load increments the Espresso idling resource, and its success or
 * error callback decrements it, so tests wait for both to finish.
 */
package com.mineza.bitproject.statistics;

import android.support.annotation.NonNull;

import com.mineza.bitproject.data.summary.ProjectSummaryCalculator;
import com.mineza.bitproject.data.model.ProjectWithTasks;
import com.mineza.bitproject.data.model.Task;
import com.mineza.bitproject.data.source.ProjectsDataSource;
import com.mineza.bitproject.data.source.TasksDataSource;
import com.mineza.bitproject.data.stats.ProjectStatistics;
import com.mineza.bitproject.util.EspressoIdlingResource;
import com.google.common.base.Preconditions;

import java.util.List;

public class StatisticsPresenter implements StatisticsContract.Presenter {
    private final TasksDataSource tasksRepository;
    private final ProjectsDataSource projectsRepository;
    private final StatisticsContract.View statisticsView;

    public StatisticsPresenter(@NonNull TasksDataSource tasksRepository,
                               @NonNull ProjectsDataSource projectsRepository,
                               @NonNull StatisticsContract.View statisticsView) {
        this.tasksRepository = Preconditions.checkNotNull(tasksRepository, "tasksRepository cannot be null");
        this.projectsRepository = Preconditions.checkNotNull(projectsRepository, "projectsRepository cannot be null");

        this.statisticsView = Preconditions.checkNotNull(statisticsView, "StatisticsView cannot be null!");

        // Registers itself with the view. The fragment calls start from onResume, so this must
        // happen before the view resumes.
        statisticsView.setPresenter(this);
    }

    /**
     * A null list is ignored here. The fragment also ignores a null or empty result list.
     */
    private void displayProjects(List<ProjectWithTasks> projects) {
        if (projects == null) return;
        List<ProjectStatistics> projectStatistics =
                new ProjectSummaryCalculator(projects).calculate();
        this.statisticsView.showProjectStatistics(projectStatistics);
    }

    private void loadTaskStatistics() {
        EspressoIdlingResource.increment();
        tasksRepository.loadTasks(new TasksDataSource.TasksCallback() {
            @Override
            public void onStart() {
                if (!statisticsView.isActive()) {
                    return;
                }
                statisticsView.showError();
            }

            @Override
            public void onTasksLoaded(List<Task> tasks) {
                // Decrements only while the resource is busy, so a callback arriving after it is
                // already idle does not decrement again.
                if (!EspressoIdlingResource.getIdlingResource().isIdleNow()) {
                    EspressoIdlingResource.decrement();
                }
                // Completed takes precedence over overdue: a task that is both counts as
                // completed, and only unfinished tasks are split into outdated or active. For
                // example, one completed task, one open overdue task and one open task give 1
                // active, 1 completed and 1 outdated.
                int activeTasks = 0;
                int completedTasks = 0;
                int outdatedTasks = 0;
                for (Task task : tasks) {
                    if (task.isCompleted()) {
                        completedTasks++;
                    } else {
                        if (task.isOverdue()) {
                            outdatedTasks++;
                        } else {
                            activeTasks++;
                        }
                    }
                }
                // Counting happens first, and the view is only touched while the fragment is still
                // added.
                if (!statisticsView.isActive()) {
                    return;
                }
                statisticsView.setLoadingIndicator(false);
                statisticsView.showTaskCounts(activeTasks, completedTasks, outdatedTasks);
            }

            @Override
            public void onError() {
                if (!EspressoIdlingResource.getIdlingResource().isIdleNow()) {
                    EspressoIdlingResource.decrement();
                }
                if (!statisticsView.isActive()) {
                    return;
                }
                // A failed task load is shown as the empty state, not as the error message.
                statisticsView.showEmptyState();
            }
        });
    }

    private void loadProjectStatistics() {
        // This is the second increment; its matching decrement is in onProjectsWithTasksLoaded or
        // onError below.
        EspressoIdlingResource.increment();

        projectsRepository.loadProjectsWithTasks(new ProjectsDataSource.LoadProjectsWithTasksCallback() {
            @Override
            public void onStart() {
                if (!statisticsView.isActive()) {
                    return;
                }
            }

            @Override
            public void onProjectsWithTasksLoaded(List<ProjectWithTasks> projects) {
                if (!EspressoIdlingResource.getIdlingResource().isIdleNow()) {
                    EspressoIdlingResource.decrement();
                }
                if (!statisticsView.isActive()) {
                    return;
                }

                displayProjects(projects);
            }

            @Override
            public void onError() {
                if (!EspressoIdlingResource.getIdlingResource().isIdleNow()) {
                    EspressoIdlingResource.decrement();
                }
                if (!statisticsView.isActive()) {
                    return;
                }
            }
        });
    }
    /**
     * Called from the fragment's onResume. The two loads run independently, so either view update
     * may arrive first.
     */
    @Override
    public void start() {
        loadTaskStatistics();
        loadProjectStatistics();
    }
}
