/*
 * Contract that the repository and its remote and local sources all implement, so the repository
 * can wrap two implementations behind the same methods. Results come back through callbacks: list
 * loads report a start, the data or an error, and getProject reports a project or that none is
 * available.
 */
package com.mineza.bitproject.data.source;

import android.support.annotation.NonNull;

import com.mineza.bitproject.data.model.Project;
import com.mineza.bitproject.data.model.ProjectWithTasks;

import java.util.List;

/**
 * Main entry point for accessing projects data
 */
public interface ProjectsDataSource {

    interface LoadProjectsCallback {
        /**
         * The repository reacts to a local onStart by also fetching from remote.
         */
        void onStart();
        void onProjectsLoaded(List<Project> projects);
        void onError();
    }

    interface LoadProjectsWithTasksCallback {
        void onStart();
        void onProjectsWithTasksLoaded(List<ProjectWithTasks> projectsWithTasks);
        void onError();
    }

    interface GetProjectCallback {
        void onProjectLoaded(Project project);
        /**
         * The repository treats this from local storage as a cue to query remote.
         */
        void onDataNotAvailable();
    }

    void refreshProjects();
    void saveProject(@NonNull Project project);
    void loadProjects(@NonNull LoadProjectsCallback callback);
    void loadProjectsWithTasks(@NonNull LoadProjectsWithTasksCallback callback);
    void deleteProject(@NonNull String projectId);
    void getProject(@NonNull String projectId, @NonNull GetProjectCallback callback);
    void deleteAllProjects();
    void updateProject(@NonNull Project toEdit);
    void loadProjectsWithoutTasks(@NonNull LoadProjectsCallback callback);
    void loadCompletedProjects(@NonNull LoadProjectsCallback callback);
    void loadProjectsInProgress(@NonNull LoadProjectsCallback callback);
}
