/*
 * Dashboard screen's view half: it inflates the task list, the filter label, the empty text, an
 * add button and a pull-to-refresh layout, and turns each user gesture into a call on its
 * presenter. The presenter answers through the show methods, which swap between the list and the
 * empty text, set the filter label or post a snackbar. The presenter must be set through
 * setPresenter before the fragment resumes, because onResume and every listener use it without a
 * null check.
 */
package com.mineza.bitproject.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.mineza.bitproject.R;
import com.mineza.bitproject.addedittask.AddEditTaskActivity;
import com.mineza.bitproject.data.model.Task;
import com.mineza.bitproject.taskdetail.TaskDetailActivity;
import com.google.common.base.Preconditions;

import java.util.List;

/**
 * Lists the tasks through the current filter, with their row actions.
 */
public class DashboardFragment extends Fragment implements DashboardContract.View {

    /**
     * Null until setPresenter runs, and every callback below dereferences it directly.
     */
    private DashboardContract.Presenter presenter;

    /**
     * Created anew in each onCreateView, so these belong to the current view hierarchy and are
     * stale once it is destroyed.
     */
    private TasksAdapter listAdapter;
    private ScrollChildSwipeRefreshLayout swipeRefreshLayout;
    private ListView tasksView;
    private TextView filteringLabelView;
    private TextView noTasksView;

    /**
     * Built with the fragment and handed to each new adapter; each row action becomes one
     * presenter call. A click passes only the task's entry id, and the other actions pass the
     * whole task.
     */
    private final TasksAdapter.TaskItemListener itemListener = new TasksAdapter.TaskItemListener() {
        @Override
        public void onTaskClick(Task clickedTask) {
            presenter.openTaskDetails(clickedTask.getEntryId());
        }

        @Override
        public void onTaskLongClick(Task clickedTask) {
            presenter.deleteTask(clickedTask);
        }

        @Override
        public void onCompleteTaskClick(Task completedTask) {
            presenter.completeTask(completedTask);
        }

        @Override
        public void onActivateTaskClick(Task activatedTask) {
            presenter.activateTask(activatedTask);
        }

        // The presenter takes the progress first, so the arguments are swapped here.
        @Override
        public void onTaskProgressChanged(Task task, int progress) {
            presenter.updateTaskProgress(progress, task);
        }
    };

    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public void setPresenter(@NonNull DashboardContract.Presenter presenter) {
        // checkNotNull throws a NullPointerException on null, so this never stores null.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither the data intent nor super is used. The presenter decides from the two codes
        // alone and acts only on a successful add-task result.
        presenter.handleActivityResult(requestCode, resultCode);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dashboard_frag, container, false);

        listAdapter = new TasksAdapter(itemListener);
        tasksView = (ListView) root.findViewById(R.id.tasks_list);
        tasksView.setAdapter(listAdapter);
        filteringLabelView = (TextView) root.findViewById(R.id.filteringLabel);
        noTasksView = (TextView) root.findViewById(R.id.noTasks);

        FloatingActionButton fab = (FloatingActionButton) root.findViewById(R.id.fab_add_task);
        fab.setImageResource(R.drawable.ic_add);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addNewTask();
            }
        });

        swipeRefreshLayout = (ScrollChildSwipeRefreshLayout) root.findViewById(R.id.refresh_layout);
        // The list decides whether a pull starts a refresh, as it sits inside another layout.
        swipeRefreshLayout.setScrollUpChild(tasksView);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads with the filter already chosen; the spinner is stopped later when
                // the presenter calls setLoadingIndicator(false).
                presenter.loadTasks();
            }
        });

        // Without this, onCreateOptionsMenu is never called, and the filter and projects items do
        // not appear.
        setHasOptionsMenu(true);
        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.dashboard_fragment_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than the two handled here returns false, leaving it to the host activity
        // or the framework.
        switch (item.getItemId()) {
            case R.id.menu_filter:
                showFilteringPopUpMenu();
                return true;
            case R.id.menu_projects:
                showProjects();
                return true;
        }
        return false;
    }

    @Override
    public void showFilteringPopUpMenu() {
        // Anchored on the filter label, so the popup opens beside the text it changes.
        PopupMenu popup = new PopupMenu(getContext(), filteringLabelView);
        popup.getMenuInflater().inflate(R.menu.filter_tasks, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.active:
                        presenter.setFiltering(TasksFilterType.ACTIVE_TASKS);
                        break;
                    case R.id.completed:
                        presenter.setFiltering(TasksFilterType.COMPLETED_TASKS);
                        break;
                    // Any other item, including the all-tasks entry, falls back to ALL_TASKS.
                    default:
                        presenter.setFiltering(TasksFilterType.ALL_TASKS);
                        break;
                }
                // setFiltering only stores the choice; this reload is what applies it to the list.
                presenter.loadTasks();
                return true;
            }
        });
        popup.show();
    }

    @Override
    public void setLoadingIndicator(final boolean active) {
        // No view means the layout is not inflated yet or is already destroyed, so
        // swipeRefreshLayout may be missing or stale.
        if (getView() == null) {
            return;
        }
        // Posted, so the indicator shows even when this runs before the layout is drawn.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(active);
            }
        });
    }

    @Override
    public void showTasks(List<Task> tasks) {
        // The adapter keeps this list object itself. The list is shown and the empty text hidden
        // without checking for emptiness, since the presenter calls this only for a non-empty
        // result.
        listAdapter.replaceData(tasks);
        tasksView.setVisibility(View.VISIBLE);
        noTasksView.setVisibility(View.GONE);
    }

    @Override
    public void showNoTasks() {
        showNoTasksViews(getString(R.string.no_tasks_all));
    }

    @Override
    public void showNoActiveTasks() {
        showNoTasksViews(getString(R.string.no_tasks_active));
    }

    @Override
    public void showNoCompletedTasks() {
        showNoTasksViews(getString(R.string.no_tasks_completed));
    }

    /**
     * Shared by the three empty cases, which differ only in the text. It hides the list rather
     * than clearing the adapter.
     */
    private void showNoTasksViews(String mainText) {
        tasksView.setVisibility(View.GONE);
        noTasksView.setVisibility(View.VISIBLE);
        noTasksView.setText(mainText);
    }

    @Override
    public void showAllFilterLabel() {
        filteringLabelView.setText(getString(R.string.label_all));
    }

    /**
     * Shows the label of the filter in force.
     */
    @Override
    public void showActiveFilterLabel() {
        // Called for any filter other than ALL_TASKS. COMPLETED_TASKS picks the completed label,
        // and every other value picks the active one.
        filteringLabelView.setText(presenter.getFiltering() == TasksFilterType.COMPLETED_TASKS
                ? getString(R.string.label_completed) : getString(R.string.label_active));
    }

    @Override
    public void showAddTask() {
        Intent intent = new Intent(getContext(), AddEditTaskActivity.class);
        // Started for a result, so a successful save returns through onActivityResult and the
        // presenter shows the saved message.
        startActivityForResult(intent, AddEditTaskActivity.REQUEST_CODE);
    }

    @Override
    public void showTaskDetails(String taskId) {
        Intent intent = new Intent(getContext(), TaskDetailActivity.class);
        // The detail screen reads the task id from this extra.
        intent.putExtra(TaskDetailActivity.EXTRA_TASK_ID, taskId);
        startActivity(intent);
    }

    /**
     * Assumes the host is DashboardActivity; any other host makes the cast throw a
     * ClassCastException.
     */
    @Override
    public void showProjects() {
        ((DashboardActivity) getActivity()).openProjects();
    }

    @Override
    public void showProgressChanged(int progress) {
        // The progress is formatted into the string resource's placeholder; for example, a drag to
        // 40 puts 40 into the message.
        showMessage(getString(R.string.task_progress_changed, progress));
    }

    @Override
    public void showTaskMarkedComplete() {
        showMessage(getString(R.string.task_marked_complete));
    }

    @Override
    public void showTaskMarkedIncomplete() {
        showMessage(getString(R.string.task_marked_incomplete));
    }

    @Override
    public void showTaskMarkedActive() {
        showMessage(getString(R.string.task_marked_active));
    }

    @Override
    public void showTaskDeleted() {
        showMessage(getString(R.string.task_deleted));
    }

    @Override
    public void showCompletedClearedMessage() {
        showMessage(getString(R.string.completed_tasks_cleared));
    }

    @Override
    public void showSuccessfullySavedMessage() {
        showMessage(getString(R.string.successfully_saved_task_message));
    }

    @Override
    public void showLoadingTasksError() {
        showMessage(getString(R.string.loading_tasks_error));
    }

    /**
     * Every confirmation and error message ends here as a long snackbar on the fragment's root
     * view.
     */
    private void showMessage(String message) {
        Snackbar.make(getView(), message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is attached to an activity; the presenter checks this
        // before touching views once an asynchronous load returns.
        return isAdded();
    }
}
