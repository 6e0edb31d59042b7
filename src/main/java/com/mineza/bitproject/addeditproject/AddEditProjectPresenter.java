package com.mineza.bitproject.addeditproject;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mineza.bitproject.data.model.Project;
import com.mineza.bitproject.data.source.ProjectsDataSource;
import com.google.common.base.Preconditions;

/**
 * Listens to user actions from the UI ({@link AddEditProjectFragment}), retrieves the data and updates the
 * UI as required.
 */
public class AddEditProjectPresenter implements AddEditProjectContract.Presenter,
        ProjectsDataSource.GetProjectCallback {

    @NonNull
    private final AddEditProjectContract.View view;

    @NonNull
    private final ProjectsDataSource projectsRepository;

    /**
     * Null means add mode. It is only assigned in the constructor.
     */
    @Nullable
    private String projectId;

    /**
     * Flag to show if a project needs to be fetched from the repository.
     */
    private boolean shouldLoadDataFromRepo;

    /**
     * Creates a presenter for the add/edit view.
     *
     * @param projectId The ID of the project to edit or null for a new project.
     * @param projectsRepository A repository for accessing projects.
     * @param addProjectView The add/edit view.
     * @param shouldLoadDataFromRepo Whether data needs to be loaded or not (for config changes).
     */
    public AddEditProjectPresenter(@Nullable String projectId,
                                   @NonNull ProjectsDataSource projectsRepository,
                                   @NonNull AddEditProjectContract.View addProjectView,
                                   boolean shouldLoadDataFromRepo) {
        this.projectId = projectId;
        this.projectsRepository = Preconditions.checkNotNull(projectsRepository);
        this.view = Preconditions.checkNotNull(addProjectView);
        this.shouldLoadDataFromRepo = shouldLoadDataFromRepo;

        // Registration comes after every field is set, so the view receives a fully initialized
        // presenter.
        addProjectView.setPresenter(this);
    }


    /**
     * A project that isBlank reports as blank is not saved. The screen stays open and shows the
     * empty error.
     */
    private void createProject(String title, String description) {
        Project newProject = new Project(title, description);
        if (newProject.isBlank()) {
            view.showEmptyProjectError();
        } else {
            projectsRepository.saveProject(newProject);
            view.closeScreen();
        }
    }

    /**
     * Reached only through saveProject in edit mode. The existing projectId keeps the update on
     * the same project.
     */
    private void updateProject(String title, String description) {
        if (isNewProject()) {
            throw new RuntimeException("updateProject() was called but project is new.");
        }
        projectsRepository.updateProject(new Project(title, description, projectId));
        view.closeScreen();
    }

    /**
     * Loads only in edit mode and only once. onProjectLoaded clears the flag, so later calls and
     * recreated presenters skip the reload.
     */
    @Override
    public void start() {
        if (!isNewProject() && shouldLoadDataFromRepo) {
            populateProject();
        }
    }

    @Override
    public void onProjectLoaded(Project project) {
        // The view may not be able to handle UI updates anymore
        if (view.isActive()) {
            view.setTitle(project.getTitle());
            view.setDescription(project.getDescription());
        }
        // Cleared even when the view is inactive, so a result that arrives late still counts as
        // consumed.
        shouldLoadDataFromRepo = false;
    }

    @Override
    public void saveProject(String title, String description) {
        if (isNewProject()) {
            createProject(title, description);
        } else {
            updateProject(title, description);
        }
    }

    @Override
    public void populateProject() {
        if (isNewProject()) {
            throw new RuntimeException("populateProject() was called but project is new.");
        }
        projectsRepository.getProject(projectId, this);
    }

    private boolean isNewProject() {
        return projectId == null;
    }

    @Override
    public boolean isShouldLoadDataFromRepo() {
        return shouldLoadDataFromRepo;
    }

    /**
     * A failed load in edit mode shows the same message as saving a blank project.
     */
    @Override
    public void onDataNotAvailable() {
        if (view.isActive()) {
            view.showEmptyProjectError();
        }
    }
}
