/*
 * Singleton that puts an in-memory cache keyed by project id in front of a remote and a local
 * ProjectsDataSource. Reads answer from the cache while it exists and is not dirty. Otherwise they
 * query local storage, or go straight to remote once refreshProjects has marked the cache dirty; a
 * remote result rewrites both the cache and local storage. Writes go to remote, then local, then
 * the cache. The cache map and the dirty flag are shared by every method and by the anonymous
 * callbacks, which update them when results arrive.
 */
package com.mineza.bitproject.data.source;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mineza.bitproject.data.model.Project;
import com.mineza.bitproject.data.model.ProjectWithTasks;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Concrete implementation to load different data sources
 * Uses the device local storage as the main storage for the application data.
 * <p/>
 * By default no data should be fetched directly from an API unless that source is marked
 * as dirty.
 */
public class ProjectRepository implements ProjectsDataSource {

    /**
     * It stays null until a load, save, get, update or delete-all first creates it; the
     * LinkedHashMap keeps insertion order, so returned lists follow load or save order.
     */
    Map<String, Project> cachedProjects;

    /**
     * refreshProjects sets this and refreshCache clears it; while it is true, the load methods
     * skip both the cache and local storage.
     */
    boolean cacheDirty = false;

    private final ProjectsDataSource remoteDataSource;
    private final ProjectsDataSource localDataSource;

    private static ProjectRepository instance;

    private ProjectRepository(@NonNull ProjectsDataSource remoteDataSource,
                              @NonNull ProjectsDataSource localDataSource) {
        this.remoteDataSource = Preconditions.checkNotNull(remoteDataSource);
        this.localDataSource = Preconditions.checkNotNull(localDataSource);
    }

    /**
     * Returns the singleton instance of this class
     */
    public static ProjectRepository getInstance(ProjectsDataSource remoteProjectDataSource,
                                                ProjectsDataSource localProjectDataSource) {
        // The arguments matter only on the first call; later calls return the existing instance
        // and ignore them until clearInstance resets it.
        if (instance == null) {
            instance = new ProjectRepository(remoteProjectDataSource, localProjectDataSource);
        }

        return instance;
    }

    private void refreshCache(List<Project> projects) {

        if (cachedProjects == null) {
            cachedProjects = new LinkedHashMap<>();
        }

        // The whole cache is replaced, and a repeated id in the list overwrites the earlier entry
        // in place.
        cachedProjects.clear();

        for (Project project : projects) {
            cachedProjects.put(project.getId(), project);
        }

        cacheDirty = false;
    }

    @Nullable
    private Project getCachedProject(@NonNull String projectId) {

        Preconditions.checkNotNull(projectId);

        // An empty cache gives null, so getProject goes on to the data sources.
        if (cachedProjects == null || cachedProjects.isEmpty()) {
            return null;
        } else {
            return cachedProjects.get(projectId);
        }
    }

    /**
     * Makes local storage mirror the list by deleting everything and then saving each project; it
     * runs only after a remote load succeeds.
     */
    private void refreshLocalDataSource(List<Project> projects) {

        // Delete all current projects
        localDataSource.deleteAllProjects();

        for (Project project : projects) {
            localDataSource.saveProject(project);
        }
    }

    /**
     * Clear the data cached to this point for this repository.
     */
    public static void clearInstance() {
        // The next getInstance builds a fresh repository with no cache and the dirty flag false.
        instance = null;
    }

    private void fetchProjectsFromRemote(@NonNull final LoadProjectsCallback callback) {

        remoteDataSource.loadProjects(new LoadProjectsCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onProjectsLoaded(List<Project> projects) {
                // The cache is refreshed before local storage is rewritten, and the caller gets a
                // new list copied from the cache values.
                refreshCache(projects);
                refreshLocalDataSource(projects);
                callback.onProjectsLoaded(new ArrayList<>(cachedProjects.values()));
            }

            @Override
            public void onError() {
                callback.onError();
            }
        });
    }

    @Override
    public void refreshProjects() {
        // Only marks the cache dirty; the next load call does the remote fetch.
        cacheDirty = true;
    }

    /**
     * Saves a project in the data source
     */
    @Override
    public void saveProject(@NonNull Project project) {

        // Writes to remote, then local; an existing cache entry with the same id is replaced and
        // keeps its position.
        Preconditions.checkNotNull(project);
        remoteDataSource.saveProject(project);
        localDataSource.saveProject(project);

        if (cachedProjects == null) {
            cachedProjects = new LinkedHashMap<>();
        }

        cachedProjects.put(project.getId(), project);
    }

    /**
     * Loads projects from the data source
     *
     * @param callback containing the loaded data
     */
    @Override
    public void loadProjects(final @NonNull LoadProjectsCallback callback) {

        Preconditions.checkNotNull(callback);

        // A clean cache answers right away, even when it is empty.
        if (cachedProjects != null && !cacheDirty) {
            callback.onProjectsLoaded(new ArrayList<>(cachedProjects.values()));
            return;
        }

        if (cacheDirty) {
            // if the cache is dirty load the project from the remote Data Source
            fetchProjectsFromRemote(callback);
        } else {

            // Query the local storage first
            localDataSource.loadProjects(new LoadProjectsCallback() {
                @Override
                public void onStart() {
                    // When the local source reports onStart, a remote fetch starts too; the
                    // caller's own onStart comes only from the remote source, and results may
                    // arrive from both sources.
                    fetchProjectsFromRemote(callback);
                }

                @Override
                public void onProjectsLoaded(List<Project> projects) {
                    // Local results replace the cache but are not written back anywhere.
                    refreshCache(projects);
                    callback.onProjectsLoaded(new ArrayList<>(cachedProjects.values()));
                }

                @Override
                public void onError() {
                    callback.onError();
                }
            });
        }
    }

    @Override
    public void loadProjectsWithTasks(@NonNull final LoadProjectsWithTasksCallback callback) {

        Preconditions.checkNotNull(callback);

        // Always reads local storage, skipping the cache and the dirty flag, because the cache
        // holds plain projects without their tasks.
        localDataSource.loadProjectsWithTasks(new LoadProjectsWithTasksCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onProjectsWithTasksLoaded(List<ProjectWithTasks> projectWithTasks) {
                callback.onProjectsWithTasksLoaded(projectWithTasks);
            }

            @Override
            public void onError() {
                callback.onError();
            }
        });
    }

    /**
     * Deletes a project from all data sources
     *
     * @param projectId the Id of the project to be deleted
     */
    @Override
    public void deleteProject(@NonNull String projectId) {

        // Deletes from remote, then local, then the cache.
        remoteDataSource.deleteProject(Preconditions.checkNotNull(projectId));
        localDataSource.deleteProject(Preconditions.checkNotNull(projectId));

        // cachedProjects is null until something fills it, and then there is nothing to remove.
        if (cachedProjects != null) {
            cachedProjects.remove(projectId);
        }
    }

    /**
     * Gets the project requested
     *
     * @param projectId the id of the project
     * @param callback the callback containing the project
     */
    @Override
    public void getProject(@NonNull final String projectId, @NonNull final GetProjectCallback callback) {

        Preconditions.checkNotNull(projectId);
        Preconditions.checkNotNull(callback);

        Project cachedProject = getCachedProject(projectId);

        // A cache hit answers without touching either data source.
        if (cachedProject != null) {
            callback.onProjectLoaded(cachedProject);
            return;
        }

        // Is the project in the local data source? If not, query the remote data source.
        localDataSource.getProject(projectId, new GetProjectCallback() {
            @Override
            public void onProjectLoaded(Project project) {
                // The cache can still be null here if no load or save has run yet.
                if (cachedProjects == null) {
                    cachedProjects = new LinkedHashMap<>();
                }

                cachedProjects.put(project.getId(), project);
                callback.onProjectLoaded(project);
            }

            @Override
            public void onDataNotAvailable() {
                remoteDataSource.getProject(projectId, new GetProjectCallback() {
                    @Override
                    public void onProjectLoaded(Project project) {
                        if (cachedProjects == null) {
                            cachedProjects = new LinkedHashMap<>();
                        }
                        cachedProjects.put(project.getId(), project);
                        callback.onProjectLoaded(project);
                    }

                    @Override
                    public void onDataNotAvailable() {
                        callback.onDataNotAvailable();
                    }
                });
            }
        });
    }

    /**
     * Deletes all the projects in all the data sources
     */
    @Override
    public void deleteAllProjects() {
        remoteDataSource.deleteAllProjects();
        localDataSource.deleteAllProjects();
        // This leaves an empty cache that is not null, so the next load returns an empty list from
        // it unless refreshProjects has marked it dirty.
        if (cachedProjects == null) {
            cachedProjects = new LinkedHashMap<>();
        }
        cachedProjects.clear();
    }

    @Override
    public void updateProject(@NonNull Project toEdit) {

        Preconditions.checkNotNull(toEdit);

        remoteDataSource.updateProject(toEdit);
        localDataSource.updateProject(toEdit);

        if (cachedProjects == null) {
            cachedProjects = new LinkedHashMap<>();
        }

        // Removing before the put moves the project to the end of the cache order; a plain put
        // would keep its old position.
        if (cachedProjects.containsKey(toEdit.getId())) {
            cachedProjects.remove(toEdit.getId());
        }

        cachedProjects.put(toEdit.getId(), toEdit);
    }

    @Override
    public void loadProjectsWithoutTasks(@NonNull final LoadProjectsCallback callback) {

        Preconditions.checkNotNull(callback);

        // Same flow as loadProjects, except that the local query is loadProjectsWithoutTasks.
        if (cachedProjects != null && !cacheDirty) {
            callback.onProjectsLoaded(new ArrayList<>(cachedProjects.values()));
            return;
        }

        if (cacheDirty) {
            // if the cache is dirty load the project from the remote Data Source
            fetchProjectsFromRemote(callback);
        } else {

            // Query the local storage first
            localDataSource.loadProjectsWithoutTasks(new LoadProjectsCallback() {
                @Override
                public void onStart() {
                    fetchProjectsFromRemote(callback);
                }

                @Override
                public void onProjectsLoaded(List<Project> projects) {
                    refreshCache(projects);
                    callback.onProjectsLoaded(new ArrayList<>(cachedProjects.values()));
                }

                @Override
                public void onError() {
                    callback.onError();
                }
            });
        }
    }

    @Override
    public void loadCompletedProjects(@NonNull final LoadProjectsCallback callback) {

        Preconditions.checkNotNull(callback);

        // A clean cache returns every cached project, with no completion filter here; only the
        // local query selects completed projects, and its result then becomes the whole cache.
        if (cachedProjects != null && !cacheDirty) {
            callback.onProjectsLoaded(new ArrayList<>(cachedProjects.values()));
            return;
        }

        if (cacheDirty) {
            // if the cache is dirty load the project from the remote Data Source
            fetchProjectsFromRemote(callback);
        } else {

            // Query the local storage first
            localDataSource.loadCompletedProjects(new LoadProjectsCallback() {
                @Override
                public void onStart() {
                    fetchProjectsFromRemote(callback);
                }

                @Override
                public void onProjectsLoaded(List<Project> projects) {
                    refreshCache(projects);
                    callback.onProjectsLoaded(new ArrayList<>(cachedProjects.values()));
                }

                @Override
                public void onError() {
                    callback.onError();
                }
            });
        }
    }

    @Override
    public void loadProjectsInProgress(@NonNull final LoadProjectsCallback callback) {

        Preconditions.checkNotNull(callback);

        // As in loadCompletedProjects, a clean cache returns every cached project, and the
        // filtered local result replaces the whole cache.
        if (cachedProjects != null && !cacheDirty) {
            callback.onProjectsLoaded(new ArrayList<>(cachedProjects.values()));
            return;
        }

        if (cacheDirty) {
            // if the cache is dirty load the project from the remote Data Source
            fetchProjectsFromRemote(callback);
        } else {

            // Query the local storage first
            localDataSource.loadProjectsInProgress(new LoadProjectsCallback() {
                @Override
                public void onStart() {
                    fetchProjectsFromRemote(callback);
                }

                @Override
                public void onProjectsLoaded(List<Project> projects) {
                    refreshCache(projects);
                    callback.onProjectsLoaded(new ArrayList<>(cachedProjects.values()));
                }

                @Override
                public void onError() {
                    callback.onError();
                }
            });
        }
    }
}
