package com.mineza.bitproject;

import android.content.Context;
import android.support.annotation.NonNull;

import com.mineza.bitproject.data.source.ProjectRepository;
import com.mineza.bitproject.data.source.TasksDataSource;
import com.mineza.bitproject.data.source.local.AppDatabase;
import com.mineza.bitproject.data.source.local.LocalProjectDataSource;
import com.mineza.bitproject.data.source.local.LocalTaskDataSource;
import com.mineza.bitproject.util.AppExecutors;

/**
 * Hands out the app's data sources, all over the one Room database.
 */
public class Injection {

    public static TasksDataSource provideTasksRepository(@NonNull Context context) {
        AppDatabase database = AppDatabase.getInstance(context);
        // Later calls get the first call's executors and DAO, since getInstance ignores new
        // arguments.
        return LocalTaskDataSource.getInstance(new AppExecutors(), database.taskDao());
    }

    public static LocalProjectDataSource createLocalDataSource(@NonNull Context context) {
        AppDatabase database = AppDatabase.getInstance(context);
        return LocalProjectDataSource.getInstance(new AppExecutors(), database.projectDao());
    }

    /**
     * There is no remote service, so the local source also fills the remote slot.
     */
    public static ProjectRepository provideProjectsRepository(@NonNull Context context) {
        // One object fills both slots, so a write through either is seen by the other.
        LocalProjectDataSource localDataSource = createLocalDataSource(context);
        return ProjectRepository.getInstance(localDataSource, localDataSource);
    }
}
