/*
 * Builds projects and tasks dated relative to the current day and saves them through the app's
 * data sources. It settles the test database after each save, so a later read sees them. Tasks go
 * through the repository and projects through the local data source.
 */
package com.mineza.bitproject;

import com.mineza.bitproject.data.model.DayOfWeek;
import com.mineza.bitproject.data.model.Frequency;
import com.mineza.bitproject.data.model.Project;
import com.mineza.bitproject.data.model.Task;
import com.mineza.bitproject.data.source.local.TestDatabase;
import com.mineza.bitproject.util.TaskDateUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Test helper: saves projects and tasks through the app's own data sources.
 */
public class TestData {

    /**
     * Shifts the current moment by whole days and keeps the time of day; -1 gives yesterday at
     * this time, 0 gives now.
     */
    public static Date day(int daysFromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return calendar.getTime();
    }

    public static Project project(String title) {
        Project project = new Project(title, title + " description");
        Injection.createLocalDataSource(RuntimeEnvironment.getApplication()).saveProject(project);
        TestDatabase.settle();
        return project;
    }

    /**
     * A daily task from the start day to the end day, counted from today.
     */
    public static Task task(String title, int startDay, int endDay, int percent, Project project) {
        // The range runs from the start of the start day to the end of the end day, so task("X",
        // 0, 0, 0, null) covers all of today; a null project stores a null project id.
        Task task = new Task(title, TaskDateUtils.startOfDay(day(startDay)),
                TaskDateUtils.endOfDay(day(endDay)), title + " description", percent,
                Frequency.DAILY, project == null ? null : project.getId());
        // A daily task is given an empty day list explicitly.
        task.setDaysOfWeek(new ArrayList<DayOfWeek>());
        return save(task);
    }

    public static Task weeklyTask(String title, int startDay, int endDay, DayOfWeek... days) {
        // A weekly task has an empty description and no project, and keeps its days in the order
        // they are passed.
        Task task = new Task(title, TaskDateUtils.startOfDay(day(startDay)),
                TaskDateUtils.endOfDay(day(endDay)), "", Frequency.WEEKLY, null);
        task.setDaysOfWeek(Arrays.asList(days));
        return save(task);
    }

    private static Task save(Task task) {
        Injection.provideTasksRepository(RuntimeEnvironment.getApplication()).saveTask(task);
        TestDatabase.settle();
        return task;
    }
}
