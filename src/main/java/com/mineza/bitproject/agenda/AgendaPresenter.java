package com.mineza.bitproject.agenda;

import android.support.annotation.NonNull;

import com.mineza.bitproject.data.model.Task;
import com.mineza.bitproject.data.source.TasksDataSource;
import com.mineza.bitproject.util.EspressoIdlingResource;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * This Presenter controls the logic for the Agenda Fragment
 */
public class AgendaPresenter implements AgendaContract.Presenter {
    private final TasksDataSource mTasksRepository;
    private final AgendaContract.View mView;

    /**
     * Creates the Agenda Presenter with the given data- and view-source
     * @param tasksRepository - data source to get the data from
     * @param view - to show the data in
     */
    public AgendaPresenter(@NonNull TasksDataSource tasksRepository, @NonNull AgendaContract.View view) {
        // Both dependencies are checked up front so a null fails at construction.
        mTasksRepository = Preconditions.checkNotNull(tasksRepository, "tasksRepository cannot be null");
        mView = Preconditions.checkNotNull(view, "StatisticsView cannot be null!");

        // Registers with the view, which keeps this presenter alive.
        mView.setPresenter(this);
    }

    /**
     * Starts showing the data
     */
    @Override
    public void start() {
        loadTasks();
    }

    /**
     * Display the task
     * @param taskId - to display the details for
     */
    @Override
    public void openTaskDetails(String taskId) {
        mView.showTaskDetails(taskId);
    }



    /**
     * Shows the tasks as Events
     * @param tasks - to show in the calendar
     */
    private void showTasks(List<Task> tasks) {
        mView.showEvents(tasks);
    }

    /**
     * Gets the task-events from the database and calls {@link #showTasks(List)} to show them
     * in the View
     */
    private void loadTasks() {
        // Let Espresso know that the app is busy until the response is handled.
        EspressoIdlingResource.increment(); // App is busy until further notice

        mTasksRepository.loadTasks(new TasksDataSource.TasksCallback() {
            @Override
            public void onTasksLoaded(List<Task> tasks) {
                // Show all tasks, so no filtering

                if (!EspressoIdlingResource.getIdlingResource().isIdleNow()) {
                    EspressoIdlingResource.decrement(); // Set app as idle.
                }

                showTasks(tasks);
            }

            @Override
            public void onStart() {
                // The calendar is cleared to an empty range while loading starts.
                showTasks(new ArrayList<Task>());
            }

            @Override
            public void onError() {
                if (!EspressoIdlingResource.getIdlingResource().isIdleNow()) {
                    EspressoIdlingResource.decrement(); // Set app as idle.
                }
                // On a load error an empty calendar is shown rather than a message.
                showTasks(new ArrayList<Task>());
            }
        });
    }


}
