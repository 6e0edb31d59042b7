/*
 * Room query result that pairs a project with its tasks; Room fills tasks with every task row
 * whose projectId matches the project's entryid.
 */
package com.mineza.bitproject.data.model;

import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Relation;

import java.util.List;

public class ProjectWithTasks {

    @Embedded
    public Project project;

    @Relation(parentColumn = "entryid", entityColumn = "projectId", entity = Task.class)
    public List<Task> tasks;

    public Project getProject() {
        return project;
    }

    public List<Task> getTasks() {
        return tasks;
    }
}
