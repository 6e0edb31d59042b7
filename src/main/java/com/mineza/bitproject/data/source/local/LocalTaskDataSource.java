/*
 * Stores and reads tasks through TaskDao, running every DAO call inside a Runnable on the disk I/O
 * executor so callers never wait on the database. Each read hands its result back through the
 * main-thread executor, where the callback branch is chosen by whether the result is null, empty
 * or non-empty. Writes give no completion or failure callback. A single shared instance is created
 * lazily with double-checked locking, and refreshTasks does nothing.
 */
package com.mineza.bitproject.data.source.local;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.mineza.bitproject.util.AppExecutors;
import com.mineza.bitproject.data.converter.WeekDaysConverter;
import com.mineza.bitproject.data.model.DayOfWeek;
import com.mineza.bitproject.data.model.Frequency;
import com.mineza.bitproject.data.model.Task;
import com.mineza.bitproject.data.source.TasksDataSource;
import com.google.common.base.Preconditions;

import java.util.Date;
import java.util.List;

public class LocalTaskDataSource implements TasksDataSource {

    /**
     * volatile makes the double-checked locking in getInstance safe, so no thread can see a
     * reference to a half-constructed instance.
     */
    private static volatile LocalTaskDataSource instance;

    private TaskDao dao;
    private AppExecutors executors;

    private LocalTaskDataSource(@NonNull AppExecutors appExecutors,
                                @NonNull TaskDao taskDao) {
        executors = appExecutors;
        dao = taskDao;
    }

    public static LocalTaskDataSource getInstance(@NonNull AppExecutors appExecutors,
                                                  @NonNull TaskDao taskDao) {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each building one. After the first call, the executors
        // and DAO passed in are ignored.
        if (instance == null) {
            synchronized (LocalTaskDataSource.class) {
                if (instance == null) {
                    instance = new LocalTaskDataSource(appExecutors, taskDao);
                }
            }
        }
        return instance;
    }

    @VisibleForTesting
    static void destroyInstance() {
        // Lets tests clear the singleton so the next getInstance call builds a new one with fresh
        // executors and DAO.
        instance = null;
    }

    @Override
    public void refreshTasks() {
        // Do nothing
    }

    @Override
    public void saveTask(@NonNull final Task task) {
        // Throws on the caller's thread before anything is queued, so a null task fails at once
        // rather than later on the disk thread.
        Preconditions.checkNotNull(task);
        Runnable saveRunnable = new Runnable() {
            @Override
            public void run() {
                dao.insert(task);
            }
        };
        executors.diskIO().execute(saveRunnable);
    }

    @Override
    public void loadTasks(@NonNull final TasksCallback callback) {
        Runnable getRunnable = new Runnable() {
            @Override
            public void run() {
                // The query runs on the disk thread. The final local lets the inner main-thread
                // Runnable read the result.
                final List<Task> tasks = dao.getAll();
                executors.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The outcome is mapped as follows: null calls onStart, an empty list
                        // calls onError, and anything else calls onTasksLoaded. For example, a
                        // table with no rows gives an empty list and so reaches onError.
                        if (tasks == null) {
                            callback.onStart();
                        } else if (tasks.isEmpty()) {
                            callback.onError();
                        } else {
                            callback.onTasksLoaded(tasks);
                        }

                    }
                });
            }
        };
        executors.diskIO().execute(getRunnable);
    }

    @Override
    public void deleteTask(@NonNull final String id) {
        Runnable updateRunnable = new Runnable() {
            @Override
            public void run() {
                dao.deleteById(id);
            }
        };
        executors.diskIO().execute(updateRunnable);
    }

    @Override
    public void updateTaskProgress(@NonNull final String id, final int progress) {
        Runnable updateRunnable = new Runnable() {
            @Override
            public void run() {
                dao.updateProgress(id, progress);
            }
        };
        executors.diskIO().execute(updateRunnable);
    }

    @Override
    public void getTask(@NonNull final String id, @NonNull final GetTaskCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final Task task = dao.findById(id);
                executors.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // A null from findById means no row has that id, and the callback gets
                        // onDataNotAvailable instead.
                        if (task != null) callback.onTaskLoaded(task);
                        else callback.onDataNotAvailable();
                    }
                });
            }
        };
        executors.diskIO().execute(runnable);
    }

    @Override
    public void getTasksForProject(@NonNull final String projectId, @NonNull final LoadTasksCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final List<Task> tasks = dao.getByProject(projectId);
                executors.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike loadTasks, both null and empty results go to onStart here, so
                        // this callback has no error branch.
                        if (tasks == null || tasks.isEmpty()) callback.onStart();
                        else callback.onTasksLoaded(tasks);
                    }
                });
            }
        };
        executors.diskIO().execute(runnable);
    }

    @Override
    public void clearTasks() {
        Runnable deleteRunnable = new Runnable() {
            @Override
            public void run() {
                // Removes tasks through dao.deleteCompleted. deleteCompletedTasks further down
                // instead removes one task by id.
                dao.deleteCompleted();
            }
        };
        executors.diskIO().execute(deleteRunnable);
    }

    @Override
    public void updateTask(@NonNull Task task) {
        Preconditions.checkNotNull(task);
        // The parameter is not final, so this final copy is what the anonymous Runnable captures.
        final Task updatingTask = task;
        Runnable updateRunnable = new Runnable() {
            @Override
            public void run() {
                dao.update(updatingTask);
            }
        };
        executors.diskIO().execute(updateRunnable);
    }

    @Override
    public void completeTask(@NonNull Task task) {
        final Task completingTask = task;
        Runnable updateRunnable = new Runnable() {
            @Override
            public void run() {
                // Completion is stored only as progress 100, and activateTask stores 0. Only the
                // task's entry id is read, so no other field is written.
                dao.updateProgress(completingTask.getEntryId(), 100);
            }
        };
        executors.diskIO().execute(updateRunnable);
    }

    @Override
    public void activateTask(@NonNull Task task) {
        final Task updatingTask = task;
        Runnable updateRunnable = new Runnable() {
            @Override
            public void run() {
                dao.updateProgress(updatingTask.getEntryId(), 0);
            }
        };
        executors.diskIO().execute(updateRunnable);
    }

    @Override
    public void deleteAllTasks() {
        Runnable deleteRunnable = new Runnable() {
            @Override
            public void run() {
                dao.deleteAll();
            }
        };
        executors.diskIO().execute(deleteRunnable);
    }

    @Override
    public void deleteTasksForProject(@NonNull final String id) {
        Runnable deleteRunnable = new Runnable() {
            @Override
            public void run() {
                dao.deleteByProject(id);
            }
        };
        executors.diskIO().execute(deleteRunnable);
    }

    @Override
    public void deleteCompletedTasks(@NonNull final String id) {
        Runnable deleteRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs the same dao.deleteById call as deleteTask, removing the single task with
                // this id.
                dao.deleteById(id);
            }
        };
        executors.diskIO().execute(deleteRunnable);
    }

    @Override
    public void updateTaskDetails(final String taskId,
                                  final String title,
                                  final Date startDate,
                                  final Date endDate,
                                  final String description,
                                  final Frequency frequency,
                                  final List<DayOfWeek> daysOfWeek) {
        Runnable updateRunnable = new Runnable() {
            @Override
            public void run() {
                // WeekDaysConverter turns the list of days into its string form before it is
                // handed to the DAO alongside the other fields.
                dao.updateDetails(taskId, title, startDate, endDate, description, frequency, WeekDaysConverter.daysToString(daysOfWeek));
            }
        };
        executors.diskIO().execute(updateRunnable);
    }

    @Override
    public void getTasksForDate(final Date date, @NonNull final TasksCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final List<Task> tasks = dao.getByDate(date);
                executors.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the same null / empty / non-empty mapping as loadTasks. The date
                        // goes to dao.getByDate unchecked.
                        if (tasks == null) {
                            callback.onStart();
                        } else if (tasks.isEmpty()) {
                            callback.onError();
                        } else {
                            callback.onTasksLoaded(tasks);
                        }

                    }
                });
            }
        };
        executors.diskIO().execute(runnable);
    }
}
