/*
 * Room entity for the tasks table, where each row points at a project through projectId; the
 * foreign key deletes a project's tasks along with it, and an index covers lookups by project.
 * Dates are stored through DateConverter, week days as text through WeekDaysConverter and
 * frequency as an int through Frequency. All fields are final except daysOfWeek, which is set
 * after construction. Status helpers work out completion from percentComplete and the overdue
 * state from endDate compared with midnight today.
 */
package com.mineza.bitproject.data.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mineza.bitproject.data.converter.DateConverter;
import com.mineza.bitproject.data.converter.WeekDaysConverter;
import com.google.common.base.Objects;
import com.google.common.base.Strings;

import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Task is a model containing all the information related to a single task
 */
@Entity(tableName = "tasks"
        , foreignKeys = @ForeignKey(entity = Project.class,
        parentColumns = "entryid",
        childColumns = "projectId",
        onDelete = ForeignKey.CASCADE)
        , indices = @Index(value = "projectId", name = "taskProjectIndex"))
public final class Task {

    @PrimaryKey
    @ColumnInfo(name = "entryid")
    @NonNull
    private final String entryId;

    @ColumnInfo(name = "title")
    @Nullable
    private final String title;

    @Nullable
    @ColumnInfo(name = "description")
    private final String description;

    @Nullable
    @ColumnInfo(name = "start_date")
    @TypeConverters(DateConverter.class)
    private final Date startDate;

    @Nullable
    @ColumnInfo(name = "end_date")
    @TypeConverters(DateConverter.class)
    private final Date endDate;

    /**
     * No constructor sets this, so it stays null until setDaysOfWeek is called; equals and
     * hashCode leave it out.
     */
    @ColumnInfo(name = "days_of_week")
    @TypeConverters(WeekDaysConverter.class)
    private List<DayOfWeek> daysOfWeek;

    @ColumnInfo(name = "frequency")
    @TypeConverters(Frequency.class)
    private final Frequency frequency;

    /**
     * Public as well as returned by getProjectId; it must hold an existing project entryid for the
     * foreign key to accept the row.
     */
    @ColumnInfo(name = "projectId")
    public final String projectId;

    /**
     * isCompleted counts a task as done only when this is exactly 100.
     */
    @ColumnInfo(name = "p_of_completion")
    private final int percentComplete;

    @Ignore
    public Task(@Nullable String title, @Nullable Date startDate,
                @Nullable Date endDate, @Nullable String description,
                int percentageComplete, @NonNull Frequency frequency, String projectId) {
        // Generates a random UUID for the id and keeps the given percentage.
        this(title, startDate, endDate, description, UUID.randomUUID().toString(), percentageComplete, frequency, projectId);
    }

    @Ignore
    public Task(@Nullable String title, @Nullable Date startDate,
                @Nullable Date endDate, @Nullable String description,
                @NonNull Frequency frequency, String projectId) {
        // New task with a generated id that starts at 0 percent complete.
        this(title, startDate, endDate, description, UUID.randomUUID().toString(),
                0, frequency, projectId);
    }

    @Ignore
    public Task(@Nullable String title, @Nullable Date startDate,
                @Nullable Date endDate, @Nullable String description,
                @NonNull String entryId, @NonNull Frequency frequency, String projectId) {
        // Keeps the given id and starts at 0 percent complete.
        this(title, startDate, endDate, description, entryId, 0, frequency, projectId);
    }

    public Task(@Nullable String title, @Nullable Date startDate,
                @Nullable Date endDate, @Nullable String description,
                @NonNull String entryId, int percentComplete, @NonNull Frequency frequency,
                @NonNull String projectId) {
        this.entryId = entryId;
        this.title = title;
        this.startDate = startDate;
        this.endDate = endDate;
        this.description = description;
        this.percentComplete = percentComplete;
        this.frequency = frequency;
        this.projectId = projectId;
    }

    @NonNull
    public String getEntryId() {
        return entryId;
    }

    public void setDaysOfWeek(List<DayOfWeek> daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getDisplayTitle() {
        // A null or empty title falls back to the description, which may itself be null.
        if (!Strings.isNullOrEmpty(title)) {
            return title;
        } else {
            return description;
        }
    }

    @Nullable
    public Date getStartDate() {
        return startDate;
    }

    @Nullable
    public Date getEndDate() {
        return endDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Task task = (Task) o;
        // Compares every stored field except daysOfWeek, so tasks that differ only in their days
        // are equal.
        return percentComplete == task.percentComplete &&
                Objects.equal(entryId, task.entryId) &&
                Objects.equal(title, task.title) &&
                Objects.equal(startDate, task.startDate) &&
                Objects.equal(endDate, task.endDate) &&
                Objects.equal(description, task.description) &&
                frequency == task.frequency &&
                Objects.equal(projectId, task.projectId);
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    public boolean isCompleted() {
        return percentComplete == 100;
    }

    public int getPercentComplete() {
        return percentComplete;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(entryId, title, startDate, endDate, description, percentComplete, frequency, projectId);
    }

    /**
     * A task is overdue when endDate falls before the start of today in local time. A missing
     * endDate, or any exception while computing, also counts as overdue.
     */
    public boolean isOverdue() {
        if (endDate == null) {
            return true;
        } else {
            try {
                // Hours, minutes and seconds are cleared with the Date setters, then the leftover
                // milliseconds are subtracted, so 14:35:20.750 becomes 00:00:00.000 of the same
                // day.
                Date startOfToday = new Date();
                startOfToday.setHours(0);
                startOfToday.setMinutes(0);
                startOfToday.setSeconds(0);
                startOfToday.setTime(startOfToday.getTime() - startOfToday.getTime() % 1000);


                // A task due today is not overdue: an endDate of today at 00:00:00 compares equal,
                // not less.
                return endDate.compareTo(startOfToday) < 0;
            } catch (Exception e) {
                return true;
            }
        }
    }

    public boolean isIncomplete() {
        return !isCompleted();
    }

    public String getProjectId() {
        return projectId;
    }

    public Frequency getFrequency() {
        return frequency;
    }

    public boolean isValid() {
        // Valid when at least one of title, description or projectId is non-empty and both dates
        // are set; a task with only a title and no end date is invalid.
        return !(Strings.isNullOrEmpty(title) &&
                Strings.isNullOrEmpty(description) &&
                Strings.isNullOrEmpty(projectId)) &&
                startDate != null &&
                endDate != null;
    }

    public List<DayOfWeek> getDaysOfWeek() {
        return daysOfWeek;
    }

    @Override
    public String toString() {
        return "Task with title " + title;
    }
}
