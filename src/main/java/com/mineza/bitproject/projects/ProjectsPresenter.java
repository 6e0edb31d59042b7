/*
 * Presenter for the projects list. It keeps the current filter, which starts as all projects, and
 * maps it to one of four load calls on the data source. All four calls share one callback, which
 * sends a result to the view only while the view is active. Setting the filter does not load
 * anything; a later loadProjects or start does. Navigation requests are passed straight through to
 * the view.
 */
package com.mineza.bitproject.projects;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.mineza.bitproject.addeditproject.AddEditProjectActivity;
import com.mineza.bitproject.data.model.Project;
import com.mineza.bitproject.data.source.ProjectsDataSource;
import com.google.common.base.Preconditions;

import java.util.List;

/**
 * Loads the projects of the current filter, each filter through its own load of the source.
 */
public class ProjectsPresenter implements ProjectsContract.Presenter {

    private final ProjectsDataSource projectsDataSource;
    private final ProjectsContract.View projectsView;

    /**
     * Only this field's value picks the query in loadProjects; it is lost when a new presenter is
     * built.
     */
    private ProjectsFilterType currentFiltering = ProjectsFilterType.ALL_PROJECTS;

    public ProjectsPresenter(@NonNull ProjectsDataSource projectsDataSource,
                             @NonNull ProjectsContract.View projectsView) {
        this.projectsDataSource = Preconditions.checkNotNull(projectsDataSource);
        this.projectsView = Preconditions.checkNotNull(projectsView);

        projectsView.setPresenter(this);
    }

    @Override
    public void start() {
        // The view calls this on every resume, so each return to the list queries again with the
        // current filter.
        loadProjects();
    }

    @Override
    public void loadProjects() {
        ProjectsDataSource.LoadProjectsCallback callback = new ProjectsDataSource.LoadProjectsCallback() {
            @Override
            public void onStart() {
                // A started load shows the no-projects state at once; a later onProjectsLoaded
                // replaces it with the rows.
                onError();
            }

            @Override
            public void onProjectsLoaded(List<Project> projects) {
                if (projectsView.isActive()) {
                    projectsView.showProjects(projects);
                }
            }

            @Override
            public void onError() {
                // The source reports an empty result through onError.
                if (projectsView.isActive()) {
                    projectsView.showNoProjects();
                }
            }
        };

        // ALL_PROJECTS and any value not listed here go to the unfiltered load.
        switch (currentFiltering) {
            case IN_PROGRESS_PROJECTS:
                projectsDataSource.loadProjectsInProgress(callback);
                break;
            case NOT_STARTED_PROJECTS:
                projectsDataSource.loadProjectsWithoutTasks(callback);
                break;
            case COMPLETED_PROJECTS:
                projectsDataSource.loadCompletedProjects(callback);
                break;
            default:
                projectsDataSource.loadProjects(callback);
                break;
        }
    }

    @Override
    public void setFiltering(ProjectsFilterType requestType) {
        // Only records the filter; the caller must call loadProjects afterwards, as the fragment's
        // popup does.
        currentFiltering = requestType;
    }

    @Override
    public ProjectsFilterType getFiltering() {
        return currentFiltering;
    }

    @Override
    public void addNewProject() {
        projectsView.showAddProject();
    }

    @Override
    public void openProjectDetails(Project project) {
        projectsView.showProjectDetails(project.getId());
    }

    @Override
    public void editProject(Project project) {
        projectsView.showEditProject(project.getId());
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode) {
        // Only a successful add or edit shows the message; cancelling or any other request does
        // nothing.
        if (AddEditProjectActivity.REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            projectsView.showSuccessfullySavedMessage();
        }
    }
}
