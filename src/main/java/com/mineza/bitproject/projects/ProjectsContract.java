/*
 * Contract between the projects list screen and its presenter. The presenter holds the filter and
 * decides what to load. The view only renders results and starts other screens for the presenter.
 */
package com.mineza.bitproject.projects;

import com.mineza.bitproject.BasePresenter;
import com.mineza.bitproject.BaseView;
import com.mineza.bitproject.data.model.Project;

import java.util.List;

/**
 * Pairs the projects list view and presenter.
 */
public interface ProjectsContract {

    interface View extends BaseView<Presenter> {

        void showProjects(List<Project> projects);

        /**
         * The filter found no projects, or the load failed.
         */
        void showNoProjects();

        void showAddProject();

        void showProjectDetails(String projectId);

        void showEditProject(String projectId);

        void showSuccessfullySavedMessage();

        void showFilteringPopUpMenu();

        /**
         * The presenter checks this before rendering, since loads can finish after the view has
         * gone.
         */
        boolean isActive();
    }

    interface Presenter extends BasePresenter {

        void loadProjects();

        void setFiltering(ProjectsFilterType requestType);

        ProjectsFilterType getFiltering();

        void addNewProject();

        void openProjectDetails(Project project);

        void editProject(Project project);

        /**
         * Gets the raw codes from the view's onActivityResult and decides whether to show the
         * saved message.
         */
        void handleActivityResult(int requestCode, int resultCode);
    }
}
