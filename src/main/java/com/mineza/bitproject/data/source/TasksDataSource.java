/*
 * Contract for task storage, with results delivered through callback interfaces. Lookups by
 * project use LoadTasksCallback, which has no error method. loadTasks and getTasksForDate use
 * TasksCallback, which adds onError, and single-task lookups report either the task or that none
 * exists.
 */
package com.mineza.bitproject.data.source;

import android.support.annotation.NonNull;

import com.mineza.bitproject.data.model.DayOfWeek;
import com.mineza.bitproject.data.model.Frequency;
import com.mineza.bitproject.data.model.Task;

import java.util.Date;
import java.util.List;

/**
 * Central contract for accessing task data
 */
public interface TasksDataSource {

    interface LoadTasksCallback {
        void onStart();

        void onTasksLoaded(List<Task> tasks);
    }

    interface GetTaskCallback {
        void onTaskLoaded(Task task);

        void onDataNotAvailable();
    }

    interface TasksCallback {
        void onStart();

        void onTasksLoaded(List<Task> tasks);

        void onError();
    }

    void refreshTasks();

    void clearTasks();

    void saveTask(@NonNull Task task);

    void loadTasks(@NonNull TasksCallback callback);

    void deleteTask(@NonNull String taskId);

    void updateTaskProgress(@NonNull String taskId, int progress);

    void getTask(@NonNull String taskId, @NonNull GetTaskCallback callback);

    void getTasksForProject(@NonNull String projectId, @NonNull LoadTasksCallback callback);

    /**
     * Takes each editable field separately, including daysOfWeek, rather than a Task object.
     */
    void updateTaskDetails(String taskId, String taskTitle, Date startDate, Date endDate
            , String taskDescription, Frequency frequency, List<DayOfWeek> daysOfWeek);

    void getTasksForDate(Date date, @NonNull TasksCallback callback);

    void deleteAllTasks();

    void deleteTasksForProject(@NonNull String projectId);

    void updateTask(@NonNull Task toEdit);

    /**
     * Scoped to a single project by its id.
     */
    void deleteCompletedTasks(@NonNull String projectId);

    void completeTask(@NonNull Task task);

    void activateTask(@NonNull Task task);
}
