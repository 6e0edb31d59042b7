/*
 * Presenter for one project's detail screen. It loads the project, shows its title and
 * description, and only on success loads its tasks. From the tasks it works out a percentage and
 * one of three status strings. Each change to a task goes to the tasks source, shows a message and
 * then reloads the tasks, so progress and status are recomputed after every write. Every data
 * callback first checks view.isActive(), because it may arrive after the view has gone.
 */
package com.mineza.bitproject.projectdetail;

import android.support.annotation.NonNull;

import com.mineza.bitproject.data.model.DayOfWeek;
import com.mineza.bitproject.data.model.Frequency;
import com.mineza.bitproject.data.model.Project;
import com.mineza.bitproject.data.model.Task;
import com.mineza.bitproject.data.source.ProjectsDataSource;
import com.mineza.bitproject.data.source.TasksDataSource;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one project and its tasks; the progress and status come from the tasks themselves, as
 * the stored count columns are not kept up to date.
 */
public class ProjectDetailPresenter implements ProjectDetailContract.Presenter {

    /**
     * The values given to showStatus: NOT_STARTED when the source reports no tasks, COMPLETED when
     * every loaded task is complete, IN_PROGRESS otherwise.
     */
    static final String STATUS_NOT_STARTED = "NOT_STARTED";
    static final String STATUS_IN_PROGRESS = "IN_PROGRESS";
    static final String STATUS_COMPLETED = "COMPLETED";

    /**
     * May be null; start then shows the error and loads nothing, so the other actions should not
     * run in that case.
     */
    private final String projectId;
    private final TasksDataSource tasksRepository;
    private final ProjectsDataSource projectsRepository;
    private final ProjectDetailContract.View view;

    public ProjectDetailPresenter(String projectId,
                                  @NonNull TasksDataSource tasksRepository,
                                  @NonNull ProjectsDataSource projectsRepository,
                                  @NonNull ProjectDetailContract.View view) {
        this.projectId = projectId;
        this.tasksRepository = Preconditions.checkNotNull(tasksRepository);
        this.projectsRepository = Preconditions.checkNotNull(projectsRepository);
        this.view = Preconditions.checkNotNull(view);

        // Hands the view its presenter, so the view can call start and the actions once it is
        // ready.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // A null id would otherwise reach both data sources, so the screen shows the error at
        // once.
        if (projectId == null) {
            view.showError();
            return;
        }
        view.showLoading();
        projectsRepository.getProject(projectId, new ProjectsDataSource.GetProjectCallback() {
            @Override
            public void onProjectLoaded(Project project) {
                // The load may finish after the view was detached; touching it then would fail.
                if (!view.isActive()) {
                    return;
                }
                view.hideLoading();
                view.showTitle(project.getTitle());
                view.showDescription(project.getDescription());
                // Editing is turned on only after a successful load and turned off on failure, so
                // the user edits only a project that exists.
                view.setEditable(true);
                // Tasks are requested only here, so a project that fails to load never shows a
                // task list.
                loadTasks();
            }

            @Override
            public void onDataNotAvailable() {
                if (!view.isActive()) {
                    return;
                }
                view.hideLoading();
                view.setEditable(false);
                view.showError();
            }
        });
    }

    private void loadTasks() {
        tasksRepository.getTasksForProject(projectId, new TasksDataSource.LoadTasksCallback() {
            @Override
            public void onStart() {
                // The source reports a project without tasks through onStart.
                if (!view.isActive()) {
                    return;
                }
                // An empty list replaces rows left from an earlier load, such as after the last
                // task changed.
                view.showItems(new ArrayList<Task>());
                view.showEmptyState();
                view.showProgress(0);
                view.showStatus(STATUS_NOT_STARTED);
            }

            @Override
            public void onTasksLoaded(List<Task> tasks) {
                if (!view.isActive()) {
                    return;
                }
                int completed = 0;
                for (Task task : tasks) {
                    if (task.isCompleted()) {
                        completed++;
                    }
                }
                view.showItems(tasks);
                // Integer percentage, truncated: 3 of 4 complete gives 300 / 4 = 75, and 2 of 3
                // gives 200 / 3 = 66.
                view.showProgress(completed * 100 / tasks.size());
                // A non-empty list with every task complete is COMPLETED; one open task leaves it
                // IN_PROGRESS.
                view.showStatus(completed == tasks.size() ? STATUS_COMPLETED : STATUS_IN_PROGRESS);
            }
        });
    }

    /**
     * Saves the task under this project.
     */
    @Override
    public void saveProject(@NonNull Task task) {
        // The write comes before the reload, so the new task is counted in progress and status.
        tasksRepository.saveTask(task);
        view.showSaved();
        loadTasks();
    }

    /**
     * The project's tasks go with it (the foreign key cascades).
     */
    @Override
    public void deleteProject() {
        // No reload follows, because the screen closes straight after the delete.
        projectsRepository.deleteProject(projectId);
        view.showDeleted();
        view.finishView();
    }

    /**
     * Sets the task back to active.
     */
    @Override
    public void removeItem(@NonNull Task item) {
        // The task is set active again, not deleted, so it stays in the list but counts as
        // incomplete.
        tasksRepository.activateTask(item);
        view.showUpdated();
        loadTasks();
    }

    @Override
    public void updateItem(int progress, Task item) {
        // Only the progress value of the task with this entry id is written, and the whole list
        // then reloads.
        tasksRepository.updateTaskProgress(item.getEntryId(), progress);
        view.showUpdated();
        loadTasks();
    }

    /**
     * Adds a daily task with the given title to this project.
     */
    @Override
    public void addItem(@NonNull String filter) {
        // The text becomes the title; the other fields stay null or empty, and the frequency is
        // daily under this project's id.
        Task task = new Task(filter, null, null, "", Frequency.DAILY, projectId);
        // An empty day list rather than none, so later code can read it without a null check.
        task.setDaysOfWeek(new ArrayList<DayOfWeek>());
        tasksRepository.saveTask(task);
        view.showCreated();
        loadTasks();
    }

    @Override
    public void stop() {
        // Nothing is held between loads.
    }
}
