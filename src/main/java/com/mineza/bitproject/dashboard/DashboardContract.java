package com.mineza.bitproject.dashboard;

import android.support.annotation.NonNull;

import com.mineza.bitproject.BasePresenter;
import com.mineza.bitproject.BaseView;
import com.mineza.bitproject.data.model.Task;

import java.util.List;

public interface DashboardContract {

    /**
     * The view side of the dashboard; the presenter drives every message and state change through
     * it.
     */
    interface View extends BaseView<Presenter> {

        /**
         * Show the error when there is a problem loading data from the repository
         */
        void showLoadingTasksError();

        /**
         * Display the Details of the Task
         *
         * @param taskId to view the details
         */
        void showTaskDetails(String taskId);

        /**
         * Show tasks on the Dashboard
         *
         * @param tasks to display
         */
        void showTasks(List<Task> tasks);

        /**
         * Loading indicator
         *
         * @param active whether the indicator is shown
         */
        void setLoadingIndicator(boolean active);

        /**
         * Show progress of Task/Subtask completion
         *
         * @param progress overall progress
         */
        void showProgressChanged(int progress);

        /**
         * Open New Task View for adding a new Task
         */
        void showAddTask();

        /**
         * Show Message that the Task has been marked completed
         */
        void showTaskMarkedComplete();

        /**
         * Show Message that the Task has been marked not completed
         */
        void showTaskMarkedIncomplete();

        /**
         * Show Message that the Task has been set as active
         */
        void showTaskMarkedActive();

        /**
         * Info for no tasks/projects to show
         */
        void showNoTasks();

        /**
         * Another Info for no tasks to show when selecting
         * a filter
         */
        void showNoActiveTasks();

        /**
         * Another Info for no tasks to show when clicking the
         * cleared button
         */
        void showNoCompletedTasks();

        /**
         * Show message that the Task has been saved
         */
        void showSuccessfullySavedMessage();

        /**
         * Show which filter is active
         */
        void showActiveFilterLabel();

        /**
         * Text-based confirmation that the cleared-tasks cleaning was successful
         */
        void showCompletedClearedMessage();

        /**
         * Show the filter option
         */
        void showFilteringPopUpMenu();

        /**
         * Text-based confirmation that the Task has been deleted
         */
        void showTaskDeleted();

        /**
         * Show the user-interface for Projects (to view them)
         */
        void showProjects();

        /**
         * Show which filter has been applied
         */
        void showAllFilterLabel();

        /**
         * Whether or not the Dashboard is currently active
         *
         * @return active? True, otherwise false
         */
        boolean isActive();
    }

    /**
     * Dashboard actions; the filter held here is saved and restored by DashboardActivity across
     * recreation.
     */
    interface Presenter extends BasePresenter {

        /**
         * Action to take when returning from a different Activity
         *
         * @param requestCode of the returning Activity
         * @param resultCode of the returning Activity
         */
        void handleActivityResult(int requestCode, int resultCode);

        /**
         * Action to take when the completeness-state of a task has changed
         *
         * @param progress overall progress
         * @param task to send the progress to
         */
        void updateTaskProgress(int progress, Task task);

        /**
         * Sets the current filtering mode
         *
         * @param requestType the filter to use
         */
        void setFiltering(TasksFilterType requestType);

        /**
         * Show or hide the loading indicator
         *
         * @param active - to set it to
         */
        void setLoadingIndicator(boolean active);

        /**
         * Open the new Task View for adding or editing a task
         */
        void addNewTask();

        /**
         * Mark a Task as being completed
         *
         * @param completedTask - to complete
         */
        void completeTask(@NonNull Task completedTask);

        /**
         * Updates a task that was set active or inactive (completed)
         *
         * @param task The task that is being updated
         */
        void activateTask(@NonNull Task task);

        /**
         * Open the detail screen for the given task
         *
         * @param task - to for which to open the details screen
         */
        void openTaskDetails(@NonNull String task);

        /**
         * Delete the given task
         *
         * @param task - to delete
         */
        void deleteTask(@NonNull Task task);

        /**
         * Loads the task-data depending on current filters
         */
        void loadTasks();

        /**
         * Return the current filtering mode
         *
         * @return The type of tasks that are to be filtered and shown
         */
        TasksFilterType getFiltering();
    }
}
