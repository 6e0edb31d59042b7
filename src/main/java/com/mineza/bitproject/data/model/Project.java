/*
 * Room entity for the projects table: a fixed id, title and description plus two task counters
 * that the setters fill in after construction. The two-argument constructor generates a random
 * UUID id, while the three-argument one keeps a given id. Completion is derived only from the
 * counters, and equality and hashing use only id, title and description, so two objects with
 * different counts can be equal.
 */
package com.mineza.bitproject.data.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.common.base.Objects;
import com.google.common.base.Strings;

import java.util.UUID;

/**
 * Project will contain a list of tasks
 */

@Entity(tableName = "projects")
public class Project {

    @PrimaryKey
    @ColumnInfo(name = "entryid")
    @NonNull
    private final String entryId;

    @ColumnInfo(name = "title")
    @Nullable
    private final String title;

    @ColumnInfo(name = "description")
    @Nullable
    private final String description;

    /**
     * The counters are not constructor parameters and stay 0 until setTaskCount or
     * setIncompleteTaskCount is called.
     */
    @ColumnInfo(name = "nbOfTasks")
    @Nullable
    private int taskCount;

    @ColumnInfo(name = "nbIncompletedTasks")
    @Nullable
    private int incompleteTaskCount;

    @Ignore
    public Project(@Nullable String title, @Nullable String description) {
        this(title, description, UUID.randomUUID().toString());
    }

    public Project(@Nullable String title, @Nullable String description, @NonNull String entryId) {
        this.entryId = entryId;
        this.title = title;
        this.description = description;
    }

    @NonNull
    public String getId() {
        return entryId;
    }

    @NonNull
    public String getEntryId() {
        return entryId;
    }

    public void setIncompleteTaskCount(@Nullable int incompleteTaskCount) {
        this.incompleteTaskCount = incompleteTaskCount;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    public void setTaskCount(@Nullable int taskCount) {
        this.taskCount = taskCount;
    }

    @Nullable
    public String getDisplayTitle() {
        // Falls back to the description when the title is null or empty: title "" with description
        // "Report" gives "Report"; it gives null when neither is set.
        if (!Strings.isNullOrEmpty(title)) {
            return title;
        } else {
            return description;
        }
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    public boolean isCompleted() {
        // True only when at least one task exists and none are incomplete: taskCount 3 with
        // incompleteTaskCount 0 gives true, and taskCount 0 gives false whatever the other count
        // is.
        return !hasNoTasks() && !hasIncompleteTasks();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Project project = (Project) o;
        return Objects.equal(entryId, project.entryId) &&
                Objects.equal(title, project.title) &&
                Objects.equal(description, project.description);
    }

    public boolean hasNoTasks() {
        return getTaskCount() == 0;
    }

    public boolean hasIncompleteTasks() {
        return getIncompleteTaskCount() != 0;
    }

    public boolean isBlank() {
        // Blank means both title and description are null or empty.
        return Strings.isNullOrEmpty(title) && Strings.isNullOrEmpty(description);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(entryId, title, description);
    }

    public int getIncompleteTaskCount() {
        return incompleteTaskCount;
    }

    public int getTaskCount() {
        return taskCount;
    }

    @Override
    public String toString() {
        return "Project with title " + title;
    }
}
