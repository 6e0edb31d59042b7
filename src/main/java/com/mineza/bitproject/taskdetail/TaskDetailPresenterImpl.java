/*
 * Loads one task from the data source, maps its fields onto the detail view, and carries out the
 * user's actions on that task by id. The constructor registers the presenter with the view, and
 * start() triggers an asynchronous load whose callbacks are ignored once the view is inactive.
 * Every action first checks for a null or empty task id and shows the no-data state instead.
 * Otherwise it writes through the data source and then updates the view directly, without
 * reloading.
 */
package com.mineza.bitproject.taskdetail;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mineza.bitproject.data.model.Frequency;
import com.mineza.bitproject.data.model.Task;
import com.mineza.bitproject.data.source.TasksDataSource;
import com.mineza.bitproject.util.DateFormatter;
import com.mineza.bitproject.util.TaskDateUtils;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

public class TaskDetailPresenterImpl implements TaskDetailContract.Presenter {

    @Nullable
    private String taskId;
    private final TasksDataSource tasksRepository;
    private final TaskDetailContract.View view;

    public TaskDetailPresenterImpl(@Nullable String taskId,
                               @NonNull TasksDataSource tasksRepository,
                               @NonNull TaskDetailContract.View taskDetailView) {
        this.taskId = taskId;
        this.tasksRepository = Preconditions.checkNotNull(tasksRepository,
                "tasksRepository cannot be null!");
        this.view = Preconditions.checkNotNull(taskDetailView, "taskDetailView cannot be null!");
        // Registering here lets the view call back into the presenter as soon as construction
        // ends, e.g. when the fragment's onResume calls start().
        view.setPresenter(this);
    }

    /**
     * Each field is shown when present and hidden when null or empty; dates are tested after
     * formatting, so an empty formatted date also counts as missing.
     */
    private void showTask(@NonNull Task task) {
        String title = task.getTitle();
        String startDate = DateFormatter.formatDate(task.getStartDate());
        String endDate = DateFormatter.formatDate(task.getEndDate());
        String description = task.getDescription();
        Frequency frequency = task.getFrequency();

        if (Strings.isNullOrEmpty(title)) {
            view.hideTitle();
        } else {
            view.showTitle(title);
        }

        if (Strings.isNullOrEmpty(startDate)) {
            view.hideStartDate();
        } else {
            view.showStartDate(startDate);
        }

        if (Strings.isNullOrEmpty(endDate)) {
            view.hideEndDate();
        } else {
            view.showEndDate(endDate);
            // Remaining days need only the end date, so they are computed inside this branch.
            int daysLeft = TaskDateUtils.daysUntil(task.getEndDate());
            view.showRemainingDays(daysLeft);
        }

        // The target uses both dates, so it is skipped when either formatted date is missing.
        if (! (Strings.isNullOrEmpty(startDate) || Strings.isNullOrEmpty(endDate))) {
            int target = TaskDateUtils.percentElapsed(task.getStartDate(), task.getEndDate());
            view.showTarget(target);
        }

        if (Strings.isNullOrEmpty(description)) {
            view.hideDescription();
        } else {
            view.showDescription(description);
        }

        // A null frequency hides both rows, DAILY hides the weekday row and WEEKLY shows the days.
        // Any other value shows the frequency label and leaves the weekday row as it was.
        if (frequency == null) {
            view.hideFrequency();
            view.hideWeeklyFrequency();
        } else {
            view.showFrequency(frequency);

            switch (frequency) {
                case DAILY:
                    view.hideWeeklyFrequency();
                    break;
                case WEEKLY:
                    view.showWeekdays(task.getDaysOfWeek());
                    break;
                default:
                    break;
            }
        }

        // The checkbox's click handling is installed by setCompleteChecked, so it exists only
        // after a task has been shown.
        view.setCompleteChecked(task.isCompleted());
        view.showPercentage(task.getPercentComplete());


    }

    private void loadTask() {
        if (Strings.isNullOrEmpty(taskId)) {
            view.showNoData();
            return;
        }

        // The loading text is set before the request because the callback may arrive later.
        view.setLoadingIndicator(true);
        tasksRepository.getTask(taskId, new TasksDataSource.GetTaskCallback() {
            @Override
            public void onTaskLoaded(Task task) {
                // The view may no longer be active
                if (!view.isActive()) {
                    return;
                }
                view.setLoadingIndicator(false);

                // A null task is handled like missing data.
                if (null == task) {
                    view.showNoData();
                } else {
                    showTask(task);
                }
            }

            @Override
            public void onDataNotAvailable() {
                // The view may no longer be active
                if (!view.isActive()) {
                    return;
                }
                view.showNoData();
            }
        });
    }

    @Override
    public void start() {
        loadTask();
    }

    @Override
    public void savePercentage(int percentage) {
        if (Strings.isNullOrEmpty(taskId)) {
            view.showNoData();
            return;
        }

        // The fragment has already drawn the new value, so only a confirmation message follows the
        // write.
        tasksRepository.updateTaskProgress(taskId, percentage);
        view.showPercentageUpdated();
    }

    @Override
    public void openEditor() {
        if (Strings.isNullOrEmpty(taskId)) {
            view.showNoData();
            return;
        }

        view.openEditTask(taskId);
    }

    @Override
    public void deleteTask() {
        if (Strings.isNullOrEmpty(taskId)) {
            view.showNoData();
            return;
        }

        // The screen closes right after the delete call, without waiting for any result.
        tasksRepository.deleteTask(taskId);
        view.closeView();
    }

    @Override
    public void markComplete() {
        if (Strings.isNullOrEmpty(taskId)) {
            view.showNoData();
            return;
        }

        // Completion is stored as progress: marking complete writes 100 and marking active writes
        // 0. The bar is updated to match, while the checkbox was already toggled by the tap.
        tasksRepository.updateTaskProgress(taskId, 100);
        view.showPercentage(100);
        view.showTaskMarkedComplete();
    }

    @Override
    public void markActive() {
        if (Strings.isNullOrEmpty(taskId)) {
            view.showNoData();
            return;
        }

        tasksRepository.updateTaskProgress(taskId, 0);
        view.showPercentage(0);
        view.showTaskMarkedActive();
    }
}
