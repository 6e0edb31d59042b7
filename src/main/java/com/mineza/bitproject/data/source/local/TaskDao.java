/*
 * Room DAO for the tasks table; Room generates each body from its SQL, and Date parameters are
 * bound through DateConverter as milliseconds.
 */
package com.mineza.bitproject.data.source.local;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.mineza.bitproject.data.model.Frequency;
import com.mineza.bitproject.data.model.Task;

import java.util.Date;
import java.util.List;

/**
 * Data access for the tasks table.
 */
@Dao
public interface TaskDao {

    @Query("SELECT * FROM tasks")
    List<Task> getAll();

    @Query("SELECT * FROM tasks WHERE entryid = :id")
    Task findById(String id);

    @Query("SELECT * FROM tasks WHERE projectId = :projectId")
    List<Task> getByProject(String projectId);

    /**
     * Tasks that run on the given moment: started on or before it and ending on or after it.
     */
    @Query("SELECT * FROM tasks WHERE start_date <= :date AND end_date >= :date")
    List<Task> getByDate(Date date);

    /**
     * REPLACE means inserting a task whose entryid already exists overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Task task);

    @Update
    int update(Task task);

    /**
     * Writes only the completion column, so the other fields of the row stay as they are; the
     * returned count is zero when no task has that id.
     */
    @Query("UPDATE tasks SET p_of_completion = :progress WHERE entryid = :id")
    int updateProgress(String id, int progress);

    /**
     * Changes the editable fields but leaves the progress and the project id untouched.
     */
    @Query("UPDATE tasks SET title = :title, start_date = :startDate, end_date = :endDate, "
            + "description = :description, frequency = :frequency, days_of_week = :daysOfWeek "
            + "WHERE entryid = :id")
    int updateDetails(String id, String title, Date startDate, Date endDate, String description,
                      Frequency frequency, String daysOfWeek);

    @Query("DELETE FROM tasks WHERE entryid = :id")
    int deleteById(String id);

    @Query("DELETE FROM tasks WHERE projectId = :projectId")
    int deleteByProject(String projectId);

    /**
     * Removes only tasks at exactly 100 percent.
     */
    @Query("DELETE FROM tasks WHERE p_of_completion = 100")
    int deleteCompleted();

    @Query("DELETE FROM tasks")
    void deleteAll();
}
