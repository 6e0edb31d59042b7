/*
 * Reads every stored task back through the repository's loadTasks callback, and finds one by entry
 * id. all returns the list only after TestDatabase.settle, so tasks handed to onTasksLoaded by
 * then are included. onStart and onError add nothing, so a failed load gives an empty list.
 */
package com.mineza.bitproject;

import com.mineza.bitproject.data.model.Task;
import com.mineza.bitproject.data.source.TasksDataSource;
import com.mineza.bitproject.data.source.local.TestDatabase;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: reads the stored tasks back through the app's data source.
 */
public class TaskStore {

    public static List<Task> all() {
        final List<Task> tasks = new ArrayList<>();
        Injection.provideTasksRepository(RuntimeEnvironment.getApplication())
                .loadTasks(new TasksDataSource.TasksCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onTasksLoaded(List<Task> loaded) {
                        tasks.addAll(loaded);
                    }

                    @Override
                    public void onError() {
                    }
                });
        TestDatabase.settle();
        return tasks;
    }

    public static Task get(String id) {
        for (Task task : all()) {
            // Each call reloads all tasks and returns the first with a matching entry id, or null
            // when none matches.
            if (task.getEntryId().equals(id)) {
                return task;
            }
        }
        return null;
    }
}
