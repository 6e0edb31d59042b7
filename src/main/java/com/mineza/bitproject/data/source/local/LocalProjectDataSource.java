/*
 * Stores and reads projects through a ProjectDao and runs every DAO call on the disk I/O executor
 * from AppExecutors, so callers never wait on the database. Save, update, delete and delete-all
 * return at once and report no outcome. Each read runs its query on the disk executor, then posts
 * a second runnable to the main-thread executor, so every callback runs there with the data
 * already fetched. getInstance builds one shared instance lazily, and the DAO and executors it
 * holds are fixed by the first call.
 */
package com.mineza.bitproject.data.source.local;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.mineza.bitproject.util.AppExecutors;
import com.mineza.bitproject.data.model.Project;
import com.mineza.bitproject.data.model.ProjectWithTasks;
import com.mineza.bitproject.data.source.ProjectsDataSource;

import com.google.common.base.Preconditions;

import java.util.List;

/**
 * Concrete implementation of a data source as a db.
 */
public class LocalProjectDataSource implements ProjectsDataSource {
    /**
     * The field is volatile so the double-checked locking in getInstance works: a thread that
     * reads a non-null instance also sees its fields fully set.
     */
    private static volatile LocalProjectDataSource instance;

    private ProjectDao projectDao;
    private AppExecutors appExecutors;

    private LocalProjectDataSource(@NonNull AppExecutors appExecutors, @NonNull
            ProjectDao projectDao) {
        this.appExecutors = appExecutors;
        this.projectDao = projectDao;

    }

    /**
     * Only the first call's arguments are used. Later calls return the existing instance and
     * ignore theirs until destroyInstance clears it.
     */
    public static LocalProjectDataSource getInstance(@NonNull AppExecutors appExecutors, @NonNull
            ProjectDao projectDao) {
        // The outer check skips the lock once the instance exists. The inner check, made while
        // holding the lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (LocalProjectDataSource.class) {
                if (instance == null) {
                    instance = new LocalProjectDataSource(appExecutors, projectDao);
                }
            }
        }
        return instance;

    }

    @VisibleForTesting
    static void destroyInstance() {
        instance = null;
    }


    @Override
    public void saveProject(@NonNull final Project project) {
        // The check runs on the caller's thread, so a null project fails right away instead of
        // later inside the disk runnable, where the caller could not catch it.
        Preconditions.checkNotNull(project);
        Runnable saveRunnable = new Runnable() {
            @Override
            public void run() {
                projectDao.insert(project);
            }
        };
        // Returns before the insert has run, so the caller gets no row count or error back.
        appExecutors.diskIO().execute(saveRunnable);

    }

    @Override
    public void refreshProjects() {

    }

    @Override
    public void loadProjectsInProgress(@NonNull final LoadProjectsCallback callback) {

        // The query and the callback use separate runnables: the list is fetched on the disk
        // executor, held in a final local, and then handed to the main-thread runnable.
        Runnable loadProjectsRunnable = new Runnable() {
            @Override
            public void run() {

                // The DAO methods return a new list and never null, so the onStart branch is
                // not reached through them. An empty result is reported through onError.
                final List<Project> projects = projectDao.getProjectsInProgress();

                // Moving back to the main thread means the callback never runs on the disk
                // executor.
                appExecutors.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {

                        if (projects == null) {
                            callback.onStart();
                        } else {
                            if (projects.isEmpty()) {
                                callback.onError();
                            } else {
                                callback.onProjectsLoaded(projects);
                            }
                        }
                    }
                });

            }
        };
        appExecutors.diskIO().execute(loadProjectsRunnable);
    }

    @Override
    public void loadProjectsWithoutTasks(@NonNull final LoadProjectsCallback callback) {

        Runnable loadProjectsRunnable = new Runnable() {
            @Override
            public void run() {

                final List<Project> projects = projectDao.getProjectsWithoutTasks();

                appExecutors.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {

                        if (projects == null) {
                            callback.onStart();
                        } else {
                            if (projects.isEmpty()) {
                                callback.onError();
                            } else {
                                callback.onProjectsLoaded(projects);
                            }
                        }
                    }
                });

            }
        };
        appExecutors.diskIO().execute(loadProjectsRunnable);

    }

    @Override
    public void loadCompletedProjects(@NonNull final LoadProjectsCallback callback) {
        Runnable loadProjectsRunnable = new Runnable() {
            @Override
            public void run() {

                final List<Project> projects = projectDao.getCompletedProjects();

                appExecutors.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {

                        if (projects == null) {
                            callback.onStart();
                        } else {
                            if (projects.isEmpty()) {
                                callback.onError();
                            } else {
                                callback.onProjectsLoaded(projects);
                            }
                        }
                    }
                });

            }
        };
        appExecutors.diskIO().execute(loadProjectsRunnable);
    }


    @Override
    public void loadProjects(@NonNull final LoadProjectsCallback callback) {

        Runnable loadProjectsRunnable = new Runnable() {
            @Override
            public void run() {

                final List<Project> projects = projectDao.getAllProjects();

                appExecutors.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {

                        if (projects == null) {
                            callback.onStart();
                        } else {
                            if (projects.isEmpty()) {
                                callback.onError();
                            } else {
                                callback.onProjectsLoaded(projects);
                            }
                        }
                    }
                });

            }
        };
        appExecutors.diskIO().execute(loadProjectsRunnable);
    }


    @Override
    public void loadProjectsWithTasks(@NonNull final LoadProjectsWithTasksCallback callback) {

        Runnable loadProjectsRunnable = new Runnable() {
            @Override
            public void run() {

                final List<ProjectWithTasks> projects = projectDao.getAllProjectsWithTasks();

                appExecutors.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {

                        if (projects == null) {
                            callback.onStart();
                        } else {
                            if (projects.isEmpty()) {
                                callback.onError();
                            } else {
                                callback.onProjectsWithTasksLoaded(projects);
                            }
                        }
                    }
                });

            }
        };
        appExecutors.diskIO().execute(loadProjectsRunnable);

    }

    @Override
    public void deleteProject(@NonNull final String projectId) {

        Runnable deleteRunnable = new Runnable() {
            @Override
            public void run() {

                projectDao.deleteProject(projectId);
            }
        };
        appExecutors.diskIO().execute(deleteRunnable);



    }

    @Override
    public void getProject(@NonNull final String id, @NonNull final GetProjectCallback callback) {

        Runnable loadProjectRunnable = new Runnable() {
            @Override
            public void run() {

                final Project project = projectDao.getProject(id);

                appExecutors.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {

                        // The DAO returns null when no row has this id.
                        if (project != null) {
                            callback.onProjectLoaded(project);
                        } else {

                            callback.onDataNotAvailable();
                        }
                    }
                });

            }
        };
        appExecutors.diskIO().execute(loadProjectRunnable);
    }

    @Override
    public void deleteAllProjects() {

        Runnable deleteAll = new Runnable() {
            @Override
            public void run() {

                projectDao.deleteAll();
            }
        };
        appExecutors.diskIO().execute(deleteAll);


    }

    @Override
    public void updateProject(@NonNull final Project project) {

        Preconditions.checkNotNull(project);

        Runnable updateRunnable = new Runnable() {
            @Override
            public void run() {

                projectDao.update(project);
            }
        };
        appExecutors.diskIO().execute(updateRunnable);

    }




}
