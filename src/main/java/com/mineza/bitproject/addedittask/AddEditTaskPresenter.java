package com.mineza.bitproject.addedittask;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mineza.bitproject.data.model.DayOfWeek;
import com.mineza.bitproject.data.model.Frequency;
import com.mineza.bitproject.data.model.Task;
import com.mineza.bitproject.data.source.TasksDataSource;
import com.mineza.bitproject.util.DateFormatter;
import com.google.common.base.Preconditions;

import java.util.Date;
import java.util.List;

/**
 * Listens to user actions from the UI ({@link AddEditTaskFragment}), retrieves the data and updates the
 * UI as required.
 */
public class AddEditTaskPresenter implements AddEditTaskContract.Presenter,
        TasksDataSource.GetTaskCallback {

    @NonNull
    private final AddEditTaskContract.View view;

    @NonNull
    private final TasksDataSource tasksRepository;

    /**
     * Null means add mode. It is only assigned in the constructor.
     */
    @Nullable
    private String taskId;


    /**
     * Flag to show if a task needs to be fetched from the repository.
     */
    private boolean shouldLoadDataFromRepo;

    /**
     * Creates a presenter for the add/edit view.
     *
     * @param taskId The ID of the task to edit or null for a new task.
     * @param tasksRepository A repository for accessing tasks.
     * @param addTaskView The add/edit view.
     * @param shouldLoadDataFromRepo Whether data needs to be loaded or not (for config changes).
     */
    public AddEditTaskPresenter(@Nullable String taskId,
                                @NonNull TasksDataSource tasksRepository,
                                @NonNull AddEditTaskContract.View addTaskView,
                                boolean shouldLoadDataFromRepo) {
        this.taskId = taskId;
        this.tasksRepository = Preconditions.checkNotNull(tasksRepository);
        this.view = Preconditions.checkNotNull(addTaskView);
        this.shouldLoadDataFromRepo = shouldLoadDataFromRepo;

        // Registration comes after every field is set, so the view receives a fully initialized
        // presenter.
        addTaskView.setPresenter(this);
    }


    /**
     * Reached only through saveTask in edit mode. It passes the existing taskId and no projectId.
     */
    private void updateTask(String title, Date startDate, Date endDate, String description, Frequency frequency, List<DayOfWeek> daysOfWeek) {
        if (isNewTask()) {
            throw new RuntimeException("updateTask() was called but task is new.");
        }
        tasksRepository.updateTaskDetails(taskId, title, startDate, endDate, description, frequency, daysOfWeek);
        view.closeScreen();
    }

    /**
     * The days are set on the Task after construction because the constructor does not take them.
     */
    private void createTask(String title, Date startDate, Date endDate, String description, Frequency frequency, List<DayOfWeek> daysOfWeek, String projectId) {
        Task newTask = new Task(title, startDate, endDate, description, frequency, projectId);
        newTask.setDaysOfWeek(daysOfWeek);
        if (!newTask.isValid()) {
            view.showEmptyTaskError();
        } else {
            tasksRepository.saveTask(newTask);
            view.closeScreen();
        }
    }

    /**
     * Loads only in edit mode and only once. onTaskLoaded clears the flag, so later calls and
     * recreated presenters skip the reload.
     */
    @Override
    public void start() {
        if (!isNewTask() && shouldLoadDataFromRepo) {
            populateTask();
        }
    }

    @Override
    public void onTaskLoaded(Task task) {
        // The view may not be able to handle UI updates anymore
        if (view.isActive()) {
            view.setTitle(task.getTitle());
            view.setFrequency(task.getFrequency());
            view.setWeekDays(task.getDaysOfWeek());
            // Dates are shown with DateFormatter.formatDate. The fragment parses the same text with
            // DateFormatter.parseDate on save, so the two formats must agree.
            view.setStartDate(DateFormatter.formatDate(task.getStartDate()));
            view.setEndDate(DateFormatter.formatDate(task.getEndDate()));
            view.setDescription(task.getDescription());
        }
        // Cleared even when the view is inactive, so a result that arrives late still counts as
        // consumed.
        shouldLoadDataFromRepo = false;
    }

    @Override
    public void saveTask(String title, Date startDate, Date endDate, String description, Frequency frequency, List<DayOfWeek> daysOfWeek, String projectId) {
        if (isNewTask()) {
            createTask(title, startDate, endDate, description, frequency, daysOfWeek, projectId);
        } else {
            updateTask(title, startDate, endDate, description, frequency, daysOfWeek);
        }
    }

    @Override
    public void populateTask() {
        if (isNewTask()) {
            throw new RuntimeException("populateTask() was called but task is new.");
        }
        tasksRepository.getTask(taskId, this);
    }

    private boolean isNewTask() {
        return taskId == null;
    }

    @Override
    public boolean isShouldLoadDataFromRepo() {
        return shouldLoadDataFromRepo;
    }

    @Override
    public void onDataNotAvailable() {
        if (view.isActive()) {
            view.showEmptyTaskError();
        }
    }
}
