/*
 * View half of the project detail screen: it shows the project's title, owner, date, status,
 * description, a circular progress ring and its tasks, and sends the user's actions to its
 * presenter. Row taps open task detail directly, while checkbox and seek-bar changes go to the
 * presenter as item updates. The add button opens the task editor with this project's id. The id
 * travels only in the fragment arguments, so the fragment must be created through newInstance.
 */
package com.mineza.bitproject.projectdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mineza.bitproject.R;
import com.mineza.bitproject.addedittask.AddEditTaskActivity;
import com.mineza.bitproject.addedittask.AddEditTaskFragment;
import com.mineza.bitproject.dashboard.TasksAdapter;
import com.mineza.bitproject.data.model.Task;
import com.mineza.bitproject.taskdetail.TaskDetailActivity;
import com.google.common.base.Preconditions;

import java.util.List;

/**
 * Shows one project with its progress ring and its tasks.
 */
public class ProjectDetailFragment extends Fragment implements ProjectDetailContract.View {

    /**
     * Key under which newInstance stores the project id; the add button reads it back from the
     * arguments.
     */
    private static final String ARGUMENT_PROJECT_ID = "PROJECT_ID";
    /**
     * Request code local to this fragment, matched in onActivityResult.
     */
    private static final int REQUEST_ADD_TASK = 1;

    private ProjectDetailContract.Presenter presenter;

    private TextView titleView;
    private TextView ownerView;
    private TextView dateView;
    private TextView statusView;
    private TextView descriptionView;
    private TextView emptyView;
    private View loadingView;
    private CircularProgressBar progressBar;
    private TasksAdapter tasksAdapter;
    private FloatingActionButton fab;

    /**
     * Shares TasksAdapter with the dashboard but handles the actions here; clicks go straight to
     * task detail without the presenter.
     */
    private final TasksAdapter.TaskItemListener itemListener = new TasksAdapter.TaskItemListener() {
        @Override
        public void onTaskClick(Task clickedTask) {
            Intent intent = new Intent(getContext(), TaskDetailActivity.class);
            intent.putExtra(TaskDetailActivity.EXTRA_TASK_ID, clickedTask.getEntryId());
            startActivity(intent);
        }

        @Override
        public void onTaskLongClick(Task clickedTask) {
            // A long press behaves like a tap, so rows offer no delete gesture on this screen.
            onTaskClick(clickedTask);
        }

        @Override
        public void onCompleteTaskClick(Task completedTask) {
            // Checking the box is sent as a progress update to 100.
            presenter.updateItem(100, completedTask);
        }

        @Override
        public void onActivateTaskClick(Task activatedTask) {
            presenter.removeItem(activatedTask);
        }

        @Override
        public void onTaskProgressChanged(Task task, int progress) {
            presenter.updateItem(progress, task);
        }
    };

    public static ProjectDetailFragment newInstance(String projectId) {
        Bundle arguments = new Bundle();
        // Arguments survive fragment recreation, so the id is still there after a configuration
        // change.
        arguments.putString(ARGUMENT_PROJECT_ID, projectId);
        ProjectDetailFragment fragment = new ProjectDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void setPresenter(@NonNull ProjectDetailContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter starts on each resume, which also covers the return from the task editor.
        presenter.start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.projectdetail_frag, container, false);
        titleView = (TextView) root.findViewById(R.id.project_detail_title);
        ownerView = (TextView) root.findViewById(R.id.project_detail_owner);
        dateView = (TextView) root.findViewById(R.id.project_detail_date);
        statusView = (TextView) root.findViewById(R.id.project_detail_status);
        descriptionView = (TextView) root.findViewById(R.id.project_detail_description);
        emptyView = (TextView) root.findViewById(R.id.project_detail_empty);
        loadingView = root.findViewById(R.id.project_detail_loading);
        progressBar = (CircularProgressBar) root.findViewById(R.id.project_detail_progress);

        tasksAdapter = new TasksAdapter(itemListener);
        NonScrollListView tasksView = (NonScrollListView) root.findViewById(R.id.project_detail_tasks);
        tasksView.setAdapter(tasksAdapter);

        fab = (FloatingActionButton) root.findViewById(R.id.fab_add_project_task);
        fab.setImageResource(R.drawable.ic_add);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AddEditTaskActivity.class);
                // Passes this project's id to the editor; the result comes back to
                // onActivityResult under REQUEST_ADD_TASK.
                intent.putExtra(AddEditTaskFragment.PROJECT_ID_KEY,
                        getArguments().getString(ARGUMENT_PROJECT_ID));
                startActivityForResult(intent, REQUEST_ADD_TASK);
            }
        });

        // Needed for onCreateOptionsMenu to run and the delete item to appear.
        setHasOptionsMenu(true);
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list itself reloads on resume.
        if (REQUEST_ADD_TASK == requestCode && Activity.RESULT_OK == resultCode) {
            showCreated();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.taskdetail_fragment_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the delete item is handled, and it asks the presenter to delete the project; any
        // other item returns false.
        if (item.getItemId() == R.id.menu_delete) {
            presenter.deleteProject();
            return true;
        }
        return false;
    }

    @Override
    public void showTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void showOwner(String owner) {
        // The owner and date views are made visible only when a value arrives; otherwise they keep
        // the visibility the layout gives them.
        ownerView.setVisibility(View.VISIBLE);
        ownerView.setText(owner);
    }

    @Override
    public void showDate(String date) {
        dateView.setVisibility(View.VISIBLE);
        dateView.setText(date);
    }

    @Override
    public void showStatus(String status) {
        int text;
        // Compared against the presenter's constants; any other value, including null, shows the
        // not-started text.
        if (ProjectDetailPresenter.STATUS_COMPLETED.equals(status)) {
            text = R.string.project_status_completed;
        } else if (ProjectDetailPresenter.STATUS_IN_PROGRESS.equals(status)) {
            text = R.string.project_status_in_progress;
        } else {
            text = R.string.project_status_not_started;
        }
        statusView.setText(text);
    }

    @Override
    public void showDescription(String description) {
        descriptionView.setText(description);
    }

    @Override
    public void showError() {
        // The title is blanked and the not-found text takes the description's place; the other
        // fields keep what they had.
        titleView.setText("");
        descriptionView.setText(getString(R.string.project_not_found));
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showCreated() {
        showMessage(getString(R.string.task_created));
    }

    @Override
    public void showSaved() {
        showMessage(getString(R.string.successfully_saved_task_message));
    }

    @Override
    public void showDeleted() {
        showMessage(getString(R.string.project_deleted));
    }

    @Override
    public void showArchived() {
        showMessage(getString(R.string.project_archived));
    }

    @Override
    public void showUpdated() {
        showMessage(getString(R.string.task_updated));
    }

    @Override
    public void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress(int progress) {
        // The same number feeds the ring and its label; for example, 65 sets the ring to 65 and
        // the title to "65 %".
        progressBar.setProgress(progress);
        progressBar.setTitle(progress + " %");
    }

    @Override
    public void showItems(List<Task> items) {
        // The empty text follows the list, shown for an empty list and hidden otherwise, unlike
        // showEmptyState, which only shows it.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        tasksAdapter.replaceData(items);
    }

    @Override
    public void setEditable(boolean isEditable) {
        // Hides the add button when the presenter marks the project as not editable.
        fab.setVisibility(isEditable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void navigateBack() {
        // Goes back through the activity's back handling, whereas finishView closes the activity
        // outright.
        getActivity().onBackPressed();
    }

    @Override
    public boolean isActive() {
        // True only while attached, so the presenter can skip view updates once the fragment is
        // gone.
        return isAdded();
    }

    @Override
    public void showMessage(String message) {
        Snackbar.make(getView(), message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void finishView() {
        getActivity().finish();
    }
}
