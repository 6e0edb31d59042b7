/*
 * Drives the dashboard: it keeps the chosen filter, forwards row actions to the task source, and
 * after each change reloads the tasks, filters them in memory and tells the view what to show.
 * Each load first raises the loading indicator and the Espresso idling count, and its callback
 * lowers the count before the view is updated. The filter is applied here to whatever list the
 * task source returns, not in a query.
 */
package com.mineza.bitproject.dashboard;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.mineza.bitproject.addedittask.AddEditTaskActivity;
import com.mineza.bitproject.data.model.Task;
import com.mineza.bitproject.data.source.ProjectsDataSource;
import com.mineza.bitproject.data.source.TasksDataSource;
import com.mineza.bitproject.util.EspressoIdlingResource;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to user actions from the dashboard ({@link DashboardFragment}), loads the tasks through
 * the current filter and updates the view.
 */
public class DashboardPresenter implements DashboardContract.Presenter {

    private final TasksDataSource tasksRepository;
    private final ProjectsDataSource projectsRepository;
    private final DashboardContract.View dashboardView;

    /**
     * Starts at ALL_TASKS and lives only as long as this presenter; only setFiltering changes it.
     */
    private TasksFilterType currentFiltering = TasksFilterType.ALL_TASKS;

    public DashboardPresenter(@NonNull TasksDataSource tasksRepository,
                              @NonNull ProjectsDataSource projectsRepository,
                              @NonNull DashboardContract.View dashboardView) {
        this.tasksRepository = Preconditions.checkNotNull(tasksRepository, "tasksRepository cannot be null");
        this.projectsRepository = Preconditions.checkNotNull(projectsRepository, "projectsRepository cannot be null");
        this.dashboardView = Preconditions.checkNotNull(dashboardView, "dashboardView cannot be null!");

        // Registering itself here gives the view its presenter as soon as construction ends.
        this.dashboardView.setPresenter(this);
    }

    @Override
    public void start() {
        // The view calls this from onResume, so the list is reloaded every time the screen comes
        // back.
        loadTasks();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode) {
        // A task saved in the add screen gets its confirmation here.
        if (AddEditTaskActivity.REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            dashboardView.showSuccessfullySavedMessage();
        }
    }

    @Override
    public void updateTaskProgress(int progress, Task task) {
        // Writes the new percentage by entry id, confirms it, then reloads, so the row's
        // percentage and its place under the current filter are refreshed.
        tasksRepository.updateTaskProgress(task.getEntryId(), progress);
        dashboardView.showProgressChanged(progress);
        loadTasks();
    }

    @Override
    public void setFiltering(TasksFilterType requestType) {
        // Only stores the filter; the caller must call loadTasks for the list to change.
        currentFiltering = requestType;
    }

    @Override
    public TasksFilterType getFiltering() {
        return currentFiltering;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        dashboardView.setLoadingIndicator(active);
    }

    @Override
    public void addNewTask() {
        dashboardView.showAddTask();
    }

    @Override
    public void completeTask(@NonNull Task completedTask) {
        // Each change follows the same order: write to the source, confirm with a snackbar, then
        // reload.
        tasksRepository.completeTask(Preconditions.checkNotNull(completedTask));
        dashboardView.showTaskMarkedComplete();
        loadTasks();
    }

    @Override
    public void activateTask(@NonNull Task task) {
        tasksRepository.activateTask(Preconditions.checkNotNull(task));
        dashboardView.showTaskMarkedActive();
        loadTasks();
    }

    @Override
    public void openTaskDetails(@NonNull String task) {
        dashboardView.showTaskDetails(Preconditions.checkNotNull(task));
    }

    @Override
    public void deleteTask(@NonNull Task task) {
        // Deletes by entry id alone; a long press on a row reaches here directly.
        tasksRepository.deleteTask(task.getEntryId());
        dashboardView.showTaskDeleted();
        loadTasks();
    }

    /**
     * The disk thread runs in order, so a load after a change sees that change.
     */
    @Override
    public void loadTasks() {
        // The indicator and the idling count go up before the asynchronous call, so tests wait
        // until a callback brings the count down.
        dashboardView.setLoadingIndicator(true);
        EspressoIdlingResource.increment();

        tasksRepository.loadTasks(new TasksDataSource.TasksCallback() {
            @Override
            public void onStart() {
                finishLoading();
                if (dashboardView.isActive()) {
                    dashboardView.showLoadingTasksError();
                }
            }

            @Override
            public void onTasksLoaded(List<Task> tasks) {
                finishLoading();
                List<Task> tasksToShow = new ArrayList<>();
                // Example: with ACTIVE_TASKS and three tasks, of which one reports isCompleted and
                // two report isIncomplete, the two incomplete ones are kept; ALL_TASKS keeps all
                // three.
                for (Task task : tasks) {
                    switch (currentFiltering) {
                        case ACTIVE_TASKS:
                            if (task.isIncomplete()) {
                                tasksToShow.add(task);
                            }
                            break;
                        case COMPLETED_TASKS:
                            if (task.isCompleted()) {
                                tasksToShow.add(task);
                            }
                            break;
                        default:
                            tasksToShow.add(task);
                            break;
                    }
                }
                processTasks(tasksToShow);
            }

            @Override
            public void onError() {
                // The local source reports an empty store through onError.
                finishLoading();
                processTasks(new ArrayList<Task>());
            }
        });
    }

    private void finishLoading() {
        // Decrements only while the resource reports busy, so a callback arriving after the count
        // is already idle does not decrement it again.
        if (!EspressoIdlingResource.getIdlingResource().isIdleNow()) {
            EspressoIdlingResource.decrement();
        }
    }

    private void processTasks(List<Task> tasks) {
        // Stops when the fragment is detached and leaves its views untouched, including the
        // loading indicator.
        if (!dashboardView.isActive()) {
            return;
        }
        dashboardView.setLoadingIndicator(false);
        if (currentFiltering == TasksFilterType.ALL_TASKS) {
            dashboardView.showAllFilterLabel();
        } else {
            dashboardView.showActiveFilterLabel();
        }

        // An empty result picks the message that matches the filter. For example, COMPLETED_TASKS
        // with nothing finished shows the no-completed text, and ALL_TASKS falls through to the
        // general empty text.
        if (!tasks.isEmpty()) {
            dashboardView.showTasks(tasks);
        } else if (currentFiltering == TasksFilterType.ACTIVE_TASKS) {
            dashboardView.showNoActiveTasks();
        } else if (currentFiltering == TasksFilterType.COMPLETED_TASKS) {
            dashboardView.showNoCompletedTasks();
        } else {
            dashboardView.showNoTasks();
        }
    }
}
