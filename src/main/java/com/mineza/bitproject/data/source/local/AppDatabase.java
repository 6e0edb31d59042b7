/*
 * Room database of projects and tasks, created once per process, with dates and frequencies stored
 * through the listed converters. Tasks use Room's generated DAO, while projects use a hand-written
 * DAO built on this database.
 */
package com.mineza.bitproject.data.source.local;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;
import android.content.Context;

import com.mineza.bitproject.data.converter.DateConverter;
import com.mineza.bitproject.data.model.Frequency;
import com.mineza.bitproject.data.model.Project;
import com.mineza.bitproject.data.model.Task;

/**
 * The app's Room database, one instance per process.
 */
@Database(entities = {Project.class, Task.class}, version = 1, exportSchema = false)
@TypeConverters({DateConverter.class, Frequency.class})
public abstract class AppDatabase extends RoomDatabase {

    static AppDatabase INSTANCE;

    private ProjectDao projectDao;

    public abstract TaskDao taskDao();

    /**
     * Projects are read through the hand-kept ProjectDaoImpl.
     */
    public synchronized ProjectDao projectDao() {
        // Built on first request and reused; the method is synchronized so two threads cannot
        // create two instances.
        if (projectDao == null) {
            projectDao = new ProjectDaoImpl(this);
        }
        return projectDao;
    }

    public static synchronized AppDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            // The application context keeps the singleton from holding on to an activity, and
            // synchronized stops two threads from building two databases.
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                    AppDatabase.class, "BitProject.db")
                    .build();
        }
        return INSTANCE;
    }
}
